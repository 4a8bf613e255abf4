/*
 * Shows two rain charts in a swipeable pager, where each page loads a remote image with Glide,
 * crops it and labels it by position. SimplePagerAdapter supplies the pages, and PageViewHolder
 * loads and labels each one. A coach overlay is attached in the constructor only while the
 * preference for this module allows it. Dismissing it removes the container and saves the disabled
 * state, and the window attach and detach callbacks start and stop its animation. onBind does
 * nothing, since the charts do not use the weather passed in.
 */
package au.com.quadanex.android.weather.view.module;

import android.content.Context;
import android.graphics.Rect;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.viewpager.widget.ViewPager;

import au.com.quadanex.android.weather.R;
import au.com.quadanex.android.weather.model.PreferenceKey;
import au.com.quadanex.android.weather.preference.Preferences;
import au.com.quadanex.android.weather.util.RectCrop;
import au.com.quadanex.android.weather.util.Utils;
import au.com.quadanex.android.weather.view.CoachView;
import au.com.quadanex.android.weather.view.adapter.RecyclingPagerAdapter;
import au.com.garvilor.weatherzonewebservice.model.LocalWeather;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;

/**
 * A module showing rain charts.
 */
public final class RainfallChartsModule extends BaseModule implements CoachView.OnDismissListener, PreferenceKey {

    @BindView(R.id.coach_container) ViewGroup coachContainer;
    @BindView(R.id.pager) ViewPager pager;

    /**
     * The argument is ignored, so every instance takes the same fixed name, which getUniqueName
     * returns.
     */
    @Override public void setUniqueName(String name) {
        this.name = "RainfallChartsModule";
    }

    @Override public String getUniqueName() {
        return name;
    }

    private final class SimplePagerAdapter extends RecyclingPagerAdapter<PageViewHolder> {

        /**
         * The array length sets the page count; page 0 loads the first URL and page 1 the second,
         * matching the labels chosen in PageViewHolder.onBind.
         */
        private final String[] CHART_URLS = new String[] {
                "https://data.charts.example/access/imageserver.jsp?image=grads/mrf/wz.gfs.aus.accrain.168.png",
                "https://data.charts.example/access/imageserver.jsp?image=grads/mrf/wz.gfs.aus.accrain.336.png"
        };

        public SimplePagerAdapter(Context context) {
            super(context);
        }

        @Override
        public int getCount() {
            return CHART_URLS.length;
        }

        @Override public PageViewHolder onCreateViewHolder(LayoutInflater inflater, ViewGroup parent) {
            final View root = inflater.inflate(R.layout.module_rainfall_charts_content, parent, false);
            return new PageViewHolder(root);
        }

        @Override public void onBindViewHolder(PageViewHolder holder, int position) {
            holder.onBind(RainfallChartsModule.this.container, position, this.CHART_URLS[position]);
        }

    }

    static final class PageViewHolder extends RecyclingPagerAdapter.ViewHolder {

        /**
         * Pixel rectangle cut from each loaded chart: left 47, top 44, right 557 and bottom 446,
         * which is a 510 by 402 region.
         */
        private static final Rect CROP_RECT = new Rect(47, 44, 557, 446);

        @BindView(R.id.map_image) ImageView chartImage;

        @BindView(R.id.title_label) TextView gfsText;

        @BindView(R.id.precip_label) TextView precipText;

        public PageViewHolder(View root) {
            super(root);
            ButterKnife.bind(this, root);
        }

        public void onBind(Fragment fragment, int position, String chartUrl) {
            final FragmentActivity activity = fragment.getActivity();
            // No image load is started when the fragment's activity is missing or destroyed, and
            // the holder then keeps its previous image and labels.
            if (activity == null || Utils.isDestroyed(activity)) {
                return;
            }
            // Integer.MIN_VALUE keeps the image at its original size
            Glide
                    .with(fragment)
                    .load(chartUrl)
                    .diskCacheStrategy(DiskCacheStrategy.NONE)
                    .override(Integer.MIN_VALUE)
                    .transform(RectCrop.with(context, CROP_RECT))
                    .into(chartImage);

            // Position 0 gets the first-week labels, and every other position gets the second-week
            // labels.
            if (position == 0) {
                gfsText.setText(R.string.label_gfs_168_hours);
                precipText.setText(R.string.label_precip_week_1);
            } else {
                gfsText.setText(R.string.label_gfs_336_hours);
                precipText.setText(R.string.label_precip_week_2);
            }
        }

    }

    private final SimplePagerAdapter pagerAdapter;
    private final Preferences preferences;

    /**
     * Null when the coach was disabled at construction or after it has been dismissed; the window
     * callbacks check for this.
     */
    private CoachView coachView;

    public RainfallChartsModule(LayoutInflater inflater, ViewGroup parent) {
        super(inflater.inflate(R.layout.module_rainfall_charts, parent, false));
        ButterKnife.bind(this, itemView);
        pagerAdapter = new SimplePagerAdapter(context);
        pager.setAdapter(pagerAdapter);
        preferences = Preferences.from(context);
        if (preferences.isCoachEnabled(this)) {
            coachView = CoachView.attachTo(coachContainer);
            coachView.setOnDismissListener(this);
        } else {
            removeCoachContainer();
        }
    }

    /**
     * Called either from the constructor when the coach is off or from onDismiss when it was on; a
     * second call would fail on the already-null field.
     */
    private void removeCoachContainer() {
        ((ViewGroup) coachContainer.getParent()).removeView(coachContainer);
        coachContainer = null;
    }

    @Override
    public void onViewAttachedToWindow() {
        if (coachView != null) {
            coachView.startAnimation();
        }
    }

    @Override
    public void onViewDetachedFromWindow() {
        if (coachView != null) {
            coachView.stopAnimation();
        }
    }

    @Override
    public void onDismiss(CoachView coachView) {
        // Clearing the listener and the field first keeps a repeated dismiss from removing the
        // container a second time.
        coachView.setOnDismissListener(null);
        this.coachView = null;
        removeCoachContainer();
        // Saving the disabled state means later instances skip the coach and remove the container
        // in the constructor.
        preferences.edit().setCoachDisabled(this).apply();
    }

    @Override public void onBind(@Nullable LocalWeather weather) {

    }
}
