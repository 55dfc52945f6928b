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
import java.util.Arrays;
import java.util.Objects;

import kotlin.collections.ArraysKt;
import kotlin.ranges.RangesKt;

public final class WidgetMethodHandler implements MethodChannelC
{
    // 0 handles the widget channel, any other value the app channel
    public final int handlerId;

    public final MainActivity this$0;

    @Override
    public void onMethodCall( final MethodCall call, MethodResult oiVar) throws IOException, NoSuchAlgorithmException
    {
        final int i = this.handlerId;
        int defaultState = 0;
        boolean z = true;
        final MainActivity mainActivity = this.this$0;
        switch (i) {
            case 0: {
                int state = MainActivity.DEFAULT_STATE;
                call.getClass();
                final ComponentName name_a = new ComponentName(mainActivity, RiverTimeWidget.class);
                AppWidgetManager appWidgetManagerInstance = AppWidgetManager.getInstance(mainActivity);
                switch (call.method) {
                    case "canPin":
                        oiVar.success(Build.VERSION.SDK_INT >= Build.VERSION_CODES.O && appWidgetManagerInstance.isRequestPinAppWidgetSupported() ? true : defaultState != 0);
                        return;
                    case "settingsChanged":
                        mainActivity.sendBroadcast(new Intent(mainActivity, RiverTimeWidget.class).setAction("com.solnozo.rivertime.SETTINGS_CHANGED"));
                        oiVar.success(Integer.valueOf(appWidgetManagerInstance.getAppWidgetIds(name_a).length));
                        return;
                    case "pin":
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O && appWidgetManagerInstance.isRequestPinAppWidgetSupported() && appWidgetManagerInstance.requestPinAppWidget(name_a, null, null)) {
                            z = true;
                        } else {
                            z = defaultState != 0;
                        }
                        oiVar.success(Boolean.valueOf(z));
                        return;
                    case "count":
                        oiVar.success(Integer.valueOf(appWidgetManagerInstance.getAppWidgetIds(name_a).length));
                        return;
                }
                break;
            }
            default: {
                int state = MainActivity.DEFAULT_STATE;
                call.getClass();
                switch (call.method) {
                    case "deviceName":
                        String string2 = Build.MANUFACTURER + ' ' + Build.MODEL;
                        int length = string2.length() - 1;
                        int i3 = 0;
                        boolean z2 = false;
                        // trim whitespace from both ends
                        while (i3 <= length) {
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
                        oiVar.success(string2.subSequence(i3, length + 1).toString());
                        return;
                    case "deviceId":
                        String string = Settings.Secure.getString(mainActivity.getContentResolver(), "android_id");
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
                        String strX = ArraysKt.joinToString(digest, "", "", "", -1, "...", b -> String.format("%02x", b));
                        int length2 = strX.length();
                        int i4 = length2 < 32 ? length2 : 32;
                        String strSubstring = strX.substring(0, i4);

                        oiVar.success(strSubstring);
                        return;
                    case "askNotifications":
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU && mainActivity.checkSelfPermission("android.permission.POST_NOTIFICATIONS") != PackageManager.PERMISSION_GRANTED) {
                            mainActivity.requestPermissions(new String[]{"android.permission.POST_NOTIFICATIONS"}, 41);
                        }
                        oiVar.success(true);
                        return;
                    case "openUrl":
                        try {
                            Intent intent = new Intent("android.intent.action.VIEW", Uri.parse((String) call.argument("url")));
                            mainActivity.startActivity(intent);
                        } catch (Exception ignored) {
                        }
                        oiVar.success(true);
                        return;
                    case "set":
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
                        editorEdit.apply();
                        AlarmCodec.scheduleNextAlarm(mainActivity);
                        oiVar.success(true);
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
                        oiVar.success(true);
                        return;
                    case "preview":
                        Integer num2 = (Integer) call.argument("sound");
                        int iHash2 = RangesKt.coerceIn(num2 != null ? num2.intValue() : 0, 0, 19);
                        mainActivity.releasePlayer();
                        Resources resources = mainActivity.getResources();
                        Object[] objArr = new Object[1];
                        objArr[0] = Integer.valueOf(iHash2);
                        Uri uri = Uri.parse("android.resource://" + mainActivity.getPackageName() + '/' + resources.getIdentifier(String.format("rt_alarm_%02d", Arrays.copyOf(objArr, objArr.length)), "raw", mainActivity.getPackageName()));
                        Objects.requireNonNull(uri);
                        MediaPlayer mediaPlayerCreate = MediaPlayer.create(mainActivity, uri);
                        if (mediaPlayerCreate != null) {
                            mediaPlayerCreate.setOnCompletionListener(player -> mainActivity.releasePlayer());
                            mediaPlayerCreate.start();
                        } else {
                            mediaPlayerCreate = null;
                        }
                        mainActivity.player = mediaPlayerCreate;
                        oiVar.success(true);
                        return;
                }
                break;
            }
        }
        oiVar.notImplemented();
    }

    public WidgetMethodHandler(final MainActivity mainActivity,  int i)
    {
        this.handlerId = i;
        this.this$0 = mainActivity;
    }
}
