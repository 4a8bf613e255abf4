package au.com.quadanex.android.weather.frameworks.uisketcher.elementary.sketchspecific;

import android.util.TypedValue;
import android.widget.TextView;

import androidx.core.content.res.ResourcesCompat;

import au.com.quadanex.android.weather.frameworks.uisketcher.UISketchingContext;

/*
    A Font pairs a font resource with a text size. The typeface is loaded only when a sketch is drawn, against the
    Context of that draw.
 */

public class Font {

  private final int _androidFontResourceID;
  private final DiscreteMetric _size;

  private Font(int androidFontResourceID, DiscreteMetric size) {
    _androidFontResourceID = androidFontResourceID;
    _size = size;
  }

  public static Font fontWithAndroidFontResourceIDAndSize(int androidFontResourceID, DiscreteMetric size) {
    return new Font(androidFontResourceID, size);
  }

  /**
   * Sets the typeface and the text size. The size is given in pixels, so it follows the display
   * density but not the user's font scale.
   */
  public void applyFontToAndroidTextViewWithSketchingContext(TextView textView, UISketchingContext sketchingContext) {
    textView.setTypeface(ResourcesCompat.getFont(sketchingContext.getAndroidContext(), _androidFontResourceID));
    textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, _size.getMetricInPixelsWithSketchingContext(sketchingContext));
  }
}
