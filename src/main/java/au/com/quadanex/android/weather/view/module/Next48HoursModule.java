/*
 * Builds a horizontally scrolling panel of part-day forecasts with a legend column beside it.
 * onBind takes a LocalWeather and hands its daily forecasts and point forecasts to
 * ForecastAdapter. The adapter shows every point forecast or every third one and uses the daily
 * sunrise and sunset times to pick day or night icons. changeInterval reads the interval switch,
 * stores the choice in Preferences and posts a Next48HoursIntervalChanged event. Other instances,
 * registered on EventBus only while attached to the window, mirror the switch without posting
 * again. OnScrollListener narrows the legend to icons once the list leaves its start, widens it
 * back to labels on return, and logs swipe analytics.
 */
package au.com.quadanex.android.weather.view.module;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.SwitchCompat;
import androidx.core.content.ContextCompat;
import androidx.core.graphics.drawable.DrawableCompat;
import androidx.recyclerview.widget.RecyclerView;

import au.com.quadanex.android.weather.R;
import au.com.quadanex.android.weather.event.Next48HoursIntervalChanged;
import au.com.quadanex.android.weather.model.PreferenceKey;
import au.com.quadanex.android.weather.preference.Preferences;
import au.com.quadanex.android.weather.preference.RainfallUnit;
import au.com.quadanex.android.weather.preference.SpeedUnit;
import au.com.quadanex.android.weather.preference.TemperatureUnit;
import au.com.quadanex.android.weather.util.AnalyticEvent;
import au.com.quadanex.android.weather.util.AnalyticsHelper;
import au.com.quadanex.android.weather.util.Formatter;
import au.com.quadanex.android.weather.view.CoachView;
import au.com.garvilor.weatherzonewebservice.model.Forecast;
import au.com.garvilor.weatherzonewebservice.model.LocalWeather;
import au.com.garvilor.weatherzonewebservice.model.PointForecast;

import butterknife.ButterKnife;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TimeZone;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.joda.time.DateTime;
import org.joda.time.DateTimeZone;
import org.joda.time.format.DateTimeFormat;
import org.joda.time.format.DateTimeFormatter;

import timber.log.Timber;

public final class Next48HoursModule extends BaseModule implements CoachView.OnDismissListener ,PreferenceKey {
    /**
     * Passed to the point forecast's icon lookup for rows that isNight marks as night, so a night
     * variant of the small icon is chosen.
     */
    private static final String PREFIX_NIGHT = "night_";
    private final Preferences preferences;
    /**
     * Turns a parsed sunrise into the yyyy-MM-dd key of the forecast map built in onBind; as a
     * static it is shared by every instance.
     */
    private static final SimpleDateFormat dateOnlyFormat = new SimpleDateFormat("yyyy-MM-dd");

    /**
     * These view fields are filled by ButterKnife.bind in the constructor and are unusable before
     * that call.
     */
    RecyclerView partDayForecastList;
    SwitchCompat intervalSwitch;
    TextView locationName;
    ViewGroup legend;
    ViewGroup listContainer;
    TextView intensityLabel;

    /**
     * Set only while the coach overlay is shown; it stays null when coaching is disabled and
     * becomes null after onDismiss.
     */
    private CoachView coachView;

    private final ForecastAdapter adapter;
    /**
     * Parses the leading date and time of a daily forecast's sunrise; onBind sets its time zone to
     * the device default before each parse.
     */
    private SimpleDateFormat isoFormat = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss");

    /**
     * False only while set3HourModeEnabled changes the switch, so a change made by code is not
     * stored, posted or logged again by changeInterval.
     */
    private boolean userAction = true;

