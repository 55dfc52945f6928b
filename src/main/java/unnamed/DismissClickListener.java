/*
 * A tap on the alarm screen's backdrop (0) or card (1): stops the alarm by removing the ring
 * notification, and closes the screen.
 */
package unnamed;

import android.view.View;

import com.solnozo.rivertime.AlarmActivity;

public final class DismissClickListener implements View.OnClickListener {
    public final AlarmActivity activity;
    public final int target;

    public DismissClickListener(AlarmActivity activity, int target) {
        this.activity = activity;
        this.target = target;
    }

    @Override
    public final void onClick(View view) {
        AlarmCodec.cancelAlarmNotification(activity);
        activity.finish();
    }
}
