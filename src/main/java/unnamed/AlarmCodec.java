/*
 * Holds the alarm scheduling and notification logic together with several message and preference
 * codecs in one class, with the kind field choosing what an instance does. The static alarm
 * methods share the "rivertime_alarms" SharedPreferences: snoozeAlarm writes snooze fields and
 * then calls scheduleNextAlarm, which reads the JSON alarm list and registers the next ring with
 * AlarmManager. showAlarmNotification and cancelAlarmNotification post and remove the ringing
 * notification under one fixed id, and both send AlarmReceiver broadcasts. The instance methods
 * encode and decode JSON method calls and envelopes as UTF-8 buffers, Base64 string lists and
 * preference protos. Separate helpers locate native library entries inside the installed APK
 * files.
 */
package unnamed;

import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.media.AudioAttributes;
import android.net.Uri;
import android.text.TextUtils;
import android.util.Base64;
import android.util.Log;
import android.view.accessibility.AccessibilityNodeInfo;

import androidx.preference.EditTextPreference;
import androidx.preference.ListPreference;
import androidx.preference.Preference;

import com.google.protobuf.ByteString;
import com.google.protobuf.Internal;
import com.google.protobuf.InvalidProtocolBufferException;

import com.solnozo.rivertime.AlarmActivity;
import com.solnozo.rivertime.AlarmReceiver;
import com.solnozo.rivertime.MainActivity;
import com.solnozo.rivertime.R;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.Closeable;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.OutputStream;
import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Collections;
import java.util.Enumeration;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.NoSuchElementException;
import java.util.Objects;
import java.util.Set;
import java.util.TreeMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

import kotlin.Pair;
import kotlin.Unit;
import kotlin.collections.CollectionsKt;
import kotlin.ranges.RangesKt;
import kotlin.text.StringsKt;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

/**
 * Only the instance methods (onMethodCall, decodeStringList, encodeStringList, getSummary) branch
 * on kind; the static methods never read it, so any instance can serve as a plain codec.
 */
public class AlarmCodec implements MethodChannelC, JsonCodec, NodeChannel, UnaryMsgHandler, LangChannel {
    public static AlarmCodec primaryInstance;
    public static AlarmCodec secondaryInstance;
    /**
     * Shared instances built with the int constructor, so they differ only in kind; none of the
     * values 0–12 matches the special cases 14, 19, 21 or 25, so they always take the default
     * branches.
     */
    public static final AlarmCodec KIND_NONE = new AlarmCodec(0);
    public static final AlarmCodec KIND_SINGLE = new AlarmCodec(1);
    public static final AlarmCodec KIND_PAIR = new AlarmCodec(2);
    public static final AlarmCodec KIND_TRIPLE = new AlarmCodec(3);
    public static final AlarmCodec KIND_QUAD = new AlarmCodec(4);
    public static final AlarmCodec KIND_FIVE = new AlarmCodec(5);
    public static final AlarmCodec KIND_SIX = new AlarmCodec(6);
    public static final AlarmCodec KIND_SEVEN = new AlarmCodec(7);
    /**
     * Passed to setVibrationPattern on every alarm channel: an initial delay of 0 followed by
     * alternating vibrate and pause durations in milliseconds.
     */
    public static final long[] VIBRATION_PATTERN = {0, 600, 300, 600, 300, 600, 900};
    public static final AlarmCodec KIND_TEN = new AlarmCodec(10);
    public static final AlarmCodec KIND_ELEVEN = new AlarmCodec(11);
    public static final AlarmCodec KIND_TWELVE = new AlarmCodec(12);
    // Selects which of the merged behaviours this instance provides.
    public final int kind;

    /**
     * Instances built here take only a kind; the BinaryMessenger constructor fixes kind to 20
     * instead.
     */
    public AlarmCodec(int i) {
        this.kind = i;
    }

    /**
     * Reads a whole preferences proto from the stream and rebuilds it as a typed PreferenceMap,
     * one entry per proto map entry, choosing the Java type from each value's case. The working
     * map is created with false and passes checkNotFrozen before any set; the returned map wraps a
     * LinkedHashMap copy with true. Every failure, checked or not, leaves through sneakyThrow
     * unchanged.
     */
    public static PreferenceMap readPreferences(FileInputStream it) {
        try {
            PreferencesProto preferencesProto;
            try {
                // A parse failure is rewrapped as ProtoException with a fixed message so callers
                // see one exception type for corrupt data.
                preferencesProto = PreferencesProto.parseFrom(it);
            } catch (InvalidProtocolBufferException e) {
                throw new ProtoException("Unable to parse preferences proto.", e);
            }
            PreferenceMap preferenceMap = new PreferenceMap(false);
            preferenceMap.checkNotFrozen();
            // Keys are the preference names as plain strings; each becomes a PreferenceKey below.
            Map map = preferencesProto.getPreferences();
            for (Map.Entry entry : (Set<Map.Entry>) map.entrySet()) {
                String str = (String) entry.getKey();
                PreferenceValue value = (PreferenceValue) entry.getValue();
                int valueCase = value.getValueCase();
                // Case 0 maps to -1 and fails with "Value case is null"; other cases are
                // translated through ValueCaseMapping.TABLE, where 1–8 select boolean, float,
                // double, int, long, string, string set and bytes, 9 fails as unset, and anything
                // else throws UnknownCaseException.
                switch (valueCase == 0 ? -1 : ValueCaseMapping.TABLE[valueCase - 1]) {
                    case -1:
                        throw new ProtoException("Value case is null.", null);
                    case 1:
                        preferenceMap.set(new PreferenceKey(str), value.getBoolean());
                        break;
                    case 2:
                        preferenceMap.set(new PreferenceKey(str), value.getFloat());
                        break;
                    case 3:
                        preferenceMap.set(new PreferenceKey(str), value.getDouble());
                        break;
                    case 4:
                        preferenceMap.set(new PreferenceKey(str), value.getInteger());
                        break;
                    case 5:
                        preferenceMap.set(new PreferenceKey(str), value.getLong());
                        break;
                    case 6:
                        preferenceMap.set(new PreferenceKey(str), value.getString());
                        break;
                    case 7:
                        PreferenceKey preferenceKey = new PreferenceKey(str);
                        // The proto's string list is copied into a LinkedHashSet, so the stored
                        // value is a Set rather than the proto list.
                        List structProto = value.getStringSet().getStrings();
                        preferenceMap.set(preferenceKey, new LinkedHashSet(structProto));
                        break;
                    case 8:
                        PreferenceKey preferenceKey2 = new PreferenceKey(str);
                        ByteString bytes = value.getBytes();
                        int size = bytes.size();
                        byte[] byteArray;
                        // An empty payload reuses the shared EMPTY_BYTE_ARRAY instead of
                        // allocating; otherwise all size bytes are copied into a fresh array.
                        if (size == 0) {
                            byteArray = Internal.EMPTY_BYTE_ARRAY;
                        } else {
                            byteArray = new byte[size];
                            bytes.copyTo(byteArray, 0);
                        }
                        preferenceMap.set(preferenceKey2, byteArray);
                        break;
                    case 9:
                        throw new ProtoException("Value not set.", null);
                    default:
                        throw new UnknownCaseException();
                }
            }
            // Copying into a LinkedHashMap keeps the iteration order of asMap in the returned map.
            Map mapA = preferenceMap.asMap();
            LinkedHashMap linkedHashMap = new LinkedHashMap(mapA);
            return new PreferenceMap(linkedHashMap, true);
        } catch (Throwable th) {
            // Rethrows the original Throwable as is, so IOException and ProtoException reach the
            // caller undeclared and unwrapped.
            throw sneakyThrow(th);
        }
    }

