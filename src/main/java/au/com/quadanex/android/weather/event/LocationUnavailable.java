/*
 * Reasons the location fragment posts when it cannot provide a location.
 */
package au.com.quadanex.android.weather.event;

public enum LocationUnavailable {
    PERMISSION_DENIED,
    INSUFFICIENT_SETTINGS,
    SETTINGS_CHANGE_UNAVAILABLE,
    OTHER
}
