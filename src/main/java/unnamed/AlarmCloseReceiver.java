/*
 * Closes its alarm screen when an ALARM_CLOSE broadcast arrives.
 */
package unnamed;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public final class AlarmCloseReceiver extends BroadcastReceiver {
    public final Activity activity;

    public AlarmCloseReceiver(Activity activity) {
        this.activity = activity;
    }

    @Override
    public final void onReceive(Context context, Intent intent) {
        // Only the held screen is finished; the intent and context are not read, so any broadcast
        // this receiver is registered for closes it.
        activity.finish();
    }
}
