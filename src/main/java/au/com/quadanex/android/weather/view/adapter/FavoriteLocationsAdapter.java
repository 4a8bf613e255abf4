/*
 * Backs a RecyclerView list of favourite locations whose first two rows are fixed: a my-location
 * switch at position 0 and a header at position 1, with each Location shown from position 2 on, so
 * adapter position p maps to list index p - 2. An ItemTouchHelper created on attach lets the user
 * drag items by their reorder handle, which calls moveItem, and swipe them left to delete them,
 * with an undo action in a Snackbar. The switch state is read from the visible row, falling back
 * to Preferences when that row is not laid out. setLocations and getLocations copy the list, so
 * callers never hold the internal one.
 */
package au.com.quadanex.android.weather.view.adapter;

import android.annotation.SuppressLint;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.SwitchCompat;
import androidx.core.view.MotionEventCompat;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;

import au.com.quadanex.android.weather.R;
import au.com.quadanex.android.weather.preference.Preferences;
import au.com.quadanex.android.weather.util.Utils;
import au.com.garvilor.weatherzonewebservice.model.Location;

import butterknife.BindDrawable;
import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.android.material.snackbar.Snackbar;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public final class FavoriteLocationsAdapter extends RecyclerView.Adapter<FavoriteLocationsAdapter.ViewHolder> {

    private static final int VIEW_TYPE_MY_LOCATION = 0;

    private static final int VIEW_TYPE_HEADER = 1;

    private static final int VIEW_TYPE_ITEM = 2;

    private final LayoutInflater layoutInflater;

    private List<Location> locations = Collections.emptyList();

    private ItemTouchHelper itemTouchHelper;

    private RecyclerView recyclerView;

    private final View snackBarParent;

    private final CompoundButton.OnCheckedChangeListener myLocationToggleListener;

    private final View.OnClickListener onItemClickListener;

    public FavoriteLocationsAdapter(View snackBarParent, LayoutInflater layoutInflater,
                                    CompoundButton.OnCheckedChangeListener myLocationToggleListener,
                                    View.OnClickListener onItemClickListener) {
        this.snackBarParent = snackBarParent;
        this.layoutInflater = layoutInflater;
        this.myLocationToggleListener = myLocationToggleListener;
        this.onItemClickListener = onItemClickListener;
        // Stable ids come from getItemId, so the fixed rows and each location keep their identity
        // across notifyItemMoved and notifyItemRemoved.
        setHasStableIds(true);
    }

    // Return a copy of the internal Locations list.
    public List<Location> getLocations() {
        return new ArrayList<>(locations);
    }

    // Set the Locations, copies the list being passed to the internal List
    public void setLocations(List<Location> locations) {
        this.locations = new ArrayList<>(locations);
        notifyDataSetChanged();
    }

    @Override
    public long getItemId(int position) {
        // The two fixed rows get the reserved ids -1 and -2, and locations use their code parsed
        // as a long; a code that is not numeric makes parseLong throw NumberFormatException.
        if (position == 0) {
            return -1;
        } else if (position == 1) {
            return -2;
        }
        return Long.parseLong(locations.get(position - 2).getCode());
    }

    /**
     * Unchecks the switch only if the row is currently laid out; otherwise nothing changes.
     * Unchecking a checked switch also fires myLocationToggleListener.
     */
    public void disableMyLocation() {
        MyLocationViewHolder myLocationHolder = recyclerView == null ?
                null : (MyLocationViewHolder) recyclerView.findViewHolderForAdapterPosition(0);
        if (myLocationHolder != null) {
            myLocationHolder.toggle.setChecked(false);
        }
    }

    /**
     * If the adapter is detached or row 0 has no holder, the saved preference answers instead of
     * the switch.
     */
    public boolean isMyLocationEnabled() {
        MyLocationViewHolder myLocationHolder = recyclerView == null ?
                null : (MyLocationViewHolder) recyclerView.findViewHolderForAdapterPosition(0);
        return myLocationHolder == null ?
                Preferences.from(layoutInflater.getContext()).isMyLocationEnabled() : myLocationHolder.isChecked();
    }

    @Override
    public void onAttachedToRecyclerView(@NonNull RecyclerView recyclerView) {
        this.recyclerView = recyclerView;
        // The helper is created once and kept, so attaching again reuses the same helper. Holders
        // are created only after the adapter is attached, so ItemViewHolder receives a non-null
        // helper.
        if (itemTouchHelper == null) {
            ItemTouchHelper.Callback itemTouchCallback = new ItemTouchHelperCallback();
            itemTouchHelper = new ItemTouchHelper(itemTouchCallback);
        }
        itemTouchHelper.attachToRecyclerView(recyclerView);
    }

    @Override
    public void onDetachedFromRecyclerView(@NonNull RecyclerView recyclerView) {
        // Only the RecyclerView that this adapter is tracking is released; detaching from any
        // other one leaves the state unchanged.
        if (this.recyclerView == recyclerView) {
            this.recyclerView = null;
            if (itemTouchHelper != null) {
                itemTouchHelper.attachToRecyclerView(null);
            }
        }
    }

    /**
     * Takes adapter positions and converts them to list indices. A swap is used for neighbours,
     * and otherwise the range is rotated. For example, with [A,B,C,D], moving from position 2 to 5
     * gives indices 0 to 3, and rotating subList(0,4) by -1 gives [B,C,D,A].
     */
    private void moveItem(int fromPosition, int toPosition) {
        fromPosition = fromPosition - 2;
        toPosition = toPosition - 2;

        if (Math.abs(fromPosition - toPosition) == 1) {
            Collections.swap(locations, fromPosition, toPosition);
        } else if (fromPosition < toPosition) {
            Collections.rotate(locations.subList(fromPosition, toPosition + 1), -1);
        } else {
            Collections.rotate(locations.subList(toPosition, fromPosition + 1), 1);
        }

        // Notification uses adapter positions again, so the +2 offset is restored.
        notifyItemMoved(fromPosition + 2, toPosition + 2);
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        switch (viewType) {
            case VIEW_TYPE_MY_LOCATION:
                return new MyLocationViewHolder(layoutInflater, parent, myLocationToggleListener, onItemClickListener);
            case VIEW_TYPE_HEADER:
                return new HeaderViewHolder(layoutInflater, parent);
            case VIEW_TYPE_ITEM:
                return new ItemViewHolder(layoutInflater, parent, itemTouchHelper, onItemClickListener);
            // getItemViewType only returns the three types above, so this branch is not reached.
            default:
                return null;
        }
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        // The fixed rows set their content when they are created, so only item rows need binding.
        if (holder.getItemViewType() != VIEW_TYPE_ITEM) {
            return;
        }
        ItemViewHolder itemHolder = (ItemViewHolder) holder;

        Location location = locations.get(position - 2);
        itemHolder.nameTextView.setText(Utils.getAddress(location));
        // The tag carries the bound Location, so the shared click listener receives a view from
        // which the location can be read.
        itemHolder.itemView.setTag(location);
    }

    @Override
    public int getItemCount() {
        // The two fixed rows are always counted, so an empty list still shows the switch and the
        // header.
        return locations.size() + 2;
    }

    @Override
    public int getItemViewType(int position) {
        if (0 == position) {
            return VIEW_TYPE_MY_LOCATION;
        } else if (1 == position) {
            return VIEW_TYPE_HEADER;
        } else {
            return VIEW_TYPE_ITEM;
        }
    }

    /**
     * Lets items be dragged up or down and swiped left. The fixed rows are excluded by
     * getMovementFlags and canDropOver.
     */
    private final class ItemTouchHelperCallback extends ItemTouchHelper.SimpleCallback {

        public ItemTouchHelperCallback() {
            super(ItemTouchHelper.UP | ItemTouchHelper.DOWN,
                    ItemTouchHelper.LEFT);
        }

        @Override
        public void onChildDraw(Canvas c, RecyclerView recyclerView,
                                RecyclerView.ViewHolder viewHolder, float dX, float dY,
                                int actionState, boolean isCurrentlyActive) {
            // The gray background is shown only while the user is touching the row; clearView
            // removes it when the interaction ends.
            if (isCurrentlyActive) {
                viewHolder.itemView.setBackgroundResource(R.color.gray_4);
            }
            super.onChildDraw(c, recyclerView, viewHolder, dX, dY,
                    actionState, isCurrentlyActive);
        }

        @Override
        public void clearView(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
            viewHolder.itemView.setBackgroundResource(0);
            super.clearView(recyclerView, viewHolder);
        }

        @Override
        public int getMovementFlags(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
            if (viewHolder.getItemViewType() == VIEW_TYPE_ITEM) {
                return super.getMovementFlags(recyclerView, viewHolder);
            }
            // Returning 0 means the switch and header rows can be neither dragged nor swiped.
            return 0;
        }

        @Override
        public boolean isLongPressDragEnabled() {
            // Long press does not start a drag; drags start only from the reorder button's touch
            // in ItemViewHolder.
            return false;
        }

        @Override
        public boolean isItemViewSwipeEnabled() {
            return true;
        }

        @Override
        public void onSwiped(RecyclerView.ViewHolder viewHolder, int i) {
            // For example, swiping adapter position 4 removes list index 2, and the undo puts the
            // same Location back at index 2 and announces an insert at position 4.
            final int position = viewHolder.getAdapterPosition();
            final Location location = locations.remove(position - 2);
            notifyItemRemoved(position);
            String message = "Deleted " + location.getName();
            Snackbar.make(snackBarParent, message, Snackbar.LENGTH_LONG)
                    .setAction("UNDO", new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            locations.add(position - 2, location);
                            notifyItemInserted(position);
                        }
                    }).show();
        }

        @Override
        public boolean canDropOver(RecyclerView recyclerView, RecyclerView.ViewHolder current,
                                   RecyclerView.ViewHolder target) {
            // Prevents an item from being dropped onto position 0 or 1, which would give moveItem
            // a negative index.
            return target.getItemViewType() == VIEW_TYPE_ITEM;
        }

        @Override
        public boolean onMove(RecyclerView recyclerView, RecyclerView.ViewHolder source,
                              RecyclerView.ViewHolder target) {
            int fromPosition = source.getAdapterPosition();
            int toPosition = target.getAdapterPosition();

            // The adapter is taken from the RecyclerView rather than the outer instance; both
            // positions are adapter positions, and moveItem converts them.
            FavoriteLocationsAdapter adapter = (FavoriteLocationsAdapter) recyclerView.getAdapter();
            adapter.moveItem(fromPosition, toPosition);
            return true;
        }
    }

    /**
     * Common base that lets the adapter be typed over its three row holders.
     */
    public static abstract class ViewHolder extends RecyclerView.ViewHolder {

        public ViewHolder(View itemView) {
            super(itemView);
        }
    }

    public static final class MyLocationViewHolder extends ViewHolder {

        @BindView(R.id.btn_my_location)
        SwitchCompat toggle;

        public MyLocationViewHolder(LayoutInflater inflater,
                                    ViewGroup parent,
                                    CompoundButton.OnCheckedChangeListener toggleListener,
                                    View.OnClickListener onItemClickListener) {
            super(inflater.inflate(R.layout.view_my_location_item, parent, false));
            // The switch field is set by binding, so the binding call has to come before the lines
            // that use toggle.
            ButterKnife.bind(this, itemView);
            itemView.setOnClickListener(onItemClickListener);
            // The listener is attached before the switch is restored from preferences, so if the
            // saved value is enabled it fires once when the holder is created.
            toggle.setOnCheckedChangeListener(toggleListener);
            toggle.setChecked(Preferences.from(inflater.getContext()).isMyLocationEnabled());
        }

        public boolean isChecked() {
            return toggle.isChecked();
        }

    }

    static final class HeaderViewHolder extends ViewHolder {

        @BindView(R.id.header_text_view)
        TextView titleTextView;

        @BindDrawable(R.drawable.ic_favourite)
        Drawable favoriteIcon;

        public HeaderViewHolder(LayoutInflater inflater, ViewGroup parent) {
            super(inflater.inflate(R.layout.view_list_header, parent, false));
            // Binding fills both the title view and the favourite icon, which the next lines
            // depend on.
            ButterKnife.bind(this, itemView);
            titleTextView.setText(R.string.label_favorite_locations);
            // Puts the icon to the left of the title text, with 8 dp between them converted to
            // pixels for this context.
            titleTextView.setCompoundDrawablesWithIntrinsicBounds(favoriteIcon, null, null, null);
            titleTextView.setCompoundDrawablePadding(
                    com.mikepenz.iconics.utils.Utils.convertDpToPx(inflater.getContext(), 8.0f));
        }
    }

    public static final class ItemViewHolder extends ViewHolder implements View.OnTouchListener {

        @BindView(R.id.button_toggle)
        ImageButton toggleButton;

        @BindView(R.id.module_name)
        TextView nameTextView;

        @BindView(R.id.button_reorder)
        ImageButton reorderButton;

        private final ItemTouchHelper itemTouchHelper;

        public ItemViewHolder(LayoutInflater inflater, ViewGroup parent,
                              ItemTouchHelper itemTouchHelper, View.OnClickListener onClickListener) {
            super(inflater.inflate(R.layout.view_list_item, parent, false));
            ButterKnife.bind(this, itemView);
            itemView.setOnClickListener(onClickListener);
            // The toggle in the shared list-item layout is hidden in favourite rows, and the name
            // gets 12 dp of left padding to make up for it.
            toggleButton.setVisibility(View.GONE);
            nameTextView.setPadding(
                    com.mikepenz.iconics.utils.Utils.convertDpToPx(inflater.getContext(), 12.0f), 0, 0, 0);
            // Touching the reorder handle is the only way a drag starts, because long-press drag
            // is disabled in the callback.
            reorderButton.setOnTouchListener(this);
            this.itemTouchHelper = itemTouchHelper;
        }

        @SuppressLint("ClickableViewAccessibility")
        @Override
        public boolean onTouch(View v, MotionEvent event) {
            // A drag starts as soon as the finger goes down on the handle. Returning false leaves
            // the event unconsumed, so the button still receives it.
            if (MotionEventCompat.getActionMasked(event) == MotionEvent.ACTION_DOWN) {
                itemTouchHelper.startDrag(this);
            }
            return false;
        }
    }
}
