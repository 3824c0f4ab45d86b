package com.raltarel.room.model;

/**
 * The user's gold beans after a gift is sent.
 */
public class RoomBalance {
    /**
     * A string as sent; parse it before comparing it with a gift price.
     */
    private String balance;

    public String getBalance() {
        return balance;
    }
}
