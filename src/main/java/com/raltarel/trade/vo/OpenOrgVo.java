package com.raltarel.trade.vo;

import java.io.Serializable;

/**
 * A broker (org) the trade account can be opened with: its name, the passport serverType and a
 * logo drawable id.
 */
public class OpenOrgVo implements Serializable {
    private String name;
    private int serverType;
    /**
     * A drawable resource id and the only field that can change after construction.
     */
    private int logo;

    public OpenOrgVo(String name, int serverType, int logo) {
        this.name = name;
        this.serverType = serverType;
        this.logo = logo;
    }

    public String getName() {
        return name;
    }

    public int getServerType() {
        return serverType;
    }

    public int getLogo() {
        return logo;
    }

    public void setLogo(int logo) {
        this.logo = logo;
    }
}
