/*
 * Runs the main weather screen: a ViewPager whose pages are per-location module lists, a
 * navigation drawer that picks which module group every page shows, a search drawer at
 * Gravity.RIGHT, a banner ad, interstitial ads, billing and device registration. The location list
 * starts from saved state or stored favourites, lives in PagerAdapter, and is reshaped by
 * onFavoriteLocationsChanged and onLocationSelected, which slot entries by favourites priority
 * before paging to them. Calls depend on lifecycle order: onStart registers for EventBus events
 * and starts device deletion or registration, onResume sets resumed and replays actions deferred
 * while paused, and onPause clears resumed so network callbacks defer again. Remote-config values
 * are stored in preferences and read by later banner creation and by the interstitial gates.
 */
package au.com.quadanex.android.weather.activity;

import android.Manifest;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.DataSetObserver;
import android.graphics.Color;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.graphics.drawable.DrawerArrowDrawable;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import au.com.quadanex.android.weather.R;
import au.com.quadanex.android.weather.billing.BillingProcessor;
import au.com.quadanex.android.weather.billing.PurchaseInfo;
import au.com.quadanex.android.weather.billing.PurchaseState;
import au.com.quadanex.android.weather.event.LocalWeatherChanged;
import au.com.quadanex.android.weather.event.LocationUnavailable;
import au.com.quadanex.android.weather.fragment.LocationRequestHandlerFragment;
import au.com.quadanex.android.weather.fragment.LocationSearchFragment;
import au.com.quadanex.android.weather.fragment.ModuleListFragment;
import au.com.quadanex.android.weather.fragment.dialog.AlertDialogFragment;
import au.com.quadanex.android.weather.fragment.dialog.ProgressDialogFragment;
import au.com.quadanex.android.weather.model.PreferenceKey;
import au.com.quadanex.android.weather.model.User;
import au.com.quadanex.android.weather.network.ApiClient;
import au.com.quadanex.android.weather.network.ApiResponse;
import au.com.quadanex.android.weather.network.UserDeviceStoreNotificationUpdateRequest;
import au.com.quadanex.android.weather.preference.Preferences;
import au.com.quadanex.android.weather.preference.PushSettings;
import au.com.quadanex.android.weather.preference.UserPreferences;
import au.com.quadanex.android.weather.util.AdUtils;
import au.com.quadanex.android.weather.util.AnalyticEvent;
import au.com.quadanex.android.weather.util.AnalyticsHelper;
import au.com.quadanex.android.weather.util.CommonPermissions;
import au.com.quadanex.android.weather.util.CustomDrawerBuilder;
import au.com.quadanex.android.weather.util.PobAdUtils;
import au.com.quadanex.android.weather.util.ResourceUtils;
import au.com.quadanex.android.weather.util.ShareScreenshotTask;
import au.com.quadanex.android.weather.util.Utils;
import au.com.garvilor.weatherzonewebservice.model.LocalWeather;
import au.com.garvilor.weatherzonewebservice.model.Location;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.facebook.appevents.AppEventsLogger;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.iid.FirebaseInstanceId;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.mikepenz.materialdrawer.Drawer;
import com.mikepenz.materialdrawer.holder.StringHolder;
import com.mikepenz.materialdrawer.model.interfaces.IDrawerItem;
import com.pubmatic.sdk.common.OpenWrapSDK;
import com.pubmatic.sdk.common.POBError;
import com.pubmatic.sdk.common.models.POBApplicationInfo;
import com.pubmatic.sdk.openwrap.banner.POBBannerView;
import com.pubmatic.sdk.openwrap.eventhandler.dfp.DFPBannerEventHandler;
import com.pubmatic.sdk.openwrap.eventhandler.dfp.DFPInterstitialEventHandler;
import com.pubmatic.sdk.openwrap.interstitial.POBInterstitial;

import hotchemi.android.rate.AppRate;
import hotchemi.android.rate.OnClickButtonListener;
import hotchemi.android.rate.StoreType;

import it.sephiroth.android.library.tooltip.Tooltip;

import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import timber.log.Timber;

/**
 * Implements the drawer, pager, search-fragment, module-fragment, billing and dialog callback
 * interfaces so each of those collaborators calls straight back into this activity, which owns the
 * state they share: the selected drawer item, the page shown in the header, the resumed flag and
 * the deferred-action flags.
 */
