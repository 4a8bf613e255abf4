// Stand-in: starts the stand-in servers that replace the app's outside hosts (weather web service,
// radar images, account API, SES feedback mail) on one local port. It is not part of the app.
package au.com.quadanex.android.weather.stubs.server;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Executors;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Starts every stand-in once on 127.0.0.1 and sets the system property {@value #PROPERTY}, which
 * makes the app's shared OkHttpClient send each request to this port with the original host in
 * header X-Original-Host. Requests are routed by that header: the web-service host, the account API
 * host, anything else (radar layers and the other pictures the app loads); path /ses goes to the SES
 * stand-in.
 */
public final class StubServers {

    public static final String PROPERTY = "weather.stub.host";

    static final String WEB_SERVICE_HOST = "ws.forecastprovider.example";
    static final String RADAR_HOST = "data.forecastprovider.example";
    static final String API_HOST = "api.forecastprovider.example";
    static final String DIR = "stubs/servers/au/com/quadanex/android/weather/stubs/server/";
    /** The app's credentials for the web service (ws_username, ws_password), which requests must carry. */
    static final String SETTINGS = "src/main/res/values/strings_settings.xml";

    private static String address;
    private static AccountApiServer accountApi;

    private StubServers() {
    }

    /**
     * Starts the servers once on an ephemeral port and returns "127.0.0.1:port". Each Robolectric
     * sandbox (class loader) has servers of its own, so every call points the app at this one's.
     */
    public static synchronized String start() {
        if (address == null) {
            address = start(0);
        }
        System.setProperty(PROPERTY, address);
        return address;
    }

    /** The account API stand-in, for tests to see what reached it. */
    public static AccountApiServer accountApi() {
        return accountApi;
    }

    public static void main(String[] args) throws InterruptedException {
        String started = start(args.length > 0 ? Integer.parseInt(args[0]) : 8089);
        System.out.println("Stand-in servers listening on " + started);
        Thread.currentThread().join();
    }

    private static String start(int port) {
        System.setProperty("java.awt.headless", "true");
        try {
            JsonObject data = JsonParser.parseString(read("locations.json")).getAsJsonObject();
            String settings = new String(Files.readAllBytes(new File(SETTINGS).toPath()), StandardCharsets.UTF_8);
            WeatherServer weather = new WeatherServer(data,
                    stringResource(settings, "ws_username"), stringResource(settings, "ws_password"));
            RadarServer radar = new RadarServer();
            AccountApiServer account = new AccountApiServer();
            accountApi = account;
            SesServer ses = new SesServer(new File("target/stub-mail"));

            HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
            server.createContext("/", exchange -> {
                try {
                    String host = exchange.getRequestHeaders().getFirst("X-Original-Host");
                    if (host == null) host = exchange.getRequestHeaders().getFirst("Host");
                    if (host != null) host = host.replaceFirst(":\\d+$", "");
                    String path = exchange.getRequestURI().getPath();
                    if (path.startsWith("/ses")) {
                        ses.handle(exchange);
                    } else if (WEB_SERVICE_HOST.equals(host)) {
                        weather.handle(exchange);
                    } else if (API_HOST.equals(host)) {
                        account.handle(exchange);
                    } else {
                        radar.handle(exchange);
                    }
                } catch (RuntimeException e) {
                    e.printStackTrace();
                    send(exchange, 500, "text/plain", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
                } finally {
                    exchange.close();
                }
            });
            server.setExecutor(Executors.newCachedThreadPool(r -> {
                Thread t = new Thread(r, "stub-server");
                t.setDaemon(true);
                return t;
            }));
            server.start();
            String started = "127.0.0.1:" + server.getAddress().getPort();
            System.setProperty(PROPERTY, started);
            return started;
        } catch (IOException e) {
            throw new IllegalStateException("Could not start the stand-in servers", e);
        }
    }

    /**
     * Reads a file beside this class, from the class path or else from the source tree (the
     * working directory is the project folder under Maven).
     */
    static String read(String name) throws IOException {
        try (InputStream in = StubServers.class.getResourceAsStream(name)) {
            if (in != null) {
                return new String(in.readAllBytes(), StandardCharsets.UTF_8);
            }
        }
        return new String(Files.readAllBytes(new File(DIR + name).toPath()), StandardCharsets.UTF_8);
    }

    private static String stringResource(String xml, String name) {
        Matcher m = Pattern.compile("<string name=\"" + name + "\"[^>]*>([^<]*)</string>").matcher(xml);
        if (!m.find()) throw new IllegalStateException("No string resource " + name);
        return m.group(1).trim();
    }

    /**
     * Parses a raw query (or form body) into names with all their values, in order.
     */
    static Map<String, List<String>> query(String raw) {
        Map<String, List<String>> result = new LinkedHashMap<>();
        if (raw == null || raw.isEmpty()) return result;
        for (String pair : raw.split("&")) {
            int eq = pair.indexOf('=');
            String name = URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), StandardCharsets.UTF_8);
            String value = eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8);
            result.computeIfAbsent(name, k -> new ArrayList<>()).add(value);
        }
        return result;
    }

    static String first(Map<String, List<String>> query, String name) {
        List<String> values = query.get(name);
        return values == null || values.isEmpty() ? null : values.get(0);
    }

    static byte[] body(HttpExchange exchange) throws IOException {
        try (InputStream in = exchange.getRequestBody()) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            in.transferTo(out);
            return out.toByteArray();
        }
    }

    static void send(HttpExchange exchange, int status, String contentType, byte[] body) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", contentType);
        exchange.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
        if (body.length > 0) {
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        }
    }

    static void sendJson(HttpExchange exchange, int status, JsonObject json) throws IOException {
        send(exchange, status, "application/json; charset=utf-8", json.toString().getBytes(StandardCharsets.UTF_8));
    }
}
