/*
 * Home-screen widget provider. It draws widgets through WidgetHelper and decides when cached data
 * must be reloaded. onUpdate and SETTINGS_CHANGED refresh only when the cache is empty or an entry
 * is at least 25 minutes old, while WIDGET_REFRESH always reloads. Loading runs on a new thread
 * that receives the goAsync PendingResult, so the broadcast can finish after onReceive returns.
 * Option changes only redraw from cached state.
 */
package com.solnozo.rivertime;

import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import kotlin.Pair;
import kotlin.collections.MapsKt;

import unnamed.CityWeather;
import unnamed.WidgetHelper;
import unnamed.WidgetLoader;
import unnamed.WidgetState;

/** Home-screen clock widget. */
public final class RiverTimeWidget extends AppWidgetProvider {

    /**
     * Each row holds a city name, a country, latitude and longitude as strings, and an IANA
     * time-zone ID.
     */
    public static final List<String[]> CITIES = Collections.unmodifiableList(Arrays.asList(new String[][]{
        {"Ottawa", "Canada", "45.4215", "-75.6972", "America/Toronto"},
        {"London", "United Kingdom", "51.5072", "-0.1276", "Europe/London"},
        {"Chennai", "India", "13.0827", "80.2707", "Asia/Kolkata"},
        {"Tokyo", "Japan", "35.6762", "139.6503", "Asia/Tokyo"},
    }));
    /**
     * Seven rows of four colour ints each.
     */
    public static final int[][] THEME_COLORS = {
        {-868018, -8600321, -723206, -16051680},
        {-11546136, -6637313, -1378561, -16375502},
        {-12724596, -7347264, -1245195, -16375014},
        {-34142, -3563265, -3851, -14021094},
        {-4745985, -8600321, -790785, -15266002},
        {-1710101, -6511697, -1, -15066080},
        {-24763, -38037, -2324, -14019834},
    };
    public static final Map<String, Integer> faceDrawables;

    static {
        // mapOf builds a LinkedHashMap, which keeps the six faces in the order listed.
        faceDrawables = MapsKt.mapOf(
            new Pair<>("ocean", R.drawable.rt_face_ocean),
            new Pair<>("valley", R.drawable.rt_face_valley),
            new Pair<>("forest", R.drawable.rt_face_forest),
            new Pair<>("mountains", R.drawable.rt_face_mountains),
            new Pair<>("aurora", R.drawable.rt_face_aurora),
            new Pair<>("desert", R.drawable.rt_face_desert));
    }

    @Override
    public final void onUpdate(Context context, AppWidgetManager mgr, int[] ids) {
        WidgetHelper.updateWidgets(context, mgr, ids);
        scheduleRefresh(context, false);
    }

    @Override
    public final void onReceive(Context context, Intent intent) {
        // The superclass dispatches the standard widget broadcasts, such as update, to onUpdate,
        // so only the app's own actions are handled below.
        super.onReceive(context, intent);
        String action = intent.getAction();
        if (action == null) return;
        switch (action) {
            case "com.solnozo.rivertime.WIDGET_REFRESH":
                scheduleRefresh(context, true);
                break;
            case "com.solnozo.rivertime.SETTINGS_CHANGED":
                WidgetHelper.updateAllWidgets(context);
                scheduleRefresh(context, false);
                break;
            default:
                break;
        }
    }

    // Loads fresh data in the background when forced, when nothing is cached, or when the cache is stale.
    public final void scheduleRefresh(Context context, boolean force) {
        WidgetState state = WidgetHelper.loadState(context);
        // Returns early only when not forced, the cache has entries and none is stale.
        if (!force && !state.entries.isEmpty() && !needsFreshCache(state)) return;

        PendingResult pending = goAsync();
        new Thread(new WidgetLoader(context, state, pending)).start();
    }

    // True when any cached entry is at least 25 minutes old.
    private boolean needsFreshCache(WidgetState state) {
        ArrayList entries = state.entries;
        for (int i = 0; i < entries.size(); i++) {
            CityWeather entry = (CityWeather) entries.get(i);
            if (System.currentTimeMillis() - entry.fetchedAt >= 1500000L) return true;
        }
        return false;
    }

    @Override
    public final void onAppWidgetOptionsChanged(Context context, AppWidgetManager mgr, int id, Bundle options) {
        // Redraws just this widget from stored state, without starting a background load.
        WidgetHelper.renderWidget(context, mgr, id, WidgetHelper.loadState(context));
    }

}
