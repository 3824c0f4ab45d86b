package com.raltarel.home.model;

/**
 * A home module; its name is the module reported with article clicks.
 */
public class HomeDataItem {
    /**
     * No constructor or setter in this class sets it.
     */
    private String name;

    public String getName() {
        return name;
    }
}
