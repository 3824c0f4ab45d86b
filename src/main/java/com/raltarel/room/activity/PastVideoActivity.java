/*
 * Shows a PastVideoFragment inside this activity's layout and reports the screen's pauses and
 * resumes to Umeng analytics. The other base-class hooks are left empty.
 */
package com.raltarel.room.activity;

import android.os.Bundle;
import android.os.Message;
import android.view.View;

import com.raltarel.room.fragment.PastVideoFragment;
import com.dormelia.jindashi.R;
import com.talranix.base.BaseActivity;
import com.umeng.analytics.MobclickAgent;

public class PastVideoActivity extends BaseActivity{

    @Override
    public void onClick(View v) {

    }

    @Override
    protected void onMessage(Message msg) {

    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        setContentView(R.layout.activity_past_video_layout);
    }

    @Override
    protected void initViews() {
        // The container id must belong to the layout set in initData, or adding the fragment
        // fails.
        getSupportFragmentManager().beginTransaction().add(R.id.past_video_fragment_container,new PastVideoFragment()).commit();
    }

    @Override
    protected void afterInit() {

    }

    @Override
    protected void bindListeners() {

    }

    @Override
    protected void loadInitialData() {

    }
    @Override
    protected void onPause() {
        super.onPause();
        // Paired with the onResume call below so Umeng can track time spent on this screen.
        MobclickAgent.onPause(this);
    }
    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
    }

}
