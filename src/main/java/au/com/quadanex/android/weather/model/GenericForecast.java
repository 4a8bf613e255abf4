/*
 * Lets callers show a daily Forecast and a PointForecast through one set of accessors. wrap checks
 * the runtime type and returns the matching private adapter, which keeps the wrapped object and
 * forwards each call to it. The daily adapter passes icon and temperature calls straight through
 * and shortens the day name. The point adapter prints its UTC time as a local hour and reports its
 * single temperature as both minimum and maximum.
 */
package au.com.quadanex.android.weather.model;

import android.content.Context;

import au.com.garvilor.weatherzonewebservice.model.Forecast;
import au.com.garvilor.weatherzonewebservice.model.PointForecast;

import org.joda.time.DateTimeZone;
import org.joda.time.format.DateTimeFormat;
import org.joda.time.format.DateTimeFormatter;

public abstract class GenericForecast {

    /**
     * A null argument fails both instanceof checks, so it ends in the IllegalArgumentException
     * like any other object that is not a forecast.
     */
    public static GenericForecast wrap(Object forecast) {
        if (forecast instanceof Forecast)
            return new ForecastImpl((Forecast) forecast);
        if (forecast instanceof PointForecast)
            return new PointForecastImpl((PointForecast) forecast);
        throw new IllegalArgumentException("Not a forecast object: " + forecast);
    }

    public abstract String getPeriodName();

    public abstract int getIcon(Context context);

    public abstract int getIcon(Context context, boolean highContrast);

    public abstract Integer getMinTemperature();

    public abstract Integer getMaxTemperature();

    private static final class ForecastImpl extends GenericForecast {

        Forecast wrapped;

        ForecastImpl(Forecast forecast) {
            wrapped = forecast;
        }

        /**
         * Assumes the day name has at least three characters; a shorter one makes substring throw
         * StringIndexOutOfBoundsException.
         */
        @Override
        public String getPeriodName() {
            // Short day names, e.g. Mon, Tue, Wed
            return wrapped.getDayName().substring(0, 3);
        }

        @Override
        public int getIcon(Context context) {
            return wrapped.getIconResource(context);
        }

        @Override
        public int getIcon(Context context, boolean highContrast) {
            return wrapped.getIconResource(context, highContrast);
        }

        @Override
        public Integer getMinTemperature() {
            return wrapped.getMin();
        }

        @Override
        public Integer getMaxTemperature() {
            return wrapped.getMax();
        }
    }

    private static final class PointForecastImpl extends GenericForecast {

        /**
         * Pattern ha prints the hour of the half-day and an AM/PM marker, so 15:00 local time
         * prints as 3PM. The zone is the default one at class load and stays fixed after that.
         */
        static final DateTimeFormatter TIME_FORMATTER = DateTimeFormat.forPattern("ha").withZone(DateTimeZone.getDefault());

        PointForecast wrapped;

        PointForecastImpl(PointForecast forecast) {
            wrapped = forecast;
        }

        @Override
        public String getPeriodName() {
            return wrapped.getUtcTime().toString(TIME_FORMATTER);
        }

        @Override
        public int getIcon(Context context) {
            return wrapped.getSmallIconResource(context, "");
        }

        @Override
        public int getIcon(Context context, boolean highContrast) {
            return wrapped.getSmallIconResource(context, "", highContrast);
        }

        /**
         * A point forecast has one temperature, so min and max return the same value.
         */
        @Override
        public Integer getMinTemperature() {
            return wrapped.getTemperature();
        }

        @Override
        public Integer getMaxTemperature() {
            return wrapped.getTemperature();
        }
    }
}
