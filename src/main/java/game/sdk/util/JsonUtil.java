package game.sdk.util;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonParser;

import java.lang.reflect.Type;

public class JsonUtil {
    /** getValue type: the value as its text. */
    public static final int TYPE_STRING = 0;

    private static final Gson gson = new Gson();

    public static <T> T fromJson(String json, Type type) {
        return gson.fromJson(json, type);
    }

    /**
     * Returns the key's value of a JSON object: as text for TYPE_STRING, otherwise as gson maps it
     * to Java (number, boolean, list or map); null when the key is absent or null.
     */
    public static Object getValue(String json, String key, int type) {
        // Throws when json is malformed or is not a JSON object.
        JsonElement value = JsonParser.parseString(json).getAsJsonObject().get(key);
        if (value == null || value.isJsonNull()) {
            return null;
        }
        // Gson maps any JSON number to Object as a Double, so 3 comes back as 3.0.
        return type == TYPE_STRING ? value.getAsString() : gson.fromJson(value, Object.class);
    }
}
