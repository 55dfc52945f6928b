/*
 * What the widget draws: its cities and the display settings saved by the app.
 */
package unnamed;

import java.util.ArrayList;

/**
 * Every field is final and set once by the constructor, which keeps the caller's list rather than
 * a copy, so WidgetLoader passes this same list to WidgetHelper.fetchWeather on its refresh
 * thread.
 */
public final class WidgetState {
    public final ArrayList<CityWeather> entries;
    public final String format;
    public final int theme;
    public final float fontScale;
    public final float opacity;
    public final boolean celsius;
    public final String face;

    public WidgetState(ArrayList<CityWeather> entries, String format, int theme, float fontScale,
                       float opacity, boolean celsius, String face) {
        this.entries = entries;
        this.format = format;
        this.theme = theme;
        this.fontScale = fontScale;
        this.opacity = opacity;
        this.celsius = celsius;
        this.face = face;
    }
}
