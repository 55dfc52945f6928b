/*
 * Drives the home-screen widget through broadcasts under Robolectric and reads the rendered views
 * from the shadow AppWidgetManager. Before each test it starts a local WeatherServer, points
 * rivertime.weather.url at it and binds widget id 7 to RiverTimeWidget, and it stops the server
 * afterwards. Settings JSON and cached temperatures are written straight into the two preference
 * files the widget reads. Weather loads finish on another thread, so tests poll the drawn rows and
 * count server requests to tell whether a load happened.
 */
package com.solnozo.rivertime;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.appwidget.AppWidgetManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.sun.net.httpserver.HttpServer;

import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import unnamed.CityWeather;
import unnamed.WeatherServer;
import unnamed.WidgetHelper;

@RunWith(RobolectricTestRunner.class)
public class WidgetTest {
    /**
     * Every helper renders and resizes this one id, which is bound in placeWidget.
     */
    private static final int ID = 7;
    private final Application app = RuntimeEnvironment.getApplication();
    private final AppWidgetManager manager = AppWidgetManager.getInstance(app);
    private WeatherServer weather;

    @Before
    public void placeWidget() {
        weather = WeatherServer.start();
        // Set before any broadcast, so every load the widget starts reaches this test's server.
        System.setProperty("rivertime.weather.url", weather.url());
        shadowOf(manager).bindAppWidgetId(ID, new ComponentName(app, RiverTimeWidget.class));
        // Rebuilds the view on each update, so visibility set by an earlier layout cannot carry
        // over into the next assertion.
        shadowOf(manager).setAlwaysRecreateViewsDuringUpdate(true);
    }

    @After
    public void stopWeather() {
        weather.stop();
    }

    private void send(Intent intent) {
        app.sendBroadcast(intent.setComponent(new ComponentName(app, RiverTimeWidget.class)));
        // Idling runs the widget's onReceive on the main looper before returning. Work on other
        // threads is not waited for here.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private void update() {
        send(new Intent(AppWidgetManager.ACTION_APPWIDGET_UPDATE).putExtra(AppWidgetManager.EXTRA_APPWIDGET_IDS, new int[]{ID}));
    }

