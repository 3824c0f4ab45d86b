/*
 * Mutable pair of a name and a Dyna protobuf message. It has the same fields as DynaEntry, but
 * here setDyna returns void instead of the instance.
 */
package com.alrevel.quote2.data;

import quote.DynaOuterClass;

public class DynaRecord {

    private String name;
    private DynaOuterClass.Dyna dyna;

    public DynaRecord(String name, DynaOuterClass.Dyna dyna) {
        this.name = name;
        this.dyna = dyna;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public DynaOuterClass.Dyna getDyna() {
        return dyna;
    }

    public void setDyna(DynaOuterClass.Dyna dyna) {
        this.dyna = dyna;
    }
}
