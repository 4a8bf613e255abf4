/*
 * Describes how a sketch's view is sized on each axis: by its inherent size, by an explicit
 * DiscreteMetric, or by filling its parent. There is one factory for each of the nine pairings of
 * these three choices across width and height, and none of them sets both an explicit size and
 * parent-filling on the same axis. applyResizeRuleToAndroidLayoutParamsWithSketchingContext writes
 * the choice onto a view's LayoutParams. The two _given methods report whether a sketch still has
 * a size of its own once the rule applies. A rule is never modified after construction.
 */
package au.com.quadanex.android.weather.frameworks.uisketcher.elementary.sketchspecific;

import android.view.ViewGroup;

import au.com.quadanex.android.weather.frameworks.uisketcher.UISketch;
import au.com.quadanex.android.weather.frameworks.uisketcher.UISketchingContext;
import au.com.quadanex.android.weather.frameworks.uisketcher.elementary.Maybe;

/*
  ResizeRules describe the amount of space a sketch will occupy in the two dimensions relative to its inherent size
  and the size of its parent when it's rendered to a view.
*/

public class ResizeRule {

  /**
   * Constructor arguments run width, height, expand width, expand height, so here neither size is
   * set and neither axis fills the parent.
   */
  public static ResizeRule useInherentSize() {
    return new ResizeRule(
      Maybe.asNothing(),
      Maybe.asNothing(),
      false, false);
  }

  public static ResizeRule expandHeightIntoParentAndUseInherentWidth() {
    return new ResizeRule(
      Maybe.asNothing(),
      Maybe.asNothing(),
      false, true);
  }

  public static ResizeRule expandWidthIntoParentAndUseInherentHeight() {
    return new ResizeRule(
      Maybe.asNothing(),
      Maybe.asNothing(),
      true, false);
  }

  public static ResizeRule expandWidthAndHeightIntoParent() {
    return new ResizeRule(
      Maybe.asNothing(),
      Maybe.asNothing(),
      true, true);
  }

  public static ResizeRule expandHeightIntoParentAndChangeWidthTo(DiscreteMetric newWidth) {
    return new ResizeRule(
      Maybe.asObject(newWidth),
      Maybe.asNothing(),
      false, true);
  }

  public static ResizeRule expandWidthIntoParentAndChangeHeightTo(DiscreteMetric newHeight) {
    return new ResizeRule(
      Maybe.asNothing(),
      Maybe.asObject(newHeight),
      true, false);
  }

  public static ResizeRule useInherentHeightAndChangeWidthTo(DiscreteMetric newWidth) {
    return new ResizeRule(
      Maybe.asObject(newWidth),
      Maybe.asNothing(),
      false, false);
  }

  public static ResizeRule useInherentWidthAndChangeHeightTo(DiscreteMetric newHeight) {
    return new ResizeRule(
      Maybe.asNothing(),
      Maybe.asObject(newHeight),
      false, false);
  }

  public static ResizeRule changeWidthAndHeightTo(DiscreteMetric newWidth, DiscreteMetric newHeight) {
    return new ResizeRule(
      Maybe.asObject(newWidth),
      Maybe.asObject(newHeight),
      false, false);
  }

  /**
   * Nothing means the axis keeps the sketch's inherent size, unless the matching expand flag is
   * set.
   */
  private final Maybe<DiscreteMetric> _maybeChangedHeight;
  private final Maybe<DiscreteMetric> _maybeChangedWidth;
  private final Boolean _expandHeightIntoParent;
  private final Boolean _expandWidthIntoParent;
  /**
   * Parameters take width before height, the reverse of the field declarations; every factory
   * passes them in this order.
   */
  private ResizeRule(
    Maybe<DiscreteMetric> maybeChangedWidth,
    Maybe<DiscreteMetric> maybeChangedHeight,
    Boolean expandWidthIntoParent,
    Boolean expandHeightIntoParent)
  {
    _maybeChangedHeight = maybeChangedHeight;
    _maybeChangedWidth = maybeChangedWidth;
    _expandHeightIntoParent = expandHeightIntoParent;
    _expandWidthIntoParent = expandWidthIntoParent;
  }

  /**
   * An axis with no explicit size and no expand flag keeps whatever value the caller already put
   * in params.
   */
  public void applyResizeRuleToAndroidLayoutParamsWithSketchingContext(ViewGroup.LayoutParams params, UISketchingContext sketchingContext) {
    if(_maybeChangedWidth.isNotNothing()) {
      // The pixel value is truncated to an int.
      params.width = (int)_maybeChangedWidth.object().getMetricInPixelsWithSketchingContext(sketchingContext);
    }
    if(_maybeChangedHeight.isNotNothing()) {
      params.height = (int)_maybeChangedHeight.object().getMetricInPixelsWithSketchingContext(sketchingContext);
    }
    // The expand flags are written after the explicit sizes, so if both were set on one axis,
    // MATCH_PARENT would win.
    if(_expandWidthIntoParent) {
      params.width = ViewGroup.LayoutParams.MATCH_PARENT;
    }
    if(_expandHeightIntoParent) {
      params.height = ViewGroup.LayoutParams.MATCH_PARENT;
    }
  }

  private boolean _resizesToAnExplicitHeight() {
    return _maybeChangedHeight.isNotNothing();
  }

  private boolean _resizesToAnExplicitWidth() {
    return _maybeChangedWidth.isNotNothing();
  }

  /**
   * Filling the parent always gives false; otherwise an explicit height gives true, even for a
   * sketch with no inherent height, and without one the answer comes from the sketch itself.
   */
  public boolean _givenSketchHasInherentHeightAfterResizeRuleHasBeenApplied(UISketch sketch) {
    return !_expandHeightIntoParent && (_resizesToAnExplicitHeight() || sketch._hasInherentHeight());
  }

  /**
   * Same rule as the height check, applied to the width flag and the explicit width.
   */
  public boolean _givenSketchHasInherentWidthAfterResizeRuleHasBeenApplied(UISketch sketch) {
    return !_expandWidthIntoParent && (_resizesToAnExplicitWidth() || sketch._hasInherentWidth());
  }
}
