/*
 * Mutable holder for a single name string, set at construction and replaceable later.
 */
package com.alrevel.quote2.data;

public class NameHolder {

    private String name;

    public NameHolder(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}
