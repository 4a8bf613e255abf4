package au.com.quadanex.android.weather.frameworks.uisketcher;

import android.content.Context;
import android.view.View;

/**
 * Entry point from Android code: draws a sketch into a new view for a given Android context.
 */
public final class UISketcher {

	private UISketcher() {
	}

	/**
	 * Each call wraps the context in a new sketching context and draws a new view tree.
	 */
	public static View drawTangibleAndroidViewFromSketchWithAndroidContext(UISketch sketchToDraw, Context androidContext) {
		return sketchToDraw.drawTangibleAndroidViewRepresentationOfSketchWithSketchingContext(new AndroidContextSketchingContext(androidContext));
	}

	/**
	 * The sketching context for views drawn by this sketcher: it only carries the Android context.
	 */
	private static final class AndroidContextSketchingContext implements UISketchingContext {

		private final Context _androidContext;

		AndroidContextSketchingContext(Context androidContext) {
			_androidContext = androidContext;
		}

		@Override
		public Context getAndroidContext() {
			return _androidContext;
		}

	}

}
