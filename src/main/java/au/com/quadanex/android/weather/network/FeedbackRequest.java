/*
 * Feedback body that carries subject, message, sender name and email on top of the device-level
 * fields; ApiClient.sendFeedback sends it.
 */
package au.com.quadanex.android.weather.network;

public final class FeedbackRequest extends ApiRequest {

    private final String subject;
    private final String message;
    private final String name;
    private final String email;

    public FeedbackRequest(String subject, String message, String name, String email) {
        this.subject = subject;
        this.message = message;
        this.name = name;
        this.email = email;
    }
}
