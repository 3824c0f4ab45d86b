package com.teldetra.chat;

import com.alrevel.common.utils.Logger;
import com.teldetra.model.ChatTextMessage;

import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Message;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 *融云消息分发器
 */
public class MessageDispatcher {
    /**
     * Process-wide singleton that fans Rong callbacks out to any number of listeners.
     */
    private static MessageDispatcher instance ;
    private final String TAG = MessageDispatcher.class.getSimpleName();
    /**
     * These are copy-on-write lists, so iteration sees a snapshot. Add and remove compare with
     * equals, so a listener is held at most once.
     */
    private List<MessageListener> messageListeners = new CopyOnWriteArrayList<>();
    private List<StatusListener> statusListeners = new CopyOnWriteArrayList<>();

    public static MessageDispatcher getInstance (){
        if (instance == null) {
            synchronized (MessageDispatcher.class) {
                if (instance == null) {
                    instance = new MessageDispatcher();
                }
            }
        }
        return instance;
    }

    /**
     * 移除消息监听
     */
    public void removeMessageListener(MessageListener listener) {
        if (messageListeners.contains(listener)) {
            messageListeners.remove(listener);
        }
    }

    public void addMessageListener(MessageListener listener) {
        if (!messageListeners.contains(listener)) {
            messageListeners.add(listener);
        }
    }

    /**
     * Listeners run in the order they were added. One that throws stops the listeners after it.
     * Adding or removing a listener from inside a callback takes effect from the next dispatch.
     */
    private void dispatchMessage(Message message, int left) {
        if (messageListeners != null) {
            for (MessageListener listener : messageListeners) {
                listener.onMessage(message, left);
            }
        }
    }

    /**
     * 接收消息监听统一处理
     */
    private RongIMClient.OnReceiveMessageListener receiveListener = new RongIMClient.OnReceiveMessageListener() {
        @Override
        public boolean onReceived(Message message, int left) {
            // Only ChatTextMessage content is forwarded, and only then does this return true. Any
            // other content gets false and reaches no listener.
            if (message.getContent() instanceof ChatTextMessage) {
                dispatchMessage(message, left);
                return true;
            } else {
                return false;
            }
        }
    };

    public RongIMClient.OnReceiveMessageListener getReceiveListener() {
        return receiveListener;
    }

    public void removeStatusListener(StatusListener listener) {
        if (statusListeners.contains(listener)) {
            statusListeners.remove(listener);
        }
    }

    public void addStatusListener(StatusListener listener) {
        if (!statusListeners.contains(listener)) {
            statusListeners.add(listener);
        }
    }

    /**
     * Every status is forwarded, repeats included. Changes to this list made during iteration apply
     * from the next dispatch.
     */
    private void dispatchStatus(RongIMClient.ConnectionStatusListener.ConnectionStatus status) {
        if (statusListeners != null) {
            for (StatusListener listener : statusListeners) {
                listener.onStatusChanged(status);
            }
        }
    }

    /**
     * 连接状态改变统一处理监听
     */
    private RongIMClient.ConnectionStatusListener statusChangeListener = new RongIMClient.ConnectionStatusListener() {

        /**
         * 连接状态改变
         */
        @Override
        public void onChanged(ConnectionStatus connectionStatus) {
            // The change is logged first, then passed on unchanged.
            Logger.info(TAG, "onChanged status=" + connectionStatus.getMessage());
            dispatchStatus(connectionStatus);
        }
    };

    /**
     * The same listener object is always returned, so registering it with Rong again does not
     * create a second one.
     */
    public RongIMClient.ConnectionStatusListener getStatusChangeListener() {
        return statusChangeListener;
    }

    /**
     * 状态改已修改的监听
     */
    public interface StatusListener {
        void onStatusChanged(RongIMClient.ConnectionStatusListener.ConnectionStatus status);

    }

    /**
     * 有新消息到来 触发监听 带有left
     */
    public interface MessageListener {
        void onMessage(Message message, int left);
    }
}
