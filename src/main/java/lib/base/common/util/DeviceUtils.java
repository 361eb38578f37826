/*
 * Reads two facts about the device for the server: the system's ANDROID_ID string and the display
 * size in pixels. Both need only a context, and nothing is cached.
 */
package lib.base.common.util;

import android.content.Context;
import android.provider.Settings;
import android.util.DisplayMetrics;

/**
 * What the app tells the server about the tablet it runs on.
 */
public class DeviceUtils {

    /** The system's id of this device (Settings.Secure.ANDROID_ID). */
    public static String getDeviceId(Context context) {
        return Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
    }

    /** The screen's size in pixels, "width*height". */
    public static String getScreenInfo(Context context) {
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        // A 1080 by 1920 display gives "1080*1920".
        return metrics.widthPixels + "*" + metrics.heightPixels;
    }
}
