/*
 * Shows the historical observations from a LocalWeather as a RecyclerView list, one row per
 * observation with day, hour, temperature, dew point, humidity, rainfall and wind. onBind passes
 * the observations to ContentAdapter, which drops any without a timestamp and formats each field
 * in the units read from Preferences at bind time. A CoachView overlay is attached over the list
 * only when the coach preference is enabled for this module. Dismissing it disables that
 * preference, and the module starts and stops the overlay's animation as the view attaches to and
 * detaches from the window.
 */
package au.com.quadanex.android.weather.view.module;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import au.com.quadanex.android.weather.R;
import au.com.quadanex.android.weather.model.PreferenceKey;
import au.com.quadanex.android.weather.preference.Preferences;
import au.com.quadanex.android.weather.preference.RainfallUnit;
import au.com.quadanex.android.weather.preference.SpeedUnit;
import au.com.quadanex.android.weather.preference.TemperatureUnit;
import au.com.quadanex.android.weather.util.Formatter;
import au.com.quadanex.android.weather.view.CoachView;
import au.com.garvilor.weatherzonewebservice.model.Condition;
import au.com.garvilor.weatherzonewebservice.model.LocalWeather;

import butterknife.BindView;
import butterknife.ButterKnife;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.joda.time.DateTimeZone;
import org.joda.time.format.DateTimeFormat;
import org.joda.time.format.DateTimeFormatter;

/**
 * Past 24-hour observations.
 */
public final class Past24HoursModule extends BaseModule implements CoachView.OnDismissListener, PreferenceKey {

