/*
 * Holds a single int that can be read and overwritten, in the same way as IntBox.
 */
package com.alrevel.quote2.data;

public class IntWrapper {


    private int value;

    public IntWrapper(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }

    public void setValue(int value) {
        this.value = value;
    }
}
