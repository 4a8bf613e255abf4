// Stand-in for MPAndroidChart 2.x (com.github.mikephil.charting), not the real library.
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import com.github.mikephil.charting.animation.ChartAnimator;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.components.YAxis.AxisDependency;
import com.github.mikephil.charting.data.BarData;
import com.github.mikephil.charting.data.ChartData;
import com.github.mikephil.charting.data.CombinedData;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.renderer.DataRenderer;
import com.github.mikephil.charting.renderer.XAxisRenderer;
import com.github.mikephil.charting.renderer.YAxisRenderer;
import com.github.mikephil.charting.utils.Transformer;
import com.github.mikephil.charting.utils.Utils;
import com.github.mikephil.charting.utils.ViewPortHandler;

/**
 * A chart with an x axis and a left and right y axis. It keeps its data and settings and draws
 * in onDraw through its axis and data renderers, which subclasses and callers may replace. The
 * stand-in has no touch gestures and no animation.
 */
public abstract class BarLineChartBase<T extends ChartData<?>> extends View {

    protected T mData;
    protected ChartAnimator mAnimator = new ChartAnimator();
    protected ViewPortHandler mViewPortHandler = new ViewPortHandler();
    protected DataRenderer mRenderer;

    private final Legend mLegend = new Legend();
    private final XAxis mXAxis = new XAxis();
    private final YAxis mAxisLeft = new YAxis(AxisDependency.LEFT);
    private final YAxis mAxisRight = new YAxis(AxisDependency.RIGHT);
    private final Transformer mLeftAxisTransformer = new Transformer(mViewPortHandler);
    private final Transformer mRightAxisTransformer = new Transformer(mViewPortHandler);
    private XAxisRenderer mXAxisRenderer = new XAxisRenderer(mViewPortHandler, mXAxis, mLeftAxisTransformer);
    private YAxisRenderer mAxisRendererLeft = new YAxisRenderer(mViewPortHandler, mAxisLeft, mLeftAxisTransformer);
    private YAxisRenderer mAxisRendererRight = new YAxisRenderer(mViewPortHandler, mAxisRight, mRightAxisTransformer);
    private final Paint mTextPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    private String mNoDataText = "No chart data available.";
    private String mDescription = "";
    private float mExtraTopOffset;
    private float mExtraRightOffset;
    private float mExtraBottomOffset;
    /** The widest x range shown at once, and the x value at the left edge it was moved to. */
    private float mVisibleXRangeMaximum = Float.MAX_VALUE;
    private float mViewStartX = Float.NEGATIVE_INFINITY;

    public BarLineChartBase(Context context) {
        this(context, null);
    }

