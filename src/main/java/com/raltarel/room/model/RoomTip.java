package com.raltarel.room.model;

import java.io.Serializable;
import java.util.List;

/**
 * 风险提示: type 0 is checked against status, type 1 against sign_status; "0" means not yet acknowledged.
 */
public class RoomTip implements Serializable {
    private int type;
    private String status;
    private String sign_status;
    private List<String> content;

    public int getType() {
        return type;
    }

    public String getStatus() {
        return status;
    }

    /**
     * Only status has a setter, so only a type-0 tip can be marked acknowledged here. sign_status
     * stays as loaded.
     */
    public void setStatus(String status) {
        this.status = status;
    }

    public String getSign_status() {
        return sign_status;
    }

    public List<String> getContent() {
        return content;
    }
}
