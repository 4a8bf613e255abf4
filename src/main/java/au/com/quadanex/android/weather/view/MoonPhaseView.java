package au.com.quadanex.android.weather.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.ColorInt;

import au.com.quadanex.android.weather.R;

import java.lang.ref.SoftReference;

/**
 * A view to show an indication of the phase of the Moon.
 */
public final class MoonPhaseView extends View {

    private int phase;
    private final Paint outlinePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint fillPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint clearPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint circlePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF rect = new RectF();
    private final RectF oval = new RectF();
    private float cx;
    private float cy;
    private float radius;
    /**
     * Soft reference lets the bitmap be reclaimed under memory pressure; onDraw rebuilds it
     * whenever the reference is null or has been cleared.
     */
    private SoftReference<Bitmap> drawingCache;

    /**
     * Constructs a view to show the phase of the Moon.
     *
     * @param context the current context
     * @param attrs   the attribute set from which to initialize the parameters
     * @param style   the default style attribute to apply to the view
     * @param theme   the default style resource to apply to the view
     */
    public MoonPhaseView(Context context, AttributeSet attrs, int style, int theme) {
        super(context, attrs, style);

        TypedArray attributes = context.obtainStyledAttributes(attrs, R.styleable.MoonPhaseView, style,
                theme);

        // attribute indices: 0 = color, 1 = phase, 2 = stroke width
        setPhase(attributes.getInt(1, 0x1f));
        setColor(attributes.getColor(0, 0xff000000));
        setStrokeWidth(attributes.getDimension(2, 0));
        attributes.recycle();

        outlinePaint.setStyle(Paint.Style.STROKE);

        // CLEAR erases destination pixels. It is used only on the offscreen bitmap, so the oval
        // cuts a hole in the filled half rather than in whatever lies behind the view.
        clearPaint.setColor(0);
        clearPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));

        circlePaint.setStyle(Paint.Style.FILL);
    }

    /**
     * Constructs a view to show the phase of the Moon.
     *
     * @param context the context for creating the view
     */
    public MoonPhaseView(Context context) {
        this(context, null);
    }

    /**
     * Constructs a view to show the phase of the Moon.
     *
     * @param context the context for creating the view
     * @param attrs   the attribute set from which to initialize the parameters
     */
    public MoonPhaseView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Constructs a view to show the phase of the Moon.
     *
     * @param context  the context for creating the view
     * @param attrs    the attribute set from which to initialize the parameters
     * @param andStyle the style to apply to the view
     */
    public MoonPhaseView(Context context, AttributeSet attrs, int andStyle) {
        this(context, attrs, andStyle, 0);
    }

    /**
     * @return the phase of the Moon
     */
    public int getPhase() {
        return phase;
    }

    /**
     * Sets the phase of the Moon that is drawn.
     *
     * @param phase the phase of the Moon
     */
    public void setPhase(int phase) {
        this.phase = phase;
        // Uses getWidth()/getHeight(), which are 0 before layout; onSizeChanged recomputes once
        // the real size is known.
        computeDrawingParameters();
        clearDrawingCache();
        invalidate();
    }

    /**
     * @return the color for drawing the Moon
     */
    @ColorInt
    public int getColor() {
        return outlinePaint.getColor();
    }

    /**
     * Sets the color to use for drawing the Moon.
     *
     * @param color the color of the Moon
     */
    public void setColor(@ColorInt int color) {
        outlinePaint.setColor(color);
        fillPaint.setColor(color);

        clearDrawingCache();
        invalidate();
    }

    /**
     * @return the stroke width for drawing the Moon
     */
    public float getStrokeWidth() {
        return outlinePaint.getStrokeWidth();
    }

    /**
     * Sets the stroke width for drawing the Moon.
     *
     * @param strokeWidth the stroke width
     */
    public void setStrokeWidth(float strokeWidth) {
        outlinePaint.setStrokeWidth(strokeWidth);
        computeDrawingParameters();
        clearDrawingCache();
        invalidate();
    }

    /**
     * Recycles the bitmap at once rather than waiting for garbage collection; the next onDraw
     * builds a new one. Needed after any change to phase, colour, stroke width or size.
     */
    private void clearDrawingCache() {
        if (drawingCache != null) {
            Bitmap b = drawingCache.get();
            if (b != null) {
                b.recycle();
            }
            drawingCache.clear();
            drawingCache = null;
        }
    }

    private void computeDrawingParameters() {
        computeDrawingParameters(getWidth(), getHeight());
    }

    private void computeDrawingParameters(int w, int h) {
        float strokeWidth = outlinePaint.getStrokeWidth();
        cx = w / 2f;
        cy = h / 2f;
        // Half the stroke is taken off so the outline stays inside the view. E.g. 100x80 with
        // stroke 4 gives cx 50, cy 40, radius 38.
        radius = Math.min(cx, cy) - strokeWidth / 2f;
        float left = cx - radius;
        float top = cy - radius;
        float right = cx + radius;
        float bottom = cy + radius;
        rect.set(left, top, right, bottom);
        // p is the fraction through the current group of 15 phase steps: phase 8 gives 7/15 ≈
        // 0.47, phase 16 gives 0. For positive phases p runs from 0 to 14/15.
        float p = ((phase - 1) % 15) / 15f;
        // oval
        if ((phase <= 15) || (30 < phase && phase <= 45)) {
            // The oval narrows as p grows: with cx 50, p 0.4 spans x 20 to 80, while p 0 spans the
            // full width.
            oval.set(cx * p, top, cx * (2f - p), bottom);
        } else {
            // The oval widens from the centre as p grows: with cx 50, p 0.4 spans x 30 to 70.
            oval.set(cx * (1f - p), top, cx * (1f + p), bottom);
        }
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);

        computeDrawingParameters(w, h);
        clearDrawingCache();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        Bitmap b = drawingCache == null ? null : drawingCache.get();

        // Rebuild when there is no cache yet or the soft reference was cleared; otherwise the
        // cached bitmap is reused as is.
        if (b == null) {
            canvas.drawCircle(cx, cy, radius, outlinePaint);

            b = Bitmap.createBitmap(canvas.getWidth(), canvas.getHeight(),
                    Bitmap.Config.ARGB_8888);

            Canvas c = new Canvas(b);
            // The local b keeps the new bitmap strongly reachable for the rest of this draw.
            drawingCache = new SoftReference<>(b);

            // Start 270 with sweep 180 covers the right half, start 90 the left half, before
            // mirroring. Each group of phases pairs a half disc with the oval: cleared from it in
            // the first and last group, added to it in the middle two.
            if (phase <= 15) {
                c.drawArc(rect, 270f, 180f, true, fillPaint);
                c.drawArc(oval, 270f, 180f, true, clearPaint);
            } else if (phase <= 30) {
                c.drawArc(rect, 270f, 180f, true, fillPaint);
                c.drawArc(oval, 90f, 180f, true, fillPaint);
            } else if (phase <= 45) {
                c.drawArc(rect, 90f, 180f, true, fillPaint);
                c.drawArc(oval, 270f, 180f, true, fillPaint);
            } else {
                c.drawArc(rect, 90f, 180f, true, fillPaint);
                c.drawArc(oval, 90f, 180f, true, clearPaint);
            }

            c.drawCircle(cx, cy, radius, outlinePaint);
        }
        
        // mirror the cached bitmap horizontally
        Matrix matrix = new Matrix();
        // Scale -1 flips about x = 0 and the translate moves the image back on screen: with width
        // 100, x 10 maps to -10 and then 90. So the halves drawn above appear swapped.
        matrix.setScale(-1, 1);
        matrix.postTranslate(b.getWidth(), 0);
        canvas.drawBitmap(b, // cached bitmap
                matrix, // transformation using transformation matrix
                null);
    }
}
