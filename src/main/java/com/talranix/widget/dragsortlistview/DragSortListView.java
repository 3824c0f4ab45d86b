/*
 * Adds drag-to-reorder to a ListView without moving any views or touching the adapter. A long
 * press records the row in dragFrom and fades it. The next release is then mapped to a target row
 * and passed to DropListener, which must reorder the data itself. While dragFrom is set, the list
 * takes no other touch handling.
 */
package com.talranix.widget.dragsortlistview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

/** A ListView whose rows are reordered by long-pressing a row and releasing it over another. */
public class DragSortListView extends ListView {

    public interface DropListener {
        void drop(int from, int to);
    }

    private DropListener dropListener;
    /**
     * INVALID_POSITION means no drag is in progress.
     */
    private int dragFrom = INVALID_POSITION;

    public DragSortListView(Context context) {
        this(context, null);
    }

    public DragSortListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOnItemLongClickListener(new OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
                dragFrom = position;
                view.setAlpha(0.5f);
                // Returning true consumes the long press, so no item click follows it.
                return true;
            }
        });
    }

    public void setDropListener(DropListener listener) {
        dropListener = listener;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (dragFrom != INVALID_POSITION) {
            int action = ev.getAction();
            if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
                int to = pointToPosition((int) ev.getX(), (int) ev.getY());
                if (to == INVALID_POSITION) {
                    // Released off any row: above the top means the first row, otherwise the last,
                    // which also covers gaps and padding. Long-pressing row 2 and releasing over
                    // row 5 gives drop(2, 5).
                    to = ev.getY() < 0 ? 0 : getCount() - 1;
                }
                int from = dragFrom;
                dragFrom = INVALID_POSITION;
                // Only visible children exist, so every faded row is among them.
                for (int i = 0; i < getChildCount(); i++) getChildAt(i).setAlpha(1f);
                // A cancel ends the drag without a drop.
                if (dropListener != null && action == MotionEvent.ACTION_UP) dropListener.drop(from, to);
            }
            // Every event during a drag is consumed, so the list does not scroll under the finger.
            return true;
        }
        return super.onTouchEvent(ev);
    }
}
