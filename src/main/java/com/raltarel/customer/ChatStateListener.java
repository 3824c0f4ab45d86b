/*
 * Reacts to the IM client's connect outcome by setting the chat activity's title text: the normal
 * title on success, the offline string on failure.
 */
package com.raltarel.customer;

import com.dormelia.jindashi.R;
import com.raltarel.core.CustomerImClient;

import java.lang.ref.WeakReference;

/** Shows in the chat title whether the IM connection to the agent is up. */
class ChatStateListener implements CustomerImClient.ConnectListener {
    /**
     * Held weakly, so the listener does not keep a closed chat screen in memory, and callbacks
     * that arrive after it is collected do nothing.
     */
    private final WeakReference<CustomerChatActivity> activity;

    ChatStateListener(CustomerChatActivity activity) {
        this.activity = new WeakReference<CustomerChatActivity>(activity);
    }

    @Override
    public void onConnectSuccess(String userId) {
        CustomerChatActivity chat = activity.get();
        if (chat != null) {
            chat.titleView.setText(R.string.customer_chat_title);
        }
    }

    @Override
    public void onConnectFailure(String error) {
        CustomerChatActivity chat = activity.get();
        if (chat != null) {
            chat.titleView.setText(R.string.customer_chat_offline);
        }
    }
}
