package com.raltarel.room.model;

import java.util.List;

/**
 * A page of past videos.
 */
public class VideoList {
    private List<PastVideo> list;

    /**
     * Returns the stored list itself, not a copy, or null when unset.
     */
    public List<PastVideo> getList() {
        return list;
    }
}
