/*
 * Draws a bar that grows up from the centre line for values above 5 and down for values below 5.
 * The bar takes the colour ResourceUtils gives for the value, with translucent grey above and
 * below it and a line across the centre. setValue and onSizeChanged both recompute the rectangles
 * from the current size, so drawing stays in step with either change. Changing the line width only
 * redraws.
 */
package au.com.quadanex.android.weather.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import androidx.core.content.ContextCompat;

import au.com.quadanex.android.weather.R;
import au.com.quadanex.android.weather.util.ResourceUtils;

/**
 * A view for displaying a decile value using a decile bar.
 */
public final class DecileBarView extends View {
    private final RectF barRect = new RectF();
    private final RectF topBackgroundRect = new RectF();
    private final RectF bottomBackgroundRect = new RectF();

    private final Paint barPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint backgroundPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint linePaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    private int value;
    private float centerY;

    public DecileBarView(Context context) {
        this(context, null);
    }

    public DecileBarView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public DecileBarView(Context context, AttributeSet attrs, int defStyleAttr) {
        this(context, attrs, defStyleAttr, 0);
    }

    public DecileBarView(Context context, AttributeSet attrs, int defStyle, int defStyleRes) {
        super(context, attrs, defStyle);

        // The value defaults to 5, which draws no bar. During construction the view has size 0, so
        // the rectangles computed by setValue stay empty until onSizeChanged recomputes them.
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.DecileBarView, defStyle, defStyleRes);
        // Index 1: value, index 0: center line width
        setValue(a.getInteger(1, 5));
        setCenterLineWidth(a.getDimension(0, 0f));
        a.recycle();

        backgroundPaint.setColor(ContextCompat.getColor(context, R.color.grey_1_20_pct));

        linePaint.setStyle(Paint.Style.STROKE);
        linePaint.setColor(ContextCompat.getColor(context, R.color.gray_3));
    }

    public int getValue() {
        return value;
    }

    public void setValue(int value) {
        this.value = value;
        setPaintColor();
        computeDrawingParameters();
        invalidate();
    }

    private void setPaintColor() {
        int decileRes = ResourceUtils.getColorForRainForecastCode(value);
        barPaint.setColor(ContextCompat.getColor(getContext(), decileRes));
    }

    public float getCenterLineWidth() {
        return linePaint.getStrokeWidth();
    }

    public void setCenterLineWidth(float centerLineWidth) {
        linePaint.setStrokeWidth(centerLineWidth);
        invalidate();
    }

    private void computeDrawingParameters() {
        int height = getHeight();
        int width = getWidth();
        // Each step away from 5 moves one bar edge by a fifth of half the height. With height 200,
        // centerY is 100: value 8 raises top by 100*3/5 = 60 to 40, and value 0 lowers bottom to
        // 200.
        centerY = height / 2f;
        barRect.set(0f, centerY, width, centerY);

        if (value > 5) {
            barRect.top -= (centerY * (value - 5f) / 5f);
        } else if (value < 5) {
            barRect.bottom += (centerY * (5f - value) / 5f);
        }

        // The background fills only what the bar leaves, so at value 5 the two background
        // rectangles meet at centerY and cover the whole view.
        topBackgroundRect.set(0f, 0f, width, barRect.top);
        bottomBackgroundRect.set(0f, barRect.bottom, width, height);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        computeDrawingParameters();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // At 5 the bar has zero height, so drawing it is skipped.
        if (value != 5) {
            canvas.drawRect(barRect, barPaint);
        }

        canvas.drawRect(topBackgroundRect, backgroundPaint);
        canvas.drawRect(bottomBackgroundRect, backgroundPaint);

        // barRect.right equals the view width, so the line spans the full view.
        canvas.drawLine(0f, centerY, barRect.right, centerY, linePaint);
    }
}
