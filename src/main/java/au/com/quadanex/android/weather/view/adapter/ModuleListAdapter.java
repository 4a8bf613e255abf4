/*
 * Shows each module of a list as its own card holder and binds it with the hosting fragment, the
 * location and the latest local weather. View types map a module to its holder class: the two
 * chart modules share one holder type and the two radar modules another. Holders attached to the
 * window are recorded in modulesInView. For the home group, trackPanels logs a view event for
 * those holders, each module at most once until resetPanelTracking clears the record.
 */
package au.com.quadanex.android.weather.view.adapter;

import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import au.com.quadanex.android.weather.R;
import au.com.quadanex.android.weather.preference.Module;
import au.com.quadanex.android.weather.util.AnalyticEvent;
import au.com.quadanex.android.weather.util.AnalyticsHelper;
import au.com.quadanex.android.weather.view.module.AdModule;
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
import au.com.quadanex.android.weather.view.module.RadarModule;
import au.com.quadanex.android.weather.view.module.Rainfall12MonthsModule;
import au.com.quadanex.android.weather.view.module.Rainfall28DaysModule;
import au.com.quadanex.android.weather.view.module.RainfallChartsModule;
import au.com.quadanex.android.weather.view.module.SynopticChartsModule;
import au.com.quadanex.android.weather.view.module.TidesModule;
import au.com.quadanex.android.weather.view.module.TodayModule;
import au.com.garvilor.weatherzonewebservice.model.LocalWeather;
import au.com.garvilor.weatherzonewebservice.model.Location;

import java.util.HashMap;
import java.util.List;

import timber.log.Timber;

public final class ModuleListAdapter extends RecyclerView.Adapter<BaseModule> {

    /**
     * The shared view types sit above every module ordinal, so they never equal one; with 20
     * modules, charts get 21 and radar 22.
     */
    private static final int OFFSET = Module.values().length;
    private static final int TYPE_CHART = OFFSET + 1;
    private static final int TYPE_RADAR = OFFSET + 2;

    private final LayoutInflater layoutInflater;
    /**
     * Holds the holders currently attached to the window; only the keys are read.
     */
    private final HashMap<BaseModule, Boolean> modulesInView = new HashMap<>();
    /**
     * Modules already handled since the last reset; a missing key means the module has not been
     * seen yet.
     */
    private final HashMap<Module, Boolean> seenModules = new HashMap<>();
    private final Fragment container;
    private final Location location;
    /**
     * Compared with the home navigation id to decide whether trackPanels logs anything.
     */
    private int groupId;
    private List<Module> modules;
    private LocalWeather localWeather;

    public ModuleListAdapter(Fragment container, Location location, List<Module> modules, int groupId) {
        this.container = container;
        layoutInflater = LayoutInflater.from(container.getContext());
        this.location = location;
        this.modules = modules;
        this.groupId = groupId;
        setHasStableIds(true);
    }

    public void setGroupId(int groupId) {
        this.groupId = groupId;
    }

    public void setModules(List<Module> modules) {
        this.modules = modules;
        notifyDataSetChanged();
    }

    public LocalWeather getLocalWeather() {
        return localWeather;
    }

    /**
     * Rebinds every shown module so each receives the new weather; the list of modules stays the
     * same.
     */
    public void setLocalWeather(LocalWeather localWeather) {
        this.localWeather = localWeather;
        notifyItemRangeChanged(0, modules.size());
    }

