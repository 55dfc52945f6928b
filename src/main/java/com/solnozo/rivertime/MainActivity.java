/*
 * Holds an optional MediaPlayer and releases it when the activity is destroyed.
 */
package com.solnozo.rivertime;

import android.media.MediaPlayer;

import unnamed.BaseActivity;
import unnamed.BinaryMessenger;
import unnamed.MethodChannel;
import unnamed.StandardCodec;
import unnamed.WidgetMethodHandler;

/** Main activity; releases its media player when destroyed. */
public final class MainActivity extends BaseActivity {

    public static final int DEFAULT_STATE = 0;

    public MediaPlayer player;

    /**
     * Exceptions from release are ignored and the field is always cleared, so a second call does
     * nothing.
     */
    public final void releasePlayer() {
        try { if (player != null) player.release(); } catch (Exception ignored) {}
        player = null;
    }

    // The Dart screens call the widget channel and the app channel.
    @Override
    public final void configureFlutterEngine(BinaryMessenger messenger) {
        new MethodChannel(messenger, "rivertime/widget", StandardCodec.INSTANCE).setHandler(new WidgetMethodHandler(this, 0));
        new MethodChannel(messenger, "rivertime/app", StandardCodec.INSTANCE).setHandler(new WidgetMethodHandler(this, 1));
    }

    @Override
    public final void onDestroy() {
        releasePlayer();
        super.onDestroy();
    }
}
