/*
 * Uses the library divider decorator's item offsets, but removes the bottom offset of the
 * adapter's final item, so no divider space is reserved after the last row.
 */
package au.com.quadanex.android.weather.view;

import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public final class SimpleListDividerDecorator extends com.h6ah4i.android.widget.advrecyclerview.decoration.SimpleListDividerDecorator {
    public SimpleListDividerDecorator(Drawable drawable, boolean canApplyForViewTypeSpan) {
        super(drawable, canApplyForViewTypeSpan);
    }

    public SimpleListDividerDecorator(Drawable groupHeaderDrawable, Drawable groupFooterDrawable, boolean canApplyForViewTypeSpan) {
        super(groupHeaderDrawable, groupFooterDrawable, canApplyForViewTypeSpan);
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        super.getItemOffsets(outRect, view, parent, state);
        // Compares the view's adapter position with the item count minus one. With 5 items, only
        // position 4 gets a bottom offset of 0.
        if (parent.getChildAdapterPosition(view) == parent.getAdapter().getItemCount()-1) {
            outRect.bottom = 0;
        }
    }
}
