/*
 * Callback for an analytics event, given its name and its JSON properties.
 */
package com.teldetra.sensor;

import org.json.JSONObject;

public interface JsonEventListener {
  void onEvent(String eventName, JSONObject properties);
}
