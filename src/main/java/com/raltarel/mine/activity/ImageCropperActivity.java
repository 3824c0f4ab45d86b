/*
 * Shows the image whose path arrives in the intent in a square crop frame, lets the user turn it
 * by 90 degrees, and on finish saves the cropped result to a temporary file, posts that file's
 * path on RxBus and closes. All three buttons go through one onClick, which is bracketed by NBS
 * action instrumentation enter and exit calls.
 */
package com.raltarel.mine.activity;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import butterknife.BindView;
import butterknife.OnClick;

import com.alrevel.common.core.base.BaseActivity;
import com.alrevel.common.core.rxbus.RxBus;
import com.alrevel.common.core.rxbus.events.ValueEvent;
import com.alrevel.common.image.bitmap.BitmapUtils2;
import com.alrevel.common.image.croper.CropImageView;
import com.teldetra.R;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

/**
 * 图片裁剪工具
 */
@NBSInstrumented
public class ImageCropperActivity extends BaseActivity {

    private static final String TAG = "ImageCropperActivity";

    @BindView(R.id.crop_image_view)
    CropImageView mCropView;

    @Override
    protected int initLayout() {
        return R.layout.activity_image_cropper;
    }

    @Override
    protected void initPresenter() {

    }

    @Override
    protected void initEventData(Bundle savedInstanceState) {
        // The path comes only from the crop_image_path extra; if the extra is missing, null is
        // passed on to the decoder.
        String path = getIntent().getStringExtra("crop_image_path");
        mCropView.setCropMode(CropImageView.CropMode.RATIO_1_1);
        Bitmap bitmap = BitmapUtils2.decodeBitmapWithLimit(path, 1024);
        // A failed decode leaves the crop view without an image and only calls showToast.
        if (bitmap != null) {
            mCropView.setImageBitmap(bitmap);
        } else {
            showToast("图片解析失败");
        }

    }

    @OnClick({R.id.btn_finish, R.id.btn_back, R.id.btn_rotate_image})
    void onClick(View view) {
        NBSActionInstrumentation.onClickEventEnter(view, this);
        switch (view.getId()) {
            case R.id.btn_back:
                finish();
                break;
            case R.id.btn_finish:
                try {
                    // If the returned path is empty, or saving throws, the activity stays open and
                    // nothing is posted; a printed stack trace is the only sign of the failure.
                    String path = BitmapUtils2.saveBitmapToTempFile(this, mCropView.getCroppedBitmap());
                    if (!TextUtils.isEmpty(path)) {
                        // Subscribers receive a ValueEvent carrying the value 39175 and the saved
                        // file path, and finish runs only after the post.
                        RxBus.getInstance().post(new ValueEvent<>(39175, path));
                        finish();
                    }
                } catch (Exception err) {
                    err.printStackTrace();
                }
                break;
            case R.id.btn_rotate_image:
                mCropView.rotateImage(CropImageView.RotateDegrees.ROTATE_90D);
                break;
        }
        NBSActionInstrumentation.onClickEventExit();
    }

    @Override
    public void showLoading(String title) {

    }

    @Override
    public void hideLoading() {

    }

    @Override
    public void showError(int code, String msg) {

    }

    @Override
    public void showToast(String msg) {

    }
}
