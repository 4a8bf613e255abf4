package au.com.garvilor.weatherzonewebservice;

import android.text.TextUtils;
import android.util.Pair;

import au.com.garvilor.weatherzonewebservice.model.animator.AnimatorOptions;

import java.math.BigInteger;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.List;

import org.joda.time.DateTime;
import org.joda.time.DateTimeFieldType;
import org.joda.time.DateTimeZone;
import org.joda.time.LocalDate;
import org.joda.time.format.DateTimeFormat;
import org.joda.time.format.DateTimeFormatter;

@SuppressWarnings("JavaDoc")
public class WebServiceParameters {

    /**
     * Parameters for the local weather data from the web service.
     */
    public static ArrayList<Pair<String, String>> getLocalWeatherParameters() {
        return new WebServiceParametersBuilder()
                .addDailyForecasts(7)
                .addDistrictForecasts()
                .addObservations(4)
                .addPartDayForecasts(48)
                .addPollen()
                .addSunTimes()
                .addUV()
                .addWarnings(true)
                .addExtremes()
                .addDailyObs(5)
                .addTides(4)
                .addForecastMoon()
                .addMoon()
                .addAnimator(new AnimatorOptions())
                .build();
    }

    public static ArrayList<Pair<String, String>> getLocationSearchWeatherParameters() {
        return new WebServiceParametersBuilder()
                .addDailyForecasts(1)
                .addObservations(1)
                .addPartDayForecasts(1)
                .build();
    }

    /**
     * Parameters for the radar animator data from the web service.
     */
    public static ArrayList<Pair<String, String>> getRadarAnimatorParameters(AnimatorOptions animatorOptions) {
        return new WebServiceParametersBuilder().addAnimator(animatorOptions).build();
    }

    public static ArrayList<Pair<String, String>> getHistoryParameters() {
        return getHistoryParameters(null);
    }

    public static ArrayList<Pair<String, String>> getHistoryParameters(LocalDate startDate) {

        WebServiceParametersBuilder historyParamsBuilder = new WebServiceParametersBuilder().addHistoricalObs(true);
        if (startDate != null) {
            historyParamsBuilder.addDailyObs(31, startDate);
        } else {
            historyParamsBuilder.addDailyObs(31);
        }
        historyParamsBuilder.addExtremes().addAlmanac();
        return historyParamsBuilder.build();
    }

    public static ArrayList<Pair<String, String>> getMarineParameters() {
        return new WebServiceParametersBuilder()
                .addMarine()
                .addTides(28)
                .addPartDayForecasts(168)
                .addDailyForecasts(7)
                .addForecastMoon()
                .build();
    }

    public static ArrayList<Pair<String, String>> getSynopticParameters() {
        return new WebServiceParametersBuilder().addSynoptic(0, 6).build();
    }

    public static ArrayList<Pair<String, String>> getWarningsParameters() {
        return new WebServiceParametersBuilder().addWarnings(true).build();
    }

    public static ArrayList<Pair<String, String>> getLocalForecastParameters() {
        return new WebServiceParametersBuilder()
                .addDailyForecasts(7)
                .addDistrictForecasts()
                .addPartDayForecasts(48)
                .addPollen()
                .addSunTimes()
                .addUV()
                .build();
    }

    public static ArrayList<Pair<String, String>> getLocalObservationsParameters() {
        return new WebServiceParametersBuilder().addObservations(4).build();
    }

    /**
     * Returns the parameters required to retrieve the latest news items.
     */
    public static List<Pair<String, String>> getNewsParameters() {
        return new WebServiceParametersBuilder().addNews().build();
    }

    public static ArrayList<Pair<String, String>> getSoiParameters() {
        return new WebServiceParametersBuilder().addSoi().build();
    }

    public static ArrayList<Pair<String, String>> getNino34Parameters() {
        return new WebServiceParametersBuilder().addNino34().build();
    }

    /**
     * Derives the request key: an MD5 digest over a number built from the current UTC date
     * followed by the given password, as 32 upper-case hex digits. If MD5 is unavailable,
     * the date number itself is returned.
     */
    public static String getKey(String password) {
        DateTime now = new DateTime(DateTimeZone.UTC);
        String upass = String.valueOf((100 * 3 * now.getMonthOfYear())
                + (10000 * 17 * now.getYearOfCentury())
                + (2 * now.getDayOfMonth()));

        MessageDigest algorithm = null;
        try {
            algorithm = MessageDigest.getInstance("md5");
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        }

        byte[] dateString = upass.getBytes();
        if (algorithm != null) {
            algorithm.update(dateString, 0, dateString.length);
            return String.format("%1$032X", new BigInteger(1, algorithm.digest(password.getBytes())));
        } else {
            return upass;
        }
    }