public final class MainActivity extends BaseActivity
        implements Drawer.OnDrawerItemClickListener,
        ViewPager.OnPageChangeListener,
        LocationSearchFragment.OnEventListener,
        ModuleListFragment.OnWarningsChangeListener,
        ModuleListFragment.RecycledViewPoolProvider,
        BillingProcessor.IBillingHandler,
        DialogInterface.OnClickListener,
        PreferenceKey {
    private static final String TAG = "MainActivity";

    /**
     * Fragment tags let showProgressDialog, dismissProgressDialog, showRenewDialog and onClick
     * find an already shown dialog again, so a second request never stacks a duplicate.
     */
    private static final String PROGRESS_DIALOG_TAG = "progress_dialog";
    private static final String TAG_RENEW_DIALOG = "renew_dialog";

    /**
     * Bundle keys, prefixed with TAG, under which onSaveInstanceState stores the drawer selection
     * and the loaded pages for onCreate to restore.
     */
    private static final String SELECTED_ITEM_KEY = TAG + ".SELECTED_ITEM_KEY";
    private static final String LOADED_LOCATIONS_KEY = TAG + ".LOADED_LOCATIONS_KEY";

    /**
     * Upper bound on stored favourites; with ten already saved, addLocationToFavorites shows a
     * toast and adds nothing.
     */
    private static final int MAX_FAVORITES = 10;

    /**
     * Subscription id whose purchase state onBillingInitialized checks to set the Play
     * subscription preference.
     */
    private static final String PRODUCT_ID = "silverapp";

    /**
     * Intent extra key read by manageDeepLinks; the four values below pick its branch, and any
     * other value is ignored.
     */
    private static final String ACTION = "action";
    private static final String ACTION_HOME = "home";
    private static final String ACTION_RAIN_FORECAST = "rain_forecast";
    private static final String ACTION_LOCAL_RADAR = "local_radar";
    private static final String ACTION_CUSTOMISE_LAYOUT = "customise_layout";
    public  static final int IMAGE_WIDTH = 320;
    public  static final int IMAGE_HEIGHT = 240;
    /**
     * Set in onCreate from densityDpi, e.g. 480 on an xxhdpi screen, and kept static so code
     * without an activity reference can read it; it holds the value from the most recently created
     * instance.
     */
    public static float scale;
    private String name;

    /**
     * Whatever argument is passed, the stored name becomes TAG, so getUniqueName returns
     * "MainActivity" after any call and null before the first.
     */
    @Override
    public void setUniqueName(String s) {
        name = TAG;
    }

    @Override
    public String getUniqueName() {
        return name;
    }

    @OnClick(R.id.drawer_button)
    void toggleDrawer() {
        if (drawer.isDrawerOpen()) {
            drawer.closeDrawer();
        } else {
            drawer.openDrawer();
        }
    }

    /**
     * Without the share permission this only asks for it; when a grant comes back under request
     * code 48879, onRequestPermissionsResult sets pendingShareScreen and the next onResume calls
     * this method again, which then starts the screenshot task.
     */
    @OnClick(R.id.facebook_button)
    void shareScreen() {
        AnalyticsHelper.getInstance().logEvent(AnalyticEvent.ShareButtonTapped);
        String[] permissions = {Manifest.permission.WRITE_EXTERNAL_STORAGE};
        if (!CommonPermissions.checkPermissionForShare(this)) {
            CommonPermissions.requestPermissionForShare(this);
        } else {
            new ShareScreenshotTask(this).execute();
        }
    }

    /**
     * Saves the page now on screen as the newest favourite, at index 0 of a copy of the stored
     * list, and hides the button because the location is now a favourite. Any exception, such as
     * the IndexOutOfBoundsException from getLocation when the pager has no pages, is printed and
     * nothing is saved.
     */
    @OnClick(R.id.favorite_button)
    void addLocationToFavorites() {
        try {
            List<Location> favorites = new ArrayList<>(preferences.getFavoriteLocations());
            if (favorites.size() < MAX_FAVORITES) {
                favoriteButton.setVisibility(View.GONE);
                Location location = adapter.getLocation(pager.getCurrentItem());
                // getLocation returns the adapter's own entry, so this clears the priority on the
                // page as well as on the saved copy; getPriority then gives 0, and
                // onFavoriteLocationsChanged and onLocationSelected treat it as a plain favourite
                // rather than a priority-1 or priority-2 slot.
                location.setFavouritesPriority(null);
                favorites.add(0, location);
                preferences.edit().setFavoriteLocations(favorites).apply();
                Toast.makeText(this, R.string.msg_location_added_to_favorites,
                        Toast.LENGTH_SHORT).show();
            } else {
                Toast.makeText(this, R.string.msg_max_favorites_reached,
                        Toast.LENGTH_LONG).show();
            }
        }catch(Exception e){
            e.printStackTrace();
        }
    }

    @OnClick(R.id.warnings_button)
    void warningsButtonPressed() {
        AnalyticsHelper.getInstance().logEvent(AnalyticEvent.TapWarningButton);
        showWarnings();
    }

    /**
     * Views injected by ButterKnife.bind in onCreate; they stay null until that call, so nothing
     * that runs before it may touch them.
     */
    @BindView(R.id.title_label)
    TextView titleLabel;

    @BindView(R.id.location_header)
    ViewGroup locationHeader;

    @BindView(R.id.location_name)
    TextView locationName;

    @BindView(R.id.territory_name)
    TextView territoryName;

    @BindView(R.id.favorite_button)
    ImageButton favoriteButton;

    @BindView(R.id.warnings_button)
    ImageButton warningsButton;

    @BindView(R.id.pager)
    ViewPager pager;

    @BindView(R.id.drawer_button)
    ImageButton drawerButton;

    @BindView(R.id.progress)
    ProgressBar progressBar;

    @BindView(R.id.ad_view_container)
    FrameLayout adViewContainer;

    /**
     * Main navigation drawer built in onCreate; its highlighted item is kept equal to
     * lastSelectedItem through restoreDrawerSelection.
     */
    private Drawer drawer;
    /**
     * Layout hosting both drawers; the search drawer is inflated into it, and its lock mode at
     * Gravity.RIGHT is switched by the data-set observer, onFavoriteLocationsChanged,
     * lockSearchDrawer and the my-location callbacks.
     */
    private DrawerLayout drawerLayout;
    private PagerAdapter adapter;
    /**
     * Drawer item id of the module group on show; onItemClick ignores a tap on this same id, and
     * updateToolbar and refreshLayout branch on it.
     */
    private int lastSelectedItem;
    private Preferences preferences;
    private RecyclerView.RecycledViewPool recycledViewPool;
    private BillingProcessor billingProcessor;
    private POBBannerView adView;
    /**
     * True between onResume and onPause; dialogs and drawer locks requested outside that window
     * are recorded in the pending flags below and replayed by executePendingActions.
     */
    private boolean resumed;
    private boolean pendingShowRenewDialog;
    private boolean pendingShareScreen;
    private boolean pendingLockSearchDrawer;

    /**
     * Page whose location the header currently shows; onPageScrolled and onLocationSelected
     * compare against it so onPageSelected runs once per change rather than on every scroll frame.
     */
    private int shownPosition;
    /**
     * Number of locations handed to the pager by the last onFavoriteLocationsChanged; static, so
     * it outlives the instance and is readable without one.
     */
    public static int count = 0;
    /**
     * Set when showInterstitialAd finds no ready ad and starts a load; onAdReceived then shows the
     * ad and clears it, so a plain preload is only kept, not displayed, on arrival.
     */
    private boolean showInterstitial = false;

    /**
     * Latest weather from LocalWeatherChanged; both interstitial methods return early while it is
     * null.
     */
    private LocalWeather mLocalWeather;
    /**
     * Created on first need and reused, as built, for every later load and show.
     */
    private POBInterstitial mPobInterstitialAd;

    /**
     * EventBus subscriber, registered only between onStart and onStop; it keeps the newest weather
     * for the interstitial checks and caches non-null values in preferences, leaving the cache
     * untouched on null.
     */
    @Subscribe
    public void onLocalWeatherChanged(LocalWeatherChanged event) {
        this.mLocalWeather = event.localWeather;
        if (this.mLocalWeather != null) {
            Preferences.from(getApplicationContext()).edit().setCache(mLocalWeather).apply();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        // The remote-config fetch completes asynchronously, so the banner built below still uses
        // the ad unit id stored by an earlier launch's callback.
        fetchFirebaseConfig();
        initilizeOpenWrapSDK();
        // Counts this launch toward the session threshold that loadInterstitialAd and
        // showInterstitialAd compare against.
        updateAppViewCountForDisplayingInterstitialAd();

        DisplayMetrics metrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(metrics);
        scale = metrics.densityDpi;
        ButterKnife.bind(this);

        LocationRequestHandlerFragment.attach(getSupportFragmentManager(), true);

        preferences = Preferences.from(this);

        // AD Initialization
        DFPBannerEventHandler eventHandler = new DFPBannerEventHandler(this,preferences.getDefaultBannerAdUnitId(), AdSize.BANNER);
        eventHandler.setConfigListener(PobAdUtils.getDFPConfigListener(this));
        adView = new POBBannerView(this, "YOUR_PUBMATIC_PUBLISHER_ID", PobAdUtils.profileId, preferences.getDefaultBannerAdUnitId(), eventHandler);
        adViewContainer.addView(adView);
        // Billing reports back through onBillingInitialized and the other IBillingHandler methods;
        // onDestroy releases it.
        billingProcessor = new BillingProcessor(this, null, this);
        billingProcessor.initialize();
        // Home is the default selection; restored state overrides it below.
        lastSelectedItem = R.id.nav_home;

        List<Location> locations;
        // After recreation the pages and drawer selection come from the bundle, falling back to
        // nav_home and an empty list when keys are absent, which happens whenever
        // onSaveInstanceState saw no pages; a fresh start uses the stored favourites.
        if (savedInstanceState != null) {
            lastSelectedItem = savedInstanceState.getInt(SELECTED_ITEM_KEY, R.id.nav_home);
            locations = savedInstanceState.getParcelableArrayList(LOADED_LOCATIONS_KEY);
            if (locations == null) {
                locations = Collections.emptyList();
            }
        } else {
            locations = preferences.getFavoriteLocations();
        }
        drawer = new CustomDrawerBuilder()
                .withActivity(this)
                .withHeader(R.layout.view_nav_header_main)
                .withHeaderPadding(false)
                .withFooter(R.layout.view_nav_footer_main)
                .inflateMenu(R.menu.activity_main_drawer)
                .withSelectedItem(lastSelectedItem)
                .withOnDrawerItemClickListener(this)
                .build();
        drawerLayout = drawer.getDrawerLayout();
        getLayoutInflater().inflate(R.layout.view_search_drawer_container, drawerLayout);
        // After recreation the FragmentManager restores the search fragment itself, so adding it
        // again would put a second one into the container.
        if (savedInstanceState == null) {
            getSupportFragmentManager()
                    .beginTransaction()
                    .add(R.id.location_search_container, new LocationSearchFragment())
                    .commit();
        }
        // drawer should be locked initially
        drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED, Gravity.LEFT);
        drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED, Gravity.RIGHT);
        TextView footer = (TextView) drawer.getFooter();
        footer.setText(getString(R.string.app_version, Utils.getAppVersion(this)));

        DrawerArrowDrawable drawerArrow = new DrawerArrowDrawable(this);
        drawerArrow.setColor(Color.WHITE);
        drawerButton.setImageDrawable(drawerArrow);

        adapter = new PagerAdapter(getSupportFragmentManager(), locations, lastSelectedItem);
        // Fires on every notifyDataSetChanged of the adapter, including those inside setLocations
        // and setModuleGroupId.
        adapter.registerDataSetObserver(new DataSetObserver() {
            @Override
            public void onChanged() {
                // With no pages and my-location off the user can only proceed by choosing a
                // location, so the search drawer is locked open; otherwise it is unlocked. The
                // progress bar shows only in the other empty case, when my-location is on.
                boolean lock = adapter.hasNoLocations() && !preferences.isMyLocationEnabled();
                drawerLayout.setDrawerLockMode(lock ? DrawerLayout.LOCK_MODE_LOCKED_OPEN : DrawerLayout.LOCK_MODE_UNLOCKED, Gravity.RIGHT);
                if (lock) {
                    drawerLayout.openDrawer(Gravity.RIGHT);
                }
                progressBar.setVisibility(adapter.hasNoLocations() && preferences.isMyLocationEnabled() ? View.VISIBLE : View.GONE);
            }
        });
        pager.setAdapter(adapter);
        pager.addOnPageChangeListener(this);
        // The pager does not report its initial page to listeners, so this fills the header for
        // it; with no locations the header is hidden.
        onPageSelected(pager.getCurrentItem());
        showRate();
    }

    /**
     * Hands the store page address to OpenWrap as application info; onCreate calls it before the
     * banner is created. A malformed URL is printed and the info is set without it.
     */
    public void initilizeOpenWrapSDK(){
        POBApplicationInfo appInfo = new POBApplicationInfo();
        try {
            appInfo.setStoreURL(new URL("https://play.google.com/store/apps/details?id=au.com.quadanex.android.weather"));
        } catch (MalformedURLException e) {
            e.printStackTrace();
        }
        OpenWrapSDK.setApplicationInfo(appInfo);
    }

    /**
     * Fetches remote config and, in its completion callback, stores seven ad unit ids and three
     * interstitial settings in preferences, then runs the same device deletion or registration
     * step as onStart. Exceptions thrown while starting the fetch are printed and ignored.
     */
    public void fetchFirebaseConfig(){
      try {
          Log.d(TAG,"fetchFirebaseConfig init");
          final FirebaseRemoteConfig mFirebaseRemoteConfig = FirebaseRemoteConfig.getInstance();
          // fetch takes seconds: values fetched within the last 300 seconds are served from cache
          // without a network request.
          long cacheExpiration = 300;
          // The activity-scoped listener is removed when the activity stops, so a fetch finishing
          // after onStop runs no callback.
          mFirebaseRemoteConfig.fetch(cacheExpiration).addOnCompleteListener(this, new OnCompleteListener<Void>() {
              @Override
              public void onComplete(Task<Void> task) {
                  // Only a successful fetch is activated; on failure the reads below still run
                  // against the previously activated or default values.
                  if (task.isSuccessful()) {
                      mFirebaseRemoteConfig.activateFetched();
                  }
                  try {
                      Log.d("TAG", "fetched ad unit ids from remoteconfig");
                      // The parameter holds a JSON object of ad unit ids; get returns null for any
                      // missing key, and the resulting exception reaches the catch below, skipping
                      // every later store and the registration step.
                      String AdUnitsValue = (String) mFirebaseRemoteConfig.getValue("AdvertisingUnitIDs_Android").asString();
                      JsonObject jsonObject = (new Gson()).fromJson(AdUnitsValue, JsonObject.class);
                      Gson gsonObject = new Gson();
                      String defaultBannerAdUnitId = jsonObject.get("default_sticky_banner").getAsString();
                      String radarBannerAdUnitId = jsonObject.get("local_radar_sticky_banner").getAsString();
                      String natRadarBannerAdUnitId = jsonObject.get("national_radar_sticky_banner").getAsString();
                      String tideBannerAdUnitId = jsonObject.get("tides_sticky_banner").getAsString();
                      String mRecAdUnitId = jsonObject.get("home_forecast_mrec_banner").getAsString();
                      String forecastTopAdUnitId = jsonObject.get("home_forecast_top_banner").getAsString();
                      String interstitialAdUnitId = jsonObject.get("interstitial_android").getAsString();

                      Preferences.from(getApplicationContext()).edit().setDefaultBannerAdUnitId(defaultBannerAdUnitId).apply();
                      Preferences.from(getApplicationContext()).edit().setRadarBannerAdUnitId(radarBannerAdUnitId).apply();
                      Preferences.from(getApplicationContext()).edit().setNatRadarBannerAdUnitId(natRadarBannerAdUnitId).apply();
                      Preferences.from(getApplicationContext()).edit().setTideBannerAdUnitId(tideBannerAdUnitId).apply();
                      Preferences.from(getApplicationContext()).edit().setMRecAdUnitId(mRecAdUnitId).apply();
                      Preferences.from(getApplicationContext()).edit().setForecastTopAdUnitId(forecastTopAdUnitId).apply();
                      Preferences.from(getApplicationContext()).edit().setInterstitialAdUnitId(interstitialAdUnitId).apply();
                      // Interstitial gating inputs: the launch count needed within the usage
                      // window, a time interval string such as "2d", and an on/off switch, all
                      // read back by loadInterstitialAd and showInterstitialAd.
                      UserPreferences.setInterstitialAdSessionThreshold(MainActivity.this, mFirebaseRemoteConfig.getLong("InterstitialAdSessionThreshold"));
                      UserPreferences.setInterstitialAdTimeIntervalThreshold(MainActivity.this, mFirebaseRemoteConfig.getString("InterstitialAdTimeIntervalThreshold"));
                      UserPreferences.setShouldShowInterstitialAd(getApplicationContext(), mFirebaseRemoteConfig.getBoolean("ShowInterstitialAds"));

                      // Same branch as onStart: until the device record has been deleted once,
                      // delete it first; afterwards go straight to registration or a subscription
                      // check.
                      if (!Preferences.from(MainActivity.this).isDeviceDeletedInitially()) {
                          showProgressDialog();
                          deleteDeviceInitially();
                      } else {
                          checkRegistration();
                      }
                  } catch (Exception e) {
                      e.printStackTrace();
                  }
              }
          });
      }
      catch(Exception e){
          e.printStackTrace();
      }
    }

    /**
     * Maintains the launch count used by the session threshold. The window is measured from the
     * previous launch, not from a fixed day: launches at 09:00 and 20:00 raise the count by one,
     * while a launch 30 hours after the last one resets it to 0. The timestamp is rewritten on
     * every call.
     */
    private void updateAppViewCountForDisplayingInterstitialAd() {
        long currentTimeMillis = System.currentTimeMillis();
        long prevUpdatedTimeMsec = UserPreferences.getAppUsageCountUpdateTime(MainActivity.this);
        // Integer division floors, so 23 h 59 min gives 23 and still counts as inside the window.
        long hours = (currentTimeMillis-prevUpdatedTimeMsec) / (60 * 60 * 1000);
        if (hours >= 24) {
            UserPreferences.setAppUsageCountLast24Hours(MainActivity.this, 0);
        } else {
            int count = UserPreferences.getAppUsageCountLast24Hours(MainActivity.this) + 1;
            UserPreferences.setAppUsageCountLast24Hours(MainActivity.this, count);
        }
        UserPreferences.setAppUsageCountUpdateTime(MainActivity.this, currentTimeMillis);
    }

    /**
     * Preloads an interstitial only when every gate passes: weather is known, the user is not a
     * silver member, remote config enables interstitials, the session threshold is not -10, an
     * interval is stored, this window's launch count has reached the threshold, and enough hours
     * have passed since the last display. It never shows the ad itself; display on arrival depends
     * on the listener and showInterstitial flag set by showInterstitialAd.
     */
    private void loadInterstitialAd(final LocalWeather localWeather) {
        Log.d(TAG,  "loadInterstitialAd called");
        if (localWeather == null) {
            Log.d(TAG,  "local weather data is null: Skip interstitial Ad");
            return;
        }

        if (User.get().isSilverMember()) {
            Log.d(TAG,  "Pro user : Skip interstitial Ad");
            return;
        }

        if (UserPreferences.isShowInterstitialAd(MainActivity.this) == false) {
            Log.d(TAG,  "isShowInterstitialAd false : Skip interstitial Ad");
            return;
        }

        if (UserPreferences.getInterstitialAdSessionThreshold(MainActivity.this) == -10) {
            Log.d(TAG,  "getInterstitialAdSessionThreshold returned -10 : Skip interstitial Ad");
            return;
        }

        if (UserPreferences.getInterstitialAdTimeIntervalThreshold(MainActivity.this) == null) {
            Log.d(TAG,  "getInterstitialAdTimeIntervalThreshold returned null : Skip interstitial Ad");
            return;
        }

        // Example: a threshold of 3 with a count of 2 returns here; a display resets the count to
        // 0, so the next ad needs three more counted launches.
        if (UserPreferences.getAppUsageCountLast24Hours(MainActivity.this) < UserPreferences.getInterstitialAdSessionThreshold(MainActivity.this)) {
            Log.d(TAG,  "getAppUsageCountLast24Hours is less than threshold : Skip interstitial Ad");
            return;
        }

        String interstitialAdThreshold = UserPreferences.getInterstitialAdTimeIntervalThreshold(MainActivity.this);
        if (interstitialAdThreshold != null) {
            // The last character is the unit and the rest the number: "2d" gives 48 hours, "1w"
            // gives 168, and any other suffix, e.g. "12h", leaves the number as hours.
            String timeUnit = interstitialAdThreshold.substring(interstitialAdThreshold.length()-1 );
            int timeVal = Integer.parseInt(interstitialAdThreshold.substring(0, interstitialAdThreshold.length()-1 ));
            if(timeUnit.equalsIgnoreCase("d")){
                timeVal = timeVal * 24;
            }else if(timeUnit.equalsIgnoreCase("w")){
                timeVal = timeVal * 24 * 7;
            }

            long currentTimeMillis = System.currentTimeMillis();
            long prevTimeMillis = UserPreferences.getLastDisplayTimeOfInterstitialAd(MainActivity.this);
            // Whole hours since the last display; with "2d", an ad shown 47 hours ago still blocks
            // and one shown 48 hours ago does not.
            long hours = (currentTimeMillis-prevTimeMillis) / (60 * 60 * 1000);

            if (hours < timeVal) {
                Log.d(TAG, "interstitialAdThreshold is not met : Skip interstitial Ad");
                return;
            }
            Log.d(TAG, "Start loading interstitial Ad");
            // Built with the current interstitial unit id and a config listener bound to this
            // weather; later calls in either method reuse this instance.
            if (mPobInterstitialAd == null) {
                DFPInterstitialEventHandler eventHandler = new DFPInterstitialEventHandler(this, Preferences.from(this).getInterstitialAdUnitId());
                eventHandler.setConfigListener(PobAdUtils.getDFPInterstitialConfigListener(localWeather, this));
                mPobInterstitialAd = new POBInterstitial(this, "YOUR_PUBMATIC_PUBLISHER_ID", PobAdUtils.profileId,Preferences.from(this).getInterstitialAdUnitId(), eventHandler);
            }

            mPobInterstitialAd.loadAd();
        } else {
            Log.d(TAG,  "interstitialAdThreshold is null : Skip interstitial Ad");
        }
    }

    /**
     * Applies the same gates as loadInterstitialAd, then shows at once if an ad is ready, or sets
     * showInterstitial and loads one so onAdReceived can show it. Every display resets the window
     * launch count to 0 and records the display time, which restarts both the session gate and the
     * interval gate.
     */
    private void showInterstitialAd(final LocalWeather localWeather) {
        Log.d(TAG,  "showInterstitialAd called");
        if (localWeather == null) {
            Log.d(TAG,  "local weather data is null: Skip interstitial Ad");
            return;
        }

        if (User.get().isSilverMember()) {
            Log.d(TAG, "Pro user : Skip interstitial Ad");
            return;
        }

        if (UserPreferences.isShowInterstitialAd(MainActivity.this) == false) {
            Log.d(TAG,  "isShowInterstitialAd false : Skip interstitial Ad");
            return;
        }

        if (UserPreferences.getInterstitialAdSessionThreshold(MainActivity.this) == -10) {
            Log.d(TAG,  "getInterstitialAdSessionThreshold returned -10 : Skip interstitial Ad");
            return;
        }

        if (UserPreferences.getInterstitialAdTimeIntervalThreshold(MainActivity.this) == null) {
            Log.d(TAG,  "getInterstitialAdTimeIntervalThreshold returned null : Skip interstitial Ad");
            return;
        }

        if (UserPreferences.getAppUsageCountLast24Hours(MainActivity.this) < UserPreferences.getInterstitialAdSessionThreshold(MainActivity.this)) {
            Log.d(TAG,  "getAppUsageCountLast24Hours is less than threshold : Skip interstitial Ad");
            return;
        }

        String interstitialAdThreshold = UserPreferences.getInterstitialAdTimeIntervalThreshold(MainActivity.this);
        if (interstitialAdThreshold != null) {
            String timeUnit = interstitialAdThreshold.substring(interstitialAdThreshold.length() - 1);
            int timeVal = Integer.parseInt(interstitialAdThreshold.substring(0, interstitialAdThreshold.length() - 1));
            if (timeUnit.equalsIgnoreCase("d")) {
                timeVal = timeVal * 24;
            } else if (timeUnit.equalsIgnoreCase("w")) {
                timeVal = timeVal * 24 * 7;
            }

            long currentTimeMillis = System.currentTimeMillis();
            long prevTimeMillis = UserPreferences.getLastDisplayTimeOfInterstitialAd(MainActivity.this);
            long hours = (currentTimeMillis - prevTimeMillis) / (60 * 60 * 1000);

            if (hours < timeVal) {
                Log.d(TAG, "interstitialAdThreshold is not met : Skip interstitial Ad");
                return;
            }
            Log.d(TAG, "Start loading interstitial Ad");
            if (mPobInterstitialAd == null) {
                DFPInterstitialEventHandler eventHandler = new DFPInterstitialEventHandler(this, Preferences.from(this).getInterstitialAdUnitId());
                eventHandler.setConfigListener(PobAdUtils.getDFPInterstitialConfigListener(localWeather, this));
                mPobInterstitialAd = new POBInterstitial(this, "YOUR_PUBMATIC_PUBLISHER_ID", PobAdUtils.profileId, Preferences.from(this).getInterstitialAdUnitId(), eventHandler);
            }

            // The listener is replaced on every call; it is what turns a load into a display,
            // since onAdReceived shows only while showInterstitial is set.
            mPobInterstitialAd.setListener(new POBInterstitial.POBInterstitialListener() {
                private final String TAG = "POBInterstitialListener";

                @Override
                public void onAdReceived(@NonNull POBInterstitial pobInterstitial) {
                    Log.d(TAG, "onAdReceived 2");
                    // Example: showInterstitialAd finds no ready ad, sets the flag and loads; the
                    // next onAdReceived shows it and clears the flag, while a later preload from
                    // onAdClosed arrives with the flag false and is only kept.
                    if (showInterstitial) {
                        UserPreferences.setAppUsageCountLast24Hours(MainActivity.this, 0);
                        UserPreferences.setLastDisplayTimeOfInterstitialAd(MainActivity.this, System.currentTimeMillis());
                        pobInterstitial.show();
                        showInterstitial = false;
                    }
                }

                @Override
                public void onAdOpened(@NonNull POBInterstitial pobInterstitial) {

                    Log.d(TAG, "onAdOpened");
                }

                @Override
                public void onAdFailedToLoad(@NonNull POBInterstitial pobInterstitial, @NonNull POBError pobError) {
                    Log.d(TAG, "onAdFailed :" + pobError.toString());
                }

                @Override
                public void onAdClosed(@NonNull POBInterstitial pobInterstitial) {
                    // Preloads the next ad with the newest weather; unless the session threshold
                    // is 0 or below, the session gate stops this preload because the display just
                    // reset the count to 0.
                    loadInterstitialAd(mLocalWeather);
                    Log.d(TAG, "onAdClosed");
                }

                @Override
                public void onAppLeaving(@NonNull POBInterstitial pobInterstitial) {
                    Log.d(TAG, "onAppLeaving");
                }

                @Override
                public void onAdClicked(@NonNull POBInterstitial pobInterstitial) {
                    Log.d(TAG, "onAdClicked");
                }

                @Override
                public void onAdExpired(@NonNull POBInterstitial pobInterstitial) {
                    Log.d(TAG, "onAdExpired");
                }

                @Override
                public void onAdFailedToShow(@NonNull POBInterstitial pobInterstitial, @NonNull POBError pobError) {
                    super.onAdFailedToShow(pobInterstitial, pobError);
                    Log.e(TAG, "onAdFailedToShow");
                }
            });

            mPobInterstitialAd.setVideoListener(new POBInterstitial.POBVideoListener() {
                @Override
                public void onVideoPlaybackCompleted(@NonNull POBInterstitial pobInterstitial) {
                    Log.d(TAG, "onVideoPlaybackCompleted");
                }
            });

            // Here the counters are written after show, in onAdReceived before it; either way they
            // are written once per display.
            if (mPobInterstitialAd.isReady()) {
                mPobInterstitialAd.show();
                UserPreferences.setAppUsageCountLast24Hours(MainActivity.this, 0);
                UserPreferences.setLastDisplayTimeOfInterstitialAd(MainActivity.this, System.currentTimeMillis());
            } else {
                showInterstitial = true;
                loadInterstitialAd(mLocalWeather);
            }

        } else {
            Log.d(TAG, "interstitialAdThreshold is null : Skip interstitial Ad");
        }
    }

    /**
     * Called for buttons of dialogs that report to this activity. Any button marks the renew
     * prompt as answered so showRenewDialog will not show it again; only the positive button, and
     * only when the clicked dialog is the one held by the renew fragment, opens AccountActivity.
     */
    @Override
    public void onClick(DialogInterface dialog, int which) {
        User.get().setRenewDialogStatus(true);
        if (which == DialogInterface.BUTTON_POSITIVE) {
            FragmentManager fragmentManager = getSupportFragmentManager();
            AlertDialogFragment fragment =
                    (AlertDialogFragment) fragmentManager.findFragmentByTag(TAG_RENEW_DIALOG);
            if (fragment != null && fragment.getDialog() == dialog) {
                Intent intent = new Intent(this, AccountActivity.class);
                startActivity(intent);
            }
        }
    }

    /**
     * Shows the expired-membership prompt unless the user already answered it or a fragment with
     * that tag already exists. Both callers run it only while resumed, since a dialog fragment
     * cannot be shown after state is saved.
     */
    private void showRenewDialog() {
        if (!User.get().getRenewDialogStatus()) {
            FragmentManager fragmentManager = getSupportFragmentManager();
            AlertDialogFragment fragment =
                    (AlertDialogFragment) fragmentManager.findFragmentByTag(TAG_RENEW_DIALOG);
            if (fragment == null) {
                AlertDialogFragment.newInstance(
                        R.string.msg_membership_expired,
                        R.string.btn_renew)
                        .show(fragmentManager, TAG_RENEW_DIALOG);
            }
        }
    }

    /**
     * Stores whether the silverapp subscription is in the PurchasedSuccessfully state; a missing
     * purchase record or any other state stores false. The null check skips a callback arriving
     * after onDestroy released and nulled the processor.
     */
    @Override
    public void onBillingInitialized() {
        if (billingProcessor != null) {
            billingProcessor.loadOwnedPurchasesFromGoogleAsync(null);
            boolean subscriber = false;
            PurchaseInfo purchaseInfo = billingProcessor.getSubscriptionPurchaseInfo(PRODUCT_ID);
            if (purchaseInfo != null
                    && purchaseInfo.purchaseData.purchaseState == PurchaseState.PurchasedSuccessfully) {
                subscriber = true;
            }
            Preferences.from(this).edit().setGooglePlaySubscription(subscriber).apply();
        }
    }

    /**
     * Purchase, restore and error callbacks are left empty; the subscription flag is only written
     * in onBillingInitialized.
     */
    @Override
    public void onProductPurchased(String productId, PurchaseInfo details) {
    }

    @Override
    public void onPurchaseHistoryRestored() {
    }

    @Override
    public void onBillingError(int errorCode, Throwable error) {
    }

    /**
     * Asks the backend for the user's subscriptions and hands them to User. A null body leaves
     * everything unchanged and a network failure only shows a toast. UI follow-up runs only while
     * resumed; otherwise the renew dialog waits in pendingShowRenewDialog and the menu and ad
     * state are refreshed by the next onStart.
     */
    private void checkSubscription() {
        ApiClient.getInstance(this)
                .getSubscriptions()
                .enqueue(new Callback<ApiResponse>() {
                    @Override
                    public void onResponse(Call<ApiResponse> call,
                                           Response<ApiResponse> response) {
                        ApiResponse body = response.body();
                        if (body != null) {
                            User user = User.get();
                            user.updateSubscriptions(body.getData());
                            if (user.hasExpiredSubscription()) {
                                if (resumed) {
                                    showRenewDialog();
                                } else {
                                    pendingShowRenewDialog = true;
                                }
                            }

                            if (resumed) {
                                updateMenu();
                                AdUtils.getInstance().updateState(adView);
                            }
                        }

                        Timber.d("getSubscriptions response: %s", body);
                    }

                    @Override
                    public void onFailure(Call<ApiResponse> call, Throwable t) {
                        Toast.makeText(MainActivity.this,
                                R.string.msg_check_subscriptions_failed,
                                Toast.LENGTH_LONG).show();
                        Timber.e(t, "getSubscriptions error");
                    }
                });
    }

    /**
     * One-time reset of the device record, retried before registration until it gets a reply.
     * Retrofit calls onResponse for any HTTP reply, so even an error status marks the step done;
     * only a transport failure leaves the flag unset, and the next onStart or remote-config
     * callback tries again.
     */
    private void deleteDeviceInitially() {
        Log.w("TAG", "Deleting device");

        ApiClient.getInstance(this)
                .deleteDevice()
                .enqueue(new Callback<ApiResponse>() {
                    @Override
                    public void onResponse(Call<ApiResponse> call,
                                           Response<ApiResponse> response) {
                        Preferences.from(MainActivity.this).edit().setDeviceDeletedInitially().apply();

                        if (User.get().isLoggedIn()) {
                            // Any signed-in user is logged out once the reset is acknowledged.
                            User.get().logout(MainActivity.this);
                        }
                        // Without an id the dialog stays up, because checkRegistration is about to
                        // register and dismisses it when that call returns.
                        if (User.get().hasId()) {
                            dismissProgressDialog();
                        }
                        checkRegistration();
                    }

                    @Override
                    public void onFailure(Call<ApiResponse> call, Throwable t) {
                        dismissProgressDialog();
                        Toast.makeText(MainActivity.this,
                                R.string.msg_check_network,
                                Toast.LENGTH_SHORT).show();
                    }
                });
    }

    /**
     * Registers the device when User has no id, storing the returned id and then checking
     * subscriptions for signed-in users; with an id, signed-in users go straight to the
     * subscription check and others need nothing. The progress dialog is dismissed on either
     * registration outcome.
     */
    private void checkRegistration() {
        final User user = User.get();
        if (!user.hasId()) {
            showProgressDialog();
            // The thread only enqueues the call; Retrofit runs it asynchronously and on Android
            // delivers the callbacks on the main thread, which is what allows the UI calls inside
            // them.
            new Thread() {
                @Override
                public void run() {
                    ApiClient.getInstance(MainActivity.this)
                            .registerDevice()
                            .enqueue(new Callback<ApiResponse>() {
                                @Override
                                public void onResponse(Call<ApiResponse> call,
                                                       Response<ApiResponse> response) {
                                    dismissProgressDialog();
                                    ApiResponse body = response.body();
                                    if (body != null) {
                                        user.setId(body.getUserId());
                                        if (user.isLoggedIn()) {
                                            checkSubscription();
                                        }
                                    }

                                    Timber.d("registerDevice response: %s", body);
                                }

                                @Override
                                public void onFailure(Call<ApiResponse> call, Throwable t) {
                                    dismissProgressDialog();
                                    Toast.makeText(MainActivity.this, R.string.msg_check_network,
                                            Toast.LENGTH_SHORT).show();
                                    Timber.e(t, "registerDevice error");
                                }
                            });
                }
            }.start();
        } else if (user.isLoggedIn()) {
            checkSubscription();
        }
    }

    /**
     * Configures the rating prompt with 14 install days, 10 launches and a remind interval of 2;
     * monitor records this launch before the show check runs, and button taps are only logged.
     */
    private void showRate() {
        // Setup the Rate PopUp
        int day = 14;
        int launchTime = 10;
        AppRate.with(this).setStoreType(StoreType.GOOGLEPLAY)
                .setInstallDays(day)
                .setLaunchTimes(launchTime)
                .setRemindInterval(2)
                .setShowLaterButton(true)
                .setDebug(false)
                .setMessage(getResources().getString(R.string.message_rating))
                .setOnClickButtonListener(new OnClickButtonListener() { // callback listener.
                    @Override
                    public void onClickButton(int which) {
                        Log.d(MainActivity.class.getName(), Integer.toString(which));
                    }
                })
                .monitor();

        // Show a dialog if meets conditions
        AppRate.showRateDialogIfMeetsConditions(this);
    }

    /**
     * Saves the drawer selection always and the pages only when there are some; getLocations
     * returns an ArrayList copy, so the cast holds and later adapter edits do not alter the
     * bundle.
     */
    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putInt(SELECTED_ITEM_KEY, (int) drawer.getCurrentSelection());
        if (!adapter.hasNoLocations()) {
            outState.putParcelableArrayList(LOADED_LOCATIONS_KEY, (ArrayList<Location>) adapter.getLocations());
        }
    }

    /**
     * Until the intro is dismissed this opens IntroActivity and finishes, returning before event
     * registration, network work and the permission request. Otherwise it refreshes ad state, menu
     * labels and the home layout, registers for events, and runs device deletion or registration.
     */
    @Override
    protected void onStart() {
        super.onStart();
        if (!preferences.isIntroDismissed()) {
            Intent intent = new Intent(this, IntroActivity.class);
            startActivity(intent);
            finish();
            return;
        } else {
            AdUtils.getInstance().updateState(adView);
            updateMenu();
            refreshLayout();
            EventBus.getDefault().register(this);
            if (!Preferences.from(this).isDeviceDeletedInitially()) {
                showProgressDialog();
                deleteDeviceInitially();
            } else {
                checkRegistration();
            }
        }
        // On Android 13 and later notification permission is requested on each start while it is
        // not granted; the launcher ignores the answer.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            if (checkSelfPermission(Manifest.permission.POST_NOTIFICATIONS) !=
                    PackageManager.PERMISSION_GRANTED) {
                requestPermissionLauncher.launch(
                        Manifest.permission.POST_NOTIFICATIONS);
            }
        }
    }

    /**
     * Returns without showing while not resumed, which includes calls made from onStart, since
     * resumed is only set in onResume; the tag lookup keeps it to one dialog.
     */
    private void showProgressDialog() {
        if (!resumed) {
            return;
        }
        FragmentManager fragmentManager = getSupportFragmentManager();
        ProgressDialogFragment fragment =
                (ProgressDialogFragment) fragmentManager.findFragmentByTag(PROGRESS_DIALOG_TAG);
        if (fragment == null) {
            ProgressDialogFragment.newInstance(
                    getString(R.string.msg_registering_device))
                    .show(fragmentManager, PROGRESS_DIALOG_TAG);
        }
    }

    /**
     * Allows state loss so it can run from network callbacks arriving after onSaveInstanceState,
     * where a plain dismiss would throw.
     */
    private void dismissProgressDialog() {
        ProgressDialogFragment fragment =
                (ProgressDialogFragment) getSupportFragmentManager()
                        .findFragmentByTag(PROGRESS_DIALOG_TAG);
        if (fragment != null) {
            fragment.dismissAllowingStateLoss();
        }
    }

    /**
     * resumed is set before executePendingActions because the deferred actions, such as
     * showRenewDialog, must run while resumed. Banner refresh restarts here after pauseAutoRefresh
     * in onPause.
     */
    @Override
    protected void onResume() {
        super.onResume();
        resumed = true;
        adView.forceRefresh();
        executePendingActions();
        AppEventsLogger.activateApp(getApplication());
        manageDeepLinks();
        sendToken();

        // A one-shot flag in UserPreferences asks for an interstitial on the next resume; clearing
        // it here keeps later resumes from repeating the request.
        if (UserPreferences.isMainActivityResumed(this)){
            showInterstitialAd(mLocalWeather);
            UserPreferences.setMainActivityResumed(this, false);
        }
    }

    /**
     * Sends the push token from a background AsyncTask; an exception from starting the task is
     * printed.
     */
    private void sendToken() {
        try {
            Log.w("TAG", "Sending FB token");
            new TokenSender().execute(this);
        }catch(Exception e){
            e.printStackTrace();
        }
    }

    /**
     * Applies a navigation action from the launch intent the way the matching drawer item would,
     * but without swapping the banner unit; the home action does nothing.
     */
    private void manageDeepLinks() {
        Intent intent = getIntent();
        if (intent.hasExtra(ACTION)) {
            String action = intent.getStringExtra(ACTION);
            // Handled once: onResume runs again whenever the user comes back.
            intent.removeExtra(ACTION);
            switch (action) {
                case ACTION_HOME: {
                }
                break;
                case ACTION_RAIN_FORECAST: {
                    // Non-members get the upsell screen and the drawer highlight returns to the
                    // previous item; members switch every page to the rain-forecast group.
                    if (!User.get().isSilverMember()) {
                        restoreDrawerSelection();
                        startActivity(new Intent(this, RainForecastUpsellActivity.class));
                    } else {
                        lastSelectedItem = R.id.nav_rain_forecast;
                        restoreDrawerSelection();
                        updateToolbar();
                        AdUtils.getInstance().updateState(adView);
                        adapter.setModuleGroupId(R.id.nav_rain_forecast);
                    }
                }
                break;
                case ACTION_LOCAL_RADAR: {
                    lastSelectedItem = R.id.nav_local_radar;
                    restoreDrawerSelection();
                    updateToolbar();
                    AdUtils.getInstance().updateState(adView);
                    adapter.setModuleGroupId(R.id.nav_local_radar);
                }
                break;
                case ACTION_CUSTOMISE_LAYOUT: {
                    lastSelectedItem = R.id.nav_home;
                    restoreDrawerSelection();
                    startActivity(new Intent(this, LayoutSelectorActivity.class));
                }
                break;
            }
        }
    }

    /**
     * Runs share, search-drawer lock and renew dialog in that order; each flag is cleared before
     * its action, so a new deferral raised during the action survives to the next resume.
     */
    private void executePendingActions() {
        if (pendingShareScreen) {
            pendingShareScreen = false;
            shareScreen();
        }
        if (pendingLockSearchDrawer) {
            pendingLockSearchDrawer = false;
            lockSearchDrawer();
        }
        if (pendingShowRenewDialog) {
            pendingShowRenewDialog = false;
            showRenewDialog();
        }
    }

    /**
     * Banner refresh is paused before super; clearing resumed makes callbacks that arrive while
     * paused defer through the pending flags.
     */
    @Override
    protected void onPause() {
        adView.pauseAutoRefresh();
        super.onPause();
        resumed = false;
        AppEventsLogger.deactivateApp(getApplication());
    }

    /**
     * Pairs with the registration in onStart, so events are delivered only while the activity is
     * started.
     */
    @Override
    protected void onStop() {
        EventBus.getDefault().unregister(this);
        super.onStop();
    }

    /**
     * The billing processor is nulled after release so a late onBillingInitialized does nothing.
     */
    @Override
    protected void onDestroy() {
        adView.destroy();

        if (billingProcessor != null) {
            billingProcessor.release();
            billingProcessor = null;
        }
        super.onDestroy();
    }

    /**
     * The home entry is labelled with the chosen layout's name, and the upgrade entry reads
     * membership for silver members or upgrade otherwise; onStart and checkSubscription call it so
     * labels follow layout and subscription changes.
     */
    private void updateMenu() {
        int nameId = preferences.getLayout().stringResId;
        drawer.updateName(R.id.nav_home, new StringHolder(nameId));

        if (User.get().isSilverMember()) {
            nameId = R.string.menu_membership;
        } else {
            nameId = R.string.menu_upgrade;
        }
        drawer.updateName(R.id.nav_upgrade, new StringHolder(nameId));
    }

    /**
     * When home is selected, re-applies the home group through setModuleGroupId, which updates
     * loaded module fragments and lets getItemPosition rebuild pages that no longer match.
     */
    private void refreshLayout() {
        if (lastSelectedItem == R.id.nav_home) {
            adapter.setModuleGroupId(R.id.nav_home);
        }
    }

    @Override
    public void onBackPressed() {
        if (drawer.isDrawerOpen()) {
            drawer.closeDrawer();
        } else {
            super.onBackPressed();
        }
    }

    /**
     * Request code 200 opens the custom background screen when the first result is a grant, and
     * otherwise may offer to ask for storage again; code 48879 only defers the share; other codes
     * are ignored. Any exception is printed and ignored.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           String[] permissions,
                                           int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        try {

            if (requestCode == 200) {
                if (grantResults.length > 0) {
                    // Only the first result is checked, whichever permission it belongs to.
                    boolean locationAccepted = grantResults[0] == PackageManager.PERMISSION_GRANTED;


                    if (locationAccepted) {
                        processCameraActivity();
                    } else {
                        Toast.makeText(getApplicationContext(), "Permission Denied, You cannot access location data and camera", Toast.LENGTH_LONG).show();
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                            // If the system still allows a rationale for storage, a dialog offers
                            // to ask again; its OK button re-requests both storage permissions
                            // under code 200, leading back into this method.
                            if (shouldShowRequestPermissionRationale(Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                                showMessageOKCancel("You need to allow access to both the permissions", new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                                            requestPermissions(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE},
                                                    200);
                                        }
                                    }
                                });
                            }
                        }
                    }
                }
            } else if (requestCode == 48879) {
                // The grant only sets a flag; executePendingActions in onResume then calls
                // shareScreen, which now passes the permission check.
                if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    pendingShareScreen = true;
                }
            }
        }catch(Exception e){
            e.printStackTrace();
        }
    }

    private void showMessageOKCancel(String message, DialogInterface.OnClickListener okListener) {
        new AlertDialog.Builder(MainActivity.this)
                .setMessage(message)
                .setPositiveButton("OK", okListener)
                .setNegativeButton("Cancel", null)
                .create()
                .show();
    }

    /**
     * Forces the search drawer open and keeps it so until another lock change, for when there is
     * no location to show.
     */
    private void lockSearchDrawer() {
        drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_OPEN, Gravity.RIGHT);
        drawerLayout.openDrawer(Gravity.RIGHT);
    }

    /**
     * Acts only when the pager is empty; while not resumed the lock is deferred to the next
     * onResume.
     */
    @Subscribe
    public void onLocationUnavailable(LocationUnavailable event) {
        if (adapter.hasNoLocations()) {
            if (resumed) {
                lockSearchDrawer();
            } else {
                pendingLockSearchDrawer = true;
            }
        }
    }

    @OnClick(R.id.location_button)
    void showSearchDrawer() {
        AnalyticsHelper.getInstance().logEvent(AnalyticEvent.TapChooseLocation);
        drawerLayout.openDrawer(Gravity.RIGHT);
    }

    /**
     * Detaches the click listener while setting the selection so it cannot call back into
     * onItemClick, then restores it. Keeps the highlight on the module group when a drawer item
     * only opens another screen.
     */
    private void restoreDrawerSelection() {
        drawer.setOnDrawerItemClickListener(null);
        drawer.setSelection(lastSelectedItem);
        drawer.setOnDrawerItemClickListener(this);
    }

    /**
     * National radar and climate charts have no per-location header, so a title replaces it. Other
     * groups restore the header only when the title was showing, i.e. when leaving those two,
     * refreshing the favourite and warning buttons for the current page when it is in range.
     */
    private void updateToolbar() {
        if (lastSelectedItem == R.id.nav_national_radar || lastSelectedItem == R.id.nav_climate_charts) {
            favoriteButton.setVisibility(View.GONE);
            warningsButton.setVisibility(View.GONE);
            locationHeader.setVisibility(View.GONE);
            if (lastSelectedItem == R.id.nav_national_radar) {
                titleLabel.setText(R.string.module_national_radar);
            } else {
                titleLabel.setText(R.string.menu_climate_charts);
            }
            titleLabel.setVisibility(View.VISIBLE);
        } else {
            if (titleLabel.getVisibility() == View.VISIBLE) {
                int position = pager.getCurrentItem();
                List<Location> locations = adapter.getLocations();
                if (position < locations.size() && position >= 0) {
                    Location location = adapter.getLocation(position);
                    favoriteButton.setVisibility(isFavoriteLocation(location) ? View.GONE : View.VISIBLE);
                    warningsButton.setVisibility(adapter.hasWarnings(position) ? View.VISIBLE : View.GONE);
                }
                titleLabel.setVisibility(View.GONE);
                locationHeader.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Returns false without acting when the current item is tapped again. Items that open another
     * screen restore the previous highlight; module items update lastSelectedItem, the toolbar and
     * every page's group, and afterwards swap the banner to the unit for that section.
     */
    @Override
    public boolean onItemClick(View view, int position, IDrawerItem drawerItem) {
        int itemId = (int) drawerItem.getIdentifier();
        if (itemId == lastSelectedItem) {
            return false;
        }

        // Radar and climate-chart groups disable the pager; every other item enables it, including
        // those that only open another screen.
        boolean enable = itemId != R.id.nav_local_radar && itemId != R.id.nav_national_radar && itemId != R.id.nav_climate_charts;
        pager.setEnabled(enable);

        switch (itemId) {
            case R.id.nav_alarm:
                restoreDrawerSelection();
                startActivity(new Intent(this, AlarmActivity.class));
                break;
            case R.id.nav_upgrade:
                restoreDrawerSelection();
                startActivity(new Intent(this, AccountActivity.class));
                break;
            case R.id.nav_units:
                restoreDrawerSelection();
                startActivity(new Intent(this, UnitSettingsActivity.class));
                break;
            case R.id.nav_warnings:
                restoreDrawerSelection();
                showWarnings();
                break;
            case R.id.nav_notifications:
                restoreDrawerSelection();
                startActivity(new Intent(this, PushSettingsActivity.class));
                break;
            case R.id.nav_customize:
                // Home becomes the selection before the layout screen opens, so returning lands on
                // home.
                lastSelectedItem = R.id.nav_home;
                restoreDrawerSelection();
                startActivity(new Intent(this, LayoutSelectorActivity.class));
                break;
            // Silver members go through the camera permission flow; others are sent to
            // AccountActivity.
            case R.id.nav_customize_background:
                if (User.get().isSilverMember()) {
                    processCameraPermissions();
                } else {
                    restoreDrawerSelection();
                    startActivity(new Intent(this, AccountActivity.class));
                }
                break;
            case R.id.nav_feedback:
                restoreDrawerSelection();
                startActivity(new Intent(this, FeedbackActivity.class));
                break;
            case R.id.nav_other_apps:
                restoreDrawerSelection();
                AnalyticsHelper.getInstance().logEvent(AnalyticEvent.ViewPage.OtherEldersAppsAndSites);
                // Other apps, about and terms open URLs from string resources in whatever app
                // handles ACTION_VIEW.
                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(getString(R.string.url_other_apps))));
                break;
            case R.id.nav_about:
                restoreDrawerSelection();
                AnalyticsHelper.getInstance().logEvent(AnalyticEvent.ViewPage.AboutThisApp);
                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(getString(R.string.url_about))));
                break;
            case R.id.nav_tos:
                restoreDrawerSelection();
                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(getString(R.string.url_privacypolicy))));
                break;
            case R.id.nav_news_stories:
                restoreDrawerSelection();
                startActivity(new Intent(this, NewsActivity.class));
                break;
            case R.id.nav_rain_forecast:
                // Members fall through into the module cases below; others get the upsell and
                // break out inside the if.
                if (!User.get().isSilverMember()) {
                    restoreDrawerSelection();
                    startActivity(new Intent(this, RainForecastUpsellActivity.class));
                    break;
                }
            case R.id.nav_home:
            case R.id.nav_local_radar:
            case R.id.nav_national_radar:
            case R.id.nav_climate_charts:
            case R.id.nav_observation_history:
            case R.id.nav_tides_and_moons:
                // Only choosing home may show an interstitial, and only if every gate in
                // showInterstitialAd passes.
                if(itemId == R.id.nav_home) {
                    showInterstitialAd(mLocalWeather);
                }
                lastSelectedItem = itemId;
                updateToolbar();
                adapter.setModuleGroupId(itemId);
                break;
            default:
                break;
        }

        // Home, climate charts and observation history use the default unit; local radar, national
        // radar and tides use their own. Every other item, including rain forecast, keeps the
        // current banner.
        if(itemId == R.id.nav_home){
            resetAdView(preferences.getDefaultBannerAdUnitId());
        }else if(itemId == R.id.nav_local_radar){
            resetAdView(preferences.getRadarBannerAdUnitId());
        }else if(itemId == R.id.nav_national_radar){
            resetAdView(preferences.getNationalRadarBannerAdUnitId());
        }else if(itemId == R.id.nav_climate_charts){
            resetAdView(preferences.getDefaultBannerAdUnitId());
        }else if(itemId == R.id.nav_observation_history){
            resetAdView(preferences.getDefaultBannerAdUnitId());
        }else if(itemId == R.id.nav_tides_and_moons){
            resetAdView(preferences.getTideBannerAdUnitId());
        }
        return false;
    }

    /**
     * Replaces the banner: the old view is removed and destroyed first, then a new one for
     * adUnitId is added and given the current ad state. adView always refers to the view in the
     * container, which onResume, onPause and onDestroy rely on.
     */
    private void resetAdView(String adUnitId){
        adViewContainer.removeView(adView);
        adView.destroy();

        //AD Initialization
        DFPBannerEventHandler eventHandler = new DFPBannerEventHandler(this, adUnitId, AdSize.BANNER);
        eventHandler.setConfigListener(PobAdUtils.getDFPConfigListener(this));
        adView = new POBBannerView(this, "YOUR_PUBMATIC_PUBLISHER_ID", PobAdUtils.profileId,adUnitId, eventHandler);
        adViewContainer.addView(adView);
        AdUtils.getInstance().updateState(adView);
    }

    /**
     * Opens warnings for the page on screen, with its district location when its fragment is
     * loaded and null otherwise; does nothing when the current index is beyond the list, e.g. with
     * no pages.
     */
    void showWarnings() {
        int position = pager.getCurrentItem();
        List<Location> locations = adapter.getLocations();
        if (locations.size() > position) {
            WarningsActivity.startWith(this,
                    adapter.getLocation(position),
                    adapter.getDistrictLocation(position));
        }
    }

    /**
     * Below Android 6 permissions are granted at install, so the screen opens directly; otherwise
     * it opens at once when the camera check passes, or later from onRequestPermissionsResult on a
     * grant.
     */
    private void processCameraPermissions() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (CommonPermissions.checkPermissionForCamera(this)) {
                processCameraActivity();
            } else {
                CommonPermissions.requestPermissionForCamera(this);
            }
        } else {
            processCameraActivity();
        }
    }

    /**
     * Home becomes the selection before the background screen opens, so returning lands on home.
     */
    private void processCameraActivity() {
        lastSelectedItem = R.id.nav_home;
        restoreDrawerSelection();
        startActivity(new Intent(this, CustomBackgroundActivity.class));
    }

    /**
     * Fades and slides the location header with the swipe and switches its text at the midpoint.
     * Example: offset 0.25 from page 2 gives alpha 0.5 and a left margin of -0.25 × header width;
     * at 0.75 alpha is again 0.5, the margin +0.25 × width, and position becomes 3, so the header
     * already shows page 3. At exactly 0.5 alpha is 0, hiding the switch.
     */
    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        float alpha;
        float translationX;
        if (positionOffset < 0.5F) {
            alpha = (0.5F - positionOffset) / 0.5F;
            translationX = -positionOffset;
        } else {
            alpha = (positionOffset - 0.5F) / 0.5F;
            translationX = 1.0F - positionOffset;
            position++;
        }
        // Runs once per change of the shown page, logging a swipe and filling the header; dragging
        // back across the midpoint triggers it again for the original page.
        if (shownPosition != position) {
            AnalyticsHelper.getInstance().logEvent(AnalyticEvent.SwipeThroughFavourite);
            shownPosition = position;
            onPageSelected(position);
        }
        locationHeader.setAlpha(alpha);
        ((FrameLayout.LayoutParams) locationHeader.getLayoutParams()).leftMargin = (int) (translationX * locationHeader.getWidth());
        locationHeader.requestLayout();
    }

    /**
     * Fills the header for the page and hands its location to onLocationSelected; a position at or
     * past the end, or a null entry, hides the header. onLocationSelected may call back here, but
     * it sets shownPosition first, so the nested call finds no change and the recursion ends after
     * one extra round.
     */
    @Override
    public void onPageSelected(int position) {
        List<Location> locations = adapter.getLocations();
        if (position < locations.size()) {
            Location location = adapter.getLocation(position);
            if (location != null) {
                locationName.setText(location.getName());
                String territory = location.getState() != null
                        ? ResourceUtils.getFullStateName(location.getState())
                        : location.getCountryName();
                territoryName.setText(territory);
                favoriteButton.setVisibility(isFavoriteLocation(location) ? View.GONE : View.VISIBLE);
                warningsButton.setVisibility(adapter.hasWarnings(position) ? View.VISIBLE : View.GONE);
                locationHeader.setVisibility(View.VISIBLE);

                showFavoritesTooltip();

                onLocationSelected(location);
            } else {
                locationHeader.setVisibility(View.GONE);
            }
        } else {
            locationHeader.setVisibility(View.GONE);
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }

    /**
     * Shows the favourite hint at most once: the coach flag is cleared before the tooltip is
     * built, and only when the favourite button is visible, i.e. the page is not yet a favourite.
     * The tooltip appears after 500 ms and closes by itself after 5000 ms.
     */
    private void showFavoritesTooltip() {
        if (preferences.isCoachEnabled(this) && favoriteButton.getVisibility() == View.VISIBLE) {
            preferences.edit().setCoachDisabled(this).apply();
            final boolean passThrough = true;
            Tooltip tooltip = Tooltip.make(this, new Tooltip.Builder()
                    .text(getString(R.string.msg_favorite_location_hint))
                    .anchor(favoriteButton, Tooltip.Gravity.BOTTOM)
                    .showDelay(500L)
                    .closePolicy(new Tooltip.ClosePolicy()
                            .insidePolicy(passThrough, !passThrough)
                            .outsidePolicy(passThrough, !passThrough), 5000L)
                    .build());
            tooltip.show();
        }
    }

    /**
     * Updates the warnings button only for the page on screen; other pages are read through
     * hasWarnings when selected.
     */
    @Override
    public void onWarningsChanged(int position, boolean hasWarnings) {
        if (pager.getCurrentItem() == position) {
            warningsButton.setVisibility(hasWarnings ? View.VISIBLE : View.GONE);
        }
    }

    /**
     * Reads the stored favourites on each call and matches with List.contains, so the result
     * follows Location.equals.
     */
    private boolean isFavoriteLocation(Location location) {
        return preferences.getFavoriteLocations().contains(location);
    }

    /**
     * Rebuilds the pages from a new favourites list. When the pager holds more entries than the
     * list, non-favourite entries that carry a priority are kept in front and those without one
     * are dropped. Example: pages [P(priority 1), A, B], new favourites [A]: removeAll leaves [P,
     * B], B has no priority and goes, giving [P, A]. The adapter then holds the caller's list
     * itself.
     */
    @Override
    public void onFavoriteLocationsChanged(List<Location> favoriteLocations, Location currentLocation) {
        if (adapter.getLocations().size() > favoriteLocations.size()) {
            List<Location> locations = adapter.getLocations();
            locations.removeAll(favoriteLocations);
            // Stepping i back after a removal keeps the loop from skipping the element that
            // shifted into slot i.
            for(int i = 0; i < locations.size(); i++){
                if(locations.get(i).getFavouritesPriority() == null){
                    locations.remove(i);
                    i--;
                }
            }
            favoriteLocations.addAll(0, locations);
        }
        count = favoriteLocations.size();
        adapter.setLocations(favoriteLocations);
        // An empty list with my-location on still gets one page, for the current location passed
        // in.
        if (adapter.hasNoLocations() && preferences.isMyLocationEnabled()) {
            adapter.addLocation(currentLocation);
        }
        adapter.notifyDataSetChanged();
        boolean lockDrawer = adapter.hasNoLocations() && !preferences.isMyLocationEnabled();
        drawerLayout.setDrawerLockMode(lockDrawer ? DrawerLayout.LOCK_MODE_LOCKED_OPEN : DrawerLayout.LOCK_MODE_UNLOCKED, Gravity.RIGHT);
        // Refreshes the header because the page now at the current index may be a different
        // location.
        onPageSelected(pager.getCurrentItem());
    }

    /**
     * A null location or null priority counts as 0, the plain-favourite case, so callers compare
     * without null checks.
     */
    private static int getPriority(Location location) {
        return location == null || location.getFavouritesPriority() == null
                ? 0
                : location.getFavouritesPriority();
    }

    /**
     * Persists the chosen location, may set or clear the push location, and unless national radar
     * is shown makes sure the location has a page and pages to it. A location not yet listed is
     * slotted by priority: 1 at index 0; 2 at index 1 after a priority-1 first page, else at the
     * first of the top two pages holding priority 2, else index 0; any other priority at index 0.
     */
    @Override
    public void onLocationSelected(Location location) {
        preferences = Preferences.from(this);
        preferences.edit().setCurrentLocation(location).apply();
        PushSettings pushSettings = preferences.getPushSettings();
        // Push settings gain a location only when some option is on and none is stored; a location
        // with country code "au", in any case, becomes the push location and is sent to the
        // backend, while any other clears the push settings.
        if (pushSettings.someOptionsAreEnabled()) {
            if (pushSettings.getLocation() == null) {
                if (location.getCountryCode() != null
                        && location.getCountryCode().equalsIgnoreCase("au")){

                    pushSettings.setLocation(location);
                    pushSettings.updateLocationInBackend(this);
                    preferences.edit().setPushSettings(pushSettings).apply();
                } else {
                    preferences.edit().clearPushSettings().apply();
                }
            }
        }

        // National radar has no per-location pages, so the list and pager are left as they are;
        // the location is still persisted above.
        if (lastSelectedItem == R.id.nav_national_radar) {
            return;
        }

        progressBar.setVisibility(View.GONE);

        // indexOf uses Location.equals; a match pages to the existing entry without reordering.
        int position = adapter.getLocations().indexOf(location);
        if (position == -1) { // not in locations list
            int priority = getPriority(location);
            int index = -1;
            switch (priority) {
                case 1:
                    index = 0;
                    break;
                case 2: {
                    // Example: pages [P(1), A, B] and a new priority-2 D: the first page has
                    // priority 1, so index 1; A is not priority 2, so D is inserted before it,
                    // giving [P, D, A, B]. With pages [E(2), A], the scan finds E at 0 and D
                    // replaces it, giving [D, A].
                    if (adapter.hasNoLocations() || getPriority(adapter.getLocation(0)) != 1) {
                        for (int i = 0; i < Math.min(adapter.getLocations().size(), 2); i++) {
                            if (getPriority(adapter.getLocation(i)) == 2) {
                                index = i;
                                break;
                            }
                        }
                    } else {
                        index = 1;
                    }
                }
                break;
            }

            // remove previous location with the same priority
            List<Location> locations = adapter.getLocations();
            // Only a page of the same priority is replaced; a plain favourite at the slot is
            // pushed right instead.
            if (index != -1 && index < locations.size() && getPriority(locations.get(index)) == priority) {
                locations.remove(index);
            }
            if (index == -1) {
                index = 0;
            }
            locations.add(index, location);
            // getLocations returned a copy, so the edit takes effect only through setLocations,
            // which also notifies the pager.
            adapter.setLocations(locations);
            position = index;
        }

        // When the pager already sits on the target index the header is filled here, because
        // setCurrentItem below reports no page change for the same item.
        if (pager.getCurrentItem() == position) {
            locationName.setText(location.getName());
            String territory = location.getState() != null
                    ? ResourceUtils.getFullStateName(location.getState())
                    : location.getCountryName();
            territoryName.setText(territory);
            favoriteButton.setVisibility(isFavoriteLocation(location) ? View.GONE : View.VISIBLE);
            warningsButton.setVisibility(adapter.hasWarnings(position) ? View.VISIBLE : View.GONE);
            locationHeader.setVisibility(View.VISIBLE);

            showFavoritesTooltip();
        }

        // Syncing shownPosition before calling onPageSelected is what lets the nested
        // onLocationSelected stop instead of recursing.
        if (shownPosition != position) {
            shownPosition = position;
            onPageSelected(position);
        }

        // Jumps without animation, then makes that page's fragment fetch weather again if it is
        // loaded.
        pager.setCurrentItem(position, false);
        adapter.refreshContent(position);
    }

    /**
     * With my-location on the user is never without a page source, so the search drawer is
     * unlocked.
     */
    @Override
    public void onMyLocationEnabled() {
        drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_UNLOCKED, Gravity.RIGHT);
    }

    /**
     * Locks the search drawer open and empties the pager when no favourites are stored; then, if
     * the first remaining page has priority 1, drops it and refreshes the header.
     */
    @Override
    public void onMyLocationDisabled() {
        drawerLayout.setDrawerLockMode(preferences.getFavoriteLocations().isEmpty()
                        ? DrawerLayout.LOCK_MODE_LOCKED_OPEN
                        : DrawerLayout.LOCK_MODE_UNLOCKED,
                Gravity.RIGHT);
        if (preferences.getFavoriteLocations().isEmpty()) {
            adapter.clearLocations();
            adapter.notifyDataSetChanged();
        }
        if (!adapter.hasNoLocations() && getPriority(adapter.getLocation(0)) == 1) {
            List<Location> locations = adapter.getLocations();
            locations.remove(0);
            adapter.setLocations(locations);
            onPageSelected(pager.getCurrentItem());
        }
    }

    /**
     * One pool, created lazily, is shared by every module page so their lists reuse each other's
     * row views.
     */
    @Override
    public RecyclerView.RecycledViewPool provideRecycledViewPool() {
        if (recycledViewPool == null) {
            recycledViewPool = new RecyclerView.RecycledViewPool();
        }
        return recycledViewPool;
    }

    /**
     * TRIM_MEMORY_BACKGROUND and every higher level clear the cached views; the pool object is
     * kept and refills on demand.
     */
    @Override
    public void onTrimMemory(int level) {
        super.onTrimMemory(level);
        if (level >= TRIM_MEMORY_BACKGROUND && recycledViewPool != null) {
            recycledViewPool.clear();
        }
    }

    // ViewPagerAdapter

    private static final class PagerAdapter extends FragmentStatePagerAdapter {

        /**
         * Used to reach the live module fragments; it also holds the search, dialog and other
         * fragments, hence the instanceof filters below.
         */
        private final FragmentManager fragmentManager;
        /**
         * Held by reference: the constructor and setLocations adopt the caller's list,
         * clearLocations and addLocation change it in place, and getLocations hands out copies.
         */
        private List<Location> _locations;
        /**
         * Drawer item id of the module group every page shows; getItem passes it to new fragments
         * and getItemPosition compares against it.
         */
        private int moduleGroupId;

        public PagerAdapter(FragmentManager fm, List<Location> locations, int moduleGroupId) {
            super(fm);
            this.fragmentManager = fm;
            this._locations = locations;
            this.moduleGroupId = moduleGroupId;
        }

        /**
         * Returns a copy, so callers that edit it must pass it back through setLocations for the
         * pager to see the change.
         */
        public List<Location> getLocations() {
            return new ArrayList<>(_locations);
        }

        public boolean hasNoLocations() {
            return _locations.isEmpty();
        }

        public Location getLocation(int position) {
            return _locations.get(position);
        }

        public void clearLocations() {
            _locations.clear();
        }

        public void addLocation(Location location) {
            _locations.add(location);
        }

        public void setLocations(List<Location> locations) {
            _locations = locations;
            notifyDataSetChanged();
        }

        /**
         * Updates loaded module fragments in place, then notifies so getItemPosition can rebuild
         * any page whose group or position no longer matches.
         */
        public void setModuleGroupId(int moduleGroupId) {
            this.moduleGroupId = moduleGroupId;
            List<Fragment> fragments = fragmentManager.getFragments();
            if (fragments == null) {
                return;
            }
            for (Fragment fragment : fragments) {
                if (fragment instanceof ModuleListFragment) {
                    ((ModuleListFragment) fragment).setGroupId(moduleGroupId);
                }
            }
            notifyDataSetChanged();
        }

        /**
         * Looks only at fragments currently in the manager, i.e. the pages the pager keeps alive
         * around the current one; an unloaded position reports no warnings.
         */
        public boolean hasWarnings(int position) {
            List<Fragment> fragments = fragmentManager.getFragments();
            if (fragments != null) {
                for (Fragment fragment : fragments) {
                    if (fragment instanceof ModuleListFragment) {
                        ModuleListFragment listFragment = (ModuleListFragment) fragment;
                        if (listFragment.getPosition() == position) {
                            return listFragment.hasWarnings();
                        }
                    }
                }
            }
            return false;
        }

        /**
         * Same lookup as hasWarnings; returns null when the page's fragment is not loaded.
         */
        public Location getDistrictLocation(int position) {
            List<Fragment> fragments = fragmentManager.getFragments();
            if (fragments != null) {
                for (Fragment fragment : fragments) {
                    if (fragment instanceof ModuleListFragment) {
                        ModuleListFragment listFragment = (ModuleListFragment) fragment;
                        if (listFragment.getPosition() == position) {
                            return listFragment.getDistrictLocation();
                        }
                    }
                }
            }
            return null;
        }

        /**
         * Asks the loaded fragment at the position to fetch weather again; does nothing when that
         * page is not loaded.
         */
        public void refreshContent(int position) {
            List<Fragment> fragments = fragmentManager.getFragments();
            if (fragments != null) {
                for (Fragment fragment : fragments) {
                    if (fragment instanceof ModuleListFragment) {
                        ModuleListFragment listFragment = (ModuleListFragment) fragment;
                        if (listFragment.getPosition() == position) {
                            listFragment.fetchLocalWeather();
                        }
                    }
                }
            }
        }

        /**
         * Keeps a fragment only while it shows the current group and its stored position still
         * equals its location's index; otherwise POSITION_NONE makes the pager destroy it and call
         * getItem. Example: removing the first page moves the location of the fragment at position
         * 1 to index 0, so that fragment is rebuilt; a location no longer listed gives -1 and is
         * always rebuilt.
         */
        @Override
        public int getItemPosition(Object object) {
            ModuleListFragment listFragment = (ModuleListFragment) object;
            int position = _locations.indexOf(listFragment.getLocation());
            if (listFragment.getGroupId() == moduleGroupId
                    && listFragment.getPosition() == position) {
                return POSITION_UNCHANGED;
            } else {
                return POSITION_NONE;
            }
        }

        /**
         * Each page is built with its index, location and the current group, the values
         * getItemPosition later checks.
         */
        @Override
        public Fragment getItem(int position) {
            return ModuleListFragment.newInstance(
                    position,
                    _locations.get(position),
                    moduleGroupId);
        }

        @Override
        public int getCount() {
            return _locations.size();
        }
    }

    /**
     * Sends the push token to the backend with a blocking execute, which cannot run on the main
     * thread, hence doInBackground; any exception is swallowed and the result ignored.
     */
    class TokenSender extends AsyncTask<Context, Void, Void>{

        private Exception exception;

        @Override
        protected Void doInBackground(Context... contexts) {
            try {
                ApiClient.getInstance(contexts[0]).
                        updateNotificationToken(new UserDeviceStoreNotificationUpdateRequest(
                                FirebaseInstanceId.getInstance().getToken())).execute();

            } catch (Exception e) {

            }
            return null;
        }
    }

    /**
     * Registered in a field initialiser because registerForActivityResult must be called before
     * the activity reaches STARTED; onStart launches it for notification permission, and the
     * callback does nothing with the answer.
     */
    private ActivityResultLauncher<String> requestPermissionLauncher =
            registerForActivityResult(new ActivityResultContracts.RequestPermission(),
                    isGranted -> {
                    });
}
