/*
 * Describes where a child sketch sits inside its parent as a deferred calculation. Each instance
 * holds an AbsolutePositionForParentSize that turns a sketching context and the parent's pixel
 * width and height into an AbsolutePosition. The static factories build base positions, either
 * from ratios of the parent size or as a fixed size centred in the parent. The decorators
 * byCompressingToSize and byPadding wrap an existing instance: at calculation time they first
 * compute the wrapped position and then adjust it, so they can be chained. Nothing is computed
 * until calculateAbsolutePositionWithSketchingContextAndParentWidthAndHeight is called, and
 * instances are never changed after construction.
 */
package au.com.quadanex.android.weather.frameworks.uisketcher.elementary.sketchspecific;

import au.com.quadanex.android.weather.frameworks.uisketcher.UISketchingContext;

public class RelativePosition {

  /*
    Computes a sketch's absolute position from the sketching context and the size of its parent.
  */
  public interface AbsolutePositionForParentSize {
    AbsolutePosition createAbsolutePositionWithSketchingContextAndParentWidthAndHeight(UISketchingContext sketchingContext, int parentWidth, int parentHeight);
  }

  public static RelativePosition positionWithAbsolutePositionForParentSize(AbsolutePositionForParentSize absolutePositionCreator) {
    return new RelativePosition(absolutePositionCreator);
  }

  public static RelativePosition positionExpandingToFitParent() {
    // Ratios 0,0,1,1 give left 0, top 0, width parentWidth and height parentHeight.
    return positionWithLeftTopRightBottomBoundariesAsRatioOfParentSize(0.f, 0.f, 1.f, 1.f);
  }

  public static RelativePosition positionWithLeftTopRightBottomBoundariesAsRatioOfParentSize(final float left, final float top, final float right, final float bottom) {
    // Only the edge order is checked; equal edges give a zero size, and ratios below 0 or above 1
    // are accepted and place edges outside the parent.
    if(bottom < top || right < left) {
      throw new InvalidConstructionException("AggregatedSketch.RelativePosition constructed with invalid size");
    }

    return positionWithAbsolutePositionForParentSize(new AbsolutePositionForParentSize() {
      @Override
      public AbsolutePosition createAbsolutePositionWithSketchingContextAndParentWidthAndHeight(UISketchingContext sketchingContext, int parentWidth, int parentHeight) {
        // Each edge is truncated separately and the size is taken from the difference, so
        // neighbours sharing a ratio meet at the same pixel. Example: left 0.25 and right 0.75 in
        // a parent 101 wide give 25 and 75, so the width is 50.
        int leftPixel = (int)(left * parentWidth);
        int topPixel = (int)(top * parentHeight);
        int rightPixel = (int)(right * parentWidth);
        int bottomPixel = (int)(bottom * parentHeight);

        return AbsolutePosition.withAbsoluteLeftMarginTopMarginWidthHeight(leftPixel, topPixel, rightPixel - leftPixel, bottomPixel - topPixel);
      }
    });
  }

  public static RelativePosition centeredPositionWithWidthAndHeight(final DiscreteMetric givenWidth, final DiscreteMetric givenHeight) {
    // Zero sizes are allowed; only negative ones are rejected here, before any pixels are known.
    if(givenWidth.isNegative() || givenHeight.isNegative()) {
      throw new InvalidConstructionException("AggregatedSketch.RelativePosition was constructed with invalid size");
    }

    return positionWithAbsolutePositionForParentSize(new AbsolutePositionForParentSize() {
      @Override
      public AbsolutePosition createAbsolutePositionWithSketchingContextAndParentWidthAndHeight(UISketchingContext sketchingContext, int parentWidth, int parentHeight) {
        // Pixel values are truncated by the int cast, not rounded.
        int width = (int) givenWidth.getMetricInPixelsWithSketchingContext(sketchingContext);
        int height = (int) givenHeight.getMetricInPixelsWithSketchingContext(sketchingContext);
        // Parent 100 and width 30 give margin 35. Parent 101 gives (71)/2 = 35, so the spare pixel
        // goes to the right. A child wider than its parent gets a negative margin and overflows
        // both sides equally.
        int leftMargin = (parentWidth - width) / 2;
        int topMargin = (parentHeight - height) / 2;

        return AbsolutePosition.withAbsoluteLeftMarginTopMarginWidthHeight(leftMargin, topMargin, width, height);
      }
    });
  }

  /**
   * Every public calculation goes through this creator, including those of decorators that wrap
   * other positions.
   */
  private final AbsolutePositionForParentSize _absolutePositionCreator;
  private RelativePosition(AbsolutePositionForParentSize absolutePositionCreator) {
    _absolutePositionCreator = absolutePositionCreator;
  }

  // Decorators

  public enum Direction {
    /**
     * LEFT, RIGHT and HORIZONTAL_CENTER make byCompressingToSize shrink the width; UP, DOWN and
     * VERTICAL_CENTER make it shrink the height. The name says which edge, or the centre, the
     * shrunk span keeps.
     */
    LEFT,
    RIGHT,
    UP,
    DOWN,
    HORIZONTAL_CENTER,
    VERTICAL_CENTER
  }

