// Stand-in for the account API (R.string.api_base_url) that ApiClient calls: devices, accounts,
// subscriptions, alerts and settings, kept in memory. Not part of the app.
package au.com.quadanex.android.weather.stubs.server;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.time.Instant;
import java.time.ZoneId;
import java.time.ZonedDateTime;
import java.util.Calendar;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;
import java.util.TimeZone;

/**
 * Every endpoint is a POST of a JSON body (camelCase keys, as ApiClient's Gson writes them) and
 * answers {messageCode, messageDescription, userId, deviceAuthToken, data}. Each body must carry
 * the tokens TokenManager makes: publicAuthToken, and for device requests deviceAuthToken with
 * externalDeviceId, and for user requests userAuthToken with userId; each is the MD5 of a rolling
 * key of requestTime followed by the key and the id. A missing or wrong token is answered 401.
 * Result codes are the ones the app checks: 600 account created (604 device not registered, 608
 * device already has an account), 700 logged in, 1001 password mail sent, 0 subscription added
 * (1208 receipt already used), 0 for the other calls.
 */
public final class AccountApiServer {

    /** The keys TokenManager signs with; the same placeholders as in the app. */
    private static final String PUBLIC_KEY = "YOUR_PUBLIC_API_KEY";
    private static final String PRIVATE_KEY = "YOUR_PRIVATE_API_KEY";
    /** TokenManager reuses its tokens for a day. */
    private static final long TOKEN_VALIDITY_MILLIS = 25 * 60 * 60 * 1000L;

    /**
     * Devices, accounts and used receipts live only in these in-memory maps and are lost when the
     * process ends, unlike the real account API, which keeps the accounts the app registers.
     */
    private final Map<String, Long> deviceUsers = new HashMap<>();
    private final Map<String, JsonObject> deviceData = new HashMap<>();
    private final Map<Long, Account> accounts = new LinkedHashMap<>();
    private final Set<String> usedReceipts = new HashSet<>();
    private long nextUserId = 1001;

    private static final class Account {
        final long id;
        String email;
        String password;
        JsonObject details;
        ZonedDateTime silverExpiry;

        Account(long id) {
            this.id = id;
        }
    }

    synchronized void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        JsonObject body;
        try {
            JsonElement parsed = JsonParser.parseString(new String(StubServers.body(exchange), StandardCharsets.UTF_8));
            body = parsed.isJsonObject() ? parsed.getAsJsonObject() : new JsonObject();
        } catch (RuntimeException e) {
            body = new JsonObject();
        }
        if (!"POST".equals(exchange.getRequestMethod())) {
            StubServers.sendJson(exchange, 405, result("405", "POST only", 0));
            return;
        }
        long requestTime = body.has("requestTime") ? body.get("requestTime").getAsLong() : 0;
        String device = body.has("externalDeviceId") ? body.get("externalDeviceId").getAsString() : null;
        boolean deviceRequest = !path.endsWith("/user/password/forgot");
        boolean userRequest = path.endsWith("/user/subscriptions") || path.endsWith("/subscription")
                || path.endsWith("/user/device/app/update_settings");
        long userId = body.has("userId") ? body.get("userId").getAsLong() : 0;
        if (Math.abs(System.currentTimeMillis() - requestTime) > TOKEN_VALIDITY_MILLIS
                || !token(requestTime, PUBLIC_KEY).equals(string(body, "publicAuthToken"))
                || (deviceRequest && !token(requestTime, PRIVATE_KEY + device).equals(string(body, "deviceAuthToken")))
                || (userRequest && !token(requestTime, PRIVATE_KEY + userId).equals(string(body, "userAuthToken")))) {
            StubServers.sendJson(exchange, 401, result("401", "Invalid authentication token", 0));
            return;
        }