    /**
     * Inverse of readPreferences: converts each entry of a PreferenceMap into a PreferenceValue by
     * the runtime type of its value, collects them in one PreferencesProto keyed by name, and
     * writes the serialized proto to dataSink. It returns Unit.INSTANCE on success; on an
     * unsupported value type it logs and returns null before anything is written, discarding the
     * entries built so far.
     */
    public static Unit writePreferences(Object obj, OutputStream dataSink) {
        Map mapA = ((PreferenceMap) obj).asMap();
        ProtoBuilder protoBuilderN = PreferencesProto.newBuilder();
        for (Map.Entry entry : (Set<Map.Entry>) mapA.entrySet()) {
            PreferenceKey preferenceKey = (PreferenceKey) entry.getKey();
            Object value = entry.getValue();
            String str = preferenceKey.name;
            PreferenceValue pn;
            if (value instanceof Boolean) {
                ProtoBuilder protoBuilderD = PreferenceValue.newBuilder();
                boolean booleanValue = (Boolean) value;
                protoBuilderD.ensureMutable();
                PreferenceValue.setBoolean((PreferenceValue) protoBuilderD.message, booleanValue);
                pn = (PreferenceValue) protoBuilderD.build();
            } else if (value instanceof Float) {
                ProtoBuilder protoBuilderD2 = PreferenceValue.newBuilder();
                float fFloatValue = ((Number) value).floatValue();
                protoBuilderD2.ensureMutable();
                PreferenceValue.setFloat((PreferenceValue) protoBuilderD2.message, fFloatValue);
                pn = (PreferenceValue) protoBuilderD2.build();
            } else if (value instanceof Double) {
                ProtoBuilder protoBuilderD3 = PreferenceValue.newBuilder();
                double dDoubleValue = ((Number) value).doubleValue();
                protoBuilderD3.ensureMutable();
                PreferenceValue.setDouble((PreferenceValue) protoBuilderD3.message, dDoubleValue);
                pn = (PreferenceValue) protoBuilderD3.build();
            } else if (value instanceof Integer) {
                ProtoBuilder protoBuilderD4 = PreferenceValue.newBuilder();
                int iIntValue = ((Number) value).intValue();
                protoBuilderD4.ensureMutable();
                PreferenceValue.setInteger((PreferenceValue) protoBuilderD4.message, iIntValue);
                pn = (PreferenceValue) protoBuilderD4.build();
            } else if (value instanceof Long) {
                ProtoBuilder protoBuilderD5 = PreferenceValue.newBuilder();
                long jLongValue = ((Number) value).longValue();
                protoBuilderD5.ensureMutable();
                PreferenceValue.setLong((PreferenceValue) protoBuilderD5.message, jLongValue);
                pn = (PreferenceValue) protoBuilderD5.build();
            } else if (value instanceof String) {
                ProtoBuilder protoBuilderD6 = PreferenceValue.newBuilder();
                String str2 = (String) value;
                protoBuilderD6.ensureMutable();
                PreferenceValue.setString((PreferenceValue) protoBuilderD6.message, str2);
                pn = (PreferenceValue) protoBuilderD6.build();
            } else if (value instanceof Set) {
                ProtoBuilder protoBuilderD7 = PreferenceValue.newBuilder();
                ProtoBuilder protoBuilderO = StringSetProto.newBuilder();
                Set set = (Set) value;
                protoBuilderO.ensureMutable();
                StringSetProto.addAllStrings((StringSetProto) protoBuilderO.message, set);
                protoBuilderD7.ensureMutable();
                PreferenceValue.setStringSet((PreferenceValue) protoBuilderD7.message, (StringSetProto) protoBuilderO.build());
                pn = (PreferenceValue) protoBuilderD7.build();
            } else {
                // Anything that is not one of the seven types above or byte[] ends the write here,
                // so one bad entry means nothing at all reaches dataSink.
                if (!(value instanceof byte[])) {
                    Log.e("PreferencesSerializer", "PreferencesSerializer does not support type: ".concat(value.getClass().getName()));
                    return null;
                }
                ProtoBuilder protoBuilderD8 = PreferenceValue.newBuilder();
                byte[] bArr = (byte[]) value;
                // The bytes are copied into a ByteString, so later changes to the stored array do
                // not affect the proto.
                ByteString byteStringC = ByteString.copyFrom(bArr, 0, bArr.length);
                protoBuilderD8.ensureMutable();
                PreferenceValue.setBytes((PreferenceValue) protoBuilderD8.message, byteStringC);
                pn = (PreferenceValue) protoBuilderD8.build();
            }
            protoBuilderN.ensureMutable();
            // Each entry is stored under the key's name string, the same string readPreferences
            // turns back into a PreferenceKey.
            PreferencesProto.mutablePreferences((PreferencesProto) protoBuilderN.message).put(str, pn);
        }
        ProtoMessage preferencesProto2 = (PreferencesProto) protoBuilderN.build();
        int serializedSize = preferencesProto2.getSerializedSize();
        // The stream buffer is capped at 4096 bytes: a 100-byte message gets a 100-byte buffer,
        // while a 10,000-byte message is written through a 4096-byte buffer in several chunks.
        int bufferSize = serializedSize > 4096 ? 4096 : serializedSize;
        CodedOutputStream codedOutputStream = new CodedOutputStream(dataSink, bufferSize);
        preferencesProto2.writeTo(codedOutputStream);
        // Flushes only when bytes are still buffered, pushing the tail of the message into
        // dataSink.
        if (codedOutputStream.position > 0) {
            codedOutputStream.flush();
        }
        return Unit.INSTANCE;
    }

