package au.com.quadanex.android.weather.util;

import android.content.Context;
import android.text.TextUtils;

import au.com.quadanex.android.weather.EldersApplication;
import au.com.quadanex.android.weather.R;

import com.amazonaws.auth.BasicAWSCredentials;
import com.amazonaws.services.simpleemail.AmazonSimpleEmailServiceClient;

/**
 * Builds the AWS clients once and keeps them until clearClients drops them, e.g. after a failed
 * send.
 */
public class AmazonClientManager {

    private AmazonSimpleEmailServiceClient sesClient;

    /**
     * Credentials come from string resources. With the stand-in host property set, the client
     * talks to http://&lt;host&gt;/ses instead of the SES endpoint.
     */
    public synchronized AmazonSimpleEmailServiceClient ses(Context context) {
        if (sesClient == null) {
            sesClient = new AmazonSimpleEmailServiceClient(new BasicAWSCredentials(
                    context.getString(R.string.aws_access_key_id),
                    context.getString(R.string.aws_secret_key)));
            String stubHost = System.getProperty(EldersApplication.STUB_HOST_PROPERTY);
            if (!TextUtils.isEmpty(stubHost)) {
                sesClient.setEndpoint("http://" + stubHost + "/ses");
            }
        }
        return sesClient;
    }

    public synchronized void clearClients() {
        sesClient = null;
    }
}
