package au.com.quadanex.android.weather.frameworks.uisketcher.elementary.sketchspecific;

import au.com.quadanex.android.weather.frameworks.uisketcher.UISketchingContext;

/**
 * An immutable length in density-independent pixels. Arithmetic returns a new metric; pixels are
 * worked out only against a sketching context, from the density of its display.
 */
public class DiscreteMetric {

  public static final DiscreteMetric ZERO = inDP(0.f);

  private final float _metricInDP;

  private DiscreteMetric(float metricInDP) {
    _metricInDP = metricInDP;
  }

  /**
   * Takes ints as well, which widen to float.
   */
  public static DiscreteMetric inDP(float metricInDP) {
    return new DiscreteMetric(metricInDP);
  }

  public DiscreteMetric addingTo(DiscreteMetric metricToAdd) {
    return inDP(_metricInDP + metricToAdd._metricInDP);
  }

  /**
   * Can give a negative metric. For example, 25 dp subtracting 37 dp is -12 dp.
   */
  public DiscreteMetric subtracting(DiscreteMetric metricToSubtract) {
    return inDP(_metricInDP - metricToSubtract._metricInDP);
  }

  public DiscreteMetric multiplyingByRatio(float ratio) {
    return inDP(_metricInDP * ratio);
  }

  public boolean isNegative() {
    return _metricInDP < 0.f;
  }

  /**
   * Not rounded: callers round or truncate as they need. For example, 41 dp at density 2.625 is
   * 107.625 pixels.
   */
  public float getMetricInPixelsWithSketchingContext(UISketchingContext sketchingContext) {
    return _metricInDP * sketchingContext.getAndroidContext().getResources().getDisplayMetrics().density;
  }
}
