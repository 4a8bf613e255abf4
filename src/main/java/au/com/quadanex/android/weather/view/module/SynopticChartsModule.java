/*
 * Shows a swipeable set of synoptic weather charts, one page per image record in the bound
 * LocalWeather, plus an optional coach overlay. onBind hands the image list to an inner pager
 * adapter, which binds each page holder with the chart's day, time, text and a picture loaded
 * through Glide. All pages share one text-visible flag, so toggling the button on any page updates
 * every attached page. The coach stays until it is dismissed; a stored preference then makes later
 * instances skip it.
 */
package au.com.quadanex.android.weather.view.module;

import android.content.Context;
import android.graphics.Rect;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.ToggleButton;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.viewpager.widget.ViewPager;

import au.com.quadanex.android.weather.R;
import au.com.quadanex.android.weather.model.PreferenceKey;
import au.com.quadanex.android.weather.preference.Preferences;
import au.com.quadanex.android.weather.util.Utils;
import au.com.quadanex.android.weather.view.CoachView;
import au.com.quadanex.android.weather.view.adapter.RecyclingPagerAdapter;
import au.com.garvilor.weatherzonewebservice.model.Images;
import au.com.garvilor.weatherzonewebservice.model.LocalWeather;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnCheckedChanged;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.joda.time.DateTime;
import org.joda.time.DateTimeZone;
import org.joda.time.format.DateTimeFormat;
import org.joda.time.format.DateTimeFormatter;

