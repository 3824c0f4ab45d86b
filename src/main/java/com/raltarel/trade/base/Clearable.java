package com.raltarel.trade.base;

/**
 * 可清理的对象
 */

public interface Clearable {

    /**
     * 清理
     */
    void clear();

}
