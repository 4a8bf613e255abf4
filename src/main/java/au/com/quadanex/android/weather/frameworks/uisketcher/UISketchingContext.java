/*
 * Supplies the Android context that sketches use when their views are drawn.
 */
package au.com.quadanex.android.weather.frameworks.uisketcher;

import android.content.Context;

public interface UISketchingContext {

	public Context getAndroidContext();
	
}
