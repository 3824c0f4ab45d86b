package com.raltarel.room.model;

/**
 * One gold-bean package: its price in yuan and the beans it buys.
 */
public class GoldBeanChargeAmount {
    private String id;
    /**
     * Both amounts stay strings; parse them before comparing or summing packages.
     */
    private String price;
    private String bean_amount;

    public String getId() {
        return id;
    }

    public String getPrice() {
        return price;
    }

    public String getBean_amount() {
        return bean_amount;
    }
}
