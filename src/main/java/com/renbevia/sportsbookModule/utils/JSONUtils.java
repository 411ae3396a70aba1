package com.renbevia.sportsbookModule.utils;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class JSONUtils {

    /**
     * True when the text is a JSON object or a JSON array.
     */
    public static boolean isJSONValid(String text) {
        if (isJSONObjectValid(text)) {
            return true;
        }
        if (text == null) {
            return false;
        }
        try {
            new JSONArray(text);
            return true;
        } catch (JSONException e) {
            return false;
        }
    }

    /**
     * True only when the text is a JSON object.
     */
    public static boolean isJSONObjectValid(String text) {
        if (text == null) {
            return false;
        }
        try {
            new JSONObject(text);
            return true;
        } catch (JSONException e) {
            return false;
        }
    }
}
