/*
 * Mutable holder that pairs a display name with an int value and an enabled flag; the two-argument
 * constructor leaves enabled false, and enabled can only be reached through the public field.
 */
package com.talranix.utils;

public class NamedValue {
    public String name;
    public int value;
    public boolean enabled;

    public int getValue() {
        return value;
    }

    public void setValue(int value) {
        this.value = value;
    }

    public NamedValue(String name, int value) {
        this.name = name;
        this.value = value;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public NamedValue(String name, int value, boolean enabled) {
        this.name = name;
        this.value = value;
        this.enabled = enabled;
    }

}
