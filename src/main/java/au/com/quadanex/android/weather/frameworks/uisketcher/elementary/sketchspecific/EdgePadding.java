/*
 * Holds four DiscreteMetric distances fixed when one of the two factories builds the object, and
 * exposes them through plain getters. The only conversion to pixels is in the margin method, which
 * resolves each side against the sketching context's display density and rounds each side on its
 * own.
 */
package au.com.quadanex.android.weather.frameworks.uisketcher.elementary.sketchspecific;

import android.view.ViewGroup;

import au.com.quadanex.android.weather.frameworks.uisketcher.UISketchingContext;

/**
 * Immutable distances from the left, top, right and bottom edges.
 */
public class EdgePadding {

  /**
   * Every side is DiscreteMetric.ZERO, so any margin written from this padding is 0 px.
   */
  public static final EdgePadding NO_PADDING = edgePaddingWithDistanceFromEdges(DiscreteMetric.ZERO);

  private final DiscreteMetric _left;
  private final DiscreteMetric _top;
  private final DiscreteMetric _right;
  private final DiscreteMetric _bottom;

  private EdgePadding(DiscreteMetric left, DiscreteMetric top, DiscreteMetric right, DiscreteMetric bottom) {
    _left = left;
    _top = top;
    _right = right;
    _bottom = bottom;
  }

  /**
   * The argument order is left, top, right, bottom, the same order setMargins takes below.
   */
  public static EdgePadding edgePaddingWithDistanceFromLeftTopRightBottom(DiscreteMetric left, DiscreteMetric top, DiscreteMetric right, DiscreteMetric bottom) {
    return new EdgePadding(left, top, right, bottom);
  }

  public static EdgePadding edgePaddingWithDistanceFromEdges(DiscreteMetric distanceFromEveryEdge) {
    return new EdgePadding(distanceFromEveryEdge, distanceFromEveryEdge, distanceFromEveryEdge, distanceFromEveryEdge);
  }

  public DiscreteMetric left() {
    return _left;
  }

  public DiscreteMetric top() {
    return _top;
  }

  public DiscreteMetric right() {
    return _right;
  }

  public DiscreteMetric bottom() {
    return _bottom;
  }

  /**
   * Writes the four distances, rounded to whole pixels, as the margins of the given params. The
   * rest of the params is left as it was.
   */
  public void applyEdgePaddingAsMarginOfAndroidLayoutParamsWithSketchingContext(ViewGroup.MarginLayoutParams params, UISketchingContext sketchingContext) {
    // Each side is rounded on its own with Math.round; for example, 5 dp at density 2.625 is
    // 13.125 px and becomes 13, while a negative metric gives a negative margin.
    params.setMargins(
      Math.round(_left.getMetricInPixelsWithSketchingContext(sketchingContext)),
      Math.round(_top.getMetricInPixelsWithSketchingContext(sketchingContext)),
      Math.round(_right.getMetricInPixelsWithSketchingContext(sketchingContext)),
      Math.round(_bottom.getMetricInPixelsWithSketchingContext(sketchingContext)));
  }
}
