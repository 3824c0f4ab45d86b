package com.raltarel.room.model;

/**
 * The download state of a gift picture, posted on RxBus: id is the gift's index, state 0
 * loading, 1 done, 2 failed.
 */
public class GiftInfo {
    /**
     * An index into the gift list, not the server id; roomGift carries the server id.
     */
    private int id;
    /**
     * Fixed at construction; each change of state is a new GiftInfo.
     */
    private int state;
    private RoomGift roomGift;

    public GiftInfo(int id, int state, RoomGift roomGift) {
        this.id = id;
        this.state = state;
        this.roomGift = roomGift;
    }

    public int getId() {
        return id;
    }

    public int getState() {
        return state;
    }

    public RoomGift getRoomGift() {
        return roomGift;
    }

}
