/*
 * Stand-in for the AWS SDK's SES client (com.amazonaws.auth.BasicAWSCredentials), which cannot
 * run under Robolectric. Holds the access key id; the stand-in client signs nothing, so the
 * secret key is not kept.
 */
package com.amazonaws.auth;

public class BasicAWSCredentials {

    private final String accessKeyId;

    public BasicAWSCredentials(String accessKeyId, String secretKey) {
        this.accessKeyId = accessKeyId;
    }

    public String getAWSAccessKeyId() {
        return accessKeyId;
    }
}
