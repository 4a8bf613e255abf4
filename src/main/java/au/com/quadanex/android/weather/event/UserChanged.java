/*
 * Immutable event carrying a user id as a long, set once by its constructor.
 */
package au.com.quadanex.android.weather.event;

public final class UserChanged {
    public final long userId;

    public UserChanged(long userId) {
        this.userId = userId;
    }
}
