/*
 * Contract for objects whose unique name can be read and replaced.
 */
package au.com.quadanex.android.weather.model;

public interface PreferenceKey {
    String getUniqueName();

    void setUniqueName(String identifier);
}
