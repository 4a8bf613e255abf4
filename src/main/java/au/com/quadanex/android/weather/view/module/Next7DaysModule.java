/*
 * Shows a seven-day forecast panel made of a row of seven day tabs and a detail area for the
 * selected day. onBind checks the LocalWeather, fills every tab with a short summary, stores the
 * forecast list and then selects the first tab. showDayContent takes the stored list and the
 * shared selectedDay index and fills the detail views with the synopsis, wind, rain, frost risk,
 * UV, fire danger and sun times. onClickDayTab sends a tapped tab through the same path and
 * reports it to analytics. Private helpers turn rating texts and wind speed into tint colours and
 * convert rain ranges to the preferred unit.
 */
package au.com.quadanex.android.weather.view.module;

import android.animation.ObjectAnimator;
import android.content.res.ColorStateList;
import android.graphics.PorterDuff;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.core.view.ViewCompat;
import androidx.interpolator.view.animation.FastOutSlowInInterpolator;

import au.com.quadanex.android.weather.R;
import au.com.quadanex.android.weather.preference.Preferences;
import au.com.quadanex.android.weather.preference.SpeedUnit;
import au.com.quadanex.android.weather.preference.TemperatureUnit;
import au.com.quadanex.android.weather.preference.Unit;
import au.com.quadanex.android.weather.util.AnalyticsHelper;
import au.com.quadanex.android.weather.util.Formatter;
import au.com.quadanex.android.weather.view.SunProgressView;
import au.com.garvilor.weatherzonewebservice.model.Forecast;
import au.com.garvilor.weatherzonewebservice.model.LocalWeather;
import au.com.garvilor.weatherzonewebservice.model.PointForecast;

import butterknife.ButterKnife;

import java.util.List;
import java.util.Locale;

import org.joda.time.DateTime;
import org.joda.time.DateTimeZone;
import org.joda.time.LocalDate;
import org.joda.time.format.DateTimeFormat;
import org.joda.time.format.DateTimeFormatter;

public final class Next7DaysModule extends BaseModule {

    /**
     * "h:mma" gives the hour without a leading zero followed by minutes and the AM/PM marker, in
     * the device's default zone, e.g. 6:05AM.
     */
    private static final DateTimeFormatter TIME_FORMATTER =
            DateTimeFormat.forPattern("h:mma").withZone(DateTimeZone.getDefault());
    private static final DateTimeFormatter MONTH_FORMATTER =
            DateTimeFormat.forPattern("MMMM").withZone(DateTimeZone.getDefault());

    /**
     * Rating texts are compared with String switches, so the forecast's text must match these
     * exactly, including case and the space in "Very High". LOW, MODERATE and HIGH are shared by
     * the frost, UV and fire-danger scales.
     */
    private static final String NIL = "Nil";
    private static final String LOW = "Low";
    private static final String MODERATE = "Moderate";
    private static final String SLIGHT = "Slight";
    private static final String HIGH = "High";
    private static final String SEVERE = "Severe";

    private static final String VERY_HIGH = "Very High";
    private static final String EXTREME = "Extreme";
    private static final String CATASTROPHIC = "Catastrophic";

    /**
     * These view fields are filled by ButterKnife.bind in the constructor and are package-private
     * so the binding can assign them.
     */
    TextView locationName;

    ViewGroup tabContainer;

    TextView day;

    TextView dayMonth;

    TextView synopsis;

    TextView wind9am;

    TextView wind3pm;

    ImageView windIcon;

    TextView rainAmount;

    ImageView frostRiskIcon;

    TextView frostRisk;

    TextView uvIndexLabel;

    ImageView uvIndexIcon;

    TextView uvIndex;

    TextView fireDangerLabel;

    ImageView fireDangerIcon;

    TextView fireDanger;

    SunProgressView sunProgressView;

    TextView sunrise;

    TextView sunset;

    TextView firstLight;

