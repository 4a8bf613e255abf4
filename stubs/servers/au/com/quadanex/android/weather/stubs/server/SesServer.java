// Stand-in for the Amazon SES endpoint that AmazonSESSender sends the feedback mail to (through
// util.AmazonClientManager's SES client): keeps each raw message as a file. Not part of the app.
package au.com.quadanex.android.weather.stubs.server;

import com.sun.net.httpserver.HttpExchange;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Base64;
import java.util.List;
import java.util.Map;
import java.util.UUID;

/**
 * Serves the SES Query API action SendRawEmail on /ses: a signed, form-encoded POST with
 * Action=SendRawEmail and RawMessage.Data (the base64 MIME message). The message is stored as
 * DIR/MESSAGE_ID.eml and the SES XML response with that MessageId is returned.
 */
final class SesServer {

    private static final String NAMESPACE = "http://ses.amazonaws.com/doc/2010-12-01/";

    private final File directory;

    SesServer(File directory) {
        this.directory = directory;
    }

    void handle(HttpExchange exchange) throws IOException {
        String requestId = UUID.randomUUID().toString();
        String authorization = exchange.getRequestHeaders().getFirst("Authorization");
        if (authorization == null || !authorization.startsWith("AWS")) {
            error(exchange, 403, "MissingAuthenticationToken", "Request is missing a signature", requestId);
            return;
        }
        Map<String, List<String>> form = StubServers.query(new String(StubServers.body(exchange), StandardCharsets.UTF_8));
        if (!"SendRawEmail".equals(StubServers.first(form, "Action"))) {
            error(exchange, 400, "InvalidAction", "Only SendRawEmail is served", requestId);
            return;
        }
        String data = StubServers.first(form, "RawMessage.Data");
        if (data == null || data.isEmpty()) {
            error(exchange, 400, "InvalidParameterValue", "RawMessage.Data is required", requestId);
            return;
        }
        byte[] message;
        try {
            message = Base64.getMimeDecoder().decode(data);
        } catch (IllegalArgumentException e) {
            error(exchange, 400, "InvalidParameterValue", "RawMessage.Data is not base64", requestId);
            return;
        }
        String messageId = String.format("%016x-%s", System.currentTimeMillis(), UUID.randomUUID());
        directory.mkdirs();
        Files.write(new File(directory, messageId + ".eml").toPath(), message);
        String xml = "<SendRawEmailResponse xmlns=\"" + NAMESPACE + "\">"
                + "<SendRawEmailResult><MessageId>" + messageId + "</MessageId></SendRawEmailResult>"
                + "<ResponseMetadata><RequestId>" + requestId + "</RequestId></ResponseMetadata>"
                + "</SendRawEmailResponse>";
        StubServers.send(exchange, 200, "text/xml", xml.getBytes(StandardCharsets.UTF_8));
    }

    private static void error(HttpExchange exchange, int status, String code, String message, String requestId)
            throws IOException {
        String xml = "<ErrorResponse xmlns=\"" + NAMESPACE + "\"><Error><Type>Sender</Type><Code>" + code
                + "</Code><Message>" + message + "</Message></Error><RequestId>" + requestId + "</RequestId></ErrorResponse>";
        StubServers.send(exchange, status, "text/xml", xml.getBytes(StandardCharsets.UTF_8));
    }
}
