package com.alrevel.common.image.selector.vo;

import java.util.List;

/**
 * An album (a folder of images); two are equal when their paths are.
 */
public class PhotoVo {

    public String name;

    public String path;

    public ImageVo cover;

    public List<ImageVo> images;

    /**
     * Only the folder path counts, so two albums with the same path are the same entry in sets and
     * maps.
     */
    @Override
    public boolean equals(Object o) {
        return o instanceof PhotoVo && path != null && path.equals(((PhotoVo) o).path);
    }

    @Override
    public int hashCode() {
        return path == null ? 0 : path.hashCode();
    }
}
