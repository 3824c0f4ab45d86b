/*
 * One gold-bean bill line, with its type, bean amount and time all kept as strings; setType is its
 * only setter.
 */
package com.raltarel.room.model;

/**
 * One bill line: type "1" bought beans, "-1" spent them.
 */
public class GoldBeanChargeHistory {
    private String type;
    private String bean_amount;
    private String create_time;

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getBean_amount() {
        return bean_amount;
    }

    public String getCreate_time() {
        return create_time;
    }
}
