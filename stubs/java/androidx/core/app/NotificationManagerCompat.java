package androidx.core.app;

import android.app.NotificationManager;
import android.content.Context;

/**
 * Stands in for androidx.core's NotificationManagerCompat (not served here), which utilcode's
 * ToastUtils asks whether notifications are enabled; hands on to the platform's manager.
 */
public final class NotificationManagerCompat {

    private final Context context;

    private NotificationManagerCompat(Context context) {
        this.context = context;
    }

    public static NotificationManagerCompat from(Context context) {
        return new NotificationManagerCompat(context);
    }

    /**
     * Platform call only; androidx falls back to app-ops checks below API 24.
     */
    public boolean areNotificationsEnabled() {
        return ((NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE))
                .areNotificationsEnabled();
    }
}
