/*
 * Mutable holder for a single long, read and replaced through its getter and setter.
 */
package com.alrevel.quote2.data;

public class LongBox {

    private long value;

    public LongBox(long value) {
        this.value = value;
    }

    public long getValue() {
        return value;
    }

    public void setValue(long value) {
        this.value = value;
    }
}