    TextView lastLight;

    private final Formatter formatter;

    private final Preferences preferences;

    private final ObjectAnimator sunAnimator;

    /**
     * Index of the tab whose detail is shown. It starts at 0 and serves both to deselect the old
     * tab and to pick the forecast for the new one.
     */
    private int selectedDay;
    /**
     * Forecasts from the last accepted onBind. It stays null until then, and while it is null
     * showDayContent does nothing.
     */
    private List<Forecast> forecasts;

    public Next7DaysModule(LayoutInflater inflater, ViewGroup container) {
        super(inflater.inflate(R.layout.module_next_7_days, container, false));

        formatter = Formatter.with(context);
        preferences = Preferences.from(context);

        // This must run before the tint and animator set-up below, because those use rainAmount
        // and sunProgressView.
        ButterKnife.bind(this, itemView);

        final int cyan1 = ContextCompat.getColor(context, R.color.cyan_1);
        final ColorStateList tint = ColorStateList.valueOf(cyan1);
        ViewCompat.setBackgroundTintList(rainAmount, tint);
        // The animator drives SunProgressView's "progress" property over one second with
        // ease-in-out. Its end value is replaced for each selection in showDayContent.
        sunAnimator = ObjectAnimator.ofFloat(sunProgressView, "progress", 0.0f, 1.0f);
        sunAnimator.setInterpolator(new FastOutSlowInInterpolator());
        sunAnimator.setDuration(1000L);
    }

    @Override
    public void onBind(LocalWeather weather) {
        // Skips binding when there is no weather, when it has fewer local forecasts than the seven
        // day tabs, or when it has no related location. The views then keep their earlier content.
        if (weather == null || (weather.getLocalForecastCount() < 7 || weather.getRelatedLocation() == null)) return;

        locationName.setText(
                context.getString(
                        R.string.label_now_in_location, weather.getLocalForecasts().getRelatedLocation().getName()
                ));

        final TemperatureUnit temperatureUnit = preferences.getTemperatureUnit();

        forecasts = weather.getLocalForecastsList();
        // A null list stops binding after the location name has already been updated.
        if (forecasts == null) return;

        // Exactly seven tabs are filled. This relies on the count check above and on tabContainer
        // having at least seven children.
        for (int i = 0; i < 7; i++) {
            Forecast forecast = forecasts.get(i);
            View child = tabContainer.getChildAt(i);
            // The ViewHolder is cached in the tab's tag, so each tab's views are looked up only on
            // its first bind.
            ViewHolder vh = (ViewHolder) child.getTag();
            if (vh == null) {
                vh = new ViewHolder(child);
                child.setTag(vh);
            }
            // The day name is shortened to three letters, e.g. "Monday" becomes "Mon". A name
            // shorter than three characters would throw StringIndexOutOfBoundsException.
            vh.day.setText(forecast.getDayName().substring(0, 3));
            vh.weatherIcon.setImageResource(forecast.getIconResource(context));
            // "%.0f" rounds to whole degrees, e.g. a max of 23.6 shows as 24 followed by the unit.
            vh.tempHigh.setText(formatter.format("%.0f%s", forecast.getMax(), temperatureUnit));
            vh.tempLow.setText(formatter.format("%.0f%s", forecast.getMin(), temperatureUnit));
            vh.rainChance.setText(formatter.formatPercent(forecast.getRainProb()));
        }
        // Every bind resets the selection to the first tab and clears the highlight on the tab
        // selected before.
        showDayContent(tabContainer.getChildAt(0)); // Select the first day by default
    }

    /**
     * Maps tab indexes 0 to 6 to the labels Day1 to Day7. Any other index throws
     * ArrayIndexOutOfBoundsException.
     */
    private static void trackAction(int tabIndex) {
        String[] contents = {"Day1", "Day2", "Day3", "Day4", "Day5", "Day6", "Day7"};
        AnalyticsHelper.getInstance().trackAction("7DayList", contents[tabIndex]);
    }

