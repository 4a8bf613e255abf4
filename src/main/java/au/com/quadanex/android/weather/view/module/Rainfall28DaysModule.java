/*
 * Shows a four-week rainfall calendar. onBind colours 28 grid cards from the daily forecasts' rain
 * chances for the first 14 days and from the rainfall forecasts for later days, then requests a
 * rain text script from the web service. The reply reaches onLocalWeatherReceived or
 * onLocalWeatherError, and both hide the progress bar that onBind showed; onViewRecycled cancels
 * pending requests by the module's tag. Each card's text views are cached in a ViewHolder kept in
 * the card's tag, and a toggle switches the script between three lines and no limit.
 */
package au.com.quadanex.android.weather.view.module;

import android.util.DisplayMetrics;
import android.util.Pair;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.ToggleButton;

import androidx.annotation.ColorRes;
import androidx.annotation.Nullable;
import androidx.core.widget.ContentLoadingProgressBar;
import androidx.gridlayout.widget.GridLayout;

import au.com.quadanex.android.weather.R;
import au.com.garvilor.weatherzonewebservice.WebService;
import au.com.garvilor.weatherzonewebservice.WebServiceParameters;
import au.com.garvilor.weatherzonewebservice.model.Forecast;
import au.com.garvilor.weatherzonewebservice.model.LocalWeather;
import au.com.garvilor.weatherzonewebservice.model.RainForecast;
import au.com.garvilor.weatherzonewebservice.model.Script;

import butterknife.BindString;
import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnCheckedChanged;

import java.util.ArrayList;
import java.util.List;

public final class Rainfall28DaysModule extends BaseModule implements WebService.LocalWeatherCallback {

    /**
     * Line limit for the script text while the toggle is unchecked.
     */
    private static final int COLLAPSED_LINES = 3;

    /**
     * Holds one calendar card's day number and rainfall label; onBind creates it once per card and
     * keeps it in the card's tag.
     */
    static final class ViewHolder {

        @BindView(R.id.rainfall_day) TextView day;

        @BindView(R.id.rainfall_description) TextView description;

        public ViewHolder(View root) {
            ButterKnife.bind(this, root);
        }
    }

    /**
     * These labels are shown on the cards and also matched by getColorResForDescription, so
     * changing one changes both the text and the colour lookup.
     */
    private static final String DESC_LOW = "LOW";
    private static final String DESC_MODERATE = "MEDIUM";
    private static final String DESC_HIGH = "HIGH";
    private static final String DESC_NIL = "";

    @BindView(R.id.calendar_layout) GridLayout calendarLayout;
    @BindView(R.id.rainfall_text) TextView rainfallScript;
    @BindView(R.id.progress_bar) ContentLoadingProgressBar progressBar;
    @BindView(R.id.location_name) TextView locationName;

    @BindString(R.string.label_rainfall_medium) String mediumText;
    @BindString(R.string.label_rainfall_med) String medText;

    public Rainfall28DaysModule(LayoutInflater inflater, ViewGroup parent) {
        super(inflater.inflate(R.layout.module_rainfall_28_days, parent, false));
        ButterKnife.bind(this, itemView);
    }

    @Override public void onBind(@Nullable LocalWeather weather) {

        // Without rainfall forecasts or local forecasts nothing is bound, and the grid keeps
        // whatever it showed before.
        if (weather == null || weather.getRainfallForecasts() == null
                || weather.getLocalForecasts() == null
                || weather.getLocalForecasts().getForecasts() == null
                || weather.getLocalForecasts().getForecasts().isEmpty()) {
            return;
        }
        if (weather.getRelatedLocation() != null) {
            locationName.setText(context.getString(R.string.label_now_in_location,
                    weather.getRelatedLocation().getName()));
        }
        // Clears the previous script so old text is not shown while the new request is pending.
        rainfallScript.setText(DESC_NIL);
        progressBar.show();
        ArrayList<Pair<String, String>> params = new WebServiceParameters.WebServiceParametersBuilder().addRainDatesScript().build();
        // The reply comes back to this module's callbacks; the request carries the module's tag so
        // onViewRecycled can cancel it.
        WebService.getInstance(context).getLocalWeather(this, getTag(), this.location, params);
        List<Forecast> forecasts = weather.getLocalForecasts().getForecasts();
        List<RainForecast> rainForecasts = weather.getRainfallForecasts().getForecasts();

        // Index of the first written card: the first forecast's weekday modulo 7, plus 7, so the
        // first seven grid children are never written here; a weekday of 7 gives 7, a weekday of 3
        // gives 10.
        int gridIdx = forecasts.get(0).getDate().getDayOfWeek() % 7 + 7;
        for (int i = 0; i < 28; ++i) {
            final String rainfallDes;
            final int monthDay;
            // Slots 0 to 13 use the local forecasts; a slot past the end of that list falls
            // through to the blank case.
            if (i < 14 && forecasts.size() > i) {
                Forecast forecast = forecasts.get(i);
                rainfallDes = getRainfallDesFromProb(forecast.getRainProb());
                monthDay = forecast.getDate().getDayOfMonth();
            } else if (i > 13 && rainForecasts.size() > i) {
                // Rain forecasts are read at the slot index itself, so slot 20 needs at least 21
                // entries or it is left blank.
                RainForecast forecast = rainForecasts.get(i);
                rainfallDes = getConfidentRainfallDesFromProb(forecast.getRainProb(), forecast.getRainAmount50());
                monthDay = forecast.getDate().getDayOfMonth();
            } else {
                rainfallDes = DESC_NIL;
                // A slot without data shows day 1 and an empty label, and the empty label maps to
                // the grey background.
                monthDay = 1;
            }
            View card = calendarLayout.getChildAt(i + gridIdx);
            if (card != null) {
                card.setBackgroundResource(getColorResForDescription(rainfallDes));
                // Reusing the holder from the tag means each card's views are looked up only the
                // first time it is bound.
                ViewHolder viewHolder = (ViewHolder) card.getTag();
                if (viewHolder == null) {
                    viewHolder = new ViewHolder(card);
                    card.setTag(viewHolder);
                }
                viewHolder.day.setText(String.valueOf(monthDay));
                viewHolder.description.setText(rainfallDes);
            }
        }
    }

