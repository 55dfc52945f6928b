/*
 * Builds the home-screen clock widget from the Flutter app's saved settings. loadState reads the
 * cities and display options, then overlays each city's zone, temperature and fetch time from the
 * rivertime_widget cache. renderWidget turns that state into RemoteViews for one widget id.
 * updateAllWidgets finds every placed widget, and updateWidgets loads the state once and renders
 * each widget with it. fetchWeather sends one forecast request for all cities, updates the
 * CityWeather objects in place and writes the same cache that loadState reads on the next render.
 * The class also acts as an installer callback that logs profile-installer results unless its kind
 * is 0.
 */
package unnamed;

import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.util.Log;
import android.util.TypedValue;
import android.view.View;
import android.widget.RemoteViews;

import com.solnozo.rivertime.MainActivity;
import com.solnozo.rivertime.R;
import com.solnozo.rivertime.RiverTimeWidget;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.StringWriter;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Locale;
import java.util.Map;
import java.util.TimeZone;

import kotlin.Pair;
import kotlin.collections.CollectionsKt;
import kotlin.collections.MapsKt;
import kotlin.math.MathKt;
import kotlin.ranges.RangesKt;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class WidgetHelper implements InstallerCallback {
    /**
     * With kind 0 both installer callbacks do nothing; any other kind logs.
     */
    public final int kind;

    public WidgetHelper(int kind) {
        this.kind = kind;
    }

    public static WidgetState loadState(Context context) {
        try {
            SharedPreferences flutterPrefs = context.getSharedPreferences("FlutterSharedPreferences", Context.MODE_PRIVATE);
            SharedPreferences widgetPrefs = context.getSharedPreferences("rivertime_widget", Context.MODE_PRIVATE);

            // Settings saved by the Flutter app
            JSONObject settings = null;
            try {
                // Missing or unparsable settings leave settings null, which sends every later read
                // to its built-in default.
                String json = flutterPrefs.getString("flutter.settings.v1", null);
                if (json != null) settings = new JSONObject(json);
            } catch (Exception ignored) {}

            ArrayList<CityWeather> cities = new ArrayList<>();
            JSONArray cityArray = (settings != null) ? settings.optJSONArray("cities") : null;

            if (cityArray != null) {
                // At most ten cities are read from saved settings; the built-in list has no cap
                // here.
                int count = Math.min(cityArray.length(), 10);
                for (int i = 0; i < count; i++) {
                    JSONObject cityJson = cityArray.getJSONObject(i);
                    // A missing or JSON-null temp stays null, so its row shows "--°" rather than
                    // 0.
                    Double temp = cityJson.isNull("temp") ? null : cityJson.optDouble("temp");
                    String name = cityJson.optString("name");
                    String country = cityJson.optString("country");
                    // lat and lon are required: a missing one throws JSONException, which leaves
                    // through sneakyThrow unchecked.
                    double lat = cityJson.getDouble("lat");
                    double lon = cityJson.getDouble("lon");
                    // The saved offset is in seconds and becomes a fixed "GMT+hh:mm" zone until a
                    // cache entry supplies another.
                    String zone = formatOffset(cityJson.optInt("off", 0));
                    cities.add(new CityWeather(name, country, lat, lon, zone, temp));
                }
            } else {
                // No saved settings: fall back to the built-in city list
                for (String[] row : RiverTimeWidget.CITIES) {
                    String name = row[0], country = row[1];
                    double lat = Double.parseDouble(row[2]);
                    double lon = Double.parseDouble(row[3]);
                    String zone = row[4];
                    cities.add(new CityWeather(name, country, lat, lon, zone, null));
                }
            }

            // Apply cached time zones and temperatures
            for (CityWeather c : cities) {
                // The key rounds coordinates to four decimals in US locale, for example
                // "51.5074,-0.1278", which matches the key fetchWeather writes.
                String key = String.format(Locale.US, "%.4f,%.4f", c.lat, c.lon);
                String cached = widgetPrefs.getString(key, null);
                if (cached != null) {
                    JSONObject cachedJson = null;
                    // A corrupt cache entry is skipped, and the city keeps its values from
                    // settings.
                    try { cachedJson = new JSONObject(cached); } catch (Exception ignored) {}
                    if (cachedJson == null) continue;

                    // An entry without tz keeps the current zone.
                    String tz = cachedJson.optString("tz", c.timeZone);
                    c.timeZone = tz;
                    // Preserve nullable temp
                    if (!cachedJson.isNull("temp")) c.temp = cachedJson.optDouble("temp");
                    // An entry without at reads as 0.
                    c.fetchedAt = cachedJson.optLong("at", 0L);
                }
            }

            // Display settings
            String format = (settings != null) ? settings.optString("format", "both") : "both";
            if (format == null) format = "both";
            int theme = (settings != null) ? settings.optInt("theme", 0) : 0;

            // The theme picks the palette row, so it is clamped to 0..6.
            int themeIndex = RangesKt.coerceIn(theme, 0, 6);
            // Font scale is kept within 0.6..2.0 and opacity within 0.3..1.0. For example, a saved
            // font of 3 becomes 2.0.
            float fs = RangesKt.coerceIn((float) (settings != null ? settings.optDouble("font", 1.0) : 1.0), 0.6f, 2.0f);
            float opacity = RangesKt.coerceIn((float) (settings != null ? settings.optDouble("opacity", 0.82) : 0.82), 0.3f, 1.0f);
            boolean celsius = (settings != null ? settings.optBoolean("celsius", true) : true);
            String face = (settings != null) ? settings.optString("face", "glass") : "glass";
            if (face == null) face = "glass";

            return new WidgetState(cities, format, themeIndex, fs, opacity, celsius, face);
        } catch (JSONException e) {
            // The JSONException here comes from the required city fields; it is rethrown
            // unchecked, so callers see it without a throws clause.
            throw sneakyThrow(e);
        }
    }

    public static void renderWidget(Context context, AppWidgetManager manager, int widgetId, WidgetState state) {
        final int[][] palettes = RiverTimeWidget.THEME_COLORS;
        final int[] pal = palettes[state.theme];
        final float fontScale = state.fontScale;
        final float opacity = state.opacity;
        final boolean celsius = state.celsius;
        final String format = state.format;
        final ArrayList<CityWeather> cities = state.entries;
        final String face = state.face;

        // Decide columns/rows from the widget size
        Bundle options = manager.getAppWidgetOptions(widgetId);
        // These are the launcher's reported bounds in dp; the minimum width and maximum height
        // serve as the space to fit.
        int minW = options.getInt(AppWidgetManager.OPTION_APPWIDGET_MIN_WIDTH, 250);
        int maxH = options.getInt(AppWidgetManager.OPTION_APPWIDGET_MAX_HEIGHT, 180);

        // Non-positive sizes fall back to the defaults
        if (minW <= 0) minW = 250;
        if (maxH <= 0) maxH = 180;

        // Two columns are used only when the widget is at least 300 wide and has four or more
        // cities. For example, 5 cities in two columns need ceil(5 / 2) = 3 rows.
        int numCols = (minW >= 300 && cities.size() >= 4) ? 2 : 1;
        int rows = (int) Math.ceil((double) cities.size() / numCols);
        rows = Math.max(1, rows);

        final boolean hasHeader = maxH >= 96;
        // Padding is 8 at top and bottom; the header takes 22 when the height allows it.
        final float padDp = 8f * 2;
        final float headerDp = hasHeader ? 22f : 0f;
        final float availH = (maxH - padDp - headerDp);
        // Column width removes 20 of side padding and 10 for each gap between columns. For
        // example, width 320 with two columns gives (320 - 20 - 10) / 2 = 145.
        final float availW = (minW - 20f - (numCols - 1) * 10f) / numCols;

        // Choose a text scale that fits both height and width
        boolean two = format.equals("both");
        float scaleDown = 1.35f * fontScale;
        boolean shortMode = false;

        // Lowers the scale in steps of 0.05 from 1.35 times the font scale. It stops once all rows
        // fit the height and a column holds 70 plus 58 per unit of scale, or once the scale
        // reaches 0.55. For example, height 180 with a header leaves 142; three "both" rows need
        // (6 + 43s) * 3 <= 142, so the scale stops near 0.95.
        while (scaleDown > 0.55f && (measureTextHeight(two, scaleDown, false) * rows > availH
                || !(availW >= scaleDown * 70f + scaleDown * 58f))) scaleDown -= 0.05f;

        float textBlockH = measureTextHeight(two, scaleDown, false) * rows;
        // If even the smallest scale is too tall, the day line is dropped to shorten each row. The
        // search then restarts from the plain font scale and can go down to 0.5; short mode is set
        // whether or not this second search fits.
        if (textBlockH > availH) {
            // Still too tall: hide the day line and retry from the base scale
            scaleDown = fontScale;
            while (scaleDown > 0.5f && (measureTextHeight(two, scaleDown, true) * rows > availH
                    || !(availW >= scaleDown * 70f + scaleDown * 58f))) scaleDown -= 0.05f;
            shortMode = true;
        }

        // Inflate, set background/scene
        RemoteViews root = new RemoteViews(context.getPackageName(), R.layout.rivertime_widget);
        // Palette slots as used here: 0 is the day accent, 1 the night accent, 2 the text colour
        // and 3 the background tint.
        root.setInt(R.id.bg, "setColorFilter", pal[3]);

        // A face with a scene drawable shows that image under a black shade; any other face shows
        // the tinted plain background instead.
        Integer scene = RiverTimeWidget.faceDrawables.get(face);
        if (scene != null) {
            root.setViewVisibility(R.id.bg, View.GONE);
            root.setViewVisibility(R.id.scene, View.VISIBLE);
            root.setImageViewResource(R.id.scene, scene);

            root.setViewVisibility(R.id.shade, View.VISIBLE);
            root.setInt(R.id.shade, "setColorFilter", Color.BLACK);

            // Per-scene shade strength
            final Map<String, Float> shadeBase = MapsKt.mapOf(
                    new Pair<>("valley", 0.62f),
                    new Pair<>("desert", 0.58f),
                    new Pair<>("forest", 0.56f),
                    new Pair<>("ocean", 0.50f),
                    new Pair<>("mountains", 0.40f),
                    new Pair<>("aurora", 0.34f)
            );
            Float shadeA0 = shadeBase.get(face);
            // Faces missing from the table fall back to a base of 0.40.
            float aBase = (shadeA0 != null ? shadeA0 : 0.40f);
            // The shade darkens as opacity rises: alpha = (0.3 * opacity + 0.7) * 255 * base. For
            // example, ocean (0.50) at opacity 0.82 gives round(0.946 * 127.5) = 121.
            int sceneA = MathKt.roundToInt((0.3f * opacity + 0.7f) * (255f * aBase));
            root.setInt(R.id.shade, "setImageAlpha", sceneA);
        } else {
            root.setViewVisibility(R.id.bg, View.VISIBLE);
            root.setViewVisibility(R.id.scene, View.GONE);
            root.setViewVisibility(R.id.shade, View.GONE);

            // "plain" ignores opacity and is fully opaque; other faces scale 235 by opacity, so
            // 0.82 gives 193.
            if (face.equals("plain")) {
                root.setInt(R.id.bg, "setImageAlpha", 255);
            } else {
                int alpha = MathKt.roundToInt(235f * opacity);
                root.setInt(R.id.bg, "setImageAlpha", alpha);
            }
        }

        // Header
        root.setViewVisibility(R.id.header, hasHeader ? View.VISIBLE : View.GONE);
        root.setTextColor(R.id.title, pal[2]);
        // Subtitle and day text use the text colour at 62% alpha: round(0.62 * 255) = 158.
        int subColor = Color.argb(RangesKt.coerceIn(MathKt.roundToInt((0.62f) * 255f), 0, 255),
                Color.red(pal[2]), Color.green(pal[2]), Color.blue(pal[2]));
        root.setTextColor(R.id.subtitle, subColor);
        // On narrow widgets INVISIBLE still keeps the subtitle's space in the header layout,
        // unlike GONE.
        root.setViewVisibility(R.id.subtitle, minW >= 230 ? View.VISIBLE : View.INVISIBLE);
        float refAlpha = 229.5f;
        // The refresh control uses the day accent at alpha round(229.5) = 230.
        root.setTextColor(R.id.refresh, Color.argb(RangesKt.coerceIn(MathKt.roundToInt(refAlpha), 0, 255), Color.red(pal[0]), Color.green(pal[0]), Color.blue(pal[0])));

        // Fill the city rows
        root.removeAllViews(R.id.colA);
        root.removeAllViews(R.id.colB);
        // Column B is hidden in one-column layouts, so every row added below goes to column A.
        root.setViewVisibility(R.id.colB, (numCols == 2) ? View.VISIBLE : View.GONE);

        int index = 0;
        for (CityWeather c : cities) {
            // Day/night accent colour from the city's local hour
            Calendar now = Calendar.getInstance(TimeZone.getTimeZone(c.timeZone));
            int hh = now.get(Calendar.HOUR_OF_DAY);
            // Night runs from 20:00 to 05:59 local time and selects the night accent and the moon
            // symbol.
            boolean night = hh < 6 || hh >= 20;
            int accent = night ? pal[1] : pal[0];

            RemoteViews row = new RemoteViews(context.getPackageName(), R.layout.rivertime_widget_row);

            row.setTextViewText(R.id.name, c.name);
            row.setTextColor(R.id.name, pal[2]);
            row.setTextViewTextSize(R.id.name, TypedValue.COMPLEX_UNIT_DIP, 14f * scaleDown);

            String t;
            if (c.temp != null) {
                double cTemp = c.temp;
                // Fahrenheit is converted before rounding: 21.4°C shows as round(70.52) = 71°F, or
                // as round(21.4) = 21°C in Celsius.
                t = celsius ? (MathKt.roundToInt(cTemp) + "°C") : (MathKt.roundToInt((cTemp * 9.0 / 5.0) + 32.0) + "°F");
            } else {
                t = "--°";
            }
            String emoji = night ? "☾ " : "☀ ";
            row.setTextViewText(R.id.temp, emoji + t);
            row.setTextColor(R.id.temp, accent);
            row.setTextViewTextSize(R.id.temp, TypedValue.COMPLEX_UNIT_DIP, 11.5f * scaleDown);

            // Day line
            row.setTextColor(R.id.day, subColor);
            row.setTextViewTextSize(R.id.day, TypedValue.COMPLEX_UNIT_DIP, 11f * scaleDown);
            row.setViewVisibility(R.id.day, shortMode ? View.GONE : View.VISIBLE);

            // Clocks follow the city's time zone
            String pat = format.equals("12") ? "h:mm" : "HH:mm";
            int[] timeIds = new int[]{R.id.t_main, R.id.t_ampm, R.id.t_sub, R.id.day};
            for (int id : timeIds) {
                // All clock views and the day line follow the city's zone rather than the
                // device's.
                row.setString(id, "setTimeZone", c.timeZone);
            }
            row.setCharSequence(R.id.t_main, "setFormat24Hour", pat);
            row.setCharSequence(R.id.t_main, "setFormat12Hour", pat);

            row.setTextColor(R.id.t_main, pal[2]);
            row.setTextViewTextSize(R.id.t_main, TypedValue.COMPLEX_UNIT_DIP, 24f * scaleDown);

            row.setViewVisibility(R.id.t_ampm, format.equals("12") ? View.VISIBLE : View.GONE);
            row.setTextColor(R.id.t_ampm, accent);
            row.setTextViewTextSize(R.id.t_ampm, TypedValue.COMPLEX_UNIT_DIP, 11f * scaleDown);

            // Secondary time only for "both" and when not crowded
            row.setViewVisibility(R.id.t_sub, (two && !shortMode) ? View.VISIBLE : View.GONE);
            row.setTextColor(R.id.t_sub, accent);
            row.setTextViewTextSize(R.id.t_sub, TypedValue.COMPLEX_UNIT_DIP, 12f * scaleDown);

            // Second column takes the rows past the first column
            int target = (numCols == 2 && index >= rows) ? R.id.colB : R.id.colA;
            root.addView(target, row);

            index++;
        }

        // Click actions
        PendingIntent openApp = PendingIntent.getActivity(
                context, 0,
                new Intent(context, MainActivity.class).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK),
                PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE
        );
        // Tapping the widget background opens the app. Request codes 0 and 1 keep this
        // PendingIntent and the refresh one distinct.
        root.setOnClickPendingIntent(android.R.id.background, openApp);

        PendingIntent refresh = PendingIntent.getBroadcast(
                context, 1,
                new Intent(context, RiverTimeWidget.class).setAction("com.solnozo.rivertime.WIDGET_REFRESH"),
                PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE
        );
        root.setOnClickPendingIntent(R.id.refresh, refresh);

        manager.updateAppWidget(widgetId, root);
    }

    /**
     * Gives the row height in dp for text scale s. At s = 1 it is 49 with both formats, 37 with
     * one, and 35 in short mode.
     */
    public static final float measureTextHeight(boolean two, float s, boolean shortMode) {
        if (shortMode) {
            return 4f + 31f * s; // clock line only
        }
        return 6f + (two ? 43f : 31f) * s; // taller when both time formats are shown
    }

    public static void updateWidgets(Context context, AppWidgetManager manager, int[] widgetIds) {
        // With no widgets nothing is loaded; otherwise state is loaded once and shared by every
        // widget id, so a JSON failure stops all of them.
        if (widgetIds.length == 0) return;
        WidgetState state = loadState(context);
        for(int widgetId : widgetIds) {
            renderWidget(context, manager, widgetId, state);
        }
    }

    public static void updateAllWidgets(Context context) {
        AppWidgetManager manager = AppWidgetManager.getInstance(context);
        int[] widgetIds = manager.getAppWidgetIds(new ComponentName(context, RiverTimeWidget.class));
        updateWidgets(context, manager, widgetIds);
    }

    /**
     * The sign comes from the input, and the hours and minutes from its absolute value; leftover
     * seconds are dropped. For example, -12600 gives GMT-03:30 and 19800 gives GMT+05:30.
     */
    public static String formatOffset(int offSeconds) {
        int absS = Math.abs(offSeconds);
        int h = absS / 3600;
        int m = (absS % 3600) / 60;
        String sign = (offSeconds < 0) ? "-" : "+";
        return String.format(Locale.US, "GMT%s%02d:%02d", sign, h, m);
    }

    public static void fetchWeather(Context context, ArrayList<CityWeather> cities) throws IOException, JSONException {
        if (cities.isEmpty()) return;

        // Coordinates are joined in list order, and the results are matched back to cities by the
        // same index.
        String lats = CollectionsKt.joinToString(cities, ",", "", "", -1, "...", c -> String.valueOf(c.lat));
        String lons = CollectionsKt.joinToString(cities, ",", "", "", -1, "...", c -> String.valueOf(c.lon));

        // The rivertime.weather.url system property can replace the base address; URLEncoder turns
        // the commas into %2C.
        String url = System.getProperty("rivertime.weather.url", "https://api.open-meteo.com/v1/forecast") + "?latitude=" + URLEncoder.encode(lats, "UTF-8")
                + "&longitude=" + URLEncoder.encode(lons, "UTF-8")
                + "&current=temperature_2m&timezone=auto&forecast_days=1";

        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        connection.setConnectTimeout(8000);
        connection.setReadTimeout(8000);
        connection.setRequestProperty("User-Agent", "RiverTime-widget/0.3 (weather-widget.example)");
        try {
            // A status other than 200 leaves both the cities and the cache untouched.
            if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) return;
            String body;
            try (BufferedReader reader = new BufferedReader(
                    new InputStreamReader(connection.getInputStream(), StandardCharsets.UTF_8))) {
                StringWriter sink = new StringWriter();
                char[] buffer = new char[8192];
                int read;
                while ((read = reader.read(buffer)) >= 0) sink.write(buffer, 0, read);
                body = sink.toString();
            }
            // Batch returns an array; singular city returns an object
            JSONArray args = body.trim().startsWith("[") ? new JSONArray(body) : new JSONArray().put(new JSONObject(body));
            SharedPreferences prefs = context.getSharedPreferences("rivertime_widget", Context.MODE_PRIVATE);
            SharedPreferences.Editor editor = prefs.edit();
            long now = System.currentTimeMillis();
            // Only as many results as both lists share are applied; any extra cities keep their
            // previous values.
            for (int i = 0, n = Math.min(args.length(), cities.size()); i < n; i++) {
                JSONObject time = args.getJSONObject(i);
                CityWeather c = cities.get(i);
                // Prefer a known zone name; fall back to the UTC offset
                String tz = time.optString("timezone", "");
                // A zone name is kept only if TimeZone returns the same ID for it, because unknown
                // names map to GMT; otherwise the offset becomes a fixed GMT zone.
                if (tz.length() > 0 && TimeZone.getTimeZone(tz).getID().equals(tz)) {
                    c.timeZone = tz;
                } else {
                    c.timeZone = formatOffset(time.optInt("utc_offset_seconds", 0));
                }
                JSONObject current = time.optJSONObject("current");
                // A null or missing temperature keeps the previous one.
                if (current != null && !current.isNull("temperature_2m")) {
                    c.temp = current.getDouble("temperature_2m");
                }
                c.fetchedAt = now;
                // Written under the same rounded key that loadState reads. A null temp is stored
                // as JSON null, so loadState then keeps the temperature from settings.
                editor.putString(String.format(Locale.US, "%.4f,%.4f", c.lat, c.lon), new JSONObject()
                        .put("tz", c.timeZone)
                        .put("temp", c.temp != null ? (Object) c.temp : JSONObject.NULL)
                        .put("at", now)
                        .toString());
            }
            // apply writes in the background; the CityWeather objects already hold the new values
            // in memory.
            editor.apply();
        } finally {
            // Runs on every exit, including the early return on a bad status and any exception
            // while reading or parsing.
            connection.disconnect();
        }
    }

    private final void noop() {}
    private final void ignore(int code, Object info) {}

    @Override
    public void onDiagnostic() {
        // Kind 0 stays silent; every other kind logs the same diagnostic.
        switch (kind) {
            case 0:
                break;
            default:
                Log.d("ProfileInstaller", "DIAGNOSTIC_PROFILE_IS_COMPRESSED");
                break;
        }
    }

    @Override
    public void onResult(int code, Object data) {
        switch (kind) {
            case 0:
                break;
            default: {
                String message;
                switch (code) {
                    case 1:
                        message = "RESULT_INSTALL_SUCCESS";
                        break;
                    case 2:
                        message = "RESULT_ALREADY_INSTALLED";
                        break;
                    case 3:
                        message = "RESULT_UNSUPPORTED_ART_VERSION";
                        break;
                    case 4:
                        message = "RESULT_NOT_WRITABLE";
                        break;
                    case 5:
                        message = "RESULT_DESIRED_FORMAT_UNSUPPORTED";
                        break;
                    case 6:
                        message = "RESULT_BASELINE_PROFILE_NOT_FOUND";
                        break;
                    case 7:
                        message = "RESULT_IO_EXCEPTION";
                        break;
                    case 8:
                        message = "RESULT_PARSE_EXCEPTION";
                        break;
                    case 10:
                        message = "RESULT_INSTALL_SKIP_FILE_SUCCESS";
                        break;
                    case 11:
                        message = "RESULT_DELETE_SKIP_FILE_SUCCESS";
                        break;
                    default:
                        message = "";
                        break;
                }
                // Error results carry the exception
                if (code != 6 && code != 7 && code != 8) {
                    Log.d("ProfileInstaller", message);
                    break;
                }
                Log.e("ProfileInstaller", message, (Throwable) data);
                break;
            }
        }
    }

    // Rethrows a checked exception without declaring it
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The cast to T is erased, so the original exception is thrown unchanged. The
        // RuntimeException return type lets callers write throw sneakyThrow(e).
        throw (T) thrown;
    }
}
