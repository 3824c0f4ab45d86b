/*
 * Contract for filling a view from the list entry at a position.
 */
package com.talranix.adapter;

import android.view.View;

import java.util.List;

public interface ViewBinder<T> {

    void bind(View holder, List<T>list, int position);

}