    static final class ContentViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.text_day)
        TextView day;

        @BindView(R.id.text_time)
        TextView time;

        @BindView(R.id.text_temperature)
        TextView temperature;

        @BindView(R.id.text_dew_point)
        TextView dewPoint;

        @BindView(R.id.text_humidity)
        TextView relativeHumidity;

        @BindView(R.id.text_rainfall)
        TextView rainfall;

        @BindView(R.id.text_wind_velocity)
        TextView windVelocity;

        public ContentViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }
    }

    private static final class ContentAdapter extends RecyclerView.Adapter<ContentViewHolder> {

        /**
         * Pattern "ha" gives the clock hour with an AM/PM marker, e.g. 3PM, in the device's
         * default time zone; that zone is read once, when the class loads.
         */
        private static final DateTimeFormatter TIME_FORMATTER = DateTimeFormat.forPattern("ha")
                .withZone(DateTimeZone.getDefault());

        /**
         * "E" gives the short day-of-week name, e.g. Mon, in the same default zone.
         */
        private static final DateTimeFormatter DATE_FORMATTER = DateTimeFormat.forPattern("E")
                .withZone(DateTimeZone.getDefault());

        /**
         * Starts as an empty list so getItemCount and setData's size comparison work before any
         * data arrives; setData replaces it with a new list rather than changing it in place.
         */
        private List<Condition> historicalObservations = Collections.emptyList();

        private final LayoutInflater inflater;

        private final Formatter formatter;

        private final Preferences preferences;

        public ContentAdapter(Context context) {
            super();
            // Stable ids come from getItemId, which uses each observation's timestamp, so
            // RecyclerView can match rows across updates.
            setHasStableIds(true);
            inflater = LayoutInflater.from(context);
            formatter = Formatter.with(context);
            preferences = Preferences.from(context);
        }

        public void setData(List<Condition> observations) {
            int oldSize = historicalObservations.size();
            // oldSize is captured before the swap so the notification below can compare old and
            // new counts.
            historicalObservations = new ArrayList<>(observations.size());

            for (Condition condition : observations) {
                // Observations without a timestamp are dropped because getItemId returns the
                // timestamp as a primitive long, and unboxing null would throw; e.g. 24 inputs
                // with 2 null timestamps give 22 rows.
                if (condition.getTimestamp() != null) {
                    historicalObservations.add(condition);
                }
            }
            // The first fill is reported as an insert. Later fills of the same size are reported
            // as a change, and fills of another size refresh the whole list.
            if (oldSize == 0) {
                // From empty, e.g. 22 new rows are reported as inserted at positions 0 to 21; an
                // empty result reports an insert of zero items.
                notifyItemRangeInserted(0, historicalObservations.size());
            } else if (oldSize == historicalObservations.size()) {
                notifyItemRangeChanged(0, historicalObservations.size());
            } else {
                notifyDataSetChanged();
            }
        }

        @Override
        public ContentViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new ContentViewHolder(
                    inflater.inflate(R.layout.module_past_24h_content, parent, false));
        }

        @Override
        public void onBindViewHolder(ContentViewHolder holder, int position) {
            // position indexes the filtered list, so it agrees with getItemCount rather than with
            // the raw observation count.
            final Condition condition = historicalObservations.get(position);

            // Day and hour come from the observation's UTC time, converted to the device's default
            // zone by the formatters.
            holder.day.setText(condition.getUtcTime().toString(DATE_FORMATTER));
            holder.time.setText(condition.getUtcTime().toString(TIME_FORMATTER));

            // Units are read on every bind instead of being cached, so a rebind after a preference
            // change shows the new units.
            final TemperatureUnit temperatureUnit = preferences.getTemperatureUnit();
            final SpeedUnit speedUnit = preferences.getSpeedUnit();
            final RainfallUnit rainfallUnit = preferences.getRainfallUnit();

            holder.temperature
                    .setText(formatter.format("%.1f%s", condition.getTemperature(), temperatureUnit));
            // Speed is rounded to whole units, followed by the unit, with the compass direction on
            // a second line; e.g. 12.4 shows as 12 and its unit above the direction.
            holder.windVelocity
                    .setText(formatter.formatWindVelocity("%.0f %s\n%s", condition.getWindSpeed(), speedUnit, condition.getWindDirectionCompass()));
            holder.rainfall
                    .setText(formatter.format("%.1f %s", condition.getRainfallSince9am(), rainfallUnit));
            holder.relativeHumidity
                    .setText(formatter.formatPercent(condition.getRelativeHumidity()));
            holder.dewPoint
                    .setText(formatter.format("%.1f%s", condition.getDewPoint(), temperatureUnit));
        }

        @Override
        public long getItemId(int position) {
            // Returns the observation's timestamp as its stable id; setData keeps only
            // observations that have one.
            return historicalObservations.get(position).getTimestamp();
        }

        @Override
        public int getItemCount() {
            return historicalObservations.size();
        }
    }

    @BindView(R.id.list_container)
    ViewGroup listContainer;

    @BindView(R.id.observation_list)
    RecyclerView observationList;

    @BindView(R.id.location_name)
    TextView locationName;

    /**
     * Null unless the coach preference was enabled when the module was built, and set back to null
     * on dismiss; the attach and detach callbacks check it before animating.
     */
    private CoachView coachView;

    private final ContentAdapter adapter;

    private final Preferences preferences;

    private String name;

    @Override
    public void setUniqueName(String name) {
        // Ignores the argument and stores a fixed string, which getUniqueName then returns.
        this.name = "Past24HoursModule";
    }

    public Past24HoursModule(LayoutInflater inflater, ViewGroup parent) {
        super(inflater.inflate(R.layout.module_past_24h, parent, false));

        // Must run before the coach and adapter setup below, which use listContainer and
        // observationList.
        ButterKnife.bind(this, itemView);

        preferences = Preferences.from(context);

        // The overlay is attached only when the preference reports coaching enabled for this
        // module; onDismiss records it as disabled through the same preferences.
        if (preferences.isCoachEnabled(this)) {
            coachView = CoachView.attachTo(listContainer);
            coachView.setOnDismissListener(this);
        }

        adapter = new ContentAdapter(context);
        observationList.setAdapter(adapter);
        // Tells RecyclerView that its own size does not depend on the adapter contents, so item
        // updates need no relayout of the list itself.
        observationList.setHasFixedSize(true);
    }

    @Override
    public String getUniqueName() {
        return name;
    }

    @Override
    public void onDismiss(CoachView coachView) {
        // Detaches the listener and drops the reference so the attach and detach callbacks stop
        // animating a dismissed overlay.
        coachView.setOnDismissListener(null);
        this.coachView = null;

        // Marks the coach as disabled for this module in the stored preferences.
        preferences.edit().setCoachDisabled(this).apply();
    }

    @Override
    public void onBind(LocalWeather weather) {
        // A null weather leaves the location label and the list as they were.
        if (weather == null) {
            return;
        }
        // With no related location the previous label stays; nothing resets it.
        if (weather.getRelatedLocation() != null) {
            locationName.setText(context.getString(R.string.label_now_in_location, weather.getRelatedLocation().getName()));
        }
        // getHistoricalObservations must not return null here, since setData reads its size.
        adapter.setData(weather.getHistoricalObservations());
    }

    @Override
    public void onViewAttachedToWindow() {
        // The animation runs only while the module is on screen and only if the overlay has not
        // been dismissed.
        if (coachView != null) {
            coachView.startAnimation();
        }
    }

    @Override
    public void onViewDetachedFromWindow() {
        if (coachView != null) {
            coachView.stopAnimation();
        }
    }
}