    public Next48HoursModule(LayoutInflater inflater, ViewGroup container) {
        super(inflater.inflate(R.layout.module_next_48h, container, false));
        // Must run first, because the tint, coach, scroll listener and adapter steps below all use
        // the bound views.
        ButterKnife.bind(this, itemView);

        // mutate gives this switch its own copy of the track drawable, so the red tint does not
        // spread to other views sharing the same drawable state.
        Drawable wrappedDrawable = DrawableCompat.wrap(intervalSwitch.getTrackDrawable().mutate());
        DrawableCompat.setTint(wrappedDrawable, ContextCompat.getColor(context,
                R.color.md_red_900));
        wrappedDrawable.invalidateSelf();

        this.preferences = Preferences.from(context);

        // get animation related information
        Resources res = context.getResources();

        // The coach overlay is attached only while Preferences still has coaching enabled for this
        // module, and onDismiss turns it off for later.
        if (preferences.isCoachEnabled(this)) {
            coachView = CoachView.attachTo(listContainer);
            coachView.setOnDismissListener(this);
        }

        int animDuration = res.getInteger(android.R.integer.config_shortAnimTime);
        // The system short animation time sets both the legend width animation and the label and
        // icon fades in OnScrollListener.
        partDayForecastList.addOnScrollListener(new OnScrollListener(context, legend, animDuration));

        adapter = new ForecastAdapter(context);
        partDayForecastList.setAdapter(adapter);
        // Tells RecyclerView that its own size does not change with adapter content, so item
        // changes need no full relayout of the list itself.
        partDayForecastList.setHasFixedSize(true);
    }

    @Override
    public void setUniqueName(String name) {
        // The argument is ignored; the name is always this fixed string, which getUniqueName
        // returns.
        this.name = "Next48HoursModule";
    }

    @Override
    public String getUniqueName() {
        return name;
    }

    public void changeInterval(SwitchCompat swc) {
        boolean is3HourMode = swc.isChecked();

        // Rows change meaning when the interval changes, so recycled holders from the old mode are
        // dropped before the adapter rebinds.
        partDayForecastList.getRecycledViewPool().clear();

        adapter.set3HourModeEnabled(is3HourMode);

        // Skipped when the switch was set by code (see userAction), so a mirrored change is not
        // saved, logged or broadcast a second time by the instances that mirror it.
        if (userAction) {

            if (is3HourMode) {
                AnalyticsHelper.getInstance().logEvent(AnalyticEvent
                        .Choose3HourForecastsFor48HourPanel);
            } else {
                AnalyticsHelper.getInstance().logEvent(AnalyticEvent
                        .Choose1HourForecastsFor48HourPanel);
            }


            preferences.edit()
                    .setNext48Hours3HourModeEnabled(is3HourMode)
                    .apply();

            // Other registered instances receive this in onIntervalChanged, and the source field
            // lets each one tell whether the event came from itself.
            EventBus.getDefault()
                    .post(new Next48HoursIntervalChanged(this, is3HourMode));

            String metrics = is3HourMode ? "3hr" : "1hr";
            AnalyticsHelper.getInstance().trackAction("48HrsToggle", metrics);
        }

    }

    @Override
    public void onBind(LocalWeather weather) {
        RainfallUnit rainfallUnit = preferences.getRainfallUnit();
        // Set before the null check, so the intensity label shows the current rainfall unit even
        // when there is no weather to display.
        intensityLabel.setText(
                context.getString(R.string.label_intensity, rainfallUnit.toString(context)));

        // Without part-day forecasts or their location, the list keeps whatever it showed last.
        if (weather == null || weather.getPartDayForecasts() == null ||
                weather.getPartDayForecasts().getRelatedLocation() == null) {
            return;
        }

        locationName.setText(context.getString(R.string.label_now_in_location,
                weather.getPartDayForecasts().getRelatedLocation().getName()));

        // Maps the yyyy-MM-dd of each daily forecast's sunrise, in the device time zone, to that
        // forecast; when two forecasts share a sunrise day, the later one stays in the map.
        Map<String, Forecast> map = new HashMap<>();
        List<Forecast> dailyForecasts = new ArrayList<>();

        // With no local forecasts the list stays empty, and ForecastAdapter.isNight then reports
        // every row as night.
        if(weather.getLocalForecasts() != null){
            dailyForecasts = weather.getLocalForecasts().getForecasts();

        }
        for (Forecast obj : dailyForecasts) {
            try {
                isoFormat.setTimeZone(TimeZone.getDefault());
                // parse reads only the leading pattern and ignores any text after the seconds. A
                // forecast with no sunrise, or one that does not match the pattern, is logged and
                // left out of the map but stays in dailyForecasts.
                Date date = isoFormat.parse(obj.getSunrise().toString());
                String dateInString = dateOnlyFormat.format(date);
                map.put(dateInString, obj);

            } catch (Exception e) {
                e.printStackTrace();
            }

        }

        // Old holders are dropped before new data arrives. The daily forecasts are set before the
        // point forecasts because setPointForecasts is the call that notifies the adapter, and
        // rows bound after it read the daily sunrise and sunset in isNight.
        partDayForecastList.getRecycledViewPool().clear();
        adapter.setForecastsMap(map);
        adapter.setForecasts(dailyForecasts);
        // A null list is ignored by setPointForecasts, so the previous rows stay.
        adapter.setPointForecasts(weather.getPartDayForecastsList());

    }

