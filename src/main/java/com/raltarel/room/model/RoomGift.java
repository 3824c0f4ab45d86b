package com.raltarel.room.model;

import java.io.Serializable;

/**
 * A gift: name, price in gold beans, picture and animation; status is the selection or
 * download state the gift box keeps.
 */
public class RoomGift implements Serializable {
    private String id;
    private String gift_name;
    /**
     * Price in gold beans as a string; parse it before checking it against a balance.
     */
    private String gift_money;
    private String gift_pic;
    private String gift_gif_pic;
    /**
     * status is not transient, so it is serialized along with the gift's server fields.
     */
    private int status;

    public String getId() {
        return id;
    }

    public String getGift_name() {
        return gift_name;
    }

    public String getGift_money() {
        return gift_money;
    }

    public String getGift_pic() {
        return gift_pic;
    }

    public void setGift_pic(String gift_pic) {
        this.gift_pic = gift_pic;
    }

    public String getGift_gif_pic() {
        return gift_gif_pic;
    }

    public void setGift_gif_pic(String gift_gif_pic) {
        this.gift_gif_pic = gift_gif_pic;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }
}
