package com.raltarel.room.model;

/**
 * One row of the reward rank.
 */
public class RewardRank {
    /**
     * Each row keeps only user_info; nothing else of the row is held.
     */
    private RoomUser user_info;

    public RoomUser getUser_info() {
        return user_info;
    }
}
