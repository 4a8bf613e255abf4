/*
 * Combined chart whose bar renderer paints bars with a vertical gradient sized to the view. Each
 * setData call installs a new ChartRenderer; that renderer rebuilds the gradient on every layout
 * change, so the gradient follows the chart's current height.
 */
package au.com.quadanex.android.weather.view.chart;

import android.content.Context;
import android.graphics.LinearGradient;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.view.View;

import com.github.mikephil.charting.animation.ChartAnimator;
import com.github.mikephil.charting.charts.CombinedChart;
import com.github.mikephil.charting.data.CombinedData;
import com.github.mikephil.charting.renderer.BarChartRenderer;
import com.github.mikephil.charting.renderer.CombinedChartRenderer;
import com.github.mikephil.charting.renderer.DataRenderer;
import com.github.mikephil.charting.utils.ViewPortHandler;

/**
 * Custom Chart for displaying Historical Climate Statistics. Applies a two-color gradient effect to
 * displayed bars.
 */
public final class HistoricalClimateChart extends CombinedChart {

	public HistoricalClimateChart(Context context) {
		super(context);
	}

	public HistoricalClimateChart(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public HistoricalClimateChart(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	@Override
	public void setData(CombinedData data) {
		super.setData(data);
		// Swapped in after super.setData; initBuffers follows so the new renderer has buffers
		// before the next draw.
		mRenderer = new ChartRenderer(this, mAnimator, mViewPortHandler);
		mRenderer.initBuffers();
	}

	private static final class ChartRenderer extends CombinedChartRenderer
			implements View.OnLayoutChangeListener {

		public ChartRenderer(CombinedChart chart, ChartAnimator animator, ViewPortHandler viewPortHandler) {
			super(chart, animator, viewPortHandler);
			// The zero arguments in the first call do not matter, since onLayoutChange reads only
			// v.getHeight().
			chart.addOnLayoutChangeListener(this);
			// Set the gradient
			onLayoutChange(chart, 0, 0, 0, 0, 0, 0, 0, 0);
		}

		@Override
		public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft,
										 int oldTop, int oldRight, int oldBottom) {
			final int gradientTopColor = 0xff73b6bc;
			final int gradientBottomColor = 0xff585858;
			final int[] gradientColors = {gradientTopColor, gradientBottomColor};
			// The top colour holds over the upper 85 percent of the height and blends into the
			// bottom colour over the rest; for a 400-pixel view the blend runs from y 340 to 400.
			final float[] gradientPositions = {0.85f, 1f};
			final LinearGradient gradient = new LinearGradient(0, 0, 0, v.getHeight(),
					gradientColors, gradientPositions, Shader.TileMode.CLAMP);

			// Only the first BarChartRenderer found gets the shader.
			for (DataRenderer renderer : mRenderers) {
				if (renderer instanceof BarChartRenderer) {
					renderer.getPaintRender().setShader(gradient);
					break;
				}
			}
		}
	}
}
