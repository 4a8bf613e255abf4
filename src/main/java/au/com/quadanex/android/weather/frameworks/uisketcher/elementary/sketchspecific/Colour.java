package au.com.quadanex.android.weather.frameworks.uisketcher.elementary.sketchspecific;

import android.content.Context;
import android.graphics.Color;

import androidx.core.content.ContextCompat;

import au.com.quadanex.android.weather.frameworks.uisketcher.UISketchingContext;

/*
    A Colour, like an Image, is resolved only when a sketch is drawn, so a colour resource is looked up against the
    Context of that draw.
 */

public class Colour {

  public static final Colour WHITE = colourWithAndroidColourInteger(Color.WHITE);
  public static final Colour BLACK = colourWithAndroidColourInteger(Color.BLACK);
  public static final Colour CLEAR = colourWithAndroidColourInteger(Color.TRANSPARENT);

  private interface AndroidContextToColourIntegerProvider {
    int provideColourIntegerWithAndroidContext(Context context);
  }

  private final AndroidContextToColourIntegerProvider _androidContextToColourIntegerProvider;

  private Colour(AndroidContextToColourIntegerProvider androidContextToColourIntegerProvider) {
    _androidContextToColourIntegerProvider = androidContextToColourIntegerProvider;
  }

  private static Colour colourWithAndroidColourInteger(final int androidColourInteger) {
    return new Colour(new AndroidContextToColourIntegerProvider() {
      @Override
      public int provideColourIntegerWithAndroidContext(Context context) {
        return androidColourInteger;
      }
    });
  }

  public static Colour colourWithAndroidColourResourceID(final int colourResourceID) {
    return new Colour(new AndroidContextToColourIntegerProvider() {
      @Override
      public int provideColourIntegerWithAndroidContext(Context context) {
        // Looked up on every call, so the Context's theme and configuration apply.
        return ContextCompat.getColor(context, colourResourceID);
      }
    });
  }

  public int getAndroidColourIntegerWithSketchingContext(UISketchingContext sketchingContext) {
    return _androidContextToColourIntegerProvider.provideColourIntegerWithAndroidContext(sketchingContext.getAndroidContext());
  }
}
