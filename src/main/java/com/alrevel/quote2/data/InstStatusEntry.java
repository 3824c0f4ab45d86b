/*
 * Pairs a name with an Inststatus.InstStatus protobuf message. The status can be swapped through a
 * setter that returns this for chaining, while setName returns nothing.
 */
package com.alrevel.quote2.data;

import quote.Inststatus;

public class InstStatusEntry {

    private String name;
    private Inststatus.InstStatus status;

    public InstStatusEntry(String name, Inststatus.InstStatus status) {
        this.name = name;
        this.status = status;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public Inststatus.InstStatus getStatus() {
        return status;
    }

    public InstStatusEntry setStatus(Inststatus.InstStatus status) {
        this.status = status;
        return this;
    }
}
