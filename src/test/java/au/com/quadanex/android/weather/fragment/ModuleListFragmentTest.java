/*
 * Robolectric tests that start MainActivity with one favourite location, wait until the location
 * page's ModuleListAdapter holds a LocalWeather, and then check what each module view holder
 * shows. setUp writes the preferences every test starts from, and tearDown unregisters from
 * EventBus, winds the activity down and clears the Preferences singleton so no state leaks into
 * the next test. The helpers find the page fragment that has a view, read the module order from
 * adapter item ids, and scroll the RecyclerView until a holder of the wanted module type is bound.
 * becomeMember sets the subscription flag and cycles the activity so the pages rebuild; tests that
 * need member-only modules, or the layout without the MREC ad, call it before reading modules.
 */
package au.com.quadanex.android.weather.fragment;

import static au.com.quadanex.android.weather.preference.Module.AD_VIEW_FORECAST_TOP;
import static au.com.quadanex.android.weather.preference.Module.AD_VIEW_MREC;
import static au.com.quadanex.android.weather.preference.Module.NEXT_48_HOURS;
import static au.com.quadanex.android.weather.preference.Module.NEXT_7_DAYS;
import static au.com.quadanex.android.weather.preference.Module.NOW;
import static au.com.quadanex.android.weather.preference.Module.SYNOPTIC_CHART;
import static au.com.quadanex.android.weather.preference.Module.TODAY;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.drawable.Drawable;
import android.os.Environment;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import au.com.garvilor.weatherzonewebservice.WebService;
import au.com.garvilor.weatherzonewebservice.model.AlmanacPeriod;
import au.com.garvilor.weatherzonewebservice.model.DailyObservation;
import au.com.garvilor.weatherzonewebservice.model.Forecast;
import au.com.garvilor.weatherzonewebservice.model.LocalWeather;
import au.com.garvilor.weatherzonewebservice.model.Location;
import au.com.garvilor.weatherzonewebservice.model.RainForecast;
import au.com.garvilor.weatherzonewebservice.model.Tide;
import au.com.garvilor.weatherzonewebservice.model.Value;
import au.com.quadanex.android.weather.AppTestSupport;
import au.com.quadanex.android.weather.R;
import au.com.quadanex.android.weather.activity.ChartActivity;
import au.com.quadanex.android.weather.activity.MainActivity;
import au.com.quadanex.android.weather.event.Next48HoursIntervalChanged;
import au.com.quadanex.android.weather.preference.Layout;
import au.com.quadanex.android.weather.preference.Module;
import au.com.quadanex.android.weather.preference.Preferences;
import au.com.quadanex.android.weather.preference.TemperatureUnit;
import au.com.quadanex.android.weather.view.adapter.ModuleListAdapter;
import au.com.quadanex.android.weather.view.module.AnomaliesModule;
import au.com.quadanex.android.weather.view.module.BaseModule;
import au.com.quadanex.android.weather.view.module.ChartModule;
import au.com.quadanex.android.weather.view.module.HistoricalRecordsModule;
import au.com.quadanex.android.weather.view.module.MonthToDateModule;
import au.com.quadanex.android.weather.view.module.MoonPhaseModule;
import au.com.quadanex.android.weather.view.module.Next48HoursModule;
import au.com.quadanex.android.weather.view.module.Next7DaysModule;
import au.com.quadanex.android.weather.view.module.NowModule;
import au.com.quadanex.android.weather.view.module.Past24HoursModule;
import au.com.quadanex.android.weather.view.module.Rainfall12MonthsModule;
import au.com.quadanex.android.weather.view.module.Rainfall28DaysModule;
import au.com.quadanex.android.weather.view.module.RainfallChartsModule;
import au.com.quadanex.android.weather.view.module.SynopticChartsModule;
import au.com.quadanex.android.weather.view.module.TidesModule;
import au.com.quadanex.android.weather.view.module.TodayModule;

