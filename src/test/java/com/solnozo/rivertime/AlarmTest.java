/*
 * Robolectric tests drive the alarm feature through its entry points: AlarmActivity built from an
 * intent, broadcasts to AlarmReceiver and AlarmBootReceiver, and the static AlarmCodec helpers.
 * Alarms are stored as a JSON array under the "alarms" key of the "rivertime_alarms" preferences,
 * and snooze state is kept in the same file under "snoozeAt", "snoozeLabel" and "snoozeSound".
 * Assertions read the shadow AlarmManager and NotificationManager: the ring is the pending intent
 * with request code 1, the snooze is the one with request code 2, and the ringing notification has
 * id 4711. Expected trigger times come from the real clock through the next, at and day helpers.
 */
package com.solnozo.rivertime;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager.ScheduledAlarm;

import unnamed.AlarmCodec;
import unnamed.AlarmSettings;

@RunWith(RobolectricTestRunner.class)
public class AlarmTest {
    /**
     * JUnit makes a new instance for each test and Robolectric a new application, so these
     * preferences and system services start empty in every test.
     */
    private final Application app = RuntimeEnvironment.getApplication();
    private final SharedPreferences prefs = app.getSharedPreferences("rivertime_alarms", Context.MODE_PRIVATE);
    private final NotificationManager notifications = app.getSystemService(NotificationManager.class);
    private final AlarmManager alarms = app.getSystemService(AlarmManager.class);

    /**
     * setup() takes the activity through create, start, resume and visible, so its views exist
     * before a test walks them.
     */
    private AlarmActivity open(String label, boolean silent) {
        return Robolectric.buildActivity(AlarmActivity.class,
            new Intent(app, AlarmActivity.class).putExtra("label", label).putExtra("silent", silent)).setup().get();
    }

