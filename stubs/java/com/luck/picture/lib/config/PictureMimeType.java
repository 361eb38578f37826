// Stand-in for PictureSelector (com.luck.picture.lib.config.PictureMimeType): which media the gallery offers.
package com.luck.picture.lib.config;

public final class PictureMimeType {
    public static final int TYPE_ALL = 0;
    public static final int TYPE_IMAGE = 1;
    public static final int TYPE_VIDEO = 2;

    private PictureMimeType() {
    }

    public static int ofImage() { return TYPE_IMAGE; }

    /** The MIME type the system picker is asked for. */
    public static String mimeFilter(int type) {
        return type == TYPE_IMAGE ? "image/*" : type == TYPE_VIDEO ? "video/*" : "*/*";
    }
}
