/*
 * Reschedules the next alarm through AlarmCodec whenever a broadcast arrives, without looking at
 * the intent's action.
 */
package com.solnozo.rivertime;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import unnamed.AlarmCodec;

/**
 * Schedules the next alarm again when this receiver fires, e.g. after a reboot.
 */
public final class AlarmBootReceiver extends BroadcastReceiver {
    @Override
    public final void onReceive(Context context, Intent intent) {
        AlarmCodec.scheduleNextAlarm(context);
    }
}
