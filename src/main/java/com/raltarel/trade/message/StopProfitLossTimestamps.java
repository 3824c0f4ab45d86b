/*
 * Stores millisecond timestamps for the last stop-profit/loss change and the last refresh in
 * preferences. Comparing them tells whether a reload is due.
 */
package com.raltarel.trade.message;

import com.alrevel.common.storage.PreferenceStore;

import java.util.Date;

public class StopProfitLossTimestamps {
    private static final String modifyTimeKey = "stopprofitloss_last_modify_time";
    private static final String freshTimeKey = "stopprofitloss_last_fresh_time";
    public static  void markModified(){
        PreferenceStore.getInstance().putLong(modifyTimeKey, new Date().getTime());
    }

    public static void markFreshed(){
        PreferenceStore.getInstance().putLong(freshTimeKey, new Date().getTime());
    }

    public static boolean needsRefresh(){
        // Missing keys read as 0, so the result is false before any mark. After markModified
        // alone, for example 5000 > 0, it is true. Equal times give false.
        return PreferenceStore.getInstance().getLong(modifyTimeKey, 0L) > PreferenceStore.getInstance().getLong(freshTimeKey, 0L);
    }
}
