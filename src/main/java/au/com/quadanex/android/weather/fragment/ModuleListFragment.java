/*
 * Shows a swipe-to-refresh list of weather modules for one location, with the set of modules
 * chosen by a navigation group id. The fragment requests local weather for its location and passes
 * the result to the adapter, the warnings listener and the event bus. It also derives a district
 * location, which screen-view analytics waits for. Lifecycle and visibility callbacks share the
 * resumed flag: the page resumes only when it is both resumed and visible to the user. Radar-only
 * groups never fetch weather and have pull-to-refresh turned off.
 */
package au.com.quadanex.android.weather.fragment;

import static au.com.quadanex.android.weather.preference.Module.AD_VIEW_FORECAST_TOP;
import static au.com.quadanex.android.weather.preference.Module.AD_VIEW_MREC;
import static au.com.quadanex.android.weather.preference.Module.ANOMALIES;
import static au.com.quadanex.android.weather.preference.Module.HISTORICAL_DATA;
import static au.com.quadanex.android.weather.preference.Module.LOCAL_RADAR;
import static au.com.quadanex.android.weather.preference.Module.MONTH_TO_DATE_OBS;
import static au.com.quadanex.android.weather.preference.Module.MOON;
import static au.com.quadanex.android.weather.preference.Module.NATIONAL_RADAR;
import static au.com.quadanex.android.weather.preference.Module.NINO_GRAPH;
import static au.com.quadanex.android.weather.preference.Module.PAST_24_HOURS_OBS;
import static au.com.quadanex.android.weather.preference.Module.RAINFALL_12_MONTHS;
import static au.com.quadanex.android.weather.preference.Module.RAINFALL_28_DAYS;
import static au.com.quadanex.android.weather.preference.Module.RAINFALL_CHART;
import static au.com.quadanex.android.weather.preference.Module.SOI_GRAPH;
import static au.com.quadanex.android.weather.preference.Module.TIDES;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.util.Pair;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import au.com.quadanex.android.weather.R;
import au.com.quadanex.android.weather.event.LocalWeatherChanged;
import au.com.quadanex.android.weather.event.PauseEvent;
import au.com.quadanex.android.weather.event.ResumeEvent;
import au.com.quadanex.android.weather.model.User;
import au.com.quadanex.android.weather.preference.Module;
import au.com.quadanex.android.weather.preference.Preferences;
import au.com.quadanex.android.weather.util.AnalyticEvent;
import au.com.quadanex.android.weather.util.AnalyticsHelper;
import au.com.quadanex.android.weather.util.Utils;
import au.com.quadanex.android.weather.view.SimpleListDividerDecorator;
import au.com.quadanex.android.weather.view.adapter.ModuleListAdapter;
import au.com.garvilor.weatherzonewebservice.WebService;
import au.com.garvilor.weatherzonewebservice.WebServiceParameters;
import au.com.garvilor.weatherzonewebservice.model.LocalWeather;
import au.com.garvilor.weatherzonewebservice.model.Location;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.google.firebase.analytics.FirebaseAnalytics;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

import timber.log.Timber;

/**
 * Receives weather results through the web service callback and manual refreshes through the swipe
 * layout's listener.
 */
public final class ModuleListFragment extends Fragment implements WebService.LocalWeatherCallback, SwipeRefreshLayout.OnRefreshListener
{

    /**
     * The host activity can implement this so that pages share one pool of recycled row views.
     */
    public interface RecycledViewPoolProvider
    {
        /**
         * Provide a shared pool of recycled views
         *
         * @return a pool of recycled views, use if possible
         */
        RecyclerView.RecycledViewPool provideRecycledViewPool();
    }

    /**
     * The host activity can implement this to learn, by page position, whether the last weather
     * result for that page had current warnings.
     */
    public interface OnWarningsChangeListener
    {
        void onWarningsChanged(int position, boolean hasWarnings);
    }

    private static final String ARG_POSITION = "position";
    private static final String ARG_LOCATION = "location";
    private static final String ARG_GROUP_ID = "groupId";

    /**
     * The page index, passed back unchanged in onWarningsChanged.
     */
    private int position;
    private Location location;
    /**
     * A navigation menu id that selects the module list, the analytics screen names and whether
     * the page is radar-only.
     */
    private int groupId;

