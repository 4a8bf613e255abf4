/*
 * Builds a UGCAssetMap from a JSON array of asset objects, reading each object's height, width,
 * type and webAddress by hand. Fields with the wrong JSON type are left unset instead of failing
 * the parse, and any input other than an array yields null.
 */
package au.com.garvilor.weatherzonewebservice.parser;

import au.com.garvilor.weatherzonewebservice.model.ugc.UGCAsset;
import au.com.garvilor.weatherzonewebservice.model.ugc.UGCAssetMap;

import com.google.gson.JsonArray;
import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

public class UGCAssetMapDeserializer implements JsonDeserializer<UGCAssetMap> {

    /**
     * Keys looked up in each asset object; they must match the JSON names exactly, including case.
     */
    public static final String HEIGHT = "height";
    public static final String WIDTH = "width";
    public static final String WEB_ADDRESS = "webAddress";
    public static final String TYPE = "type";


    @Override
    public UGCAssetMap deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) throws JsonParseException {

        if (json != null && !json.isJsonNull() && json.isJsonArray()) {
            JsonArray array = json.getAsJsonArray();
            // Sized to the array because exactly one asset is added per element.
            List<UGCAsset> ugcAssets = new ArrayList<>(array.size());

            for (int i = 0; i < array.size(); i++) {
                JsonElement element = array.get(i);

                // Created before the object check, so a non-object element such as a number or
                // null still adds an empty asset and keeps list positions aligned with the array:
                // [{"width":640}, 5] gives two assets, the second with nothing set.
                UGCAsset asset = new UGCAsset();

                if (element.isJsonObject()) {
                    JsonObject obj = element.getAsJsonObject();

                    JsonElement heightElement = obj.get(HEIGHT);

                    // Only a JSON number is accepted; a quoted "480" is skipped, leaving height
                    // unset.
                    if (heightElement != null && !heightElement.isJsonNull() && heightElement.isJsonPrimitive() && heightElement.getAsJsonPrimitive().isNumber()) {
                        asset.setHeight(heightElement.getAsInt());
                    }

                    JsonElement widthElement = obj.get(WIDTH);

                    if (widthElement != null && !widthElement.isJsonNull() && widthElement.isJsonPrimitive() && widthElement.getAsJsonPrimitive().isNumber()) {
                        asset.setWidth(widthElement.getAsInt());
                    }

                    JsonElement typeElement = obj.get(TYPE);

                    // Type and web address are taken only from JSON strings.
                    if (typeElement != null && !typeElement.isJsonNull() && typeElement.isJsonPrimitive() && typeElement.getAsJsonPrimitive().isString()) {
                        asset.setType(typeElement.getAsString());
                    }

                    JsonElement webAddressElement = obj.get(WEB_ADDRESS);

                    if (webAddressElement != null && !webAddressElement.isJsonNull() && webAddressElement.isJsonPrimitive() && webAddressElement.getAsJsonPrimitive().isString()) {
                        asset.setWebAddress(webAddressElement.getAsString());
                    }
                }


                ugcAssets.add(asset);
            }

            UGCAssetMap map = new UGCAssetMap();

            map.setAssets(ugcAssets);

            return map;
        }

        return null;
    }
}
