/*
 * Wraps another sketch so it can be treated as a sketch itself. The wrapped sketch is registered
 * as a child and is drawn through UISketcher using the sketching context's Android context. Its
 * answers to the inherent-width and inherent-height questions are passed straight through.
 */
package au.com.quadanex.android.weather.frameworks.uisketcher;

import android.view.View;

public class UISketchOfSketch extends UISketch {

	private UISketch _sketchOfThisSketch;
	
	public UISketchOfSketch(UISketch sketchOfThisSketch) {
		_sketchOfThisSketch = sketchOfThisSketch;
		_addChildSketch(sketchOfThisSketch);
	}

	@Override
	public View _createBaseAndroidViewRepresentationOfSketchWithSketchingContext(
			UISketchingContext sketchingContext) {
		// Only the Android context is taken from the sketching context; the wrapped sketch is
		// drawn into its own tangible view, which becomes this sketch's base view.
		return UISketcher.drawTangibleAndroidViewFromSketchWithAndroidContext(_sketchOfThisSketch, sketchingContext.getAndroidContext());
	}
	
	@Override
	public boolean _hasInherentWidth() {
		return _sketchOfThisSketch._hasInherentWidth();
	}
	
	@Override
	public boolean _hasInherentHeight() {
		return _sketchOfThisSketch._hasInherentHeight();
	}
	
}
