/*
 * Reads and writes Joda LocalDate values as plain yyyy-MM-dd strings for Gson. Parsing uses
 * LocalDate's own ISO parser, while the stored formatter is used only when writing.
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

import org.joda.time.LocalDate;
import org.joda.time.format.DateTimeFormat;
import org.joda.time.format.DateTimeFormatter;

public class LocalDateTypeAdapter implements JsonDeserializer<LocalDate>, JsonSerializer<LocalDate> {

    private DateTimeFormatter mFormatter;

    public LocalDateTypeAdapter() {
        mFormatter = DateTimeFormat.forPattern("yyyy-MM-dd");
    }

    @Override
    public LocalDate deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) throws JsonParseException {
        if (json.isJsonPrimitive()) {
            JsonPrimitive primitive = json.getAsJsonPrimitive();

            if (primitive.isString()) {
                String value = primitive.getAsString();

                try {
                    // LocalDate.parse accepts ISO local dates, so 2015-03-01 gives March 1st;
                    // malformed text is caught below and becomes null instead of failing the whole
                    // Gson parse.
                    return LocalDate.parse(value);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }

        // Non-string values also map to null.
        return null;
    }

    @Override
    public JsonElement serialize(LocalDate src, Type typeOfSrc, JsonSerializationContext context) {
        if (src != null) {
            // March 1st 2015 prints as 2015-03-01, the same form the parser reads back.
            return new JsonPrimitive(src.toString(mFormatter));
        }

        return null;
    }
}