    void onClickDayTab(View view) {
        showDayContent(view);
        // This runs after showDayContent, so selectedDay already holds the index of the tab that
        // was clicked.
        trackAction(selectedDay);
    }

    private void showDayContent(View child) {
        if (forecasts == null) return;

        // Deselect previous tab
        tabContainer.getChildAt(selectedDay).setSelected(false);

        child.setSelected(true);
        // indexOfChild returns -1 for a view outside tabContainer, and forecasts.get would then
        // throw.
        selectedDay = tabContainer.indexOfChild(child);

        Forecast forecast = forecasts.get(selectedDay);

        final SpeedUnit speedUnit = preferences.getSpeedUnit();

        LocalDate date = forecast.getDate();
        day.setText(forecast.getDayName());
        // Shows the ordinal day of the month followed by the full month name, each preceded by a
        // space.
        dayMonth.setText(
                " " + formatter.formatOrdinal(date.getDayOfMonth())
                        + " " + date.toString(MONTH_FORMATTER));

        if (forecast.getDistrictForecast() != null) {
            synopsis.setText(forecast.getDistrictForecast().getPrecis());
            synopsis.setVisibility(View.VISIBLE);
        } else {
            synopsis.setVisibility(View.GONE);
        }

        // Wind Data
        Integer windSpeed;
        final List<PointForecast> pointForecasts = forecast.getPointForecasts();
        // mostWind starts at 0, so a day without point forecasts gives the wind icon the
        // lowest-speed tint.
        int mostWind = 0;
        TextView textView;
        for (PointForecast pf : pointForecasts) {
            windSpeed = pf.getWindSpeed();
            // The Integer speed is unboxed here, so a null wind speed throws NullPointerException.
            mostWind = Math.max(mostWind, windSpeed);

            // Any time other than "09:00" goes to the 3pm view. If there are several such points,
            // the last one written is what stays shown.
            if (pf.getTime().equals("09:00")) {
                textView = wind9am;
            } else {
                textView = wind3pm;
            }
            textView.setText(
                    formatter.formatWindVelocity("%.0f %s %s",
                            windSpeed, speedUnit, pf.getWindDirectionCompass()));

            ViewCompat.setBackgroundTintList(textView, ColorStateList.valueOf(getWindTint(windSpeed)));
        }

        // The icon takes the tint of the highest speed across all the day's points, not of any
        // single time.
        windIcon.setColorFilter(getWindTint(mostWind), PorterDuff.Mode.SRC_IN);

        // Rain Data
        final String rainRanged = forecast.getRainRange();
        rainAmount.setText(convertRainRange(rainRanged));

        final String frostRisk = forecast.getFrostRisk();
        // A null frost risk gives a tint of 0, and the text view then shows null text.
        int frostRiskTint = getFrostRiskTint(frostRisk);
        frostRiskIcon.setColorFilter(frostRiskTint, PorterDuff.Mode.SRC_IN);
        ViewCompat.setBackgroundTintList(this.frostRisk, ColorStateList.valueOf(frostRiskTint));
        this.frostRisk.setText(frostRisk);

        final String uvIndex = forecast.getUvText();
        if (uvIndex != null) {
            final int uvIndexColor = getUVIndexTint(uvIndex);
            uvIndexIcon.setColorFilter(uvIndexColor, PorterDuff.Mode.SRC_IN);
            ViewCompat.setBackgroundTintList(this.uvIndex, ColorStateList.valueOf(uvIndexColor));
            this.uvIndex.setText(uvIndex);
            uvIndexLabel.setVisibility(View.VISIBLE);
            uvIndexIcon.setVisibility(View.VISIBLE);
            this.uvIndex.setVisibility(View.VISIBLE);
        } else {
            uvIndexLabel.setVisibility(View.GONE);
            uvIndexIcon.setVisibility(View.GONE);
            this.uvIndex.setVisibility(View.GONE);
        }

        if (forecast.getFireDangerRating() != null) {
            final String fireDangerRating = forecast.getFireDangerRating().getRating();
            final int fireDangerTint = getFireDangerTint(fireDangerRating);
            // The catastrophic rating has its own drawable, and clearing the filter keeps its
            // colours from being flattened. Other ratings set the generic icon back, so a tab
            // shown after a catastrophic day does not keep that icon.
            if (fireDangerRating.equals(CATASTROPHIC)) {
                fireDangerIcon.clearColorFilter();
                fireDangerIcon.setImageResource(R.drawable.ic_firedanger_catastrophic); // Draw with its own colors
            } else {
                fireDangerIcon.setImageResource(R.drawable.ic_firedanger);
                fireDangerIcon.setColorFilter(
                        fireDangerTint, PorterDuff.Mode.SRC_IN);

            }
            ViewCompat.setBackgroundTintList(this.fireDanger, ColorStateList.valueOf(fireDangerTint));
            this.fireDanger.setText(fireDangerRating);
            fireDangerLabel.setVisibility(View.VISIBLE);
            fireDangerIcon.setVisibility(View.VISIBLE);
            this.fireDanger.setVisibility(View.VISIBLE);
        } else {
            fireDangerLabel.setVisibility(View.GONE);
            fireDangerIcon.setVisibility(View.GONE);
            this.fireDanger.setVisibility(View.GONE);
        }

        // Sun Times Data
        sunAnimator.cancel();
        // Only the first tab, today, shows how much daylight has passed. The other days reset the
        // view to 0.
        if (selectedDay == 0) {
            sunAnimator.setFloatValues(0.0f, getSunProgress(forecast));
            sunAnimator.start();
        } else {
            sunProgressView.setProgress(0);
        }
        firstLight.setText(formatTime(forecast.getFirstLight()));
        sunrise.setText(formatTime(forecast.getSunrise()));
        sunset.setText(formatTime(forecast.getSunset()));
        lastLight.setText(formatTime(forecast.getLastLight()));
    }

