package au.com.quadanex.android.weather.view.module;

import android.content.Context;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import au.com.quadanex.android.weather.preference.Module;
import au.com.quadanex.android.weather.util.Utils;
import au.com.garvilor.weatherzonewebservice.model.LocalWeather;
import au.com.garvilor.weatherzonewebservice.model.Location;

/**
 * Base of every module row in the module list. ModuleListAdapter binds it with the hosting
 * fragment, the module it shows and the page's location, and forwards the attach, detach and
 * recycle calls it receives.
 */
public abstract class BaseModule extends RecyclerView.ViewHolder {

    /**
     * Taken from itemView in the constructor, so it is already set when a subclass constructor
     * body or field initializer runs.
     */
    protected final Context context;
    /**
     * Unique name of modules that are also a PreferenceKey; written by their setUniqueName.
     */
    protected String name;
    protected Location location;
    protected Fragment container;
    protected Module module;

    /**
     * Created on first use and kept, so requests are cancelled under the tag they were sent with.
     */
    private String tag;

    public BaseModule(@NonNull View itemView) {
        super(itemView);
        context = itemView.getContext();
    }

    /**
     * Stores the arguments before onBind runs, so onBind can read them. The weather may be null
     * before the first response.
     */
    public void bind(Fragment container, Module module, Location location, LocalWeather localWeather) {
        this.container = container;
        this.module = module;
        this.location = location;
        onBind(localWeather);
    }

    public abstract void onBind(LocalWeather localWeather);

    public void onViewAttachedToWindow() {
    }

    public void onViewDetachedFromWindow() {
    }

    public void onViewRecycled() {
    }

    /**
     * Called from the adapter's onViewRecycled.
     */
    public void recycle() {
        onViewRecycled();
    }

    /**
     * False lets RecyclerView drop a view it could not recycle, as its own default does.
     */
    public boolean onFailedToRecycleView() {
        return false;
    }

    public Module getModule() {
        return module;
    }

    /**
     * The web-service tag of this holder's requests.
     */
    public String getTag() {
        if (tag == null) {
            tag = Utils.getWebServiceTag(this);
        }
        return tag;
    }
}
