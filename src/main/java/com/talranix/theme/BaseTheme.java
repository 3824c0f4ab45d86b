package com.talranix.theme;

import android.content.Context;

/** The chart colours of one theme; LightTheme and DarkTheme fill them from the resources. */
public class BaseTheme {
    public int backgroundColor, gridColor, borderColor, axisTextColor, priceLineColor, averageLineColor;
    public int riseColor, fallColor, crossLineColor, highlightTextColor, timeLineColor, titleTextColor;
    public int secondaryTextColor, riseTextColor, fallTextColor, dividerColor, hintTextColor, maskColor;
    public int[] maColors, bollColors, dmaColors, macdColors, biasColors, kdjColors, rsiColors, wrColors;
    public int[] cciColors, dmiColors, arbrColors, cyrColors, obvColors, psyColors, rocColors, trixColors;
    public int[] vrColors, volumeColors, sidebarColors, tabTextColors, tickSelectionColors, tickTextColors;
    public int[] titleBarColors;
    /** Text colours of a price above, below and equal to its reference. */
    public int[] priceColors;

    /**
     * Sets nothing; every field stays 0 or null until a subclass assigns it.
     */
    public BaseTheme(Context context) {
    }
}
