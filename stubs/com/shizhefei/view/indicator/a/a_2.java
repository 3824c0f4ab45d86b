// Stand-in for the ViewPagerIndicator text-size transition (obfuscated a.a_2): the selected tab's text in one size (sp), the others in another.
package com.shizhefei.view.indicator.a;

import android.view.View;
import android.widget.TextView;

public class a_2 {
    private float selectedSize, otherSize;

    public a_2 a(float selectedSize, float otherSize) {
        this.selectedSize = selectedSize;
        this.otherSize = otherSize;
        return this;
    }

    public void apply(View tab, boolean selected) {
        if (tab instanceof TextView) ((TextView) tab).setTextSize(selected ? selectedSize : otherSize);
    }
}