    /**
     * Returns the pair of parameters required to authenticate a web service request.
     */
    public static List<Pair<String,String>> getAuthenticationParameters() {
        List<Pair<String, String>> results = new ArrayList<>();
        String username = WebServiceAuthentication.getInstance().getUsername();
        String password = WebServiceAuthentication.getInstance().getPassword();
        if (!TextUtils.isEmpty(username) && !TextUtils.isEmpty(password)) {
            results.add(new Pair<>("u", username));
            results.add(new Pair<>("k", getKey(password)));
        } else {
            throw new IllegalStateException("Web service authentication parameters have not been set up");
        }
        return results;
    }

    public static List<Pair<String,String>> getUGCAuthenticationParameters() {
        List<Pair<String, String>> results = new ArrayList<>();
        String password = WebServiceAuthentication.getInstance().getUGCPassword();
        if (!TextUtils.isEmpty(password)) {
            results.add(new Pair<>("k", getKey(password)));
        } else {
            throw new IllegalStateException("Web service authentication parameters have not been set up");
        }
        return results;
    }

    /**
     * Returns the pair of parameters required to specify a station with loc type and code.
     */
    public static List<Pair<String,String>> getLocationParameters(String locationType, String locationCode) {
        List<Pair<String, String>> results = new ArrayList<>();
        results.add(new Pair<>("lt", locationType));
        results.add(new Pair<>("lc", locationCode));
        return results;
    }

    public static List<Pair<String,String>> getLocationParametersForStateNameSearch(String state, String name) {
        List<Pair<String, String>> results = new ArrayList<>();
        results.add(new Pair<>("lt", "aploc"));
        results.add(new Pair<>("ln", name));
        results.add(new Pair<>("state", state));
        results.add(new Pair<>("limit", "1"));
        return results;
    }

    /**
     * Returns the pair of parameters required to specify a station with loc type and codes.
     */
    public static List<Pair<String,String>> getLocationParameters(String locationType, String[] locationCodes) {
        List<Pair<String, String>> results = new ArrayList<>();
        results.add(new Pair<>("lt", locationType));
        StringBuilder builder = new StringBuilder(locationCodes.length * 4);
        for (String code : locationCodes) {
            builder.append(code).append(",");
        }
        results.add(new Pair<>("lc", builder.toString()));
        return results;
    }

    /**
     * Returns the parameters required to specify a location with a latitude and longitude.
     */
    public static List<Pair<String,String>> getLocationParameters(double latitude, double longitude) {
        List<Pair<String, String>> results = new ArrayList<>();
        results.add(new Pair<>("lat", String.valueOf(latitude)));
        results.add(new Pair<>("lon", String.valueOf(longitude)));
        results.add(new Pair<>("lt", "aploc,twcid(cc=-au)"));
        return results;
    }

    /**
     * Generates a web service query representing searching for a location by post code.
     * @param postcode The post code of where we want to search.
     * @return Web service parameters representing the search.
     */
    public static List<Pair<String,String>> getLocationSearchPostcodeParameters(String postcode) {
        List<Pair<String, String>> results = new ArrayList<>();
        results.add(new Pair<>("lt", "aploc"));
        results.add(new Pair<>("pc", postcode));
        results.add(new Pair<>("expand_pc", "1"));
        return results;
    }

    /**
     * Generates a web service query representing searching for a location by name.
     * @param name The name of the location.
     * @return Web service parameters representing the search.
     */
    public static List<Pair<String,String>> getLocationSearchParameters(String name) {
        List<Pair<String, String>> results = new ArrayList<>();
        results.add(new Pair<>("lt", "aploc,twcid(cc=-au)"));
        results.add(new Pair<>("ln", name));
        return results;
    }

    public static List<Pair<String,String>> getUGCParameters(int limit) {
        List<Pair<String, String>> results = new ArrayList<>();
        results.add(new Pair<>("limit", String.valueOf(limit)));
        return results;
    }

    /**
     * Builder for building up webservice calls in a less error-prone manner.
     */
    public static class WebServiceParametersBuilder {

        private final static int ROLLOVER_HOUR = 16;

        private final static DateTimeFormatter DATE_FORMAT = DateTimeFormat.forPattern("yyyy-MM-dd");

        private final ArrayList<Pair<String, String>> mQueryParameters;

        public WebServiceParametersBuilder() {
            this(ROLLOVER_HOUR);
        }

