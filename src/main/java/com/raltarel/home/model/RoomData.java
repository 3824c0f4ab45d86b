package com.raltarel.home.model;

import java.util.List;

/**
 * Three groups of the same Room type. Each list is null until set, and a room may appear in more
 * than one list.
 */
public class RoomData {
    private List<Room> spec_room;
    private List<Room> common_room;
    private List<Room> user_spec_room;

    public List<Room> getUser_spec_room() {
        return user_spec_room;
    }

    public void setUser_spec_room(List<Room> user_spec_room) {
        this.user_spec_room = user_spec_room;
    }

    public List<Room> getCommon_room() {
        return common_room;
    }

    public void setCommon_room(List<Room> common_room) {
        this.common_room = common_room;
    }

    public List<Room> getSpec_room() {
        return spec_room;
    }

    public void setSpec_room(List<Room> spec_room) {
        this.spec_room = spec_room;
    }
}
