/*
 * Receives the alarm broadcasts and branches on their action. It first builds AlarmSettings from
 * the intent extras with defaults. Ring clears a nearly due snooze marker, starts ringing and
 * schedules the next alarm. Dismiss removes the notification and tells an open AlarmActivity to
 * close. Snooze cancels the notification and hands the settings to AlarmCodec.
 */
package com.solnozo.rivertime;

import android.app.NotificationManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import unnamed.AlarmCodec;
import unnamed.AlarmSettings;

/**
 * Handles the alarm's ring, dismiss and snooze broadcasts.
 */
public final class AlarmReceiver extends BroadcastReceiver {
    @Override
    public final void onReceive(Context context, Intent intent) {
        // Fall back to defaults for missing extras.
        AlarmSettings settings = new AlarmSettings(
            intent.getIntExtra("sound", 0),
            intent.getStringExtra("label") == null ? "Alarm" : intent.getStringExtra("label"),
            intent.getBooleanExtra("silent", false));

        String action = intent.getAction();
        // Settings are built before this check, but an intent without an action does nothing.
        if (action == null) return;
        switch (action) {
            case "com.solnozo.rivertime.ALARM_RING": {
                // Clear a snooze marker that is already due or due within the next minute.
                SharedPreferences prefs = context.getSharedPreferences("rivertime_alarms", Context.MODE_PRIVATE);
                long now = System.currentTimeMillis();
                long resync = now + 60_000;
                // A stored value of 0 means no marker, and the >= 1 check skips it. With now =
                // 1,000,000, a marker at 1,030,000 is removed, and one at 1,070,000 is kept.
                long snoozeAt = prefs.getLong("snoozeAt", 0);
                if (snoozeAt >= 1 && snoozeAt <= resync) {
                    prefs.edit().remove("snoozeAt").apply();
                }

                // Ringing starts before the next alarm is scheduled, so the current alarm sounds
                // even if scheduling does not complete.
                AlarmCodec.showAlarmNotification(context, settings);
                // Schedule the next alarm.
                AlarmCodec.scheduleNextAlarm(context);
                break;
            }
            case "com.solnozo.rivertime.ALARM_DISMISS":
                // Remove the ring notification and close the alarm screen.
                NotificationManager nm = context.getSystemService(NotificationManager.class);
                nm.cancel(4711);
                // setPackage keeps this broadcast inside the app; AlarmActivity's closeReceiver is
                // registered for this action.
                context.sendBroadcast(new Intent("com.solnozo.rivertime.ALARM_CLOSE")
                    .setPackage(context.getPackageName()));
                break;
            case "com.solnozo.rivertime.ALARM_SNOOZE":
                AlarmCodec.cancelAlarmNotification(context);
                AlarmCodec.snoozeAlarm(context, settings);
                break;
            default:
                break;
        }
    }
}
