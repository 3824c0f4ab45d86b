/*
 * Draws a 3x3 grid of dots and records the order in which one touch gesture passes over them.
 * onTouchEvent clears the shared pattern list on each press. It then appends a dot whenever a
 * touch point falls inside it and the dot is not yet in the list, and reports the start, each
 * added dot and the finished pattern to the listener. onDraw paints the dots, the joining lines
 * and a line to the finger from that same list. setDisplayMode only recolours what is drawn, and
 * clearPattern empties the list and returns to the Correct colour.
 */
package com.talranix.widget.lock;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.HapticFeedbackConstants;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * A 3x3 unlock pattern: the finger joins dots, and the listener gets the cells in order.
 */
public class LockPatternView extends View {

    public enum DisplayMode {
        Correct, Wrong
    }

    public interface OnPatternListener {
        void onPatternStart();

        void onPatternCleared();

        void onPatternCellAdded(List<Cell> pattern);

        void onPatternDetected(List<Cell> pattern);
    }

    /** One dot of the grid. */
    public static final class Cell {
        private final int row;
        private final int column;

        Cell(int row, int column) {
            this.row = row;
            this.column = column;
        }

        public int getRow() {
            return row;
        }

        public int getColumn() {
            return column;
        }

        @Override
        public String toString() {
            // Numbers the dots 1 to 9 row by row: row 1, column 2 gives 1*3+2+1 = 6.
            return String.valueOf(row * 3 + column + 1);
        }
    }

    /**
     * Holds one Cell object per position, made once in the constructor; Cell has no equals, so hit
     * and pattern.contains compare cells by identity.
     */
    private final Cell[][] cells = new Cell[3][3];
    /**
     * Holds the cells of the current gesture in the order touched; a cell is never in it twice
     * because hit skips cells already in it.
     */
    private final List<Cell> pattern = new ArrayList<>();
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private OnPatternListener onPatternListener;
    private DisplayMode displayMode = DisplayMode.Correct;
    private boolean tactileFeedback;
    /**
     * -1 marks that no finger is down; onDraw draws the trailing line only while touchX is at
     * least 0.
     */
    private float touchX = -1;
    private float touchY = -1;

    public LockPatternView(Context context) {
        this(context, null);
    }

    public LockPatternView(Context context, AttributeSet attrs) {
        super(context, attrs);
        for (int r = 0; r < 3; r++) {
            for (int c = 0; c < 3; c++) {
                cells[r][c] = new Cell(r, c);
            }
        }
        paint.setStrokeWidth(8);
    }

    public void setOnPatternListener(OnPatternListener onPatternListener) {
        this.onPatternListener = onPatternListener;
    }

    public void setTactileFeedbackEnabled(boolean enabled) {
        tactileFeedback = enabled;
    }

    public void setDisplayMode(DisplayMode displayMode) {
        this.displayMode = displayMode;
        invalidate();
    }

    public void clearPattern() {
        pattern.clear();
        displayMode = DisplayMode.Correct;
        invalidate();
    }

    private float centerX(int column) {
        // Splits the width into three equal columns and takes the middle of each: for a width of
        // 600, columns 0, 1 and 2 centre at 100, 300 and 500.
        return getWidth() * (2 * column + 1) / 6f;
    }

    private float centerY(int row) {
        return getHeight() * (2 * row + 1) / 6f;
    }

    private Cell hit(float x, float y) {
        // A touch counts within an eighth of the shorter side from a centre: 75 px in a 600x600
        // view, which is less than half the 200 px spacing, so the touch areas of two dots never
        // overlap there.
        float radius = Math.min(getWidth(), getHeight()) / 8f;
        for (int r = 0; r < 3; r++) {
            for (int c = 0; c < 3; c++) {
                // Cells already in the pattern are passed over, so crossing a used dot adds
                // nothing.
                if (Math.hypot(x - centerX(c), y - centerY(r)) < radius && !pattern.contains(cells[r][c])) {
                    return cells[r][c];
                }
            }
        }
        return null;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // A disabled view returns false, so it neither takes the gesture nor changes the pattern.
        if (!isEnabled()) {
            return false;
        }
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // No break here: the press starts a new pattern and then falls through to the move
                // handling, so the first touch point can already add a dot.
                clearPattern();
                if (onPatternListener != null) {
                    onPatternListener.onPatternStart();
                }
            case MotionEvent.ACTION_MOVE:
                touchX = event.getX();
                touchY = event.getY();
                Cell cell = hit(touchX, touchY);
                if (cell != null) {
                    pattern.add(cell);
                    if (tactileFeedback) {
                        performHapticFeedback(HapticFeedbackConstants.VIRTUAL_KEY);
                    }
                    if (onPatternListener != null) {
                        // Hands the listener a copy, so its list does not change as later cells
                        // are added or the pattern is cleared.
                        onPatternListener.onPatternCellAdded(new ArrayList<>(pattern));
                    }
                }
                break;
            case MotionEvent.ACTION_UP:
                // Stops the trailing line to the finger; touchY is left as it is because onDraw
                // tests only touchX.
                touchX = -1;
                if (onPatternListener != null) {
                    if (pattern.isEmpty()) {
                        onPatternListener.onPatternCleared();
                    } else {
                        onPatternListener.onPatternDetected(new ArrayList<>(pattern));
                    }
                }
                break;
        }
        invalidate();
        // Returning true keeps the rest of the gesture's events coming to this view.
        return true;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // In Wrong mode the chosen dots and the lines are red; otherwise they are a fixed gold.
        int color = displayMode == DisplayMode.Wrong ? Color.RED : Color.rgb(0xd6, 0xa5, 0x02);
        // Dots are drawn at half the hit radius, so the touch area reaches beyond each circle.
        float radius = Math.min(getWidth(), getHeight()) / 16f;
        for (int r = 0; r < 3; r++) {
            for (int c = 0; c < 3; c++) {
                // Chosen cells are filled in the mode colour; the others are grey outlines.
                paint.setStyle(pattern.contains(cells[r][c]) ? Paint.Style.FILL : Paint.Style.STROKE);
                paint.setColor(pattern.contains(cells[r][c]) ? color : Color.GRAY);
                canvas.drawCircle(centerX(c), centerY(r), radius, paint);
            }
        }
        paint.setColor(color);
        // Joins each pair of consecutive cells, so n cells give n-1 lines and a single cell gives
        // none.
        for (int i = 1; i < pattern.size(); i++) {
            Cell a = pattern.get(i - 1);
            Cell b = pattern.get(i);
            canvas.drawLine(centerX(a.column), centerY(a.row), centerX(b.column), centerY(b.row), paint);
        }
        // Continues the line from the last chosen cell to the finger while it is down.
        if (touchX >= 0 && !pattern.isEmpty()) {
            Cell last = pattern.get(pattern.size() - 1);
            canvas.drawLine(centerX(last.column), centerY(last.row), touchX, touchY, paint);
        }
    }
}
