/*
 * Wraps an image URI so lists of images can be compared and searched by URI. listOf and toList
 * convert between URI strings and wrappers, keeping the order.
 */
package com.raltarel.customer.model;

import java.util.ArrayList;
import java.util.List;

/** An image in the gallery viewer, named by its URI; two are equal when their URIs are. */
public class ImageSelect {
    private final String uri;

    public ImageSelect(String uri) {
        this.uri = uri;
    }

    public static ArrayList<ImageSelect> listOf(List<String> uris) {
        ArrayList<ImageSelect> list = new ArrayList<ImageSelect>();
        // A null list gives an empty list.
        if (uris != null) {
            for (String uri : uris) {
                list.add(new ImageSelect(uri));
            }
        }
        return list;
    }

    /**
     * Unlike listOf, a null argument throws NullPointerException here.
     */
    public static ArrayList<String> toList(List<ImageSelect> images) {
        ArrayList<String> list = new ArrayList<String>();
        for (ImageSelect image : images) {
            list.add(image.uri);
        }
        return list;
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof ImageSelect && uri.equals(((ImageSelect) o).uri);
    }

    @Override
    public int hashCode() {
        return uri.hashCode();
    }

    @Override
    public String toString() {
        return uri;
    }
}
