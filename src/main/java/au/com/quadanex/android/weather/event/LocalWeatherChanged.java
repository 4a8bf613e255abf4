/*
 * Immutable event carrying one LocalWeather value, set once by its constructor.
 */
package au.com.quadanex.android.weather.event;

import au.com.garvilor.weatherzonewebservice.model.LocalWeather;

public final class LocalWeatherChanged {

    public LocalWeatherChanged(LocalWeather localWeather) {
        this.localWeather = localWeather;
    }

    public final LocalWeather localWeather;

}
