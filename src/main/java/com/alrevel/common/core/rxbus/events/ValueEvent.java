/*
 * Pairs an event id with a value that the one-argument constructor leaves null. Both fields are
 * final, so an event cannot change after it is posted.
 */
package com.alrevel.common.core.rxbus.events;

/**
 * An event id with an optional value.
 */
public class ValueEvent<T> {

    private final int eventId;

    private final T data;

    public ValueEvent(int eventId) {
        this(eventId, null);
    }

    public ValueEvent(int eventId, T data) {
        this.eventId = eventId;
        this.data = data;
    }

    public int getEventId() {
        return eventId;
    }

    public T getData() {
        return data;
    }

    public boolean matchesEvent(int eventId) {
        return this.eventId == eventId;
    }
}
