/*
 * Shows a location's daily weather observations as a list of rows with max and min temperature,
 * their anomalies and rain to 9am, for the current month or, for silver members, one of the two
 * months before. A spinner of month names drives the query: selecting position n asks the web
 * service for the daily observations n months back. Either the reply or the LocalWeather passed to
 * onBind fills ContentAdapter. Requests carry TAG so that recycling the module cancels them. A
 * coach overlay sits over the list until it is dismissed, and its animation follows the window
 * attach and detach calls.
 */
package au.com.quadanex.android.weather.view.module;

import android.content.Context;
import android.content.res.ColorStateList;
import android.util.Pair;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.core.view.ViewCompat;
import androidx.recyclerview.widget.RecyclerView;

import au.com.quadanex.android.weather.R;
import au.com.quadanex.android.weather.model.PreferenceKey;
import au.com.quadanex.android.weather.model.User;
import au.com.quadanex.android.weather.preference.Preferences;
import au.com.quadanex.android.weather.preference.RainfallUnit;
import au.com.quadanex.android.weather.preference.TemperatureUnit;
import au.com.quadanex.android.weather.util.Formatter;
import au.com.quadanex.android.weather.view.CoachView;
import au.com.garvilor.weatherzonewebservice.WebService;
import au.com.garvilor.weatherzonewebservice.WebServiceParameters;
import au.com.garvilor.weatherzonewebservice.model.DailyObservation;
import au.com.garvilor.weatherzonewebservice.model.LocalWeather;

import butterknife.ButterKnife;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.List;
import java.util.Locale;

import org.joda.time.DateTimeZone;
import org.joda.time.format.DateTimeFormat;
import org.joda.time.format.DateTimeFormatter;

