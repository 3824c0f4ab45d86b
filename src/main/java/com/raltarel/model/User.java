/*
 * A Serializable holder of the account, with getters for ids, tokens, profile and contact fields
 * and three social-binding flags. tradeNo is the only field with a setter, so it alone can change
 * after the object is built.
 */
package com.raltarel.model;

import java.io.Serializable;

/** The signed-in user as the passport server returns it. */
public class User implements Serializable {
    private String id;
    private String token;
    private String tgt;
    private String userName;
    private String nickName;
    private String mobile;
    private String email;
    private String headImgUrl;
    private String serverType;
    private String tradeNo;
    /**
     * Boolean fields start false, so a flag that is never set reads as not bound.
     */
    private boolean bindingQq, bindingWb, bindingWx;

    public String getId() {
        return id;
    }

    public String getToken() {
        return token;
    }

    public String getTgt() {
        return tgt;
    }

    public String getUserName() {
        return userName;
    }

    public String getNickName() {
        return nickName;
    }

    public String getMobile() {
        return mobile;
    }

    public String getEmail() {
        return email;
    }

    public String getHeadImgUrl() {
        return headImgUrl;
    }

    public String getServerType() {
        return serverType;
    }

    public String getTradeNo() {
        return tradeNo;
    }

    /**
     * This is the only mutator, so the trade number can be filled in later on the same object.
     */
    public void setTradeNo(String tradeNo) {
        this.tradeNo = tradeNo;
    }

    public boolean isBindingQq() {
        return bindingQq;
    }

    public boolean isBindingWb() {
        return bindingWb;
    }

    public boolean isBindingWx() {
        return bindingWx;
    }
}
