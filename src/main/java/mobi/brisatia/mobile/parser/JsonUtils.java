/*
 * Wraps org.json reads and Gson mapping so that failures come out as the unchecked
 * JSONParserException. Its message carries the key, the text or the target class name. Readers
 * given a default return it for a missing key, while the getters without one throw.
 */
package mobi.brisatia.mobile.parser;

import com.google.gson.Gson;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * Reads org.json values and maps JSON to objects with Gson (field names or @SerializedName). The
 * boolean arguments of the callers' forms take no part.
 */
public class JsonUtils {
    private static final Gson GSON = new Gson();

    public static String getString(JSONObject json, String key) {
        try {
            return json.getString(key);
        } catch (JSONException e) {
            // A missing key ends in JSONParserException with the key as its message.
            throw new JSONParserException(key, e);
        }
    }

    public static String getString(JSONObject json, String key, String defValue) {
        // An absent key and an explicit null both give defValue; any other value comes back as
        // text, so a number 5 gives "5".
        return json.has(key) && !json.isNull(key) ? json.optString(key) : defValue;
    }

    public static int getInt(JSONObject json, String key, int defValue) {
        // A value that is neither a number nor numeric text gives defValue.
        return json.optInt(key, defValue);
    }

    /** The raw value, JSONObject.NULL for an explicit null, null when absent. */
    public static Object getObject(JSONObject json, String key) {
        return json.opt(key);
    }

    public static JSONObject getJSONObject(JSONObject json, String key) {
        try {
            return json.getJSONObject(key);
        } catch (JSONException e) {
            throw new JSONParserException(key, e);
        }
    }

    public static JSONArray getJSONArray(JSONObject json, String key) {
        try {
            return json.getJSONArray(key);
        } catch (JSONException e) {
            throw new JSONParserException(key, e);
        }
    }

    public static JSONObject formatJSONObject(String text) {
        try {
            return new JSONObject(text);
        } catch (JSONException e) {
            throw new JSONParserException(text, e);
        }
    }

    public static <T> T parserToObject(Class<T> cls, String json, boolean annotated) {
        try {
            // Gson's parse and mapping errors are runtime exceptions, and they are rewrapped here
            // with the class name.
            return GSON.fromJson(json, cls);
        } catch (RuntimeException e) {
            throw new JSONParserException(cls.getName(), e);
        }
    }

    public static <T> T parserToObjectByAnnotation(Class<T> cls, JSONObject json) {
        return parserToObject(cls, json.toString(), true);
    }

    public static <T> List<T> parserToList(Class<T> cls, JSONArray array, boolean annotated) {
        List<T> list = new ArrayList<T>();
        for (int i = 0; i < array.length(); i++) {
            // Each element is turned back into JSON text and passed through parserToObject, so one
            // bad element fails the whole list.
            list.add(parserToObject(cls, String.valueOf(array.opt(i)), annotated));
        }
        return list;
    }

    public static JSONObject toJSONObject(Object obj, boolean annotated) {
        // Goes through JSON text, so a value that Gson does not write as a JSON object, such as
        // null, ends in JSONParserException.
        return formatJSONObject(GSON.toJson(obj));
    }
}
