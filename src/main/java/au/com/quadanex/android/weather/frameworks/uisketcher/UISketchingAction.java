/*
 * Callback that receives an Android view representation together with the sketching context.
 */
package au.com.quadanex.android.weather.frameworks.uisketcher;

import android.view.View;

public interface UISketchingAction {

	public void doActionOnAndroidViewRepresentationWithSketchingContext(View androidViewRepresentation, UISketchingContext sketchingContext);
	
}
