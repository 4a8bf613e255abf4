/*
 * Posted by the location fragment when settings succeed and no fix is wanted.
 */
package au.com.quadanex.android.weather.event;

public enum LocationAvailable {
    PERMISSION_GRANTED
}
