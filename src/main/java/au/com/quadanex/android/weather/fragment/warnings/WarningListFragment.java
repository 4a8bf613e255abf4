/*
 * Shows current weather warnings for one of three areas picked in a spinner: the local location,
 * its state or the whole country. A fetch runs once on the first start, on each swipe-to-refresh
 * and on each spinner change after the first one. Each fetch cancels earlier requests under the
 * same tag, and the response callback fills one of two adapters. Local and state results go into a
 * flat list, and national results into an expandable list grouped under eight state headers. View
 * fields are only valid between onCreateView and onDestroyView, so both callbacks first check for
 * a destroyed view.
 */
package au.com.quadanex.android.weather.fragment.warnings;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.CheckedTextView;
import android.widget.FrameLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import au.com.quadanex.android.weather.R;
import au.com.quadanex.android.weather.util.AnalyticEvent;
import au.com.quadanex.android.weather.util.AnalyticsHelper;
import au.com.quadanex.android.weather.view.SimpleListDividerDecorator;
import au.com.garvilor.weatherzonewebservice.WebService;
import au.com.garvilor.weatherzonewebservice.WebServiceParameters;
import au.com.garvilor.weatherzonewebservice.model.CurrentWarning;
import au.com.garvilor.weatherzonewebservice.model.LocalWeather;
import au.com.garvilor.weatherzonewebservice.model.Location;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.h6ah4i.android.widget.advrecyclerview.expandable.RecyclerViewExpandableItemManager;
import com.h6ah4i.android.widget.advrecyclerview.utils.AbstractExpandableItemAdapter;
import com.h6ah4i.android.widget.advrecyclerview.utils.AbstractExpandableItemViewHolder;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.joda.time.DateTimeZone;
import org.joda.time.format.DateTimeFormat;
import org.joda.time.format.DateTimeFormatter;

