/*
 * Draws a horizontal strip of equal-width colour blocks, one per entry in the colour array named
 * by the styleable attribute at index 0, placed left to right in array order. Without that
 * attribute, a single black block fills the view. onSizeChanged splits the width evenly among the
 * colours, and onDraw walks the blocks from the left edge.
 */
package au.com.quadanex.android.weather.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import au.com.quadanex.android.weather.R;

public final class MapLegendView extends View {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF itemRect = new RectF();
    private final int[] colors;

    private float itemWidth;

    public MapLegendView(Context context) {
        this(context, null);
    }

    public MapLegendView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MapLegendView(Context context, AttributeSet attrs, int defStyleAttr) {
        this(context, attrs, defStyleAttr, 0);
    }

    public MapLegendView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr);

        TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.MapLegendView, defStyleAttr, defStyleRes);
        int colorRes = ta.getResourceId(0, 0);
        ta.recycle();

        if (colorRes == 0) {
            colors = new int[] {0xff000000};
            return;
        }

        // In edit mode the colors are parsed from the array's strings
        if (isInEditMode()) {
            String[] colorStrings = getResources().getStringArray(colorRes);
            colors = new int[colorStrings.length];
            for (int i = 0, len = colorStrings.length; i < len; i++) {
                colors[i] = Color.parseColor(colorStrings[i]);
            }
        } else {
            // At runtime each item is resolved as a colour, with 0 (transparent) where an item
            // holds no value.
            TypedArray colorArray = getResources().obtainTypedArray(colorRes);
            colors = new int[colorArray.length()];
            for (int i = 0; i < colors.length; i++) {
                colors[i] = colorArray.getColor(i, 0);
            }
            colorArray.recycle();
        }
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        // Width 300 with 4 colours gives blocks 75 wide. top stays 0 from construction, so each
        // block spans the full height.
        itemWidth = (float) w / colors.length;
        itemRect.bottom = h;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // left and right are reset on each draw because the loop below shifts them by itemWidth
        // for every colour.
        itemRect.left = 0;
        itemRect.right = itemWidth;
        for (int color : colors) {
            paint.setColor(color);
            canvas.drawRect(itemRect, paint);
            itemRect.left += itemWidth;
            itemRect.right += itemWidth;
        }
    }
}
