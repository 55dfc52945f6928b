/*
 * API 27 calls that let the alarm screen show over the lock screen and wake the display.
 */
package unnamed;

import android.app.Activity;

public final class ActivityLockHelper {
    public static void showWhenLocked(Activity activity) {
        activity.setShowWhenLocked(true);
    }

    public static void turnScreenOn(Activity activity) {
        activity.setTurnScreenOn(true);
    }
}