    private static String formatTime(DateTime dateTime) {
        // A missing time shows as "-".
        return dateTime != null ? dateTime.toString(TIME_FORMATTER) : "-";
    }

    /**
     * Returns the share of the first-light-to-last-light span that has passed, using milliseconds
     * of the day and clamped to the range 0 to 1. For example, first light 6:00 (21,600,000), last
     * light 18:00 (64,800,000) and now 12:00 (43,200,000) give 21,600,000 / 43,200,000 = 0.5. A
     * missing time gives 0.
     */
    private static float getSunProgress(Forecast forecast) {
        if (forecast.getFirstLight() == null || forecast.getLastLight() == null) return 0;
        long start = forecast.getFirstLight().getMillisOfDay();
        long end = forecast.getLastLight().getMillisOfDay();
        long now = DateTime.now().getMillisOfDay();
        float progress = (now - start) / (float) (end - start);
        if (progress < 0)
            progress = 0;
        else if (progress > 1)
            progress = 1;
        return progress;
    }

    /**
     * After "mm" is stripped, a range like "2-5mm" becomes "2" and "5", each converted to the
     * preferred unit, and is shown as "2.0-5.0" plus the unit. Text without a hyphen uses its
     * second space-separated token, e.g. "< 1mm" gives "1" and shows as "< 1.0" plus the unit.
     * Locale.US keeps the decimal point as a dot. A parse failure or a missing token is caught and
     * shows "-".
     */
    private String convertRainRange(String rainRanged) {
        if (rainRanged == null) return "-";

        try {
            final Unit rainfallUnit = preferences.getRainfallUnit();
            rainRanged = rainRanged.replace("mm", "");
            if (rainRanged.contains("-")) {
                String[] splits = rainRanged.split("-");
                double minValue = rainfallUnit.convert(Double.valueOf(splits[0]));
                double maxValue = rainfallUnit.convert(Double.valueOf(splits[1]));
                return String.format(Locale.US, "%.1f-%.1f %s", minValue, maxValue, rainfallUnit.toString(context));
            } else {
                double value = rainfallUnit.convert(Double.valueOf(rainRanged.split(" ")[1]));
                return String.format(Locale.US, "< %.1f %s", value, rainfallUnit.toString(context));
            }
        } catch (Exception ignored) {}
        return "-";
    }

