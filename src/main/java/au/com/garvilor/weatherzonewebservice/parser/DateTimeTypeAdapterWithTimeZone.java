/*
 * Converts Joda DateTime values to and from JSON for Gson and keeps the offset zone carried in a
 * date string. Writing uses the fixed pattern built in the constructor. Reading accepts an ISO
 * string, taking the zone from a trailing offset, or epoch milliseconds.
 */
package au.com.garvilor.weatherzonewebservice.parser;

import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonParseException;
import com.google.gson.JsonPrimitive;
import com.google.gson.JsonSerializationContext;
import com.google.gson.JsonSerializer;

import java.lang.reflect.Type;

import org.joda.time.DateTime;
import org.joda.time.DateTimeZone;
import org.joda.time.format.DateTimeFormat;
import org.joda.time.format.DateTimeFormatter;

public class DateTimeTypeAdapterWithTimeZone implements JsonDeserializer<DateTime>, JsonSerializer<DateTime> {

    private DateTimeFormatter mFormatter;

    public DateTimeTypeAdapterWithTimeZone() {
        // Z prints the offset without a colon, for example +1100, which is the five-character form
        // deserialize looks for.
        mFormatter = DateTimeFormat.forPattern("yyyy-MM-dd'T'HH:mm:ssZ");
    }

    @Override
    public JsonElement serialize(DateTime src, Type typeOfSrc, JsonSerializationContext context) {
        if (src != null) {
            return new JsonPrimitive(src.toString(mFormatter));
        }

        return null;
    }

    @Override
    public DateTime deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) throws JsonParseException {
        if (json.isJsonPrimitive()) {
            JsonPrimitive primitive = json.getAsJsonPrimitive();

            if (primitive.isString()) {
                String date = primitive.getAsString().trim();

                // Blank or whitespace-only strings mean no value.
                if (date.length() == 0) {
                    return null;
                }

                if (date.length() > 5) {
                    // For 2015-03-01T10:00:00+1100 the last five characters are +1100, so the
                    // result is held in that offset's zone; an offset written as +11:00 ends in
                    // digits and falls through to UTC.
                    String tz = date.substring(date.length() - 5, date.length());

                    if (tz.startsWith("+") || tz.startsWith("-")) {
                        // ISO8601 with a timezone matching DateTimeZone.forID("+1100") or similar
                        DateTimeZone timezone = DateTimeZone.forID(tz);

                        return new DateTime(date, timezone);
                    }
                }

                // Fall-back to UTC
                return new DateTime(date, DateTimeZone.UTC);
            } else if (primitive.isNumber()) {
                // Milliseconds from epoch (1970) - UTC timezone. Treat these all as UTC
                return new DateTime(primitive.getAsLong(), DateTimeZone.UTC);
            } else {
                // Error case
                throw new JsonParseException("Could not parse DateTime as string or number");
            }
        }

        // JSON objects, arrays and null yield null.
        return null;
    }
}
