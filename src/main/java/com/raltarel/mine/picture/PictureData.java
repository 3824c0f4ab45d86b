package com.raltarel.mine.picture;

import java.util.ArrayList;
import java.util.List;

/**
 * The image URLs that the paged preview shows; filled by the screen that opens it.
 */
public class PictureData {
    /**
     * This is one shared static list, so the last screen to fill it decides what the preview
     * shows.
     */
    public static List<String> imageUrls = new ArrayList<>();
}
