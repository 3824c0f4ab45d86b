/*
 * Shows a screenshot loaded from the cache in a drawing view that records finger strokes as one
 * red path. Sharing renders the view with its strokes into the media store and offers it through a
 * send chooser, with the contract extra as text. Clearing removes only the strokes, never the
 * screenshot. Missing or non-byte-array cache data closes the screen at once with a toast.
 */
package com.raltarel.trade.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v7.app.AppCompatActivity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

import com.alrevel.common.cache.CacheManager;
import com.talranix.utils.ToastUtils;
import com.dormelia.jindashi.R;

/**
 * 分享截图: shows the trade screenshot cached under "screenshot-img", lets the user draw on it and
 * shares the result. Extras: page_flag, product_type and contract.
 */
public class ShareDoodleActivity extends AppCompatActivity implements View.OnClickListener {
    private DoodleView doodleView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_share_doodle);
        Object bytes = CacheManager.getInstance(this).getAsObject("screenshot-img");
        // The instanceof test also rejects a null cache entry.
        if (!(bytes instanceof byte[])) {
            ToastUtils.showToast(this, "截图失败");
            finish();
            return;
        }
        byte[] data = (byte[]) bytes;
        // The decoded bitmap is held by the DoodleView for as long as the screen lives.
        doodleView = new DoodleView(this, BitmapFactory.decodeByteArray(data, 0, data.length));
        ((FrameLayout) findViewById(R.id.fl_doodle_container)).addView(doodleView);
        findViewById(R.id.tv_back).setOnClickListener(this);
        findViewById(R.id.tv_clear).setOnClickListener(this);
        findViewById(R.id.tv_share).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_back:
                finish();
                break;
            case R.id.tv_clear:
                doodleView.clear();
                break;
            case R.id.tv_share:
                share();
                break;
        }
    }

    private void share() {
        // render() draws the current view, strokes included, into a new bitmap of the view's size.
        // insertImage returns the stored image's URI string, or null when the insert failed.
        String url = MediaStore.Images.Media.insertImage(getContentResolver(), doodleView.render(), "trade_share", null);
        if (url == null) {
            ToastUtils.showToast(this, "保存图片失败");
            return;
        }
        Intent intent = new Intent(Intent.ACTION_SEND);
        // The shared stream is declared as PNG.
        intent.setType("image/png");
        intent.putExtra(Intent.EXTRA_STREAM, Uri.parse(url));
        // The contract extra is sent as the share text and may be null.
        intent.putExtra(Intent.EXTRA_TEXT, getIntent().getStringExtra("contract"));
        startActivity(Intent.createChooser(intent, "分享"));
    }

    /** The screenshot scaled into the view, with the finger strokes drawn over it in red. */
    static class DoodleView extends View {
        /**
         * Stretched to the full view size on every frame, so its aspect ratio follows the view.
         */
        private final Bitmap screenshot;
        /**
         * All strokes share one path; each ACTION_DOWN starts a new sub-path, so separate strokes
         * are not joined.
         */
        private final Path path = new Path();
        private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

        DoodleView(Context context, Bitmap screenshot) {
            super(context);
            this.screenshot = screenshot;
            paint.setColor(Color.RED);
            paint.setStyle(Paint.Style.STROKE);
            // Stroke width is in pixels.
            paint.setStrokeWidth(6);
        }

        @Override
        protected void onDraw(Canvas canvas) {
            // A null source rect scales the whole bitmap into the destination rect.
            canvas.drawBitmap(screenshot, null, new Rect(0, 0, getWidth(), getHeight()), null);
            canvas.drawPath(path, paint);
        }

        @Override
        public boolean onTouchEvent(MotionEvent event) {
            // Every action other than DOWN, including MOVE, UP and CANCEL, extends the line to the
            // touch point.
            if (event.getAction() == MotionEvent.ACTION_DOWN) {
                path.moveTo(event.getX(), event.getY());
            } else {
                path.lineTo(event.getX(), event.getY());
            }
            invalidate();
            // Returning true keeps the rest of the gesture coming to this view.
            return true;
        }

        void clear() {
            path.reset();
            invalidate();
        }

        Bitmap render() {
            // createBitmap needs positive width and height, so the view must already be laid out.
            Bitmap bitmap = Bitmap.createBitmap(getWidth(), getHeight(), Bitmap.Config.ARGB_8888);
            // draw() goes through the same onDraw, so the bitmap matches what is on screen.
            draw(new Canvas(bitmap));
            return bitmap;
        }
    }
}
