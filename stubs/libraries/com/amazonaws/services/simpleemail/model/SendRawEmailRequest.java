/*
 * Stand-in for the AWS SDK's SES client (model.SendRawEmailRequest), which cannot run under
 * Robolectric. Sender and recipients come from the message's own headers.
 */
package com.amazonaws.services.simpleemail.model;

public class SendRawEmailRequest {

    private final RawMessage rawMessage;

    public SendRawEmailRequest(RawMessage rawMessage) {
        this.rawMessage = rawMessage;
    }

    public RawMessage getRawMessage() {
        return rawMessage;
    }
}
