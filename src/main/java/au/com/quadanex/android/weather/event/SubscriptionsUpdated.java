/*
 * Marker event with no fields; its type alone carries the signal.
 */
package au.com.quadanex.android.weather.event;

public final class SubscriptionsUpdated {

}