    /**
     * Changes the switch from code without treating it as a user choice, and restores userAction
     * straight afterwards.
     */
    private void set3HourModeEnabled(boolean enabled) {
        // set this value so event won't be broadcast.
        userAction = false;
        intervalSwitch.setChecked(enabled);
        userAction = true;
    }

    /**
     * Delivered only between the register call in onViewAttachedToWindow and the unregister call
     * in onViewDetachedFromWindow.
     */
    @SuppressWarnings("unused")
    @Subscribe
    public void onIntervalChanged(Next48HoursIntervalChanged event) {
        if (event.source != this) {
            // don't update if event was triggered by same view
            set3HourModeEnabled(event.is3HourMode);
        }
    }

    @Override
    public void onViewAttachedToWindow() {
        if (coachView != null) {
            coachView.startAnimation();
        }

        // The switch is synced from the stored preference before registering, so a change made
        // while this view was detached is picked up without the event.
        set3HourModeEnabled(preferences.isNext48Hours3HourModeEnabled());
        EventBus.getDefault().register(this);
    }

    @Override
    public void onViewDetachedFromWindow() {
        // Unregistered on detach so a module off screen no longer reacts to interval events.
        EventBus.getDefault().unregister(this);

        if (coachView != null) {
            coachView.stopAnimation();
        }
    }

    @Override
    public void onDismiss(CoachView view) {
        // The listener is cleared and the reference dropped, so the attach and detach callbacks
        // stop animating a dismissed overlay.
        view.setOnDismissListener(null);
        coachView = null;

        // coach view would only be visible when coach view has yet to be dismissed
        preferences.edit().setCoachDisabled(this).apply();
    }

    /**
     * Holds the views of one forecast column; ButterKnife.bind fills the fields, and
     * ForecastAdapter.onBindViewHolder writes into them.
     */
    static final class ContentViewHolder extends RecyclerView.ViewHolder {
        TextView day;
        TextView time;
        ImageView weather;
        TextView temperature;
        TextView windVelocity;
        TextView rainChance;
        TextView rainfall;
        TextView relativeHumidity;
        TextView dewPoint;
        TextView deltaT;

        public ContentViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }

