// Stand-in for MPAndroidChart's Legend: whether the chart lists its data sets' colours and labels.
package com.github.mikephil.charting.components;

public class Legend {
    public boolean enabled = true;

    public void e(boolean enabled) {
        this.enabled = enabled;
    }
}