    @Override
    public BaseModule onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == TYPE_CHART) {
            return new ChartModule(layoutInflater, parent);
        } else if (viewType == TYPE_RADAR) {
            return new RadarModule(layoutInflater, parent);
        }
        // view type is the module ordinal
        Module module = Module.values()[viewType];
        // Each remaining ordinal picks its own holder class; the two ad modules share AdModule
        // with different ad units.
        if (module.equals(Module.NOW)) {
            return new NowModule(layoutInflater, parent);
        } else if (module.equals(Module.TODAY)) {
            return new TodayModule(layoutInflater, parent);
        } else if (module.equals(Module.NEXT_48_HOURS)) {
            return new Next48HoursModule(layoutInflater, parent);
        } else if (module.equals(Module.PAST_24_HOURS_OBS)) {
            return new Past24HoursModule(layoutInflater, parent);
        } else if (module.equals(Module.SYNOPTIC_CHART)) {
            return new SynopticChartsModule(layoutInflater, parent);
        } else if (module.equals(Module.MONTH_TO_DATE_OBS)) {
            return new MonthToDateModule(layoutInflater, parent);
        } else if (module.equals(Module.MOON)) {
            return new MoonPhaseModule(layoutInflater, parent);
        } else if (module.equals(Module.TIDES)) {
            return new TidesModule(layoutInflater, parent);
        } else if (module.equals(Module.RAINFALL_CHART)) {
            return new RainfallChartsModule(layoutInflater, parent);
        } else if (module.equals(Module.ANOMALIES)) {
            return new AnomaliesModule(layoutInflater, parent);
        } else if (module.equals(Module.RAINFALL_28_DAYS)) {
            return new Rainfall28DaysModule(layoutInflater, parent);
        } else if (module.equals(Module.RAINFALL_12_MONTHS)) {
            return new Rainfall12MonthsModule(layoutInflater, parent);
        } else if (module.equals(Module.NEXT_7_DAYS)) {
            return new Next7DaysModule(layoutInflater, parent);
        } else if (module.equals(Module.HISTORICAL_DATA)) {
            return new HistoricalRecordsModule(layoutInflater, parent);
        }else if (module.equals(Module.AD_VIEW_MREC)) {
            return new AdModule(layoutInflater, parent, AdModule.AdUnit.MREC);
        }else if (module.equals(Module.AD_VIEW_FORECAST_TOP)) {
            return new AdModule(layoutInflater, parent, AdModule.AdUnit.FORECAST_TOP);
        }

        return null;
    }

    @Override
    public void onBindViewHolder(BaseModule viewHolder, int position) {
        // A radar card is exclusive when it is the only module in the list. This is set on bind
        // and again on attach, so it follows the list size at both moments.
        if (viewHolder instanceof RadarModule) {
            ((RadarModule) viewHolder).setExclusive(modules.size() == 1);
        }
        // Every holder gets the same fragment, location and weather; the weather stays null until
        // setLocalWeather is first called.
        viewHolder.bind(container, modules.get(position), location, localWeather);
    }

    @Override
    public void onViewAttachedToWindow(@NonNull BaseModule holder) {
        // Recorded so trackPanels can find the holders on screen; the detach hook removes the
        // entry again.
        modulesInView.put(holder, true);

        if (holder instanceof RadarModule) {
            ((RadarModule) holder).setExclusive(modules.size() == 1);
        }

        holder.onViewAttachedToWindow();
    }

    @Override
    public void onViewDetachedFromWindow(@NonNull BaseModule holder) {
        modulesInView.remove(holder);
        holder.onViewDetachedFromWindow();
    }

    @Override
    public void onViewRecycled(BaseModule holder) {
        holder.recycle();
    }

    @Override
    public boolean onFailedToRecycleView(BaseModule holder) {
        Timber.w("onFailedToRecycleView: %s", holder);
        // The holder decides whether RecyclerView may reuse it despite its transient state; the
        // warning is logged either way.
        return holder.onFailedToRecycleView();
    }

    @Override
    public long getItemId(int position) {
        // Ids are module ordinals, the same values used as view types for modules without a shared
        // type.
        return modules.get(position).ordinal();
    }

    @Override
    public int getItemCount() {
        return modules.size();
    }

    @Override
    public int getItemViewType(int position) {
        Module module = modules.get(position);
        // a couple of special cases
        if (module.equals(Module.NINO_GRAPH) || module.equals(Module.SOI_GRAPH)) {
            return TYPE_CHART;
        } else if (module.equals(Module.NATIONAL_RADAR) || module.equals(Module.LOCAL_RADAR)) {
            return TYPE_RADAR;
        }
        return module.ordinal();
    }

    public void resetPanelTracking(){
        seenModules.clear();
    }

    public void trackPanels() {
        // Only the home group logs panel views; for any other group this does nothing.
        if (groupId == R.id.nav_home) {
            for (BaseModule baseModule: modulesInView.keySet()) {
                trackPanel(baseModule.getModule());
            }
        }
    }

    public void trackPanel(Module module) {
        // The first sighting marks any module as seen, but only five modules log an event; the
        // rest are recorded silently. Example: NOW logs once, and later calls for it are ignored
        // until resetPanelTracking.
        if (seenModules.get(module) ==null) {
            seenModules.put(module, true);

            if (module == Module.AD_VIEW_MREC) {
                AnalyticsHelper.getInstance().logEvent(AnalyticEvent.ViewHomePanel.MREC1);
            }
            if (module == Module.NOW) {
                AnalyticsHelper.getInstance().logEvent(AnalyticEvent.ViewHomePanel.Now);
            }
            if (module == Module.NEXT_48_HOURS) {
                AnalyticsHelper.getInstance().logEvent(AnalyticEvent.ViewHomePanel.FortyEightHoursForecast);
            }
            if (module == Module.NEXT_7_DAYS) {
                AnalyticsHelper.getInstance().logEvent(AnalyticEvent.ViewHomePanel.SevenDaysForecast);
            }
            if (module == Module.SYNOPTIC_CHART) {
                AnalyticsHelper.getInstance().logEvent(AnalyticEvent.ViewHomePanel.SynopticCharts);
            }

        }
    }
}
