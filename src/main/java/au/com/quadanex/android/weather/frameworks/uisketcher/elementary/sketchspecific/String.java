/*
 * Text that is resolved only once an Android Context is available. Each instance wraps an
 * AndroidStringProvider, built from a string resource ID, a literal or a custom provider.
 * stringByAppendingString combines two instances into a provider that resolves both.
 * getAndroidStringWithSketchingContext runs the provider with the Context from a
 * UISketchingContext. Because this class is itself named String, the platform type has to be
 * written as java.lang.String throughout.
 */
package au.com.quadanex.android.weather.frameworks.uisketcher.elementary.sketchspecific;

import android.content.Context;

import au.com.quadanex.android.weather.frameworks.uisketcher.UISketchingContext;

public class String {
  public static final String EMPTY_STRING = stringWithLiteralString("");

  public interface AndroidStringProvider {
    java.lang.String provideAndroidStringWithContext(Context context);
  }

  private final AndroidStringProvider _androidStringProvider;

  private String(AndroidStringProvider androidStringProvider) {
    _androidStringProvider = androidStringProvider;
  }

  public static String stringWithAndroidStringProvider(AndroidStringProvider providerToUse) {
    return new String(providerToUse);
  }

  public static String stringWithAndroidStringResourceID(final int stringResourceID) {
    return new String(new AndroidStringProvider() {
      @Override
      public java.lang.String provideAndroidStringWithContext(Context context) {
        // The resource is looked up on every call, so the text follows the given Context's current
        // resources, for example its locale.
        return context.getResources().getString(stringResourceID);
      }
    });
  }

  public static String stringWithLiteralString(final java.lang.String literalString) {
    return new String(new AndroidStringProvider() {
      @Override
      public java.lang.String provideAndroidStringWithContext(Context context) {
        return literalString;
      }
    });
  }

  public String stringByAppendingString(final String stringToAppend) {
    return stringWithAndroidStringProvider(
      new AndroidStringProvider() {
        @Override
        public java.lang.String provideAndroidStringWithContext(Context context) {
          // Both parts are resolved on each call with the same Context, this one first; appending
          // repeatedly nests providers, so every piece is resolved again each time the whole
          // string is requested.
          return _androidStringProvider.provideAndroidStringWithContext(context) + stringToAppend._androidStringProvider.provideAndroidStringWithContext(context);
        }
      }
    );
  }

  public java.lang.String getAndroidStringWithSketchingContext(UISketchingContext sketchingContext) {
    // No result is cached, so calling this again runs the whole provider chain once more.
    return _androidStringProvider.provideAndroidStringWithContext(sketchingContext.getAndroidContext());
  }
}
