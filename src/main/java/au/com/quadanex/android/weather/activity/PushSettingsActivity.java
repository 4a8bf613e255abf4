/*
 * Shows and edits the user's push notification settings: a master switch, a chosen Australian
 * location and ten option switches, each held by an ItemViewHolder row. onCreate binds the views
 * and builds the rows. onResume reloads PushSettings from Preferences, copies each option onto its
 * switch, then enables or disables rows by the master switch, notification permission and silver
 * membership. A row toggle copies every switch back into the shared PushSettings, saves it and
 * sends that option to the backend. The createdActivity flag is false while onResume writes the
 * switches, so those changes are neither saved nor sent.
 */
package au.com.quadanex.android.weather.activity;

import android.Manifest;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.widget.SwitchCompat;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;
import androidx.drawerlayout.widget.DrawerLayout;

import au.com.quadanex.android.weather.R;
import au.com.quadanex.android.weather.event.LocationRequested;
import au.com.quadanex.android.weather.fragment.LocationRequestHandlerFragment;
import au.com.quadanex.android.weather.fragment.LocationSearchFragment;
import au.com.quadanex.android.weather.model.User;
import au.com.quadanex.android.weather.preference.Preferences;
import au.com.quadanex.android.weather.preference.PushSettings;
import au.com.quadanex.android.weather.util.AnalyticEvent;
import au.com.quadanex.android.weather.util.AnalyticsHelper;
import au.com.quadanex.android.weather.util.Utils;
import au.com.garvilor.weatherzonewebservice.model.Location;

import butterknife.ButterKnife;

