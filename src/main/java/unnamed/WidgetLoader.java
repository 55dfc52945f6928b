/*
 * Runs on the widget's refresh thread: loads the weather for the state's cities, redraws every
 * widget, and always finishes the broadcast's PendingResult.
 */
package unnamed;

import android.content.BroadcastReceiver;
import android.content.Context;

public final class WidgetLoader implements Runnable {
    public final Context context;
    public final WidgetState state;
    public final BroadcastReceiver.PendingResult pending;

    public WidgetLoader(Context context, WidgetState state, BroadcastReceiver.PendingResult pending) {
        this.context = context;
        this.state = state;
        this.pending = pending;
    }

    @Override
    public final void run() {
        try {
            WidgetHelper.fetchWeather(context, state.entries);
            WidgetHelper.updateAllWidgets(context);
        } catch (Exception e) {
            android.util.Log.w("RiverTimeWidget", "Weather refresh failed", e);
        } finally {
            pending.finish();
        }
    }
}
