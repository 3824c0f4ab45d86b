package com.raltarel.home.model;

import java.io.Serializable;

/**
 * 房间讲师, listed by name on a room row.
 */
public class RoomTeacher implements Serializable {
    private String name;

    public String getName() {
        return name;
    }
}
