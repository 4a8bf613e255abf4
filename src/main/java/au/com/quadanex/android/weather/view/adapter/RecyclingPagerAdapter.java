package au.com.quadanex.android.weather.view.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.viewpager.widget.PagerAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * A version of {@link androidx.viewpager.widget.PagerAdapter} that recycles views as the pages scroll
 * off-screen. Pages are represented by {@link ViewHolder} objects; the relationship between
 * instances of these types is comparable to the relationship between a {@link android.widget.ListView} and a
 * {@link android.widget.ListAdapter}.
 * <p/>
 * Subtypes must provide {@link #onCreateViewHolder(LayoutInflater, ViewGroup)} and
 * {@link #onBindViewHolder(ViewHolder, int)} implementations.
 */
public abstract class RecyclingPagerAdapter<VH extends RecyclingPagerAdapter.ViewHolder>
        extends PagerAdapter {

    private final LayoutInflater inflater;
    /**
     * Holders whose views destroyItem has removed. instantiateItem reuses them last-in first-out.
     * Only holders made by onCreateViewHolder ever enter this list.
     */
    private final List<VH> recycledViewPool = new ArrayList<>();

    /**
     * Holds a page, and it's position within the list of pages.
     */
    public static abstract class ViewHolder {

        /**
         * The view to show
         */
        public final View itemView;

        /**
         * The present position of the ViewHolder
         */
        int position = PagerAdapter.POSITION_NONE;

        /**
         * The Context associated with the ViewHolder
         */
        protected final Context context;

        public ViewHolder(View itemView) {
            this.itemView = itemView;
            // The context is taken from the view, so it is the one the view was inflated with.
            this.context = itemView.getContext();
        }

        @Override
        public String toString() {
            final StringBuilder builder = new StringBuilder();
            // Prints the identity hash in hex and the position, e.g.
            // "ViewHolder@1b6d3586{position=-2}" for a holder that is not bound.
            builder.append("ViewHolder@").append(Integer.toHexString(hashCode())).append('{');
            builder.append("position=").append(position);
            builder.append('}');
            return builder.toString();
        }
    }

    /**
     * Construct a new instance
     *
     * @param context a Context
     */
    public RecyclingPagerAdapter(Context context) {
        // One inflater, built from the constructor's context, is passed to every
        // onCreateViewHolder call.
        inflater = LayoutInflater.from(context);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public boolean isViewFromObject(View view, Object object) {
        // The object is the holder returned by instantiateItem. Any other type throws
        // ClassCastException.
        return view == ((VH) object).itemView;
    }

    /**
     * {@inheritDoc}
     * <p/>
     * Return a {@link ViewHolder} associated with a specified item position.
     */
    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // Removing from the end of the ArrayList is constant time. An empty pool falls through to
        // creating a new holder.
        VH viewHolder = recycledViewPool.isEmpty() ? null : recycledViewPool.remove(
                recycledViewPool.size() - 1);
        if (viewHolder == null) {
            viewHolder = onCreateViewHolder(inflater, container);
        }

        // Binding runs before the position is stored, so onBindViewHolder always sees
        // POSITION_NONE: new holders start with it and destroyItem resets recycled ones.
        onBindViewHolder(viewHolder, position);
        viewHolder.position = position;
        container.addView(viewHolder.itemView);
        // The hook runs only after the view has been added to the container.
        onViewAttachedToWindow(viewHolder);

        return viewHolder;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        final VH vh = (VH) object;
        container.removeView(vh.itemView);
        onViewDetachedFromWindow(vh);
        // Reset so a pooled holder reports POSITION_NONE until it is bound again.
        vh.position = PagerAdapter.POSITION_NONE;
        // The pool is unbounded. Every destroyed holder stays here until instantiateItem takes it.
        recycledViewPool.add(vh);
    }

    /**
     * Create a new {@link RecyclingPagerAdapter.ViewHolder} for a view of the appropriate type.
     *
     * @param inflater an inflater to use
     * @param parent   a container to host the view
     *
     * @return the ViewHolder containing a view appropriate for the appropriate type
     */
    public abstract VH onCreateViewHolder(LayoutInflater inflater, ViewGroup parent);

    /**
     * Called to display the content for a specified page. This will be invoked even if {@link
     * ViewHolder#position} is {@link PagerAdapter#POSITION_NONE}, so adapters should be careful to
     * deal with this case.
     *
     * @param viewHolder the holder to bind
     * @param position   the position of the view
     */
    public abstract void onBindViewHolder(VH viewHolder, int position);

    /**
     * Called when a view is attached to a window.
     *
     * @param viewHolder the viewHolder of the view that was attached to the window
     */
    public void onViewAttachedToWindow(VH viewHolder) {

    }

    /**
     * Called when a view is detached from window.
     *
     * @param viewHolder the viewHolder of the view that was attached to the window
     */
    public void onViewDetachedFromWindow(VH viewHolder) {

    }

    //
    // PagerAdapter implementation
    //

    /**
     * {@inheritDoc}
     * <p/>
     * This should always return {@link PagerAdapter#POSITION_NONE}. To use views for multiple
     * item positions, subtypes must provide this method.
     */
    @Override
    public int getItemPosition(Object object) {
        // Reporting every page as POSITION_NONE makes ViewPager destroy and re-instantiate all
        // pages on notifyDataSetChanged. Each page is therefore rebound through the pool.
        return POSITION_NONE;
    }
}
