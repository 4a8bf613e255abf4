package au.com.quadanex.android.weather.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;

import androidx.core.content.ContextCompat;

import au.com.quadanex.android.weather.R;

/**
 * A view which displays a sun's arc from sunrise to sunset according to the sun's progress.
 */
public final class SunProgressView extends View {

    private final Drawable arcColored;
    private final Drawable arcGrey;
    private final Drawable sun;
    private final Rect arcRect = new Rect();
    private final Rect arcColoredClipRect = new Rect();
    private final Rect arcGreyClipRect = new Rect();
    private final Rect sunRect = new Rect();
    private float progress;

    /**
     * Constructs a sun progress view for rendering the sun's arc from sunrise to sunset.
     *
     * @param context     the current context
     * @param attrs       the attribute set to initialize the view's parameters
     * @param andStyle    the style to apply to the view
     * @param defStyleRes the default style resource to apply to the view
     */
    public SunProgressView(Context context, AttributeSet attrs, int andStyle, int defStyleRes) {
        super(context, attrs, andStyle);

        TypedArray ta = context.obtainStyledAttributes(attrs,
                R.styleable.SunProgressView, andStyle, defStyleRes);

        // attribute index 0 = progress
        progress = ta.getFloat(0, 0f);

        ta.recycle();

        arcColored = ContextCompat.getDrawable(context, R.drawable.arc_coloured);
        arcGrey = ContextCompat.getDrawable(context, R.drawable.arc_grey);
        sun = ContextCompat.getDrawable(context, R.drawable.sun);
    }

    /**
     * Constructs a sun progress view for rendering the sun's arc from sunrise to sunset.
     *
     * @param context the current context
     */
    public SunProgressView(Context context) {
        this(context, null);
    }

    /**
     * Constructs a sun progress view for rendering the sun's arc from sunrise to sunset.
     *
     * @param context the current context
     * @param attrs   the attribute set to initialize the view's parameters
     */
    public SunProgressView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Constructs a sun progress view for rendering the sun's arc from sunrise to sunset.
     *
     * @param context  the current context
     * @param attrs    the attribute set to initialize the view's parameters
     * @param andStyle the style to apply to the view
     */
    public SunProgressView(Context context, AttributeSet attrs, int andStyle) {
        this(context, attrs, andStyle, 0);
    }

    /**
     * Sets the sun's progress along the arc.
     *
     * @param progress a fraction in the range 0.0 to 1.0
     */
    public void setProgress(float progress) {
        this.progress = progress;
        // Uses the current size, which is 0 before layout; onSizeChanged recomputes with the real
        // size.
        computeDrawingParameters(getWidth(), getHeight());
        invalidate();
    }

    /**
     * @return the sun's progress as a fraction in the range 0.0 to 1.0
     */
    public float getProgress() {
        return progress;
    }

    private void computeDrawingParameters(int w, int h) {
        // hStart is half the width of the sun
        int sunW = sun.getIntrinsicWidth();
        int hStart = sunW / 2;

        // The arc rectangle is inset by half the sun on every side so a sun centred on the arc
        // stays in view. E.g. 300x160 with a 40 px sun gives 20,20 to 280,140.
        arcRect.set(0, 0, w - sunW, h - sunW);
        arcRect.offset(hStart, hStart);

        arcGreyClipRect.set(arcRect);
        // The grey part starts at the progress fraction of the width; the int field truncates.
        // E.g. width 260, progress 0.25: left 20 + 65 = 85.
        arcGreyClipRect.left += arcRect.width() * progress;

        arcColoredClipRect.set(arcRect);
        // The coloured part ends where grey begins, so the two clips split the arc without
        // overlap.
        arcColoredClipRect.right = arcGreyClipRect.left;

        // x is measured from arcRect.left, and the sun is offset from 0 by x, so its centre (x +
        // hStart) sits on the split line.
        int x = arcColoredClipRect.width();
        int y = getParabolaY(x);

        sunRect.set(0, 0, sunW, sunW);
        sunRect.offset(x, y);

        arcGrey.setBounds(arcRect);
        arcColored.setBounds(arcRect);
        sun.setBounds(sunRect);
    }

    /**
     * Returns height − 4·apex·x·(width − x)/width², truncated. This is height at both ends and
     * height − apex at the middle. E.g. 260x120: apex ≈ 106.47, so x 130 gives 13. Adding hStart
     * to the sun's top puts its centre on the arc.
     */
    private int getParabolaY(int x) {
        double width = arcRect.width();
        double height = arcRect.height();
        // the apex of the parabola lies slightly below the top of the arc rectangle
        double apexHeight = height - (height * 38d) / 337d;
        double y = apexHeight * 4d * x;
        y = (x * y) / (width * width) - y / width + height;
        return (int) y;
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        computeDrawingParameters(w, h);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Height follows width only and the height spec is not consulted. It uses the grey arc's
        // aspect ratio over width minus the sun, plus one sun width. E.g. a 260x120 arc, width
        // 300, sun 40: 120·260/260 + 40 = 160.
        int sunH = sun.getIntrinsicWidth();
        int w = MeasureSpec.getSize(widthMeasureSpec);
        int h = (arcGrey.getIntrinsicHeight() * (w - sunH)) / arcGrey.getIntrinsicWidth();
        h += sunH;
        setMeasuredDimension(w, h);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Each clip sits between save and restore so it affects only its own drawable; the sun is
        // drawn last so it stays on top.
        canvas.save();
        canvas.clipRect(arcGreyClipRect);
        arcGrey.draw(canvas);
        canvas.restore();
        canvas.save();
        canvas.clipRect(arcColoredClipRect);
        arcColored.draw(canvas);
        canvas.restore();
        sun.draw(canvas);
    }
}
