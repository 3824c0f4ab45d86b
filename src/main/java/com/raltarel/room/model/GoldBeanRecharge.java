package com.raltarel.room.model;

/**
 * A recharge order: data holds the Alipay order string, Base64 encoded.
 */
public class GoldBeanRecharge {
    /**
     * Still Base64 text; decode it before using it as the order string.
     */
    private String data;

    public String getData() {
        return data;
    }
}
