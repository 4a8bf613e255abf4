/*
 * Shows current conditions for one or more locations as pages in a swipeable pager, with a heading
 * naming the location on the visible page. onBind passes the conditions list of a LocalWeather to
 * SimplePagerAdapter, refreshes the page indicator and returns to the first page. Each page is a
 * PagerViewHolder that formats one Condition using the user's unit preferences and the system 12
 * or 24 hour setting. As the page-change listener, the module updates the heading and logs swipe
 * direction, using lastPagePosition as state kept between selections.
 */
package au.com.quadanex.android.weather.view.module;

import android.content.Context;
import android.text.format.DateFormat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import au.com.quadanex.android.weather.R;
import au.com.quadanex.android.weather.preference.Preferences;
import au.com.quadanex.android.weather.preference.RainfallUnit;
import au.com.quadanex.android.weather.preference.SpeedUnit;
import au.com.quadanex.android.weather.preference.TemperatureUnit;
import au.com.quadanex.android.weather.util.AnalyticEvent;
import au.com.quadanex.android.weather.util.AnalyticsHelper;
import au.com.quadanex.android.weather.util.Formatter;
import au.com.quadanex.android.weather.util.ResourceUtils;
import au.com.quadanex.android.weather.view.adapter.RecyclingPagerAdapter;
import au.com.garvilor.weatherzonewebservice.model.Condition;
import au.com.garvilor.weatherzonewebservice.model.LocalWeather;

import butterknife.ButterKnife;

import com.viewpagerindicator.PageIndicator;

import java.util.Collections;
import java.util.List;

import org.joda.time.DateTimeZone;
import org.joda.time.format.DateTimeFormat;
import org.joda.time.format.DateTimeFormatter;

/**
 * Now module displays current weather conditions.
 *
 */
public final class NowModule extends BaseModule implements ViewPager.OnPageChangeListener {

    ViewPager pager;

    PageIndicator pageIndicator;

    TextView locationName;

    private final SimplePagerAdapter pagerAdapter;

    /**
     * Index of the previously selected page. onPageSelected compares the new page with it to tell
     * forward swipes from backward ones.
     */
    private int lastPagePosition = 0;

    public NowModule(LayoutInflater inflater, ViewGroup container) {
        super(inflater.inflate(R.layout.module_now, container, false));
        // Must come before the adapter and listener setup, because pager and pageIndicator stay
        // null until ButterKnife assigns them.
        ButterKnife.bind(this, itemView);

        pagerAdapter = new SimplePagerAdapter(context);
        pager.setAdapter(pagerAdapter);
        pager.addOnPageChangeListener(this);
        // The indicator is attached after the adapter is set so it can read the page count from
        // the pager.
        pageIndicator.setViewPager(pager);
    }

    private void setLocationNameText(int position) {
        // With an empty list the heading keeps its previous text. Otherwise position must be a
        // valid index into conditions.
        if (pagerAdapter.conditions.size() > 0) {
            Condition condition = pagerAdapter.conditions.get(position);
            locationName.setText(context
                    .getString(R.string.label_now_in_location, condition.getRelatedLocation().getName()));
        }
    }

