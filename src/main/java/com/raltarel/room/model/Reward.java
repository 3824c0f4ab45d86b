package com.raltarel.room.model;

/**
 * A reward a user may pay a teacher.
 */
public class Reward {
    private String id;
    private String name;
    private String price;

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getPrice() {
        return price;
    }

    /**
     * price is settable, so the amount shown can differ from the one loaded.
     */
    public void setPrice(String price) {
        this.price = price;
    }
}
