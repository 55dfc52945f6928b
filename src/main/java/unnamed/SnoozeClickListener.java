/*
 * The alarm screen's snooze button: removes the ring notification, snoozes the alarm for five
 * minutes and closes the screen.
 */
package unnamed;

import android.view.View;

import com.solnozo.rivertime.AlarmActivity;

public final class SnoozeClickListener implements View.OnClickListener {
    public final AlarmActivity activity;
    public final AlarmSettings settings;

    public SnoozeClickListener(AlarmActivity activity, AlarmSettings settings) {
        this.activity = activity;
        this.settings = settings;
    }

    @Override
    public final void onClick(View view) {
        AlarmCodec.cancelAlarmNotification(activity);
        AlarmCodec.snoozeAlarm(activity, settings);
        activity.finish();
    }
}