    /**
     * Shrinks the legend to icons on the first scroll away from the start of the list and restores
     * the labels when the list scrolls back to offset zero; one reused ValueAnimator drives the
     * width change.
     */
    static final class OnScrollListener extends RecyclerView.OnScrollListener implements
            ValueAnimator.AnimatorUpdateListener {
        /**
         * Filled from the legend view in the same order as legendIcons; animateHeaderChange pairs
         * the two lists by index, so they need the same length.
         */
        List<TextView> legendLabels;
        List<ImageView> legendIcons;
        private final ViewGroup legendLayout;
        private final ValueAnimator widthAnimator;
        private final ViewGroup.LayoutParams layoutParams;
        /**
         * The legend width taken from its layout params at construction, restored when scrolling
         * back to the start.
         */
        private final int origWidth;
        private final int narrowWidth;
        private final int animDuration;
        /**
         * Scroll offset at the last idle state that counted as a swipe, used to tell forward
         * swipes from backward ones.
         */
        private int _lastMeasuredScrollOffset = 0;


        public OnScrollListener(Context context, ViewGroup legend, int animDuration) {
            // Binds legendLabels and legendIcons from the legend view, which must happen before
            // any scroll callback uses them.
            ButterKnife.bind(this, legend);

            this.legendLayout = legend;
            this.layoutParams = legend.getLayoutParams();
            this.origWidth = layoutParams.width;
            this.narrowWidth = context.getResources().getDimensionPixelSize(
                    R.dimen.list_row_header_compact_width);

            this.widthAnimator = ValueAnimator.ofInt(origWidth, narrowWidth);
            widthAnimator.setDuration(animDuration);
            widthAnimator.addUpdateListener(this);

            this.animDuration = animDuration;
        }

        /**
         * Fades out each view in hideThese; when that fade ends, it hides the view and shows the
         * view at the same index in showThese at full alpha, so the swap happens pair by pair.
         */
        private void animateHeaderChange(final List<? extends View> hideThese,
                                         final List<? extends View> showThese) {
            int n = hideThese.size();

            for (int i = 0; i < n; ++i) {
                final View hideThis = hideThese.get(i);
                final int at = i;
                hideThis.animate()
                        .alpha(0)
                        .setDuration(animDuration)
                        .setListener(new AnimatorListenerAdapter() {
                            @Override
                            public void onAnimationEnd(Animator animation) {
                                hideThis.setVisibility(View.GONE);
                                View showThis = showThese.get(at);
                                showThis.setAlpha(1);
                                showThis.setVisibility(View.VISIBLE);
                            }
                        });
            }
        }

        /**
         * Reuses the single animator; because onScrolled ignores scrolls while it runs, a new
         * width change begins only after the previous one has ended.
         */
        private void animateWidthChange(int targetWidth) {
            // start from the current layout width.
            widthAnimator.setIntValues(layoutParams.width, targetWidth);
            widthAnimator.start();
        }

        @Override
        public void onAnimationUpdate(ValueAnimator animation) {
            // Each frame writes the animated width into the shared layout params and requests
            // layout so the legend resizes.
            layoutParams.width = (Integer) animation.getAnimatedValue();
            legendLayout.requestLayout();
        }

        @Override
        public void onScrollStateChanged(RecyclerView recyclerView, int newState) {

            int currentMeasurement = recyclerView.computeHorizontalScrollOffset();
            // Only a move of more than 45 pixels since the last counted swipe is logged, and only
            // once the list is idle (state 0). For example, going from 0 to 300 logs forward and
            // stores 300; a later stop at 280 differs by 20, so nothing is logged and 300 stays
            // stored.
            if (Math.abs(currentMeasurement - _lastMeasuredScrollOffset) > 45) {
                // if the scroll is moving
                if (newState == 0) {
                    // and stopped
                    if (currentMeasurement > _lastMeasuredScrollOffset) {
                        AnalyticsHelper.getInstance().logEvent(AnalyticEvent
                                .SwipeForwardOn48HoursPanel);
                    }
                    if (currentMeasurement < _lastMeasuredScrollOffset) {
                        AnalyticsHelper.getInstance().logEvent(AnalyticEvent
                                .SwipeBackwardOn48HoursPanel);
                    }
                    // Updated only after a counted swipe ends, so small moves add up until
                    // together they pass the threshold.
                    _lastMeasuredScrollOffset = currentMeasurement;
                }
            }
        }

        @Override
        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
            // Scroll events during a width animation are ignored, so a running width change is not
            // restarted.
            if (widthAnimator.isRunning()) {
                return;
            }
            int scrollOffset = recyclerView.computeHorizontalScrollOffset();
            boolean isFirstItem = scrollOffset == 0;

            // Positive dx moves the content left and increases the offset.
            boolean scrolledLeft = dx > 0;
            boolean scrolledRight = dx < 0;

            // dx equals the offset only on the first scroll step away from zero. From 0, dx 12
            // gives offset 12 and narrows the legend; the next step, dx 10 at offset 22, does not.
            if (scrolledLeft && dx == scrollOffset) {
                animateWidthChange(narrowWidth);
                animateHeaderChange(legendLabels, legendIcons);
            } else if (isFirstItem && scrolledRight) {
                animateWidthChange(origWidth);
                animateHeaderChange(legendIcons, legendLabels);
            }
        }
    }

    /**
     * Maps each row position to every interval-th point forecast and binds its day, time, icon and
     * values, with units read from Preferences on each bind.
     */
    private static final class ForecastAdapter extends RecyclerView.Adapter<ContentViewHolder> {
        /**
         * These formatters use the device zone as it is when the class loads; ha gives an hour
         * with AM or PM, and E gives the short day name.
         */
        private static final DateTimeFormatter TIME_FORMATTER = DateTimeFormat.forPattern("ha")
                .withZone(DateTimeZone.getDefault());
        private static final DateTimeFormatter TIME_FORMATTER_24 = DateTimeFormat
                .forPattern("H")
                .withZone(DateTimeZone.getDefault());
        private static final DateTimeFormatter DATE_FORMATTER = DateTimeFormat.forPattern("E")
                .withZone(DateTimeZone.getDefault());
        private final LayoutInflater inflater;
        private final Formatter formatter;
        private final Preferences preferences;

        private final Context context;
        private List<PointForecast> pointForecasts = Collections.emptyList();
        private Map<String, Forecast> forecastsMap = Collections.emptyMap();
        private List<Forecast> mForecasts = Collections.emptyList();
        /**
         * Either 1 or 3; it divides the point forecast count into rows and multiplies a row
         * position back into an index.
         */
        private int interval = 3;
        static boolean asd = true;

        public ForecastAdapter(Context context) {
            super();

            // Stable ids come from point forecast timestamps in getItemId, so holders stay matched
            // to the same forecast time across updates.
            setHasStableIds(true);
            this.context = context;
            this.inflater = LayoutInflater.from(context);
            this.formatter = Formatter.with(context);
            this.preferences = Preferences.from(context);
        }

        public void set3HourModeEnabled(boolean enabled) {
            interval = enabled ? 3 : 1;

            // The count and every position change meaning, so a full refresh is needed.
            notifyDataSetChanged();
        }

        public void setPointForecasts(List<PointForecast> pointForecasts) {
            if (pointForecasts == null) {
                return;
            }

            int oldLength = this.pointForecasts.size();
            this.pointForecasts = pointForecasts;
            // On the first data after an empty list, every row is announced as inserted; if the
            // length is unchanged, every row is marked changed in place.
            if (oldLength == 0) {
                notifyItemRangeInserted(
                        /* positionStart = */0, /* item count = */getItemCount());
            } else if (oldLength == pointForecasts.size()) {
                notifyItemRangeChanged(
                        /* positionStart = */0, /* item count = */getItemCount());
            } else {
                // The item count changes as well, so the whole list is refreshed.
                notifyDataSetChanged();
            }
        }

        public void setForecastsMap(Map<String, Forecast> list) {
            this.forecastsMap = list;
        }


        public void setForecasts(List<Forecast> list) {
            this.mForecasts = list;
        }

        @Override
        public long getItemId(int position) {
            // be used to recycle previously viewed item instance.
            // e.g.: so we don't display incorrect weather icon
            // e.g.: or animate ImageView when the user scroll to the next item.

            // so we use the time of the point forecast as stable id.
            return pointForecasts.get(position * interval).getTimestamp();
        }

        @Override
        public ContentViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new ContentViewHolder(inflater.inflate(R.layout.module_next_48h_content,
                    parent, false));
        }

        @Override
        public void onBindViewHolder(ContentViewHolder holder, int position) {
            // Uses the same index as getItemId, so the row's id and content come from one point
            // forecast.
            PointForecast pointForecast = pointForecasts.get(position * interval);
            boolean isNight = isNight(pointForecast.getUtcTime());
            String prefix = isNight ? PREFIX_NIGHT : "";
            // Day and hour are shown in the device zone fixed in the formatters, not in UTC.
            holder.day.setText(pointForecast.getUtcTime().toString(DATE_FORMATTER));
            holder.time.setText(pointForecast.getUtcTime().toString(TIME_FORMATTER));
            TemperatureUnit temperatureUnit = preferences.getTemperatureUnit();
            SpeedUnit speedUnit = preferences.getSpeedUnit();
            RainfallUnit rainfallUnit = preferences.getRainfallUnit();

            int icon = pointForecast.getSmallIconResource(context, prefix);
            // A missing icon resource comes back as 0, and a transparent color stands in so the
            // view does not keep a recycled holder's old icon.
            if (icon == 0) {
                Timber.w("Icon resource for %s not found.", pointForecast.getIconFilename());
                icon = android.R.color.transparent;
            }
            holder.weather.setImageResource(icon);
            holder.temperature.setText(formatter.format("%.0f%s",
                    pointForecast.getTemperature(),
                    temperatureUnit));
            holder.windVelocity.setText(formatter.formatWindVelocity("%.0f %s\n%s",
                    pointForecast.getWindSpeed(),
                    speedUnit,
                    pointForecast.getWindDirectionCompass()));
            holder.rainChance.setText(formatter.formatPercent(pointForecast.getRainProb()));
            holder.rainfall.setText(formatter.format("%.1f %s",
                    pointForecast.getRate(),
                    rainfallUnit));
            holder.relativeHumidity.setText(formatter.formatPercent(
                    pointForecast.getRelativeHumidity()));
            holder.dewPoint.setText(formatter.format("%.0f%s",
                    pointForecast.getDewPoint(),
                    temperatureUnit));
            // In Celsius the value is shown as given. Otherwise it is scaled by 1.8 with no
            // offset, as a temperature difference, after truncating to an int: 5.7 becomes 5, then
            // 9.0, shown as 9.
            if (temperatureUnit.equals(TemperatureUnit.CELSIUS)) {
                if (pointForecast.getDeltaT() != null) {
                    holder.deltaT.setText(String.valueOf(pointForecast.getDeltaT()));
                }
            } else {
                if (pointForecast.getDeltaT() != null) {
                    holder.deltaT.setText(String.valueOf(Math.round(pointForecast.getDeltaT().intValue() *
                            1.8)));
                }
            }
        }

        /**
         * Moves a date by whole calendar days in the device zone, keeping the local clock time.
         */
        private Date addDays(Date date, int days) {
            Calendar cal = Calendar.getInstance();
            cal.setTime(date);
            cal.add(Calendar.DAY_OF_YEAR, days); //minus number would decrement the days
            return cal.getTime();
        }

        /**
         * Returns false when utcTime falls strictly between a sunrise and a sunset. It checks the
         * first daily forecast's times moved one day back, then each forecast, then the last
         * forecast's times moved one day forward, so times just outside the forecast days still
         * get an answer. A time exactly at sunrise or sunset counts as night, and an empty
         * forecast list gives true.
         */
        private boolean isNight(DateTime utcTime) {
            Date sunrise = null;
            Date sunset = null;
            boolean isNight = true;
            Date currentTime = utcTime.toDate();
            try {
                if (this.mForecasts.size() > 0) {
                    Forecast forecast0 = this.mForecasts.get(0);

                    // For example, if the forecasts start on a Monday, a point at Sunday midday is
                    // compared with Monday's sunrise and sunset moved back a day, which makes it
                    // day.
                    sunrise = addDays(forecast0.getSunrise().toDate(), -1);
                    sunset = addDays(forecast0.getSunset().toDate(), -1);

                    if (sunrise != null && sunset != null && currentTime.after(sunrise) &&
                            currentTime.before(sunset)) {
                        return false;
                    }

                }
                // Stops at the first forecast whose daylight contains the time; otherwise isNight
                // keeps the result of the last check, which is true.
                for (Forecast forecast : this.mForecasts) {
                    sunrise = forecast.getSunrise().toDate();
                    sunset = forecast.getSunset().toDate();

                    isNight = !(currentTime.after(sunrise) && currentTime
                            .before(sunset));
                    if (!isNight) {
                        break;
                    }
                }
                if (this.mForecasts.size() > 0) {
                    Forecast forecastN = this.mForecasts.get(this.mForecasts.size() - 1);
                    sunrise = addDays(forecastN.getSunrise().toDate(), 1);
                    sunset = addDays(forecastN.getSunset().toDate(), 1);

                    if (sunrise != null && sunset != null && currentTime.after(sunrise) &&
                            currentTime.before(sunset)) {
                        return false;
                    }

                }
                return isNight;
            } catch (Exception e) {
                e.printStackTrace();
            }
            // incomplete forecast data is treated as day
            return false;
        }

        @Override
        public int getItemCount() {
            // Integer division drops the tail: 49 point forecasts give 16 rows in 3-hour mode,
            // whose positions 0 to 15 read indices 0, 3, ..., 45, and 49 rows in 1-hour mode.
            return pointForecasts.size() / interval;
        }
    }
}
