/*
 * Per-widget display choices: background, forecast kind, location source, an optional custom
 * location and look-and-feel. They are passed between components as a Parcelable. writeToParcel
 * and the Parcel constructor handle the five fields in the same order, and that order must stay in
 * step or values land in the wrong fields. The int options are plain values 1–8 in pairs by group,
 * and the setters store any int without checking that it belongs to its group.
 */
package au.com.quadanex.android.weather.preference;

import android.os.Parcel;
import android.os.Parcelable;

import au.com.garvilor.weatherzonewebservice.model.Location;

public final class WidgetSettings implements Parcelable {

    /**
     * Used by the Parcelable machinery to rebuild instances through the Parcel constructor.
     */
    public static final Creator<WidgetSettings> CREATOR =
            new Creator<WidgetSettings>() {
                @Override
                public WidgetSettings createFromParcel(Parcel parcel) {
                    return new WidgetSettings(parcel);
                }

                @Override
                public WidgetSettings[] newArray(int size) {
                    return new WidgetSettings[size];
                }
            };

    public static final int BACKGROUND_LIGHT = 1;
    public static final int BACKGROUND_DARK = 2;
    public static final int FORECAST_DAILY = 3;
    public static final int FORECAST_HOURLY = 4;
    public static final int LOCATION_CUSTOM = 5;
    public static final int LOCATION_CURRENT = 6;
    public static final int LOOK_AND_FEEL_DATE = 7;
    public static final int LOOK_AND_FEEL_MIN = 8;

    /**
     * Defaults kept by the no-argument constructor: light background, daily forecast, custom
     * location with none chosen yet, and date look-and-feel.
     */
    int backgroundOption = BACKGROUND_LIGHT;
    int forecastOption = FORECAST_DAILY;
    int locationOption = LOCATION_CUSTOM;
    Location customLocation;
    int lookAndFeelOption = LOOK_AND_FEEL_DATE;

    WidgetSettings() {
    }

    protected WidgetSettings(Parcel in) {
        backgroundOption = in.readInt();
        forecastOption = in.readInt();
        locationOption = in.readInt();
        // customLocation may be null: writeParcelable records a null marker and readParcelable
        // returns null for it.
        customLocation = in.readParcelable(Location.class.getClassLoader());
        lookAndFeelOption = in.readInt();
    }

    public int getBackgroundOption() {
        return backgroundOption;
    }

    public void setBackgroundOption(int backgroundOption) {
        this.backgroundOption = backgroundOption;
    }

    public int getForecastOption() {
        return forecastOption;
    }

    public void setForecastOption(int forecastOption) {
        this.forecastOption = forecastOption;
    }

    public int getLocationOption() {
        return locationOption;
    }

    public void setLocationOption(int locationOption) {
        this.locationOption = locationOption;
    }

    public Location getCustomLocation() {
        return customLocation;
    }

    public void setCustomLocation(Location customLocation) {
        this.customLocation = customLocation;
    }

    public int getLookAndFeelOption() {
        return lookAndFeelOption;
    }

    public void setLookAndFeelOption(int lookAndFeelOption) {
        this.lookAndFeelOption = lookAndFeelOption;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        parcel.writeInt(backgroundOption);
        parcel.writeInt(forecastOption);
        parcel.writeInt(locationOption);
        parcel.writeParcelable(customLocation, flags);
        parcel.writeInt(lookAndFeelOption);
    }
}
