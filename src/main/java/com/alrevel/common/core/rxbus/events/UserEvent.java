/*
 * Carries an event id plus a HashMap of Serializable extras keyed by string. putExtra with an
 * existing key replaces the earlier value, and getSerializableExtra returns null for a key never
 * put. The no-argument constructor leaves the id at 0.
 */
package com.alrevel.common.core.rxbus.events;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

/**
 * User events, with extras: 24577 login, 24578 logout, 24582, 24592 profile edited, 24595 IM user.
 */
public class UserEvent {

    private int eventId;

    private final Map<String, Serializable> extras = new HashMap<>();

    public UserEvent() {
    }

    public UserEvent(int eventId) {
        this.eventId = eventId;
    }

    public int getEventId() {
        return eventId;
    }

    public void setEventId(int eventId) {
        this.eventId = eventId;
    }

    public boolean matchesEvent(int eventId) {
        return this.eventId == eventId;
    }

    public void putExtra(String key, Serializable value) {
        extras.put(key, value);
    }

    public Serializable getSerializableExtra(String key) {
        return extras.get(key);
    }
}
