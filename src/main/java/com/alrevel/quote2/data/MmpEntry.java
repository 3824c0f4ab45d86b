/*
 * Pairs a name with a DynaOuterClass.Mmp protobuf message, both set by the constructor. setMmp
 * returns this for chaining, while setName returns nothing.
 */
package com.alrevel.quote2.data;

import quote.DynaOuterClass;

public class MmpEntry {

    private String name;
    private DynaOuterClass.Mmp mmp;

    public MmpEntry(String name, DynaOuterClass.Mmp mmp) {
        this.name = name;
        this.mmp = mmp;
    }

    public DynaOuterClass.Mmp getMmp() {
        return mmp;
    }

    public MmpEntry setMmp(DynaOuterClass.Mmp mmp) {
        this.mmp = mmp;
        return this;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}