public final class MonthToDateModule extends BaseModule
        implements CoachView.OnDismissListener, AdapterView.OnItemSelectedListener,
        WebService.LocalWeatherCallback, PreferenceKey {

    /**
     * Request tag shared by every getLocalWeather call from any instance of this module, so
     * onViewRecycled can cancel them together.
     */
    private static final String TAG = MonthToDateModule.class.getName();
    private final Preferences preferences;
    private final ArrayAdapter<String> spinnerAdapter;

    TextView locationName;

    Spinner monthSpinner;

    ViewGroup listContainer;

    RecyclerView observationList;

    private final ContentAdapter adapter;

    private CoachView coachView;

    public MonthToDateModule(LayoutInflater layoutInflater, ViewGroup parent) {
        super(layoutInflater.inflate(R.layout.module_month_to_date, parent, false));
        // Must run before monthSpinner, listContainer and observationList are used below, because
        // those fields are only set by binding.
        ButterKnife.bind(this, itemView);
        // Entries come from generateMonths, so spinner position n is the month n months before the
        // current one.
        spinnerAdapter = new ArrayAdapter<>(context, R.layout.view_spinner_item, generateMonths());
        spinnerAdapter.setDropDownViewResource(R.layout.view_spinner_dropdown_item);
        monthSpinner.setAdapter(spinnerAdapter);
        monthSpinner.setOnItemSelectedListener(this);

        int white = ContextCompat.getColor(context, android.R.color.white);
        ViewCompat.setBackgroundTintList(monthSpinner, ColorStateList.valueOf(white));

        preferences = Preferences.from(context);
        // The overlay is only attached while preferences still have it enabled for this module.
        // onDismiss turns it off, so later instances skip it.
        if (preferences.isCoachEnabled(this)) {
            coachView = CoachView.attachTo(listContainer);
            coachView.setOnDismissListener(this);
        }

        adapter = new ContentAdapter(context);
        observationList.setAdapter(adapter);
        observationList.setHasFixedSize(true);
    }

    /**
     * Returns full month names in the default locale, newest first and starting at the current
     * month: three for a silver member, otherwise one. Calendar.add rolls back across years, so in
     * January a silver member gets January, December, November.
     */
    private static List<String> generateMonths() {
        int count = User.get().isSilverMember() ? 3 : 1;
        List<String> months = new ArrayList<>(count);

        Calendar calendar = Calendar.getInstance();
        SimpleDateFormat format = new SimpleDateFormat("MMMM", Locale.getDefault());
        for (int i = 0; i < count; i++) {
            months.add(format.format(calendar.getTime()));
            calendar.add(Calendar.MONTH, -1);
        }

        return months;
    }

    @Override
    public void setUniqueName(String name) {
        this.name = "MonthToDateModule";
    }

    @Override
    public String getUniqueName() {
        return name;
    }

    /**
     * The spinner position is passed as the month offset, e.g. position 2 asks for two months
     * back. Nothing is requested while location is null. The reply returns through
     * onLocalWeatherReceived or onLocalWeatherError.
     */
    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        if (location == null) return;

        ArrayList<Pair<String, String>> params = new WebServiceParameters.WebServiceParametersBuilder()
                .addDailyObsForMonth(position)
                .build();
        WebService.getInstance(context).getLocalWeather(this, TAG, location, params);
    }

    @Override
    public void onNothingSelected(AdapterView<?> adapterView) {
    }

    /**
     * Drops the listener and the reference so the attach and detach hooks stop animating it. It
     * then records in preferences that the coach is disabled, so the constructor will not attach
     * it again.
     */
    @Override
    public void onDismiss(CoachView coachView) {
        coachView.setOnDismissListener(null);
        this.coachView = null;

        preferences.edit().setCoachDisabled(this).apply();
    }

    /**
     * A null LocalWeather leaves the current rows alone. The spinner entries are rebuilt on every
     * bind so they follow the current month and the user's membership.
     */
    @Override
    public void onBind(LocalWeather localWeather) {
        if (localWeather != null) {
            adapter.setData(localWeather.getDailyObservationList());
        }

        spinnerAdapter.clear();
        spinnerAdapter.addAll(generateMonths());
    }

    @Override
    public void onViewAttachedToWindow() {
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

    /**
     * Cancels every pending request under TAG. Because TAG is static, this covers requests from
     * all instances of this module.
     */
    @Override
    public void onViewRecycled() {
        WebService.getInstance(context).cancelAllRequestsForTag(TAG);
    }

    /**
     * Expects a non-null LocalWeather. The location label is only rewritten when the reply names a
     * related location; otherwise the previous text stays.
     */
    @Override
    public void onLocalWeatherReceived(LocalWeather localWeather) {
        if (localWeather.getRelatedLocation() != null) {
            locationName.setText(context.getString(R.string.label_now_in_location, localWeather.getRelatedLocation().getName()));
        }

        adapter.setData(localWeather.getDailyObservationList());
    }

    @Override
    public void onLocalWeatherError(String message) {
    }

    /**
     * Holds the rows in the reverse of the order in which they were received. Units are read from
     * preferences on each row bind, so a changed unit appears once the rows are rebound.
     */
    private static final class ContentAdapter extends RecyclerView.Adapter<ContentViewHolder> {
        /**
         * Short day-name pattern, in the default time zone as it was when the class was loaded.
         */
        private static final DateTimeFormatter DAY_FORMATTER = DateTimeFormat
                .forPattern("E")
                .withZone(DateTimeZone.getDefault());

        private final LayoutInflater inflater;
        private final Formatter formatter;
        private final Preferences preferences;

        private List<DailyObservation> observations = Collections.emptyList();

        public ContentAdapter(Context context) {
            inflater = LayoutInflater.from(context);
            formatter = Formatter.with(context);
            preferences = Preferences.from(context);
        }

        /**
         * Null or empty data is ignored and the previous rows stay. The list is copied before it
         * is reversed so the caller's list keeps its order; observations for days 1, 2 and 3
         * become rows 3, 2 and 1.
         */
        public void setData(List<DailyObservation> data) {
            if (data == null || data.isEmpty()) return;

            observations = new ArrayList<>(data);

            Collections.reverse(observations);

            notifyDataSetChanged();
        }

        @Override
        public ContentViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new ContentViewHolder(inflater.inflate(R.layout.module_month_to_date_content, parent, false));
        }

        @Override
        public void onBindViewHolder(ContentViewHolder holder, int position) {
            DailyObservation observation = observations.get(position);

            holder.ordinal.setText(formatter.formatOrdinal(observation.getDate().getDayOfMonth()));
            holder.day.setText(observation.getDate().toString(DAY_FORMATTER));
            TemperatureUnit temperatureUnit = preferences.getTemperatureUnit();
            RainfallUnit rainfallUnit = preferences.getRainfallUnit();
            holder.maxTemp.setText(formatter.format("%.1f%s", observation.getMax(), temperatureUnit));
            // The anomaly's magnitude goes in one view and its sign in another. A max anomaly of
            // -2.3 shows 2.3 with an en dash, and +1.5 shows 1.5 with a plus.
            holder.maxAnomaly.setText(formatter.formatDifference("%.1f%s", abs(observation.getMaxAnomaly()), temperatureUnit));
            holder.maxAnomalyChange.setText(formatAnomalyChange(observation.getMaxAnomaly()));
            holder.minTemp.setText(formatter.format("%.1f%s", observation.getMin(), temperatureUnit));
            holder.minAnomaly.setText(formatter.formatDifference("%.1f%s", abs(observation.getMinAnomaly()), temperatureUnit));
            holder.minAnomalyChange.setText(formatAnomalyChange(observation.getMinAnomaly()));
            holder.rainTo9am.setText(formatter.format("%.1f\n%s", observation.getRainfall(), rainfallUnit));
        }

        /**
         * Null-preserving absolute value, so a missing anomaly reaches the formatter as null
         * instead of throwing on unboxing.
         */
        private static Double abs(Double d) {
            if (d == null) return null;
            return Math.abs(d);
        }

        /**
         * Sign text for an anomaly: a plus for positive, an en dash for negative, and empty for
         * zero or null.
         */
        private static String formatAnomalyChange(Double d) {
            if (d == null) return "";
            if (d > 0) {
                return "+";
            } else if (d < 0) {
                return "\u2013";
            } else {
                return "";
            }
        }

        @Override
        public int getItemCount() {
            return observations.size();
        }
    }

    /**
     * Holds the nine text views of one row. ButterKnife.bind in the constructor fills them, as
     * listed in MonthToDateModule$ContentViewHolder_ViewBinding.
     */
    static final class ContentViewHolder extends RecyclerView.ViewHolder {
        TextView ordinal;

        TextView day;

        TextView maxTemp;

        TextView maxAnomaly;

        TextView maxAnomalyChange;

        TextView minTemp;

        TextView minAnomaly;

        TextView minAnomalyChange;

        TextView rainTo9am;

        public ContentViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }
}
