/*
 * Wraps Units so that the request JSON nests them under a units key.
 */
package au.com.quadanex.android.weather.network;

public class Settings {

    private Units units;

    public Settings(Units units) {
        this.units = units;
    }

}
