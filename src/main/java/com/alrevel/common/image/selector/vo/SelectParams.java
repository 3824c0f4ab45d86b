package com.alrevel.common.image.selector.vo;

import java.io.Serializable;

/**
 * How the image selector is opened: single or multiple choice, the most images and the columns.
 */
public class SelectParams implements Serializable {

    /**
     * When false, a single image is chosen.
     */
    private boolean multiSelect;

    private int maxCount;

    /**
     * Number of columns in the selector grid.
     */
    private int colCount;

    public boolean isMultiSelect() {
        return multiSelect;
    }

    public int getMaxCount() {
        return maxCount;
    }

    public int getColCount() {
        return colCount;
    }
}
