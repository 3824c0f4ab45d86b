/*
 * Base for analytics events. Gson turns a subclass's own fields into JSON, and the result is
 * forwarded with the subclass's event name through ChatSession. Builders combine build() and
 * track() in one call.
 */
package com.teldetra.sensor.module;

import com.google.gson.Gson;
import com.teldetra.chat.ChatSession;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

import org.json.JSONException;
import org.json.JSONObject;

@NBSInstrumented
public abstract class BaseModule {

  protected static abstract class BaseBuilder {
    protected abstract BaseModule build();

    public void track() {
      BaseModule module = build();
      module.track();
    }
  }

  private static Gson gson = new Gson();

  /**
   * Returns null when the Gson output fails to parse, and track() then drops the event.
   */
  protected JSONObject toJson() {
    try {
      return new JSONObject(gson.toJson(this));
    } catch (JSONException e) {
      e.printStackTrace();
    }
    return null;
  }

  public void track() {
    JSONObject properties = toJson();
    if (properties == null) {
      return;
    }
    ChatSession.getInstance().forwardSensorEvent(getEventName(), properties);
  }

  protected abstract String getEventName();
}
