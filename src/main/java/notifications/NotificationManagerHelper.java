/*
 * Builds a NotificationManagerCompat once from the context given at construction and keeps it in a
 * public field.
 */
package notifications;

import android.content.Context;

import androidx.core.app.NotificationManagerCompat;

/**
 * The system's notification settings for this app.
 */
public final class NotificationManagerHelper {
    public final NotificationManagerCompat notificationManager;

    public NotificationManagerHelper(Context context) {
        this.notificationManager = NotificationManagerCompat.from(context);
    }
}
