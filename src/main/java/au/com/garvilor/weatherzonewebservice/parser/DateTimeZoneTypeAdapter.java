/*
 * Maps Joda time zones to and from their ID strings for Gson, so a zone written with getID reads
 * back through DateTimeZone.forID.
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

import org.joda.time.DateTimeZone;

public class DateTimeZoneTypeAdapter implements JsonDeserializer<DateTimeZone>, JsonSerializer<DateTimeZone> {
    @Override
    public DateTimeZone deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) throws JsonParseException {
        if (json.isJsonPrimitive()) {
            JsonPrimitive primitive = json.getAsJsonPrimitive();

            if (primitive.isString()) {
                String name = primitive.getAsString();

                // Joda rejects an unknown ID here with IllegalArgumentException instead of
                // returning null.
                return DateTimeZone.forID(name);
            }
        }

        // Numbers, booleans and non-primitive JSON give null rather than an error.
        return null;
    }

    @Override
    public JsonElement serialize(DateTimeZone src, Type typeOfSrc, JsonSerializationContext context) {
        if (src != null) {
            // IDs can be region names such as Australia/Sydney or fixed offsets such as +11:00.
            return new JsonPrimitive(src.getID());
        }

        return null;
    }
}
