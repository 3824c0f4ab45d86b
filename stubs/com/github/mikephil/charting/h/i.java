// Stand-in for MPAndroidChart's percent formatter (obfuscated h.i): two decimals and a percent sign.
package com.github.mikephil.charting.h;

public class i extends c {
    public i() {
        super(2);
    }

    @Override
    public String a(float value) {
        // Two decimals and no space in this stub; the library formats one decimal followed by "
        // %".
        return super.a(value) + "%";
    }
}
