/*
 * A Serializable holder of the IM login: ids and key, nickname and avatar, the IM token, a visitor
 * flag and the nested CustomService, all read-only through getters.
 */
package com.raltarel.model;

import java.io.Serializable;

/** The user's IM account: token, ids, and the assigned customer service. */
public class RongUser implements Serializable {
    private String uid;
    private String ukey;
    private String nickname;
    private String head_portrait;
    private String rong_token;
    private int is_youke;
    /**
     * The nested object is Serializable too, which a RongUser needs in order to serialize.
     */
    private CustomService custom_service;

    public String getUid() {
        return uid;
    }

    public String getUkey() {
        return ukey;
    }

    public String getNickname() {
        return nickname;
    }

    public String getHead_portrait() {
        return head_portrait;
    }

    public String getRong_token() {
        return rong_token;
    }

    /** 1 for a visitor account. */
    public int getIs_youke() {
        return is_youke;
    }

    public CustomService getCustom_service() {
        return custom_service;
    }
}
