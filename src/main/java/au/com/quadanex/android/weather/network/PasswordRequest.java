/*
 * Forgot-password body with only an email and the basic fields, without device fields.
 */
package au.com.quadanex.android.weather.network;

public final class PasswordRequest extends BasicRequest {

    private final String email;

    public PasswordRequest(String email) {
        this.email = email;
    }

}
