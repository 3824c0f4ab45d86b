/*
 * Wraps a StaticCodeVo so it can be passed around or replaced as one object. setStaticCode returns
 * the holder for chaining.
 */
package com.alrevel.quote2.data;

import com.alrevel.quote2.model.StaticCodeVo;

public class StaticCodeHolder {
    private StaticCodeVo staticCode;

    public StaticCodeHolder(StaticCodeVo staticCode) {
        this.staticCode = staticCode;
    }

    public StaticCodeVo getStaticCode() {
        return staticCode;
    }

    public StaticCodeHolder setStaticCode(StaticCodeVo staticCode) {
        this.staticCode = staticCode;
        return this;
    }
}