    public BarLineChartBase(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BarLineChartBase(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        mTextPaint.setTextSize(Utils.convertDpToPixel(12f));
    }

    public void setData(T data) {
        mData = data;
        prepare();
        if (mRenderer != null) {
            mRenderer.initBuffers();
        }
        invalidate();
    }

    public T getData() {
        return mData;
    }

    /** Removes the data; the chart then shows its no-data text. */
    public void clear() {
        mData = null;
        invalidate();
    }

    public boolean isEmpty() {
        return mData == null || mData.getEntryCount() <= 0;
    }

    public void setNoDataText(String text) {
        mNoDataText = text;
    }

    /** The text drawn at the bottom right; null or empty draws none. */
    public void setDescription(String description) {
        mDescription = description;
    }

    /** The stand-in has no touch gestures, so there is nothing to switch. */
    public void setTouchEnabled(boolean enabled) {
    }

    public Legend getLegend() {
        return mLegend;
    }

    public XAxis getXAxis() {
        return mXAxis;
    }

    public YAxis getAxisLeft() {
        return mAxisLeft;
    }

    public YAxis getAxisRight() {
        return mAxisRight;
    }

    public ViewPortHandler getViewPortHandler() {
        return mViewPortHandler;
    }

    public ChartAnimator getAnimator() {
        return mAnimator;
    }

    public Transformer getTransformer(AxisDependency dependency) {
        return dependency == AxisDependency.LEFT ? mLeftAxisTransformer : mRightAxisTransformer;
    }

    public void setRenderer(DataRenderer renderer) {
        mRenderer = renderer;
    }

    public XAxisRenderer getRendererXAxis() {
        return mXAxisRenderer;
    }

    public void setXAxisRenderer(XAxisRenderer renderer) {
        mXAxisRenderer = renderer;
    }

    public YAxisRenderer getRendererLeftYAxis() {
        return mAxisRendererLeft;
    }

    public void setRendererLeftYAxis(YAxisRenderer renderer) {
        mAxisRendererLeft = renderer;
    }

    /** Extra room above the content, in dp. */
    public void setExtraTopOffset(float offset) {
        mExtraTopOffset = Utils.convertDpToPixel(offset);
    }

    /** Extra room right of the content, in dp. */
    public void setExtraRightOffset(float offset) {
        mExtraRightOffset = Utils.convertDpToPixel(offset);
    }

    /** Extra room below the content, in dp. */
    public void setExtraBottomOffset(float offset) {
        mExtraBottomOffset = Utils.convertDpToPixel(offset);
    }

    /** Shows at most this x range at once; the rest is out of view. */
    public void setVisibleXRangeMaximum(float range) {
        mVisibleXRangeMaximum = range;
        prepare();
        invalidate();
    }

    /** Moves the visible x window so it starts at the given x value, as far as the data allows. */
    public void moveViewToX(float xValue) {
        mViewStartX = xValue;
        prepare();
        invalidate();
    }

    /** Shows the whole x range again. */
    public void fitScreen() {
        mVisibleXRangeMaximum = Float.MAX_VALUE;
        mViewStartX = Float.NEGATIVE_INFINITY;
        prepare();
        invalidate();
    }

    /** The x index nearest to a touch point, or null without data. */
    public Highlight getHighlightByTouchPoint(float x, float y) {
        if (mData == null || mData.getXValCount() == 0) {
            return null;
        }
        final float[] pt = {x, y};
        mLeftAxisTransformer.pixelsToValue(pt);
        final int index = Math.round(pt[0]);
        return new Highlight(Math.max(0, Math.min(index, mData.getXValCount() - 1)));
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        prepare();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (isEmpty()) {
            if (mNoDataText != null && !mNoDataText.isEmpty()) {
                mTextPaint.setColor(Color.rgb(247, 189, 51));
                mTextPaint.setTextAlign(Paint.Align.CENTER);
                canvas.drawText(mNoDataText, getWidth() / 2f, getHeight() / 2f, mTextPaint);
            }
            return;
        }
        prepare();

        mXAxisRenderer.renderGridLines(canvas);
        mAxisRendererLeft.renderGridLines(canvas);
        mAxisRendererRight.renderGridLines(canvas);

        canvas.save();
        canvas.clipRect(mViewPortHandler.getContentRect());
        if (mRenderer != null) {
            mRenderer.drawData(canvas);
        }
        canvas.restore();

        mXAxisRenderer.renderAxisLine(canvas);
        mAxisRendererLeft.renderAxisLine(canvas);
        mAxisRendererRight.renderAxisLine(canvas);

        if (mRenderer != null) {
            mRenderer.drawValues(canvas);
        }

        mXAxisRenderer.renderAxisLabels(canvas);
        mAxisRendererLeft.renderAxisLabels(canvas);
        mAxisRendererRight.renderAxisLabels(canvas);

        if (mDescription != null && !mDescription.isEmpty()) {
            mTextPaint.setColor(Color.BLACK);
            mTextPaint.setTextAlign(Paint.Align.RIGHT);
            canvas.drawText(mDescription, getWidth() - Utils.convertDpToPixel(10f),
                    getHeight() - Utils.convertDpToPixel(10f), mTextPaint);
        }
    }

    /**
     * Works out the axes from the data, the content area from the view size, labels and offsets,
     * and the visible window of the transformers.
     */
    private void prepare() {
        if (isEmpty()) {
            return;
        }
        mXAxis.setValues(mData.getXVals());

        // Bars take a whole slot around their x index; lines run from the first index to the last.
        final boolean bars = mData instanceof BarData
                || (mData instanceof CombinedData && ((CombinedData) mData).getBarData() != null);
        final float xMin = bars ? -0.5f : 0f;
        final float xTotal = Math.max(mData.getXValCount() - (bars ? 0 : 1), 1);
        final float xRange = Math.min(xTotal, mVisibleXRangeMaximum);
        final float xStart = Math.max(xMin, Math.min(mViewStartX, xMin + xTotal - xRange));

        calculateAxis(mAxisLeft, AxisDependency.LEFT, AxisDependency.RIGHT);
        calculateAxis(mAxisRight, AxisDependency.RIGHT, AxisDependency.LEFT);

        final float minOffset = Utils.convertDpToPixel(5f);
        float left = minOffset;
        float right = minOffset + mExtraRightOffset;
        float top = minOffset + mExtraTopOffset;
        float bottom = minOffset + mExtraBottomOffset;
        if (mAxisLeft.isEnabled()) {
            left += labelWidth(mAxisLeft) + Utils.convertDpToPixel(10f);
        }
        if (mAxisRight.isEnabled()) {
            right += labelWidth(mAxisRight) + Utils.convertDpToPixel(10f);
        }
        if (mXAxis.isEnabled()) {
            mTextPaint.setTextSize(mXAxis.getTextSize());
            mTextPaint.setTypeface(mXAxis.getTypeface());
            final Paint.FontMetrics metrics = mTextPaint.getFontMetrics();
            final float height = metrics.descent - metrics.ascent + Utils.convertDpToPixel(4f);
            if (mXAxis.getPosition() == XAxis.XAxisPosition.BOTTOM) {
                bottom += height;
            } else {
                top += height;
            }
        }
        mViewPortHandler.restrainViewPort(getWidth(), getHeight(), left, top, right, bottom);

        mLeftAxisTransformer.prepare(xStart, xRange, mAxisLeft.mAxisMinimum,
                mAxisLeft.mAxisMaximum - mAxisLeft.mAxisMinimum);
        mRightAxisTransformer.prepare(xStart, xRange, mAxisRight.mAxisMinimum,
                mAxisRight.mAxisMaximum - mAxisRight.mAxisMinimum);
    }

    /** Sets an axis from the range of its data sets, or of the other axis' sets if it has none. */
    private void calculateAxis(YAxis axis, AxisDependency own, AxisDependency other) {
        final boolean hasOwn = !Float.isNaN(mData.getYMin(own));
        final AxisDependency from = hasOwn ? own : other;
        axis.calculate(mData.getYMin(from), mData.getYMax(from));
    }

    private float labelWidth(YAxis axis) {
        mTextPaint.setTextSize(axis.getTextSize());
        mTextPaint.setTypeface(axis.getTypeface());
        float width = 0f;
        for (int i = 0; i < axis.mEntryCount; i++) {
            width = Math.max(width, mTextPaint.measureText(axis.getFormattedLabel(i)));
        }
        return width;
    }
}
