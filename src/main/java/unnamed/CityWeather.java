/*
 * One widget city: its place, the time zone its clocks follow, and the cached temperature with the
 * time it was fetched.
 */
package unnamed;

public final class CityWeather {
    public final String name;
    public final String country;
    public final double lat;
    public final double lon;
    public String timeZone;
    public Double temp;
    public long fetchedAt;

    public CityWeather(String name, String country, double lat, double lon, String timeZone, Double temp) {
        this.name = name;
        this.country = country;
        this.lat = lat;
        this.lon = lon;
        this.timeZone = timeZone;
        this.temp = temp;
    }
}
