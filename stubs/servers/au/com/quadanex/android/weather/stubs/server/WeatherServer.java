// Stand-in for the weather web service (WebServiceURL.WEB_SERVICE_AUTHORITY): answers the JSON
// that WebService parses into GarvilorResponse / LocalWeather. Not part of the app.
package au.com.quadanex.android.weather.stubs.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;

import java.io.IOException;
import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.time.Duration;
import java.time.Instant;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.ZoneId;
import java.time.ZoneOffset;
import java.time.ZonedDateTime;
import java.time.format.DateTimeFormatter;
import java.time.format.TextStyle;
import java.time.temporal.ChronoUnit;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * Picks the places a request names (lt/lc, lat/lon, ln name search, pc postcode search, state or
 * country) from locations.json and returns only the sections the request asks for, with the counts
 * and date ranges of its parameters. Values are computed from each place's monthly climate and the
 * current time, the same for every request made at the same time. Requests without the u/k
 * authentication parameters that WebServiceParameters adds are refused with 401.
 */
final class WeatherServer {

    private static final DateTimeFormatter TIME = DateTimeFormatter.ofPattern("yyyy-MM-dd'T'HH:mm:ssxx");
    private static final String[] COMPASS = {"N", "NNE", "NE", "ENE", "E", "ESE", "SE", "SSE",
            "S", "SSW", "SW", "WSW", "W", "WNW", "NW", "NNW"};
    private static final double SYNODIC_MONTH = 29.530588853;
    private static final Instant NEW_MOON = Instant.parse("2000-01-06T18:14:00Z");
    private static final double TIDE_PERIOD_HOURS = 12.4206;

    private final JsonObject data;
    private final String username;
    private final String password;
    private final List<Place> places = new ArrayList<>();

    WeatherServer(JsonObject data, String username, String password) {
        this.data = data;
        this.username = username;
        this.password = password;
        for (JsonElement e : data.getAsJsonArray("places")) {
            JsonObject o = e.getAsJsonObject();
            places.add(new Place(o, "aploc", o.get("code").getAsString(), o.get("name").getAsString(),
                    o.get("state").getAsString(), o.get("radar").getAsString()));
        }
    }

    void handle(HttpExchange exchange) throws IOException {
        Map<String, List<String>> q = StubServers.query(exchange.getRequestURI().getRawQuery());
        if (!authorised(StubServers.first(q, "u"), StubServers.first(q, "k"))) {
            JsonObject error = new JsonObject();
            error.addProperty("error", "Authentication failed: parameters u and k are missing or wrong");
            StubServers.sendJson(exchange, 401, error);
            return;
        }
        StubServers.sendJson(exchange, 200, respond(q, Instant.now()));
    }

    /**
     * k is the MD5 of a number built from the UTC date followed by the password (see
     * WebServiceParameters.getKey); a day either side is accepted for clocks around midnight.
     */
    private boolean authorised(String u, String k) {
        if (u == null || k == null || !u.equals(username)) return false;
        LocalDate today = LocalDate.now(ZoneOffset.UTC);
        for (int d = -1; d <= 1; d++) {
            LocalDate date = today.plusDays(d);
            String number = String.valueOf(300 * date.getMonthValue() + 170000 * (date.getYear() % 100)
                    + 2 * date.getDayOfMonth());
            if (k.equals(md5(number + password))) return true;
        }
        return false;
    }