    /**
     * Maps the six frost-risk levels to tints. A null risk returns 0 without looking up a colour.
     */
    private int getFrostRiskTint(String frostRisk) {
        if (frostRisk == null) return 0;

        int id = 0;
        switch (frostRisk) {
            case SEVERE:
                id = R.color.teal_2;
                break;
            case SLIGHT:
                id = R.color.cyan_2;
                break;
            case NIL:
                id = R.color.amber_2;
                break;
            case LOW:
                id = R.color.blue_2;
                break;
            case MODERATE:
                id = R.color.light_blue_2;
                break;
            case HIGH:
                id = R.color.teal_1;
                break;
        }
        return ContextCompat.getColor(context, id);
    }

    /**
     * Maps the five UV levels, from Low to Extreme, to shades that step from deep_purple_2 to
     * deep_purple_6.
     */
    private int getUVIndexTint(String uvIndex) {
        if (uvIndex == null) return 0;

        int id = 0;
        switch (uvIndex) {
            case LOW:
                id = R.color.deep_purple_2;
                break;
            case MODERATE:
                id = R.color.deep_purple_3;
                break;
            case HIGH:
                id = R.color.deep_purple_4;
                break;
            case VERY_HIGH:
                id = R.color.deep_purple_5;
                break;
            case EXTREME:
                id = R.color.deep_purple_6;
                break;
        }
        return ContextCompat.getColor(context, id);
    }

    private int getWindTint(int windSpeed) {
        // Need km/h for colour ranges
        final double windSpeedKmhr = SpeedUnit.KM_PER_HOUR.convert(windSpeed);
        int id;
        // Bands by converted speed: up to 19, 30, 39, 61 and 87, then above 87. For example, a
        // converted 35 falls in the up-to-39 band and gets yellow_1.
        if (windSpeedKmhr <= 19) id = R.color.indigo;
        else if (windSpeedKmhr <= 30) id = R.color.teal_3;
        else if (windSpeedKmhr <= 39) id = R.color.yellow_1;
        else if (windSpeedKmhr <= 61) id = R.color.orange_1;
        else if (windSpeedKmhr <= 87) id = R.color.red;
        else id = R.color.deep_purple_1;
        return ContextCompat.getColor(context, id);
    }

    /**
     * Any rating other than the four named ones, such as "Very High", falls to the norating
     * colour. A null rating, or any exception while resolving the colour, returns 0.
     */
    private int getFireDangerTint(String fireDanger) {
        if (fireDanger == null) return 0;

        try {
            int id;
            switch (fireDanger) {
                case CATASTROPHIC:
                    id = R.color.catastrophic;
                    break;
                case EXTREME:
                    id = R.color.extreme;
                    break;
                case HIGH:
                    id = R.color.high;
                    break;
                case MODERATE:
                    id = R.color.moderate;
                    break;
                default:
                    id = R.color.norating;
                    break;
            }
            return ContextCompat.getColor(context, id);
        } catch (Exception ignored) {
            return 0;
        }
    }

    /**
     * Holds the five views of one day tab. Its fields are bound once in the constructor, and the
     * holder is then reused through the tab's tag.
     */
    static final class ViewHolder {
        TextView day;
        ImageView weatherIcon;
        TextView tempHigh;
        TextView tempLow;
        TextView rainChance;

        public ViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }
}
