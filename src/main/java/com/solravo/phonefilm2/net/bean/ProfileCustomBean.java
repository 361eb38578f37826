/*
 * Pairs a Bitmap with a selection flag, both fixed at construction since the class has no setters.
 */
package com.solravo.phonefilm2.net.bean;

import android.graphics.Bitmap;

/**
 * A custom outline picture and whether it is selected.
 */
public class ProfileCustomBean {

    private Bitmap bitmap;
    private boolean bSel;

    public ProfileCustomBean(Bitmap bitmap, boolean bSel) {
        this.bitmap = bitmap;
        this.bSel = bSel;
    }

    public Bitmap getBitmap() {
        return bitmap;
    }

    public boolean getbSel() {
        return bSel;
    }
}
