/*
 * Immutable placement of a view as left and top margins plus width and height. Values are stored
 * exactly as given, with no range checks, so zero or negative numbers pass through unchanged.
 */
package au.com.quadanex.android.weather.frameworks.uisketcher.elementary.sketchspecific;

public class AbsolutePosition {
	
	public final int absoluteHeight;
	public final int absoluteWidth;
	public final int absoluteLeftMargin;
	public final int absoluteTopMargin;
	
	private AbsolutePosition(int absoluteLeftMargin,
			                 int absoluteTopMargin, 
			                 int absoluteWidth, 
			                 int absoluteHeight) {
		this.absoluteHeight = absoluteHeight;
		this.absoluteWidth = absoluteWidth;
		this.absoluteLeftMargin = absoluteLeftMargin;
		this.absoluteTopMargin = absoluteTopMargin;
	}
	
	/**
	 * Arguments run left margin, top margin, width, height, matching the private constructor but
	 * not the order the fields are declared in.
	 */
	public static AbsolutePosition withAbsoluteLeftMarginTopMarginWidthHeight(int absoluteLeftMargin,
            												       			  int absoluteTopMargin, 
            												       			  int absoluteWidth, 
            												       			  int absoluteHeight) {
		return new AbsolutePosition(absoluteLeftMargin, absoluteTopMargin, absoluteWidth, absoluteHeight);
	}
}