        public WebServiceParametersBuilder(int rollover) {
            mQueryParameters = new ArrayList<>();
            // add a couple of defaults

            // request location details
            mQueryParameters.add(new Pair<>("locdet", "1"));
            // request latitude and longitude
            mQueryParameters.add(new Pair<>("latlon", "1"));
            // rollover hour
            mQueryParameters.add(new Pair<>("rollover", String.valueOf(rollover)));
            // request json in the response
            mQueryParameters.add(new Pair<>("format", "json"));
        }

        /**
         * Add wb
         */
        public WebServiceParametersBuilder addWb() {
            mQueryParameters.add(new Pair<>("wb", "1"));
            return this;
        }

        /**
         * Add Climate Data (climate)
         */
        public WebServiceParametersBuilder addClimateData() {
            mQueryParameters.add(new Pair<>("climate", "1(months=all)"));
            return this;
        }

        /**
         * Add Observations (obs)
         * @param closest The closest to include in the data
         */
        public WebServiceParametersBuilder addObservations(int closest) {
            mQueryParameters.add(new Pair<>("obs", "3(closest="+closest+")"));
            return this;
        }

        /**
         * Add UV
         */
        public WebServiceParametersBuilder addUV() {
            mQueryParameters.add(new Pair<>("uv", "1"));
            return this;
        }

        /**
         * Add Sun Times (fc_sun)
         */
        public WebServiceParametersBuilder addSunTimes() {
            mQueryParameters.add(new Pair<>("fc_sun", "2"));
            return this;
        }

        /**
         * Add Warnings (warn)
         * @param allWarnings Whether to request warnings level 2 rather than level 1.
         */
        public WebServiceParametersBuilder addWarnings(boolean allWarnings) {
            mQueryParameters.add(new Pair<>("warn", allWarnings ? "2" : "1"));
            return this;
        }

        /**
         * Add Daily Forecasts (fc)
         * @param days The number of days for which to return forecasts.
         */
        public WebServiceParametersBuilder addDailyForecasts(int days) {
            mQueryParameters.add(new Pair<>("fc", "3(fdr=1)"));
            mQueryParameters.add(new Pair<>("days", String.valueOf(days)));
            return this;
        }

        /**
         * Add Rain Forecasts (rain_fc)
         */
        public WebServiceParametersBuilder addRainFC() {
            mQueryParameters.add(new Pair<>("rain_fc", "1(source=accesss,days=28,detail=2,temps=1)"));
            return this;
        }

        /**
         * Add District Forecasts(dist_fc)
         */
        public WebServiceParametersBuilder addDistrictForecasts() {
            mQueryParameters.add(new Pair<>("dist_fc", "2"));
            return this;
        }

        /**
         * Add Part Day Forecasts(pdf)
         * @param points The number of points to include in the data.
         */
        public WebServiceParametersBuilder addPartDayForecasts(int points) {
            mQueryParameters.add(new Pair<>("pdf", "twc(period="+points+",point_interval=1,detail=2)"));
            return this;
        }

        /**
         * Add Pollen
         */
        public WebServiceParametersBuilder addPollen() {
            mQueryParameters.add(new Pair<>("pollen", "1"));
            return this;
        }

        /**
         * Add Extremes
         */
        public WebServiceParametersBuilder addExtremes() {
            mQueryParameters.add(new Pair<>("extremes", "1"));
            return this;
        }

        /**
         * Add Days of Daily Observations (dailyobs)
         * @param days The number of days to show daily observations for.
         */
        public WebServiceParametersBuilder addDailyObs(int days) {
            mQueryParameters.add(new Pair<>("dailyobs", String.valueOf(days)));
            return this;
        }

        /**
         * Add daily observations for the whole month the given number of months ago.
         * @param months_ago The amount of months ago to load the daily observations from.
         */
        public WebServiceParametersBuilder addDailyObsForMonth(int months_ago) {
            DateTime start = new DateTime().minusMonths(months_ago).withDayOfMonth(1);
            DateTime end = start.dayOfMonth().withMaximumValue();
            String dateFrom = start.toString(DATE_FORMAT);
            String dateTo = end.toString(DATE_FORMAT);
            mQueryParameters.add(new Pair<>("dailyobs", "1(from="+dateFrom+",to="+dateTo+")"));
            return this;
        }

        /**
         * Add Daily Observations from the first day of the given date's month (dailyobs)
         * @param from A date in the month that the daily observations should be pulled from.
         */
        public WebServiceParametersBuilder addDailyObs(int days, LocalDate from) {
            mQueryParameters.add(new Pair<>("dailyobs", "1(days="+days+",from="+DATE_FORMAT.print(from.withField(DateTimeFieldType.dayOfMonth(), 1))+")"));
            return this;
        }

