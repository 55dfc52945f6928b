/*
 * Starts the app under Robolectric for a person to try it: launches MainActivity, starts the
 * weather stand-in with rivertime.weather.url pointed at it, then reads standard input, one call a
 * line, "<channel> <JSON method call>", sends each through the activity's messenger and prints the
 * decoded reply. It stands in for the Dart screens and does nothing more.
 */
package com.solnozo.rivertime;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowMediaPlayer;

import unnamed.StandardCodec;
import unnamed.Utf8Codec;
import unnamed.WeatherServer;

@RunWith(RobolectricTestRunner.class)
public final class Start {
    public static void main(String[] args) {
        Result result = JUnitCore.runClasses(Start.class);
        result.getFailures().forEach(failure -> System.err.println(failure.getTrace()));
        System.exit(result.wasSuccessful() ? 0 : 1);
    }

    @Test
    public void run() throws Exception {
        System.setProperty("rivertime.weather.url", WeatherServer.start().url());
        // Every bundled sound plays for a second.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(1000, 0));
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8));
        for (String line; (line = in.readLine()) != null; ) {
            String[] parts = line.trim().split(" ", 2);
            if (parts[0].isEmpty()) continue;
            activity.getBinaryMessenger().send(parts[0], Utf8Codec.encode(parts.length > 1 ? parts[1] : ""),
                reply -> System.out.println(describe(reply)));
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    private static String describe(ByteBuffer reply) {
        if (reply == null) return "not implemented";
        String text = Utf8Codec.decode(reply.duplicate());
        try {
            return String.valueOf(StandardCodec.INSTANCE.decodeEnvelope(reply));
        } catch (RuntimeException e) {
            return "error " + text;
        }
    }
}
