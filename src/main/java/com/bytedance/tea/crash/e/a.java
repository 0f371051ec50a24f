package com.bytedance.tea.crash.e;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * A crash report, holding its data as a JSON object.
 */
public class a {
    private final JSONObject json = new JSONObject();

    /** Puts one entry; a null value removes the key. */
    public a a(String key, Object value) {
        try {
            json.put(key, value);
        } catch (JSONException e) {
            // only a non-finite number is refused; the report keeps its other data
        }
        // Returns itself so puts can be chained.
        return this;
    }

    /**
     * Returns the live object, not a copy, so later puts show in it.
     */
    public JSONObject a() {
        return json;
    }
}