    /**
     * A null argument is ignored and an IOException from close is swallowed; any other exception
     * still propagates.
     */
    public static void closeQuietly(Closeable closeable) {
        if (closeable != null) {
            try {
                closeable.close();
            } catch (IOException unused) {
            }
        }
    }

    // Looks up to three days ahead for the next enabled alarm and schedules it, or cancels the pending one.
    public static void scheduleNextAlarm(Context context) {
        // Same preferences file that snoozeAlarm writes, so a snooze stored there is picked up at
        // the end of this method.
        SharedPreferences sharedPreferences = context.getSharedPreferences("rivertime_alarms", Context.MODE_PRIVATE);
        AlarmManager alarmManager = context.getSystemService(AlarmManager.class);
        Intent intent = new Intent(context, MainActivity.class);
        // Used as the show intent of every AlarmClockInfo built here, for both the regular alarm
        // and the snooze.
        PendingIntent showIntent = PendingIntent.getActivity(context, 0, intent, PendingIntent.FLAG_IMMUTABLE);
        JSONArray jSONArray = new JSONArray();
        try {
            // Malformed or missing JSON leaves the empty array, so no alarm is found and the
            // pending ring is cancelled below.
            jSONArray = new JSONArray(sharedPreferences.getString("alarms", "[]"));
        } catch (Exception unused) {
        }
        Pair nextRing = null;
        // With "licensed" false the search is skipped, nextRing stays null and the else branch
        // cancels any pending ring.
        if (sharedPreferences.getBoolean("licensed", true)) {
            // The reference time is one second ahead, and candidates must be strictly later than
            // it, so an alarm due within the next second is skipped rather than rescheduled for
            // the current moment.
            long jCurrentTimeMillis = System.currentTimeMillis() + 1000;
            Calendar calendar = Calendar.getInstance();
            calendar.setTimeInMillis(jCurrentTimeMillis);
            int i = 0;
            // Scans today and the next two days; the labelled break stops both loops at the first
            // matching minute.
            search:
            while (i < 3) {
                Calendar calendar2 = (Calendar) calendar.clone();
                // Moves i days forward and zeroes hour, minute, second and millisecond, so
                // calendar2 is the start of that day.
                calendar2.add(Calendar.DAY_OF_YEAR, i);
                calendar2.set(Calendar.HOUR_OF_DAY, 0);
                calendar2.set(Calendar.MINUTE, 0);
                calendar2.set(Calendar.SECOND, 0);
                calendar2.set(Calendar.MILLISECOND, 0);
                // Calendar months start at 0, hence the +1; the resulting zero-padded
                // year-month-day string is compared with each "once" alarm's onceDate.
                String str = String.format("%04d-%02d-%02d", calendar2.get(Calendar.YEAR), calendar2.get(Calendar.MONTH) + 1, calendar2.get(Calendar.DAY_OF_MONTH));
                // Keyed by minute of day so entries come out in ascending time; each value lists
                // every alarm that rings at that minute.
                TreeMap treeMap = new TreeMap();
                int length = jSONArray.length();
                for (int i2 = 0; i2 < length; i2++) {
                    JSONObject jSONObjectOptJSONObject = jSONArray.optJSONObject(i2);
                    if (jSONObjectOptJSONObject != null) {
                        // Disabled alarms, and alarms whose times fail to parse, keep this empty
                        // list and add no minutes.
                        List listC = Collections.emptyList();
                        if (jSONObjectOptJSONObject.optBoolean("enabled", true)) {
                            // A missing kind counts as "daily", and any kind other than "every" or
                            // "once" is handled like a daily alarm at its "time".
                            String strOptString = jSONObjectOptJSONObject.optString("kind", "daily");
                            if (Objects.equals(strOptString, "every")) {
                                String strOptString2 = jSONObjectOptJSONObject.optString("from", "08:00");
                                int iParseMinuteOfDay = parseMinuteOfDay(strOptString2);
                                String strOptString3 = jSONObjectOptJSONObject.optString("to", "20:00");
                                int iParseMinuteOfDay2 = parseMinuteOfDay(strOptString3);
                                // The interval has a floor of 15 minutes: an everyMinutes of 5 or
                                // a missing value both give 15.
                                int iMax = Math.max(15, jSONObjectOptJSONObject.optInt("everyMinutes", 15));
                                // Requires a valid start and an end not before it, so a window
                                // that crosses midnight, such as 22:00 to 02:00, produces no times
                                // at all.
                                if (iParseMinuteOfDay >= 0 && iParseMinuteOfDay2 >= iParseMinuteOfDay) {
                                    IntProgression range = new IntRange(iParseMinuteOfDay, iParseMinuteOfDay2, 1);
                                    Integer step = iMax;
                                    if (!(iMax > 0)) {
                                        throw new IllegalArgumentException("Step must be positive, was: " + step + ".");
                                    }
                                    // Lists every step from the start to the end inclusive: from
                                    // 08:00 (480), to 09:00 (540), every 20 gives 480, 500, 520,
                                    // 540.
                                    listC = CollectionsKt.toList(new IntProgression(iParseMinuteOfDay, range.last, iMax));
                                }
                            } else if (Objects.equals(strOptString, "once")) {
                                // A one-off alarm contributes only on the scanned day whose date
                                // string equals its onceDate, so a date outside the three-day
                                // window is never scheduled.
                                if (Objects.equals(jSONObjectOptJSONObject.optString("onceDate"), str)) {
                                    String strTime = jSONObjectOptJSONObject.optString("time");
                                    int minute = parseMinuteOfDay(strTime);
                                    if (minute >= 0) {
                                        listC = Collections.singletonList(minute);
                                    }
                                }
                            } else {
                                String strTime = jSONObjectOptJSONObject.optString("time");
                                int minute = parseMinuteOfDay(strTime);
                                if (minute >= 0) {
                                    listC = Collections.singletonList(minute);
                                }
                            }
                        }
                        // Adds this alarm to the list of each of its minutes, grouping alarms that
                        // share a minute into one ring.
                        Iterator it = listC.iterator();
                        while (it.hasNext()) {
                            int iIntValue = ((Number) it.next()).intValue();
                            Integer numValueOf = Integer.valueOf(iIntValue);
                            if (!treeMap.containsKey(numValueOf)) {
                                treeMap.put(numValueOf, new ArrayList());
                            }
                            List list = (List) treeMap.get(numValueOf);
                            if (list != null) {
                                list.add(jSONObjectOptJSONObject);
                            }
                        }
                    }
                }
                // Ascending minute order means the first time that lies after the reference time
                // is the earliest upcoming ring.
                for (Map.Entry entry : (Set<Map.Entry>) treeMap.entrySet()) {
                    Integer num = (Integer) entry.getKey();
                    List list2 = (List) entry.getValue();
                    // Absolute trigger time is the day's midnight plus the minute count: minute
                    // 450 (07:30) adds 27,000,000 ms.
                    long j = (num.intValue() * 60000L) + calendar2.getTimeInMillis();
                    if (j > jCurrentTimeMillis) {
                        Long lValueOf = Long.valueOf(j);
                        nextRing = new Pair(lValueOf, list2);
                        break search;
                    }
                }
                i++;
            }
        }
        // first holds the trigger time in milliseconds and second the alarms that share it.
        if (nextRing != null) {
            AlarmManager.AlarmClockInfo alarmClockInfo = new AlarmManager.AlarmClockInfo(((Number) nextRing.getFirst()).longValue(), showIntent);
            List list3 = (List) nextRing.getSecond();
            boolean quiet = sharedPreferences.getBoolean("quiet", false);
            Object obj;
            // Picks the first alarm that is not an interval alarm; optString without a default
            // returns "" for a missing kind, so such an alarm counts here.
            Iterator it2 = list3.iterator();
            while (true) {
                if (it2.hasNext()) {
                    Object next = it2.next();
                    if (!Objects.equals(((JSONObject) next).optString("kind"), "every")) {
                        obj = next;
                        break;
                    }
                } else {
                    obj = null;
                    break;
                }
            }
            JSONObject jSONObject = (JSONObject) obj;
            // Falls back to the first alarm when all of them are interval alarms; the list is
            // never empty, because a minute enters the map only together with an alarm.
            if (jSONObject == null) {
                if (list3.isEmpty()) {
                    throw new NoSuchElementException("List is empty.");
                }
                jSONObject = (JSONObject) list3.get(0);
            }
            // Collects one label per alarm, blank ones replaced by "Alarm", then de-duplicates in
            // first-seen order and joins with " · ": labels "Wake", "", "Wake" become "Wake ·
            // Alarm".
            ArrayList arrayList = new ArrayList(list3.size());
            Iterator it3 = list3.iterator();
            while (it3.hasNext()) {
                String strOptString4 = ((JSONObject) it3.next()).optString("label");
                if (StringsKt.isBlank(strOptString4)) {
                    strOptString4 = "Alarm";
                }
                arrayList.add(strOptString4);
            }
            String labels = String.join(" · ", new LinkedHashSet(arrayList));
            // Only the chosen alarm's sound is used for the whole group.
            int sound = jSONObject.optInt("sound", 0);
            // Silent when quiet mode is on, the list is empty, or every alarm in it is silent.
            boolean silent = true;
            if (!quiet && !list3.isEmpty()) {
                Iterator it4 = list3.iterator();
                while (it4.hasNext()) {
                    if (!((JSONObject) it4.next()).optBoolean("silent", false)) {
                        silent = false;
                        break;
                    }
                }
            }
            // Request code 1 and the ALARM_RING action are shared with the cancel branch;
            // PendingIntent matching ignores extras, so this call and the cancel refer to the same
            // pending ring.
            Intent intent2 = new Intent(context, AlarmReceiver.class);
            intent2.setAction("com.solnozo.rivertime.ALARM_RING");
            alarmManager.setAlarmClock(alarmClockInfo, PendingIntent.getBroadcast(context, 1, intent2.putExtra("label", labels).putExtra("sound", sound).putExtra("silent", silent), PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE));
        } else {
            Intent intent3 = new Intent(context, AlarmReceiver.class);
            intent3.setAction("com.solnozo.rivertime.ALARM_RING");
            // The extras here differ from the scheduled ones, but because extras are not compared
            // this still cancels the ring set earlier.
            alarmManager.cancel(PendingIntent.getBroadcast(context, 1, intent3.putExtra("label", "").putExtra("sound", 0).putExtra("silent", false), PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE));
        }
        // A snooze is scheduled separately under request code 2, so it neither replaces nor is
        // cancelled by the regular alarm; a snooze time already in the past is skipped but stays
        // stored.
        long j2 = sharedPreferences.getLong("snoozeAt", 0L);
        if (j2 > System.currentTimeMillis()) {
            String string = sharedPreferences.getString("snoozeLabel", "Alarm");
            int i3 = sharedPreferences.getInt("snoozeSound", 0);
            // Quiet mode silences the snooze even when the snoozed alarm itself had sound.
            boolean z3 = sharedPreferences.getBoolean("snoozeSilent", false) || sharedPreferences.getBoolean("quiet", false);
            AlarmManager.AlarmClockInfo alarmClockInfo2 = new AlarmManager.AlarmClockInfo(j2, showIntent);
            Intent intent4 = new Intent(context, AlarmReceiver.class);
            intent4.setAction("com.solnozo.rivertime.ALARM_RING");
            alarmManager.setAlarmClock(alarmClockInfo2, PendingIntent.getBroadcast(context, 2, intent4.putExtra("label", string).putExtra("sound", i3).putExtra("silent", z3), PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE));
        }
    }

