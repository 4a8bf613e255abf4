/*
 * Draws the default left-axis grid, then shades translucent bands above and below zero with the
 * colours from setFillColors; each band starts at the axis label next to zero.
 */
package au.com.quadanex.android.weather.view.chart;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;

import com.github.mikephil.charting.charts.BarChart;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.renderer.YAxisRenderer;

public final class ChartYAxisRenderer extends YAxisRenderer {

	private final RectF fillRect = new RectF();
	private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final float[] position = {0, 0};

	private int topFillColor;
	private int bottomFillColor;

	public ChartYAxisRenderer(BarChart chart) {
		super(chart.getViewPortHandler(), chart.getAxisLeft(),
				chart.getTransformer(YAxis.AxisDependency.LEFT));
	}

	public void setFillColors(int colorAbove, int colorBelow) {
		topFillColor = colorAbove;
		bottomFillColor = colorBelow;
	}

	@Override
	public void renderGridLines(Canvas canvas) {
		super.renderGridLines(canvas);

		// Find the index of the zero label, -1 if there is none
		int zeroIndex;
		// Needs an exact float match; with no label at 0 the index becomes -1 and no band is
		// drawn. With labels -10, 0, 10, 20 the index is 1, so the upper band runs from 10 to the
		// top and the lower band from -10 to the bottom.
		for (zeroIndex = 0; zeroIndex < mYAxis.mEntryCount; zeroIndex++) {
			if (Float.compare(mYAxis.mEntries[zeroIndex], 0) == 0) {
				break;
			}
		}
		if (zeroIndex >= mYAxis.mEntryCount) {
			zeroIndex = -1;
		}

		// Draw region overlays
		if (zeroIndex >= 0 && zeroIndex + 1 < mYAxis.mEntryCount) {
			drawRegionOverlay(canvas, topFillColor, zeroIndex + 1);
		}
		if (zeroIndex >= 1) {
			drawRegionOverlay(canvas, bottomFillColor, zeroIndex - 1);
		}
	}

	private void drawRegionOverlay(Canvas canvas, int color, int startIndex) {
		position[1] = mYAxis.mEntries[startIndex];
		mTrans.pointValuesToPixel(position);
		// Direction comes from comparing against topFillColor: up to the content top for it, down
		// to the content bottom otherwise.
		final float fillTop = color == topFillColor ?
				 mViewPortHandler.contentTop() : position[1];
		final float fillBottom = color == topFillColor ?
				 position[1] : mViewPortHandler.contentBottom();
		fillRect.set(mViewPortHandler.offsetLeft(), fillTop, mViewPortHandler.contentRight(), fillBottom);
		paint.setColor(color);
		// Alpha 51 of 255 replaces the colour's own alpha.
		paint.setAlpha(51);
		canvas.drawRect(fillRect, paint);
	}


}
