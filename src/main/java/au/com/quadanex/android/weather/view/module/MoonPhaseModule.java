/*
 * Fills the moon card from a LocalWeather. The first forecast supplies the current day name, moon
 * phase, and moonrise and moonset times. The moon data supplies up to four phases, each with its
 * name, date and drawing. All formatters use the default time zone as it was when the class was
 * loaded.
 */
package au.com.quadanex.android.weather.view.module;

import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.TextView;

import au.com.quadanex.android.weather.R;
import au.com.quadanex.android.weather.view.MoonPhaseView;
import au.com.garvilor.weatherzonewebservice.model.Forecast;
import au.com.garvilor.weatherzonewebservice.model.LocalWeather;
import au.com.garvilor.weatherzonewebservice.model.MoonPhase;

import butterknife.ButterKnife;

import java.util.List;

import org.joda.time.DateTime;
import org.joda.time.DateTimeZone;
import org.joda.time.format.DateTimeFormat;
import org.joda.time.format.DateTimeFormatter;

public final class MoonPhaseModule extends BaseModule {
    private static final DateTimeFormatter DAY_FORMATTER = DateTimeFormat
            .forPattern("EEEE")
            .withZone(DateTimeZone.getDefault());

    private static final DateTimeFormatter DATE_FORMATTER = DateTimeFormat
            .forPattern("E MMM d")
            .withZone(DateTimeZone.getDefault());

    /**
     * Short day name, 24-hour time with a dot between hours and minutes, and the time zone ID.
     */
    private static final DateTimeFormatter TIME_FORMATTER = DateTimeFormat
            .forPattern("E HH.mm ZZZ")
            .withZone(DateTimeZone.getDefault());

    TextView day;

    MoonPhaseView moonPhase;

    TextView moonRise;

    TextView moonSet;

    List<TextView> phaseTexts;

    List<TextView> phaseDates;

    List<MoonPhaseView> phaseViews;

    public MoonPhaseModule(LayoutInflater layoutInflater, ViewGroup parent) {
        super(layoutInflater.inflate(R.layout.module_moon_phase, parent, false));
        ButterKnife.bind(this, itemView);
    }

    /**
     * A null time shows as a dash instead of a formatted value.
     */
    private static String getMoonTimeFormat(DateTime dateTime) {
        return dateTime != null ? dateTime.toString(TIME_FORMATTER) : "-";
    }

    @Override
    public void onBind(LocalWeather localWeather) {
        if (localWeather == null) return;

        // Without forecasts only this part is skipped; the phase section below still runs if moon
        // data exists.
        if (localWeather.getLocalForecastCount() != 0) {
            Forecast forecast = localWeather.getLocalForecast(0);
            day.setText(forecast.getDate().toString(DAY_FORMATTER));
            moonPhase.setPhase(forecast.getMoonPhaseNum());
            moonRise.setText(getMoonTimeFormat(forecast.getMoonrise()));
            moonSet.setText(getMoonTimeFormat(forecast.getMoonset()));
        }

        if (localWeather.getMoon() == null) return;

        List<MoonPhase> phases = localWeather.getMoon().getPhases();

        // The four slots match the four bound phase views. With fewer phases, the remaining slots
        // keep what they showed before; two phases update only slots 0 and 1.
        for (int i = 0; i < 4; i++) {
            if (phases.size() > i) {
                MoonPhase phase = phases.get(i);
                phaseTexts.get(i).setText(phase.getText());
                phaseDates.get(i).setText(phase.getDate().toString(DATE_FORMATTER));
                phaseViews.get(i).setPhase(phase.getPhase());
            }
        }
    }
}
