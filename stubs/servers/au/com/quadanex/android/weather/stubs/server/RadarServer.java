// Stand-in for the radar image host (WebServiceURL.RADAR_ANIMATOR_AUTHORITY): lists the frames of
// the web service's animator section and serves small PNG layers drawn for each frame time. Not
// part of the app.
package au.com.quadanex.android.weather.stubs.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.time.Instant;
import java.time.LocalDateTime;
import java.time.ZoneId;
import java.time.ZoneOffset;
import java.time.format.DateTimeFormatter;
import java.time.temporal.ChronoUnit;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.imageio.ImageIO;

/**
 * Frame layers are served at /radar/LAYER/CODE/ZOOM/WxH/yyyyMMddHHmm.png (LAYER radar, lig, obf,
 * obw or sat), the static layers at /img/LAYER_ZOOM_CODE_WxH.png (terrain, locations, roads,
 * drainage, borders, the form StaticFrames reads the radar code, zoom and size from), and other
 * pictures the web service names (synoptic charts, satellite, warning maps) at /img/NAME_WxH.png.
 */
final class RadarServer {

    private static final DateTimeFormatter STAMP = DateTimeFormatter.ofPattern("yyyyMMddHHmm");
    private static final Pattern FRAME = Pattern.compile("/radar/(\\w+)/(\\w+)/(\\w+)/(\\d+)x(\\d+)/(\\d{12})\\.png");
    private static final Pattern IMAGE = Pattern.compile("/img/([\\w-]+?)(?:_(\\d+)x(\\d+))?\\.png");
    private static final int FRAME_MINUTES = 10;

    private final Map<String, byte[]> cache = new LinkedHashMap<String, byte[]>(64, 0.75f, true) {
        @Override
        protected boolean removeEldestEntry(Map.Entry<String, byte[]> eldest) {
            return size() > 64;
        }
    };

    /**
     * The animator section for animator=1(type=radar,...,scope=MINUTES or frames=N,xli=1,xobf=1,
     * xobw=1,xsat=1,lt=ZOOM,md=WxH): frames every 10 minutes up to the last full 10 minutes (7
     * frames, one hour, when neither scope nor frames is given), the extra layers asked for, and
     * the lon/lat extent (x, y minimum, w, h) of the images.
     */
    static JsonObject animator(String code, double x, double y, double w, double h, ZoneId zone,
                               Map<String, String> options, Instant now) {
        String zoom = options.getOrDefault("lt", "radarz");
        String size = options.getOrDefault("md", "960x720");
        int scope = WeatherServer.parseInt(options.get("scope"), 0);
        int frames = WeatherServer.parseInt(options.get("frames"), 0);
        int count = scope > 0 ? scope / FRAME_MINUTES + 1 : frames > 0 ? frames : 7;
        LocalDateTime latest = LocalDateTime.ofInstant(now, ZoneOffset.UTC).truncatedTo(ChronoUnit.MINUTES);
        latest = latest.minusMinutes(latest.getMinute() % FRAME_MINUTES + FRAME_MINUTES);
        LocalDateTime first = latest.minusMinutes((long) (count - 1) * FRAME_MINUTES);
        String base = "http://" + StubServers.RADAR_HOST;

        JsonObject animator = new JsonObject();
        animator.add("frames", frames(base, "radar", code, zoom, size, first, latest, FRAME_MINUTES, zone));
        JsonObject domain = new JsonObject();
        domain.addProperty("x", x);
        domain.addProperty("y", y);
        domain.addProperty("w", w);
        domain.addProperty("h", h);
        animator.add("domain_world", domain);
        animator.addProperty("minimum_age_seconds", 300);
        animator.addProperty("timestamp", WeatherServer.format(latest.atZone(ZoneOffset.UTC).withZoneSameInstant(zone)));
        animator.addProperty("current", true);
        JsonObject statics = new JsonObject();
        for (String layer : new String[]{"terrain", "locations", "roads", "drainage", "borders"}) {
            statics.addProperty(layer, base + "/img/" + layer + "_" + zoom + "_" + code + "_" + size + ".png");
        }
        animator.add("static", statics);
        JsonObject extras = new JsonObject();
        String[][] flags = {{"xli", "lig"}, {"xobf", "obf"}, {"xobw", "obw"}};
        for (String[] flag : flags) {
            if ("1".equals(options.get(flag[0]))) {
                JsonObject extra = new JsonObject();
                extra.add("frames", frames(base, flag[1], code, zoom, size, first, latest, FRAME_MINUTES, zone));
                extras.add(flag[1], extra);
            }
        }
        if ("1".equals(options.get("xsat"))) {
            // Satellite pictures come every 30 minutes; the app picks the one at or before each frame.
            JsonObject extra = new JsonObject();
            LocalDateTime satFirst = first.minusMinutes(first.getMinute() % 30);
            extra.add("frames", frames(base, "sat", code, zoom, size, satFirst, latest, 30, zone));
            extras.add("sat", extra);
        }
        animator.add("extras", extras);
        return animator;
    }