    /**
     * Built from district forecasts in the last weather result; it stays null until one arrives,
     * and screen tracking waits for it.
     */
    private Location districtLocation;
    private ModuleListAdapter adapter;
    private Unbinder unbinder;
    /**
     * Set only after the first successful weather result, so every resume before then starts a new
     * fetch.
     */
    private boolean initialized;
    /**
     * Cached lazily by getWebserviceTag so that fetches and cancellation in onDestroy use the same
     * tag.
     */
    private String webServiceTag;
    private OnWarningsChangeListener onWarningsChangeListener;
    private boolean hasWarnings;
    private RecyclerView.RecycledViewPool recycledViewPool;
    private boolean resumed;
    /**
     * Set when trackScreenView runs before districtLocation exists; the first result with district
     * forecasts then clears it and tracks the screen.
     */
    private boolean pendingTrackScreenView;

    /**
     * Assigned when the view is bound and set to null when it is unbound, which is why later code
     * checks these for null before use.
     */
    SwipeRefreshLayout listContainer;
    RecyclerView listView;
    ViewGroup errorLayout;

    /**
     * The fragment rereads these arguments in onCreate, so it should be built here; setGroupId
     * also needs the arguments bundle to exist.
     */
    public static ModuleListFragment newInstance(int position, Location location, int groupId) {
        ModuleListFragment fragment = new ModuleListFragment();
        Bundle args = new Bundle();
        args.putInt(ARG_POSITION, position);
        args.putParcelable(ARG_LOCATION, location);
        args.putInt(ARG_GROUP_ID, groupId);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * True for either radar group, each of which holds a single radar module.
     */
    private boolean isShowingRadarOnly() {
        return groupId == R.id.nav_local_radar || groupId == R.id.nav_national_radar;
    }

    private void updateSwipeToRefreshState() {
        if (listContainer != null) {
            listContainer.setEnabled(!isShowingRadarOnly());
        }
    }

    /**
     * Switches the page to another group without recreating it. The id is also written back into
     * the arguments, so a recreated fragment keeps the new group. The adapter's modules are
     * replaced, tracking is reset, and the list is scrolled back to the top.
     */
    public void setGroupId(int groupId) {

        this.groupId = groupId;

        getArguments().putInt(ARG_GROUP_ID, groupId);

        if (adapter != null) {
            adapter.setModules(getModulesForGroupId());
        }
        updateSwipeToRefreshState();

        // Only a page the user can see records a screen view.
        if (getUserVisibleHint()) {
            trackScreenView();
        }

        adapter.setGroupId(groupId);

        adapter.resetPanelTracking();

        updateListView();
    }

    /**
     * Get GroupId
     *
     * @return int GroupId
     */
    public int getGroupId() {
        return this.groupId;
    }

    /**
     * Get Location
     *
     * @return Location location
     */
    public Location getLocation() {
        return this.location;
    }

    /**
     * Get District Location
     *
     * @return Location DistrictLocation
     */
    public Location getDistrictLocation() {
        return this.districtLocation;
    }

    public int getPosition() {
        return position;
    }

    public boolean hasWarnings() {
        return hasWarnings;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);

        // Both hooks are optional; if the host implements neither, the fields stay null.
        if (context instanceof OnWarningsChangeListener) {
            onWarningsChangeListener = (OnWarningsChangeListener) context;
        }


        if (context instanceof RecycledViewPoolProvider) {
            recycledViewPool = ((RecycledViewPoolProvider) context).provideRecycledViewPool();
        }
    }

    @Override
    public void onDetach() {
        // Dropping these references keeps the fragment from holding the detached activity.
        recycledViewPool = null;
        onWarningsChangeListener = null;
        super.onDetach();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Bundle arguments = getArguments();
        // Each value comes from the bundle written by newInstance, or by setGroupId after a group
        // change.
        this.position = arguments.getInt(ARG_POSITION);
        this.location = arguments.getParcelable(ARG_LOCATION);
        this.groupId = arguments.getInt(ARG_GROUP_ID);


        // The adapter is created before any view exists and lives as long as the fragment, so it
        // can keep weather data across view recreation.
        adapter = new ModuleListAdapter(this, location, getModulesForGroupId(), groupId);

    }

