// Stand-in for AutoSize (me.jessyan.autosize.AutoSizeConfig): the switch that pauses screen adaptation.
// stop(activity) puts the activity back on the system's display density and pauses adaptation; restart()
// lets it go on. This stand-in does no adaptation of its own, so it only keeps and applies that switch.
package me.jessyan.autosize;

import android.app.Activity;
import android.content.res.Resources;
import android.util.DisplayMetrics;

public final class AutoSizeConfig {
    private static final AutoSizeConfig INSTANCE = new AutoSizeConfig();
    private volatile boolean stop;

    private AutoSizeConfig() {
    }

    public static AutoSizeConfig getInstance() {
        return INSTANCE;
    }

    public void stop(Activity activity) {
        stop = true;
        DisplayMetrics system = Resources.getSystem().getDisplayMetrics();
        DisplayMetrics metrics = activity.getResources().getDisplayMetrics();
        metrics.density = system.density;
        metrics.densityDpi = system.densityDpi;
        metrics.scaledDensity = system.scaledDensity;
    }

    public void restart() {
        stop = false;
    }

    public boolean isStop() {
        return stop;
    }
}
