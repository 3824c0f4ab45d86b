package com.raltarel.model;

import java.io.Serializable;
import java.util.Objects;

/** App settings from the server: service phone, disclaimer and the customer service contract. */
public class MyConf implements Serializable {
    private String service_phone;
    private String disclaimer;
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

        /** The same code in the same market is the same contract, whichever list or cache the copy came from. */
        @Override
        public boolean equals(Object o) {
            return o instanceof Contract && Objects.equals(hy, ((Contract) o).hy) && Objects.equals(sc, ((Contract) o).sc);
        }

        @Override
        public int hashCode() {
            return Objects.hash(hy, sc);
        }
    }
}
