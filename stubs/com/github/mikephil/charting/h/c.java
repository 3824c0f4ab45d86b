// Stand-in for MPAndroidChart's value formatter with a fixed number of decimals (obfuscated h.c).
package com.github.mikephil.charting.h;

import java.text.DecimalFormat;

public class c {
    private final DecimalFormat format;

    public c(int digits) {
        StringBuilder pattern = new StringBuilder("0");
        for (int i = 0; i < digits; i++) pattern.append(i == 0 ? ".0" : "0");
        format = new DecimalFormat(pattern.toString());
    }

    public String a(float value) {
        return format.format(value);
    }
}
