/*
 * Lets a sketch describe a Drawable before any Android Context exists. Each static factory
 * captures its source (a resource ID, a Bitmap, an existing Drawable or a custom provider) inside
 * an AndroidContextToDrawableProvider. getAndroidDrawableWithSketchingContext later runs that
 * provider with the Context taken from a UISketchingContext. An Image never caches the result, so
 * every call runs the provider again.
 */
package au.com.quadanex.android.weather.frameworks.uisketcher.elementary.sketchspecific;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;

import androidx.core.content.ContextCompat;

import au.com.quadanex.android.weather.frameworks.uisketcher.UISketchingContext;

/*
    An Image defers creating its Drawable until an Android Context is available, which happens only when the
    sketch is rendered through a UISketchingContext.
 */

public class Image {

  /**
   * Turns a Context into a Drawable; every factory below reduces its source to one of these.
   */
  public interface AndroidContextToDrawableProvider {
    Drawable provideDrawableWithAndroidContext(Context context);
  }

  /**
   * Set once at construction; the sole state an Image holds.
   */
  private final AndroidContextToDrawableProvider _androidContextToDrawableProvider;

  private Image(AndroidContextToDrawableProvider androidContextToDrawableProvider) {
    _androidContextToDrawableProvider = androidContextToDrawableProvider;
  }

  public static Image imageWithAndroidContextToDrawableProvider(AndroidContextToDrawableProvider providerToUse) {
    return new Image(providerToUse);
  }

  public static Image imageWithAndroidDrawableResourceID(final int drawableResourceID) {
    return new Image(new AndroidContextToDrawableProvider() {
      @Override
      public Drawable provideDrawableWithAndroidContext(Context context) {
        // Resolved on every call against the given Context, so the Drawable follows that Context's
        // resources and theme.
        return ContextCompat.getDrawable(context, drawableResourceID);
      }
    });
  }

  public static Image imageWithBitmap(final Bitmap bitmap) {
    return new Image(new AndroidContextToDrawableProvider() {
      @Override
      public Drawable provideDrawableWithAndroidContext(Context context) {
        // Each call builds a new BitmapDrawable around the same Bitmap, using the Context's
        // resources for display density.
        return new BitmapDrawable(context.getResources(), bitmap);
      }
    });
  }

  public static Image imageWithDrawable(final Drawable drawble) {
    return imageWithAndroidContextToDrawableProvider(new AndroidContextToDrawableProvider() {
      @Override
      public Drawable provideDrawableWithAndroidContext(Context context) {
        // Every call returns this same Drawable instance, so rendering the Image in several places
        // shares one Drawable object.
        return drawble;
      }
    });
  }

  public Drawable getAndroidDrawableWithSketchingContext(UISketchingContext context) {
    return _androidContextToDrawableProvider.provideDrawableWithAndroidContext(context.getAndroidContext());
  }
}
