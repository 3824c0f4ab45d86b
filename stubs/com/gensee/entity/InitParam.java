// Stand-in for the Gensee live SDK join parameters (not served).
package com.gensee.entity;

import com.gensee.common.ServiceType;

public class InitParam {
    private String domain;
    private String number;

    public void setDomain(String domain) {
        this.domain = domain;
    }

    public void setNumber(String number) {
        this.number = number;
    }

    /**
     * The join password is ignored here, as are the nickname and service type; Gensee's InitParam
     * keeps them for the join.
     */
    public void setJoinPwd(String joinPwd) {}

    public void setNickName(String nickName) {}

    public void setServiceType(ServiceType serviceType) {}

    @Override
    public String toString() {
        return domain + "/" + number;
    }
}
