/*
 * Turns each ImageItem into one grid cell inflated from the given layout, whose grid_item_image
 * view shows the item's bitmap.
 */
package au.com.quadanex.android.weather.fragment.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;

import au.com.quadanex.android.weather.R;
import au.com.quadanex.android.weather.model.ImageItem;

import java.util.List;

/**
 * Gallery grid of thumbnails. The caller's list is kept, not copied, so items the caller appends
 * show after notifyDataSetChanged.
 */
public final class GridViewAdapter extends ArrayAdapter<ImageItem> {

    private final int layoutResourceId;

    public GridViewAdapter(Context context, int layoutResourceId, List<ImageItem> data) {
        super(context, layoutResourceId, data);
        this.layoutResourceId = layoutResourceId;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Reuses a recycled cell when the grid offers one and inflates only new cells; attach is
        // false because the grid adds the cell itself.
        View cell = convertView;
        if (cell == null) {
            cell = LayoutInflater.from(getContext()).inflate(layoutResourceId, parent, false);
        }
        ImageView image = cell.findViewById(R.id.grid_item_image);
        // Every call sets the bitmap again, so a reused cell never keeps its previous item's
        // image.
        image.setImageBitmap(getItem(position).getImage());
        return cell;
    }
}
