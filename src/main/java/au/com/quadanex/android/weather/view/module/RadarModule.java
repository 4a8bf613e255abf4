/*
 * Drives one radar card: it restores saved settings for the national or local radar into radio
 * groups and checkboxes, fetches animation frames from the web service and hands them to a
 * RadarAnimator for playback. onBind seeds the setting fields through the same select and toggle
 * handlers the user triggers, then applyChanges compares those fields with the shared request
 * options and either refetches (fetchData, answered by onLocalWeatherReceived or
 * onLocalWeatherError) or only reapplies display layers (setAnimator). A background thread asks
 * for one device location fix, which, together with the pan and zoom listener, places a pin over
 * the frames' world domain. Playback follows attach and detach, and Resume and Pause events for
 * this card's location.
 */
package au.com.quadanex.android.weather.view.module;

import android.Manifest;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.location.Location;
import android.os.Build;
import android.os.Looper;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.ToggleButton;

import androidx.core.content.ContextCompat;

import au.com.quadanex.android.weather.R;
import au.com.quadanex.android.weather.event.LocationChanged;
import au.com.quadanex.android.weather.event.PauseEvent;
import au.com.quadanex.android.weather.event.ResumeEvent;
import au.com.quadanex.android.weather.model.RadarOptions;
import au.com.quadanex.android.weather.model.User;
import au.com.quadanex.android.weather.preference.Preferences;
import au.com.quadanex.android.weather.util.RadarAnimator;
import au.com.quadanex.android.weather.view.RadarImageView;
import au.com.quadanex.android.weather.view.TouchNotifyingScrollView;
import au.com.quadanex.android.weather.view.ZoomLayout;
import au.com.quadanex.android.weather.view.ZoomLayoutListener;
import au.com.garvilor.weatherzonewebservice.WebService;
import au.com.garvilor.weatherzonewebservice.model.LocalWeather;
import au.com.garvilor.weatherzonewebservice.model.animator.Animator;
import au.com.garvilor.weatherzonewebservice.model.animator.AnimatorOptions;
import au.com.garvilor.weatherzonewebservice.model.animator.Domain;
import au.com.garvilor.weatherzonewebservice.model.animator.LayerOptions;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnCheckedChanged;
import butterknife.OnClick;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.PendingResult;
import com.google.android.gms.location.LocationListener;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationServices;
import com.google.android.gms.location.LocationSettingsRequest;
import com.google.android.gms.location.LocationSettingsResult;
import com.google.android.material.snackbar.Snackbar;

import info.hoang8f.android.segmented.SegmentedGroup;

import java.util.concurrent.TimeUnit;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import timber.log.Timber;

import static au.com.quadanex.android.weather.preference.Module.NATIONAL_RADAR;

/**
 * Serves as the web service callback, the animator progress listener and the touch-intercept
 * listener of the layers popup, and is registered with EventBus only while attached.
 */
public final class RadarModule extends BaseModule implements WebService.LocalWeatherCallback, RadarAnimator.OnProgressListener, TouchNotifyingScrollView.OnInterceptTouchListener {

