/*
 * Holds three strings and a map of extra values behind plain accessors, and can be passed through
 * Java serialization.
 */
package com.raltarel.home.model;

import java.io.Serializable;
import java.util.Map;

public class SkipSourceVo implements Serializable{

    private String webSource;

    private String localSource;

    private String skipTarget;

    /**
     * The map is declared as Map<String, Object>, so serialization works only if the map and every
     * value in it are Serializable at runtime. The setter keeps the caller's map, not a copy.
     */
    private Map<String, Object> otherParam;

    public String getLocalSource() {
        return localSource;
    }

    public void setLocalSource(String localSource) {
        this.localSource = localSource;
    }

    public String getWebSource() {
        return webSource;
    }

    public void setWebSource(String webSource) {
        this.webSource = webSource;
    }

    public Map<String, Object> getOtherParam() {
        return otherParam;
    }

    public void setOtherParam(Map<String, Object> otherParam) {
        this.otherParam = otherParam;
    }

    public String getSkipTarget() {
        return skipTarget;
    }

    public void setSkipTarget(String skipTarget) {
        this.skipTarget = skipTarget;
    }

    @Override
    public String toString() {
        // The three strings are wrapped in single quotes, so a null prints as 'null'; the map
        // prints through its own toString.
        return "SkipSourceVo{" +
               "webSource='" + webSource + '\'' +
               ", localSource='" + localSource + '\'' +
               ", skipTarget='" + skipTarget + '\'' +
               ", otherParam=" + otherParam +
               '}';
    }
}