    /**
     * Maps a rain chance to a label: 75 and over gives HIGH, 50 to 74 MEDIUM, 25 to 49 LOW, and
     * below 25 or null the empty label; for example, 60 gives MEDIUM.
     */
    private String getRainfallDesFromProb(Integer rainProb) {
        if (rainProb == null) {
            return DESC_NIL;
        } else if (rainProb >= 75) {
            return DESC_HIGH;
        } else if (rainProb >= 50) {
            return DESC_MODERATE;
        } else if (rainProb >= 25) {
            return DESC_LOW;
        } else {
            return DESC_NIL;
        }
    }

    /**
     * Uses the same bands as getRainfallDesFromProb, but each band also needs a rain amount above
     * zero; a chance of 80 with an amount of 0.0 gives the empty label, as does null for either
     * value.
     */
    private String getConfidentRainfallDesFromProb(Integer rainProb, Double rainAmount) {
        if (rainProb == null || rainAmount == null) {
            return DESC_NIL;
        } else if (rainProb >= 75 && rainAmount > 0.0) {
            return DESC_HIGH;
        } else if (rainProb >= 50 && rainAmount > 0.0) {
            return DESC_MODERATE;
        } else if (rainProb >= 25 && rainAmount > 0.0) {
            return DESC_LOW;
        } else {
            return DESC_NIL;
        }
    }

    /**
     * Cancels the script request so its reply does not arrive after the view is recycled.
     */
    @Override public void onViewRecycled() {
        WebService.getInstance(context).cancelAllRequestsForTag(getTag());
    }

    @OnCheckedChanged(R.id.toggle_button)
    void toggleScript(ToggleButton toggleButton) {
        final int maxLines = toggleButton.isChecked() ? Integer.MAX_VALUE : COLLAPSED_LINES;
        rainfallScript.setMaxLines(maxLines);
    }

    /**
     * Only the first script is shown; with no scripts the text stays empty from onBind, and the
     * progress bar is hidden in both cases.
     */
    @Override public void onLocalWeatherReceived(LocalWeather weather) {
        if (weather.getScripts() != null && weather.getScripts().size() > 0) {
            Script script = weather.getScripts().get(0);
            rainfallScript.setText(script.getText());

        }
        progressBar.hide();
    }

    /**
     * On failure only the progress bar is hidden, leaving the script text empty.
     */
    @Override public void onLocalWeatherError(String errorMessage) {
        progressBar.hide();
    }

    @SuppressWarnings("unused") private int _widthOfDevice() {
        DisplayMetrics displayMetrics = context.getResources().getDisplayMetrics();
        int height = displayMetrics.heightPixels;
        return displayMetrics.widthPixels;
    }

    /**
     * LOW, MEDIUM and HIGH get successively darker blues; the empty label and any other string
     * fall to the grey default.
     */
    @ColorRes private static int getColorResForDescription(String description) {
        int res;
        switch (description) {
            case DESC_LOW:
                res = R.color.light_blue_80_pct;
                break;

            case DESC_HIGH:
                res = R.color.dark_blue_80_pct;
                break;

            case DESC_MODERATE:
                res = R.color.blue_80_pct;
                break;

            default:
                res = R.color.grey_1_40_pct;
                break;
        }
        return res;
    }
}
