/*
 * Backs an editable list of screen modules split by two headers: modules above the second header
 * are in the layout, and those below are available to add. Toggling moves a module across that
 * header, and dragging by its reorder handle reorders modules within the active part.
 * getActiveModules reads the resulting order back. Every toggle sets the active flag by comparing
 * the item's new position with the second header's. It then re-checks the radar rule: while one of
 * the local and national radar modules is active, the other is greyed out and its toggle disabled.
 */
package au.com.quadanex.android.weather.view.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Canvas;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.view.MotionEventCompat;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;

import au.com.quadanex.android.weather.R;
import au.com.quadanex.android.weather.preference.Module;

import butterknife.BindView;
import butterknife.ButterKnife;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

public final class LayoutBuilderAdapter extends RecyclerView.Adapter<LayoutBuilderAdapter.ViewHolder> {

    /**
     * The view types separate headers from modules, and active from inactive modules, so a toggled
     * row is treated as a different type and rebound.
     */
    private static final int VIEW_TYPE_HEADER = 0;
    private static final int VIEW_TYPE_MODULE_ACTIVE = VIEW_TYPE_HEADER + 1;
    private static final int VIEW_TYPE_MODULE_INACTIVE = VIEW_TYPE_MODULE_ACTIVE + 1;
    private final LayoutInflater layoutInflater;
    /**
     * Order is the first header, the active modules, addToLayoutHeader, then the inactive modules.
     * Each module's active flag must match its side of addToLayoutHeader.
     */
    private final List<Item> items;
    /**
     * Kept as a reference because its current index is the boundary that toggleModule and moveItem
     * work against.
     */
    private final HeaderItem addToLayoutHeader;
    /**
     * Created on first attach and handed to every item holder so its reorder handle can start a
     * drag.
     */
    private ItemTouchHelper itemTouchHelper;
    /**
     * Set by setRadarItems while the list is built, so the radar rule can reach both items without
     * searching the list.
     */
    private ModuleItem localRadarItem, nationalRadarItem;

    public LayoutBuilderAdapter(Context context, List<Module> activeModules) {
        setHasStableIds(true);
        layoutInflater = LayoutInflater.from(context);

        // Available modules are every module except the two ad modules and those already active.
        List<Module> availableModules = new ArrayList<>(Arrays.asList(Module.values()));
        // remove ad modules from available modules
        availableModules.remove(Module.AD_VIEW_MREC);
        availableModules.remove(Module.AD_VIEW_FORECAST_TOP);

        availableModules.removeAll(activeModules);

        // reserve space for all modules + 2 headers
        items = new ArrayList<>(Module.values().length + 2);

        // add header for active modules
        items.add(new HeaderItem(context.getString(R.string.label_current_layout)));

        // add all active modules
        ModuleItem item;
        for (Module module : activeModules) {
            item = new ModuleItem(module, true);
            items.add(item);
            setRadarItems(module, item);
        }

        // add header for available modules
        addToLayoutHeader = new HeaderItem(context.getString(R.string.label_add_to_layout));
        items.add(addToLayoutHeader);

        // add remaining inactive modules
        for (Module module : availableModules) {
            item = new ModuleItem(module, false);
            items.add(item);
            setRadarItems(module, item);
        }

        // check for active radar items
        ModuleItem radarItem = null;
        // Only one radar is checked: an active local radar disables the national one; otherwise an
        // active national radar disables the local one. Both fields are set above, because every
        // non-ad module is added either as active or as available.
        if (localRadarItem.active) {
            radarItem = localRadarItem;
        } else if (nationalRadarItem.active){
            radarItem = nationalRadarItem;
        }

        if (radarItem != null) {
            applyRadarItemRestrictions(radarItem);
        }
    }

    /**
     * Records the item for either radar module; any other module leaves both fields unchanged.
     */
    private void setRadarItems(Module module, ModuleItem item) {
        if (module.equals(Module.LOCAL_RADAR)) {
            localRadarItem = item;
        } else if (module.equals(Module.NATIONAL_RADAR)) {
            nationalRadarItem = item;
        }
    }

    @Override
    public void onAttachedToRecyclerView(@NonNull RecyclerView recyclerView) {
        // The helper is built once and reused, so attaching to another RecyclerView moves the same
        // helper that existing item holders already hold.
        if (itemTouchHelper == null) {
            itemTouchHelper = new ItemTouchHelper(new ItemTouchHelperCallback());
        }
        itemTouchHelper.attachToRecyclerView(recyclerView);
    }

    /**
     * Moves the module to the current index of addToLayoutHeader. From above, the header shifts up
     * and the module lands just below it, becoming inactive. From below, the header shifts down
     * and the module lands just above it, as the last active module. Example: in [H0, A, B, H1,
     * C], toggling A at 1 targets 3 and gives [H0, B, H1, A, C].
     */
    public void toggleModule(int position) {
        int newPosition = items.indexOf(addToLayoutHeader);
        moveItem(position, newPosition, true);
    }