    /**
     * Sends a screen view and a page event for the current group. If no district location is known
     * yet, it only sets pendingTrackScreenView and returns. Climate charts has no screen name, so
     * it logs only the page event.
     */
    private void trackScreenView() {
        if (districtLocation == null) {
            pendingTrackScreenView = true;
            return;
        }
        String screenName = null;
        switch (groupId) {
            case R.id.nav_home:
                screenName = "Today";
                break;
            case R.id.nav_rain_forecast:
                screenName = "RainForecast";
                break;
            case R.id.nav_observation_history:
                screenName = "Observation History";
                break;
            case R.id.nav_climate_charts:
                break;
            case R.id.nav_local_radar:
                screenName = "Local Radar";
                break;
            case R.id.nav_national_radar:
                screenName = "National Radar";
                break;
            case R.id.nav_tides_and_moons:
                screenName = "Tides and Moons";
                break;
        }
        if (screenName != null) {
            Location location = districtLocation;
            // National radar is tracked without a location, because that screen is not tied to one
            // place.
            if (groupId == R.id.nav_national_radar) {
                location = null;
            }

            FirebaseAnalytics.getInstance(getContext()).setCurrentScreen(getActivity(), screenName, getClass().getName());
            AnalyticsHelper.getInstance().trackScreenView(screenName, AnalyticsHelper.getInstance().setLocation(location));
        }

        AnalyticEvent viewPage = null;
        switch (groupId) {
            case R.id.nav_home:
                viewPage = AnalyticEvent.ViewPage.Home;
                break;
            case R.id.nav_rain_forecast:
                viewPage = AnalyticEvent.ViewPage.RainForecast;
                break;
            case R.id.nav_observation_history:
                viewPage = AnalyticEvent.ViewPage.ObservationHistory;
                break;
            case R.id.nav_climate_charts:
                viewPage = AnalyticEvent.ViewPage.ClimateCharts;
                break;
            case R.id.nav_local_radar:
                viewPage = AnalyticEvent.ViewPage.LocalRadar;
                break;
            case R.id.nav_national_radar:
                viewPage = AnalyticEvent.ViewPage.NationalRadar;
                break;
            case R.id.nav_tides_and_moons:
                viewPage = AnalyticEvent.ViewPage.TidesAndMoon;
                break;
        }

        if (viewPage != null) {
            AnalyticsHelper.getInstance().logEvent(viewPage);
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);

        if (resumed) {
            if (isVisibleToUser) {
                resume();
            } else {
                pause();
            }
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Timber.d("onCreateView: %s", this);
        View view = inflater.inflate(R.layout.fragment_home_module_list, container, false);
        unbinder = ButterKnife.bind(this, view);
        // The pool is null when the host does not provide one.
        listView.setRecycledViewPool(recycledViewPool);
        listView.setItemViewCacheSize(10);
        listView.setAdapter(adapter);
        listView.addItemDecoration(new SimpleListDividerDecorator(ContextCompat.getDrawable(getContext(), R.drawable.list_divider), false));
        // Each change in scroll state lets the adapter record which panels were shown.
        listView.setOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);

                adapter.trackPanels();
            }
        });
        listContainer.setColorSchemeResources(R.color.red);
        listContainer.setOnRefreshListener(this);

        // Repeated here because setGroupId may have run while there was no view.
        updateSwipeToRefreshState();

        LinearLayoutManager mLayoutManager = new LinearLayoutManager(getActivity());
        listView.setLayoutManager(mLayoutManager);

        updateListView();

        return view;

    }

    /**
     * Scrolls the list to the top after a 100 ms delay, then posts once more to the list, so
     * pending adapter updates are laid out first. Both steps check listView again, because the
     * view may be destroyed during the delay.
     */
    private void updateListView() {
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {

                if (listView != null) {
                    listView.post(new Runnable() {
                        @Override
                        public void run() {
                            if (listView != null) {
                                listView.scrollToPosition(0);
                            }
                        }
                    });
                }

            }
        }, 100);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Sets the bound view fields back to null.
        unbinder.unbind();
    }

    /**
     * Builds the module list for groupId and returns null for any id not handled here. On the home
     * page, non-silver members lose the two rainfall modules and get two ad slots: with [A, B, C,
     * D], the MREC goes to index 3 to give [A, B, C, MREC, D], and then the forecast-top ad goes
     * to index 1 to give [A, FT, B, C, MREC, D].
     */
    private List<Module> getModulesForGroupId() {
        List<Module> modules = null;

        switch (groupId) {

            case R.id.nav_home:

                modules = Preferences.from(getContext()).getModules();
                if (!User.get().isSilverMember()) {

                    // The preference list is copied before it is changed, so the stored list stays
                    // as it is.
                    modules = new ArrayList<Module>(modules);
                    modules.remove(RAINFALL_28_DAYS);
                    modules.remove(RAINFALL_12_MONTHS);

                    // With fewer than three modules, index 3 would be out of range, so the MREC ad
                    // is appended to the end instead.
                    if (modules.size() < 3) {
                        modules.add(AD_VIEW_MREC);
                    } else {
                        modules.add(3, AD_VIEW_MREC);
                    }

                    if (modules.size() < 1) {
                        modules.add(AD_VIEW_FORECAST_TOP);
                    } else {
                        modules.add(1, AD_VIEW_FORECAST_TOP);
                    }

                }

                break;

            case R.id.nav_rain_forecast:
                // These fixed lists come from Arrays.asList or singletonList, so they cannot
                // change size.
                modules = Arrays.asList(RAINFALL_28_DAYS, RAINFALL_12_MONTHS);
                break;

            case R.id.nav_tides_and_moons:
                modules = Arrays.asList(MOON, TIDES);
                break;

            case R.id.nav_observation_history:
                modules = Arrays.asList(PAST_24_HOURS_OBS, MONTH_TO_DATE_OBS, HISTORICAL_DATA);
                break;

            case R.id.nav_climate_charts:
                modules = Arrays.asList(RAINFALL_CHART, ANOMALIES, SOI_GRAPH, NINO_GRAPH);
                break;

            case R.id.nav_local_radar:
                modules = Collections.singletonList(LOCAL_RADAR);
                break;

            case R.id.nav_national_radar:
                modules = Collections.singletonList(NATIONAL_RADAR);
                break;
        }

        return modules;

    }

    private String getWebserviceTag() {
        if (webServiceTag == null) {
            webServiceTag = Utils.getWebServiceTag(this);
        }
        return webServiceTag;
    }

    /**
     * Sends one request for the whole weather payload. The builder asks for each section the
     * modules may need, such as 14 daily forecasts, 48 part-day forecasts and 8 tides.
     */
    public void fetchLocalWeather() {
        final ArrayList<Pair<String, String>> parameters = new WebServiceParameters.WebServiceParametersBuilder(18)
                .addDailyForecasts(14)
                .addRainFC()
                .addDistrictForecasts()
                .addUV()
                .addSunTimes()
                .addDailyObsForMonth(0)
                .addExtremes()
                .addObservations(4)
                .addPartDayForecasts(48)
                .addHistoricalObs(false)
                .addSynoptic(0, 6)
                .addForecastMoon()
                .addMoon()
                .addTides(8)
                .addRainOutlook(12, true)
                .addAlmanac()
                .addClimateData()
                .addWarnings(false)
                .addWb()
                .build();

        // Requests weather for this page's location, falling back to the stored current location
        // only when the page has none. The choice is then saved as the current location.
        Location currentLocation = location;
        if (currentLocation == null) {
            currentLocation = Preferences.from(getContext()).getCurrentLocation();
        }

        // Stores the chosen location even when it was read from preferences a moment ago.
        Preferences.from(getContext()).edit().setCurrentLocation(currentLocation).apply();

        // The result comes back through onLocalWeatherReceived or onLocalWeatherError on this
        // fragment. The tag ties the request to this page, so onDestroy can cancel it.
        WebService.getInstance(getContext()).getLocalWeather(this, getWebserviceTag(), currentLocation, parameters);
    }

    private void performInitialLoad() {
        // Radar pages need no weather data, so they just show the list.
        if (isShowingRadarOnly()) {
            if (listView != null) {
                listView.setVisibility(View.VISIBLE);
            }
            return;
        }

        if (!initialized) {

            Timber.d("performInitialLoad: fetching local weather for tag = %s", getWebserviceTag());

            if (listContainer != null) {
                // The spinner is turned on through post, which runs the call on the UI thread
                // after work already queued for the view.
                listContainer.post(new Runnable() {
                    @Override
                    public void run() {
                        if (listContainer != null) {
                            listContainer.setRefreshing(true);
                        }
                    }
                });
            }

            fetchLocalWeather();
        }
    }

    /**
     * Runs when the page is both resumed and visible. It loads data if needed, lets the list lay
     * out again, and reports this page's location and last weather to event-bus subscribers.
     */
    private void resume() {
        performInitialLoad();
        if (listView != null) {
            listView.setLayoutFrozen(false);
            // With fewer than three items, a fresh LinearLayoutManager that does not stack from
            // the end takes over.
            if (listView.getAdapter().getItemCount() < 3) {
                LinearLayoutManager llm = new LinearLayoutManager(getActivity());
                llm.setStackFromEnd(false);
                listView.setLayoutManager(llm);

            }
        }

        EventBus.getDefault().post(new ResumeEvent(location));
        // The adapter's last weather is posted, which may be whatever it holds before the first
        // fetch returns.
        EventBus.getDefault().post(new LocalWeatherChanged(adapter.getLocalWeather()));
    }

    @Override
    public void onResume() {
        super.onResume();

        // Runs on every resume, visible or not; it is deferred if no district location is known
        // yet.
        trackScreenView();

        // Set before resume is called, so later visibility changes can call resume or pause.
        resumed = true;

        if (getUserVisibleHint()) {
            resume();
        }

        updateListView();


    }

    /**
     * Freezing the layout stops the list from laying out while the page is off screen or paused.
     */
    private void pause() {
        if (listView != null) {
            listView.setLayoutFrozen(true);
        }

        EventBus.getDefault().post(new PauseEvent(location));
    }

    @Override
    public void onPause() {
        super.onPause();

        // Cleared first, so visibility changes while paused do not call resume.
        resumed = false;
        pause();

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        Timber.d("onDestroy: cancel fetching of local weather for tag = %s", getWebserviceTag());
        // Stops any requests still running for this page, so no callback reaches the destroyed
        // fragment.
        WebService.getInstance(getContext()).cancelAllRequestsForTag(getWebserviceTag());
    }

    @Override
    public void onRefresh() {
        AnalyticsHelper.getInstance().logEvent(AnalyticEvent.PullToRefresh);
        Timber.d("onRefresh: fetching local weather for tag = %s", getWebserviceTag());
        Log.w("TAG","onRefresh: fetching local weather for tag = %s"+ getWebserviceTag());
        fetchLocalWeather();
    }

    /**
     * Handles a successful fetch. It shows the list on first success, stops the spinner, hides the
     * error layout, gives the data to the adapter and reports warnings. It then derives the
     * district location and runs any deferred screen tracking before scrolling back to the top.
     */
    @Override
    public void onLocalWeatherReceived(LocalWeather localWeather) {
        Timber.d("onLocalWeatherReceived: %s", this);
        if (!initialized) {
            initialized = true;

            if (listView != null) {
                listView.setVisibility(View.VISIBLE);
            }
        }

        if (listContainer != null) {
            listContainer.setRefreshing(false);
        }

        if (errorLayout != null) {
            errorLayout.setVisibility(View.GONE);
        }

        adapter.setLocalWeather(localWeather);
        if (onWarningsChangeListener != null) {
            // Warnings count only when the warnings object exists and its current list is not
            // empty; hasWarnings is recalculated only when a listener is attached.
            hasWarnings = localWeather.getWarnings() != null && !localWeather.getWarnings().getCurrentWarnings().isEmpty();
            onWarningsChangeListener.onWarningsChanged(position, hasWarnings);
        }

        if (localWeather.getDistrictForecasts() != null) {
            // Built from the weather result, marked as type "dist", and given the code of the
            // location related to the district forecasts.
            this.districtLocation = new Location(localWeather);
            this.districtLocation.setType("dist");
            this.districtLocation.setCode(localWeather.getDistrictForecasts().getRelatedLocation().getCode());

            if (pendingTrackScreenView) {
                pendingTrackScreenView = false;
                trackScreenView();
            }
        }

        adapter.resetPanelTracking();

        // Only the visible page posts the change, so pages off screen do not override what
        // subscribers show.
        if (getUserVisibleHint()) {
            EventBus.getDefault().post(new LocalWeatherChanged(localWeather));
        }

        updateListView();

    }

    @Override
    public void onLocalWeatherError(String tag) {
        if (listContainer != null) {
            listContainer.setRefreshing(false);
        }

        if (errorLayout != null) {
            errorLayout.setVisibility(View.VISIBLE);
        }

        Timber.e("onLocalWeatherError: %s", tag);
    }

}
