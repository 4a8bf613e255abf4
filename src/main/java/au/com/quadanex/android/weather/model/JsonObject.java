/*
 * Marker interface with no members, implemented by the JSON request and response bodies.
 */
package au.com.quadanex.android.weather.model;

public interface JsonObject {}
