/*
 * Sizes the image container to a fixed aspect ratio that fits inside its first measured size, then
 * loads the background, content and drawing bitmaps for the mode. Mode 190 uses a 12:19
 * width-to-height frame and picks the preview or print bitmap from the selected print type. Any
 * other mode uses 2:3 and the saved bitmap. The user panel refresh is posted 100 ms later, after
 * setLayoutParams has asked for a new layout.
 */
package app.renvemex.editimage;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.widget.LinearLayout;

import com.blankj.utilcode.util.LogUtils;
import com.solravo.phonefilm_devia.imageeditlibrary.editimage.EditImageActivity;
import com.second.st_phonefilm.R;

public class ApplyLayoutTask implements Runnable {
    public final EditImageActivity activity;
    public final int layoutMode;
    public ApplyLayoutTask(EditImageActivity activity, int layoutMode) {
        this.activity = activity;
        this.layoutMode = layoutMode;
    }
    @Override
    public void run() {
        // -1 means not yet measured. The container's width goes into initialIndex and its height
        // into previousIndex once, and later runs reuse that first size.
        if (activity.initialIndex == -1 || activity.previousIndex == -1) {
            activity.initialIndex = EditImageActivity.getImageLayout(activity).getWidth();
            activity.previousIndex = EditImageActivity.getImageLayout(activity).getHeight();
        }
        LogUtils.e("width:" + activity.initialIndex);
        LogUtils.e("height:" + activity.previousIndex);
        Resources resources = activity.getResources();
        if (190 == layoutMode) {
            LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) EditImageActivity.getImageLayout(activity).getLayoutParams();
            // Integer math, for example with width 600 and height 1000: 1000*12/19 = 631 > 600, so
            // the frame is 600 by 600*19/12 = 950. With width 700, 631 is not greater, so the
            // frame is 631 by 1000.
            if (activity.previousIndex * 12 / 19 > activity.initialIndex) {
                layoutParams.width = activity.initialIndex;
                layoutParams.height = activity.initialIndex * 19 / 12;
            } else {
                layoutParams.width = activity.previousIndex * 12 / 19;
                layoutParams.height = activity.previousIndex;
            }
            LogUtils.e("layoutParams.width:" + layoutParams.width);
            LogUtils.e("layoutParams.height:" + layoutParams.height);
            EditImageActivity.getImageLayout(activity).setLayoutParams(layoutParams);
            // The key at the spinner's current position decides the content: "3" shows the preview
            // bitmap, and any other key shows the print bitmap.
            boolean isTypeThree = activity.printKeys.get(activity.printTypeIndex).equals("3");
            Bitmap backgroundBitmap = BitmapFactory.decodeResource(resources, R.drawable.eidt_bgsj_min);
            EditImageActivity.getBackgroundImage(activity).setImageBitmap(backgroundBitmap);
            if (isTypeThree) {
                activity.contentBackground.setImageBitmap(EditImageActivity.getPreviewBitmap(activity));
            } else {
                activity.contentBackground.setImageBitmap(EditImageActivity.getPrintBitmap(activity));
            }
            Bitmap drawableBitmap = BitmapFactory.decodeResource(resources, R.drawable.edit_draw_bgsj);
            activity.setCurrentBitmap(drawableBitmap, false);
            new Handler().postDelayed(new RefreshImageTask(this), 100);
        } else {
            LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) EditImageActivity.getImageLayout(activity).getLayoutParams();
            // Example with width 600 and height 1000: 1000*2/3 = 666 > 600, so the frame is 600 by
            // 900. With width 700 it would be 666 by 1000.
            if (activity.previousIndex * 2 / 3 > activity.initialIndex) {
                layoutParams.width = activity.initialIndex;
                layoutParams.height = activity.initialIndex * 3 / 2;
            } else {
                layoutParams.width = activity.previousIndex * 2 / 3;
                layoutParams.height = activity.previousIndex;
            }
            LogUtils.e("layoutParams.width:" + layoutParams.width);
            LogUtils.e("layoutParams.height:" + layoutParams.height);
            EditImageActivity.getImageLayout(activity).setLayoutParams(layoutParams);
            Bitmap backgroundBitmap = BitmapFactory.decodeResource(resources, R.drawable.eidt_bg_min);
            EditImageActivity.getBackgroundImage(activity).setImageBitmap(backgroundBitmap);
            activity.contentBackground.setImageBitmap(EditImageActivity.getSavedBitmap(activity));
            Bitmap drawableBitmap = BitmapFactory.decodeResource(resources, R.drawable.edit_draw_bg);
            activity.setCurrentBitmap(drawableBitmap, false);
            new Handler().postDelayed(new RefreshImageDelayedTask(this), 100);
        }
        // A tintColor of 0 means no tint, so callApplyTint runs only for a non-zero colour.
        if (activity.tintColor != 0) {
            EditImageActivity.callApplyTint(activity);
        }
        if (activity.tintColor != 0) {
            EditImageActivity.callApplyTint(activity);
        }
    }
}
