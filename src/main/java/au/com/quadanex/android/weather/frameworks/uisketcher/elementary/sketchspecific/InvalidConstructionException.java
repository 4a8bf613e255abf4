/*
 * Unchecked exception that RelativePosition factories throw on inverted or negative sizes.
 */
package au.com.quadanex.android.weather.frameworks.uisketcher.elementary.sketchspecific;

public class InvalidConstructionException extends RuntimeException {

  public InvalidConstructionException(java.lang.String s) {
    super(s);
  }
}
