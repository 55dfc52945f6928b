/*
 * Builds the alarm screen entirely in code from the launching intent's label, silent and sound
 * extras, and shows it over a dimmed backdrop. It adds a keep-screen-on flag and starts an endless
 * shake animation. It registers a receiver for ALARM_CLOSE broadcasts. The snooze button and both
 * tap handlers get this activity. onDestroy undoes onCreate: it cancels the animator and
 * unregisters the receiver.
 */
package com.solnozo.rivertime;

import android.animation.ObjectAnimator;
import android.app.Activity;
import android.content.IntentFilter;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Build;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import unnamed.ActivityLockHelper;
import unnamed.AlarmCloseReceiver;
import unnamed.AlarmSettings;
import unnamed.DismissClickListener;
import unnamed.ReceiverRegistrar;
import unnamed.SnoozeClickListener;

/**
 * Full-screen alarm screen showing the time, the alarm label and a snooze button.
 */
public final class AlarmActivity extends Activity {

    /**
     * Set in onCreate and cancelled in onDestroy; the null check there covers a destroy that comes
     * before the animator exists.
     */
    public ObjectAnimator animator;

    // Receives ALARM_CLOSE broadcasts while this screen is open.
    public final AlarmCloseReceiver closeReceiver = new AlarmCloseReceiver(this);

    public static final int DEFAULT_OFFSET = 0;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Only API 27 and later go through ActivityLockHelper; older versions get just the
        // keep-screen-on flag below.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O_MR1) {
            ActivityLockHelper.showWhenLocked(this);
            ActivityLockHelper.turnScreenOn(this);
        }
        // Keep the screen on while the alarm is showing.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        // Missing extras fall back to "Alarm", not silent and sound 0, the same defaults
        // AlarmReceiver uses.
        String label = getIntent().getStringExtra("label");
        if (label == null) label = "Alarm";
        boolean silent = getIntent().getBooleanExtra("silent", false);
        int sound = getIntent().getIntExtra("sound", 0);
        // Settings handed on to the snooze button.
        AlarmSettings settings = new AlarmSettings(sound, label, silent);

        int acc = Color.parseColor("#E2C27C");

        // The face card, centred on a dimmed backdrop.
        LinearLayout face = new LinearLayout(this);
        face.setOrientation(LinearLayout.VERTICAL);
        int pad = (int) dpToPx(26);
        face.setPadding(pad, (int) dpToPx(22), pad, (int) dpToPx(22));
        GradientDrawable faceBg = new GradientDrawable(GradientDrawable.Orientation.TL_BR, new int[]{
            Color.parseColor("#013F6A"),
            Color.parseColor("#011F36"),
        });
        faceBg.setCornerRadius(dpToPx(24));
        faceBg.setStroke((int) dpToPx(2), acc);
        face.setBackground(faceBg);
        face.setElevation(dpToPx(12));

        Date now = new Date();
        // The " · silent" suffix appears only when the silent extra is true.
        face.addView(createLabel(this, "RiverTime \u00b7 alarm" + (silent ? " \u00b7 silent" : ""),
            14, acc, true));
        // Both formats use the same Date, so the two readings always agree; Locale.US fixes digits
        // and the AM/PM marker, e.g. "14:05   2:05 PM".
        face.addView(createLabel(this, new SimpleDateFormat("HH:mm", Locale.US).format(now)
            + "   " + new SimpleDateFormat("h:mm a", Locale.US).format(now), 40, Color.WHITE, true));
        face.addView(createLabel(this, label, 24, Color.WHITE, false));
        TextView tip = createLabel(this, "Tap anywhere to stop it.", 13, Color.argb(170, 255, 255, 255), false);
        tip.setPadding(0, (int) dpToPx(4), 0, (int) dpToPx(16));
        face.addView(tip);

        // The only button: snooze.
        Button snooze = new Button(this);
        snooze.setText("Snooze 5 min");
        snooze.setAllCaps(false);
        snooze.setTextColor(Color.WHITE);
        snooze.setTextSize(16);
        GradientDrawable btn = new GradientDrawable();
        btn.setCornerRadius(dpToPx(22));
        btn.setColor(Color.argb(40, 255, 255, 255));
        btn.setStroke((int) dpToPx(1), Color.argb(90, 255, 255, 255));
        snooze.setBackground(btn);
        snooze.setOnClickListener(new SnoozeClickListener(this, settings));
        face.addView(snooze);

        FrameLayout root = new FrameLayout(this);
        root.setBackgroundColor(Color.argb(200, 3, 6, 12));
        // The card is at most 520 dp wide but always keeps 22 dp free on each side; e.g. a 1080 px
        // screen at density 2.75 gives maxW 1080 - 121 = 959, and 520 dp is 1430 px, so width is
        // 959.
        int maxW = getResources().getDisplayMetrics().widthPixels - (int) dpToPx(44);
        int width = Math.min(maxW, (int) dpToPx(520));
        root.addView(face, new FrameLayout.LayoutParams(width,
            FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        root.setFitsSystemWindows(true);

        // Taps on the backdrop and on the face get separate handlers.
        root.setOnClickListener(new DismissClickListener(this, 0));
        face.setOnClickListener(new DismissClickListener(this, 1));

        setContentView(root);

        // Shake the face repeatedly to draw attention.
        animator = ObjectAnimator.ofFloat(face, "translationX", 0, dpToPx(9), -dpToPx(9),
            dpToPx(7), -dpToPx(7), dpToPx(4), -dpToPx(4), 0, 0, 0, 0, 0);
        // The twelve values form eleven equal keyframe steps per 1100 ms cycle. All movement falls
        // in the first seven steps, and the trailing zeros hold the face still, leaving a pause
        // before each repeat. The animation repeats until onDestroy cancels it.
        animator.setDuration(1100);
        animator.setRepeatCount(ObjectAnimator.INFINITE);
        animator.start();

        AlarmCloseReceiver receiver = closeReceiver;
        // API 33 and later register through ReceiverRegistrar. AlarmReceiver's dismiss branch
        // sends this action limited to the app's package, which closes this screen.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            ReceiverRegistrar.registerReceiver(this, receiver,
                new IntentFilter("com.solnozo.rivertime.ALARM_CLOSE"));
        } else {
            registerReceiver(receiver, new IntentFilter("com.solnozo.rivertime.ALARM_CLOSE"));
        }
    }

    /**
     * Converts using the current display density, e.g. 26 dp at density 2.0 gives 52.0. Callers
     * cast to int, which truncates fractions.
     */
    public final float dpToPx(float dp) {
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, getResources().getDisplayMetrics());
    }

    /**
     * Static but takes the activity as the view context; bold keeps the current typeface and only
     * adds the bold style.
     */
    public static final TextView createLabel(AlarmActivity activity, String text, float sp, int color,
                                             boolean bold) {
        TextView tv = new TextView(activity);
        tv.setText(text);
        tv.setTextSize(sp);
        tv.setTextColor(color);
        if (bold) {
            tv.setTypeface(tv.getTypeface(), android.graphics.Typeface.BOLD);
        }
        return tv;
    }

    @Override
    public final void onDestroy() {
        ObjectAnimator anim = animator;
        if (anim != null) anim.cancel();
        try {
            unregisterReceiver(closeReceiver);
        } catch (Exception e) {
            // The receiver may not be registered.
        }
        super.onDestroy();
    }
}