public final class SynopticChartsModule extends BaseModule implements
        CoachView.OnDismissListener,
        PreferenceKey {

    private final Preferences preferences;
    private final SimplePagerAdapter pagerAdapter;
    /**
     * Non-null only while the coach is shown; the window attach and detach callbacks check it
     * before animating.
     */
    private CoachView coachView;

    @BindView(R.id.coach_container)
    ViewGroup coachContainer;

    @BindView(R.id.pager)
    ViewPager pager;

    @Override
    public void setUniqueName(String name) {
        this.name = "SynopticChartsModule";
    }

    @Override
    public String getUniqueName() {
        return name;
    }


    /**
     * ButterKnife.bind must run before the adapter and coach setup, because pager and
     * coachContainer stay null until it fills them.
     */
    public SynopticChartsModule(LayoutInflater inflater, ViewGroup container) {
        super(inflater.inflate(R.layout.module_synoptic_charts, container, false));
        ButterKnife.bind(this, itemView);
        pagerAdapter = new SimplePagerAdapter(context);
        pager.setAdapter(pagerAdapter);

        preferences = Preferences.from(context);
        if (preferences.isCoachEnabled(this)) {
            coachView = CoachView.attachTo(coachContainer);
            coachView.setOnDismissListener(this);
        } else {
            // Coach is disabled, so remove the container from the layout hierarchy.
            removeCoachContainer();
        }
    }

    /**
     * Needs coachContainer to still be in the layout, because the field is null afterwards and a
     * repeat call would throw a NullPointerException.
     */
    private void removeCoachContainer() {
        final ViewGroup container = ((ViewGroup) coachContainer.getParent());
        container.removeView(coachContainer);
        coachContainer = null;
    }

    @Override
    public void onBind(LocalWeather localWeather) {
        // A null update keeps the pages from the previous bind.
        if (localWeather != null) {
            pagerAdapter.images = localWeather.getImages();
            // Without this notification the pager keeps its old page count.
            pagerAdapter.notifyDataSetChanged();
        }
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
        // The listener and the field are dropped before the container is removed, so the attach
        // and detach callbacks no longer animate a coach that is gone.
        coachView.setOnDismissListener(null);
        this.coachView = null;
        removeCoachContainer();
        // Persisting the disabled flag sends later constructions down the else branch, so they
        // skip the coach.
        preferences.edit().setCoachDisabled(this).apply();
    }

    /**
     * Pager adapter over the image list. It tracks which holders are attached to the window so
     * that a text toggle on one page can be mirrored on the others.
     */
    private final class SimplePagerAdapter extends RecyclingPagerAdapter<PageViewHolder> implements
            PageViewHolder.OnToggleTextListener {

        /**
         * Contains a holder only between its attach and detach callbacks.
         */
        private final List<PageViewHolder> attachedViewHolders = new ArrayList<>(3);

        /**
         * Shared text visibility, which starts visible; each newly attached page copies it onto
         * its toggle button.
         */
        private boolean textVisible = true;
        /**
         * Starts empty, so getCount is zero until onBind supplies images.
         */
        private List<Images> images = Collections.emptyList();

        public SimplePagerAdapter(Context context) {
            super(context);
        }

        @Override
        public int getCount() {
            return images.size();
        }

        @Override
        public PageViewHolder onCreateViewHolder(LayoutInflater inflater, ViewGroup container) {
            return new PageViewHolder(inflater.inflate(R.layout.module_synoptic_charts_content, container, false));
        }

        @Override
        public void onBindViewHolder(PageViewHolder holder, int position) {
            // Passes the module's container field, a Fragment, so the holder's Glide load follows
            // that fragment's lifecycle.
            holder.onBind(SynopticChartsModule.this.container, images.get(position));
        }

        @Override
        public void onViewAttachedToWindow(PageViewHolder holder) {
            // setChecked runs before the listener is set, so toggleText updates this page's text
            // without calling back into onToggle; if the state already matches, no callback fires
            // at all.
            holder.toggleButton.setChecked(textVisible);
            holder.setToggleListener(this);
            attachedViewHolders.add(holder);
        }

        @Override
        public void onViewDetachedFromWindow(PageViewHolder holder) {
            // Clearing the listener stops a detached page from starting toggles, and removing it
            // from the list keeps onToggle from changing it.
            holder.setToggleListener(null);
            attachedViewHolders.remove(holder);
        }

        @Override
        public void onToggle(boolean newTextVisibility) {
            textVisible = newTextVisibility;
            for (final PageViewHolder attachedViewHolder : attachedViewHolders) {
                // Detach the listener so setChecked doesn't call back into onToggle.
                attachedViewHolder.setToggleListener(null);
                attachedViewHolder.toggleButton.setChecked(newTextVisibility);
                attachedViewHolder.setToggleListener(this);
            }
        }
    }

    /**
     * Holds the views of one chart page; onBind fills them from an Images record, and toggleText
     * shows or hides the description.
     */
    static final class PageViewHolder extends RecyclingPagerAdapter.ViewHolder {

        interface OnToggleTextListener {

            void onToggle(boolean visible);
        }

        private static final Rect CROP_RECT = new Rect(
                0, 0,
                640, 447
        );

        /**
         * Full weekday name in the device zone, which is captured once when the class loads, so a
         * later zone change isn't reflected.
         */
        private static final DateTimeFormatter DAY_FORMATTER =
                DateTimeFormat.forPattern("EEEE")
                        .withZone(DateTimeZone.getDefault());

        /**
         * Joda's ZZZ prints the zone id, so a label reads like " - 14:30 Australia/Sydney".
         */
        private static final DateTimeFormatter TIME_FORMATTER =
                DateTimeFormat.forPattern(" - HH:mm ZZZ")
                        .withZone(DateTimeZone.getDefault());

        /**
         * Forecast chart addresses use the valid time's calendar date in Sydney time, whatever the
         * device zone is.
         */
        private static final DateTimeFormatter URL_DATE_FORMATTER =
                DateTimeFormat.forPattern("YYYYMMdd")
                        .withZone(DateTimeZone.forID("Australia/Sydney"));

        @BindView(R.id.synoptic_image)
        ImageView synopticImage;

        @BindView(R.id.text_day)
        TextView textDay;

        @BindView(R.id.text_time)
        TextView textTime;

        @BindView(R.id.synoptic_text)
        TextView synopticText;

        @BindView(R.id.toggle_button)
        ToggleButton toggleButton;

        /**
         * Set only while the page is attached; when it is null, a toggle changes only this page.
         */
        private OnToggleTextListener listener;

        public PageViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }

        public void setToggleListener(OnToggleTextListener listener) {
            this.listener = listener;
        }

        /**
         * Returns without touching the views when the fragment has no activity or its activity is
         * destroyed, since Glide refuses loads for a destroyed activity; the page then keeps
         * whatever it last showed.
         */
        public void onBind(Fragment fragment, Images images) {
            final FragmentActivity activity = fragment.getActivity();
            if (activity == null || Utils.isDestroyed(activity)) {
                return;
            }

            final DateTime dateTime = images.getValidTime();
            // A missing valid time leaves both labels blank instead of failing.
            textDay.setText(dateTime != null ? dateTime.toString(DAY_FORMATTER) : "");
            textTime.setText(dateTime != null ? dateTime.toString(TIME_FORMATTER) : "");
            synopticText.setText(images.getText());

            // Disk caching is off, so each bind fetches the image again instead of reading a copy
            // stored on disk.
            Glide.with(fragment)
                    .load(getUpdateUrl(images))
                    .diskCacheStrategy(DiskCacheStrategy.NONE)
                    .into(synopticImage);
        }

        /**
         * Runs on every checked change, including those caused by setChecked, so the text's
         * visibility always follows the button; it reports to the listener only when one is set.
         */
        @OnCheckedChanged(R.id.toggle_button)
        void toggleText(ToggleButton toggleButton) {
            boolean visible = toggleButton.isChecked();
            synopticText.setVisibility(visible ? View.VISIBLE : View.GONE);
            if (listener != null) {
                listener.onToggle(visible);
            }
        }

        /**
         * Only images whose related location is named Australia get special addresses. The
         * Analysis subtype maps to a fixed chart address, and the Prognostic subtype with a valid
         * time maps to a forecast address carrying that time's date in Sydney. Anything else,
         * including a Prognostic record with no valid time, uses the record's own URL.
         */
        private String getUpdateUrl(Images images) {
            if (images.getRelatedLocation() != null &&
                    "Australia".equals(images.getRelatedLocation().getName())) {
                if ("Analysis".equals(images.getSubType())) {
                    return "https://data.garvilor.com.au/map-builder/synoptic/au/synoptic-au-1280x720.jpg";
                } else if ("Prognostic".equals(images.getSubType()) &&
                        images.getValidTime() != null) {
                    final String ymd = images.getValidTime().toString(URL_DATE_FORMATTER);
                    return String.format(
                            "https://data.garvilor.com.au/map-builder/synoptic/au/synoptic-forecast-au-%s-1280x720.jpg",
                            ymd
                    );
                }
            }
            return images.getUrl();
        }
    }
}