    /**
     * Collects the active modules in list order, which is the order the user arranged; headers are
     * skipped.
     */
    public List<Module> getActiveModules() {
        List<Module> modules = new ArrayList<>(Module.values().length);
        for (Item item : items) {
            if (item instanceof ModuleItem) {
                ModuleItem modItem = ((ModuleItem) item);
                if (modItem.active) {
                    modules.add(modItem.module);
                }
            }
        }
        return modules;
    }

    /**
     * Enables the other radar item exactly when radarItem is inactive, and notifies only when that
     * flag actually changes. For a non-radar item neither branch matches and nothing happens.
     */
    private void applyRadarItemRestrictions(ModuleItem radarItem) {
        ModuleItem otherRadarItem = null;
        if (radarItem == localRadarItem) {
            otherRadarItem = nationalRadarItem;
        } else if (radarItem == nationalRadarItem) {
            otherRadarItem = localRadarItem;
        }
        if (otherRadarItem != null) {
            boolean otherEnabled = !radarItem.active;
            if (otherRadarItem.enabled != otherEnabled) {
                otherRadarItem.enabled = otherEnabled;
                notifyItemChanged(items.indexOf(otherRadarItem));
            }
        }
    }

    /**
     * Moves one item and shifts every item between the two positions by one place, as a drag does.
     * Adjacent positions are simply swapped. A downward move rotates the range left so the moved
     * item ends at toPosition; an upward move rotates it right. Example: moving from 4 to 1
     * rotates positions 1 to 4 right, so the item at 4 goes to 1 and items 1 to 3 move to 2 to 4.
     */
    private void moveItem(int fromPosition, int toPosition, boolean toggle) {
        if (Math.abs(fromPosition - toPosition) == 1) {
            Collections.swap(items, fromPosition, toPosition);
        } else if (fromPosition < toPosition) {
            Collections.rotate(items.subList(fromPosition, toPosition + 1),-1);
        } else {
            Collections.rotate(items.subList(toPosition, fromPosition + 1), 1);
        }
        if (toggle) {
            // Only a toggle changes the active flag, read from the item's new side of
            // addToLayoutHeader. The extra change notification rebinds the row with its new view
            // type. The cast requires the moved item to be a module, not a header.
            ModuleItem moduleItem = (ModuleItem) items.get(toPosition);
            moduleItem.active = toPosition < items.indexOf(addToLayoutHeader);
            notifyItemMoved(fromPosition, toPosition);
            notifyItemChanged(toPosition);
            applyRadarItemRestrictions(moduleItem);
        } else {
            notifyItemMoved(fromPosition, toPosition);
        }
    }

    @Override
    public long getItemId(int position) {
        // Module ids are their ordinals and header ids come from their titles, so ids follow items
        // through moves.
        return items.get(position).getId();
    }

