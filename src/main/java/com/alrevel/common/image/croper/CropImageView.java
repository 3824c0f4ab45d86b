/*
 * Keeps the frame in view coordinates and lays it out lazily in onDraw. It is emptied whenever the
 * bitmap or crop mode changes, then recomputed from imageRect, the rectangle the bitmap is drawn
 * in. Drags move the frame while keeping it inside imageRect, and getCroppedBitmap maps the frame
 * back to bitmap pixels. rotateImage goes through setImageBitmap, which also resets the frame.
 */
package com.alrevel.common.image.croper;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ImageView;

/**
 * Shows a bitmap fitted in the view with a crop frame of the chosen ratio that the user drags
 * over it; getCroppedBitmap returns the part of the bitmap inside the frame.
 */
public class CropImageView extends ImageView {

    /**
     * w and h give the frame's width-to-height ratio.
     */
    public enum CropMode {
        RATIO_1_1(1, 1);

        final int w;
        final int h;

        CropMode(int w, int h) {
            this.w = w;
            this.h = h;
        }
    }

    public enum RotateDegrees {
        ROTATE_90D(90);

        final int degrees;

        RotateDegrees(int degrees) {
            this.degrees = degrees;
        }
    }

    /**
     * Translucent black painted over everything outside the frame.
     */
    private final Paint maskPaint = new Paint();

    private final Paint framePaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    private final RectF imageRect = new RectF();

    private final RectF frame = new RectF();

    private Bitmap bitmap;

    private CropMode cropMode = CropMode.RATIO_1_1;

    private float lastX;

    private float lastY;

    public CropImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // FIT_CENTER scales both axes equally, which lets getCroppedBitmap use one scale factor
        // for x and y.
        setScaleType(ScaleType.FIT_CENTER);
        maskPaint.setColor(0x99000000);
        framePaint.setColor(Color.WHITE);
        framePaint.setStyle(Paint.Style.STROKE);
        framePaint.setStrokeWidth(2 * getResources().getDisplayMetrics().density);
    }

    @Override
    public void setImageBitmap(Bitmap bm) {
        bitmap = bm;
        super.setImageBitmap(bm);
        // The frame is emptied so the next onDraw lays it out against the new bitmap's size.
        frame.setEmpty();
    }

    public void setCropMode(CropMode mode) {
        cropMode = mode;
        frame.setEmpty();
        invalidate();
    }

    public void rotateImage(RotateDegrees degrees) {
        if (bitmap == null) {
            return;
        }
        Matrix m = new Matrix();
        m.postRotate(degrees.degrees);
        // The rotated copy swaps width and height for 90 degrees and replaces the current bitmap,
        // so repeated calls keep turning it.
        setImageBitmap(Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), m, true));
    }

    public Bitmap getCroppedBitmap() {
        // Before the first draw the frame is still empty, so this returns null.
        if (bitmap == null || frame.isEmpty()) {
            return null;
        }
        // For example, a 1000 px wide bitmap drawn 500 px wide gives scale 2, and a frame 50 px
        // right of the image's left edge starts at bitmap x 100.
        float scale = bitmap.getWidth() / imageRect.width();
        int x = Math.max(0, (int) ((frame.left - imageRect.left) * scale));
        int y = Math.max(0, (int) ((frame.top - imageRect.top) * scale));
        // Taking the minimum keeps the crop inside the bitmap when float rounding would carry it
        // past the right or bottom edge.
        int w = Math.min(bitmap.getWidth() - x, (int) (frame.width() * scale));
        int h = Math.min(bitmap.getHeight() - y, (int) (frame.height() * scale));
        return Bitmap.createBitmap(bitmap, x, y, w, h);
    }

    private void layoutFrame() {
        // The image matrix maps the bitmap bounds to where they are drawn, and the drawable is
        // drawn inside the padding, hence the offset.
        getImageMatrix().mapRect(imageRect, new RectF(0, 0, bitmap.getWidth(), bitmap.getHeight()));
        imageRect.offset(getPaddingLeft(), getPaddingTop());
        // For example, a 500 x 300 image with a 1:1 ratio gives unit min(500, 300) * 0.8 = 240, a
        // 240 x 240 frame centred on the image.
        float unit = Math.min(imageRect.width() / cropMode.w, imageRect.height() / cropMode.h) * 0.8f;
        float fw = unit * cropMode.w;
        float fh = unit * cropMode.h;
        frame.set(imageRect.centerX() - fw / 2, imageRect.centerY() - fh / 2,
                imageRect.centerX() + fw / 2, imageRect.centerY() + fh / 2);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (bitmap == null) {
            return;
        }
        if (frame.isEmpty()) {
            layoutFrame();
        }
        Path mask = new Path();
        mask.addRect(0, 0, getWidth(), getHeight(), Path.Direction.CW);
        // With the path's default winding fill, the frame rectangle added in the opposite
        // direction becomes a hole, so only the area outside the frame is darkened.
        mask.addRect(frame, Path.Direction.CCW);
        canvas.drawPath(mask, maskPaint);
        canvas.drawRect(frame, framePaint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (bitmap == null || frame.isEmpty()) {
            // Returning false here, as on a touch-down before the frame exists, means this view
            // receives no further events of that gesture.
            return false;
        }
        if (event.getAction() == MotionEvent.ACTION_MOVE) {
            // The move is clamped between the gaps to the image edges; for example, with the frame
            // 10 px from the left edge, a finger move of -30 gives dx = -10.
            float dx = Math.max(imageRect.left - frame.left, Math.min(imageRect.right - frame.right, event.getX() - lastX));
            float dy = Math.max(imageRect.top - frame.top, Math.min(imageRect.bottom - frame.bottom, event.getY() - lastY));
            frame.offset(dx, dy);
            invalidate();
        }
        // The last point is updated on every action, including touch-down, so the first move is
        // measured from where the finger landed.
        lastX = event.getX();
        lastY = event.getY();
        return true;
    }
}
