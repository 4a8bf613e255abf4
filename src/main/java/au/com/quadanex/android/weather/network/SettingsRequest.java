/*
 * Unit-preference body: the three unit strings, nested as settings.units, alongside the user and
 * device fields.
 */
package au.com.quadanex.android.weather.network;

public final class SettingsRequest extends BaseSubscriptionRequest {

    private Settings settings;

    public SettingsRequest(String temperature, String precipitation, String wind) {
        this.settings = new Settings(new Units(temperature, precipitation, wind));
    }

}
