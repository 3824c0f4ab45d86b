/*
 * Immutable image record set once by the constructor. Equality and hashing use only path, so two
 * records for the same file match in sets and lists even when their name, time or type differ.
 */
package com.alrevel.common.image.selector.vo;

import java.io.Serializable;

/**
 * An image on the device; two are equal when their paths are.
 */
public class ImageVo implements Serializable {

    private final String path;

    private final String name;

    private final long time;

    private final int type;

    public ImageVo(String path, String name, long time, int type) {
        this.path = path;
        this.name = name;
        this.time = time;
        this.type = type;
    }

    public String getPath() {
        return path;
    }

    public long getTime() {
        return time;
    }

    @Override
    public boolean equals(Object o) {
        // With a null path, equals returns false for every argument.
        return o instanceof ImageVo && path != null && path.equals(((ImageVo) o).path);
    }

    @Override
    public int hashCode() {
        return path == null ? 0 : path.hashCode();
    }
}
