/*
 * Holds three public integer counts, each starting at zero, in a serializable object.
 */
package com.raltarel.trade.vo;

import java.io.Serializable;

public class DefaultOpenCountVo implements Serializable{
    private static final long serialVersionUID = -5744981830260757460L;
    public int mAuTD = 0;
    public int mMAuTD = 0;
    public int mAgTD = 0;
}