        JsonObject response;
        if (path.endsWith("/account/device")) {
            Long id = deviceUsers.get(device);
            if (id == null) {
                id = nextUserId++;
                accounts.put(id, new Account(id));
                deviceUsers.put(device, id);
            }
            deviceData.computeIfAbsent(device, k -> new JsonObject()).add("registration", body);
            response = result("0", "Device registered", id);
        } else if (path.endsWith("/account/user")) {
            response = register(device, body);
        } else if (path.endsWith("/account/merge")) {
            response = result("701", "Incorrect email address or password", 0);
            for (Account account : accounts.values()) {
                if (account.email != null && account.email.equalsIgnoreCase(string(body, "email"))
                        && account.password.equals(string(body, "password"))) {
                    deviceUsers.put(device, account.id);
                    response = result("700", "Logged in", account.id);
                }
            }
        } else if (path.endsWith("/user/password/forgot")) {
            response = result("1002", "No account uses this email address", 0);
            for (Account account : accounts.values()) {
                if (account.email != null && account.email.equalsIgnoreCase(string(body, "email"))) {
                    response = result("1001", "An email to reset the password has been sent", 0);
                }
            }
        } else if (path.endsWith("/devices/delete")) {
            boolean known = deviceUsers.remove(device) != null;
            deviceData.remove(device);
            response = result(known ? "0" : "404", known ? "Device deleted" : "Device not registered", 0);
        } else if (path.endsWith("/user/subscriptions")) {
            response = subscriptions(accounts.get(userId), "Subscriptions");
        } else if (path.endsWith("/subscription")) {
            response = addSubscription(accounts.get(userId), body);
        } else if (path.endsWith("/alert/manage") || path.endsWith("/devices/update_store_notification_id")
                || path.endsWith("/user/feedback") || path.endsWith("/user/device/app/update_settings")) {
            if (!deviceUsers.containsKey(device)) {
                response = result("604", "Device not registered", 0);
            } else {
                JsonObject stored = deviceData.computeIfAbsent(device, k -> new JsonObject());
                String key = path.substring(path.lastIndexOf('/') + 1);
                if (body.has("alertType")) key = "alert:" + body.get("alertType").getAsString();
                stored.add(key, body);
                response = result("0", "Saved", deviceUsers.get(device));
            }
        } else {
            StubServers.sendJson(exchange, 404, result("404", "Unknown endpoint " + path, 0));
            return;
        }
        StubServers.sendJson(exchange, 200, response);
    }

    /** The user id the device is registered under, or null (for tests to see what reached it). */
    public synchronized Long userOf(String device) {
        return deviceUsers.get(device);
    }

    /**
     * A copy of the last bodies the registered device sent, by endpoint ("registration",
     * "update_store_notification_id", "alert:" + alertType...), or null for an unknown device.
     */
    public synchronized JsonObject deviceData(String device) {
        JsonObject data = deviceData.get(device);
        return data == null ? null : data.deepCopy();
    }

    private JsonObject register(String device, JsonObject body) {
        Long id = deviceUsers.get(device);
        String email = string(body, "email");
        if (id == null) return result("604", "Device not registered", 0);
        Account account = accounts.get(id);
        if (account.email != null) return result("608", "This device is already linked to an account", id);
        if (email == null || !email.contains("@") || string(body, "password") == null) {
            return result("601", "An email address and a password are required", id);
        }
        for (Account other : accounts.values()) {
            if (email.equalsIgnoreCase(other.email)) return result("602", "An account already uses this email address", id);
        }
        account.email = email;
        account.password = string(body, "password");
        account.details = body;
        return result("600", "Account created", id);
    }

    /**
     * Takes a Play purchase of the silver membership (receiptDetail.jsonPurchaseInfo with productId
     * "silverapp", a purchaseToken and purchaseState 0, plus a signature); each receipt once.
     */
    private JsonObject addSubscription(Account account, JsonObject body) {
        if (account == null) return result("404", "Unknown user", 0);
        JsonObject receipt = body.has("receiptDetail") ? body.getAsJsonObject("receiptDetail") : new JsonObject();
        JsonObject purchase;
        try {
            purchase = JsonParser.parseString(string(receipt, "jsonPurchaseInfo")).getAsJsonObject();
        } catch (RuntimeException e) {
            return result("1202", "The receipt cannot be read", account.id);
        }
        String token = string(purchase, "purchaseToken");
        if (!"silverapp".equals(string(purchase, "productId")) || token == null || string(receipt, "signature") == null
                || (purchase.has("purchaseState") && purchase.get("purchaseState").getAsInt() != 0)) {
            return result("1203", "The receipt is not a silver membership purchase", account.id);
        }
        if (!usedReceipts.add(token)) return result("1208", "This receipt has already been used", account.id);
        long purchased = purchase.has("purchaseTime") ? purchase.get("purchaseTime").getAsLong() : System.currentTimeMillis();
        ZonedDateTime expiry = Instant.ofEpochMilli(purchased).atZone(ZoneId.of("Australia/Sydney")).plusMonths(1);
        while (expiry.isBefore(ZonedDateTime.now()) && !(purchase.has("autoRenewing") && !purchase.get("autoRenewing").getAsBoolean())) {
            expiry = expiry.plusMonths(1);
        }
        account.silverExpiry = expiry;
        return subscriptions(account, "Subscription added");
    }

    private JsonObject subscriptions(Account account, String description) {
        if (account == null) return result("404", "Unknown user", 0);
        JsonObject response = result("0", description, account.id);
        JsonObject data = new JsonObject();
        if (account.silverExpiry != null) {
            JsonObject silver = new JsonObject();
            silver.addProperty("serviceCode", "silverapp");
            silver.addProperty("expiryTime", WeatherServer.format(account.silverExpiry));
            data.add("silverapp", silver);
        }
        response.add("data", data);
        return response;
    }

    private static JsonObject result(String code, String description, long userId) {
        JsonObject o = new JsonObject();
        o.addProperty("messageCode", code);
        o.addProperty("messageDescription", description);
        o.addProperty("userId", userId);
        return o;
    }

    private static String string(JsonObject o, String name) {
        return o.has(name) && !o.get(name).isJsonNull() ? o.get(name).getAsString() : null;
    }

    /** The token TokenGenerator.generateTimeBasedToken makes: MD5 of the rolling key and the parts. */
    private static String token(long timeMillis, String parts) {
        Calendar cal = Calendar.getInstance(TimeZone.getTimeZone("UTC"));
        if (timeMillis > 0) cal.setTimeInMillis(timeMillis);
        long key = cal.get(Calendar.YEAR) * 170000L + (cal.get(Calendar.MONTH) + 1) * 300L
                + cal.get(Calendar.DAY_OF_MONTH) * 2L + cal.get(Calendar.MINUTE) * 193L
                + cal.get(Calendar.HOUR_OF_DAY) * 23L + cal.get(Calendar.SECOND) * 397L;
        return WeatherServer.md5(key + parts);
    }
}
