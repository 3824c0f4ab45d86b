package com.raltarel.model;

import java.io.Serializable;

/** App settings from the server: service phone, disclaimer and the customer service contract. */
public class MyConf implements Serializable {
    private String service_phone;
    private String disclaimer;
    /**
     * This is the nested MyConf.Contract, not com.raltarel.model.Contract; its fields are named hy
     * and sc.
     */
    private Contract contract;

    public String getService_phone() {
        return service_phone;
    }

    public String getDisclaimer() {
        return disclaimer;
    }

    public Contract getContract() {
        return contract;
    }

    /** A contract as the settings APIs name it: hy is its code, sc its market. */
    public static class Contract implements Serializable {
        private String name;
        private String hy;
        private String sc;

        public String getName() {
            return name;
        }

        public String getHy() {
            return hy;
        }

        public String getSc() {
            return sc;
        }
    }
}
