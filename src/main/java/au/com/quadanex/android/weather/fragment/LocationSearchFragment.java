/*
 * Runs the location drawer panel. Typing in the query box starts a web search 750 ms after the
 * last edit, once the text has at least three characters, and the results replace the favourites
 * list while the box has focus. A tap on a favourite, a search result or the checked my-location
 * row is passed to the host, which must implement OnEventListener, after 250 ms, and then the
 * drawer closes. LocationChanged events from the EventBus start a reverse lookup on first load or
 * after a my-location tap, and its first result becomes myLocation. Favourites are read from
 * preferences when the drawer opens and written back when it closes or a row is removed; the host
 * is told only when the list has changed.
 */
package au.com.quadanex.android.weather.fragment;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.core.view.ViewCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import au.com.quadanex.android.weather.R;
import au.com.quadanex.android.weather.event.LocationChanged;
import au.com.quadanex.android.weather.event.LocationRequested;
import au.com.quadanex.android.weather.event.LocationUnavailable;
import au.com.quadanex.android.weather.preference.Preferences;
import au.com.quadanex.android.weather.util.AnalyticEvent;
import au.com.quadanex.android.weather.util.AnalyticsHelper;
import au.com.quadanex.android.weather.util.Utils;
import au.com.quadanex.android.weather.view.adapter.FavoriteLocationsAdapter;
import au.com.garvilor.weatherzonewebservice.WebService;
import au.com.garvilor.weatherzonewebservice.model.Location;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import java.util.Collections;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import timber.log.Timber;

/**
 * One instance is the search callback, the debounce task posted to the handler, the row click
 * listener, the drawer listener and the switch listener, so all of these paths share its fields.
 */
