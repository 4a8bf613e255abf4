/*
 * Immutable event holding a web-service Location, which the constructor allows to be null.
 */
package au.com.quadanex.android.weather.event;

import androidx.annotation.Nullable;

import au.com.garvilor.weatherzonewebservice.model.Location;

public final class ResumeEvent {

    public ResumeEvent(@Nullable Location location) {
        this.location = location;
    }

    public final Location location;

}