public final class WarningListFragment extends Fragment
        implements
        WebService.LocalWeatherCallback,
        SwipeRefreshLayout.OnRefreshListener,
        AdapterView.OnItemSelectedListener {
    // Index of spinner for selecting warnings for a local location
    private static final int LOCAL_LOCATION = 0;
    // Index of spinner for selecting warnings for the user's state
    private static final int STATE_LOCATION = 1;
    // Index of spinner for selecting warnings for the whole of Australia
    private static final int NATIONAL_LOCATION = 2;
    /**
     * Tag on every web request this fragment makes, so that fetchWarnings and onStop can cancel
     * them all in one call.
     */
    private static final String TAG = WarningListFragment.class.getSimpleName();

    /**
     * These fields are set by ButterKnife in onCreateView and set back to null by unbind in
     * onDestroyView; a null listContainer is how the web callbacks detect a destroyed view.
     */
    FrameLayout spinnerContainer;
    Spinner spinner;
    SwipeRefreshLayout listContainer;
    RecyclerView list;
    TextView noWarnings;

    private Unbinder unbinder;
    private RecyclerViewExpandableItemManager expandableItemManager;
    /**
     * Flat adapter for local and state warnings; onCreate only creates it when a location argument
     * is present.
     */
    private WarningsAdapter adapter;
    /**
     * Expandable adapter for national warnings, built anew in each onCreateView; the list shows
     * its wrapped adapter, not the adapter itself.
     */
    private NationalWarningsAdapter nationalAdapter;
    private ArrayAdapter<String> spinnerAdapter;
    private static final String ARG_LOCATION = "location";
    private static final String ARG_DISTRICT_LOCATION = "district_location";
    private static final String SAVED_STATE_EXPANDABLE_ITEM_MANAGER
            = "RecyclerViewExpandableItemManager";
    /**
     * Used only to tag the analytics screen view in onResume.
     */
    private Location districtLocation;

    // Locations supplied to the spinner.
    // One for the local location, one for the state, and one for the whole country
    private final Location[] locations = new Location[] {null, null, null};
    /**
     * Set to the host when it implements the interface, otherwise null; the adapters copy this
     * reference when they are built.
     */
    private OnItemSelectedListener listener;
    /**
     * Becomes false after the first onStart and stays false for the life of the instance, so later
     * starts do not refetch.
     */
    private boolean initialLoad = true;
    // When a new item is selected, ignore the first spinner callback because it will always fire
    // on initialisation.
    private boolean ignoreSpinner = true;

    /**
     * Both locations go into the arguments bundle, so they survive the fragment being recreated;
     * onCreate reads them back.
     */
    public static WarningListFragment newInstance(Location location, Location districtLocation) {
        Bundle args = new Bundle();
        args.putParcelable(ARG_LOCATION, location);
        args.putParcelable(ARG_DISTRICT_LOCATION, districtLocation);
        WarningListFragment fragment = new WarningListFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // A host that does not implement the interface leaves listener null, and
        // ItemViewHolder.onSelected then ignores row taps.
        if (context instanceof OnItemSelectedListener) {
            listener = (OnItemSelectedListener)context;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Bundle arguments = getArguments();
        districtLocation = (arguments != null) ? arguments.getParcelable(ARG_DISTRICT_LOCATION) : null;

        // Without a location the locations array stays all null, and neither the adapter nor the
        // spinner adapter is created.
        Location location = (arguments != null) ? arguments.getParcelable(ARG_LOCATION) : null;
        if (location != null) {
            locations[LOCAL_LOCATION] = location;
            // The state and national locations are derived from the local one, so all three
            // spinner entries come from the one argument.
            locations[STATE_LOCATION] = new Location("state", location.getState());
            locations[NATIONAL_LOCATION] = new Location("ccode", location.getCountryCode());

            adapter = new WarningsAdapter(getContext(), listener);
            spinnerAdapter = new ArrayAdapter<>(
                    getContext(),
                    R.layout.view_warnings_spinner_item,
                    getResources().getStringArray(R.array.warning_types));
            spinnerAdapter.setDropDownViewResource(R.layout.view_warnings_spinner_dropdown_item);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup parent, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_warning_list, parent, false);
        unbinder = ButterKnife.bind(this, view);

        // Setup adapter for "district" warnings (the default view)
        list.setAdapter(adapter);
        // Setup adapter for "national" warnings (this is different to the above adapter because
        // it requires expandable list items. The filtering is done using the
        // RecyclerViewExpandableItemManager
        list.addItemDecoration(
                new SimpleListDividerDecorator(
                        ContextCompat.getDrawable(getContext(), R.drawable.list_divider), false));
        // The manager is built with null, so it starts with no saved expand state.
        expandableItemManager = new RecyclerViewExpandableItemManager(null);
        nationalAdapter = new NationalWarningsAdapter(getContext(), expandableItemManager, listener);
        // Attaching lets the manager handle group taps on the list; the national adapter only
        // replaces the flat one when a national response arrives.
        expandableItemManager.attachRecyclerView(list);

        listContainer.setColorSchemeResources(R.color.red);
        listContainer.setOnRefreshListener(this);

        spinner.setAdapter(spinnerAdapter);
        // Once it has a listener, the spinner reports its initial selection during layout;
        // ignoreSpinner swallows that first report.
        spinner.setOnItemSelectedListener(this);
        return view;
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        RecyclerViewExpandableItemManager em = expandableItemManager;
        // The manager is null until onCreateView has run, so nothing is saved before then.
        if (em != null) {
            outState.putParcelable(SAVED_STATE_EXPANDABLE_ITEM_MANAGER, em.getSavedState());
        }
    }

    private void fetchWarnings() {
        try {
            // Cancelling first leaves only the newest request to update the list.
            WebService.getInstance(getContext()).cancelAllRequestsForTag(TAG);
            if (listContainer != null) {
                listContainer.setRefreshing(true);
            }

            // Fetch warnings for the currently selected location in the spinner:
            // local warnings, state warnings, or national warnings.
            Location location = locations[spinner.getSelectedItemPosition()];
            // The spinner position indexes locations directly, so the spinner entries must be in
            // the order LOCAL_LOCATION, STATE_LOCATION, NATIONAL_LOCATION.
            WebService webService = WebService.getInstance(getContext());
            webService.getLocalWeather(this, TAG, location, WebServiceParameters.getWarningsParameters());
        } catch (Exception e) {
            // Any failure while starting the request stops the refresh indicator and leaves the
            // current list as it is.
            listContainer.setRefreshing(false);
        }
    }

    @Override
    public void onStart() {
        super.onStart();

        // Only the first onStart fetches. Posting to listContainer runs the fetch from the message
        // queue after onStart returns, not inside it.
        if (initialLoad) {
            initialLoad = false;
            // Fetch the warnings as the layout has already been initialised to show a loading
            // screen
            listContainer.post(new Runnable() {
                @Override
                public void run() {
                    fetchWarnings();
                }
            });
        }
    }

    @Override
  public void onResume() {
    super.onResume();
      FirebaseAnalytics.getInstance(this.getContext())
                        .setCurrentScreen(this.getActivity(), "Warnings",
                                          this.getClass().getName());
      // The district location from the arguments tags the screen view, whatever the spinner
      // currently shows.
      AnalyticsHelper.getInstance().trackScreenView("Warnings", AnalyticsHelper.getInstance().setLocation(districtLocation));
  }

    @Override
    public void onStop() {
        super.onStop();
        // Cancels any request still in flight. Because initialLoad is already false, returning to
        // the screen shows the old list until a swipe or a spinner change fetches again.
        WebService.getInstance(getContext()).cancelAllRequestsForTag(TAG);
    }

    @Override
    public void onDestroyView() {
        // The manager is released before unbind clears the list field; after unbind listContainer
        // is null, so late callbacks return early.
        expandableItemManager.release();
        unbinder.unbind();
        super.onDestroyView();
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // The adapters keep their own copy of the listener, so clearing this field does not stop
        // them from calling it.
        listener = null;
    }

    private boolean isNationalWarningsSelected() {
        return spinner.getSelectedItemPosition() == NATIONAL_LOCATION;
    }

    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        // Each instance skips only the first call, the one the spinner makes on its first layout,
        // because onStart already fetches. If the view is recreated, the flag is already false, so
        // that spinner's first call does fetch.
        if (ignoreSpinner) {
            ignoreSpinner = false;
            return;
        }

        fetchWarnings();
    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) {
    }

    @Override
    public void onRefresh() {
        fetchWarnings();
    }

    @SuppressWarnings("unchecked")
    @Override
    public void onLocalWeatherReceived(LocalWeather response) {
        // The view may have be destroyed before this callback completes
        if (listContainer == null) {
            return;
        }
        listContainer.setRefreshing(false);

        // A response with no warnings section counts as zero warnings.
        List<CurrentWarning> warnings = (response.getWarnings() != null) ?
                response.getWarnings().getCurrentWarnings() : Collections.<CurrentWarning>emptyList();
        if (!warnings.isEmpty()) {
            // The spinner is read when the response arrives, so the adapter follows the current
            // selection, not the one that was active when the request was made.
            if (isNationalWarningsSelected()) {
                nationalAdapter.setItems(warnings);
                // The list gets the manager's wrapped adapter, which adds the state headers;
                // setItems has already asked the manager to expand every group.
                list.setAdapter(nationalAdapter.getWrappedAdapter());
            } else {
                adapter.setItems(warnings);
                list.setAdapter(adapter);
            }

            // The list and the empty label swap visibility, so after any response exactly one of
            // them is shown.
            noWarnings.setVisibility(View.GONE);
            list.setVisibility(View.VISIBLE);
        } else {
            list.setVisibility(View.GONE);
            noWarnings.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onLocalWeatherError(String error) {
        // The view may have be destroyed before this callback completes
        if (listContainer == null) {
            return;
        }
        // "Canceled" comes from fetchWarnings cancelling an older request, and the newer one is
        // still loading. Any other text is toasted as is.
        if ("Canceled".equals(error)) {
            return;
        }
        // Only a real error stops the indicator, because after a cancel the newer request still
        // owns it.
        listContainer.setRefreshing(false);
        Toast.makeText(getContext(), error, Toast.LENGTH_LONG).show();
    }

    /**
     * Header row of one state group in the national list; it shows the state code and, when the
     * group is empty, a no-warnings label.
     */
    final static class HeaderViewHolder extends AbstractExpandableItemViewHolder {
        CheckedTextView stateName;
        TextView noWarnings;

        public HeaderViewHolder(LayoutInflater inflater, ViewGroup parent) {
            super(inflater.inflate(R.layout.view_warnings_list_header, parent, false));
            ButterKnife.bind(this, itemView);
        }

        boolean isExpanded() {
            // 4 is the expanded-state flag of the expandable item manager
            return (getExpandStateFlags() & 4) != 0;
        }

        /**
         * The check state mirrors whether the group is expanded. An empty group loses its
         * check-mark drawable, which matches the adapter refusing to expand it. For example, a
         * group with no warnings shows its code, no arrow and the label.
         */
        void bind(String state, boolean isEmpty) {
            stateName.setChecked(isExpanded());
            stateName.setText(state);
            if (isEmpty) {
                stateName.setCheckMarkDrawable(null);
            } else {
                stateName.setCheckMarkDrawable(R.drawable.expandable_list_button);
            }
            noWarnings.setVisibility(isEmpty? View.VISIBLE : View.GONE);
        }
    }

    /**
     * Row for one warning, used both in the flat list and as a child row under a state header.
     */
    final static class ItemViewHolder extends RecyclerView.ViewHolder {
        /**
         * Formats a time as the hour on a two-digit 12-hour clock, a dot, the minutes and the
         * AM/PM marker; for example 3:05 in the afternoon becomes 03.05PM in an English locale.
         * The zone is the device default at the time the class loads.
         */
        static final DateTimeFormatter TIME_FORMATTER = DateTimeFormat.forPattern("hh.mma").withZone(DateTimeZone.getDefault());

        TextView description;
        TextView date;
        TextView summary;

        private final OnItemSelectedListener listener;
        private CurrentWarning warning;

        public ItemViewHolder(LayoutInflater inflater,
                              ViewGroup parent,
                              OnItemSelectedListener listener) {
            super(inflater.inflate(R.layout.view_news_list_item, parent, false));
            ButterKnife.bind(this, itemView);
            this.listener = listener;
        }

        void bind(CurrentWarning warning) {
            // The warning is kept so that onSelected can pass it to the listener when the row is
            // tapped.
            this.warning = warning;
            description.setText(warning.getDescription());
            date.setText("Issued at " + warning.getIssued().getLocalTime().toString(TIME_FORMATTER));
            summary.setText(warning.getSummary());
        }

        /**
         * Called by the binding's click listener on the list_item view; it does nothing when there
         * is no listener.
         */
        void onSelected() {
            if (listener != null) {
                listener.onItemSelected(warning);
            }
        }
    }

    /**
     * Flat adapter for local and state results; it starts empty, and setItems replaces its whole
     * list.
     */
    private static final class WarningsAdapter extends RecyclerView.Adapter<ItemViewHolder> {
        private final OnItemSelectedListener listener;
        private final LayoutInflater inflater;
        private List<CurrentWarning> warnings = Collections.emptyList();

        public WarningsAdapter(Context context,
                               OnItemSelectedListener listener) {
            inflater = LayoutInflater.from(context);
            this.listener = listener;
            // Stable ids must be turned on before the adapter is attached, because RecyclerView
            // refuses the change once observers exist; the ids are the hash codes of the warning
            // ids.
            setHasStableIds(true);
        }

        /**
         * The list is held rather than copied, and notifyDataSetChanged redraws every row.
         */
        public void setItems(List<CurrentWarning> warnings) {
            this.warnings = warnings;
            notifyDataSetChanged();
        }

        @Override
        public ItemViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new ItemViewHolder(inflater, parent, listener);
        }

        @Override
        public void onBindViewHolder(ItemViewHolder holder, int position) {
            holder.bind(warnings.get(position));
        }

        @Override
        public long getItemId(int position) {
            return warnings.get(position).getId().hashCode();
        }

        @Override
        public int getItemCount() {
            return warnings.size();
        }
    }


    /**
     * Expandable adapter that groups national warnings under the states, one group per STATES
     * entry, and always reports all eight headers.
     */
    private static final class NationalWarningsAdapter
            extends AbstractExpandableItemAdapter<HeaderViewHolder, ItemViewHolder> {
        private static final String[] STATES = new String[] {
                "NSW",
                "VIC",
                "QLD",
                "WA",
                "SA",
                "NT",
                "TAS",
                "ACT"};
        /**
         * Character i of CODES selects group i, so it must stay in step with STATES: 'Q' at index
         * 2 is QLD and 'D' at index 5 is NT.
         */
        private static final String CODES = "NVQWSDTA";

        /**
         * One inner list per state, created once and then cleared and refilled, so group indexes
         * always run from 0 to 7.
         */
        private final List<List<CurrentWarning>> warnings;
        private final RecyclerView.Adapter<?> adapter;
        private final RecyclerViewExpandableItemManager expandableItemManager;
        private final OnItemSelectedListener listener;
        private final LayoutInflater inflater;

        /**
         * Uses the first comma-separated district code: trims it, drops its last two characters
         * and looks up the first remaining character in CODES. For example, "Q123,N456" gives
         * "Q1", then 'Q', index 2, group "QLD". With no districts, a code of two characters or
         * fewer, or a letter not in CODES, the warning goes to group 0.
         */
        private static int getStateIndex(CurrentWarning warning) {
            if (TextUtils.isEmpty(warning.getDistricts())) {
                return 0;
            }
            String code = warning.getDistricts().split(",")[0].trim();
            code = code.substring(0, Math.max(0, code.length() - 2));
            if (code.isEmpty()) {
                return 0;
            }
            return Math.max(0, CODES.indexOf(code.charAt(0)));
        }

        public NationalWarningsAdapter(Context context,
                                       RecyclerViewExpandableItemManager itemManager,
                                       OnItemSelectedListener listener) {
            inflater = LayoutInflater.from(context);
            this.listener = listener;
            warnings = new ArrayList<>(STATES.length);
            for (String x : STATES) {
                warnings.add(new ArrayList<CurrentWarning>());
            }
            // Stable ids are turned on before createWrappedAdapter wraps this adapter.
            setHasStableIds(true);
            // The wrapped adapter is what the RecyclerView shows; this adapter only supplies
            // groups and children to it.
            this.adapter = itemManager.createWrappedAdapter(this);
            this.expandableItemManager = itemManager;
        }

        public RecyclerView.Adapter<?> getWrappedAdapter() {
            return adapter;
        }

        public void setItems(List<CurrentWarning> warningList) {
            setWarningsPerState(warningList);
            // After each load every group is asked to expand; empty groups still show their header
            // with the no-warnings label.
            expandableItemManager.expandAll();
        }

        private void setWarningsPerState(List<CurrentWarning> warningList) {
            for (int x=0; x<STATES.length; x++) {
                warnings.get(x).clear();
            }
            // A warning whose district code yields no known state letter goes into group 0, NSW.
            for (CurrentWarning warning : warningList) {
                int state = getStateIndex(warning);
                warnings.get(state).add(warning);
            }
        }

        @Override
        public int getGroupCount() {
            return STATES.length;
        }

        @Override
        public int getChildCount(int state) {
            return warnings.get(state).size();
        }

        @Override
        public long getGroupId(int groupPosition) {
            // Group ids are the positions, which stay stable because the eight groups never move.
            return groupPosition;
        }

        @Override
        public long getChildId(int groupPosition, int childPosition) {
            // Child ids reuse the hash of the warning id, as WarningsAdapter does.
            return warnings.get(groupPosition).get(childPosition).getId().hashCode();
        }

        @Override
        public HeaderViewHolder onCreateGroupViewHolder(ViewGroup parent, int viewType) {
            return new HeaderViewHolder(inflater, parent);
        }

        @Override
        public ItemViewHolder onCreateChildViewHolder(ViewGroup parent, int viewType) {
            return new ItemViewHolder(inflater, parent, listener);
        }

        @Override
        public boolean onCheckCanExpandOrCollapseGroup(HeaderViewHolder holder,
                                                       int groupPosition,
                                                       int x,
                                                       int y,
                                                       boolean expand) {
            // A tap cannot expand or collapse a group that has no warnings.
            return !warnings.get(groupPosition).isEmpty();
        }

        @Override
        public void onBindGroupViewHolder(HeaderViewHolder holder, int groupPosition, int viewType) {
            holder.bind(STATES[groupPosition], warnings.get(groupPosition).isEmpty());
        }

        @Override
        public void onBindChildViewHolder(ItemViewHolder holder,
                                          int groupPosition,
                                          int childPosition,
                                          int viewType) {
            holder.bind(warnings.get(groupPosition).get(childPosition));
        }
    }

    /**
     * Implemented by the host to receive the warning behind a tapped row.
     */
    public interface OnItemSelectedListener {
        void onItemSelected(CurrentWarning item);
    }

    /**
     * Spinner that logs which category was showing when the user lifts a finger on it, before the
     * base class handles the touch.
     */
    public static class WarningsCategorySelector extends Spinner{

        public WarningsCategorySelector(Context context, AttributeSet attrs)  {
            super(context, attrs);
        }

        @Override
        public boolean onTouchEvent(MotionEvent event) {
            int action = event.getAction();
            // Positions 0, 1 and 2 match LOCAL_LOCATION, STATE_LOCATION and NATIONAL_LOCATION; any
            // other position logs nothing.
            if (action == MotionEvent.ACTION_UP){
                if(getSelectedItemPosition() == 0)
                {
                    AnalyticsHelper.getInstance().logEvent(AnalyticEvent.ExpandDownDistrictWarnings);
                }
                if(getSelectedItemPosition() == 1)
                {
                    AnalyticsHelper.getInstance().logEvent(AnalyticEvent.ExpandDownStateWarnings);
                }
                if(getSelectedItemPosition() == 2)
                {
                    AnalyticsHelper.getInstance().logEvent(AnalyticEvent.ExpandDownNationalWarnings);
                }
            }
            // The base Spinner still handles every event, so the logging does not change how the
            // spinner opens.
            return super.onTouchEvent(event);
        }
    }
}
