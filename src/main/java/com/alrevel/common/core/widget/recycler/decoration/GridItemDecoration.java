package com.alrevel.common.core.widget.recycler.decoration;

import android.content.Context;
import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * A 1 dp gap to the right of and below each grid cell.
 */
public class GridItemDecoration extends RecyclerView.ItemDecoration {

    private final int space;

    public GridItemDecoration(Context context) {
        // density is pixels per dp, so this is 1 dp; for example, density 2.75 truncates to 2 px.
        space = (int) context.getResources().getDisplayMetrics().density;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        // Offsets only the right and bottom, so the first row and column have no top or left gap.
        outRect.set(0, 0, space, space);
    }
}
