package com.raltarel.room.model;

import java.util.List;

/**
 * A page of room messages, newest first.
 */
public class RoomMessageInfo {
    /**
     * No setter: the list is only read here. The getter below returns it as stored, or null when
     * nothing set it.
     */
    private List<RoomMessage> list;

    /**
     * Returns the stored list itself, not a copy, so changes made through it reach this page.
     */
    public List<RoomMessage> getList() {
        return list;
    }
}
