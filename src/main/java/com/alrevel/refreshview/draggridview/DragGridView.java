/*
 * Reorders grid items by dragging. A long press calls startDrag, which snapshots the item view and
 * hides that slot in the adapter. Each move onto another cell reports the pair to the listener and
 * moves the hidden slot there. Up or cancel ends the drag, and dispatchDraw paints the snapshot
 * under the finger. dispatchTouchEvent records the pointer before any handler runs, so startDrag
 * and dispatchDraw use the latest position.
 */
package com.alrevel.refreshview.draggridview;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;

/**
 * A GridView whose items are reordered by long-pressing one and dragging it over another.
 * Each step reports (from, to) to the OnChangeListener, which moves the data; onDragEnd follows the drop.
 */
public class DragGridView extends GridView {

    public interface OnChangeListener {
        void onChange(int from, int to);

        void onDragEnd();
    }

    private OnChangeListener onChangeListener;

    /**
     * INVALID_POSITION while no drag is active; onTouchEvent then behaves as a plain GridView.
     */
    private int dragPosition = INVALID_POSITION;

    private Bitmap dragImage;

    private float touchX;

    private float touchY;

    private float offsetX;

    private float offsetY;

    public DragGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOnItemLongClickListener(new OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
                startDrag(view, position);
                return true;
            }
        });
    }

    public void setOnChangeListener(OnChangeListener listener) {
        onChangeListener = listener;
    }

    private void startDrag(View item, int position) {
        item.setDrawingCacheEnabled(true);
        Bitmap cache = item.getDrawingCache();
        // Copied so the image outlives disabling the cache below. A null cache gives no floating
        // image, but the drag still runs.
        dragImage = cache == null ? null : Bitmap.createBitmap(cache);
        item.setDrawingCacheEnabled(false);
        // The finger's offset inside the item, so the snapshot keeps the same grip: a touch at
        // (130,80) on an item at (100,60) gives an offset of (30,20).
        offsetX = touchX - item.getLeft();
        offsetY = touchY - item.getTop();
        dragPosition = position;
        ((DragGridBaseAdapter<?>) getAdapter()).setHidePosition(position);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        touchX = ev.getX();
        touchY = ev.getY();
        return super.dispatchTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (dragPosition == INVALID_POSITION) {
            return super.onTouchEvent(ev);
        }
        DragGridBaseAdapter<?> adapter = (DragGridBaseAdapter<?>) getAdapter();
        if (ev.getAction() == MotionEvent.ACTION_MOVE) {
            int to = pointToPosition((int) ev.getX(), (int) ev.getY());
            // Only a move onto a different valid cell counts, and each step is reported. Dragging
            // from cell 0 across 1 and 2 to 3 reports (0,1), (1,2) and (2,3).
            if (to != INVALID_POSITION && to != dragPosition) {
                if (onChangeListener != null) {
                    onChangeListener.onChange(dragPosition, to);
                }
                dragPosition = to;
                adapter.setHidePosition(to);
            }
            invalidate();
        } else if (ev.getAction() == MotionEvent.ACTION_UP || ev.getAction() == MotionEvent.ACTION_CANCEL) {
            // On drop, clears the hidden slot, then tells the adapter and the listener that the
            // drag ended.
            dragPosition = INVALID_POSITION;
            dragImage = null;
            adapter.setHidePosition(-1);
            adapter.onItemsChanged();
            if (onChangeListener != null) {
                onChangeListener.onDragEnd();
            }
        }
        return true;
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        if (dragImage != null && dragPosition != INVALID_POSITION) {
            canvas.drawBitmap(dragImage, touchX - offsetX, touchY - offsetY, null);
        }
    }
}
