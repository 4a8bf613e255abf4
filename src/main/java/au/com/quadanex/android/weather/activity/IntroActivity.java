package au.com.quadanex.android.weather.activity;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;

import androidx.activity.result.ActivityResultCallback;
import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.core.content.ContextCompat;

import au.com.quadanex.android.weather.R;
import au.com.quadanex.android.weather.frameworks.uisketcher.elementary.Action;
import au.com.quadanex.android.weather.fragment.intro.IntroFragment;
import au.com.quadanex.android.weather.preference.Preferences;
import au.com.quadanex.android.weather.preference.PushSettings;
import au.com.quadanex.android.weather.util.AnalyticEvent;
import au.com.quadanex.android.weather.util.AnalyticsHelper;

import java.util.Arrays;
import java.util.List;
import java.util.Map;

/**
 * First-run onboarding. Shows the intro pages one after another in a single container: welcome
 * (or "updated" after an update from an old version), notifications, the next 48 hours, saved
 * locations, the notification choices and the location choice. The choices are saved to the
 * preferences, and the location choice ends the intro and hands over to MainActivity.
 */
public final class IntroActivity extends BaseActivity
        implements IntroFragment.ChooseNotifications,
        IntroFragment.ChooseLocationOption {

    private static final String CURRENT_PAGE_KEY = "IntroActivity.CURRENT_PAGE_KEY";

    private static final int[] DAILY_FORECAST_OPTIONS = {
            PushSettings.OPTION_MORNING_FORECAST, PushSettings.OPTION_EVENING_FORECAST};

    private Preferences preferences;

    /**
     * The pages are built anew in every onCreate. A fragment that Android restores on its own has
     * lost its sketch and callbacks, so it is always replaced by the page from this list.
     */
    private List<IntroFragment> pages;

    private int currentPage;

    /**
     * Both location permissions are asked for together, so the user may also grant only the
     * approximate one.
     */
    private final ActivityResultLauncher<String[]> locationPermissionLauncher =
            registerForActivityResult(new ActivityResultContracts.RequestMultiplePermissions(),
                    new ActivityResultCallback<Map<String, Boolean>>() {
                        @Override
                        public void onActivityResult(Map<String, Boolean> result) {
                            onReturnFromLocationPermissionRequest();
                        }
                    });

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_intro);
        preferences = Preferences.from(this);

        final Action showNextPage = new Action() {
            @Override
            public void doAction() {
                showPage(currentPage + 1);
            }
        };
        pages = Arrays.asList(
                preferences.wasUpdatedFromOldVersion()
                        ? IntroFragment.updatedEldersWeather(showNextPage)
                        : IntroFragment.welcomeToEldersWeather(showNextPage),
                IntroFragment.blurbNotifications(showNextPage),
                IntroFragment.blurbNext48Hours(showNextPage),
                IntroFragment.blurbSavedLocations(showNextPage),
                IntroFragment.notificationChoices(this),
                IntroFragment.locationChoices(this));

        showPage(savedInstanceState != null ? savedInstanceState.getInt(CURRENT_PAGE_KEY, 0) : 0);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The flag is committed before the permission request and cleared by its result. Still
        // set here means the result never reached this activity, so carry on with whatever the
        // user granted meanwhile.
        if (preferences.didSendUserToLocationPermissionSettingsFromIntro()) {
            onReturnFromLocationPermissionRequest();
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putInt(CURRENT_PAGE_KEY, currentPage);
    }

    private void showPage(int page) {
        if (page < 0 || page >= pages.size()) {
            return;
        }
        currentPage = page;
        setCustomFragmentAnimations(getSupportFragmentManager().beginTransaction())
                .replace(R.id.intro_container, pages.get(page))
                .commit();
    }

    /**
     * Daily forecast notifications are the 7am and the 7pm forecast together. The options go to
     * the backend only once push notifications have a location, which PushSettings checks.
     */
    @Override
    public void choose(boolean bomWarningAlerts, boolean dailyForecastNotifications) {
        PushSettings pushSettings = preferences.getPushSettings();
        for (int option : DAILY_FORECAST_OPTIONS) {
            pushSettings.setOptionEnabled(option, dailyForecastNotifications);
            pushSettings.updateOptionInBackend(this, option);
        }
        pushSettings.setOptionEnabled(PushSettings.OPTION_WARNINGS, bomWarningAlerts);
        pushSettings.updateOptionInBackend(this, PushSettings.OPTION_WARNINGS);
        preferences.edit().setPushSettings(pushSettings).apply();

        if (dailyForecastNotifications) {
            AnalyticsHelper.getInstance().logEvent(AnalyticEvent.Onboarding.Selected7amNotification);
            AnalyticsHelper.getInstance().logEvent(AnalyticEvent.Onboarding.Selected7pmNotification);
        }
        if (bomWarningAlerts) {
            AnalyticsHelper.getInstance().logEvent(AnalyticEvent.Onboarding.SelectedWarningNotification);
        }

        showPage(currentPage + 1);
    }

    /**
     * With a location permission already granted the intro ends at once. Otherwise the user is
     * asked first, and the flag set here survives until the answer comes back.
     */
    @Override
    public void chooseUseMyLocation() {
        if (hasLocationPermission()) {
            preferences.edit().setInitiallyEnableMyLocation(true).apply();
            finishIntro();
        } else {
            preferences.edit().setDidSendUserToLocationPermissionSettingsFromIntro(true);
            locationPermissionLauncher.launch(new String[]{
                    Manifest.permission.ACCESS_FINE_LOCATION,
                    Manifest.permission.ACCESS_COARSE_LOCATION});
        }
    }

    /**
     * MainActivity then opens with no location, and its drawer asks for one.
     */
    @Override
    public void chooseSelectAFixedLocation() {
        preferences.edit().setInitiallyEnableMyLocation(false).apply();
        finishIntro();
    }

    /**
     * My location starts enabled only if a location permission was granted; a refusal counts as
     * choosing a fixed location.
     */
    private void onReturnFromLocationPermissionRequest() {
        preferences.edit()
                .setInitiallyEnableMyLocation(hasLocationPermission())
                .setDidSendUserToLocationPermissionSettingsFromIntro(false);
        finishIntro();
    }

    private boolean hasLocationPermission() {
        return ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED
                || ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED;
    }

    /**
     * The dismissed flag is what MainActivity.onStart checks, so it is set before MainActivity
     * starts. A second call, such as from a double tap, does nothing.
     */
    private void finishIntro() {
        if (isFinishing()) {
            return;
        }
        preferences.edit().setIntroDismissed().apply();
        startActivity(new Intent(this, MainActivity.class));
        finish();
    }
}