  /**
   * Returns a new position that limits one axis of this one to at most size pixels; it never grows
   * the span, and the other axis is left as computed.
   */
  public RelativePosition byCompressingToSize(final Direction direction, final DiscreteMetric size) {
    final RelativePosition original = this;
    return positionWithAbsolutePositionForParentSize(new AbsolutePositionForParentSize() {
      @Override
      public AbsolutePosition createAbsolutePositionWithSketchingContextAndParentWidthAndHeight(UISketchingContext sketchingContext, int parentWidth, int parentHeight) {
        // The metric is rounded to the nearest pixel here, unlike the truncation in the centred
        // factory.
        int expectedDimension = Math.round(size.getMetricInPixelsWithSketchingContext(sketchingContext));
        // The wrapped position is computed first with the same parent size, so chained decorators
        // apply from the innermost outwards.
        AbsolutePosition previousPosition = original.calculateAbsolutePositionWithSketchingContextAndParentWidthAndHeight(sketchingContext, parentWidth, parentHeight);

        int width = previousPosition.absoluteWidth;
        int height = previousPosition.absoluteHeight;
        int leftMargin = previousPosition.absoluteLeftMargin;
        int topMargin = previousPosition.absoluteTopMargin;

        if(direction == Direction.LEFT || direction == Direction.RIGHT || direction == Direction.HORIZONTAL_CENTER) {
          // Math.min keeps a span already smaller than the requested size unchanged.
          width = Math.min(previousPosition.absoluteWidth, expectedDimension);
          if (direction == Direction.RIGHT) {
            // Previous left 10 and width 200 compressed to 50 give left 160, keeping the right
            // edge at 210.
            leftMargin += (previousPosition.absoluteWidth - width);
          }
          if (direction == Direction.HORIZONTAL_CENTER) {
            // Same example centred: left 10 + 150/2 = 85. With width 201 the odd spare pixel falls
            // on the right.
            leftMargin += (previousPosition.absoluteWidth - width) / 2;
          }
        }

        if(direction == Direction.UP || direction == Direction.DOWN || direction == Direction.VERTICAL_CENTER) {
          height = Math.min(previousPosition.absoluteHeight, expectedDimension);
          if (direction == Direction.DOWN) {
            topMargin += (previousPosition.absoluteHeight - height);
          }
          if (direction == Direction.VERTICAL_CENTER) {
            topMargin += (previousPosition.absoluteHeight - height) / 2;
          }
        }

        return AbsolutePosition.withAbsoluteLeftMarginTopMarginWidthHeight(leftMargin, topMargin, width, height);
      }
    });
  }

  /**
   * Returns a new position that insets this one by the padding's four metrics, each rounded to
   * pixels, without letting opposite edges cross.
   */
  public RelativePosition byPadding(final EdgePadding padding) {
    final RelativePosition original = this;
    return positionWithAbsolutePositionForParentSize(new AbsolutePositionForParentSize() {
      @Override
      public AbsolutePosition createAbsolutePositionWithSketchingContextAndParentWidthAndHeight(UISketchingContext sketchingContext, int parentWidth, int parentHeight) {
        AbsolutePosition previousPosition = original.calculateAbsolutePositionWithSketchingContextAndParentWidthAndHeight(sketchingContext, parentWidth, parentHeight);

        int leftMarginPixel = previousPosition.absoluteLeftMargin;
        int topMarginPixel = previousPosition.absoluteTopMargin;
        // Width and height are converted to right and bottom edge coordinates so that each side
        // can be padded independently.
        int rightMarginPixel = previousPosition.absoluteLeftMargin + previousPosition.absoluteWidth;
        int bottomMarginPixel = previousPosition.absoluteTopMargin + previousPosition.absoluteHeight;

        int leftMarginPaddingPixel = Math.round(padding.left().getMetricInPixelsWithSketchingContext(sketchingContext));
        int rightMarginPaddingPixel = Math.round(padding.right().getMetricInPixelsWithSketchingContext(sketchingContext));
        int topMarginPaddingPixel = Math.round(padding.top().getMetricInPixelsWithSketchingContext(sketchingContext));
        int bottomMarginPaddingPixel = Math.round(padding.bottom().getMetricInPixelsWithSketchingContext(sketchingContext));

        // Ensure that left constraint appears before right and vice versa
        leftMarginPixel = Math.min(rightMarginPixel, leftMarginPixel + leftMarginPaddingPixel);
        // Example: left 0, width 20, padding 15 on both sides: left becomes min(20, 15) = 15 and
        // right becomes max(15, 5) = 15. Padding wider than the span collapses it to zero width
        // instead of going negative.
        rightMarginPixel = Math.max(leftMarginPixel, rightMarginPixel - rightMarginPaddingPixel);

        // Ensure that top constraint appears before bottom and vice versa
        topMarginPixel = Math.min(bottomMarginPixel, topMarginPixel + topMarginPaddingPixel);
        bottomMarginPixel = Math.max(topMarginPixel, bottomMarginPixel - bottomMarginPaddingPixel);

        int width = rightMarginPixel - leftMarginPixel;
        int height = bottomMarginPixel - topMarginPixel;

        return AbsolutePosition.withAbsoluteLeftMarginTopMarginWidthHeight(leftMarginPixel, topMarginPixel, width, height);
      }
    });
  }

  // Using

  public AbsolutePosition calculateAbsolutePositionWithSketchingContextAndParentWidthAndHeight(UISketchingContext sketchingContext, int parentWidth, int parentHeight) {
    // For a decorated position this call runs the wrapped calculations first, then each decorator
    // in the order it was added.
    return _absolutePositionCreator.createAbsolutePositionWithSketchingContextAndParentWidthAndHeight(sketchingContext, parentWidth, parentHeight);
  }
}
