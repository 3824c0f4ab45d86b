package com.raltarel.mine.activity;

import android.os.Bundle;

import com.dormelia.jindashi.R;
import com.raltarel.core.base.BaseActivity;
import com.raltarel.mine.fragment.MessageDetailFragment;

/**
 * 消息中心: the user's system messages of every type, paged, in MessageDetailFragment.
 */
public class MessageCenterActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Shares activity_common_container with the other single-fragment screens; all content
        // goes into fragment_container.
        setContentView(R.layout.activity_common_container);
        findViews();
        initViews(savedInstanceState);
        initData(savedInstanceState);
    }

    @Override
    protected void findViews() {
    }

    /**
     * The fragment's setters chain, so type and title are set before the transaction commits.
     */
    @Override
    protected void initViews(Bundle savedInstanceState) {
        // An empty type asks the server for messages of all types.
        getSupportFragmentManager().beginTransaction()
                .replace(R.id.fragment_container, new MessageDetailFragment().setMsgType("").setTitle("消息中心"))
                .commit();
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
    }

    @Override
    protected void initBrocastReceiver(Bundle savedInstanceState) {
    }
}
