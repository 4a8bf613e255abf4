package au.com.quadanex.android.weather.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

import au.com.quadanex.android.weather.R;

/**
 * A <code>TextView</code> for adding drop shadows to text labels.
 */
public final class TextView extends AppCompatTextView {

    /**
     * Constructs a text view to represent a drop shadow effect.
     *
     * @param context the current context
     */
    public TextView(Context context) {
        this(context, null);
    }

    /**
     * Constructs a text view to represent a drop shadow effect.
     *
     * @param context the current context
     * @param attrs   the attribute set to apply to the view
     */
    public TextView(Context context, AttributeSet attrs) {
        // Passing textViewStyle keeps the platform's default text view styling, as the platform's
        // two-argument constructor does.
        this(context, attrs, android.R.attr.textViewStyle);
    }

    /**
     * Constructs a text view to represent a drop shadow effect.
     *
     * @param context  the current context
     * @param attrs    the attribute set to apply to the view
     * @param andStyle the style to apply to the view
     */
    public TextView(Context context, AttributeSet attrs, int andStyle) {
        super(context, attrs, andStyle);

        int defStyleRes = 0;

        TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.TextView, andStyle, defStyleRes);

        // attribute indices: 0 = shadow dx, 1 = shadow dy, 2 = shadow radius
        float radius = ta.getDimension(2, getShadowRadius());
        float dx = ta.getDimension(0, getShadowDx());
        float dy = ta.getDimension(1, getShadowDy());

        ta.recycle();

        // Keeps the existing shadow colour. With a radius of 0, Paint removes the shadow layer.
        setShadowLayer(radius, dx, dy, getShadowColor());
    }
}