    @Override
    public void onBind(LocalWeather localWeather) {
        // A null argument leaves whatever was shown before unchanged.
        if (localWeather == null) {
            return;
        }
        // The adapter keeps this list reference and does not copy it.
        pagerAdapter.setData(localWeather.getConditions());
        pageIndicator.notifyDataSetChanged();

        // The heading is set directly below because ViewPager reports a selection only when the
        // page changes, so staying on page 0 would not call onPageSelected.
        pager.setCurrentItem(0);
        setLocationNameText(0);
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageSelected(int position) {
        setLocationNameText(position);
        AnalyticsHelper.getInstance().trackAction("SwipeNow", "Swipe");
        // Example: going from page 0 to page 2 logs a forward swipe, and going from 2 to 1 logs a
        // backward one. The generic "SwipeNow" action above is tracked on every selection.
        if (position > lastPagePosition) {
            AnalyticsHelper.getInstance().logEvent(AnalyticEvent.SwipeForwardOnNowPanel);
        }
        if (position < lastPagePosition) {
            AnalyticsHelper.getInstance().logEvent(AnalyticEvent.SwipeBackwardOnNowPanel);
        }

        lastPagePosition = position;
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }

    private static final class SimplePagerAdapter extends RecyclingPagerAdapter<PagerViewHolder> {

        /**
         * Starts empty, so getCount returns 0 and no pages exist before the first setData.
         */
        private List<Condition> conditions = Collections.emptyList();

        public SimplePagerAdapter(Context context) {
            super(context);
        }

        public void setData(List<Condition> conditions) {
            this.conditions = conditions;
            // Makes the pager query getCount again and rebuild its pages for the new list.
            notifyDataSetChanged();
        }

        @Override
        public int getCount() {
            return conditions.size();
        }

        @Override
        public PagerViewHolder onCreateViewHolder(LayoutInflater inflater, ViewGroup container) {
            View nowContent = inflater.inflate(R.layout.module_now_content, container, false);
            return new PagerViewHolder(nowContent);
        }

        @Override
        public void onBindViewHolder(PagerViewHolder holder, int position) {
            holder.onBind(conditions.get(position));
        }
    }

    static final class PagerViewHolder extends RecyclingPagerAdapter.ViewHolder {

        /**
         * Both formatters render in the device time zone, read once when the class is initialised.
         */
        private static final DateTimeFormatter FORMATTER =
                DateTimeFormat.forPattern("h:mm a").withZone(DateTimeZone.getDefault());

        private static final DateTimeFormatter FORMATTER_24 =
                DateTimeFormat.forPattern("HH:mm").withZone(DateTimeZone.getDefault());

        TextView rainSince9am;

        TextView rainLast10min;

        TextView windVelocity;

        ImageView windVelocityTrend;

        TextView windGusts;

        TextView dewPoint;

        TextView relativeHumidity;

        TextView deltaT;

        TextView pressure;

        ImageView pressureTrend;

        TextView lastUpdated;

        private final Preferences preferences;

        public PagerViewHolder(View itemView) {
            super(itemView);
            // Only the Preferences handle is kept. Units are read again on each onBind, so a
            // change takes effect the next time a page is bound.
            preferences = Preferences.from(context);
            ButterKnife.bind(this, itemView);
        }

        public void onBind(Condition condition) {
            Formatter formatter = Formatter.with(context);
            SpeedUnit speedUnit = preferences.getSpeedUnit();
            RainfallUnit rainfallUnit = preferences.getRainfallUnit();
            TemperatureUnit temperatureUnit = preferences.getTemperatureUnit();

            rainSince9am.setText(formatter.format("%.1f %s", condition.getRainfallSince9am(), rainfallUnit));
            rainLast10min.setText(formatter.format("%.1f %s", condition.getRainfallLast10Minutes(), rainfallUnit));

            windVelocity.setText(formatter.formatWindVelocity("%.1f %s %s",
                    condition.getWindSpeed(),
                    speedUnit,
                    condition.getWindDirectionCompass()));
            windVelocityTrend.setImageResource(ResourceUtils.getTrendIcon(condition.getWindSpeedTrend()));
            windGusts.setText(formatter.format("%.1f %s", condition.getWindGust(), speedUnit));

            dewPoint.setText(formatter.format("%.1f%s", condition.getDewPoint(), temperatureUnit));
            relativeHumidity.setText(formatter.formatPercent(condition.getRelativeHumidity()));
            // Delta-T is a temperature difference, so the non-Celsius branch scales by 1.8 without
            // the 32 offset. For example, 4.0 becomes "7.2". A null value leaves the text as it
            // was.
            if (temperatureUnit.equals(TemperatureUnit.CELSIUS)) {
                if (condition.getDeltaT() != null) {
                    deltaT.setText(String.valueOf(condition.getDeltaT()));
                }
            } else {
                if (condition.getDeltaT() != null) {
                    deltaT.setText(String.format("%.1f", condition.getDeltaT() * 1.8));
                }
            }
            pressure.setText(formatter.formatPressure(condition.getPressure()));
            pressureTrend.setImageResource(ResourceUtils.getTrendIcon(condition.getPressureTrend()));

            // The 12-hour pattern is the default. For example, a time of 15:05 shows as "3:05 PM",
            // or as "15:05" when the system uses 24-hour time.
            DateTimeFormatter timeFormatter = FORMATTER;
            if (DateFormat.is24HourFormat(context)) {
                timeFormatter = FORMATTER_24;
            }

            lastUpdated.setText(context
                    .getString(R.string.label_now_last_updated, timeFormatter.print(condition.getUtcTime())));
        }
    }
}
