/*
 * Posts a results notification on one fixed channel, creating the channel first where the platform
 * needs it.
 */
package app.notification;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

import androidx.core.app.NotificationCompat;

import com.pelvivio.aps.meetmobile.R;

/**
 * Shows a results notification; tapping it starts the given intent (or nothing when it is null).
 */
public final class NotificationBuilder {
    static final String CHANNEL_ID = "meet_mobile_results";

    private final Context context;

    public NotificationBuilder(Context context) {
        this.context = context;
    }

    public void show(Intent intent, String title, String text) {
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        // Channels exist only from API 26; creating the same channel id again is allowed, and the
        // channel's name shown in system settings takes the current title.
        if (Build.VERSION.SDK_INT >= 26) {
            manager.createNotificationChannel(new NotificationChannel(CHANNEL_ID, title, NotificationManager.IMPORTANCE_DEFAULT));
        }
        NotificationCompat.Builder builder = new NotificationCompat.Builder(context, CHANNEL_ID)
                .setSmallIcon(R.drawable.ic_notification_results)
                .setContentTitle(title)
                .setContentText(text)
                .setStyle(new NotificationCompat.BigTextStyle().bigText(text))
                .setAutoCancel(true);
        // The clock's low 31 bits give a non-negative id that is also the PendingIntent request
        // code, so FLAG_UPDATE_CURRENT doesn't overwrite an earlier notification's intent; two
        // calls in one millisecond share an id and the later replaces the earlier.
        int id = (int) (System.currentTimeMillis() & 0x7fffffff);
        if (intent != null) {
            builder.setContentIntent(PendingIntent.getActivity(context, id, intent,
                    PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE));
        }
        manager.notify(id, builder.build());
    }
}
