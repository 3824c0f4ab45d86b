/*
 * Pairs a list of HomeData items with a list of BlackBar items. Both are plain references that
 * stay null until set, and the setters keep the caller's list rather than a copy.
 */
package com.raltarel.home.model;

import java.util.List;

public class HomePage {

    private List<HomeData> home_data;
    private List<BlackBar> blackbar;

    public List<HomeData> getHome_data() {
        return home_data;
    }

    public void setHome_data(List<HomeData> home_data) {
        this.home_data = home_data;
    }

    public List<BlackBar> getBlackbar() {
        return blackbar;
    }

    public void setBlackbar(List<BlackBar> blackbar) {
        this.blackbar = blackbar;
    }
}
