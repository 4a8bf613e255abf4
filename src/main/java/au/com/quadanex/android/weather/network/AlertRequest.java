/*
 * Builds the body for alert management calls: an alert type, an on/off status and a string map of
 * settings. Builder collects settings under fixed keys, formats thresholds to two decimals and
 * times as UTC HHmm, and build hands its fields to the private constructor.
 */
package au.com.quadanex.android.weather.network;

import androidx.collection.ArrayMap;

import au.com.garvilor.weatherzonewebservice.model.Location;

import java.util.Locale;
import java.util.Map;

import org.joda.time.DateTimeZone;
import org.joda.time.LocalTime;
import org.joda.time.format.DateTimeFormat;
import org.joda.time.format.DateTimeFormatter;

public final class AlertRequest extends ApiRequest {

    /**
     * Values for the alertType passed to Builder.
     */
    public static final String TYPE_WARNING = "WARNING";
    public static final String TYPE_DAILY_FORECAST = "DAILY_FORECAST";
    public static final String TYPE_DAILY_FORECAST_TODAY = "DAILY_FORECAST_TODAY";
    public static final String TYPE_DAILY_FORECAST_TOMORROW = "DAILY_FORECAST_TOMORROW";
    public static final String TYPE_RAINFALL_GT_FORECAST = "RAINFALL_GT_FORECAST";
    public static final String TYPE_WIND_GT_FORECAST = "WIND_GT_FORECAST";
    public static final String TYPE_FROST_RISK_FORECAST = "FROST_RISK_FORECAST";
    public static final String TYPE_MAX_TEMP_ABOVE_AVERAGE = "MAX_TEMP_ABOVE_AVERAGE";
    public static final String TYPE_MAX_TEMP_BELOW_AVERAGE = "MAX_TEMP_BELOW_AVERAGE";
    public static final String TYPE_HIGH_HUMIDITY_FORECAST = "HIGH_HUMIDITY_FORECAST";
    public static final String TYPE_LOW_HUMIDITY_FORECAST = "LOW_HUMIDITY_FORECAST";

    private static final DateTimeFormatter TIME_FORMATTER = DateTimeFormat.forPattern("HHmm").withZone(DateTimeZone.UTC);

    private final String alertType;
    private final Map<String, String> settings;
    private final boolean status;

    /**
     * The settings map is shared with the builder, not copied, so settings added after build also
     * show up in the built request.
     */
    private AlertRequest(Builder builder) {
        this.alertType = builder.alertType;
        this.settings = builder.settings;
        this.status = builder.status;
    }

    public static final class Builder {

        final String alertType;
        final Map<String, String> settings;
        /**
         * Stays false until setStatus is called.
         */
        boolean status;

        public Builder(String alertType) {
            this.alertType = alertType;
            this.settings = new ArrayMap<>(4);
        }

        public AlertRequest build() {
            return new AlertRequest(this);
        }

        public Builder setStatus(boolean status) {
            this.status = status;
            return this;
        }

        public Builder setLocation(Location location) {
            settings.put("loc_type", location.getType());
            settings.put("loc_code", location.getCode());
            return this;
        }

        /**
         * The US locale keeps a dot as the decimal separator on any device, so 7.5 becomes "7.50".
         */
        public Builder setThreshold(double value) {
            settings.put("threshold", String.format(Locale.US, "%.2f", value));
            return this;
        }

        public Builder setIssueTime(LocalTime time) {
            settings.put("issue_time_utc", getTimeString(time));
            return this;
        }

        public Builder setIssueTimeMorning(LocalTime time) {
            settings.put("issue_time_morning_utc", getTimeString(time));
            return this;
        }

        public Builder setIssueTimeEvening(LocalTime time) {
            settings.put("issue_time_evening_utc", getTimeString(time));
            return this;
        }

        /**
         * Puts the time on today's date in the default zone and prints that instant in UTC: with
         * the default zone at UTC+10, 07:00 prints as 2100. The offset used is today's, so it
         * follows daylight saving changes.
         */
        private static String getTimeString(LocalTime utcTime) {
            return utcTime.toDateTimeToday().toString(TIME_FORMATTER);
        }
    }
}