    private void resize(int minWidth, int maxHeight) {
        Bundle options = new Bundle();
        options.putInt(AppWidgetManager.OPTION_APPWIDGET_MIN_WIDTH, minWidth);
        options.putInt(AppWidgetManager.OPTION_APPWIDGET_MAX_HEIGHT, maxHeight);
        // Stores the options in the manager first, then sends the same bundle with
        // OPTIONS_CHANGED.
        manager.updateAppWidgetOptions(ID, options);
        send(new Intent(AppWidgetManager.ACTION_APPWIDGET_OPTIONS_CHANGED)
            .putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, ID).putExtra(AppWidgetManager.EXTRA_APPWIDGET_OPTIONS, options));
    }

    private View view(int id) {
        return shadowOf(manager).getViewFor(ID).findViewById(id);
    }

    private List<View> rows(int column) {
        List<View> rows = new ArrayList<>();
        ViewGroup col = (ViewGroup) view(column);
        for (int i = 0; i < col.getChildCount(); i++) rows.add(col.getChildAt(i));
        return rows;
    }

    /**
     * Gives the text of one field from each row of a column, top to bottom.
     */
    private List<String> column(int column, int field) {
        List<String> texts = new ArrayList<>();
        for (View row : rows(column)) texts.add(((TextView) row.findViewById(field)).getText().toString());
        return texts;
    }

    private void settings(String json) {
        // The widget reads its settings as JSON under "flutter.settings.v1" in
        // FlutterSharedPreferences.
        app.getSharedPreferences("FlutterSharedPreferences", Context.MODE_PRIVATE).edit().putString("flutter.settings.v1", json).apply();
    }

    // A fresh cached temperature for every built-in city, so drawing starts no load.
    private void cache() throws Exception {
        android.content.SharedPreferences.Editor editor = app.getSharedPreferences("rivertime_widget", Context.MODE_PRIVATE).edit();
        for (String[] city : RiverTimeWidget.CITIES) {
            // Keyed as "lat,lon" (for example "35.6762,139.6503"), with the zone, a temperature of
            // 20 and the current time, so each entry counts as fresh.
            editor.putString(city[2] + "," + city[3], new JSONObject().put("tz", city[4]).put("temp", 20).put("at", System.currentTimeMillis()).toString());
        }
        editor.apply();
    }

    // Waits for the refresh thread to redraw the last row with a temperature.
    private List<String> awaitTemperatures() throws InterruptedException {
        // Polls every 25 ms, up to 200 times (about 5 s), while any row still shows "--".
        for (int i = 0; i < 200 && column(R.id.colA, R.id.temp).toString().contains("--"); i++) Thread.sleep(25);
        return column(R.id.colA, R.id.temp);
    }

    @Test
    public void updateDrawsBuiltInCitiesThenLoadsWeather() throws Exception {
        update();
        assertEquals(Arrays.asList("Ottawa", "London", "Chennai", "Tokyo"), column(R.id.colA, R.id.name));
        List<String> temps = awaitTemperatures();
        assertTrue(temps.get(0).endsWith("7°C") && temps.get(3).endsWith("12°C"));
        // All four cities are loaded with a single request.
        assertEquals(1, weather.requests());
        JSONObject cached = new JSONObject(app.getSharedPreferences("rivertime_widget", Context.MODE_PRIVATE).getString("35.6762,139.6503", null));
        // The cache stores the raw 12.2, while the row shows it rounded as 12°C.
        assertEquals(12.2, cached.getDouble("temp"), 0.001);
    }

    @Test
    public void refreshAlwaysLoadsAndShowsFahrenheit() throws Exception {
        update();
        awaitTemperatures();
        settings("{\"celsius\":false}");
        // WIDGET_REFRESH loads even though the cache is fresh, which makes the request count 2.
        send(new Intent("com.solnozo.rivertime.WIDGET_REFRESH"));
        for (int i = 0; i < 200 && !column(R.id.colA, R.id.temp).get(3).endsWith("°F"); i++) Thread.sleep(25);
        // The same reading that showed 7°C now ends in °F after the settings change.
        assertTrue(column(R.id.colA, R.id.temp).get(0).endsWith("45°F"));
        assertEquals(2, weather.requests());
    }

    @Test
    public void settingsChangedRedrawsWithSavedCities() throws Exception {
        settings("{\"cities\":[{\"name\":\"Oslo\",\"country\":\"Norway\",\"lat\":59.91,\"lon\":10.75,\"off\":3600},"
            + "{\"name\":\"Lima\",\"country\":\"Peru\",\"lat\":-12.05,\"lon\":-77.04,\"off\":-18000,\"temp\":21}]}");
        send(new Intent("com.solnozo.rivertime.SETTINGS_CHANGED"));
        assertEquals(Arrays.asList("Oslo", "Lima"), column(R.id.colA, R.id.name));
        // Lima's saved temp of 21 is drawn at once, before any load finishes.
        assertTrue(column(R.id.colA, R.id.temp).get(1).endsWith("21°C"));
        awaitTemperatures();
        assertEquals(1, weather.requests());
    }

    @Test
    public void optionsChangeRedrawsFromCacheInTwoColumns() throws Exception {
        cache();
        update();
        // At width 320 the four cities split two per column.
        resize(320, 400);
        assertEquals(View.VISIBLE, view(R.id.colB).getVisibility());
        assertEquals(Arrays.asList("Ottawa", "London"), column(R.id.colA, R.id.name));
        assertEquals(Arrays.asList("Chennai", "Tokyo"), column(R.id.colB, R.id.name));
        assertTrue(column(R.id.colB, R.id.temp).get(1).endsWith("20°C"));
        // Fresh cached values mean nothing was requested.
        assertEquals(0, weather.requests());
    }

    @Test
    public void sizeDecidesHeaderColumnsAndShortMode() throws Exception {
        cache();
        update();
        resize(250, 400);
        // At width 250 only one column shows. Height 400 keeps the header and each row's day and
        // t_sub lines.
        assertEquals(View.GONE, view(R.id.colB).getVisibility());
        assertEquals(View.VISIBLE, view(R.id.header).getVisibility());
        assertEquals(View.VISIBLE, rows(R.id.colA).get(0).findViewById(R.id.day).getVisibility());
        assertEquals(View.VISIBLE, rows(R.id.colA).get(0).findViewById(R.id.t_sub).getVisibility());
        // Height 80 switches to short mode, which hides the header, the day and t_sub.
        resize(250, 80);
        assertEquals(View.GONE, view(R.id.header).getVisibility());
        assertEquals(View.GONE, rows(R.id.colA).get(0).findViewById(R.id.day).getVisibility());
        assertEquals(View.GONE, rows(R.id.colA).get(0).findViewById(R.id.t_sub).getVisibility());
    }

    @Test
    public void faceChoosesSceneOrTintedBackground() throws Exception {
        cache();
        settings("{\"face\":\"forest\"}");
        update();
        assertEquals(View.VISIBLE, view(R.id.scene).getVisibility());
        assertEquals(View.GONE, view(R.id.bg).getVisibility());
        // round(0.946 × 255 × 0.56) = round(135.09) = 135.
        assertEquals(Math.round(0.946f * 255 * 0.56f), ((ImageView) view(R.id.shade)).getImageAlpha());
        settings("{\"face\":\"plain\"}");
        update();
        assertEquals(View.GONE, view(R.id.scene).getVisibility());
        assertEquals(255, ((ImageView) view(R.id.bg)).getImageAlpha());
        settings("{}");
        update();
        // With no face set, the background alpha is round(235 × 0.82) = round(192.7) = 193.
        assertEquals(Math.round(235 * 0.82f), ((ImageView) view(R.id.bg)).getImageAlpha());
    }

    @Test
    public void fetchWeatherReadsObjectReplyAndFallsBackToOffset() throws Exception {
        // Port 0 picks a free port. The reply names an unknown zone and carries a null
        // temperature.
        HttpServer odd = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        odd.createContext("/", exchange -> {
            byte[] body = "{\"timezone\":\"Nowhere/Land\",\"utc_offset_seconds\":19800,\"current\":{\"temperature_2m\":null}}"
                .getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(200, body.length);
            exchange.getResponseBody().write(body);
            exchange.close();
        });
        odd.start();
        System.setProperty("rivertime.weather.url", "http://127.0.0.1:" + odd.getAddress().getPort() + "/");
        CityWeather city = new CityWeather("Pune", "India", 18.52, 73.86, "Asia/Kolkata", null);
        // The asserts follow straight after the server is stopped, so fetchWeather has finished
        // loading before it returns.
        WidgetHelper.fetchWeather(app, new ArrayList<>(Arrays.asList(city)));
        odd.stop(0);
        // The unknown zone falls back to the offset: 19800 s is 5.5 h, which gives GMT+05:30.
        assertEquals("GMT+05:30", city.timeZone);
        assertEquals(null, city.temp);
        // The fetch time is stamped even though no temperature came back.
        assertTrue(city.fetchedAt > 0);
    }

    @Test
    public void profileInstallerResultsAreLogged() {
        new WidgetHelper(1).onResult(2, null);
        new WidgetHelper(1).onResult(7, new java.io.IOException("disk"));
        new WidgetHelper(0).onResult(1, null);
        List<ShadowLog.LogItem> logs = ShadowLog.getLogsForTag("ProfileInstaller");
        // Three results give only two log lines: the helper built with 0 logs nothing.
        assertEquals(2, logs.size());
        assertEquals("RESULT_ALREADY_INSTALLED", logs.get(0).msg);
        assertEquals("RESULT_IO_EXCEPTION", logs.get(1).msg);
        assertEquals("disk", logs.get(1).throwable.getMessage());
    }
}
