/*
 * Callback with no arguments and no result, run through doAction.
 */
package au.com.quadanex.android.weather.frameworks.uisketcher.elementary;

public interface Action {

	public void doAction();
	
}
