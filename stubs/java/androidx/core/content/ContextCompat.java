package androidx.core.content;

import android.content.Context;
import android.graphics.drawable.Drawable;

/**
 * Stands in for androidx.core's ContextCompat (not served here), as utilcode calls it; hands
 * on to the platform's Context.
 */
public class ContextCompat {

    public static int checkSelfPermission(Context context, String permission) {
        // Needs API 23 here, unlike androidx's any-level check.
        return context.checkSelfPermission(permission);
    }

    public static Drawable getDrawable(Context context, int id) {
        return context.getDrawable(id);
    }
}
