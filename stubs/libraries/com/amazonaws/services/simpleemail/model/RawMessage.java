/*
 * Stand-in for the AWS SDK's SES client (model.RawMessage), which cannot run under Robolectric.
 * The raw MIME bytes of one message, headers included.
 */
package com.amazonaws.services.simpleemail.model;

import java.nio.ByteBuffer;

public class RawMessage {

    private final ByteBuffer data;

    public RawMessage(ByteBuffer data) {
        this.data = data;
    }

    public ByteBuffer getData() {
        return data;
    }
}
