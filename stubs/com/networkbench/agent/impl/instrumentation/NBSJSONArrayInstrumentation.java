// Stand-in for the Tingyun/NetworkBench APM JSONArray wrapper (not served): does the wrapped call.
package com.networkbench.agent.impl.instrumentation;

import org.json.JSONArray;
import org.json.JSONException;

public class NBSJSONArrayInstrumentation {
    public static JSONArray init(String json) throws JSONException {
        return new JSONArray(json);
    }

    public static String toString(JSONArray json) {
        return json.toString();
    }
}
