// Stand-in for PictureSelector (com.luck.picture.lib.PictureSelectionModel): the settings of one pick; forResult
// hands the pick to the system picker (ACTION_GET_CONTENT) with the request code.
package com.luck.picture.lib;

import android.app.Activity;
import android.content.Intent;

import com.luck.picture.lib.config.PictureMimeType;

public class PictureSelectionModel {
    public static final int SINGLE = 1;
    public static final int MULTIPLE = 2;

    final Activity activity;
    final int mimeType;
    int theme;
    int maxSelectNum = 9;
    int selectionMode = MULTIPLE;
    boolean isCamera = true;
    boolean zoomAnim = true;
    String imageFormat = ".jpg";
    boolean compress;
    boolean synOrAsy = true;
    String compressSavePath;
    int overrideWidth;
    int overrideHeight;

    PictureSelectionModel(Activity activity, int mimeType) {
        this.activity = activity;
        this.mimeType = mimeType;
    }

    public PictureSelectionModel theme(int themeStyleId) { theme = themeStyleId; return this; }

    public PictureSelectionModel maxSelectNum(int max) { maxSelectNum = max; return this; }

    public PictureSelectionModel selectionMode(int mode) { selectionMode = mode; return this; }

    public PictureSelectionModel isCamera(boolean camera) { isCamera = camera; return this; }

    public PictureSelectionModel isZoomAnim(boolean zoom) { zoomAnim = zoom; return this; }

    /** Suffix of the files this pick writes (".png", ".jpg"). */
    public PictureSelectionModel imageFormat(String suffix) { imageFormat = suffix; return this; }

    public PictureSelectionModel compress(boolean compress) { this.compress = compress; return this; }

    public PictureSelectionModel synOrAsy(boolean synOrAsy) { this.synOrAsy = synOrAsy; return this; }

    public PictureSelectionModel compressSavePath(String path) { compressSavePath = path; return this; }

    public PictureSelectionModel glideOverride(int width, int height) {
        overrideWidth = width;
        overrideHeight = height;
        return this;
    }

    public void forResult(int requestCode) {
        PictureSelector.last = this;
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        intent.setType(PictureMimeType.mimeFilter(mimeType));
        intent.addCategory(Intent.CATEGORY_OPENABLE);
        // The system picker has no cap on the number of items, so obtainMultipleResult drops picks
        // beyond maxSelectNum afterwards. PictureSelector's own gallery instead stops the user at
        // the limit.
        intent.putExtra(Intent.EXTRA_ALLOW_MULTIPLE, selectionMode != SINGLE && maxSelectNum > 1);
        // Theme, isCamera, zoomAnim, synOrAsy and the glideOverride size are only stored; nothing
        // in this stub reads them. In PictureSelector they shape its own gallery screen and
        // compression.
        activity.startActivityForResult(Intent.createChooser(intent, null), requestCode);
    }
}