    @Override
    public int getItemViewType(int position) {
        Item item = items.get(position);
        if (item instanceof HeaderItem) {
            return VIEW_TYPE_HEADER;
        } else {
            return ((ModuleItem) item).active ? VIEW_TYPE_MODULE_ACTIVE : VIEW_TYPE_MODULE_INACTIVE;
        }
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        switch (viewType) {
            case VIEW_TYPE_HEADER:
                return new HeaderViewHolder(layoutInflater, parent);
            case VIEW_TYPE_MODULE_ACTIVE:
            case VIEW_TYPE_MODULE_INACTIVE:
                // Active and inactive modules share one holder class; onBindViewHolder tells them
                // apart by view type.
                return new ItemViewHolder(layoutInflater, parent, itemTouchHelper);
        }

        return null;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        if (holder.getItemViewType() == VIEW_TYPE_HEADER) {
            HeaderItem item = (HeaderItem) items.get(position);
            HeaderViewHolder viewHolder = (HeaderViewHolder) holder;
            viewHolder.titleTextView.setText(item.title);
        } else {
            ItemViewHolder viewHolder = (ItemViewHolder) holder;
            ModuleItem moduleItem = (ModuleItem) items.get(position);
            viewHolder.nameTextView.setText(moduleItem.module.stringResId);
            // Active rows show a minus button and the drag handle; inactive rows show a plus
            // button and hide the handle.
            if (holder.getItemViewType() == VIEW_TYPE_MODULE_ACTIVE) {
                viewHolder.toggleButton.setImageResource(R.drawable.button_minus);
                viewHolder.reorderButton.setVisibility(View.VISIBLE);
            } else {
                viewHolder.toggleButton.setImageResource(R.drawable.button_plus);
                viewHolder.reorderButton.setVisibility(View.GONE);
            }
            // A disabled item, a radar blocked by the other active radar, is drawn at half opacity
            // and its toggle ignores taps.
            float alpha = moduleItem.enabled ? 1.0f : 0.5f;
            viewHolder.nameTextView.setAlpha(alpha);
            viewHolder.toggleButton.setAlpha(alpha);
            viewHolder.toggleButton.setEnabled(moduleItem.enabled);
        }
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    private interface Item {
        long getId();
    }

    private static final class ModuleItem implements Item {

        private final Module module;
        private boolean active, enabled = true;

        public ModuleItem(Module module, boolean active) {
            this.module = module;
            this.active = active;
        }

        @Override
        public long getId() {
            return module.ordinal();
        }
    }

    private static final class HeaderItem implements Item {

        private static final int OFFSET = Module.values().length;
        /**
         * -1 marks an id not yet computed; getId then computes OFFSET plus the title's hash code
         * once and caches it.
         */
        private long id = -1;
        private final String title;

        public HeaderItem(String title) {
            this.title = title;
        }

        @Override
        public long getId() {
            if (id == -1) {
                id = OFFSET + title.hashCode();
            }
            return id;
        }
    }

    public static abstract class ViewHolder extends RecyclerView.ViewHolder {
        public ViewHolder(@NonNull View itemView) {
            super(itemView);
        }
    }

    static final class HeaderViewHolder extends ViewHolder {

        @BindView(R.id.header_text_view)
        TextView titleTextView;

        public HeaderViewHolder(LayoutInflater layoutInflater, ViewGroup parent) {
            super(layoutInflater.inflate(R.layout.view_list_header, parent, false));
            ButterKnife.bind(this, itemView);
        }
    }

    /**
     * Row for one module; pressing its reorder handle starts a drag directly, because long-press
     * dragging is turned off in the callback.
     */
    static final class ItemViewHolder extends ViewHolder implements View.OnTouchListener {

        @BindView(R.id.module_name)
        TextView nameTextView;

        @BindView(R.id.button_toggle)
        ImageButton toggleButton;

        @BindView(R.id.button_reorder)
        ImageButton reorderButton;

        private final ItemTouchHelper itemTouchHelper;

        public ItemViewHolder(LayoutInflater layoutInflater, ViewGroup parent, ItemTouchHelper itemTouchHelper) {
            super(layoutInflater.inflate(R.layout.view_list_item, parent, false));
            ButterKnife.bind(this, itemView);
            reorderButton.setOnTouchListener(this);
            this.itemTouchHelper = itemTouchHelper;
        }

        @SuppressLint("ClickableViewAccessibility")
        @Override
        public boolean onTouch(View v, MotionEvent event) {
            // Only the initial press starts the drag, and returning false leaves the touch event
            // unconsumed.
            if (MotionEventCompat.getActionMasked(event) == MotionEvent.ACTION_DOWN) {
                itemTouchHelper.startDrag(this);
            }
            return false;
        }
    }

    /**
     * Allows only vertical drags started from the handle, with no swiping. Drops are limited to
     * active module rows, so a drag never crosses addToLayoutHeader or enters the inactive
     * section.
     */
    private static final class ItemTouchHelperCallback extends ItemTouchHelper.SimpleCallback {

        public ItemTouchHelperCallback() {
            super(ItemTouchHelper.UP | ItemTouchHelper.DOWN, 0);
        }

        @Override
        public boolean isLongPressDragEnabled() {
            return false;
        }

        @Override
        public boolean isItemViewSwipeEnabled() {
            return false;
        }

        @Override
        public void onSwiped(@NonNull RecyclerView.ViewHolder viewHolder, int direction) {
            // swiping is not enabled
        }

        @Override
        public boolean canDropOver(@NonNull RecyclerView recyclerView, @NonNull RecyclerView.ViewHolder current, @NonNull RecyclerView.ViewHolder target) {
            return target.getItemViewType() == VIEW_TYPE_MODULE_ACTIVE;
        }

        @Override
        public boolean onMove(@NonNull RecyclerView recyclerView, @NonNull RecyclerView.ViewHolder source, @NonNull RecyclerView.ViewHolder target) {
            // Positions come from the holders at the moment of the move; moveItem without toggle
            // only reorders and notifies.
            LayoutBuilderAdapter adapter = (LayoutBuilderAdapter) recyclerView.getAdapter();
            int fromPosition = source.getAdapterPosition();
            int toPosition = target.getAdapterPosition();
            adapter.moveItem(fromPosition, toPosition, false);
            return true;
        }

        @Override
        public void onChildDraw(Canvas c, RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder, float dX, float dY, int actionState, boolean isCurrentlyActive) {
            // Highlights the row while it is being dragged; clearView resets the background with
            // resource 0 when the drag ends.
            if (isCurrentlyActive) {
                viewHolder.itemView.setBackgroundResource(R.color.gray_4);
            }
            super.onChildDraw(c, recyclerView, viewHolder, dX, dY, actionState, isCurrentlyActive);
        }

        @Override
        public void clearView(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
            viewHolder.itemView.setBackgroundResource(0);
            super.clearView(recyclerView, viewHolder);
        }

    }

}
