/*
 * Settings of the alarm channels, and the builder of the ring notification.
 */
package unnamed;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;

public final class NotificationHelpers {
    public static void applyLockscreenVisibility(NotificationChannel channel) {
        channel.setLockscreenVisibility(Notification.VISIBILITY_PUBLIC);
    }

    public static void applyShowBadge(NotificationChannel channel) {
        channel.setShowBadge(true);
    }

    public static void applyImportance(NotificationChannel channel) {
        channel.setImportance(NotificationManager.IMPORTANCE_HIGH);
    }

    // A vibrate-only channel has no sound.
    public static void clearSound(NotificationChannel channel) {
        channel.setSound(null, null);
    }

    public static Notification.Builder createBuilder(Context context, String channelId) {
        return new Notification.Builder(context, channelId);
    }
}