import com.google.android.material.snackbar.Snackbar;
import com.google.firebase.analytics.FirebaseAnalytics;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public final class PushSettingsActivity extends BaseActivity implements
        LocationSearchFragment.OnEventListener {
    Toolbar toolbar;
    DrawerLayout drawerLayout;
    SwitchCompat pushSwitch;
    TextView pushLocation;
    TextView forecastsHeaderView;
    View morningView;
    View eveningView;

    TextView warningsHeaderView;
    View warningsView;

    TextView advancedNotifsHeader;
    Button upgradeButton;
    TextView advancedNotifsMessage;
    View frostRiskView;
    View lowHumidityView;
    View highHumidityView;
    View maxTempBelowView;
    View maxTempAboveView;
    View rainView;
    View windView;
    View scrollView;

    /**
     * Gate read by ItemViewHolder.onCheckedChanged: only while it is true do switch changes
     * persist and reach the backend. onResume clears it before syncing the switches and sets it
     * afterwards.
     */
    boolean createdActivity = false;

    /**
     * All ten rows in bit order, 1 through 512; iterated to sync in, to sync out and to refresh
     * each row's location text.
     */
    private List<ItemViewHolder> itemViewHolders;
    /**
     * The seven rows from frost risk to wind, enabled or disabled as a block by
     * setAdvancedNotifsEnabled.
     */
    private List<ItemViewHolder> advancedItemViewHolders;
    private ItemViewHolder morningViewHolder;
    private ItemViewHolder eveningViewHolder;
    private ItemViewHolder warningsViewHolder;

    private Preferences preferences;
    /**
     * Loaded fresh in each onResume, then changed in place by row toggles and location picks
     * before being saved back through preferences.
     */
    private PushSettings pushSettings;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_push_settings);
        ButterKnife.bind(this);
        createdActivity = false;

        setSupportActionBar(toolbar);
        ActionBar actionBar = getSupportActionBar();
        actionBar.setDisplayHomeAsUpEnabled(true);

        LocationRequestHandlerFragment.attach(getSupportFragmentManager(), true);

        // Only on first creation: after recreation the fragment manager restores the existing
        // LocationSearchFragment, so adding it again would stack a second copy.
        if (savedInstanceState == null) {
            getSupportFragmentManager()
                    .beginTransaction()
                    .add(R.id.location_search_container, new LocationSearchFragment())
                    .commit();
        }

        preferences = Preferences.from(this);

        forecastsHeaderView.setText(R.string.label_forecasts);
        warningsHeaderView.setText(R.string.menu_warnings);
        advancedNotifsHeader.setText(R.string.label_advanced_notifications);

        // Must run after ButterKnife.bind, because the holders wrap the row views that the binding
        // has just filled in.
        initItemViewHolders();
    }

    /**
     * Wraps each row view in an ItemViewHolder with its option bit and labels. Only the morning,
     * evening and warnings holders get a context, so only those rows run the no-location check in
     * onCheckedChanged.
     */
    private void initItemViewHolders() {
        ItemViewHolder holder;

        itemViewHolders = new ArrayList<>(10);

        // Each option is a bit flag understood by PushSettings
        morningViewHolder = new ItemViewHolder(morningView, 1);
        morningViewHolder.titleView.setText(R.string.morning);
        morningViewHolder.subtitleView.setText(R.string.label_morning_subtitle);
        morningViewHolder.context = this;
        itemViewHolders.add(morningViewHolder);

        eveningViewHolder = new ItemViewHolder(eveningView, 2);
        eveningViewHolder.titleView.setText(R.string.evening);
        eveningViewHolder.subtitleView.setText(R.string.label_evening_subtitle);
        eveningViewHolder.context = this;
        itemViewHolders.add(eveningViewHolder);

        warningsViewHolder = new ItemViewHolder(warningsView, 4);
        warningsViewHolder.titleView.setText(R.string.menu_warnings);
        warningsViewHolder.subtitleView.setVisibility(View.GONE);
        warningsViewHolder.context = this;
        itemViewHolders.add(warningsViewHolder);

        holder = new ItemViewHolder(frostRiskView, 8);
        holder.titleView.setText(R.string.label_frost_risk);
        holder.subtitleView.setText(R.string.label_high_and_greater);
        itemViewHolders.add(holder);

        holder = new ItemViewHolder(lowHumidityView, 16);
        holder.titleView.setText(R.string.label_low_humidity);
        holder.subtitleView.setText(R.string.label_less_than_20_pct);
        itemViewHolders.add(holder);

        holder = new ItemViewHolder(highHumidityView, 32);
        holder.titleView.setText(R.string.label_high_humidity);
        holder.subtitleView.setText(R.string.label_above_80_pct);
        itemViewHolders.add(holder);

        holder = new ItemViewHolder(maxTempBelowView, 64);
        holder.titleView.setText(R.string.label_max_temperature);
        holder.subtitleView.setText(R.string.label_max_temp_below_subtitle);
        itemViewHolders.add(holder);

        holder = new ItemViewHolder(maxTempAboveView, 128);
        holder.titleView.setText(R.string.label_max_temperature);
        holder.subtitleView.setText(R.string.label_max_temp_above_subtitle);
        itemViewHolders.add(holder);

        holder = new ItemViewHolder(rainView, 256);
        holder.titleView.setText(R.string.label_rain);
        holder.subtitleView.setText(R.string.label_rain_forecast_subtitle);
        itemViewHolders.add(holder);

        holder = new ItemViewHolder(windView, 512);
        holder.titleView.setText(R.string.label_wind);
        holder.subtitleView.setText(R.string.label_wind_forecast_subtitle);
        itemViewHolders.add(holder);

        // Copy of all ten rows minus morning, evening and warnings, leaving seven. removeAll
        // matches these same instances, because ItemViewHolder keeps Object equality.
        advancedItemViewHolders = new ArrayList<>(itemViewHolders);
        advancedItemViewHolders.removeAll(Arrays.asList(
                morningViewHolder, eveningViewHolder, warningsViewHolder));

    }

    @Override
    protected void onResume() {
        super.onResume();
        AnalyticsHelper.getInstance().logEvent(AnalyticEvent.ViewPage.PushNotifications);
        // Cleared before syncFrom below. syncFrom calls setChecked, which fires onCheckedChanged
        // whenever a switch's state really changes, and those calls must not save or resend
        // settings.
        createdActivity = false;
        pushSettings = preferences.getPushSettings();

        FirebaseAnalytics mFirebaseAnalytics = FirebaseAnalytics.getInstance(this);
        mFirebaseAnalytics.setCurrentScreen(this, "Push notifications Settings", this.getClass().getName());
        AnalyticsHelper.getInstance().trackScreenView("Push notifications Settings", AnalyticsHelper.getInstance().setLocation(pushSettings.getLocation()));
        pushSwitch.setChecked(pushSettings.isEnabled());
        Location location = pushSettings.getLocation();
        // With no location, the label shows the no-location message. Each row compares its copied
        // location string with that same message to block turning an option on.
        pushLocation.setText(location != null ? Utils.getAddress(location) :
                getString(R.string.msg_no_location_selected));

        for (ItemViewHolder ih : itemViewHolders) {
            ih.syncFrom(pushSettings);
            // Each row keeps the label text so its toggle handler can tell whether a location has
            // been chosen.
            ih.location = (String) pushLocation.getText();
        }
        // Applies the master switch and permission state only after the row switches reflect the
        // stored settings.
        toggleControls();

        User user = User.get();
        boolean isSilverMember = user.isSilverMember();
        upgradeButton.setVisibility(isSilverMember ? View.GONE : View.VISIBLE);
        // toggleControls leaves the advanced rows alone for non-silver users, so they are disabled
        // here. A free user thus sees the upgrade button and seven greyed rows, whatever the
        // master switch says.
        if (!isSilverMember) {
            setAdvancedNotifsEnabled(false);
        }
        // From here on, user toggles persist and reach the backend.
        createdActivity = true;

    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onStop() {
        super.onStop();
    }


    /**
     * Passes the changed option bit, for example 256 for the rain row, to PushSettings for the
     * backend update.
     */
    private void sendPNRequestForOption(int option) {
        pushSettings.updateOptionInBackend(this, option);
    }

    /**
     * Enables or disables the advanced header, the advanced message and all seven advanced rows
     * together.
     */
    private void setAdvancedNotifsEnabled(boolean enabled) {
        advancedNotifsHeader.setEnabled(enabled);
        advancedNotifsMessage.setEnabled(enabled);
        for (ItemViewHolder ih : advancedItemViewHolders) {
            ih.setEnabled(enabled);
        }
    }

    /**
     * Called from onResume, after a location pick, and by the binding whenever the master switch
     * changes. It takes the master switch state, forces it off on Android 13 and later while
     * POST_NOTIFICATIONS is not granted, and applies it to the forecast and warning rows. The
     * advanced rows follow only for silver members.
     */
    @SuppressWarnings("WeakerAccess")
    void toggleControls() {
        boolean isChecked;
        isChecked = pushSwitch.isChecked();

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU &&
                ContextCompat.checkSelfPermission(this, Manifest.permission.POST_NOTIFICATIONS) !=
                        PackageManager.PERMISSION_GRANTED) {

            Toast.makeText(this, "Notification Permission Required",
                    Toast.LENGTH_SHORT).show();

            // Only the rows are greyed out; the master switch itself stays checked, and the toast
            // shows on every call while permission is missing.
            isChecked = false;
        }
        forecastsHeaderView.setEnabled(isChecked);
        morningViewHolder.setEnabled(isChecked);
        eveningViewHolder.setEnabled(isChecked);
        warningsViewHolder.setEnabled(isChecked);

        if (User.get().isSilverMember()) {
            setAdvancedNotifsEnabled(isChecked);
        }
    }

    /**
     * Reached from clicks on the location label, the search icon and the search label; opens the
     * drawer on the right edge.
     */
    @SuppressWarnings("WeakerAccess")
    void searchLocation() {
        drawerLayout.openDrawer(Gravity.RIGHT);
    }

    /**
     * Bound to the upgrade button, which onResume shows only to non-silver users.
     */
    @SuppressWarnings("WeakerAccess")
    void upgrade() {
        startActivity(new Intent(this, AccountActivity.class));
    }

    /**
     * Accepts a picked location only while the right drawer is open, and only if its country code
     * equals au ignoring case. A null code or any other country shows a snackbar instead. An
     * accepted location updates the label, the shared PushSettings, the backend and saved
     * preferences, then reruns toggleControls. Finally it refreshes every row's location string,
     * so the no-location block lifts.
     */
    @Override
    public void onLocationSelected(Location location) {
        if (drawerLayout.isDrawerOpen(Gravity.RIGHT)) {
            if (location.getCountryCode() != null &&
                    location.getCountryCode().equalsIgnoreCase("au")) {
                pushLocation.setText(Utils.getAddress(location));
                pushSettings.setLocation(location);
                pushSettings.updateLocationInBackend(this);
                preferences.edit().setPushSettings(pushSettings).apply();
                toggleControls();
                for (ItemViewHolder ih : itemViewHolders) {
                    ih.location = (String) pushLocation.getText();

                }
            } else {
                Snackbar.make(scrollView, R.string.please_select_australia, Snackbar.LENGTH_LONG).show();
            }
        }
    }

    /**
     * This callback and the two below do nothing on this screen.
     */
    @Override
    public void onFavoriteLocationsChanged(List<Location> savedLocations, Location selected) {
    }

    @Override
    public void onMyLocationEnabled() {
    }

    @Override
    public void onMyLocationDisabled() {
    }

    /**
     * One settings row: binds its own views, holds one option bit and listens to its own switch.
     * syncFrom and syncTo copy that bit between the switch and a PushSettings.
     */
    final class ItemViewHolder implements CompoundButton.OnCheckedChangeListener {
        TextView titleView;

        TextView subtitleView;

        SwitchCompat itemSwitch;

        View dummyCover;

        private final int option;
        /**
         * Set only for the morning, evening and warnings rows; when it is null, onCheckedChanged
         * skips the no-location check.
         */
        Context context;
        /**
         * Copy of the location label text, refreshed in onResume and after each accepted location
         * pick.
         */
        String location;

        public ItemViewHolder(View view, int option) {
            ButterKnife.bind(this, view);
            this.option = option;
            // The listener is attached before any syncFrom, so every later state change of this
            // switch runs onCheckedChanged.
            itemSwitch.setOnCheckedChangeListener(this);
        }

        public void syncFrom(PushSettings pushSettings) {
            itemSwitch.setChecked(pushSettings.isOptionEnabled(option));
        }

        public void syncTo(PushSettings pushSettings) {
            pushSettings.setOptionEnabled(option, itemSwitch.isChecked());
        }

        /**
         * Shows the cover view while the row is disabled and hides it while enabled, alongside the
         * enabled state of the labels and switch.
         */
        public void setEnabled(boolean enabled) {
            titleView.setEnabled(enabled);
            subtitleView.setEnabled(enabled);
            itemSwitch.setEnabled(enabled);
            if (enabled) {
                dummyCover.setVisibility(View.GONE);
            } else {
                dummyCover.setVisibility(View.VISIBLE);
            }
        }

        /**
         * A row that has a context and is turned on while the label still reads the no-location
         * message is switched back off, and a dialog asks for a location. That revert re-enters
         * this method with the switch unchecked. Otherwise, once createdActivity is set, the
         * master state and all ten switches are written into PushSettings and saved. This row's
         * option is then sent to the backend.
         */
        @Override
        public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
            if (itemSwitch.isChecked() && context != null && context.getString(R.string.msg_no_location_selected).equals(location)) {
                itemSwitch.setChecked(false);// revert the switch while no location is selected
                new AlertDialog.Builder(context)
                        .setTitle("")
                        .setMessage("Please Select a Location")
                        .setCancelable(false)
                        .setPositiveButton("OK", null)
                        .show();
                return;
            }
            if (createdActivity) {
                pushSettings.setEnabled(pushSwitch.isChecked());
                for (ItemViewHolder ih : itemViewHolders) {
                    ih.syncTo(pushSettings);
                }
                preferences.edit().setPushSettings(pushSettings).apply();

                sendPNRequestForOption(option);
                // Analytics fire only when an option is turned on: 1 logs the 7am event, 2 the 7pm
                // event and 4 the warning event. The advanced bits log nothing.
                if (isChecked) {
                    if (option == 4) {
                        AnalyticsHelper.getInstance().logEvent(AnalyticEvent.NotificationPage.SelectedWarningNotification);
                    }
                    if (option == 1) {
                        AnalyticsHelper.getInstance().logEvent(AnalyticEvent.NotificationPage.Selected7amNotification);
                    }
                    if (option == 2) {
                        AnalyticsHelper.getInstance().logEvent(AnalyticEvent.NotificationPage.Selected7pmNotification);
                    }
                }

                // Posted sticky, so a subscriber that registers after this point still receives
                // the location request.
                if (LocationRequestHandlerFragment.backgroundLocationPermissionNeedToBeRequested(context)) {
                    EventBus.getDefault().postSticky(LocationRequested.INSTANCE);
                }
            }

        }
    }
}