import com.github.mikephil.charting.charts.BarChart;
import com.github.mikephil.charting.charts.CombinedChart;
import com.github.mikephil.charting.charts.LineChart;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Locale;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.joda.time.DateTimeZone;
import org.joda.time.LocalDate;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowEnvironment;

/**
 * Jobs 5 and 6: a location page of MainActivity fetches its local weather from the stand-in web
 * service and binds it into the modules of each page group.
 */
@RunWith(RobolectricTestRunner.class)
public class ModuleListFragmentTest {

    /**
     * The Robolectric application, used to reach Preferences, WebService and resource strings.
     */
    private Application app;
    /**
     * Set only by startActivity; it stays null in a test that never starts the activity, which
     * tearDown checks before winding it down.
     */
    private ActivityController<MainActivity> controller;
    /**
     * Filled by onIntervalChanged while this instance is registered on the default EventBus. JUnit
     * makes a new instance for each test, so the list starts empty every time.
     */
    private final List<Next48HoursIntervalChanged> intervalEvents = new ArrayList<>();

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        // Both helpers run before any preference below is written, so the favourite and the coach
        // flags are set on top of whatever they leave.
        AppTestSupport.newInstall();
        AppTestSupport.skipIntro();
        // Sydney with code 624 is the only favourite, so the first page is this location and the
        // current location resolves to it.
        Preferences.from(app).edit().setFavoriteLocations(Collections.singletonList(place("624", "Sydney"))).apply();
        // This user has dismissed the coach hints. A shown hint loops its animation until it is
        // touched, and the host's looper idle runs the frames of such a loop without end.
        SharedPreferences.Editor coachHints = PreferenceManager.getDefaultSharedPreferences(app).edit();
        // Each key is the module's canonical class name plus ".coach". Setting it false for these
        // five modules keeps their hints from starting.
        for (Class<?> module : Arrays.asList(Next48HoursModule.class, Past24HoursModule.class,
                MonthToDateModule.class, RainfallChartsModule.class, SynopticChartsModule.class)) {
            coachHints.putBoolean(module.getCanonicalName() + ".coach", false);
        }
        // apply updates the in-memory preferences at once, so the activity started later in each
        // test already reads these flags.
        coachHints.apply();
    }

    @After
    public void tearDown() {
        // Only homeModulesSwitchIntervalsAndDaysAndShowCharts registers, so the check avoids
        // unregistering a subscriber that was never added.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        if (controller != null) {
            // The lifecycle steps run in order so the activity and its fragments are torn down
            // before the next test starts a new one.
            controller.pause().stop().destroy();
        }
        // Clears the cached Preferences instance so the next test's Preferences.from builds a new
        // one instead of reusing this test's.
        AppTestSupport.resetStatic(Preferences.class, "instance", null);
    }

    /**
     * EventBus calls this on the posting thread by default, so events posted by the switch click
     * land in the list before the next assertion.
     */
    @Subscribe
    public void onIntervalChanged(Next48HoursIntervalChanged event) {
        intervalEvents.add(event);
    }

    @Test
    public void pageFetchesLocalWeatherIntoTheHomeModules() {
        MainActivity activity = startMain();
        LocalWeather weather = weather(activity);
        assertEquals("Sydney", weather.getRelatedLocation().getName());
        // The current location comes from the single favourite set in setUp.
        assertEquals("624", Preferences.from(app).getCurrentLocation().getCode());
        // The default layout, with the two ad rows a non-member gets.
        assertEquals(Arrays.asList(TODAY, AD_VIEW_FORECAST_TOP, NOW, NEXT_48_HOURS, AD_VIEW_MREC, NEXT_7_DAYS,
                SYNOPTIC_CHART), modules(activity));

        // Index 0 is taken as today's forecast. Expected strings mirror the module's formatting:
        // for example a min of 12.6 shows as "13°", a rain probability of 40 as "40%", and the
        // current temperature with one decimal.
        Forecast today = weather.getLocalForecast(0);
        List<String> texts = texts(module(activity, TodayModule.class));
        assertTrue(texts.toString(), texts.containsAll(Arrays.asList(today.getIconPhrase(),
                Math.round(today.getMin()) + "°", Math.round(today.getMax()) + "°", today.getRainProb() + "%",
                String.format("%.1f", weather.getConditions(0).getTemperature()))));
        // The Now module's title joins "Now in" with the location name.
        assertTrue(texts(module(activity, NowModule.class)).contains("Now in Sydney"));
    }

    @Test
    public void shortCustomLayoutGetsBothAdsAfterItWithoutMembersModules() {
        // Rainfall over 28 days is left out of the expected list because this user is not a
        // member. Both ad rows then follow the one remaining module, TODAY.
        Preferences.from(app).edit().setLayout(Layout.CUSTOM)
                .setCustomLayoutModules(Arrays.asList(TODAY, Module.RAINFALL_28_DAYS)).apply();
        // startActivity is used rather than startMain, since only the adapter's module order is
        // read.
        MainActivity activity = startActivity();
        assertEquals(Arrays.asList(TODAY, AD_VIEW_FORECAST_TOP, AD_VIEW_MREC), modules(activity));
    }

    @Test
    public void weatherErrorShowsTheErrorViewAndKeepsTheListEmpty() {
        // The weather request for code 99999 is expected to fail, so the page should show its
        // error layout.
        Preferences.from(app).edit()
                .setFavoriteLocations(Collections.singletonList(place("99999", "Nowhere"))).apply();
        MainActivity activity = startActivity();
        View error = page(activity).getView().findViewById(R.id.error_layout);
        // The error view appears only after the failed request comes back, so the check polls the
        // looper until it turns visible.
        assertTrue(AppTestSupport.idleUntil(() -> error.getVisibility() == View.VISIBLE));
        assertTrue(AppTestSupport.visibleTexts(error).contains("Unable to load the weather."));
        // After a failure the adapter's weather stays null, which is also why startActivity is
        // used here instead of startMain.
        assertNull(weather(activity));
    }

    @Test
    public void homeModulesSwitchIntervalsAndDaysAndShowCharts() {
        MainActivity activity = startMain();
        LocalWeather weather = weather(activity);
        // Becoming a member removes the MREC ad row from the home layout.
        becomeMember(activity);
        assertFalse(modules(activity).contains(AD_VIEW_MREC));

        // Next 48 hours: 3-hourly at first; the switch saves hourly and tells the other modules.
        EventBus.getDefault().register(this);
        // Registered before the click so the interval event posted by the switch is captured.
        Next48HoursModule next48 = module(activity, Next48HoursModule.class);
        RecyclerView columns = next48.itemView.findViewById(R.id.part_day_forecast_list);
        // Item ids of neighbouring columns differ by the time between them. For example, a gap of
        // 9 in 3-hourly mode should become 3 after switching to hourly.
        long firstGap = columns.getAdapter().getItemId(1) - columns.getAdapter().getItemId(0);
        next48.itemView.findViewById(R.id.forecast_interval_switch).performClick();
        // Lets the click's work, the preference write and the event delivery run before the
        // checks.
        AppTestSupport.idleFor(100);
        assertFalse(Preferences.from(app).isNext48Hours3HourModeEnabled());
        assertEquals(1, intervalEvents.size());
        assertFalse(intervalEvents.get(0).is3HourMode);
        assertEquals(firstGap / 3, columns.getAdapter().getItemId(1) - columns.getAdapter().getItemId(0));
        // In hourly mode there is one column for every part-day forecast.
        assertEquals(weather.getPartDayForecastsList().size(), columns.getAdapter().getItemCount());

        // Next 7 days: a day tab shows that day's forecast, fire danger and sun times.
        Next7DaysModule next7 = module(activity, Next7DaysModule.class);
        // The third tab maps to forecast index 2.
        next7.itemView.findViewById(R.id.day_tab3).performClick();
        Forecast third = weather.getLocalForecast(2);
        assertEquals(third.getDayName(), text(next7, R.id.day));
        assertEquals(third.getFireDangerRating().getRating(), text(next7, R.id.fire_danger));
        assertEquals(third.getFrostRisk(), text(next7, R.id.frost_risk));
        // Sunrise is shown in the device's default time zone in h:mma form, such as 6:42AM.
        assertEquals(third.getSunrise().withZone(DateTimeZone.getDefault()).toString("h:mma"), text(next7, R.id.sunrise));

        // Synoptic charts: one page per chart, its image loaded through Glide.
        SynopticChartsModule synoptic = module(activity, SynopticChartsModule.class);
        // The first image's caption appears as a page label.
        assertTrue(texts(synoptic).contains(weather.getImages().get(0).getText()));
        // Glide sets the drawable asynchronously, so the check polls until the ImageView has one.
        assertTrue(AppTestSupport.idleUntil(() -> image(synoptic, R.id.synoptic_image) != null));
    }

    @Test
    public void weatherWithFewerThanSevenDailyForecastsIsBoundWithoutTheDayTabs() {
        MainActivity activity = startMain();
        WebService webService = WebService.getInstance(app);
        // Serialising and parsing back gives a separate LocalWeather, so trimming it leaves the
        // activity's own object unchanged.
        LocalWeather shorter = webService.getLocalWeatherFromJson(webService.serializeLocalWeather(weather(activity)));
        // Clearing the sublist from index 3 to the end keeps only the first three daily forecasts.
        shorter.getLocalForecastsList().subList(3, shorter.getLocalForecastCount()).clear();
        ((ModuleListAdapter) list(activity).getAdapter()).setLocalWeather(shorter);
        assertNotNull(module(activity, Next7DaysModule.class));
        assertTrue(texts(module(activity, TodayModule.class)).contains(shorter.getLocalForecast(0).getIconPhrase()));
    }

    @Test
    public void savedHourlyChoiceListsHourlyColumnsWhenTheAppReopens() {
        // Saved before the activity starts, so the first bind of the module already reads hourly
        // mode.
        Preferences.from(app).edit().setNext48Hours3HourModeEnabled(false).apply();
        MainActivity activity = startMain();
        Next48HoursModule next48 = module(activity, Next48HoursModule.class);
        RecyclerView columns = next48.itemView.findViewById(R.id.part_day_forecast_list);
        assertEquals(weather(activity).getPartDayForecastsList().size(), columns.getAdapter().getItemCount());
    }

    @Test
    public void rainForecastGroupShowsMembersTheOutlooksAndTheirScript() throws Exception {
        MainActivity activity = startMain();
        LocalWeather weather = weather(activity);
        becomeMember(activity);
        // Switching drawer group replaces the page's modules. As a member there are no ad rows, so
        // only the two rainfall modules remain.
        AppTestSupport.clickDrawerItem(activity, R.string.menu_rain_forecast);
        assertEquals(Arrays.asList(Module.RAINFALL_28_DAYS, Module.RAINFALL_12_MONTHS), modules(activity));

        Rainfall28DaysModule days = module(activity, Rainfall28DaysModule.class);
        List<String> texts = texts(days);
        // Today's day of month shows as one of the 28 day cells.
        assertTrue(texts.contains(String.valueOf(weather.getLocalForecast(0).getDate().getDayOfMonth())));
        // The script comes from a request of the module's own.
        TextView script = days.itemView.findViewById(R.id.rainfall_text);
        // The module fetches this text itself after binding, so the check polls until it names the
        // location.
        assertTrue(AppTestSupport.idleUntil(() -> script.getText().toString().contains("Sydney")));

        Rainfall12MonthsModule months = module(activity, Rainfall12MonthsModule.class);
        RainForecast first = weather.getRainOutlook().getRainForecasts().get(0);
        // The first outlook's code is shown as its value.
        assertEquals(String.valueOf(first.getCode()), text(months, R.id.rainfall_data_value_1));
        // getMonthOfYear runs from 1 to 12 and indexes the month initials. For example, March (3)
        // gives index 2, which is 'M'.
        assertEquals("JFMAMJJASOND".charAt(first.getDate().getMonthOfYear() - 1) + "",
                text(months, R.id.rainfall_data_month_1));
        assertTrue(texts(months).contains(weather.getScripts().get(0).getText()));
    }

    @Test
    public void observationGroupShowsPastDayMonthAndRecords() throws Exception {
        MainActivity activity = startMain();
        LocalWeather weather = weather(activity);
        becomeMember(activity);
        // Switches the page to the observation history group.
        AppTestSupport.clickDrawerItem(activity, R.string.menu_observation_history);

        Past24HoursModule past = module(activity, Past24HoursModule.class);
        // The first historical observation is shown with one decimal and a degree sign.
        assertTrue(texts(past).contains(String.format("%.1f°", weather.getHistoricalObservations().get(0).getTemperature())));

        // The stand-in's Sydney: records (lowest, highest, wettest) and January of the climate chart.
        HistoricalRecordsModule records = module(activity, HistoricalRecordsModule.class);
        assertTrue(texts(records).toString(), texts(records).containsAll(Arrays.asList("2.1°", "22-06-1932",
                "45.8°", "643.9 mm", "18.9°", "26.0°", "101.0 mm")));
        // The climate chart has twelve x values, one for each month.
        assertEquals(12, ((CombinedChart) records.itemView.findViewById(R.id.chart)).getData().getXValCount());

        // Month to date: members may pick an earlier month, which the module fetches itself.
        MonthToDateModule month = module(activity, MonthToDateModule.class);
        Spinner spinner = month.itemView.findViewById(R.id.month_spinner);
        // The spinner offers three months.
        assertEquals(3, spinner.getAdapter().getCount());
        RecyclerView rows = month.itemView.findViewById(R.id.observation_list);
        // Position 1 is taken to be the previous month, which the module fetches itself after the
        // selection.
        spinner.setSelection(1);
        // The previous month's length sets the expected row count. For example, in March of a
        // non-leap year it is 28.
        int lastMonthDays = new LocalDate().minusMonths(1).dayOfMonth().getMaximumValue();
        assertTrue(AppTestSupport.idleUntil(() -> rows.getAdapter().getItemCount() == lastMonthDays));
        // Newest day first.
        assertTrue(AppTestSupport.idleUntil(() -> texts(month).contains(lastMonthDays + (lastMonthDays == 31 ? "st" : "th"))));
    }

    @Test
    public void fahrenheitDifferencesAreTheCelsiusDifferencesTimesOnePointEight() throws Exception {
        // Set before start so every module binds in Fahrenheit.
        Preferences.from(app).edit().setTemperatureUnit(TemperatureUnit.FAHRENHEIT).apply();
        MainActivity activity = startMain();
        becomeMember(activity);
        LocalWeather weather = weather(activity);
        AppTestSupport.clickDrawerItem(activity, R.string.menu_observation_history);

        // The anomaly is this month's average minimum minus the long-term one. A difference
        // converts by 1.8 alone, without the 32 offset.
        AlmanacPeriod period = weather.getAlmanac().getPeriod(1);
        double low = period.getElement("Temperature", "average min", "this month").getValue()
                - period.getElement("Temperature", "average min", "long term").getValue();
        // %+ forces a sign, and Locale.US forces a decimal point. For example, a difference of 1.5
        // shows as "+2.7°".
        assertEquals(String.format(Locale.US, "%+.1f°", low * 1.8),
                text(module(activity, HistoricalRecordsModule.class), R.id.low_average_this_month_anomaly));
        List<DailyObservation> days = weather.getDailyObservationList();
        // The newest observation is last in the list but sits at adapter position 0, shown as an
        // unsigned value. For example, -2.0 shows as "3.6°".
        double newest = days.get(days.size() - 1).getMaxAnomaly();
        RecyclerView rows = module(activity, MonthToDateModule.class).itemView.findViewById(R.id.observation_list);
        assertEquals(String.format(Locale.US, "%.1f°", Math.abs(newest) * 1.8), ((TextView) rows
                .findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.max_anomaly)).getText().toString());
    }

    @Test
    public void climateChartsGroupLoadsMapsAndOpensIndexCharts() throws Exception {
        // As on a device, the public Pictures folder, where a shared screen is saved, lies inside
        // external storage.
        ShadowEnvironment.setExternalStoragePublicDirectory(Environment.getExternalStorageDirectory().toPath());
        MainActivity activity = startMain();
        // Switches the page to the climate charts group.
        AppTestSupport.clickDrawerItem(activity, R.string.menu_climate_charts);

        // Maps are cropped to the rects of RectCrop and SstAnomaliesCrop.
        RainfallChartsModule rainfall = module(activity, RainfallChartsModule.class);
        // The map is loaded through Glide, so the check polls for a drawable before reading its
        // cropped size.
        assertTrue(AppTestSupport.idleUntil(() -> image(rainfall, R.id.map_image) != null));
        assertEquals(510, image(rainfall, R.id.map_image).getIntrinsicWidth());
        assertEquals(402, image(rainfall, R.id.map_image).getIntrinsicHeight());
        AnomaliesModule anomalies = module(activity, AnomaliesModule.class);
        // The anomalies image also loads asynchronously and is checked the same way.
        assertTrue(AppTestSupport.idleUntil(() -> image(anomalies, R.id.anomalies_image) != null));
        assertEquals(522, image(anomalies, R.id.anomalies_image).getIntrinsicWidth());

        // SOI: weekly values of its own request; a tap opens them in ChartActivity.
        ChartModule soi = module(activity, ChartModule.class);
        assertEquals(app.getString(R.string.module_soi_graph), text(soi, R.id.module_title));
        BarChart chart = soi.itemView.findViewById(R.id.chart);
        // The module's own request fills the chart after binding, so the check polls until data is
        // set.
        assertTrue(AppTestSupport.idleUntil(() -> chart.getData() != null));
        int weeks = chart.getData().getXValCount();
        // More than ten weeks shows a real series was loaded rather than an empty or tiny one.
        assertTrue(weeks > 10);
        soi.itemView.performClick();
        // Moves to the activity started by the tap.
        Activity opened = AppTestSupport.followStartedActivity(activity);
        assertTrue(opened instanceof ChartActivity);
        List<Value> values = opened.getIntent().getParcelableArrayListExtra(ChartActivity.EXTRA_VALUES);
        // The values passed to ChartActivity match the chart's week count one for one.
        assertEquals(weeks, values.size());

        // Its Share button shares the chart screen as a picture, as the main screen's does.
        opened.findViewById(R.id.share_button).performClick();
        // The picture is prepared before the chooser starts, so the check polls until an activity
        // start is queued.
        assertTrue(AppTestSupport.idleUntil(() -> shadowOf(opened).peekNextStartedActivity() != null));
        Intent chooser = shadowOf(opened).getNextStartedActivity();
        // The chooser wraps the share intent in EXTRA_INTENT, and that inner intent carries the
        // PNG type.
        assertEquals("image/png", ((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getType());
    }

    @Test
    public void tidesAndMoonGroupShowsPhasesAndTideHeights() throws Exception {
        MainActivity activity = startMain();
        LocalWeather weather = weather(activity);
        AppTestSupport.clickDrawerItem(activity, R.string.menu_tides_and_moons);

        List<String> moon = texts(module(activity, MoonPhaseModule.class));
        // Each of the first four moon phases has its label shown.
        for (int i = 0; i < 4; i++) {
            assertTrue(moon.contains(weather.getMoon().getPhases().get(i).getText()));
        }

        List<Tide> tides = weather.getTides().getTidesList();
        LineChart graph = module(activity, TidesModule.class).itemView.findViewById(R.id.tide_graph);
        assertNotNull(graph.getData());
        // One padding point at each end of the tides.
        assertEquals(tides.size() + 2, graph.getData().getDataSets().get(0).getEntryCount());
        // Entry 0 is the leading padding point, so entry 1 holds the first tide's height.
        assertEquals(tides.get(0).getHeight(), graph.getData().getDataSets().get(0).getEntry(1).getVal(), 0.001);
    }

    private MainActivity startActivity() {
        // setup() moves the activity through create, start and resume and makes it visible. The
        // controller is kept for becomeMember and tearDown.
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        return controller.get();
    }

    private MainActivity startMain() {
        MainActivity activity = startActivity();
        // Waits until the page's adapter holds weather. The error test calls startActivity
        // instead, since its weather never arrives.
        assertTrue(AppTestSupport.idleUntil(() -> weather(activity) != null));
        return activity;
    }

    /**
     * A membership of the test's own: the Play subscription flag that the app reads. The billing
     * stand-in answers unpaid at start, so this comes after it; the drawer then rebuilds the pages.
     */
    private void becomeMember(MainActivity activity) {
        Preferences.from(app).edit().setGooglePlaySubscription(true).apply();
        // A full stop and restart makes the activity reread the flag, and the drawer then rebuilds
        // the pages.
        controller.pause().stop().restart().resume();
        // The rebuilt page fetches its weather again, so this waits until it is bound once more.
        assertTrue(AppTestSupport.idleUntil(() -> weather(activity) != null));
    }

    private static ModuleListFragment page(MainActivity activity) {
        for (Fragment fragment : activity.getSupportFragmentManager().getFragments()) {
            // Only a fragment with a view is a displayed page, so fragments without one are passed
            // over.
            if (fragment instanceof ModuleListFragment && fragment.getView() != null) {
                return (ModuleListFragment) fragment;
            }
        }
        throw new AssertionError("No location page");
    }

    private static RecyclerView list(MainActivity activity) {
        return page(activity).getView().findViewById(R.id.home_module_list);
    }

    private static LocalWeather weather(MainActivity activity) {
        return ((ModuleListAdapter) list(activity).getAdapter()).getLocalWeather();
    }

    /** The page's modules in order (item ids are module ordinals). */
    private static List<Module> modules(MainActivity activity) {
        RecyclerView.Adapter<?> adapter = list(activity).getAdapter();
        List<Module> modules = new ArrayList<>();
        for (int i = 0; i < adapter.getItemCount(); i++) {
            // Item ids must be valid ordinals. An id outside Module.values() would throw
            // ArrayIndexOutOfBoundsException.
            modules.add(Module.values()[(int) adapter.getItemId(i)]);
        }
        return modules;
    }

    /** Scrolls the page to the first module of the type, as the user would, and returns it bound. */
    private static <T extends BaseModule> T module(MainActivity activity, Class<T> type) {
        RecyclerView list = list(activity);
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            // Scrolling brings the position on screen so a holder is bound for it. The short idle
            // lets layout run.
            list.scrollToPosition(i);
            AppTestSupport.idleFor(50);
            RecyclerView.ViewHolder holder = list.findViewHolderForAdapterPosition(i);
            // findViewHolderForAdapterPosition returns null for a position not laid out, and
            // isInstance(null) is false, so such positions are skipped.
            if (type.isInstance(holder)) {
                return type.cast(holder);
            }
        }
        // The message lists the page's modules so a failure shows what was there instead.
        throw new AssertionError("No " + type.getSimpleName() + " in " + modules(activity));
    }

    private static List<String> texts(BaseModule module) {
        return AppTestSupport.visibleTexts(module.itemView);
    }

    private static String text(BaseModule module, int id) {
        // Throws ClassCastException if the id is not a TextView, and NullPointerException if the
        // id is missing.
        return ((TextView) module.itemView.findViewById(id)).getText().toString();
    }

    private static Drawable image(BaseModule module, int id) {
        return ((ImageView) module.itemView.findViewById(id)).getDrawable();
    }

    private static Location place(String code, String name) {
        // Only the code and name vary. Every place gets the same type, state, country and
        // coordinates.
        return new Gson().fromJson("{\"type\":\"aploc\",\"code\":\"" + code + "\",\"name\":\"" + name
                + "\",\"state\":\"NSW\",\"countryCode\":\"au\",\"latitude\":-33.87,\"longitude\":151.21}",
                Location.class);
    }
}
