package com.raltarel.room.model;

/**
 * 换房权限: whether the switch is on, whether this user may change rooms, and why not.
 */
public class ChangeRoomData {
    /**
     * An unset boolean stays false, so absent data reads as switch off and no right to change
     * rooms.
     */
    private boolean change_room_switch;
    private boolean changeable;
    private String unchangeable_reason;

    public boolean isChange_room_switch() {
        return change_room_switch;
    }

    public boolean isChangeable() {
        return changeable;
    }

    public String getUnchangeable_reason() {
        return unchangeable_reason;
    }
}