    /**
     * Posts the ongoing full-screen alarm notification with Dismiss and Snooze actions, creating
     * the channel for the alarm's sound on first use, then also tries to open AlarmActivity
     * directly with the same extras.
     */
    public static void showAlarmNotification(Context context, AlarmSettings alarmSettings) {
        NotificationManager notificationManager = context.getSystemService(NotificationManager.class);
        Intent intent = new Intent(context, AlarmActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_NO_USER_ACTION);
        String label = alarmSettings.label;
        intent.putExtra("label", label);
        int sound = alarmSettings.sound;
        intent.putExtra("sound", sound);
        boolean silent = alarmSettings.silent;
        intent.putExtra("silent", silent);
        PendingIntent screenIntent = PendingIntent.getActivity(context, 3, intent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        // Silent alarms share one vibrate-only channel; the other channel ids come from
        // the sound limited to 0–19, the same value that picks the raw sound resource, so each id
        // is tied to one sound file.
        String channelId = silent ? "rt_alarm_silent" : "rt_alarm_" + RangesKt.coerceIn(sound, 0, 19);
        // A channel is configured only when it does not exist yet; since the sound of an existing
        // channel cannot be changed by the app, each sound needs its own id.
        if (notificationManager.getNotificationChannel(channelId) == null) {
            // The visible channel name counts from one: sound 0 is shown as "Alarms · sound 1".
            String channelName = silent ? "Alarms (vibrate only)" : "Alarms · sound " + (sound + 1);
            NotificationChannel channel = new NotificationChannel(channelId, channelName, NotificationManager.IMPORTANCE_HIGH);
            channel.setLockscreenVisibility(Notification.VISIBILITY_PUBLIC);
            channel.setShowBadge(true);
            channel.setVibrationPattern(VIBRATION_PATTERN);
            channel.setImportance(NotificationManager.IMPORTANCE_HIGH);
            if (silent) {
                channel.setSound(null, null);
            } else {
                // Builds the raw resource name with two digits, so sound 3 looks up "rt_alarm_03";
                // getIdentifier returns 0 when no such resource exists.
                int identifier = context.getResources().getIdentifier(String.format("rt_alarm_%02d", RangesKt.coerceIn(sound, 0, 19)), "raw", context.getPackageName());
                Uri uri = Uri.parse("android.resource://" + context.getPackageName() + "/" + identifier);
                AudioAttributes audioAttributesBuild = new AudioAttributes.Builder().setUsage(AudioAttributes.USAGE_ALARM).setContentType(AudioAttributes.CONTENT_TYPE_SONIFICATION).build();
                channel.setSound(uri, audioAttributesBuild);
            }
            notificationManager.createNotificationChannel(channel);
        }
        // A blank label falls back to "Alarm"; both the full-screen intent and the tap intent open
        // AlarmActivity through request code 3, and the notification is ongoing so a swipe does
        // not remove it.
        Notification.Builder builderSetOngoing = new Notification.Builder(context, channelId).setSmallIcon(R.mipmap.ic_launcher).setContentTitle(StringsKt.isBlank(label) ? "Alarm" : label).setContentText("RiverTime alarm".concat(silent ? " · silent" : "")).setCategory("alarm").setVisibility(Notification.VISIBILITY_PUBLIC).setFullScreenIntent(screenIntent, true).setContentIntent(screenIntent).setOngoing(true);
        // Dismiss and Snooze go to AlarmReceiver with their own actions and request codes 4 and 5,
        // and carry the same label, sound and silent values so the receiver can pass them on, for
        // example to snoozeAlarm.
        PendingIntent pendingIntentBuildAlarmBroadcast = buildAlarmBroadcast(context, alarmSettings, "com.solnozo.rivertime.ALARM_DISMISS", 4);
        Notification.Action.Builder builder = new Notification.Action.Builder(null, "Dismiss", pendingIntentBuildAlarmBroadcast);
        Notification.Builder builderWithDismiss = builderSetOngoing.addAction(builder.build());
        PendingIntent pendingIntentBuildAlarmBroadcast2 = buildAlarmBroadcast(context, alarmSettings, "com.solnozo.rivertime.ALARM_SNOOZE", 5);
        Notification.Action.Builder builder2 = new Notification.Action.Builder(null, "Snooze 5 min", pendingIntentBuildAlarmBroadcast2);
        Notification notification = builderWithDismiss.addAction(builder2.build()).build();
        notification.flags |= Notification.FLAG_INSISTENT;
        // Fixed id 4711 is the one cancelAlarmNotification removes, and posting again replaces the
        // previous alarm notification.
        notificationManager.notify(4711, notification);
        // Any failure to start the activity directly is ignored, which leaves the full-screen
        // intent as the only way to open the alarm screen.
        try {
            context.startActivity(intent);
        } catch (Exception unused) {
        }
    }

    /**
     * Builds a broadcast to AlarmReceiver with the given action and request code, copying label,
     * sound and silent from the settings into the extras.
     */
    public static final PendingIntent buildAlarmBroadcast(Context context, AlarmSettings alarmSettings, String str, int i) {
        Intent intent = new Intent(context, AlarmReceiver.class);
        intent.setAction(str);
        intent.putExtra("label", alarmSettings.label);
        intent.putExtra("sound", alarmSettings.sound);
        intent.putExtra("silent", alarmSettings.silent);
        return PendingIntent.getBroadcast(context, i, intent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
    }

    /**
     * Removes the notification posted under 4711 and sends ALARM_CLOSE limited to this package, so
     * only this app's own components receive it.
     */
    public static void cancelAlarmNotification(Context context) {
        context.getSystemService(NotificationManager.class).cancel(4711);
        Intent intent = new Intent("com.solnozo.rivertime.ALARM_CLOSE");
        intent.setPackage(context.getPackageName());
        context.sendBroadcast(intent);
    }

    // Parses "HH:mm" into minutes since midnight; returns -1 when the text is not a valid time.
    public static int parseMinuteOfDay(String str) {
        List listL;
        ArrayList parts;
        String[] strArr = {":"};
        String str2 = strArr[0];
        if (str2.length() > 0) {
            // Splits on every ":" into a list: "07:30" gives ["07", "30"], and "12:30:00" gives
            // three parts, which the size check below rejects.
            int iR = str.indexOf(str2, 0);
            if (iR != -1) {
                parts = new ArrayList(10);
                listL = parts;
                int start = 0;
                do {
                    parts.add(str.subSequence(start, iR).toString());
                    start = str2.length() + iR;
                    iR = str.indexOf(str2, start);
                } while (iR != -1);
                parts.add(str.subSequence(start, str.length()).toString());
            } else {
                // Text without a colon becomes a one-element list, which also fails the size
                // check, so "" or "0730" returns -1.
                listL = Collections.singletonList(str);
            }
        } else {
            // Reached only for an empty delimiter, which the fixed ":" never is; it splits through
            // DelimitedRangesSequence instead.
            List listAsList = Arrays.asList(strArr);
            DelimitedRangesSequence ranges = new DelimitedRangesSequence(str, new DelimiterMatcher(1, listAsList));
            parts = new ArrayList(10);
            listL = parts;
            DelimitedRangesIterator it = new DelimitedRangesIterator(ranges);
            while (it.hasNext()) {
                IntProgression intRange = (IntRange) it.next();
                parts.add(str.subSequence(intRange.first, intRange.last + 1).toString());
            }
        }
        // Exactly two numeric parts are required; "7:5" gives 7 × 60 + 5 = 425.
        if (listL.size() == 2) {
            Integer numW = StringsKt.toIntOrNull((String) listL.get(0));
            if (numW != null) {
                int iIntValue = numW.intValue();
                Integer numW2 = StringsKt.toIntOrNull((String) listL.get(1));
                if (numW2 != null) {
                    int iIntValue2 = numW2.intValue();
                    // Hours must lie in 0–23 and minutes in 0–59, so "24:00" and "12:60" both
                    // return -1.
                    if (iIntValue >= 0 && iIntValue < 24 && iIntValue2 >= 0 && iIntValue2 < 60) {
                        return (iIntValue * 60) + iIntValue2;
                    }
                }
            }
        }
        return -1;
    }

    /**
     * Returns the base APK path first, followed by any split APK paths, so callers search the base
     * APK before the splits.
     */
    public static String[] getApkPaths(Context context) {
        ApplicationInfo applicationInfo = context.getApplicationInfo();
        String[] strArr = applicationInfo.splitSourceDirs;
        if (strArr == null || strArr.length == 0) {
            return new String[]{applicationInfo.sourceDir};
        }
        String[] strArr2 = new String[strArr.length + 1];
        strArr2[0] = applicationInfo.sourceDir;
        System.arraycopy(strArr, 0, strArr2, 1, strArr.length);
        return strArr2;
    }

    /**
     * Searches each APK for an entry named lib/<abi>/<name>, trying the ABIs in the order given,
     * so the array's order is the preference order. It returns a Pair whose first is the still
     * open ZipFile and whose second is the entry, and the caller must close that ZipFile. It
     * returns null when no APK contains a match.
     */
    public static Pair<ZipFile, ZipEntry> findLibraryEntry(Context context, String[] strArr, String str, FormatLogger logger) {
        char separatorChar = File.separatorChar;
        for (String str2 : getApkPaths(context)) {
            ZipFile zipFile = null;
            // Opening is attempted up to five times per APK; an APK that never opens is skipped.
            for (int i = 0; i < 5; i++) {
                try {
                    zipFile = new ZipFile(new File(str2), ZipFile.OPEN_READ);
                    break;
                } catch (IOException unused) {
                }
            }
            if (zipFile != null) {
                // Repeats the full ABI lookup five times before closing the file and moving on to
                // the next APK.
                for (int i2 = 0; i2 < 5; i2++) {
                    for (String str3 : strArr) {
                        // On Android File.separatorChar is '/', which matches the entry names used
                        // inside ZIP files.
                        String str4 = "lib" + separatorChar + str3 + separatorChar + str;
                        logger.debug("Looking for %s in APK %s...", str4, str2);
                        ZipEntry entry = zipFile.getEntry(str4);
                        if (entry != null) {
                            return new Pair<>(zipFile, entry);
                        }
                    }
                }
                try {
                    zipFile.close();
                } catch (IOException unused2) {
                }
            }
        }
        return null;
    }

    /**
     * Lists the ABI directory names under lib/ that contain the named file in any APK, for example
     * "arm64-v8a" for an entry lib/arm64-v8a/<name>. APKs that fail to open are skipped, and
     * duplicates collapse in the HashSet, so the order of the returned array is unspecified.
     */
    public static String[] findLibraryAbis(Context context, String str) {
        char separatorChar = File.separatorChar;
        Pattern patternCompile = Pattern.compile("lib" + separatorChar + "([^\\" + separatorChar + "]*)" + separatorChar + str);
        HashSet hashSet = new HashSet();
        for (String str2 : getApkPaths(context)) {
            try (ZipFile zipFile = new ZipFile(new File(str2), ZipFile.OPEN_READ)) {
                Enumeration<? extends ZipEntry> enumerationEntries = zipFile.entries();
                while (enumerationEntries.hasMoreElements()) {
                    Matcher matcher = patternCompile.matcher(enumerationEntries.nextElement().getName());
                    if (matcher.matches()) {
                        hashSet.add(matcher.group(1));
                    }
                }
            } catch (IOException unused) {
            }
        }
        return (String[]) hashSet.toArray(new String[hashSet.size()]);
    }

    /**
     * Stores a snooze five minutes (300,000 ms) ahead with the alarm's label, sound and silent
     * flag, then reschedules. apply updates the in-memory preferences at once, so
     * scheduleNextAlarm already sees the new snoozeAt.
     */
    public static void snoozeAlarm(Context context, AlarmSettings alarmSettings) {
        SharedPreferences sharedPreferences = context.getSharedPreferences("rivertime_alarms", Context.MODE_PRIVATE);
        SharedPreferences.Editor editorEdit = sharedPreferences.edit();
        editorEdit.putLong("snoozeAt", System.currentTimeMillis() + 300000);
        editorEdit.putString("snoozeLabel", alarmSettings.label);
        editorEdit.putInt("snoozeSound", alarmSettings.sound);
        editorEdit.putBoolean("snoozeSilent", alarmSettings.silent);
        editorEdit.apply();
        scheduleNextAlarm(context);
    }

    private final void ignoreCall(MethodCall methodCall, MethodResult methodResult) {
    }

    @Override
    public ByteBuffer encodeMessage(Object obj) {
        if (obj == null) {
            return null;
        }
        Object objE = JSONObject.wrap(obj);
        if (objE instanceof String) {
            String strQuote = JSONObject.quote((String) objE);
            return Utf8Codec.encode(strQuote);
        }
        String string = objE.toString();
        return Utf8Codec.encode(string);
    }

    @Override
    public ByteBuffer encodeEnvelopeValue(Object obj) {
        JSONArray jSONArrayPut = new JSONArray().put(JSONObject.wrap(obj));
        if (jSONArrayPut == null) {
            return null;
        }
        Object objE = JSONObject.wrap(jSONArrayPut);
        if (objE instanceof String) {
            String strQuote = JSONObject.quote((String) objE);
            return Utf8Codec.encode(strQuote);
        }
        String string = objE.toString();
        return Utf8Codec.encode(string);
    }

    @Override
    public ByteBuffer encodeErrorEnvelope(String str, String str2) {
        JSONArray jSONArrayPut = new JSONArray().put("error").put(JSONObject.wrap(str)).put(JSONObject.NULL).put(JSONObject.wrap(str2));
        if (jSONArrayPut == null) {
            return null;
        }
        Object objE = JSONObject.wrap(jSONArrayPut);
        if (objE instanceof String) {
            String strQuote = JSONObject.quote((String) objE);
            return Utf8Codec.encode(strQuote);
        }
        String string = objE.toString();
        return Utf8Codec.encode(string);
    }

    @Override
    public ByteBuffer encodeEventEnvelope(String str, String str2, Object obj) {
        JSONArray jSONArrayPut = new JSONArray().put(str).put(JSONObject.wrap(str2)).put(JSONObject.wrap(obj));
        if (jSONArrayPut == null) {
            return null;
        }
        Object objE = JSONObject.wrap(jSONArrayPut);
        if (objE instanceof String) {
            String strQuote = JSONObject.quote((String) objE);
            return Utf8Codec.encode(strQuote);
        }
        String string = objE.toString();
        return Utf8Codec.encode(string);
    }

    @Override
    public Object decodeMessage(ByteBuffer byteBuffer) {
        if (byteBuffer == null) {
            return null;
        }
        try {
            String strB = Utf8Codec.decode(byteBuffer);
            JSONTokener jSONTokener = new JSONTokener(strB);
            Object next = jSONTokener.nextValue();
            if (jSONTokener.more()) {
                throw new IllegalArgumentException("Invalid JSON");
            }
            return next;
        } catch (JSONException e) {
            throw new IllegalArgumentException("Invalid JSON", e);
        }
    }

    @Override
    public ByteBuffer encodeMethodCall(MethodCall methodCall) {
        try {
            JSONObject jSONObject = new JSONObject();
            jSONObject.put("method", methodCall.method);
            jSONObject.put("args", JSONObject.wrap(methodCall.arguments));
            Object objE = JSONObject.wrap(jSONObject);
            if (objE instanceof String) {
                String strQuote = JSONObject.quote((String) objE);
                return Utf8Codec.encode(strQuote);
            }
            String string = objE.toString();
            return Utf8Codec.encode(string);
        } catch (JSONException e) {
            throw new IllegalArgumentException("Invalid JSON", e);
        }
    }

    @Override
    public MethodCall decodeMethodCall(ByteBuffer byteBuffer) {
        Object next;
        try {
            if (byteBuffer == null) {
                next = null;
            } else {
                String strB = Utf8Codec.decode(byteBuffer);
                JSONTokener jSONTokener = new JSONTokener(strB);
                next = jSONTokener.nextValue();
                if (jSONTokener.more()) {
                    throw new IllegalArgumentException("Invalid JSON");
                }
            }
            if (next instanceof JSONObject) {
                JSONObject jSONObject = (JSONObject) next;
                Object obj = jSONObject.get("method");
                Object objOpt = jSONObject.opt("args");
                if (objOpt == JSONObject.NULL) {
                    objOpt = null;
                }
                if (obj instanceof String) {
                    return new MethodCall((String) obj, objOpt);
                }
            }
            throw new IllegalArgumentException("Invalid method call: " + next);
        } catch (JSONException e) {
            throw new IllegalArgumentException("Invalid JSON", e);
        }
    }

    @Override
    public Object decodeEnvelope(ByteBuffer byteBuffer) {
        try {
            String strB = Utf8Codec.decode(byteBuffer);
            JSONTokener jSONTokener = new JSONTokener(strB);
            Object next = jSONTokener.nextValue();
            if (jSONTokener.more()) {
                throw new IllegalArgumentException("Invalid JSON");
            }
            if (next instanceof JSONArray) {
                JSONArray jSONArray = (JSONArray) next;
                if (jSONArray.length() == 1) {
                    Object objOpt = jSONArray.opt(0);
                    if (objOpt == JSONObject.NULL) {
                        return null;
                    }
                    return objOpt;
                }
                if (jSONArray.length() == 3) {
                    Object obj = jSONArray.get(0);
                    Object objOpt2 = jSONArray.opt(1);
                    if (objOpt2 == JSONObject.NULL) {
                        objOpt2 = null;
                    }
                    Object objOpt3 = jSONArray.opt(2);
                    Object objValueOf = objOpt3 != JSONObject.NULL ? objOpt3 : null;
                    if ((obj instanceof String) && (objOpt2 == null || (objOpt2 instanceof String))) {
                        throw new EnvelopeException((String) obj, (String) objOpt2, objValueOf);
                    }
                }
            }
            throw new IllegalArgumentException("Invalid envelope: " + next);
        } catch (JSONException e) {
            throw new IllegalArgumentException("Invalid JSON", e);
        }
    }

    @Override
    public void onMethodCall(MethodCall methodCall, MethodResult methodResult) {
        switch (this.kind) {
            case 14:
                methodResult.success(null);
                return;
            case 19:
                break;
            default:
                methodResult.success(null);
                break;
        }
    }

    public void onNodeInfo(AccessibilityNodeInfo accessibilityNodeInfo, NodeInfoHandler nodeInfoHandler) {
    }

    @Override
    public void writeTo(ByteBuffer byteBuffer, ReplySink replySink) {
        Utf8Codec.decode(byteBuffer);
    }

    /**
     * Reverses encodeStringList: Base64-decodes the text and reads one serialized object. Kind 25
     * returns that list as it is; other kinds keep only its String elements, so a list "a", 1, "b"
     * yields "a", "b". A non-List object fails the cast, and checked exceptions leave through
     * sneakyThrow.
     */
    public List decodeStringList(String str) {
        try {
            switch (this.kind) {
                case 25:
                    byte[] bArrDecode = Base64.decode(str, Base64.DEFAULT);
                    try {
                        Object next = new ObjectInputStream(new ByteArrayInputStream(bArrDecode)).readObject();
                        next.getClass();
                        return (List) next;
                    } catch (IOException e) {
                        throw new RuntimeException(e);
                    } catch (ClassNotFoundException e2) {
                        throw new RuntimeException(e2);
                    }
                default:
                    byte[] bArrDecode2 = Base64.decode(str, Base64.DEFAULT);
                    Object next2 = new ObjectInputStream(new ByteArrayInputStream(bArrDecode2)).readObject();
                    next2.getClass();
                    List<Object> list = (List) next2;
                    ArrayList arrayList = new ArrayList();
                    for (Object obj : list) {
                        if (obj instanceof String) {
                            arrayList.add(obj);
                        }
                    }
                    return arrayList;
            }
        } catch (Throwable th) {
            throw sneakyThrow(th);
        }
    }

    /**
     * Both branches produce the same text, Java serialization of the list encoded as Base64 with
     * the same flags decodeStringList uses, so output from either round-trips. A null list throws
     * at getClass before anything is written.
     */
    public String encodeStringList(List list) {
        try {
            list.getClass();
            switch (this.kind) {
                case 25:
                    try {
                        ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
                        ObjectOutputStream objectOutputStream = new ObjectOutputStream(byteArrayOutputStream);
                        objectOutputStream.writeObject(list);
                        objectOutputStream.flush();
                        String strEncodeToString = Base64.encodeToString(byteArrayOutputStream.toByteArray(), Base64.DEFAULT);
                        return strEncodeToString;
                    } catch (IOException e) {
                        throw new RuntimeException(e);
                    }
                default:
                    ByteArrayOutputStream byteArrayOutputStream2 = new ByteArrayOutputStream();
                    ObjectOutputStream objectOutputStream2 = new ObjectOutputStream(byteArrayOutputStream2);
                    objectOutputStream2.writeObject(list);
                    objectOutputStream2.flush();
                    String strEncodeToString2 = Base64.encodeToString(byteArrayOutputStream2.toByteArray(), Base64.DEFAULT);
                    return strEncodeToString2;
            }
        } catch (Throwable th) {
            throw sneakyThrow(th);
        }
    }

    public CharSequence getSummary(Preference preference) {
        switch (this.kind) {
            case 21:
                EditTextPreference editTextPreference = (EditTextPreference) preference;
                CharSequence text = editTextPreference.getText();
                return TextUtils.isEmpty(text) ? editTextPreference.mContext.getString(R.string.not_set) : text;
            default:
                ListPreference listPreference = (ListPreference) preference;
                CharSequence entry = listPreference.getEntry();
                return TextUtils.isEmpty(entry) ? listPreference.mContext.getString(R.string.not_set) : entry;
        }
    }

    /**
     * Fixes kind to 20 and registers a separate kind-19 instance as handler of the
     * "flutter/deferredcomponent" channel with StandardCodec, so method calls arriving on that
     * channel reach onMethodCall and get no reply.
     */
    public AlarmCodec(BinaryMessenger binaryMessenger) {
        this.kind = 20;
        AlarmCodec alarmCodec = new AlarmCodec(19, this);
        MethodChannel methodChannel = new MethodChannel(binaryMessenger, "flutter/deferredcomponent", StandardCodec.INSTANCE);
        methodChannel.setHandler(alarmCodec);
    }

    public AlarmCodec(int i, Object owner) {
        this.kind = i;
    }

    // Rethrows a checked exception without declaring it.
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // Type erasure removes the cast at runtime, so the original Throwable is thrown unchanged,
        // while call sites infer T as an unchecked type and declare nothing. The method never
        // returns normally; callers write "throw sneakyThrow(t)" only so the compiler sees the
        // branch end.
        throw (T) thrown;
    }
}