        /**
         * Add Rain Dates Script (scripts)
         */
        public WebServiceParametersBuilder addRainDatesScript() {
            mQueryParameters.add(new Pair<>("scripts", "1(type=raind,code=comment)"));
            return this;
        }

        /**
         * Add Rain Outlook
         * @param days The rain outlook value.
         * @param sstScript Whether the 12 month rain forecast script should also be requested.
         */
        public WebServiceParametersBuilder addRainOutlook(int days, boolean sstScript) {
            mQueryParameters.add(new Pair<>("rainoutlook", String.valueOf(days)));
            if (sstScript) {
                mQueryParameters.add(new Pair<>("scripts", "1(type=fcast,code=rain_12month_au)"));
            }
            return this;
        }

        /**
         * Add Tides
         * @param limit The number of tides to include in the output.
         */
        public WebServiceParametersBuilder addTides(int limit) {
            mQueryParameters.add(new Pair<>("tides", String.valueOf(limit)));
            mQueryParameters.add(new Pair<>("tideh", "1"));
            return this;
        }

        /**
         * Add Forecast Moon
         */
        public WebServiceParametersBuilder addForecastMoon() {
            mQueryParameters.add(new Pair<>("fc_moon", "1"));
            return this;
        }

        /**
         * Add Moon
         */
        public WebServiceParametersBuilder addMoon() {
            mQueryParameters.add(new Pair<>("moon", "1"));
            return this;
        }

        /**
         * Add Southern Oscillation Index (soi) data
         */
        public WebServiceParametersBuilder addSoi() {
            String start = (new DateTime().minusYears(3)).toString(DATE_FORMAT);
            mQueryParameters.add(new Pair<>("soi", "1(start="+start+",limit=159,interval=weekly)")); // 159 weeks = approx 3 years
            return this;
        }

        /**
         * Add Nino34 (nino34) data
         */
        public WebServiceParametersBuilder addNino34() {
            String start = (new DateTime().minusYears(3)).toString(DATE_FORMAT);
            mQueryParameters.add(new Pair<>("nino34", "1(start="+start+",limit=159,interval=weekly)")); // 159 weeks = approx 3 years
            return this;
        }

        /**
         * Add Radar Animator
         * @param options A set of options detailing how the radar animator should be pulled in.
         */
        public WebServiceParametersBuilder addAnimator(AnimatorOptions options) {
            StringBuilder builder = new StringBuilder("type=radar,sl=1,xsync=1");
            if (options.scope > 0) {
                builder.append(",scope=");
                builder.append(String.valueOf(options.scope));
            } else {
                builder.append(",frames=");
                builder.append(String.valueOf(options.frames));
            }
            if (options.includeLightning) builder.append(",xli=1");
            if (options.includeRainfall) builder.append(",xobf=1");
            if (options.includeWind) builder.append(",xobw=1,xobwop=75");
            if (options.includeSatellite) builder.append(",xsat=1");
            builder.append(",lt=").append(options.zoomLevel).append(",md=").append(options.resolution);
            mQueryParameters.add(new Pair<>("animator", "1(" + builder + ")"));
            // also request satellite images
            mQueryParameters.add(new Pair<>("images","sat"));
            return this;
        }

        /*
         * Add Historical Observations (histobs)
         */
        public WebServiceParametersBuilder addHistoricalObs(boolean ascending) {
            String option = "1";
            if (ascending) {
                option += "(order=asc)";
            }
            mQueryParameters.add(new Pair<>("histobs", option));
            return this;

        }

        /*
         * Add data to fill the almanac (almanac)
         */
        public WebServiceParametersBuilder addAlmanac() {
            mQueryParameters.add(new Pair<>("almanac", "1"));
            return this;
        }

        /**
         * Add synoptic images to the request
         */
        public WebServiceParametersBuilder addSynoptic(int startDay, int endDay) {
            mQueryParameters.add(new Pair<>("images", "syn(days=" + startDay + "-" + endDay + ",size=640x480)"));
            return this;
        }

        /**
         * Add news items (news)
         */
        public WebServiceParametersBuilder addNews() {
            mQueryParameters.add(new Pair<>("news", "2(markup=1,images=1,limit=20)"));
            return this;
        }

        /**
         * Add Marine data (marine)
         */
        public WebServiceParametersBuilder addMarine() {
            mQueryParameters.add(new Pair<>("marine","1"));
            return this;
        }

        /**
         * @return The built query parameters.
         */
        public ArrayList<Pair<String, String>> build() {
            return mQueryParameters;
        }
    }

}
