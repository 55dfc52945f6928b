/*
 * Answers method-channel calls for two channels, chosen by handlerId. Channel 0 uses
 * AppWidgetManager to report whether widgets can be pinned, request a pin, count placed widgets
 * and broadcast a settings change to the widget. The other channel returns a trimmed device name
 * and a hashed device id, asks for the notification permission and opens URLs. It also stores
 * alarm settings and schedules the next alarm, shows a test alarm notification and plays a sound
 * preview. Each known method answers through result and returns; unknown names break out to
 * notImplemented.
 */
package unnamed;

import android.appwidget.AppWidgetManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;

import com.solnozo.rivertime.MainActivity;
import com.solnozo.rivertime.RiverTimeWidget;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Objects;

import kotlin.collections.ArraysKt;
import kotlin.ranges.RangesKt;

public final class WidgetMethodHandler implements MethodChannelC
{
    // 0 handles the widget channel, any other value the app channel
    public final int handlerId;

    public final MainActivity mainActivity;

    @Override
    public void onMethodCall( final MethodCall call, MethodResult result) throws IOException, NoSuchAlgorithmException
    {
        // The test case relies on this start value: z stays true there only when silent is true,
        // while pin sets it both ways.
        boolean z = true;
        switch (handlerId) {
            case 0: {
                final ComponentName provider = new ComponentName(mainActivity, RiverTimeWidget.class);
                AppWidgetManager appWidgetManagerInstance = AppWidgetManager.getInstance(mainActivity);
                switch (call.method) {
                    case "canPin":
                        // Pinning exists only from API 26, and the short-circuit keeps
                        // isRequestPinAppWidgetSupported from being called on older devices.
                        result.success(Build.VERSION.SDK_INT >= Build.VERSION_CODES.O && appWidgetManagerInstance.isRequestPinAppWidgetSupported());
                        return;
                    case "settingsChanged":
                        // The broadcast is explicit to the widget class, and the reply is the
                        // number of widget instances currently placed.
                        mainActivity.sendBroadcast(new Intent(mainActivity, RiverTimeWidget.class).setAction("com.solnozo.rivertime.SETTINGS_CHANGED"));
                        result.success(Integer.valueOf(appWidgetManagerInstance.getAppWidgetIds(provider).length));
                        return;
                    case "pin":
                        // requestPinAppWidget returning true means the system accepted the
                        // request, not that the user finished pinning.
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O && appWidgetManagerInstance.isRequestPinAppWidgetSupported() && appWidgetManagerInstance.requestPinAppWidget(provider, null, null)) {
                            z = true;
                        } else {
                            z = false;
                        }
                        result.success(Boolean.valueOf(z));
                        return;
                    case "count":
                        result.success(Integer.valueOf(appWidgetManagerInstance.getAppWidgetIds(provider).length));
                        return;
                }
                break;
            }
            default: {
                switch (call.method) {
                    case "deviceName":
                        String string2 = Build.MANUFACTURER + ' ' + Build.MODEL;
                        int length = string2.length() - 1;
                        int i3 = 0;
                        boolean z2 = false;
                        // trim whitespace from both ends
                        while (i3 <= length) {
                            // In phase one (z2 false) i3 steps past leading whitespace. Once a
                            // non-space is found, z2 flips and length walks back over trailing
                            // whitespace. For " A B " the result is "A B", and an all-whitespace
                            // name pushes i3 past length and yields an empty string.
                            boolean oVar = Character.isWhitespace(string2.charAt(!z2 ? i3 : length));
                            if (!z2) {
                                if (!oVar) {
                                    z2 = true;
                                } else {
                                    i3++;
                                }
                            } else if (!oVar) {
                                break;
                            } else {
                                length--;
                            }
                        }
                        result.success(string2.subSequence(i3, length + 1).toString());
                        return;
                    case "deviceId":
                        String string = Settings.Secure.getString(mainActivity.getContentResolver(), "android_id");
                        // A missing id is hashed as an empty string, so a value is still returned.
                        if (string == null) {
                            string = "";
                        }
                        MessageDigest instance = MessageDigest.getInstance("SHA-256");
                        StringBuilder sb = new StringBuilder();
                        sb.append("rivertime:");
                        sb.append(string);
                        byte[] bytes = sb.toString().getBytes(StandardCharsets.UTF_8);
                        Objects.requireNonNull(bytes);
                        byte[] digest = instance.digest(bytes);
                        Objects.requireNonNull(digest);
                        // Each digest byte becomes two lowercase hex digits (a byte of -1 gives
                        // "ff"), and the -1 limit joins all 32 bytes into 64 characters.
                        String strX = ArraysKt.joinToString(digest, "", "", "", -1, "...", b -> String.format("%02x", b));
                        int length2 = strX.length();
                        // Only the first 32 hex characters, that is the first 16 digest bytes, are
                        // returned; the min guards against a shorter string.
                        int i4 = length2 < 32 ? length2 : 32;
                        String strSubstring = strX.substring(0, i4);

                        result.success(strSubstring);
                        return;
                    case "askNotifications":
                        // The runtime permission exists only from API 33. The request is
                        // asynchronous, and the reply is true whether or not the user grants it.
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU && mainActivity.checkSelfPermission("android.permission.POST_NOTIFICATIONS") != PackageManager.PERMISSION_GRANTED) {
                            mainActivity.requestPermissions(new String[]{"android.permission.POST_NOTIFICATIONS"}, 41);
                        }
                        result.success(true);
                        return;
                    case "openUrl":
                        // Any exception from parsing the url or starting the activity, such as no
                        // app being able to handle the link, is ignored, and the reply is still
                        // true.
                        try {
                            Intent intent = new Intent("android.intent.action.VIEW", Uri.parse((String) call.argument("url")));
                            mainActivity.startActivity(intent);
                        } catch (Exception ignored) {
                        }
                        result.success(true);
                        return;
                    case "set":
                        // Missing arguments default to an empty list "[]", quiet false and
                        // licensed true.
                        String str = (String) call.argument("alarms");
                        if (str == null) {
                            str = "[]";
                        }
                        Boolean bool = (Boolean) call.argument("quiet");
                        boolean booleanValue = bool != null ? bool.booleanValue() : false;
                        Boolean bool2 = (Boolean) call.argument("licensed");
                        boolean booleanValue2 = bool2 != null ? bool2.booleanValue() : true;
                        Objects.requireNonNull(mainActivity);
                        SharedPreferences.Editor editorEdit = mainActivity.getSharedPreferences("rivertime_alarms", Context.MODE_PRIVATE).edit();
                        editorEdit.putString("alarms", str);
                        editorEdit.putBoolean("quiet", booleanValue);
                        editorEdit.putBoolean("licensed", booleanValue2);
                        // apply updates the in-memory preferences at once and writes them to disk
                        // in the background; the next alarm is scheduled right after.
                        editorEdit.apply();
                        AlarmCodec.scheduleNextAlarm(mainActivity);
                        result.success(true);
                        return;
                    case "test":
                        mainActivity.releasePlayer();
                        String str2 = (String) call.argument("label");
                        if (str2 == null) {
                            str2 = "Test alarm";
                        }
                        Integer num = (Integer) call.argument("sound");
                        int iIntValue = num != null ? num.intValue() : 0;
                        Boolean bool3 = (Boolean) call.argument("silent");
                        if (bool3 == null || !bool3.booleanValue()) {
                            z = false;
                        }
                        AlarmCodec.showAlarmNotification(mainActivity, new AlarmSettings(iIntValue, str2, z));
                        result.success(true);
                        return;
                    case "preview":
                        Integer num2 = (Integer) call.argument("sound");
                        // The sound index is clamped to 0..19, so 25 plays sound 19 and -3 plays
                        // 0. It is then formatted into a name such as rt_alarm_07 for 7.
                        int sound = RangesKt.coerceIn(num2 != null ? num2.intValue() : 0, 0, 19);
                        mainActivity.releasePlayer();
                        Resources resources = mainActivity.getResources();
                        // getIdentifier returns 0 when no raw resource has that name, and
                        // MediaPlayer.create returns null when the URI cannot be played.
                        Uri uri = Uri.parse("android.resource://" + mainActivity.getPackageName() + '/' + resources.getIdentifier(String.format("rt_alarm_%02d", sound), "raw", mainActivity.getPackageName()));
                        Objects.requireNonNull(uri);
                        MediaPlayer mediaPlayerCreate = MediaPlayer.create(mainActivity, uri);
                        if (mediaPlayerCreate != null) {
                            // The listener calls releasePlayer once playback finishes.
                            mediaPlayerCreate.setOnCompletionListener(player -> mainActivity.releasePlayer());
                            mediaPlayerCreate.start();
                        } else {
                            mediaPlayerCreate = null;
                        }
                        // player is left null when creation failed.
                        mainActivity.player = mediaPlayerCreate;
                        result.success(true);
                        return;
                }
                break;
            }
        }
        // Reached only when the method name matched no case of the selected channel.
        result.notImplemented();
    }

    public WidgetMethodHandler(final MainActivity mainActivity,  int i)
    {
        this.handlerId = i;
        this.mainActivity = mainActivity;
    }
}
