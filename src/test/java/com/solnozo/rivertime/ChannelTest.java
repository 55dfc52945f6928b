/*
 * Robolectric tests send JSON method calls straight through MainActivity's binary messenger and
 * check the replies and side effects. Each call is a UTF-8 JSON object with method and args; a
 * reply buffer is read with StandardCodec's envelope decoding, and a null buffer means the channel
 * does not implement that method. Before each test a new activity is set up, and the shadow
 * MediaPlayer is made to accept any data source with a 1000 ms duration, so sound previews can
 * start.
 */
package com.solnozo.rivertime;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.appwidget.AppWidgetManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Build;
import android.os.Looper;
import android.provider.Settings;

import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import unnamed.StandardCodec;
import unnamed.Utf8Codec;

@RunWith(RobolectricTestRunner.class)
public class ChannelTest {
    /**
     * Kept so that a test can drive the activity through pause, stop and destroy.
     */
    private ActivityController<MainActivity> controller;
    private MainActivity activity;

    @Before
    public void start() {
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(1000, 0));
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        activity = controller.get();
    }

    // The replies to one message: none, or one buffer (null when not implemented).
    private List<ByteBuffer> send(String channel, String json) {
        List<ByteBuffer> replies = new ArrayList<>();
        activity.getBinaryMessenger().send(channel, Utf8Codec.encode(json), replies::add);
        // Replies may be posted to the main looper; idling it runs them before the list is
        // returned.
        shadowOf(Looper.getMainLooper()).idle();
        return replies;
    }

    private Object call(String channel, String method, String args) {
        // get(0) expects exactly one reply; an error envelope makes decodeEnvelope throw.
        return StandardCodec.INSTANCE.decodeEnvelope(send(channel, "{\"method\":\"" + method + "\",\"args\":" + args + "}").get(0));
    }

    private Object app(String method, String args) {
        return call("rivertime/app", method, args);
    }

    @Test
    public void widgetChannelPinsCountsAndSignalsSettings() {
        // Before pinning is supported, canPin and pin both return false.
        assertEquals(false, call("rivertime/widget", "canPin", "null"));
        assertEquals(false, call("rivertime/widget", "pin", "null"));
        shadowOf(AppWidgetManager.getInstance(activity)).setRequestPinAppWidgetSupported(true);
        assertEquals(true, call("rivertime/widget", "canPin", "null"));
        assertEquals(true, call("rivertime/widget", "pin", "null"));
        assertEquals(1, call("rivertime/widget", "count", "null"));
        // Besides returning 1 here, settingsChanged sends SETTINGS_CHANGED addressed to
        // RiverTimeWidget, the first broadcast the application records.
        assertEquals(1, call("rivertime/widget", "settingsChanged", "null"));
        Intent changed = shadowOf(activity.getApplication()).getBroadcastIntents().get(0);
        assertEquals("com.solnozo.rivertime.SETTINGS_CHANGED", changed.getAction());
        assertEquals(RiverTimeWidget.class.getName(), changed.getComponent().getClassName());
    }

    @Test
    public void setStoresAlarmsAndSchedulesThem() {
        // The alarms value is a JSON array carried as a string inside args, hence the double
        // escaping.
        assertEquals(true, app("set", "{\"alarms\":\"[{\\\"time\\\":\\\"06:45\\\",\\\"label\\\":\\\"Run\\\"}]\"}"));
        SharedPreferences prefs = activity.getSharedPreferences("rivertime_alarms", Context.MODE_PRIVATE);
        assertTrue(prefs.getString("alarms", "").contains("Run"));
        // A set call without quiet stores quiet as false, and one without licensed stores licensed
        // as true.
        assertFalse(prefs.getBoolean("quiet", true));
        assertTrue(prefs.getBoolean("licensed", false));
        Calendar ring = Calendar.getInstance();
        ring.setTimeInMillis(activity.getSystemService(AlarmManager.class).getNextAlarmClock().getTriggerTime());
        // 6 * 60 + 45 = 405 minutes, the time of the "Run" alarm.
        assertEquals(6 * 60 + 45, ring.get(Calendar.HOUR_OF_DAY) * 60 + ring.get(Calendar.MINUTE));
        // Turning licensing off cancels the alarm clock and stores an empty alarm list.
        assertEquals(true, app("set", "{\"licensed\":false,\"quiet\":true}"));
        assertNull(activity.getSystemService(AlarmManager.class).getNextAlarmClock());
        assertEquals("[]", prefs.getString("alarms", null));
    }

    @Test
    public void testRingsTheAlarmNow() {
        // test rings at once; sound 2 picks the notification channel rt_alarm_2.
        assertEquals(true, app("test", "{\"label\":\"Tea\",\"sound\":2}"));
        Notification n = shadowOf(activity.getSystemService(NotificationManager.class)).getNotification(4711);
        assertEquals("Tea", n.extras.getString(Notification.EXTRA_TITLE));
        assertEquals("rt_alarm_2", n.getChannelId());
        assertEquals(AlarmActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    private DataSource sound(int id) {
        // The data source a preview is expected to use for the raw resource with this id.
        return DataSource.toDataSource(activity, Uri.parse("android.resource://com.solnozo.rivertime/" + id));
    }

    @Test
    public void previewPlaysTheChosenSoundAndDestroyReleasesIt() {
        assertEquals(true, app("preview", "{\"sound\":3}"));
        MediaPlayer player = activity.player;
        assertEquals(sound(R.raw.rt_alarm_03), shadowOf(player).getDataSource());
        assertEquals(ShadowMediaPlayer.State.STARTED, shadowOf(player).getState());
        // Sound 40 plays rt_alarm_19, and the earlier player is released (END) when the new one
        // replaces it.
        assertEquals(true, app("preview", "{\"sound\":40}"));
        assertEquals(sound(R.raw.rt_alarm_19), shadowOf(activity.player).getDataSource());
        assertEquals(ShadowMediaPlayer.State.END, shadowOf(player).getState());
        player = activity.player;
        // Destroying the activity releases the current player and clears the field.
        controller.pause().stop().destroy();
        assertNull(activity.player);
        assertEquals(ShadowMediaPlayer.State.END, shadowOf(player).getState());
    }

    @Test
    public void deviceNameAndStableDeviceId() {
        assertEquals((Build.MANUFACTURER + " " + Build.MODEL).trim(), app("deviceName", "null"));
        // The id depends on android_id: the same value gives the same 32-hex-digit id, and a new
        // value gives a different one.
        Settings.Secure.putString(activity.getContentResolver(), "android_id", "a1");
        String id = (String) app("deviceId", "null");
        assertTrue(id.matches("[0-9a-f]{32}"));
        assertEquals(id, app("deviceId", "null"));
        Settings.Secure.putString(activity.getContentResolver(), "android_id", "b2");
        assertNotEquals(id, app("deviceId", "null"));
    }

    @Test
    public void askNotificationsAndOpenUrl() {
        // askNotifications requests POST_NOTIFICATIONS, and openUrl starts ACTION_VIEW with the
        // given URL as its data.
        assertEquals(true, app("askNotifications", "null"));
        assertEquals("android.permission.POST_NOTIFICATIONS", shadowOf(activity).getLastRequestedPermission().requestedPermissions[0]);
        assertEquals(true, app("openUrl", "{\"url\":\"https://example.org/help\"}"));
        Intent view = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals("https://example.org/help", view.getDataString());
    }

    @Test
    public void unknownMethodsMalformedCallsAndEngineChannel() {
        // An unknown method, or deviceName sent on the widget channel, gets a null reply buffer.
        assertNull(send("rivertime/app", "{\"method\":\"fly\",\"args\":null}").get(0));
        assertNull(send("rivertime/widget", "{\"method\":\"deviceName\",\"args\":null}").get(0));
        // Broken JSON and a call that is not an object each return an error envelope, beginning
        // "Invalid JSON" and "Invalid method call: [1]".
        String error = Utf8Codec.decode(send("rivertime/app", "{\"method\":").get(0));
        assertTrue(error, error.startsWith("[\"error\",\"Invalid JSON\",null,"));
        error = Utf8Codec.decode(send("rivertime/app", "[1]").get(0));
        assertTrue(error, error.startsWith("[\"error\",\"Invalid method call: [1]\""));
        // No reply at all is sent on the deferred component channel.
        assertTrue(send("flutter/deferredcomponent", "{\"method\":\"installDeferredComponent\",\"args\":null}").isEmpty());
    }
}
