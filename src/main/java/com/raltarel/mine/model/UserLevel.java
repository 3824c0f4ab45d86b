package com.raltarel.mine.model;

/**
 * The user's member level: id 1-7 and its name.
 */
public class UserLevel {
    private int user_group_id;
    private String user_group;

    /**
     * The level id; getUser_group gives the matching name.
     */
    public int getUser_group_id() {
        return user_group_id;
    }

    public String getUser_group() {
        return user_group;
    }
}