	/**
	 * A height of 0 with weight 1 lets the radar container fill the space left in a vertical
	 * LinearLayout while the card is exclusive; this one static instance is reused on every
	 * switch.
	 */
	private static final LinearLayout.LayoutParams EXCLUSIVE_PARAMS = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1);
	/**
	 * The position of a button id in these arrays is the value stored in preferences, e.g.
	 * checking the 256 km button saves ZOOM = 2, and onBind turns a stored index back into a
	 * button through the same array, so reordering them changes what saved settings mean.
	 */
	private static int[] zoomOptionIds = {R.id.btn_zoom_64km, R.id.btn_zoom_128km, R.id.btn_zoom_256km, R.id.btn_zoom_state};
	private static int[] durationOptionIds = {R.id.btn_duration_30_min, R.id.btn_duration_1_hr, R.id.btn_duration_2_hrs, R.id.btn_duration_6_hrs, R.id.btn_duration_12_hrs};
	private static int[] dwellOptionIds = {R.id.btn_dwell_none, R.id.btn_dwell_short, R.id.btn_dwell_normal, R.id.btn_dwell_long};
	private static int[] speedOptionIds = {R.id.btn_speed_slowest, R.id.btn_speed_slow, R.id.btn_speed_normal, R.id.btn_speed_fast, R.id.btn_speed_fastest};

	private final RadarAnimator frameAnimator;
	/**
	 * Request parameters sent on every fetch; applyChanges compares them with the setting fields
	 * to decide whether new frames are needed.
	 */
	private final AnimatorOptions options;
	/**
	 * Layout params the inflated layout gave the radar container, captured before any setExclusive
	 * call so leaving exclusive mode can restore them.
	 */
	private final ViewGroup.LayoutParams origParams;

	private View thisView;

	@BindView(R.id.module_header)
	ViewGroup moduleHeader;

	@BindView(R.id.radar_title)
	TextView moduleTitle;

	@BindView(R.id.txt_radar_zoom)
	TextView zoomLabel;

	@BindView(R.id.radar_container)
	ViewGroup radarContainer;

	@BindView(R.id.radar_viewport)
	HorizontalScrollView radarViewport;

	@BindView(R.id.radar_image)
	RadarImageView radarImage;

	@BindView(R.id.frame_timestamp)
	TextView frameTimestamp;

	@BindView(R.id.rainfall_legend)
	ViewGroup rainfallLegend;

	@BindView(R.id.controls)
	LinearLayout controlsContainer;

	@BindView(R.id.btn_layers)
	ToggleButton layersButton;

	@BindView(R.id.map_zoom)
	ZoomLayout mapZoomLayout;

	@BindView(R.id.layer_options)
	TouchNotifyingScrollView layersPopup;

	@BindView(R.id.met_comment)
	ViewGroup metCommentPopup;

	@BindView(R.id.met_comment_text)
	TextView metCommentText;

	@BindView(R.id.radar_progress)
	ProgressBar progressBar;

	@BindView(R.id.btn_settings)
	ToggleButton settingsButton;

	@BindView(R.id.settings)
	TouchNotifyingScrollView settingsPopup;

	@BindView(R.id.btn_play)
	ToggleButton playButton;

	// Zoom options
	@BindView(R.id.group_zoom_options)
	SegmentedGroup zoomOptions;

	@BindView(R.id.btn_zoom_state)
	RadioButton buttonZoomState;

	@BindView(R.id.btn_zoom_64km)
	RadioButton buttonZoom64;

	@BindView(R.id.btn_zoom_128km)
	RadioButton defaultZoom;

	@BindView(R.id.btn_zoom_256km)
	RadioButton buttonZoom256;

	// Time scope and speed
	@BindView(R.id.group_dwell_options)
	SegmentedGroup dwellOptions;

	@BindView(R.id.btn_dwell_normal)
	RadioButton defaultDwell;

	@BindView(R.id.group_speed_options)
	SegmentedGroup speedOptions;

	@BindView(R.id.btn_speed_normal)
	RadioButton defaultSpeed;

	@BindView(R.id.group_duration_options)
	SegmentedGroup durationOptions;

	@BindView(R.id.btn_duration_6_hrs)
	RadioButton duration6HrsButton;

	@BindView(R.id.btn_duration_12_hrs)
	RadioButton duration12HrsButton;

	@BindView(R.id.btn_duration_2_hrs)
	RadioButton defaultDuration;

	// Visibility toggles
	@BindView(R.id.btn_rain_obs)
	CheckBox rainObsToggle;

	@BindView(R.id.btn_rain_radar)
	CheckBox rainRadarToggle;

	@BindView(R.id.btn_locations)
	CheckBox locationsToggle;

	@BindView(R.id.btn_roads)
	CheckBox roadsToggle;

	@BindView(R.id.btn_rivers)
	CheckBox riversToggle;

	@BindView(R.id.btn_satellite)
	CheckBox satelliteToggle;

	@BindView(R.id.btn_met_comment)
	CheckBox metCommentToggle;

	@BindView(R.id.btn_lightning)
	CheckBox lightningToggle;

	@BindView(R.id.btn_borders)
	CheckBox bordersToggle;

	@BindView(R.id.btn_my_location)
	CheckBox myLocationToggle;

	@BindView(R.id.my_location)
	ImageView myLocationPin;

	// Settings
	private Animator animator;
	/**
	 * Pending choices from the handlers below; they reach the animator or the request only in
	 * applyChanges. delay is milliseconds between frames, duration is minutes.
	 */
	private long delay;
	private int dwell;
	private int duration;
	private String zoomLevel;
	private boolean exclusive;
	private boolean satellite;
	private boolean lightning;
	private boolean rainRadar;
	private boolean rainObs;
	private boolean locations;
	private boolean roads;
	private boolean rivers;
	private boolean borders;

	public RadarModule(LayoutInflater inflater, ViewGroup parent) {
		// Binding must come before updateLocation and before origParams is read, since both use
		// bound views.
		super(inflater.inflate(R.layout.module_radar, parent, false));
		ButterKnife.bind(this, itemView);
		updateLocation();
		origParams = radarContainer.getLayoutParams();
		radarImage.setScaleType(ImageView.ScaleType.FIT_XY);
		frameAnimator = RadarAnimator.with(radarImage, frameTimestamp);
		frameAnimator.setOnProgressListener(this);
		// Starts with zero frames and wind excluded; the remaining request fields are filled in by
		// applyChanges.
		options = new AnimatorOptions()
			.setFrames(0)
			.setIncludeWind(false);

		layersPopup.setOnInterceptTouchListener(this);
		// After each pan or scale the pin is moved only if this card's saved my-location toggle is
		// on; otherwise it would drift off its map point.
		mapZoomLayout.setZoomLayoutListener(new ZoomLayoutListener() {
			@Override
			public void zoomLayoutDidPanOrScaleView() {
				if (Preferences.from(context).getRadarOptions(isNational())
					.getOptionToggle(RadarOptions.Type.TOGGLE_MY_LOCATION, false)) {
					updateMyLocation();
				}

			}
		});
	}

	/**
	 * Written by the one-shot location callback and by LocationChanged events; while null,
	 * updateMyLocation uses fixed fallback coordinates.
	 */
	private Location deviceLocation;

	/**
	 * The work runs on a new thread because the connect and settings calls block for up to 10
	 * seconds each. It returns quietly when fine location is denied, when background location is
	 * denied on Android Q or later, when the client fails to connect, or when the settings check
	 * fails. Called from the constructor and from every onBind, so each bind starts another thread
	 * and client.
	 */
	public void updateLocation() {
		Thread getLocationThread = new Thread(new Runnable() {
			@Override
			public void run() {
				if (ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_FINE_LOCATION)
					== PackageManager.PERMISSION_DENIED) {               // We couldn't get permission to get our location
					return;
				}
				if ((Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) && (ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_BACKGROUND_LOCATION) == PackageManager.PERMISSION_DENIED)) {
					return;
				}

				final GoogleApiClient mGoogleApiClient = new GoogleApiClient.Builder(context).addApi(LocationServices.API).build();
				ConnectionResult connectionResult = mGoogleApiClient.blockingConnect(10, TimeUnit.SECONDS);
				if (!connectionResult.isSuccess()) return;

				LocationRequest locationRequest = new LocationRequest()
					.setPriority(LocationRequest.PRIORITY_HIGH_ACCURACY)
					.setNumUpdates(1);

				LocationSettingsRequest request = new LocationSettingsRequest.Builder()
					.addLocationRequest(locationRequest)
					.build();
				PendingResult<LocationSettingsResult> pendingResult = LocationServices.SettingsApi.checkLocationSettings(mGoogleApiClient, request);
				// Async method call looks like Synchronous method
				LocationSettingsResult mLocationResult = pendingResult.await(10, TimeUnit.SECONDS);
				// Disconnects before giving up so the client connected above is not left open.
				if (!mLocationResult.getStatus().isSuccess()) {
					mGoogleApiClient.disconnect();
					return;
				}

				// One high-accuracy update is delivered on the main looper, so the callback may
				// touch views; after it the client is disconnected.
				LocationServices.FusedLocationApi
					.requestLocationUpdates(mGoogleApiClient, locationRequest, new LocationListener() {
						@Override
						public void onLocationChanged(Location location) {
							deviceLocation = location;
							mGoogleApiClient.disconnect();
							Log.w("TAG", "Mylocation check " + myLocationToggle.isChecked()) ;
							// The pin is moved only while the my-location checkbox is checked.
							if ((myLocationToggle != null) && myLocationToggle.isChecked()) {
								updateMyLocation();
							}
						}
					}, Looper.getMainLooper());
			}
		});
		getLocationThread.start();
	}

	@Override
	public void onInterceptTouch(MotionEvent event) {
		itemView.getParent().requestDisallowInterceptTouchEvent(true);
	}

	@OnClick(R.id.btn_play)
	void toggleAnimation(ToggleButton playButton) {
		if (playButton.isChecked()) {
			frameAnimator.start();
		} else {
			frameAnimator.stop();
		}
	}

	@OnClick(R.id.btn_settings)
	void toggleSettings(ToggleButton settingsButton) {
		if (settingsButton.isChecked()) {
			settingsPopup.setVisibility(View.VISIBLE);
			layersButton.setChecked(false);
			layersPopup.setVisibility(View.GONE);
		} else {
			settingsPopup.setVisibility(View.GONE);
			applyChanges();
		}
	}

	/**
	 * Dwell and delay go straight to the running animator. Zoom, scope, lightning, rainfall and
	 * satellite belong to the request, so any change there refetches; the other layers are display
	 * flags that setAnimator reapplies to the existing animator. For example, turning roads on
	 * only reapplies layers, while moving duration from 120 to 360 fetches.
	 */
	private void applyChanges() {
		frameAnimator.setDwellFrames(dwell);
		frameAnimator.setFrameDelay(delay);

		boolean restartAnimation = false;

		if (!options.getZoomLevel().equals(zoomLevel)) {
			options.setZoomLevel(zoomLevel);
			restartAnimation = true;
		}

		if (options.getScope() != duration) {
			options.setScope(duration);
			restartAnimation = true;
		}

		if (options.isIncludeLightning() != lightning) {
			options.setIncludeLightning(lightning);
			restartAnimation = true;
		}

		if (options.isIncludeRainfall() != rainObs) {
			options.setIncludeRainfall(rainObs);
			restartAnimation = true;
		}

		if (options.isIncludeSatellite() != satellite) {
			options.setIncludeSatellite(satellite);
			restartAnimation = true;
		}

		// A null animator after onBind forces a fetch even when no option changed.
		if (restartAnimation || animator == null) {
			fetchData();
		} else {
			setAnimator();
		}
	}

	/**
	 * Writes every current layer flag into the animator's own layer options object, changing it in
	 * place.
	 */
	private void setLayerOptions(Animator animator) {
		LayerOptions layerOptions = animator.getLayerOptions();
		layerOptions.setShowSatellite(satellite);
		layerOptions.setShowLightning(lightning);
		layerOptions.setShowRainRadar(rainRadar);
		layerOptions.setShowRainObs(rainObs);
		layerOptions.setShowLocations(locations);
		layerOptions.setShowRoads(roads);
		layerOptions.setShowRivers(rivers);
		layerOptions.setShowBorders(borders);
	}

	@OnClick(R.id.btn_layers)
	void toggleLayerOptions(ToggleButton btn_layers) {
		if (btn_layers.isChecked()) {
			layersPopup.setVisibility(View.VISIBLE);
			settingsButton.setChecked(false);
			settingsPopup.setVisibility(View.GONE);
		} else {
			layersPopup.setVisibility(View.GONE);
			applyChanges();
		}
	}

	private void saveRadarOption(RadarOptions.Type optionType, int optionValue) {
		// A -1 index means the id was not in the option array, so nothing is saved.
		if (optionValue < 0) return; // not found

		// National and local radar keep separate saved options; this reads, changes and writes
		// back the set for the current card.
		boolean isPrimary = isNational();
		RadarOptions options = Preferences.from(context).getRadarOptions(isPrimary);
		options.setOption(optionType, optionValue);
		Preferences.from(context).edit().setRadarOptions(options, isPrimary);
	}

	/**
	 * Linear search returning the first matching position, or -1 when the value is absent.
	 */
	private int indexOfValueInArray(int value, int[] array) {
		for (int i = 0; i < array.length; ++i) {
			if (value == array[i]) {
				return i;
			}
		}

		return -1;
	}

	@OnCheckedChanged({
		R.id.btn_zoom_64km,
		R.id.btn_zoom_128km,
		R.id.btn_zoom_256km,
		R.id.btn_zoom_state})
	void selectZoomLevel(RadioButton zoomButton) {
		if (zoomButton.isChecked()) {
			saveRadarOption(RadarOptions.Type.ZOOM, indexOfValueInArray(zoomButton.getId(), zoomOptionIds));

			switch (zoomButton.getId()) {
				case R.id.btn_zoom_64km:
					zoomLevel = "radarzz";
					break;
				case R.id.btn_zoom_128km:
					zoomLevel = "radarz";
					break;
				case R.id.btn_zoom_256km:
					zoomLevel = "radar";
					break;
				case R.id.btn_zoom_state:
					zoomLevel = "wzstate";
					break;
			}
		}
	}

	@OnCheckedChanged({
		R.id.btn_duration_30_min,
		R.id.btn_duration_1_hr,
		R.id.btn_duration_2_hrs,
		R.id.btn_duration_6_hrs,
		R.id.btn_duration_12_hrs
	})
	void selectDuration(RadioButton durationButton) {
		if (durationButton.isChecked()) {
			saveRadarOption(RadarOptions.Type.DURATION, indexOfValueInArray(durationButton.getId(), durationOptionIds));
			switch (durationButton.getId()) {
				case R.id.btn_duration_30_min:
					duration = 30;
					break;

				case R.id.btn_duration_1_hr:
					duration = 60;
					break;

				case R.id.btn_duration_2_hrs:
					duration = 120;
					break;

				case R.id.btn_duration_6_hrs:
					duration = 360;
					break;

				case R.id.btn_duration_12_hrs:
					duration = 720;
					break;
			}
		}
	}

	@OnCheckedChanged({
		R.id.btn_dwell_none,
		R.id.btn_dwell_short,
		R.id.btn_dwell_normal,
		R.id.btn_dwell_long
	})
	void selectDwell(RadioButton dwellButton) {
		if (dwellButton.isChecked()) {
			saveRadarOption(RadarOptions.Type.DWELL, indexOfValueInArray(dwellButton.getId(), dwellOptionIds));
			switch (dwellButton.getId()) {
				case R.id.btn_dwell_none:
					dwell = 1;
					break;
				case R.id.btn_dwell_short:
					dwell = 2;
					break;
				case R.id.btn_dwell_normal:
					dwell = 3;
					break;
				case R.id.btn_dwell_long:
					dwell = 10;
					break;
			}
		}
	}

	@OnCheckedChanged({
		R.id.btn_speed_slowest,
		R.id.btn_speed_slow,
		R.id.btn_speed_normal,
		R.id.btn_speed_fast,
		R.id.btn_speed_fastest
	})
	void selectSpeed(RadioButton speedButton) {
		if (speedButton.isChecked()) {
			saveRadarOption(RadarOptions.Type.SPEED, indexOfValueInArray(speedButton.getId(), speedOptionIds));
			switch (speedButton.getId()) {
				case R.id.btn_speed_slowest:
					delay = 5000L;
					break;
				case R.id.btn_speed_slow:
					delay = 1000L;
					break;
				case R.id.btn_speed_normal:
					delay = 333L;
					break;
				case R.id.btn_speed_fast:
					delay = 200L;
					break;
				case R.id.btn_speed_fastest:
					delay = 50L;
					break;
			}
		}
	}

	@OnCheckedChanged({R.id.btn_my_location})
	void toggleMyLocation(CheckBox myLocationToggle) {
		toggleLayer(myLocationToggle);
		if (myLocationToggle.isChecked()) {
			updateMyLocation();
			myLocationPin.setVisibility(View.VISIBLE);
		} else {
			myLocationPin.setVisibility(View.GONE);
		}
	}

	@OnCheckedChanged({
		R.id.btn_borders,
		R.id.btn_lightning,
		R.id.btn_locations,
		R.id.btn_met_comment,
		R.id.btn_rain_obs,
		R.id.btn_rain_radar,
		R.id.btn_rivers,
		R.id.btn_roads,
		R.id.btn_satellite
	})
	void toggleLayer(CheckBox btn) {
		boolean isNational = isNational();
		RadarOptions options = Preferences.from(context).getRadarOptions(isNational);

		boolean enabled = btn.isChecked();

		switch (btn.getId()) {
			case R.id.btn_borders:
				borders = enabled;
				options.setOptionToggle(RadarOptions.Type.TOGGLE_BORDERS, enabled);
				break;

			case R.id.btn_lightning:
				lightning = enabled;
				options.setOptionToggle(RadarOptions.Type.TOGGLE_LIGHTNING, enabled);
				break;

			case R.id.btn_locations:
				locations = enabled;
				options.setOptionToggle(RadarOptions.Type.TOGGLE_LOCATIONS, enabled);
				break;

			case R.id.btn_met_comment:
				metCommentPopup.setVisibility(enabled ? View.VISIBLE : View.GONE);
				options.setOptionToggle(RadarOptions.Type.TOGGLE_MET_COMMENT, enabled);
				break;

			case R.id.btn_rain_obs:
				rainObs = enabled;
				options.setOptionToggle(RadarOptions.Type.TOGGLE_RAIN_OBS, enabled);
				break;

			case R.id.btn_rain_radar:
				rainRadar = enabled;
				options.setOptionToggle(RadarOptions.Type.TOGGLE_RAIN_RADAR, enabled);
				break;

			case R.id.btn_rivers:
				rivers = enabled;
				options.setOptionToggle(RadarOptions.Type.TOGGLE_RIVERS, enabled);
				break;

			case R.id.btn_roads:
				roads = enabled;
				options.setOptionToggle(RadarOptions.Type.TOGGLE_ROADS, enabled);
				break;

			// Met comment depends on satellite: turning satellite off disables and unchecks met
			// comment, which runs this handler again for that checkbox and saves it off. The outer
			// call saves afterwards from its own options object, so it must also set met comment
			// off or it would write back the stale value.
			case R.id.btn_satellite:
				satellite = enabled;
				options.setOptionToggle(RadarOptions.Type.TOGGLE_SATELLITE, enabled);
				metCommentToggle.setEnabled(enabled);
				if (!enabled) {
					metCommentToggle.setChecked(false);
					options.setOptionToggle(RadarOptions.Type.TOGGLE_MET_COMMENT, false);
				}
				break;
			case R.id.btn_my_location:
				options.setOptionToggle(RadarOptions.Type.TOGGLE_MY_LOCATION, enabled);
				break;
		}

		Preferences.from(context).edit().setRadarOptions(options, isNational);
	}

	@OnClick(R.id.met_comment_close)
	void closeMetComment() {
		metCommentPopup.setVisibility(View.GONE);
		metCommentToggle.setChecked(false);
	}

	/**
	 * Does nothing when the state is unchanged. Exclusive mode hides the header, makes the card
	 * fill its parent and gives the radar container the remaining space; leaving restores the
	 * header, wrap-content height and origParams. The card's params are changed in place, so
	 * requestLayout is needed for them to take effect.
	 */
	public void setExclusive(boolean exclusive) {
		if (this.exclusive == exclusive) return;

		this.exclusive = exclusive;
		if (this.exclusive) {
			moduleHeader.setVisibility(View.GONE);
			itemView.getLayoutParams().height = ViewGroup.LayoutParams.MATCH_PARENT;
			radarContainer.setLayoutParams(EXCLUSIVE_PARAMS);
		} else {
			moduleHeader.setVisibility(View.VISIBLE);
			itemView.getLayoutParams().height = ViewGroup.LayoutParams.WRAP_CONTENT;
			radarContainer.setLayoutParams(origParams);
		}
		itemView.requestLayout();
	}

	/**
	 * module comes from the base class; any exception while comparing, such as a null module, is
	 * printed and the card is treated as local.
	 */
	private boolean isNational() {
		try {
			return module.equals(NATIONAL_RADAR);
		} catch (Exception e) {
			e.printStackTrace();
		}

		return false;
	}

	@Override
	public
	void onBind(LocalWeather data) {
		boolean isSilverMember = User.get().isSilverMember();
		rainObsToggle.setEnabled(isSilverMember);
		lightningToggle.setEnabled(isSilverMember);
		moduleTitle.setText(module.stringResId);

		boolean isNational = isNational();
		int visibility = isNational ? View.GONE : View.VISIBLE;
		zoomLabel.setVisibility(visibility);
		zoomOptions.setVisibility(visibility);
		visibility = isNational ? View.VISIBLE : View.GONE;
		satelliteToggle.setVisibility(visibility);
		metCommentToggle.setVisibility(visibility);
		lightningToggle.setVisibility(visibility);

		RadarOptions options = Preferences.from(context).getRadarOptions(isNational);

		if (isNational) {
			// The national card uses one fixed zoom and hides the zoom choices.
			zoomLevel = "wzcountry";
		} else {
			RadioButton initialZoom = defaultZoom;
			// Falls back to the default button unless hasOption accepts the saved value against
			// the last valid index, here 3 for the four zoom buttons.
			if (options.hasOption(RadarOptions.Type.ZOOM, zoomOptionIds.length - 1)) {
				initialZoom = (RadioButton) zoomOptions.findViewById(zoomOptionIds[options.getOption(RadarOptions.Type.ZOOM)]);
			}
			initialZoom.setChecked(true);
			selectZoomLevel(initialZoom);
		}
		settingsPopup.setVisibility(View.GONE);
		settingsButton.setChecked(false);

		RadioButton initialSpeed = defaultSpeed;
		RadioButton initialDwell = defaultDwell;
		RadioButton initialDuration = defaultDuration;

		if (options.hasOption(RadarOptions.Type.SPEED, speedOptionIds.length - 1)) {
			initialSpeed = (RadioButton) speedOptions.findViewById(speedOptionIds[options.getOption(RadarOptions.Type.SPEED)]);
		}

		if (options.hasOption(RadarOptions.Type.DWELL, dwellOptionIds.length - 1)) {
			initialDwell = (RadioButton) dwellOptions.findViewById(dwellOptionIds[options.getOption(RadarOptions.Type.DWELL)]);
		}

		if (options.hasOption(RadarOptions.Type.DURATION, durationOptionIds.length - 1)) {
			initialDuration = (RadioButton) durationOptions.findViewById(durationOptionIds[options.getOption(RadarOptions.Type.DURATION)]);
		}

		initialSpeed.setChecked(true);
		initialDwell.setChecked(true);
		initialDuration.setChecked(true);

		selectSpeed(initialSpeed);
		selectDwell(initialDwell);
		selectDuration(initialDuration);

		layersPopup.setVisibility(View.GONE);
		metCommentPopup.setVisibility(View.GONE);

		rainObsToggle.setChecked(isSilverMember ? options.getOptionToggle(RadarOptions.Type.TOGGLE_RAIN_OBS, false) : false);
		rainRadarToggle.setChecked(options.getOptionToggle(RadarOptions.Type.TOGGLE_RAIN_RADAR, true));
		locationsToggle.setChecked(options.getOptionToggle(RadarOptions.Type.TOGGLE_LOCATIONS, true));
		roadsToggle.setChecked(options.getOptionToggle(RadarOptions.Type.TOGGLE_ROADS, false));
		riversToggle.setChecked(options.getOptionToggle(RadarOptions.Type.TOGGLE_RIVERS, false));
		satelliteToggle.setChecked(options.getOptionToggle(RadarOptions.Type.TOGGLE_SATELLITE, false));
		metCommentToggle.setChecked(options.getOptionToggle(RadarOptions.Type.TOGGLE_MET_COMMENT, false));
		lightningToggle.setChecked(isSilverMember ? options.getOptionToggle(RadarOptions.Type.TOGGLE_LIGHTNING, false) : false);
		bordersToggle.setChecked(options.getOptionToggle(RadarOptions.Type.TOGGLE_BORDERS, false));

		// setChecked fires no listener when the state is unchanged, so this call makes sure the
		// satellite field and the met comment rule are applied on every bind.
		toggleLayer(satelliteToggle);

		myLocationToggle.setChecked(options.getOptionToggle(RadarOptions.Type.TOGGLE_MY_LOCATION, false));

		// Play is switched on so frames start once they arrive, and old frames are stopped while
		// the new request runs.
		playButton.setChecked(true);
		frameAnimator.stop();
		animator = null;

		applyChanges();
		// Re-enables zoom buttons that an earlier onLocalWeatherError disabled.
		buttonZoom64.setEnabled(true);
		defaultZoom.setEnabled(true);
		buttonZoom256.setEnabled(true);

		updateLocation();
	}

	/**
	 * Hides the viewport, controls and legend until onProgress shows them again. The request uses
	 * the base class location and tag; its answer arrives through onLocalWeatherReceived or
	 * onLocalWeatherError. Exceptions thrown while starting it are only printed.
	 */
	private void fetchData() {
		radarViewport.setVisibility(View.GONE);
		controlsContainer.setVisibility(View.GONE);
		rainfallLegend.setVisibility(View.GONE);

		try {
			WebService.getInstance(context).getLocalRadarAnimator(this, getTag(), location, options);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onViewAttachedToWindow() {
		if (playButton.isChecked()) {
			frameAnimator.start();
		}

		EventBus.getDefault().register(this);
	}

	@Override
	public void onViewDetachedFromWindow() {
		EventBus.getDefault().unregister(this);
		frameAnimator.stop();
	}

	@Subscribe
	public void onResume(ResumeEvent event) {
		if (location.equals(event.location)) {
			if (playButton.isChecked()) {
				frameAnimator.start();
			}
		}
	}

	@Subscribe
	public void onPause(PauseEvent event) {
		if (location.equals(event.location)) {
			frameAnimator.stop();
		}
	}

	@Override
	public void onLocalWeatherReceived(LocalWeather data) {
		if (!data.getImages().isEmpty()) {
			metCommentText.setText(data.getImages().get(0).getText());
		}

		animator = data.getAnimator();
		if (animator == null || animator.getFrameCount() == 0) {
            // With no frames, any zoom other than "wzstate" triggers another fetch at "wzstate". At
            // "wzstate" the error path runs instead, and that path locks the zoom to state, so the
            // retries end there.
            if (!options.getZoomLevel().equalsIgnoreCase("wzstate")) {
                options.setZoomLevel("wzstate");
                fetchData();
            } else {
                onLocalWeatherError(null);
            }
        } else {
            setAnimator();
            updateMyLocation();
        }
	}

	/**
	 * Maps the location into the domain: x and width against longitude, y and height against
	 * latitude. With domain x 140, width 20, y -40, height 10 and a location at 150, -35, xRatio
	 * is (150-140)/20 = 0.5 and yRatio is (-30 - -35)/10 = 0.5; y is measured down from the top
	 * because latitude grows upward but image rows grow downward. Without a domain, or outside it,
	 * both ratios are -0.5, which puts the pin half an image left of and above the map.
	 */
	private void updateMyLocation() {
		double minX = 0, minY = 0, maxX = 0, maxY = 0;
		double xRatio = -0.5, yRatio = -0.5;
		if ((animator != null) && (animator.getDomainWorld() != null)) {
			Domain domain = animator.getDomainWorld();
			minX = domain.getX();
			minY = domain.getY();
			maxY = minY + domain.getH();
			maxX = minX + domain.getW();
			double myX = (deviceLocation!=null) ? deviceLocation.getLongitude() : 151.211057;
			double myY = (deviceLocation!=null) ? deviceLocation.getLatitude() : -33.861259;
			if ((myX < minX) || (myX > maxX) || (myY < minY) || (myY > maxY)) {
				xRatio = -0.5;
				yRatio = -0.5;
			} else {
				xRatio = (myX - minX) / domain.getW();
				yRatio = (maxY - myY) / domain.getH();
			}
		}

		// The image's laid-out size times the zoom layout's scale gives its size on screen.
		int currentImageWidth = (int) (radarImage.getWidth() * mapZoomLayout.getCurrentScale());
		int currentImageHeight = (int) (radarImage.getHeight() * mapZoomLayout.getCurrentScale());

		Drawable drawable = myLocationPin.getDrawable();
		RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) myLocationPin.getLayoutParams();
		// Subtracting half the drawable's width centres the pin on the point, and subtracting its
		// full height puts its bottom edge there. With pan 0, scaled width 1000, xRatio 0.5 and a
		// 40 px pin, leftMargin is 500 - 20 = 480.
		params.leftMargin = (int) (mapZoomLayout.getCurrentPanOffsetX() + ((xRatio * currentImageWidth) - (drawable.getIntrinsicWidth() / 2.0f)));
		params.topMargin = (int) (mapZoomLayout.getCurrentPanOffsetY() + (yRatio * currentImageHeight) - (drawable.getIntrinsicHeight() / 1.0f));
		myLocationPin.requestLayout();
		// Visibility follows the saved toggle rather than the checkbox.
		if (Preferences.from(context).getRadarOptions(isNational()).getOptionToggle(
			RadarOptions.Type.TOGGLE_MY_LOCATION, false)) {
			myLocationPin.setVisibility(View.VISIBLE);
		} else {
			myLocationPin.setVisibility(View.GONE);
		}
	}

	/**
	 * Hides the views again until the first progress callback, applies layer flags before the
	 * animator is handed over, and starts playback only when the base class container is visible
	 * to the user and play is on.
	 */
	private void setAnimator() {
		radarViewport.setVisibility(View.GONE);
		controlsContainer.setVisibility(View.GONE);
		rainfallLegend.setVisibility(View.GONE);

		setLayerOptions(animator);
		frameAnimator.stop();
		frameAnimator.setAnimator(animator);

		boolean isVisible = container != null && container.getUserVisibleHint();
		if (isVisible && playButton.isChecked()) {
			frameAnimator.start();
		}
	}

	@Override
	public
	void onProgress(int percent) {
		radarViewport.setVisibility(View.VISIBLE);

		// Posted so the scroll runs after the now visible viewport is laid out and
		// getMaxScrollAmount reflects its width.
		radarViewport.post(new Runnable() {
			@Override
			public void run() {
				radarViewport.scrollTo(radarViewport.getMaxScrollAmount() / 2, 0);
			}
		});

		controlsContainer.setVisibility(View.VISIBLE);
		rainfallLegend.setVisibility(View.VISIBLE);
	}

	@Override
	public
	void onLocalWeatherError(String error) {
		// Lock the zoom to state
		buttonZoomState.setChecked(true);
		buttonZoom64.setEnabled(false);
		buttonZoom64.setTextColor(Color.LTGRAY);
		defaultZoom.setEnabled(false);
		defaultZoom.setTextColor(Color.LTGRAY);
		buttonZoom256.setEnabled(false);
		buttonZoom256.setTextColor(Color.LTGRAY);

		options.setZoomLevel("wzstate");

		if (itemView.getParent() != null) {
			Snackbar.make(itemView, R.string.error_radar_not_available, Snackbar.LENGTH_LONG).show();
		}
	}

	@Subscribe
	public void onLocationChanged(LocationChanged event) {
		if (event != null && event.location != null) {
			deviceLocation = event.location;

			Timber.d("Got location: %s", event.location);
			updateMyLocation();
		}
	}
}
