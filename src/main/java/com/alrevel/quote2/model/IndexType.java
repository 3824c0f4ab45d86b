/*
 * Lists sub-chart indicator types as constants; the enum is marked deprecated.
 */
package com.alrevel.quote2.model;

@Deprecated
public enum IndexType {
    /**
     * 副图类型
     */
    No,VOL,MACD,BOLL,KDJ,KD,RSI,BIAS,ARBR,CCI,DMI,CR,PSY,DMA,TRIX,WR,MA;
}
