/*
 * Shows a sample text sized from the stored index and lets the slider change it. Each slider
 * result is saved, applied to the sample and passed to sensorsUtils, and the same stored index is
 * read again the next time the screen opens.
 */
package com.raltarel.mine.activity;

import android.os.Bundle;
import android.util.TypedValue;
import android.view.View;
import android.widget.TextView;

import com.alrevel.common.storage.PreferenceStore;
import com.dormelia.jindashi.R;
import com.raltarel.core.base.BaseActivity;
import com.raltarel.mine.view.SetTextSizeView;

/**
 * 字体大小: the slider picks one of six text sizes, kept in "app_text_size" and shown on the sample
 * text at once.
 */
public class FontSizeActivity extends BaseActivity {
    private TextView sampleText;
    private SetTextSizeView sizeView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_font_size);
        // findViews must run before initViews, which sets listeners on the views it finds.
        findViews();
        initViews(savedInstanceState);
        initData(savedInstanceState);
    }

    @Override
    protected void findViews() {
        sampleText = (TextView) findViewById(R.id.tv_font_size_sample);
        sizeView = (SetTextSizeView) findViewById(R.id.set_text_size_view);
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        findViewById(R.id.font_size_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        sizeView.setOnPointResultListener(new SetTextSizeView.PointResultListener() {
            @Override
            public void onPointResult(int selectedIndex) {
                // The stored value is the index, not a size in sp.
                PreferenceStore.getInstance().putInt("app_text_size", selectedIndex);
                showSampleSize(selectedIndex);
                sensorsUtils.trackSetFont(String.valueOf(selectedIndex));
            }
        });
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        // When nothing is stored yet, the default 0 gives the smallest size, 14sp.
        showSampleSize(PreferenceStore.getInstance().getInt("app_text_size", 0));
    }

    @Override
    protected void initBrocastReceiver(Bundle savedInstanceState) {
    }

    /** Index 0 is 14sp, each step 2sp more. */
    private void showSampleSize(int index) {
        // For example, index 3 gives 14 + 2 * 3 = 20sp, and index 5 gives 24sp.
        sampleText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14 + 2 * index);
    }
}
