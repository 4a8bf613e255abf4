/*
 * Stand-in for the AWS SDK's SES client (AmazonSimpleEmailServiceClient), which cannot run under
 * Robolectric (the SDK's httpclient clashes with android-all's org.apache.http). Posts the SES
 * Query API action SendRawEmail to the endpoint. It signs nothing: the Authorization header only
 * names the access key id.
 */
package com.amazonaws.services.simpleemail;

import com.amazonaws.auth.BasicAWSCredentials;
import com.amazonaws.services.simpleemail.model.SendRawEmailRequest;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.util.Base64;

public class AmazonSimpleEmailServiceClient {

    /** SES in the SDK's default region (us-east-1), used until setEndpoint is called. */
    private String endpoint = "https://email.us-east-1.amazonaws.com";
    private final BasicAWSCredentials credentials;

    public AmazonSimpleEmailServiceClient(BasicAWSCredentials credentials) {
        this.credentials = credentials;
    }

    public void setEndpoint(String endpoint) {
        this.endpoint = endpoint;
    }

    /**
     * Sends the raw message.
     *
     * @return the MessageId SES gave the message
     * @throws IOException when the request fails, SES answers other than 2xx, or the answer has
     *                     no MessageId
     */
    public String sendRawEmail(SendRawEmailRequest request) throws IOException {
        ByteBuffer data = request.getRawMessage().getData().duplicate();
        byte[] raw = new byte[data.remaining()];
        data.get(raw);
        byte[] form = ("Action=SendRawEmail&Version=2010-12-01&RawMessage.Data="
                + URLEncoder.encode(Base64.getEncoder().encodeToString(raw), StandardCharsets.UTF_8))
                .getBytes(StandardCharsets.UTF_8);

        HttpURLConnection connection = (HttpURLConnection) new URL(endpoint).openConnection();
        try {
            connection.setRequestMethod("POST");
            connection.setDoOutput(true);
            connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=utf-8");
            connection.setRequestProperty("Authorization", "AWS3-HTTPS AWSAccessKeyId=" + credentials.getAWSAccessKeyId());
            connection.setFixedLengthStreamingMode(form.length);
            try (OutputStream out = connection.getOutputStream()) {
                out.write(form);
            }
            int status = connection.getResponseCode();
            boolean ok = status >= 200 && status < 300;
            String answer = read(ok ? connection.getInputStream() : connection.getErrorStream());
            if (!ok) {
                String message = element(answer, "Message");
                throw new IOException("SES answered " + status + ": " + (message != null ? message : answer));
            }
            String messageId = element(answer, "MessageId");
            if (messageId == null) {
                throw new IOException("SES answer has no MessageId: " + answer);
            }
            return messageId;
        } finally {
            connection.disconnect();
        }
    }

    private static String read(InputStream in) throws IOException {
        if (in == null) {
            return "";
        }
        try (InputStream stream = in) {
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            for (int n; (n = stream.read(buffer)) != -1; ) {
                bytes.write(buffer, 0, n);
            }
            return bytes.toString("UTF-8");
        }
    }

    /** The trimmed text of the first &lt;name&gt; element of the XML, or null. */
    private static String element(String xml, String name) {
        int start = xml.indexOf("<" + name + ">");
        int end = start < 0 ? -1 : xml.indexOf("</" + name + ">", start);
        return end < 0 ? null : xml.substring(start + name.length() + 2, end).trim();
    }
}
