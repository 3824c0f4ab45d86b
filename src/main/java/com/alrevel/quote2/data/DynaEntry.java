/*
 * Associates a name with a Dyna protobuf message, both set by the constructor. setDyna returns
 * this, so replacing the message can be chained, while setName returns nothing.
 */
package com.alrevel.quote2.data;

import quote.DynaOuterClass;

public class DynaEntry {


    private String name;
    private DynaOuterClass.Dyna dyna;

    public DynaEntry(String name, DynaOuterClass.Dyna dyna) {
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

    public DynaEntry setDyna(DynaOuterClass.Dyna dyna) {
        this.dyna = dyna;
        return this;
    }
}