    /**
     * Depth first with each parent before its children, so list positions follow layout order;
     * texts relies on this to pick the header, clock and label by index.
     */
    private static void collect(View view, List<View> out) {
        out.add(view);
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) collect(((ViewGroup) view).getChildAt(i), out);
        }
    }

    private static List<View> views(AlarmActivity activity) {
        List<View> out = new ArrayList<>();
        // Starting at the content frame keeps the window decor views out of the list.
        collect(activity.findViewById(android.R.id.content), out);
        return out;
    }

    private static List<String> texts(AlarmActivity activity) {
        List<String> out = new ArrayList<>();
        for (View v : views(activity)) if (v instanceof TextView) out.add(((TextView) v).getText().toString());
        return out;
    }

    /**
     * The broadcast is only queued on the main looper; idling it runs the receivers before the
     * test makes its assertions.
     */
    private void broadcast(Intent intent) {
        app.sendBroadcast(intent);
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Posts the ringing notification directly, without a broadcast, so a test can check that a
     * later step removes it.
     */
    private void ring(String label) {
        AlarmCodec.showAlarmNotification(app, new AlarmSettings(0, label, false));
    }

    // The ring with request code 1, or null.
    private ScheduledAlarm scheduled(int requestCode) {
        // Returns the first scheduled alarm whose PendingIntent has this request code; the tests
        // use 1 for the ring and 2 for the snooze.
        for (ScheduledAlarm a : shadowOf(alarms).getScheduledAlarms()) {
            if (shadowOf(a.operation).getRequestCode() == requestCode) return a;
        }
        return null;
    }

    private void store(String json) {
        // apply() updates the in-memory map at once, so AlarmCodec reading the same preferences
        // sees the new JSON right away.
        prefs.edit().putString("alarms", json).apply();
    }

    // The first of the given minutes of day after one second from now, within three days.
    private static long next(int... minutes) {
        // With the one-second margin, a minute that starts within the next second does not count
        // as upcoming.
        long ref = System.currentTimeMillis() + 1000;
        // Sorting makes the first match in a day the earliest one; for minutes 450 and 480 at
        // 07:45, day 0 skips 07:30 and returns today's 08:00.
        Arrays.sort(minutes);
        for (int d = 0; d < 3; d++) {
            for (int m : minutes) if (at(d, m) > ref) return at(d, m);
        }
        // Only an empty array gets here, since every minute of day recurs within three days.
        return -1;
    }

    private static Calendar midnight(int plusDays) {
        Calendar c = Calendar.getInstance();
        c.setTimeInMillis(System.currentTimeMillis());
        // Clears the time fields in the default time zone, then adds whole calendar days.
        for (int f : new int[]{Calendar.HOUR_OF_DAY, Calendar.MINUTE, Calendar.SECOND, Calendar.MILLISECOND}) c.set(f, 0);
        c.add(Calendar.DAY_OF_YEAR, plusDays);
        return c;
    }

    private static String day(int plusDays) {
        Calendar c = midnight(plusDays);
        // The yyyy-MM-dd form used by a once alarm's onceDate; Calendar.MONTH is zero-based, hence
        // the +1.
        return String.format("%04d-%02d-%02d", c.get(Calendar.YEAR), c.get(Calendar.MONTH) + 1, c.get(Calendar.DAY_OF_MONTH));
    }

    private static long at(int plusDays, int minute) {
        // minute counts from midnight, so at(2, 1439) is 23:59 two days ahead.
        return midnight(plusDays).getTimeInMillis() + minute * 60000L;
    }

    @Test
    public void alarmScreenShowsCardKeepsScreenOnAndShakes() {
        AlarmActivity activity = open("Wake", true);
        List<String> texts = texts(activity);
        // A silent alarm names itself as silent in the header, the first text on the screen.
        assertEquals("RiverTime \u00b7 alarm \u00b7 silent", texts.get(0));
        // The second text shows the time twice, first on a 24-hour clock and then on a 12-hour
        // clock with AM or PM, separated by three spaces.
        assertTrue(texts.get(1).matches("\\d\\d:\\d\\d   \\d{1,2}:\\d\\d [AP]M"));
        assertEquals("Wake", texts.get(2));
        assertTrue((activity.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON) != 0);
        // The shake animates translationX over 1100 ms.
        assertEquals("translationX", activity.animator.getPropertyName());
        assertEquals(1100, activity.animator.getDuration());
        assertFalse(texts(open("Wake", false)).get(0).contains("silent"));
    }

    @Test
    public void snoozeButtonStoresSnoozeSchedulesItAndCloses() {
        ring("Wake");
        AlarmActivity activity = open("Wake", false);
        // Clicks every Button found; the assertions that follow expect the result to be a snooze.
        for (View v : views(activity)) if (v instanceof Button) v.performClick();
        long snoozeAt = prefs.getLong("snoozeAt", 0);
        // 300 000 ms is five minutes; the 5 s tolerance covers the time between the click and this
        // clock reading.
        assertTrue(Math.abs(snoozeAt - System.currentTimeMillis() - 300_000) < 5_000);
        assertEquals("Wake", prefs.getString("snoozeLabel", null));
        // The snooze alarm clock (request code 2) fires exactly at the stored snoozeAt.
        assertEquals(snoozeAt, scheduled(2).getAlarmClockInfo().getTriggerTime());
        assertNull(shadowOf(notifications).getNotification(4711));
        assertTrue(activity.isFinishing());
    }

    @Test
    public void tapOnBackdropOrCardStopsTheAlarm() {
        // Round 0 taps the root backdrop and round 1 its first child, the card; each round rings
        // again because the previous stop removed the notification.
        for (int depth = 0; depth < 2; depth++) {
            ring("Wake");
            AlarmActivity activity = open("Wake", false);
            View root = ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0);
            (depth == 0 ? root : ((ViewGroup) root).getChildAt(0)).performClick();
            assertTrue(activity.isFinishing());
            assertNull(shadowOf(notifications).getNotification(4711));
        }
    }

    @Test
    public void closeBroadcastClosesOpenAlarmScreen() {
        AlarmActivity activity = open("Wake", false);
        // The close action is sent to this package only, with no component, so the open activity
        // must be listening for it.
        broadcast(new Intent("com.solnozo.rivertime.ALARM_CLOSE").setPackage(app.getPackageName()));
        assertTrue(activity.isFinishing());
    }

    @Test
    public void ringPostsFullScreenNotificationOpensScreenAndSchedulesNext() {
        store("[{\"time\":\"07:30\",\"label\":\"Wake\"}]");
        // One ring broadcast posts the notification, opens the screen directly and schedules the
        // next stored alarm.
        broadcast(new Intent(app, AlarmReceiver.class).setAction("com.solnozo.rivertime.ALARM_RING").putExtra("label", "Tea"));
        Notification n = shadowOf(notifications).getNotification(4711);
        assertEquals("Tea", n.extras.getString(Notification.EXTRA_TITLE));
        assertEquals("Dismiss", n.actions[0].title);
        assertEquals("Snooze 5 min", n.actions[1].title);
        assertNotNull(n.fullScreenIntent);
        assertTrue((n.flags & Notification.FLAG_ONGOING_EVENT) != 0);
        Intent started = shadowOf(app).getNextStartedActivity();
        assertEquals(AlarmActivity.class.getName(), started.getComponent().getClassName());
        assertEquals("Tea", started.getStringExtra("label"));
        // The stored 07:30 is minute 450, so the next alarm clock is the next 07:30 at least one
        // second away.
        assertEquals(next(450), alarms.getNextAlarmClock().getTriggerTime());
    }

    @Test
    public void ringClearsOnlyASnoozeMarkerDueWithinAMinute() {
        Intent ringIntent = new Intent(app, AlarmReceiver.class).setAction("com.solnozo.rivertime.ALARM_RING");
        // A marker 30 s ahead is within a minute, so this ring counts as that snooze and the
        // marker is removed.
        prefs.edit().putLong("snoozeAt", System.currentTimeMillis() + 30_000).apply();
        broadcast(ringIntent);
        assertFalse(prefs.contains("snoozeAt"));
        // Two minutes ahead is outside that window: the marker stays and is still scheduled under
        // request code 2.
        long later = System.currentTimeMillis() + 120_000;
        prefs.edit().putLong("snoozeAt", later).apply();
        broadcast(ringIntent);
        assertEquals(later, prefs.getLong("snoozeAt", 0));
        assertEquals(later, scheduled(2).getAlarmClockInfo().getTriggerTime());
    }

    @Test
    public void dismissRemovesNotificationAndClosesScreen() {
        ring("Tea");
        AlarmActivity activity = open("Tea", false);
        broadcast(new Intent(app, AlarmReceiver.class).setAction("com.solnozo.rivertime.ALARM_DISMISS"));
        assertNull(shadowOf(notifications).getNotification(4711));
        assertTrue(activity.isFinishing());
    }

    @Test
    public void snoozeActionRemovesNotificationAndSnoozes() {
        ring("Tea");
        // The sound and silent extras must reach the snooze: sound is stored as snoozeSound, and
        // both label and silent travel in the scheduled intent.
        broadcast(new Intent(app, AlarmReceiver.class).setAction("com.solnozo.rivertime.ALARM_SNOOZE")
            .putExtra("label", "Tea").putExtra("sound", 4).putExtra("silent", true));
        assertNull(shadowOf(notifications).getNotification(4711));
        assertEquals(4, prefs.getInt("snoozeSound", 0));
        Intent snooze = shadowOf(scheduled(2).operation).getSavedIntent();
        assertEquals("Tea", snooze.getStringExtra("label"));
        assertTrue(snooze.getBooleanExtra("silent", false));
    }

    @Test
    public void bootReceiverReschedulesOnAnyBroadcast() {
        store("[{\"time\":\"07:30\",\"label\":\"Wake\"},{\"kind\":\"every\",\"from\":\"08:00\",\"to\":\"09:00\",\"everyMinutes\":20}]");
        // The action is arbitrary: the boot receiver reschedules whatever broadcast it gets.
        broadcast(new Intent(app, AlarmBootReceiver.class).setAction("anything"));
        assertEquals(next(450, 480, 500, 520, 540), alarms.getNextAlarmClock().getTriggerTime());
    }

    @Test
    public void scheduleFindsNextDailyEveryAndOnceAlarm() {
        // The every alarm runs 08:00 to 09:00 in 20-minute steps, giving minutes 480, 500, 520 and
        // 540 with both ends included, next to the daily 450.
        store("[{\"time\":\"07:30\",\"label\":\"Wake\"},{\"kind\":\"every\",\"from\":\"08:00\",\"to\":\"09:00\",\"everyMinutes\":20}]");
        AlarmCodec.scheduleNextAlarm(app);
        assertEquals(next(450, 480, 500, 520, 540), alarms.getNextAlarmClock().getTriggerTime());
        Intent ring = shadowOf(scheduled(1).operation).getSavedIntent();
        assertEquals("com.solnozo.rivertime.ALARM_RING", ring.getAction());

        // A once alarm two days ahead at 23:59 is found beyond the next day.
        store("[{\"kind\":\"once\",\"onceDate\":\"" + day(2) + "\",\"time\":\"23:59\"}]");
        AlarmCodec.scheduleNextAlarm(app);
        assertEquals(at(2, 1439), alarms.getNextAlarmClock().getTriggerTime());
    }

    private long ringAt() {
        AlarmManager.AlarmClockInfo info = alarms.getNextAlarmClock();
        // -1 when no alarm clock is set.
        return info == null ? -1 : info.getTriggerTime();
    }

    private Intent scheduleWith(String json) {
        store(json);
        AlarmCodec.scheduleNextAlarm(app);
        ScheduledAlarm ring = scheduled(1);
        // Null when nothing was scheduled under the ring's request code.
        return ring == null ? null : shadowOf(ring.operation).getSavedIntent();
    }

    @Test
    public void scheduleSkipsAlarmsThatCannotRing() {
        // Each case must schedule nothing: an every window that runs past midnight, a once alarm
        // three days ahead at 00:01, a disabled alarm, a time with a dot in place of the colon,
        // and text that is not JSON.
        String[] none = {
            "[{\"kind\":\"every\",\"from\":\"22:00\",\"to\":\"02:00\"}]",
            "[{\"kind\":\"once\",\"onceDate\":\"" + day(3) + "\",\"time\":\"00:01\"}]",
            "[{\"time\":\"07:30\",\"enabled\":false}]",
            "[{\"time\":\"7.30\"}]",
            "not json",
        };
        for (String json : none) {
            assertNull(json, scheduleWith(json));
        }
    }

    @Test
    public void scheduleEveryAlarmStepsAtLeastFifteenMinutes() {
        // The five-minute step is raised to fifteen, so the expected times are every quarter hour,
        // 0 to 1425, as 96 values.
        scheduleWith("[{\"kind\":\"every\",\"from\":\"00:00\",\"to\":\"23:59\",\"everyMinutes\":5}]");
        int[] quarters = new int[96];
        for (int i = 0; i < 96; i++) quarters[i] = i * 15;
        assertEquals(next(quarters), ringAt());
    }

    @Test
    public void scheduleGroupsLabelsAndSilence() {
        // Three alarms at 07:30: duplicate labels are merged and a blank label becomes "Alarm",
        // giving "Wake · Alarm"; the sound 3 comes from the first alarm, and silent stays false
        // because not every alarm is silent.
        Intent ring = scheduleWith("[{\"time\":\"07:30\",\"label\":\"Wake\",\"sound\":3,\"silent\":true},"
            + "{\"time\":\"07:30\",\"label\":\" \"},{\"time\":\"07:30\",\"label\":\"Wake\"}]");
        assertEquals("Wake \u00b7 Alarm", ring.getStringExtra("label"));
        assertEquals(3, ring.getIntExtra("sound", -1));
        assertFalse(ring.getBooleanExtra("silent", true));
        // When every alarm due at 07:30 is silent, the ring is silent; an every window from 07:30
        // to 07:30 also rings at 07:30.
        String allSilent = "[{\"time\":\"07:30\",\"silent\":true},{\"kind\":\"every\",\"from\":\"07:30\",\"to\":\"07:30\",\"sound\":5,\"silent\":true}]";
        assertTrue(scheduleWith(allSilent).getBooleanExtra("silent", false));
        // The quiet flag makes any ring silent.
        prefs.edit().putBoolean("quiet", true).apply();
        assertTrue(scheduleWith("[{\"time\":\"07:30\"}]").getBooleanExtra("silent", false));
    }

    @Test
    public void scheduleCancelsWhenUnlicensedAndKeepsPastSnooze() {
        scheduleWith("[{\"time\":\"07:30\"}]");
        // With licensed false, nothing is scheduled, the past snooze is not rescheduled, and its
        // marker is kept.
        prefs.edit().putBoolean("licensed", false).putLong("snoozeAt", System.currentTimeMillis() - 60_000).apply();
        assertNull(scheduleWith("[{\"time\":\"07:30\"}]"));
        assertNull(scheduled(2));
        assertTrue(prefs.contains("snoozeAt"));
    }

    @Test
    public void parseMinuteOfDayAcceptsOnlyHoursAndMinutes() {
        // Hours and minutes need not be zero-padded: "7:5" is 7 * 60 + 5 = 425.
        assertEquals(425, AlarmCodec.parseMinuteOfDay("7:5"));
        assertEquals(1439, AlarmCodec.parseMinuteOfDay("23:59"));
        // Out-of-range fields, a missing colon, an empty string, seconds, letters and a sign all
        // give -1.
        for (String bad : new String[]{"24:00", "12:60", "0730", "", "12:30:00", "a:10", "-1:10"}) {
            assertEquals(bad, -1, AlarmCodec.parseMinuteOfDay(bad));
        }
    }
}
