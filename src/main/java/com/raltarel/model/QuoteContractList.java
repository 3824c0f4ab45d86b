/*
 * Holds a list of Contract items together with one Market and a sort string, with plain getters
 * and setters. Java serialization of this object succeeds only if any non-null Contract and Market
 * values are themselves serializable.
 */
package com.raltarel.model;

import java.io.Serializable;
import java.util.List;

public class QuoteContractList implements Serializable {

    private List<Contract> contract;
    private Market market;
    private String sort;

    public List<Contract> getContract() {
        return contract;
    }

    public void setContract(List<Contract> contract) {
        this.contract = contract;
    }

    public Market getMarket() {
        return market;
    }

    public void setMarket(Market market) {
        this.market = market;
    }

    public String getSort() {
        return sort;
    }

    public void setSort(String sort) {
        this.sort = sort;
    }
}