    static String md5(String text) {
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8));
            return String.format("%1$032X", new BigInteger(1, digest));
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    JsonObject respond(Map<String, List<String>> q, Instant now) {
        JsonObject response = new JsonObject();
        response.addProperty("api_version", "1.0");
        JsonObject metadata = new JsonObject();
        metadata.addProperty("sector", "weather");
        metadata.addProperty("title", "Weather data (stand-in)");
        metadata.addProperty("provider_name", "Stand-in weather service");
        metadata.addProperty("create_time_utc", format(now.atZone(ZoneOffset.UTC)));
        response.add("metadata", metadata);

        List<Place> found = resolve(q);
        JsonArray countries = new JsonArray();
        if (q.containsKey("lt") || q.containsKey("lat")) {
            JsonArray locations = new JsonArray();
            for (Place place : found) {
                locations.add(localWeather(place, q, now));
            }
            JsonObject country = new JsonObject();
            country.addProperty("code", "au");
            country.addProperty("name", "Australia");
            country.add("locations", locations);
            countries.add(country);
        }
        response.add("countries", countries);

        ZoneId zone = found.isEmpty() ? ZoneId.of("Australia/Sydney") : found.get(0).zone;
        if (q.containsKey("moon")) response.add("moon", moonPhases(now, zone));
        if (q.containsKey("news")) response.add("news", news(q, now));
        if (q.containsKey("soi")) response.add("soi", index(StubServers.first(q, "soi"), "soi", 0, 9));
        if (q.containsKey("nino34")) response.add("nino34", index(StubServers.first(q, "nino34"), "nino34", 0, 0.9));
        return response;
    }

    // ---------------------------------------------------------------------------------------
    // Finding places

    private List<Place> resolve(Map<String, List<String>> q) {
        String lt = lower(StubServers.first(q, "lt"));
        String lc = StubServers.first(q, "lc");
        int limit = parseInt(StubServers.first(q, "limit"), 10);
        List<Place> result = new ArrayList<>();
        if (q.containsKey("lat") && q.containsKey("lon")) {
            double lat = Double.parseDouble(StubServers.first(q, "lat"));
            double lon = Double.parseDouble(StubServers.first(q, "lon"));
            result.addAll(places);
            result.sort(Comparator.comparingDouble(p -> distanceKm(lat, lon, p.lat, p.lon)));
            return new ArrayList<>(result.subList(0, Math.min(Math.min(limit, 5), result.size())));
        }
        if (q.containsKey("pc")) {
            String pc = StubServers.first(q, "pc").trim();
            boolean expand = "1".equals(StubServers.first(q, "expand_pc"));
            for (Place p : places) {
                if (p.postcode.equals(pc) || (expand && pc.length() == 4 && p.postcode.startsWith(pc.substring(0, 3)))) {
                    result.add(p);
                }
            }
        } else if (q.containsKey("ln")) {
            String name = lower(StubServers.first(q, "ln")).trim();
            String state = StubServers.first(q, "state");
            for (Place p : places) {
                if (lower(p.name).contains(name) && (state == null || state.equalsIgnoreCase(p.state))) {
                    result.add(p);
                }
            }
            result.sort(Comparator.comparing(p -> !lower(p.name).startsWith(name)));
        } else if (lt != null && lc != null) {
            for (String code : lc.split(",")) {
                if (!code.trim().isEmpty()) addArea(result, lt, code.trim());
            }
        }
        return new ArrayList<>(result.subList(0, Math.min(limit, result.size())));
    }

    private void addArea(List<Place> result, String lt, String code) {
        if (lt.startsWith("aploc")) {
            for (Place p : places) if (p.code.equals(code)) result.add(p);
        } else if (lt.equals("state")) {
            for (JsonElement e : data.getAsJsonArray("states")) {
                JsonObject s = e.getAsJsonObject();
                if (s.get("code").getAsString().equalsIgnoreCase(code)) {
                    result.add(new Place(s, "state", s.get("code").getAsString(), s.get("name").getAsString(),
                            s.get("code").getAsString(), s.get("code").getAsString()));
                }
            }
        } else if (lt.equals("ccode") && code.equalsIgnoreCase("au")) {
            JsonObject c = data.getAsJsonObject("country");
            result.add(new Place(c, "ccode", "au", "Australia", null, "AUS"));
        } else if (lt.equals("dist")) {
            for (Place p : places) {
                if (p.district()[0].equals(code)) {
                    result.add(p.districtPlace());
                    return;
                }
            }
        }
    }

    /**
     * The place whose climate stands for an area: itself, or the nearest place for a state, a
     * district or the country.
     */
    private Place climate(Place area) {
        if (area.json.has("max")) return area;
        Place nearest = places.get(0);
        for (Place p : places) {
            if (distanceKm(area.lat, area.lon, p.lat, p.lon) < distanceKm(area.lat, area.lon, nearest.lat, nearest.lon)) {
                nearest = p;
            }
        }
        return nearest;
    }

    private JsonObject locationJson(Place p) {
        JsonObject o = new JsonObject();
        o.addProperty("type", p.type);
        o.addProperty("code", p.code);
        o.addProperty("name", p.name);
        if (p.state != null) o.addProperty("state", p.state);
        if (p.postcode != null) o.addProperty("postcode", p.postcode);
        o.addProperty("country_code", "au");
        o.addProperty("country_name", "Australia");
        o.addProperty("latitude", p.lat);
        o.addProperty("longitude", p.lon);
        return o;
    }

    // ---------------------------------------------------------------------------------------
    // One location with the requested sections

    private JsonObject localWeather(Place p, Map<String, List<String>> q, Instant now) {
        JsonObject o = locationJson(p);
        Place c = climate(p);
        ZonedDateTime local = now.atZone(p.zone);
        int rollover = parseInt(StubServers.first(q, "rollover"), 16);
        int days = parseInt(StubServers.first(q, "days"), 7);
        LocalDate firstDay = local.toLocalDate().plusDays(local.getHour() >= rollover ? 1 : 0);

        if (q.containsKey("fc")) o.add("local_forecasts", localForecasts(p, c, q, firstDay, days, local));
        if (q.containsKey("dist_fc")) o.add("district_forecasts", districtForecasts(p, c, firstDay, Math.min(days, 7)));
        if (q.containsKey("pdf")) o.add("part_day_forecasts", partDayForecasts(p, c, StubServers.first(q, "pdf"), local));
        if (q.containsKey("obs")) o.add("conditions", conditions(p, StubServers.first(q, "obs"), local));
        if (q.containsKey("histobs")) o.add("historical_observation", history(p, c, StubServers.first(q, "histobs"), local));
        if (q.containsKey("dailyobs")) o.add("daily_observations", dailyObservations(p, c, StubServers.first(q, "dailyobs"), local));
        if (q.containsKey("extremes")) o.add("daily_extremes", extremes(p, c, local));
        if (q.containsKey("almanac")) o.add("almanac", almanac(p, c, local));
        if (q.containsKey("climate")) o.add("climate_data", climateData(p, c));
        if (q.containsKey("rain_fc")) o.add("rainfall_forecasts", rainForecasts(p, c, StubServers.first(q, "rain_fc"), local));
        if (q.containsKey("rainoutlook")) o.add("rain_outlook", rainOutlook(p, c, StubServers.first(q, "rainoutlook"), local));
        if (q.containsKey("tides") && p.type.equals("aploc") && p.json.has("tide")) {
            o.add("tides", tides(p, parseInt(StubServers.first(q, "tides"), 4), local));
        }
        if (q.containsKey("scripts")) o.add("scripts", scripts(p, c, q.get("scripts"), local));
        if (q.containsKey("images")) o.add("images", images(p, c, q.get("images"), local));
        if (q.containsKey("warn")) o.add("warnings", warnings(p, StubServers.first(q, "warn"), local));
        if (q.containsKey("animator")) {
            Map<String, String> options = options(StubServers.first(q, "animator"));
            double[] extent = radarExtent(p, options.get("lt"));
            o.add("animator", RadarServer.animator(p.radar, p.lon - extent[0] / 2, p.lat - extent[1] / 2,
                    extent[0], extent[1], p.zone, options, now));
        }
        return o;
    }

    /** Width and height in degrees that a radar zoom level covers around the area. */
    private static double[] radarExtent(Place p, String zoom) {
        if (p.json.has("w") && !"radar".equals(zoom) && !"radarz".equals(zoom) && !"radarzz".equals(zoom)) {
            return new double[]{p.json.get("w").getAsDouble(), p.json.get("h").getAsDouble()};
        }
        double km = "radarzz".equals(zoom) ? 64 : "radar".equals(zoom) ? 256 : 128;
        return new double[]{2 * km / (111.32 * Math.cos(Math.toRadians(p.lat))), 2 * km / 110.57};
    }

    private JsonObject localForecasts(Place p, Place c, Map<String, List<String>> q, LocalDate firstDay,
                                      int days, ZonedDateTime local) {
        boolean fireDanger = "1".equals(options(StubServers.first(q, "fc")).get("fdr"));
        JsonArray forecasts = new JsonArray();
        for (int i = 0; i < days; i++) {
            LocalDate d = firstDay.plusDays(i);
            JsonObject f = new JsonObject();
            f.addProperty("day", (int) ChronoUnit.DAYS.between(local.toLocalDate(), d));
            f.addProperty("day_name", dayName(d));
            f.addProperty("date", d.toString());
            int min = (int) Math.round(dayMin(c, d));
            int max = (int) Math.round(dayMax(c, d));
            f.addProperty("min", min);
            f.addProperty("max", max);
            String icon = dayIcon(c, d);
            f.addProperty("precis", phrase(icon) + ".");
            f.addProperty("icon_phrase", phrase(icon));
            f.addProperty("icon_filename", icon + ".png");
            f.addProperty("rain_prob", rainProb(c, d));
            f.addProperty("rain_range", rainRange(c, d));
            f.addProperty("frost_risk", min <= -1 ? "Severe" : min <= 1 ? "High" : min <= 3 ? "Moderate" : min <= 5 ? "Slight" : "Nil");
            if (fireDanger) {
                JsonObject fdr = new JsonObject();
                double score = max + windSpeed(c, d.atTime(15, 0)) / 2.0 - humidity(c, d.atTime(15, 0)) / 4.0;
                fdr.addProperty("rating", score < 22 ? "No Rating" : score < 30 ? "Moderate" : score < 38 ? "High" : score < 46 ? "Extreme" : "Catastrophic");
                f.add("fire_danger_rating", fdr);
            }
            if (q.containsKey("uv")) {
                int uv = uvIndex(p, d, icon);
                f.addProperty("uv_index", uv);
                f.addProperty("uv_text", uv <= 2 ? "Low" : uv <= 5 ? "Moderate" : uv <= 7 ? "High" : uv <= 10 ? "Very High" : "Extreme");
                if (uv >= 3) {
                    int hours = Math.min(5, uv / 2);
                    f.addProperty("uv_from", format(d.atTime(12 - hours, 10).atZone(p.zone)));
                    f.addProperty("uv_to", format(d.atTime(13 + hours, 40).atZone(p.zone)));
                }
                f.addProperty("uv_tz", abbreviation(d.atTime(12, 0).atZone(p.zone)));
            }
            if (q.containsKey("pollen")) {
                int pollen = (int) Math.round(1.5 + 1.5 * noise(c.code, "pollen", d.toString()));
                f.addProperty("pollen_index", pollen);
                f.addProperty("pollen_text", new String[]{"Low", "Moderate", "High", "Very High"}[pollen]);
            }
            if (q.containsKey("fc_sun")) {
                f.addProperty("sunrise", format(sunTime(p, d, 90.833, true)));
                f.addProperty("sunset", format(sunTime(p, d, 90.833, false)));
                f.addProperty("first_light", format(sunTime(p, d, 96, true)));
                f.addProperty("last_light", format(sunTime(p, d, 96, false)));
            }
            if (q.containsKey("fc_moon")) {
                ZonedDateTime noon = d.atTime(12, 0).atZone(p.zone);
                double age = moonAge(noon.toInstant());
                f.addProperty("moon_phase_num", moonPhaseNumber(age));
                f.addProperty("moon_phase_text", moonPhaseText(age));
                // Moonrise is sunrise shifted by a fixed number of minutes per day of moon age,
                // and moonset is a fixed span after it. Neither uses the moon's actual position,
                // so these times will not match real moonrise and moonset tables.
                ZonedDateTime rise = sunTime(p, d, 90.833, true).plusMinutes(Math.round(age * 50.47));
                f.addProperty("moonrise", format(rise));
                f.addProperty("moonset", format(rise.plusMinutes(745)));
                f.addProperty("moon_image_filename", "moon_" + moonPhaseNumber(age) + ".png");
            }
            JsonArray points = new JsonArray();
            points.add(pointForecast(p, c, d.atTime(9, 0)));
            points.add(pointForecast(p, c, d.atTime(15, 0)));
            f.add("point_forecasts", points);
            forecasts.add(f);
        }
        JsonObject section = new JsonObject();
        section.addProperty("type", "local");
        section.addProperty("detail_level", "3");
        section.add("forecasts", forecasts);
        section.add("related_location", locationJson(p));
        return section;
    }

    /** District forecasts cover at most a week, so each day name occurs once. */
    private JsonObject districtForecasts(Place p, Place c, LocalDate firstDay, int days) {
        JsonObject district = locationJson(p.type.equals("dist") ? p : c.districtPlace());
        JsonArray forecasts = new JsonArray();
        for (int i = 0; i < days; i++) {
            LocalDate d = firstDay.plusDays(i);
            String icon = dayIcon(c, d);
            int prob = rainProb(c, d);
            JsonObject f = new JsonObject();
            f.addProperty("period", i);
            f.addProperty("period_name", dayName(d));
            f.addProperty("precis", phrase(icon) + ". " + (prob >= 70 ? "High chance of showers."
                    : prob >= 40 ? "Medium chance of showers." : prob >= 20 ? "Slight chance of a shower." : "Little chance of rain.")
                    + " Winds " + compass(windDirection(c, d.atTime(15, 0))) + " " + (windSpeed(c, d.atTime(15, 0)) / 5 * 5)
                    + " to " + (windSpeed(c, d.atTime(15, 0)) / 5 * 5 + 10) + " km/h.");
            f.addProperty("icon_phrase", phrase(icon));
            f.addProperty("icon_filename", icon + ".png");
            f.add("related_location", district);
            forecasts.add(f);
        }
        JsonObject section = new JsonObject();
        section.add("forecasts", forecasts);
        section.add("related_location", district);
        return section;
    }

    private JsonObject partDayForecasts(Place p, Place c, String value, ZonedDateTime local) {
        Map<String, String> options = options(value);
        int period = parseInt(options.get("period"), 24);
        int interval = Math.max(1, parseInt(options.get("point_interval"), 1));
        JsonArray forecasts = new JsonArray();
        LocalDateTime start = local.toLocalDateTime().truncatedTo(ChronoUnit.HOURS);
        for (int h = 0; h < period; h += interval) {
            forecasts.add(pointForecast(p, c, start.plusHours(h)));
        }
        JsonObject section = new JsonObject();
        section.addProperty("type", "twc");
        section.addProperty("detail_level", options.getOrDefault("detail", "1"));
        section.add("forecasts", forecasts);
        section.add("related_location", locationJson(p));
        return section;
    }

    private JsonObject pointForecast(Place p, Place c, LocalDateTime t) {
        ZonedDateTime z = t.atZone(p.zone);
        double temp = temperature(c, t);
        int rh = humidity(c, t);
        double rate = rainBetween(c, t, t.plusHours(1));
        boolean day = z.isAfter(sunTime(p, t.toLocalDate(), 90.833, true)) && z.isBefore(sunTime(p, t.toLocalDate(), 90.833, false));
        String icon = rate > 2 ? "rain" : rate > 0 ? "shower" : rainProb(c, t.toLocalDate()) >= 40 ? "possible_shower"
                : cloud(c, t.toLocalDate()) > 0.4 ? "cloudy" : cloud(c, t.toLocalDate()) > 0 ? "mostly_cloudy"
                : cloud(c, t.toLocalDate()) > -0.4 ? "mostly_clear" : "clear";
        JsonObject f = new JsonObject();
        f.addProperty("time", t.toLocalTime().toString());
        f.addProperty("timestamp", z.toEpochSecond());
        f.addProperty("utc_time", format(z.withZoneSameInstant(ZoneOffset.UTC)));
        f.addProperty("local_time", format(z));
        f.addProperty("tz", abbreviation(z));
        f.addProperty("time_zone", p.zone.getId());
        f.addProperty("temperature", Math.round(temp));
        f.addProperty("precis", phrase(icon.equals("clear") && day ? "sunny" : icon));
        f.addProperty("dew_point", Math.round(dewPoint(temp, rh)));
        f.addProperty("relative_humidity", rh);
        f.addProperty("delta_t", Math.round(deltaT(temp, rh)));
        f.addProperty("wind_direction", windDirection(c, t));
        f.addProperty("wind_direction_compass", compass(windDirection(c, t)));
        f.addProperty("wind_speed", windSpeed(c, t));
        f.addProperty("rain_prob", rate > 0 ? Math.max(60, rainProb(c, t.toLocalDate())) : rainProb(c, t.toLocalDate()) / 2);
        f.addProperty("rate", round1(rate));
        f.addProperty("icon_phrase", phrase(icon));
        f.addProperty("icon_filename", icon + ".png");
        f.addProperty("uv_index", day ? Math.max(0, (int) Math.round(uvIndex(p, t.toLocalDate(), icon)
                * Math.sin(Math.PI * (t.getHour() - 6) / 13.0))) : 0);
        return f;
    }

    /** obs=3(closest=N): the N nearest places' latest observations, nearest first. */
    private JsonArray conditions(Place p, String value, ZonedDateTime local) {
        int closest = Math.max(1, parseInt(options(value).get("closest"), 1));
        List<Place> stations = new ArrayList<>(places);
        stations.sort(Comparator.comparingDouble(s -> distanceKm(p.lat, p.lon, s.lat, s.lon)));
        JsonArray result = new JsonArray();
        LocalDateTime t = local.toLocalDateTime().truncatedTo(ChronoUnit.MINUTES);
        t = t.minusMinutes(t.getMinute() % 30);
        for (Place s : stations.subList(0, Math.min(closest, stations.size()))) {
            result.add(condition(s, t, true));
        }
        return result;
    }

    private JsonArray history(Place p, Place c, String value, ZonedDateTime local) {
        boolean ascending = "asc".equals(options(value).get("order"));
        LocalDateTime end = local.toLocalDateTime().truncatedTo(ChronoUnit.HOURS);
        JsonArray result = new JsonArray();
        for (int i = 0; i < 24; i++) {
            result.add(condition(c, end.minusHours(ascending ? 23 - i : i), false));
        }
        return result;
    }

    private JsonObject condition(Place s, LocalDateTime t, boolean withTrend) {
        ZonedDateTime z = t.atZone(s.zone);
        double temp = round1(temperature(s, t));
        int rh = humidity(s, t);
        int speed = windSpeed(s, t);
        JsonObject o = new JsonObject();
        o.add("related_location", locationJson(s));
        o.addProperty("timestamp", z.toEpochSecond());
        o.addProperty("utc_time", format(z.withZoneSameInstant(ZoneOffset.UTC)));
        o.addProperty("local_time", format(z));
        o.addProperty("tz", abbreviation(z));
        o.addProperty("time_zone", s.zone.getId());
        o.addProperty("temperature", temp);
        o.addProperty("feels_like", round1(feelsLike(temp, rh, speed)));
        o.addProperty("dew_point", round1(dewPoint(temp, rh)));
        o.addProperty("relative_humidity", rh);
        o.addProperty("delta_t", round1(deltaT(temp, rh)));
        o.addProperty("wind_direction", windDirection(s, t));
        o.addProperty("wind_direction_compass", compass(windDirection(s, t)));
        o.addProperty("wind_speed", speed);
        o.addProperty("wind_gust", (int) Math.round(speed * 1.45));
        LocalDateTime nineAm = t.toLocalDate().atTime(9, 0);
        o.addProperty("rainfall_since_9am", round1(rainBetween(s, t.isBefore(nineAm) ? nineAm.minusDays(1) : nineAm, t)));
        o.addProperty("rainfall_last_10_minutes", round1(rainBetween(s, t.minusMinutes(10), t)));
        o.addProperty("rainfall_last_hour", round1(rainBetween(s, t.minusHours(1), t)));
        o.addProperty("pressure", (int) Math.round(pressure(s, t)));
        if (withTrend) {
            LocalDateTime before = t.minusHours(3);
            JsonObject trend = new JsonObject();
            trend.addProperty("period", 3);
            trend.addProperty("temperature", round1(temp - temperature(s, before)));
            trend.addProperty("dew_point", round1(dewPoint(temp, rh) - dewPoint(temperature(s, before), humidity(s, before))));
            trend.addProperty("wind_speed", speed - windSpeed(s, before));
            trend.addProperty("pressure", round1(pressure(s, t) - pressure(s, before)));
            o.add("trend", trend);
        }
        return o;
    }

    /**
     * dailyobs=N (the last N days to today), 1(from=A,to=B) or 1(days=N,from=A); days after
     * today are left out.
     */
    private JsonObject dailyObservations(Place p, Place c, String value, ZonedDateTime local) {
        LocalDate today = local.toLocalDate();
        Map<String, String> options = options(value);
        LocalDate from;
        LocalDate to = today;
        if (options.containsKey("from")) {
            from = LocalDate.parse(options.get("from"));
            if (options.containsKey("to")) to = LocalDate.parse(options.get("to"));
            else to = from.plusDays(parseInt(options.get("days"), 31) - 1);
        } else {
            from = today.minusDays(parseInt(head(value), 5) - 1);
        }
        if (to.isAfter(today)) to = today;
        JsonArray days = new JsonArray();
        for (LocalDate d = from; !d.isAfter(to); d = d.plusDays(1)) {
            double[] minMax = observedMinMax(c, d, local);
            int month = d.getMonthValue() - 1;
            JsonObject o = new JsonObject();
            o.addProperty("date", d.toString());
            o.addProperty("day_name", dayName(d));
            o.addProperty("min", round1(minMax[0]));
            o.addProperty("min_anomaly", round1(minMax[0] - c.climate("min")[month]));
            o.addProperty("max", round1(minMax[1]));
            o.addProperty("max_anomaly", round1(minMax[1] - c.climate("max")[month]));
            o.addProperty("rainfall", round1(rainAmount(c, d.minusDays(1))));
            o.addProperty("rainfall_period", "24 hours to 9am");
            days.add(o);
        }
        JsonObject section = new JsonObject();
        section.add("days", days);
        section.add("related_location", locationJson(p));
        return section;
    }

    /** Min and max of a day, only up to the latest half-hourly observation for today. */
    private static double[] observedMinMax(Place c, LocalDate d, ZonedDateTime local) {
        double min = dayMin(c, d);
        double max = dayMax(c, d);
        if (d.equals(local.toLocalDate())) {
            LocalDateTime t = local.toLocalDateTime().truncatedTo(ChronoUnit.MINUTES);
            double current = temperature(c, t.minusMinutes(t.getMinute() % 30));
            if (local.getHour() < 6) min = Math.min(current, temperature(c, d.atStartOfDay()));
            if (local.getHour() < 15) max = Math.max(current, temperature(c, d.atStartOfDay()));
        }
        return new double[]{min, max};
    }

    private JsonObject extremes(Place p, Place c, ZonedDateTime local) {
        LocalDate today = local.toLocalDate();
        LocalDateTime now = local.toLocalDateTime();
        LocalDateTime minTime = now.getHour() < 6 ? now : today.atTime(6, 0);
        LocalDateTime maxTime = now.getHour() < 15 ? now : today.atTime(15, 0);
        LocalDateTime gustTime = now.getHour() < 14 ? now : today.atTime(14, 0);
        JsonArray list = new JsonArray();
        list.add(extreme("min temp", observedMinMax(c, today, local)[0], minTime.atZone(p.zone)));
        list.add(extreme("max temp", observedMinMax(c, today, local)[1], maxTime.atZone(p.zone)));
        list.add(extreme("highest gust", Math.round(windSpeed(c, gustTime) * 1.45), gustTime.atZone(p.zone)));
        JsonObject section = new JsonObject();
        section.add("extremes", list);
        section.add("related_location", locationJson(p));
        return section;
    }

    private static JsonObject extreme(String type, double value, ZonedDateTime time) {
        JsonObject o = new JsonObject();
        o.addProperty("type", type);
        o.addProperty("value", round1(value));
        o.addProperty("utc_time", format(time.withZoneSameInstant(ZoneOffset.UTC)));
        o.addProperty("local_time", format(time));
        return o;
    }

    /** Periods MTD, YTD and Extremes, the month's figures computed from the daily values so far. */
    private JsonObject almanac(Place p, Place c, ZonedDateTime local) {
        LocalDate today = local.toLocalDate();
        int month = today.getMonthValue() - 1;
        LocalDate first = today.withDayOfMonth(1);
        LocalDate coldest = first, hottest = first, wettest = first;
        double minSum = 0, maxSum = 0, rainSum = 0;
        int rainDays = 0, count = 0;
        for (LocalDate d = first; !d.isAfter(today); d = d.plusDays(1), count++) {
            double[] minMax = observedMinMax(c, d, local);
            minSum += minMax[0];
            maxSum += minMax[1];
            double rain = rainAmount(c, d.minusDays(1));
            rainSum += rain;
            if (rain >= 0.2) rainDays++;
            if (minMax[0] < observedMinMax(c, coldest, local)[0]) coldest = d;
            if (minMax[1] > observedMinMax(c, hottest, local)[1]) hottest = d;
            if (rain > rainAmount(c, wettest.minusDays(1))) wettest = d;
        }
        JsonArray mtd = new JsonArray();
        mtd.add(element("Temperature", "coldest", "this month", observedMinMax(c, coldest, local)[0], coldest, null, null));
        mtd.add(element("Temperature", "hottest", "this month", observedMinMax(c, hottest, local)[1], hottest, null, null));
        mtd.add(element("Rainfall", "wettest", "this month", rainAmount(c, wettest.minusDays(1)), wettest, null, null));
        mtd.add(element("Temperature", "average min", "this month", minSum / count, null, null, null));
        mtd.add(element("Temperature", "average min", "long term", c.climate("min")[month], null, null, null));
        mtd.add(element("Temperature", "average max", "this month", maxSum / count, null, null, null));
        mtd.add(element("Temperature", "average max", "long term", c.climate("max")[month], null, null, null));
        mtd.add(element("Rainfall", "so far", "this month", rainSum, null, (double) rainDays, null));
        mtd.add(element("Rainfall", "average", "long term", c.climate("rain")[month], null, c.climate("raindays")[month], null));

        double yearRain = 0, yearAverage = 0;
        int yearRainDays = 0;
        for (LocalDate d = today.withDayOfYear(1); !d.isAfter(today); d = d.plusDays(1)) {
            double rain = rainAmount(c, d.minusDays(1));
            yearRain += rain;
            if (rain >= 0.2) yearRainDays++;
            yearAverage += c.climate("rain")[d.getMonthValue() - 1] / d.lengthOfMonth();
        }
        JsonArray ytd = new JsonArray();
        ytd.add(element("Rainfall", "so far", "this year", yearRain, null, (double) yearRainDays, null));
        ytd.add(element("Rainfall", "average", "long term", yearAverage, null, null, null));

        JsonObject records = c.json.getAsJsonObject("records");
        JsonArray extremes = new JsonArray();
        for (String subType : new String[]{"lowest", "highest", "wettest"}) {
            JsonArray r = records.getAsJsonArray(subType);
            String when = r.get(1).getAsString();
            extremes.add(element("Extreme", subType, null, r.get(0).getAsDouble(),
                    when.length() > 4 ? LocalDate.parse(when) : null, null, when.substring(0, 4)));
        }
        JsonArray periods = new JsonArray();
        periods.add(almanacPeriod("MTD", "Month to date", first, today, mtd));
        periods.add(almanacPeriod("YTD", "Year to date", today.withDayOfYear(1), today, ytd));
        periods.add(almanacPeriod("Extremes", "Records", null, null, extremes));
        JsonObject section = new JsonObject();
        section.add("periods", periods);
        section.add("related_location", locationJson(p));
        return section;
    }

    private static JsonObject almanacPeriod(String code, String title, LocalDate from, LocalDate to, JsonArray elements) {
        JsonObject o = new JsonObject();
        o.addProperty("code", code);
        o.addProperty("title", title);
        if (from != null) {
            o.addProperty("month_name", from.getMonth().getDisplayName(TextStyle.FULL, Locale.ENGLISH));
            o.addProperty("from", from.toString());
            o.addProperty("to", to.toString());
        }
        o.add("elements", elements);
        return o;
    }

    private static JsonObject element(String type, String subType, String period, double value,
                                      LocalDate date, Double days, String year) {
        JsonObject o = new JsonObject();
        o.addProperty("type", type);
        o.addProperty("sub_type", subType);
        if (period != null) o.addProperty("period", period);
        o.addProperty("value", round1(value));
        if (date != null) o.addProperty("date", date.toString());
        if (days != null) o.addProperty("days", round1(days));
        if (year != null) o.addProperty("year", year);
        return o;
    }

    private JsonObject climateData(Place p, Place c) {
        JsonArray periods = new JsonArray();
        for (int m = 0; m < 12; m++) {
            JsonObject o = new JsonObject();
            o.addProperty("type", "month");
            o.addProperty("code", m + 1);
            o.addProperty("name", java.time.Month.of(m + 1).getDisplayName(TextStyle.FULL, Locale.ENGLISH));
            o.addProperty("mean_min_temp", c.climate("min")[m]);
            o.addProperty("mean_max_temp", c.climate("max")[m]);
            o.addProperty("mean_rainfall", c.climate("rain")[m]);
            o.addProperty("rain_days", (int) c.climate("raindays")[m]);
            periods.add(o);
        }
        JsonObject section = new JsonObject();
        section.add("periods", periods);
        section.add("related_location", locationJson(p));
        return section;
    }

    /** rain_fc=1(days=N,...): daily chance and amounts (25th, 50th, 75th percentile) from today. */
    private JsonObject rainForecasts(Place p, Place c, String value, ZonedDateTime local) {
        int days = parseInt(options(value).get("days"), 28);
        JsonArray forecasts = new JsonArray();
        for (int i = 0; i < days; i++) {
            LocalDate d = local.toLocalDate().plusDays(i);
            int prob = rainProb(c, d);
            double median = prob >= 30 ? Math.max(0.4, meanRainPerDay(c, d) * (0.6 + 0.4 * noise(c.code, "amount", d.toString()))) : 0;
            JsonObject o = new JsonObject();
            o.addProperty("date", d.toString());
            o.addProperty("rain_prob", prob);
            o.addProperty("rain_amount_25", round1(median * 0.4));
            o.addProperty("rain_amount_50", round1(median));
            o.addProperty("rain_amount_75", round1(median * 1.8));
            o.addProperty("description", prob >= 75 ? "High" : prob >= 50 ? "Medium" : prob >= 25 ? "Low" : "Nil");
            forecasts.add(o);
        }
        JsonObject section = new JsonObject();
        section.add("forecasts", forecasts);
        section.add("related_location", locationJson(p));
        return section;
    }

    /** rainoutlook=N: rainfall decile (1 to 10) for each of N months from this month. */
    private JsonObject rainOutlook(Place p, Place c, String value, ZonedDateTime local) {
        JsonArray months = new JsonArray();
        LocalDate first = local.toLocalDate().withDayOfMonth(1);
        for (int i = 0; i < parseInt(value, 12); i++) {
            LocalDate month = first.plusMonths(i);
            int decile = outlookDecile(c, month);
            JsonObject o = new JsonObject();
            o.addProperty("date", month.toString());
            o.addProperty("code", decile);
            o.addProperty("description", decile <= 3 ? "Below median" : decile >= 8 ? "Above median" : "Near median");
            o.addProperty("rain_prob", decile * 10);
            months.add(o);
        }
        JsonObject section = new JsonObject();
        section.add("rain_deciles", months);
        section.add("related_location", locationJson(p));
        return section;
    }

    private static int outlookDecile(Place c, LocalDate month) {
        return (int) Math.max(1, Math.min(10, Math.round(5.5 + 4.5 * noise(c.code, "outlook", month.toString()))));
    }

    /** tides=N: the next N high and low tides from the start of today. */
    private JsonObject tides(Place p, int count, ZonedDateTime local) {
        JsonArray tide = p.json.getAsJsonArray("tide");
        double mean = tide.get(0).getAsDouble(), amplitude = tide.get(1).getAsDouble(), phase = tide.get(2).getAsDouble();
        Instant epoch = Instant.parse("2000-01-01T00:00:00Z");
        double startHours = Duration.between(epoch, local.toLocalDate().atStartOfDay(p.zone).toInstant()).getSeconds() / 3600.0;
        double half = TIDE_PERIOD_HOURS / 2;
        // Tide turning points are spaced exactly half of TIDE_PERIOD_HOURS apart from each place's
        // phase, alternating high and low. Heights follow one cosine modulation. Real tide
        // predictions combine many harmonic constituents, so real times and heights are neither
        // this regular nor this evenly spaced.
        long k = (long) Math.ceil((startHours - phase) / half);
        JsonArray list = new JsonArray();
        for (int i = 0; i < count; i++, k++) {
            double hours = phase + k * half;
            ZonedDateTime t = epoch.plusSeconds(Math.round(hours * 3600)).atZone(p.zone).truncatedTo(ChronoUnit.MINUTES);
            double spring = 1 + 0.25 * Math.cos(2 * Math.PI * hours / (24 * 14.765));
            boolean high = k % 2 == 0;
            JsonObject o = new JsonObject();
            o.addProperty("type", high ? "High" : "Low");
            o.addProperty("height", Math.round((mean + (high ? 1 : -1) * amplitude * spring) * 100) / 100.0);
            o.addProperty("day_name", dayName(t.toLocalDate()));
            o.addProperty("zulu_time", format(t.withZoneSameInstant(ZoneOffset.UTC)));
            o.addProperty("local_time", format(t));
            o.addProperty("tz", abbreviation(t));
            list.add(o);
        }
        JsonObject section = new JsonObject();
        section.add("list", list);
        section.add("related_location", locationJson(p));
        return section;
    }

    /** scripts=1(type=raind,code=comment) and 1(type=fcast,code=rain_12month_au): narrative texts. */
    private JsonArray scripts(Place p, Place c, List<String> values, ZonedDateTime local) {
        JsonArray result = new JsonArray();
        for (String value : values) {
            Map<String, String> options = options(value);
            String text;
            if ("raind".equals(options.get("type"))) {
                List<String> wet = new ArrayList<>();
                for (int i = 0; i < 14; i++) {
                    LocalDate d = local.toLocalDate().plusDays(i);
                    if (rainProb(c, d) >= 60) wet.add(dayName(d) + " " + ordinal(d.getDayOfMonth()));
                }
                text = wet.isEmpty() ? "Little or no rain is expected in " + p.name + " over the next two weeks."
                        : "Rain is most likely in " + p.name + " on " + String.join(", ", wet.subList(0, Math.min(4, wet.size()))) + ".";
            } else if ("fcast".equals(options.get("type"))) {
                int above = 0, below = 0;
                for (int i = 0; i < 12; i++) {
                    int decile = outlookDecile(c, local.toLocalDate().withDayOfMonth(1).plusMonths(i));
                    if (decile >= 8) above++;
                    if (decile <= 3) below++;
                }
                text = "Over the next 12 months, above-median rainfall is favoured in " + above + " months and below-median rainfall in "
                        + below + " months for " + p.name + ".";
            } else {
                text = "No comment is available for " + p.name + ".";
            }
            JsonObject o = new JsonObject();
            o.addProperty("type", options.get("type"));
            o.addProperty("code", options.get("code"));
            o.addProperty("text", text);
            result.add(o);
        }
        return result;
    }

    /** images=syn(days=A-B,size=WxH): synoptic charts for days A to B; images=sat: latest satellite picture. */
    private JsonArray images(Place p, Place c, List<String> values, ZonedDateTime local) {
        JsonArray result = new JsonArray();
        JsonObject australia = locationJson(new Place(data.getAsJsonObject("country"), "ccode", "au", "Australia", null, "AUS"));
        for (String value : values) {
            Map<String, String> options = options(value);
            String[] size = options.getOrDefault("size", "640x480").split("x");
            if ("syn".equals(head(value))) {
                String[] days = options.getOrDefault("days", "0-0").split("-");
                LocalDate issued = local.toLocalDate();
                for (int day = parseInt(days[0], 0); day <= parseInt(days[days.length - 1], 0); day++) {
                    ZonedDateTime valid = issued.plusDays(day).atTime(10, 0).atZone(p.zone);
                    String file = "syn_" + day + "_" + valid.toLocalDate() + "_" + size[0] + "x" + size[1] + ".png";
                    JsonObject o = image("syn", day == 0 ? "Analysis" : "Prognostic", file, size, australia);
                    o.addProperty("day", day);
                    o.addProperty("issue_day_name", dayName(issued));
                    o.addProperty("issue_time", format(issued.atTime(6, 0).atZone(p.zone)));
                    o.addProperty("valid_day_name", dayName(valid.toLocalDate()));
                    o.addProperty("valid_time", format(valid));
                    o.addProperty("text", (day == 0 ? "Mean sea level pressure analysis for " : "Forecast pressure chart for ")
                            + dayName(valid.toLocalDate()) + " " + ordinal(valid.getDayOfMonth()) + ".");
                    result.add(o);
                }
            } else if ("sat".equals(head(value))) {
                JsonObject o = image("sat", "Infrared", "sat_" + c.radar + "_" + size[0] + "x" + size[1] + ".png", size, locationJson(p));
                ZonedDateTime taken = local.truncatedTo(ChronoUnit.HOURS);
                o.addProperty("issue_time", format(taken));
                o.addProperty("valid_time", format(taken));
                int prob = rainProb(c, local.toLocalDate());
                o.addProperty("text", (prob >= 50 ? "Cloud bands are bringing showers near " : cloud(c, local.toLocalDate()) > 0
                        ? "Patchy cloud is crossing " : "Skies are mostly clear over ") + p.name + " today.");
                result.add(o);
            }
        }
        return result;
    }

    private static JsonObject image(String type, String subType, String file, String[] size, JsonObject related) {
        JsonObject o = new JsonObject();
        o.addProperty("type", type);
        o.addProperty("sub_type", subType);
        o.addProperty("width", parseInt(size[0], 640));
        o.addProperty("height", parseInt(size[size.length - 1], 480));
        o.addProperty("format", "png");
        o.addProperty("url_scheme", "http");
        o.addProperty("url_domain", StubServers.RADAR_HOST);
        o.addProperty("url_path", "/img/");
        o.addProperty("url_filename", file);
        o.addProperty("url", "http://" + StubServers.RADAR_HOST + "/img/" + file);
        o.add("related_location", related);
        return o;
    }

    /**
     * warn=1 or 2: the warnings of the place's district, of a state's districts (first letter of the
     * district code) or, for the country, all of them; 2 adds the full text and images.
     */
    private JsonObject warnings(Place p, String level, ZonedDateTime local) {
        String districtLetter = p.type.equals("state") ? stateLetter(p.code) : null;
        String district = p.type.equals("aploc") ? p.district()[0] : p.type.equals("dist") ? p.code : null;
        ZonedDateTime issued = local.toLocalDate().atTime(5, 0).atZone(p.zone);
        if (issued.isAfter(local)) issued = issued.minusDays(1);
        JsonArray list = new JsonArray();
        int index = 0;
        for (JsonElement e : data.getAsJsonArray("warnings")) {
            JsonObject w = e.getAsJsonObject();
            String code = w.get("district").getAsString();
            index++;
            if (!(p.type.equals("ccode") || code.equals(district) || (districtLetter != null && code.startsWith(districtLetter)))) {
                continue;
            }
            JsonObject o = new JsonObject();
            o.addProperty("id", code + "-" + index);
            o.addProperty("type", w.get("type").getAsString());
            o.addProperty("description", w.get("description").getAsString());
            o.add("issued", relatedTime(issued.plusMinutes(index * 7)));
            o.add("expires", relatedTime(issued.plusMinutes(index * 7).plusDays(1)));
            o.addProperty("districts", code);
            o.addProperty("summary", w.get("summary").getAsString());
            o.addProperty("url", "http://" + StubServers.WEB_SERVICE_HOST + "/warnings/" + code + "-" + index);
            if ("2".equals(level)) {
                o.addProperty("full_text", w.get("full_text").getAsString());
                JsonArray images = new JsonArray();
                JsonObject image = new JsonObject();
                image.addProperty("url", "http://" + StubServers.RADAR_HOST + "/img/warning_" + code + "_640x480.png");
                images.add(image);
                o.add("images", images);
            } else {
                o.add("images", new JsonArray());
            }
            list.add(o);
        }
        JsonObject section = new JsonObject();
        section.addProperty("summary", list.size() == 0 ? "No warnings current" : list.size() + " warning(s) current");
        section.add("current_warnings", list);
        return section;
    }

    private static String stateLetter(String state) {
        switch (state.toUpperCase(Locale.US)) {
            case "NT": return "D";
            default: return state.substring(0, 1).toUpperCase(Locale.US);
        }
    }

    private static JsonObject relatedTime(ZonedDateTime t) {
        JsonObject o = new JsonObject();
        o.addProperty("day_name", dayName(t.toLocalDate()));
        o.addProperty("utc_time", format(t.withZoneSameInstant(ZoneOffset.UTC)));
        o.addProperty("local_time", format(t));
        o.addProperty("issue_date", t.toLocalDate().toString());
        return o;
    }

    // ---------------------------------------------------------------------------------------
    // Top-level sections

    /** news=2(markup=1,images=1,limit=N): the newest N stories, markup only when asked for. */
    private JsonObject news(Map<String, List<String>> q, Instant now) {
        Map<String, String> options = options(StubServers.first(q, "news"));
        int limit = parseInt(options.get("limit"), 10);
        JsonArray items = new JsonArray();
        JsonArray stories = data.getAsJsonArray("news");
        for (int i = 0; i < Math.min(limit, stories.size()); i++) {
            JsonObject story = stories.get(i).getAsJsonObject();
            JsonObject o = new JsonObject();
            o.addProperty("item_number", 1000 + i);
            o.addProperty("headline", story.get("headline").getAsString());
            o.addProperty("text", story.get("text").getAsString());
            if ("1".equals(options.get("markup")) && story.has("markup")) {
                o.addProperty("markup", story.get("markup").getAsString());
            }
            // Story times are made up as 5 hours before now plus 19 hours for each later item.
            // They are not the stories' real publication times.
            o.addProperty("create_time", format(now.minus(Duration.ofHours(5 + 19L * i)).atZone(ZoneId.of("Australia/Sydney"))));
            items.add(o);
        }
        JsonObject news = new JsonObject();
        news.add("items", items);
        return news;
    }

    /** soi / nino34 = 1(start=DATE,limit=N,interval=weekly): N weekly values from the start date. */
    private static JsonObject index(String value, String name, double mean, double scale) {
        Map<String, String> options = options(value);
        LocalDate start = options.containsKey("start") ? LocalDate.parse(options.get("start")) : LocalDate.now().minusYears(1);
        int limit = parseInt(options.get("limit"), 52);
        JsonArray values = new JsonArray();
        for (int i = 0; i < limit; i++) {
            LocalDate d = start.plusWeeks(i);
            if (d.isAfter(LocalDate.now())) break;
            // The index is a slow sine of the epoch day plus hashed noise, scaled by the mean and
            // scale that respond passes in. It is not the published index series. The series also
            // ends at the server's local date from LocalDate.now(), not at the request's now.
            double slow = Math.sin(2 * Math.PI * d.toEpochDay() / 1300.0);
            JsonObject o = new JsonObject();
            o.addProperty("date", d.toString());
            o.addProperty("value", round1(mean + scale * (1.2 * slow + 0.4 * noise(name, d.toString()))));
            values.add(o);
        }
        JsonObject section = new JsonObject();
        section.add("values", values);
        return section;
    }

    /** The next four principal moon phases (phase steps 1, 16, 31 and 46 of 60). */
    private static JsonObject moonPhases(Instant now, ZoneId zone) {
        String[] names = {"New Moon", "First Quarter", "Full Moon", "Last Quarter"};
        double cycles = Duration.between(NEW_MOON, now).getSeconds() / 86400.0 / SYNODIC_MONTH;
        JsonArray phases = new JsonArray();
        // Phases are placed at whole quarters of the mean synodic month, counted from one fixed
        // new moon. True phases drift from these mean times because the moon's orbit is not
        // circular, so the dates given can differ by some hours from published astronomical phase
        // times.
        for (double quarter = Math.floor(cycles * 4) + 1; phases.size() < 4; quarter++) {
            Instant at = NEW_MOON.plusSeconds(Math.round(quarter / 4 * SYNODIC_MONTH * 86400));
            int q = (int) (quarter % 4);
            JsonObject o = new JsonObject();
            o.addProperty("text", names[q]);
            o.addProperty("date", format(at.atZone(zone)));
            o.addProperty("phase", 1 + 15 * q);
            phases.add(o);
        }
        JsonObject moon = new JsonObject();
        moon.add("phases", phases);
        return moon;
    }

    private static double moonAge(Instant t) {
        double days = Duration.between(NEW_MOON, t).getSeconds() / 86400.0;
        return ((days % SYNODIC_MONTH) + SYNODIC_MONTH) % SYNODIC_MONTH;
    }

    private static int moonPhaseNumber(double age) {
        return Math.min(60, 1 + (int) (age / SYNODIC_MONTH * 60));
    }

    private static String moonPhaseText(double age) {
        String[] names = {"New Moon", "Waxing Crescent", "First Quarter", "Waxing Gibbous", "Full Moon",
                "Waning Gibbous", "Last Quarter", "Waning Crescent"};
        return names[(int) Math.round(age / SYNODIC_MONTH * 8) % 8];
    }

    // ---------------------------------------------------------------------------------------
    // The weather model: daily values around the monthly climate, a daily temperature curve,
    // afternoon rain on wet days

    private static double dayMax(Place c, LocalDate d) {
        return c.climate("max")[d.getMonthValue() - 1] + 3 * noise(c.code, "max", d.toString())
                - (rainProb(c, d) >= 60 ? 2 : 0);
    }

    private static double dayMin(Place c, LocalDate d) {
        return Math.min(c.climate("min")[d.getMonthValue() - 1] + 2.5 * noise(c.code, "min", d.toString()), dayMax(c, d) - 4);
    }

    /** 0 at the coolest time (06:00), 1 at the warmest (15:00). */
    private static double dayShape(LocalDateTime t) {
        double h = t.getHour() + t.getMinute() / 60.0;
        if (h < 6) return 0.55 * (6 - h) / 6;
        if (h <= 15) return 0.5 - 0.5 * Math.cos(Math.PI * (h - 6) / 9);
        return 1 - 0.75 * (h - 15) / 15;
    }

    private static double temperature(Place c, LocalDateTime t) {
        double min = dayMin(c, t.toLocalDate()), max = dayMax(c, t.toLocalDate());
        return min + (max - min) * dayShape(t) + 0.3 * noise(c.code, "t", t.toString());
    }

    private static int humidity(Place c, LocalDateTime t) {
        double rh = 82 - 40 * dayShape(t) + 12 * noise(c.code, "rh", t.toLocalDate().toString())
                + (rainBetween(c, t.minusHours(1), t) > 0 ? 15 : 0);
        return (int) Math.max(12, Math.min(100, Math.round(rh)));
    }

    private static int windSpeed(Place c, LocalDateTime t) {
        return (int) Math.round(8 + 9 * (noise(c.code, "ws", t.toLocalDate().toString()) + 1) + 8 * dayShape(t));
    }

    private static int windDirection(Place c, LocalDateTime t) {
        return (int) (((noise(c.code, "wd", t.toLocalDate().toString()) + 1) * 180 + 40 * dayShape(t)) % 360);
    }

    private static double pressure(Place c, LocalDateTime t) {
        return 1015 + 8 * noise(c.code, "p", t.toLocalDate().toString()) - 2 * dayShape(t);
    }

    private static double cloud(Place c, LocalDate d) {
        return noise(c.code, "cloud", d.toString()) + (rainProb(c, d) - 30) / 100.0;
    }

    private static int rainProb(Place c, LocalDate d) {
        int month = d.getMonthValue() - 1;
        double base = 100 * c.climate("raindays")[month] / d.lengthOfMonth();
        return (int) Math.max(0, Math.min(95, Math.round((base + 45 * noise(c.code, "rp", d.toString())) / 5) * 5));
    }

    private static double meanRainPerDay(Place c, LocalDate d) {
        int month = d.getMonthValue() - 1;
        return c.climate("rain")[month] / Math.max(1, c.climate("raindays")[month]);
    }

    /** Rain of the day in mm; it falls evenly from 14:00 to 20:00. */
    private static double rainAmount(Place c, LocalDate d) {
        int prob = rainProb(c, d);
        if (prob >= 55) return round1(meanRainPerDay(c, d) * (0.4 + 0.6 * (noise(c.code, "amount", d.toString()) + 1)));
        return prob >= 35 ? 0.4 : 0;
    }

    private static double rainBetween(Place c, LocalDateTime from, LocalDateTime to) {
        double total = 0;
        for (LocalDate d = from.toLocalDate(); !d.isAfter(to.toLocalDate()); d = d.plusDays(1)) {
            LocalDateTime start = d.atTime(14, 0), end = d.atTime(20, 0);
            LocalDateTime a = from.isAfter(start) ? from : start, b = to.isBefore(end) ? to : end;
            if (b.isAfter(a)) total += rainAmount(c, d) * Duration.between(a, b).toMinutes() / 360.0;
        }
        return total;
    }

    private static String rainRange(Place c, LocalDate d) {
        double amount = rainAmount(c, d);
        if (amount < 1) return "< 1mm";
        int low = (int) Math.max(1, Math.floor(amount * 0.6)), high = (int) Math.ceil(amount * 1.5);
        return low + "-" + high + "mm";
    }

    private static String dayIcon(Place c, LocalDate d) {
        int prob = rainProb(c, d);
        double amount = rainAmount(c, d);
        if (prob >= 70 && amount >= 10) return "rain";
        if (prob >= 70) return "showers";
        if (prob >= 40) return "possible_shower";
        double cloud = cloud(c, d);
        return cloud > 0.5 ? "cloudy" : cloud > 0.1 ? "mostly_cloudy" : cloud > -0.4 ? "mostly_sunny" : "sunny";
    }

    private static String phrase(String icon) {
        String s = icon.replace('_', ' ');
        return Character.toUpperCase(s.charAt(0)) + s.substring(1);
    }

    private static int uvIndex(Place p, LocalDate d, String icon) {
        double noonElevation = 90 - Math.abs(p.lat - Math.toDegrees(declination(d)));
        double clearSky = 12.5 * Math.pow(Math.max(0, Math.sin(Math.toRadians(noonElevation))), 2.5);
        double factor = icon.contains("rain") || icon.contains("shower") ? 0.6 : icon.equals("cloudy") ? 0.7 : 1;
        return (int) Math.max(1, Math.round(clearSky * factor));
    }

    private static double dewPoint(double t, int rh) {
        double g = Math.log(Math.max(1, rh) / 100.0) + 17.62 * t / (243.12 + t);
        return 243.12 * g / (17.62 - g);
    }

    private static double deltaT(double t, int rh) {
        double wetBulb = t * Math.atan(0.151977 * Math.sqrt(rh + 8.313659)) + Math.atan(t + rh) - Math.atan(rh - 1.676331)
                + 0.00391838 * Math.pow(rh, 1.5) * Math.atan(0.023101 * rh) - 4.686035;
        return Math.max(0, t - wetBulb);
    }

    private static double feelsLike(double t, int rh, int windKmh) {
        double e = rh / 100.0 * 6.105 * Math.exp(17.27 * t / (237.7 + t));
        return t + 0.33 * e - 0.70 * windKmh / 3.6 - 4.0;
    }

    private static double declination(LocalDate d) {
        double g = 2 * Math.PI / 365 * (d.getDayOfYear() - 1);
        return 0.006918 - 0.399912 * Math.cos(g) + 0.070257 * Math.sin(g) - 0.006758 * Math.cos(2 * g)
                + 0.000907 * Math.sin(2 * g) - 0.002697 * Math.cos(3 * g) + 0.00148 * Math.sin(3 * g);
    }

    /** Sunrise/sunset (zenith 90.833) or first/last light (96) with the NOAA equations. */
    private static ZonedDateTime sunTime(Place p, LocalDate d, double zenith, boolean rise) {
        double g = 2 * Math.PI / 365 * (d.getDayOfYear() - 1);
        double eqTime = 229.18 * (0.000075 + 0.001868 * Math.cos(g) - 0.032077 * Math.sin(g)
                - 0.014615 * Math.cos(2 * g) - 0.040849 * Math.sin(2 * g));
        double decl = declination(d), lat = Math.toRadians(p.lat);
        double cosHa = Math.cos(Math.toRadians(zenith)) / (Math.cos(lat) * Math.cos(decl)) - Math.tan(lat) * Math.tan(decl);
        double ha = Math.toDegrees(Math.acos(Math.max(-1, Math.min(1, cosHa))));
        double minutes = 720 - 4 * (p.lon + (rise ? ha : -ha)) - eqTime;
        return d.atStartOfDay(ZoneOffset.UTC).plusSeconds(Math.round(minutes * 60)).withZoneSameInstant(p.zone)
                .truncatedTo(ChronoUnit.MINUTES);
    }

    // ---------------------------------------------------------------------------------------
    // Helpers

    /** A deterministic value in [-1, 1) for the given keys. */
    static double noise(String... keys) {
        // Every modelled weather figure is derived from this hash of the place code, a tag and a
        // date or time, so the same keys give the same value on every run and at every request
        // time. A real weather service instead reports measured and forecast figures that change
        // as new data arrives.
        long h = 1125899906842597L;
        for (String key : keys) {
            for (int i = 0; i < key.length(); i++) h = 31 * h + key.charAt(i);
            h = 31 * h + '|';
        }
        h ^= h >>> 33;
        h *= 0xff51afd7ed558ccdL;
        h ^= h >>> 33;
        h *= 0xc4ceb9fe1a85ec53L;
        h ^= h >>> 33;
        return (h >>> 11) / (double) (1L << 53) * 2 - 1;
    }

    /** The options of a parameter value such as "1(days=31,from=2024-05-01)". */
    static Map<String, String> options(String value) {
        Map<String, String> result = new LinkedHashMap<>();
        if (value == null) return result;
        int open = value.indexOf('('), close = value.lastIndexOf(')');
        if (open < 0 || close < open) return result;
        for (String part : value.substring(open + 1, close).split(",")) {
            int eq = part.indexOf('=');
            if (eq > 0) result.put(part.substring(0, eq).trim(), part.substring(eq + 1).trim());
        }
        return result;
    }

    /** The part of a parameter value before its options, e.g. "syn" of "syn(days=0-6)". */
    static String head(String value) {
        int open = value.indexOf('(');
        return open < 0 ? value : value.substring(0, open);
    }

    static int parseInt(String value, int fallback) {
        try {
            return value == null ? fallback : Integer.parseInt(value.trim());
        } catch (NumberFormatException e) {
            return fallback;
        }
    }

    private static String lower(String s) {
        return s == null ? null : s.toLowerCase(Locale.US);
    }

    static String format(ZonedDateTime t) {
        return t.format(TIME);
    }

    private static String abbreviation(ZonedDateTime t) {
        return t.format(DateTimeFormatter.ofPattern("zzz", Locale.ENGLISH));
    }

    private static String dayName(LocalDate d) {
        return d.getDayOfWeek().getDisplayName(TextStyle.FULL, Locale.ENGLISH);
    }

    private static String ordinal(int n) {
        String suffix = n % 100 >= 11 && n % 100 <= 13 ? "th" : new String[]{"th", "st", "nd", "rd", "th", "th", "th", "th", "th", "th"}[n % 10];
        return n + suffix;
    }

    private static String compass(int degrees) {
        return COMPASS[(int) Math.round(degrees / 22.5) % 16];
    }

    private static double round1(double v) {
        return Math.round(v * 10) / 10.0;
    }

    private static double distanceKm(double lat1, double lon1, double lat2, double lon2) {
        double dLat = Math.toRadians(lat2 - lat1), dLon = Math.toRadians(lon2 - lon1);
        double a = Math.pow(Math.sin(dLat / 2), 2)
                + Math.cos(Math.toRadians(lat1)) * Math.cos(Math.toRadians(lat2)) * Math.pow(Math.sin(dLon / 2), 2);
        return 12742 * Math.asin(Math.sqrt(a));
    }

    /** A place of locations.json, a state, a district or the country. */
    private static final class Place {
        final JsonObject json;
        final String type, code, name, state, postcode, radar;
        final double lat, lon;
        final ZoneId zone;

        Place(JsonObject json, String type, String code, String name, String state, String radar) {
            this.json = json;
            this.type = type;
            this.code = code;
            this.name = name;
            this.state = state;
            this.radar = radar;
            this.postcode = json.has("postcode") ? json.get("postcode").getAsString() : null;
            this.lat = json.get("lat").getAsDouble();
            this.lon = json.get("lon").getAsDouble();
            this.zone = ZoneId.of(json.get("tz").getAsString());
        }

        String[] district() {
            JsonArray d = json.getAsJsonArray("district");
            return new String[]{d.get(0).getAsString(), d.get(1).getAsString()};
        }

        /** The forecast district of a place, standing at the place's position with its climate. */
        Place districtPlace() {
            JsonObject copy = json.deepCopy();
            copy.remove("postcode");
            return new Place(copy, "dist", district()[0], district()[1], state, radar);
        }

        double[] climate(String key) {
            JsonArray values = json.getAsJsonArray(key);
            double[] result = new double[values.size()];
            for (int i = 0; i < result.length; i++) result[i] = values.get(i).getAsDouble();
            return result;
        }
    }
}
