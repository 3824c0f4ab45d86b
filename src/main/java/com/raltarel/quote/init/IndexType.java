/*
 * Indicator kinds for IndexCalculator.calculate; KD and KDJ share one calculation.
 */
package com.raltarel.quote.init;

public enum IndexType {
    No, VOL,
    MACD, BOLL,
    KDJ, KD, RSI, BIAS, ARBR, CCI,
    DMI,
    CR,
    PSY,
    DMA, TRIX,
    OBV,
    SAR
}