public final class LocationSearchFragment extends Fragment implements WebService.LocationSearchCallback,
        Runnable, View.OnClickListener, DrawerLayout.DrawerListener, CompoundButton.OnCheckedChangeListener {
    /**
     * Priorities set on Location objects: 1 on the reverse-lookup result and 2 on every row bound
     * in the search results.
     */
    public static final int PRIORITY_MY_LOCATION = 1;
    public static final int PRIORITY_SEARCHED = 2;

    /**
     * TAG is also the web-service request tag, so cancelAllRequestsForTag drops pending text
     * searches and reverse lookups alike.
     */
    private static final String TAG = "LocationSearchFragment";

    /**
     * Main-looper handler shared by the search debounce and the delayed selection, so both
     * callbacks run on the UI thread.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());

    private Context mApplicationContext;
    /**
     * Set in onCreate and when My location is switched on; the next LocationChanged event clears
     * it and does the reverse lookup.
     */
    public boolean isFirstTimeLoad = false;
    private String query;

    private WebService webService;
    private Preferences preferences;
    private OnEventListener listener;

    private DrawerLayout drawerLayout;
    private FavoriteLocationsAdapter favoriteLocationsAdapter;
    private SearchResultsAdapter searchResultsAdapter;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Throws ClassCastException if the host context does not implement OnEventListener.
        listener = (OnEventListener) context;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The application context is kept so search error toasts do not depend on the fragment
        // still being attached.
        mApplicationContext = getContext().getApplicationContext();
        preferences = Preferences.from(getContext());
        webService = WebService.getInstance(getContext());
        isFirstTimeLoad = true;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View layout = inflater.inflate(R.layout.fragment_location_search, container, false);
        unbinder = ButterKnife.bind(this, layout);

        searchResultsAdapter = new SearchResultsAdapter(inflater, this);
        favoriteLocationsAdapter = new FavoriteLocationsAdapter(layout, inflater, this, this);
        // Only removals save at once; other adapter changes are saved when the drawer closes.
        favoriteLocationsAdapter.registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
            @Override
            public void onItemRangeRemoved(int positionStart, int itemCount) {
                saveFavorites();
            }
        });

        locationList.setAdapter(favoriteLocationsAdapter);

        ViewCompat.setBackgroundTintList(locationQuery, ColorStateList.valueOf(Color.WHITE));

        // Expects the container's parent to be the DrawerLayout; any other hierarchy fails this
        // cast.
        drawerLayout = (DrawerLayout) container.getParent();
        drawerLayout.addDrawerListener(this);

        return layout;
    }

    @Override
    public void onStart() {
        super.onStart();
        // Registered from onStart to onStop, so the @Subscribe methods receive events only while
        // the fragment is started.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onStop() {
        EventBus.getDefault().unregister(this);
        super.onStop();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Unbinding nulls locationQuery, cancelButton, locationList and progressBar, which is why
        // callbacks that can arrive late check progressBar for null.
        unbinder.unbind();
        if (drawerLayout != null) drawerLayout.removeDrawerListener(this);
        drawerLayout = null;
    }

    @Override
    public void onDetach() {
        super.onDetach();
        listener = null;
    }

    private Unbinder unbinder;
    EditText locationQuery;
    Button cancelButton;
    RecyclerView locationList;
    ProgressBar progressBar;

    /**
     * Applies to the right-hand drawer: locked keeps it closed against user gestures, unlocked
     * lets the user open it again.
     */
    private void setDrawerLockedClosed(boolean locked) {
        drawerLayout.setDrawerLockMode(locked ? DrawerLayout.LOCK_MODE_LOCKED_CLOSED : DrawerLayout.LOCK_MODE_UNLOCKED, Gravity.RIGHT);
    }

    /**
     * Filled only by the reverse-lookup callback; it stays null until a lookup returns at least
     * one result.
     */
    private Location myLocation;

    @Subscribe
    public void onLocationUnavailable(LocationUnavailable event) {
        favoriteLocationsAdapter.disableMyLocation();
    }

    void onQueryFocusChange(boolean hasFocus) {
        // Focus decides which list is shown: search results while typing, favourites otherwise.
        locationList.setAdapter(hasFocus ? searchResultsAdapter : favoriteLocationsAdapter);
        cancelButton.setVisibility(hasFocus ? View.VISIBLE : View.GONE);
        if (!hasFocus) {
            Utils.hideKeyboard(cancelButton);
        }
    }

    /**
     * Clearing the text fires the text watcher, so a run is still posted, but the empty query
     * fails the three-character check. Clearing focus swaps the favourites back in.
     */
    void cancel() {
        locationQuery.setText("");
        locationQuery.clearFocus();
        webService.cancelAllRequestsForTag(TAG);
        if (progressBar != null) progressBar.setVisibility(View.GONE);
        searchResultsAdapter.setLocations(Collections.<Location>emptyList());
    }

    /**
     * Each edit removes the pending run and posts it again, so only the last edit counts. For
     * example, typing "Syd" and then "n" within 750 ms gives one search for "Sydn".
     */
    void scheduleSearch(CharSequence text, int start, int before, int count) {
        handler.removeCallbacks(this);
        handler.postDelayed(this, 750L);
        query = text.toString();
    }

    @Override
    public void run() {
        // A shorter query, such as "Sy", sends nothing and leaves the earlier results on screen.
        if (query.length() >= 3) {
            if (progressBar != null) progressBar.setVisibility(View.VISIBLE);
            // Cancelling by TAG here also drops a reverse lookup that is still pending.
            webService.cancelAllRequestsForTag(TAG);
            webService.searchForLocations(this, TAG, query);
        }
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean checked) {
        // Only a switch turned from off to on has its fix looked up, as on first load. A row rebuilt
        // while My location is already on starts no lookup.
        if (checked && !preferences.isMyLocationEnabled()) isFirstTimeLoad = true;
        preferences.edit().setMyLocationEnabled(checked).apply();
        if (checked) {
            AnalyticsHelper.getInstance().logEvent(AnalyticEvent.TurnMyLocationOn);
            // A sticky post stays on the bus, so a subscriber that registers later still gets the
            // request.
            EventBus.getDefault().postSticky(LocationRequested.INSTANCE);
            listener.onMyLocationEnabled();
            locationUpdated = false;
        } else {
            AnalyticsHelper.getInstance().logEvent(AnalyticEvent.TurnMyLocationOff);
            listener.onMyLocationDisabled();
        }
    }

    /**
     * Set only by a tap on the checked my-location row and read by onLocationChanged to allow one
     * reverse lookup.
     */
    private boolean isClickedMyLocation = false;
    private boolean locationUpdated = false;

    @Override
    public void onClick(View view) {
        isClickedMyLocation = false;
        locationUpdated = true;
        // Favourite and search rows carry their Location as the clicked view's tag. An unchecked
        // my-location row, or a view in no known row, selects nothing.
        RecyclerView.ViewHolder vh = locationList.findContainingViewHolder(view);
        final Location location;
        if (vh instanceof FavoriteLocationsAdapter.ItemViewHolder) {
            location = (Location) view.getTag();
        } else if (vh instanceof SearchResultViewHolder) {
            location = (Location) view.getTag();
        } else if (vh instanceof FavoriteLocationsAdapter.MyLocationViewHolder
                && ((FavoriteLocationsAdapter.MyLocationViewHolder) vh).isChecked()) {
            isClickedMyLocation = true;
            // myLocation may still be null if no reverse lookup has returned yet, and then the
            // early return below ends the click.
            location = myLocation;
        } else {
            location = null;
        }
        if (location == null) return;
        Log.w("TAG","Location selected "+location);
        // Clears the query, hides the keyboard through the focus change and shows the favourites
        // before the selection is delivered.
        cancel();

        // After the 250 ms delay the runnable checks listener and drawerLayout again, because
        // onDetach or onDestroyView may have nulled them in the meantime.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (listener == null || drawerLayout == null) return;
                listener.onLocationSelected(location);
                drawerLayout.closeDrawer(Gravity.RIGHT);
            }
        }, 250L);
    }

    @Override
    public void onLocationsListReceived(List<Location> locations) {
        if (progressBar != null) progressBar.setVisibility(View.GONE);
        // The new list replaces the shown results whole.
        searchResultsAdapter.setLocations(locations);
    }

    @Override
    public void onLocationsListError(String message) {
        if (progressBar != null) progressBar.setVisibility(View.GONE);
        // Only a message exactly equal to "Canceled" is left out; every other message is shown as
        // a toast.
        if (!"Canceled".equals(message)) {
            Toast.makeText(mApplicationContext, message, Toast.LENGTH_SHORT).show();
        }
    }

    @Subscribe
    public void onLocationChanged(LocationChanged event) {
        Timber.d("onLocationResponse: %s", event.location);
        double lat = event.location.getLatitude();
        double lng = event.location.getLongitude();
        // A reverse lookup is done only on first load, when My location is turned on, or after a
        // tap on the my-location row. Both flags are then cleared, so later position updates are
        // ignored.
        if (isClickedMyLocation || isFirstTimeLoad) {
            if (isClickedMyLocation) {
                isClickedMyLocation = false;
            }
            isFirstTimeLoad = false;
            // This lookup runs under TAG, so a text search or cancel started afterwards drops it.
            webService.searchForLocations(myLocationSearchCallback, TAG, lat, lng);
        }
    }

    /**
     * Takes the first reverse-lookup result as myLocation, marks it with priority 1 and selects it
     * at once. An empty list leaves myLocation unchanged.
     */
    private final WebService.LocationSearchCallback myLocationSearchCallback = new WebService.LocationSearchCallback() {
        @Override
        public void onLocationsListReceived(List<Location> locations) {
            Timber.d("onLocationsListReceived: %s", locations);
            if (!locations.isEmpty()) {
                myLocation = locations.get(0);
                myLocation.setFavouritesPriority(PRIORITY_MY_LOCATION);
                if (listener != null) listener.onLocationSelected(myLocation);
            }
        }

        @Override
        public void onLocationsListError(String message) {
            Timber.e(message);
        }
    };

    @Override
    public void onDrawerSlide(View drawerView, float slideOffset) {

    }

    @Override
    public void onDrawerOpened(View drawerView) {
        View view = getView();
        // The listener hears every drawer in the layout, so only the drawer that holds this
        // fragment's view reacts.
        if (view != null && view.getParent() == drawerView) {
            setDrawerLockedClosed(false);
            // Favourites are reloaded from preferences on every open.
            favoriteLocationsAdapter.setLocations(preferences.getFavoriteLocations());
        }
    }

    @Override
    public void onDrawerClosed(View drawerView) {
        try {
            // getView() is null once the view is gone; the exception this raises is caught below
            // and printed.
            if (getView().getParent() == drawerView) {
                Utils.hideKeyboard(drawerView);
                setDrawerLockedClosed(true);
                saveFavorites();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Compares with List.equals, element by element, so an equal list writes nothing and does not
     * notify the host. Any exception is caught and printed.
     */
    private void saveFavorites() {
        try {
            List<Location> locations = favoriteLocationsAdapter.getLocations();
            List<Location> oldFavoriteLocations =preferences.getFavoriteLocations();
            if (!oldFavoriteLocations.equals(locations)) {
                preferences.edit().setFavoriteLocations(locations).apply();
                listener.onFavoriteLocationsChanged(locations, myLocation);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onDrawerStateChanged(int newState) {

    }

    private static final class SearchResultsAdapter extends RecyclerView.Adapter<SearchResultViewHolder> {
        private final LayoutInflater inflater;
        private final View.OnClickListener onClickListener;
        private List<Location> locations;

        public SearchResultsAdapter(LayoutInflater inflater, View.OnClickListener onClickListener) {
            // Starts empty, so the list shows no rows until the first results arrive.
            this.locations = Collections.emptyList();
            this.inflater = inflater;
            this.onClickListener = onClickListener;
        }

        public void setLocations(List<Location> locations) {
            // Keeps the given list itself, not a copy, and rebinds every row.
            this.locations = locations;
            notifyDataSetChanged();
        }

        @Override
        public SearchResultViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            SearchResultViewHolder holder = new SearchResultViewHolder(inflater, parent);
            // The listener goes on itemView, the same view whose tag bind sets, so onClick can
            // read the Location from the clicked view.
            holder.itemView.setOnClickListener(onClickListener);
            return holder;
        }

        @Override
        public void onBindViewHolder(SearchResultViewHolder holder, int position) {
            Location location = locations.get(position);
            holder.bind(location);
        }

        @Override
        public int getItemCount() {
            return locations.size();
        }
    }

    static final class SearchResultViewHolder extends RecyclerView.ViewHolder {
        TextView locationName;
        TextView locationAreaName;

        public SearchResultViewHolder(LayoutInflater layoutInflater, ViewGroup container) {
            super(layoutInflater.inflate(R.layout.view_location_item, container, false));
            ButterKnife.bind(this, itemView);
        }

        public void bind(Location location) {
            // Binding changes the Location itself: every result that is shown gets priority 2
            // before it can be tapped.
            location.setFavouritesPriority(PRIORITY_SEARCHED);
            itemView.setTag(location);
            locationName.setText(location.getName());
            // Area line: state "NSW", postcode "2000" and country "Australia" give "NSW - 2000 -
            // Australia"; with no state and no postcode it is just the country name.
            StringBuilder sb = new StringBuilder();
            if (location.getState() != null) sb.append(location.getState()).append(" - ");
            if (location.getPostcode() != null) sb.append(location.getPostcode()).append(" - ");
            locationAreaName.setText(sb.append(location.getCountryName()).toString());
        }
    }

    /**
     * Callbacks the host context must provide; onAttach casts the context to this type.
     */
    public interface OnEventListener {
        void onMyLocationEnabled();
        void onMyLocationDisabled();
        void onLocationSelected(Location location);
        void onFavoriteLocationsChanged(List<Location> locations, Location myLocation);
    }
}
