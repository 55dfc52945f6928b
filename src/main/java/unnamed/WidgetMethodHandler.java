package unnamed;

import android.appwidget.AppWidgetManager;
import android.content.ComponentName;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;

import com.solnozo.rivertime.MainActivity;
import com.solnozo.rivertime.RiverTimeWidget;

import java.io.IOException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Arrays;
import java.util.Objects;

public final class WidgetMethodHandler implements pi
{
    // 0 handles the widget channel, any other value the app channel
    public final int handlerId;

    public final MainActivity this$0;

    @Override
    public void j( final d1 call, oi oiVar) throws IOException, NoSuchAlgorithmException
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
                switch (( String) call.d) {
                    case "canPin":
                        oiVar.d(Build.VERSION.SDK_INT >= 26 && appWidgetManagerInstance.isRequestPinAppWidgetSupported() ? true : defaultState != 0);
                        return;
                    case "settingsChanged":
                        mainActivity.sendBroadcast(new Intent(mainActivity, RiverTimeWidget.class).setAction("com.solnozo.rivertime.SETTINGS_CHANGED"));
                        oiVar.d(Integer.valueOf(appWidgetManagerInstance.getAppWidgetIds(name_a).length));
                        return;
                    case "pin":
                        if (Build.VERSION.SDK_INT >= 26 && appWidgetManagerInstance.isRequestPinAppWidgetSupported() && ReceiverRegistrar.x(appWidgetManagerInstance, name_a)) {
                            z = true;
                        } else {
                            z = defaultState != 0;
                        }
                        oiVar.d(Boolean.valueOf(z));
                        return;
                    case "count":
                        oiVar.d(Integer.valueOf(appWidgetManagerInstance.getAppWidgetIds(name_a).length));
                        return;
                }
                break;
            }
            default: {
                int state = MainActivity.DEFAULT_STATE;
                call.getClass();
                switch (( String) call.d) {
                    case "deviceName":
                        String string2 = Build.MANUFACTURER + ' ' + Build.MODEL;
                        int length = string2.length() - 1;
                        int i3 = 0;
                        boolean z2 = false;
                        // trim whitespace from both ends
                        while (i3 <= length) {
                            boolean oVar = CollectionUtils.o(string2.charAt(!z2 ? i3 : length));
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
                        oiVar.d(string2.subSequence(i3, length + 1).toString());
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
                        byte[] bytes = sb.toString().getBytes(g3.a);
                        Objects.requireNonNull(bytes);
                        byte[] digest = instance.digest(bytes);
                        Objects.requireNonNull(digest);
                        String strX = s1.S(digest, "", new c5(2), 30);
                        int length2 = strX.length();
                        int i4 = length2 < 32 ? length2 : 32;
                        String strSubstring = strX.substring(0, i4);

                        oiVar.d(strSubstring);
                        return;
                    case "askNotifications":
                        if (Build.VERSION.SDK_INT >= 33 && mainActivity.checkSelfPermission("android.permission.POST_NOTIFICATIONS") != 0) {
                            mainActivity.requestPermissions(new String[]{"android.permission.POST_NOTIFICATIONS"}, 41);
                        }
                        oiVar.d(true);
                        return;
                    case "openUrl":
                        try {
                            Intent intent = new Intent("android.intent.action.VIEW", Uri.parse((String) call.y("url")));
                            mainActivity.startActivity(intent);
                        } catch (Exception ignored) {
                        }
                        oiVar.d(true);
                        return;
                    case "set":
                        String str = (String) call.y("alarms");
                        if (str == null) {
                            str = "[]";
                        }
                        Boolean bool = (Boolean) call.y("quiet");
                        boolean booleanValue = bool != null ? bool.booleanValue() : false;
                        Boolean bool2 = (Boolean) call.y("licensed");
                        boolean booleanValue2 = bool2 != null ? bool2.booleanValue() : true;
                        Objects.requireNonNull(mainActivity);
                        SharedPreferences.Editor editorEdit = mainActivity.getSharedPreferences("rivertime_alarms", 0).edit();
                        editorEdit.putString("alarms", str);
                        editorEdit.putBoolean("quiet", booleanValue);
                        editorEdit.putBoolean("licensed", booleanValue2);
                        editorEdit.apply();
                        AlarmCodec.scheduleNextAlarm(mainActivity);
                        oiVar.d(true);
                        return;
                    case "test":
                        mainActivity.releasePlayer();
                        String str2 = (String) call.y("label");
                        if (str2 == null) {
                            str2 = "Test alarm";
                        }
                        Integer num = (Integer) call.y("sound");
                        int iIntValue = num != null ? num.intValue() : 0;
                        Boolean bool3 = (Boolean) call.y("silent");
                        if (bool3 == null || !bool3.booleanValue()) {
                            z = false;
                        }
                        AlarmCodec.showAlarmNotification(mainActivity, new AlarmSettings(iIntValue, str2, z));
                        oiVar.d(true);
                        return;
                    case "preview":
                        Integer num2 = (Integer) call.y("sound");
                        int iHash2 = cu.h(num2 != null ? num2.intValue() : 0, 19);
                        mainActivity.releasePlayer();
                        Resources resources = mainActivity.getResources();
                        Object[] objArr = new Object[1];
                        objArr[0] = Integer.valueOf(iHash2);
                        Uri uri = Uri.parse("android.resource://" + mainActivity.getPackageName() + '/' + resources.getIdentifier(String.format("rt_alarm_%02d", Arrays.copyOf(objArr, objArr.length)), "raw", mainActivity.getPackageName()));
                        Objects.requireNonNull(uri);
                        MediaPlayer mediaPlayerCreate = MediaPlayer.create(mainActivity, uri);
                        if (mediaPlayerCreate != null) {
                            mediaPlayerCreate.setOnCompletionListener(new oh(mainActivity));
                            mediaPlayerCreate.start();
                        } else {
                            mediaPlayerCreate = null;
                        }
                        mainActivity.player = mediaPlayerCreate;
                        oiVar.d(true);
                        return;
                }
                break;
            }
        }
        oiVar.b();
    }

    public WidgetMethodHandler(final MainActivity mainActivity,  int i)
    {
        this.handlerId = i;
        this.this$0 = mainActivity;
    }
}