    private static JsonArray frames(String base, String layer, String code, String zoom, String size,
                                    LocalDateTime first, LocalDateTime last, int minutes, ZoneId zone) {
        JsonArray result = new JsonArray();
        for (LocalDateTime t = first; !t.isAfter(last); t = t.plusMinutes(minutes)) {
            JsonObject frame = new JsonObject();
            frame.addProperty("timestamp", WeatherServer.format(t.atZone(ZoneOffset.UTC).withZoneSameInstant(zone)));
            frame.addProperty("image", base + "/radar/" + layer + "/" + code + "/" + zoom + "/" + size + "/" + t.format(STAMP) + ".png");
            result.add(frame);
        }
        return result;
    }

    void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        byte[] png;
        synchronized (cache) {
            png = cache.get(path);
        }
        if (png == null) {
            BufferedImage image = draw(path);
            if (image == null) {
                StubServers.send(exchange, 404, "text/plain", "Not found".getBytes());
                return;
            }
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            ImageIO.write(image, "png", out);
            png = out.toByteArray();
            synchronized (cache) {
                cache.put(path, png);
            }
        }
        StubServers.send(exchange, 200, "image/png", png);
    }

    /**
     * Each picture is drawn from its path alone: the layer, radar code, size and frame time in the
     * URL decide what is painted. None of it is real radar, satellite, map or chart data.
     */
    private static BufferedImage draw(String path) {
        Matcher frame = FRAME.matcher(path);
        if (frame.matches()) {
            BufferedImage image = image(frame.group(4), frame.group(5));
            long minutes = LocalDateTime.parse(frame.group(6), STAMP).toEpochSecond(ZoneOffset.UTC) / 60;
            drawFrame(image, frame.group(1), frame.group(2), minutes);
            return image;
        }
        Matcher picture = IMAGE.matcher(path);
        if (picture.matches()) {
            BufferedImage image = image(picture.group(2), picture.group(3));
            String name = picture.group(1);
            drawStatic(image, name.contains("_") ? name.substring(0, name.indexOf('_')) : name, name);
            return image;
        }
        // any other picture the app loads (synoptic and rainfall charts, warning images)
        BufferedImage image = image("640", "360");
        drawStatic(image, "picture", path);
        return image;
    }

    private static BufferedImage image(String width, String height) {
        int w = Math.min(1280, Math.max(16, WeatherServer.parseInt(width, 640)));
        int h = Math.min(1280, Math.max(16, WeatherServer.parseInt(height, 480)));
        return new BufferedImage(w, h, BufferedImage.TYPE_INT_ARGB);
    }

    /** Rain cells drifting east-north-east with time, and the layers that go with them. */
    private static void drawFrame(BufferedImage image, String layer, String code, long minutes) {
        int w = image.getWidth(), h = image.getHeight();
        Graphics2D g = image.createGraphics();
        double hours = minutes / 60.0;
        for (int i = 0; i < 4; i++) {
            // Rain cells are placed with WeatherServer.noise from the radar code and moved with
            // the frame time, so they are not observed radar echoes.
            double cx = ((WeatherServer.noise(code, "cx", "" + i) + 1) / 2 * w + hours * w / 30) % w;
            double cy = ((WeatherServer.noise(code, "cy", "" + i) + 1) / 2 * h - hours * h / 90 % h + h) % h;
            double r = w / 14.0 * (0.8 + 0.3 * Math.sin(hours + i));
            switch (layer) {
                case "radar":
                    Color[] rings = {new Color(150, 210, 255, 170), new Color(40, 170, 70, 190),
                            new Color(250, 220, 40, 210), new Color(230, 40, 30, 230)};
                    for (int ring = 0; ring < (i == 0 ? 4 : 3); ring++) {
                        double rr = r * (1 - ring * 0.25);
                        g.setColor(rings[ring]);
                        g.fillOval((int) (cx - rr * 1.4), (int) (cy - rr), (int) (rr * 2.8), (int) (rr * 2));
                    }
                    break;
                case "lig":
                    g.setColor(new Color(255, 230, 0));
                    g.setStroke(new BasicStroke(3));
                    g.drawLine((int) cx - 6, (int) cy - 6, (int) cx + 6, (int) cy + 6);
                    g.drawLine((int) cx - 6, (int) cy + 6, (int) cx + 6, (int) cy - 6);
                    break;
                case "obf":
                    g.setColor(new Color(20, 90, 200, 220));
                    g.fillRect((int) cx - 5, (int) cy - 5, 10, 10);
                    break;
                case "obw":
                    g.setColor(Color.WHITE);
                    g.drawLine((int) cx - 15, (int) cy, (int) cx + 15, (int) cy - 8);
                    break;
                default:
                    g.setColor(new Color(255, 255, 255, 120));
                    g.fillOval((int) (cx - r * 2.5), (int) (cy - r * 1.5), (int) (r * 5), (int) (r * 3));
                    break;
            }
        }
        g.dispose();
    }

    /** Map layers that do not change with time, and the other pictures. */
    private static void drawStatic(BufferedImage image, String layer, String name) {
        int w = image.getWidth(), h = image.getHeight();
        Graphics2D g = image.createGraphics();
        switch (layer) {
            case "terrain":
                g.setColor(new Color(205, 192, 150));
                g.fillRect(0, 0, w, h);
                g.setColor(new Color(150, 175, 110));
                g.fillOval(w / 8, h / 6, w / 2, h / 2);
                g.setColor(new Color(80, 130, 180));
                g.fillPolygon(new int[]{w, w, w * 3 / 4}, new int[]{0, h, h}, 3);
                break;
            case "locations":
                for (int i = 0; i < 6; i++) {
                    int x = (int) ((WeatherServer.noise(name, "lx", "" + i) + 1) / 2 * w);
                    int y = (int) ((WeatherServer.noise(name, "ly", "" + i) + 1) / 2 * h);
                    g.setColor(Color.WHITE);
                    g.fillOval(x - 5, y - 5, 10, 10);
                    g.setColor(Color.BLACK);
                    g.fillOval(x - 3, y - 3, 6, 6);
                }
                break;
            case "roads":
            case "drainage":
            case "borders":
                g.setColor(layer.equals("roads") ? new Color(120, 120, 120) : layer.equals("drainage")
                        ? new Color(60, 110, 220) : new Color(60, 40, 40));
                g.setStroke(layer.equals("borders") ? new BasicStroke(2, BasicStroke.CAP_BUTT, BasicStroke.JOIN_BEVEL,
                        1, new float[]{8, 6}, 0) : new BasicStroke(2));
                for (int i = 0; i < 3; i++) {
                    g.drawLine(0, (int) ((WeatherServer.noise(name, "a", "" + i) + 1) / 2 * h),
                            w, (int) ((WeatherServer.noise(name, "b", "" + i) + 1) / 2 * h));
                }
                break;
            default:
                // Synoptic charts, satellite pictures and warning maps: a plain chart with isobars.
                g.setColor(Color.WHITE);
                g.fillRect(0, 0, w, h);
                g.setColor(new Color(90, 90, 90));
                for (int i = 1; i <= 5; i++) {
                    g.drawOval(w / 2 - i * w / 12, h / 2 - i * h / 12, i * w / 6, i * h / 6);
                }
                g.setColor(layer.equals("warning") ? new Color(230, 120, 0) : new Color(40, 90, 200));
                g.fillOval(w / 2 - 6, h / 2 - 6, 12, 12);
                break;
        }
        g.dispose();
    }
}
