/*
 * Keeps one process-wide RongIMClient and the chat room it is in. connect logs in with a token,
 * then on success registers listeners and the ChatTextMessage type, stores the room id and joins
 * that room. The stored id is state shared by quitRoom, exchangeRoom, the receive listener and
 * connectCallback: joins follow it, the listener filters on it, and an empty value stops
 * rejoining. Status changes come back through MessageDispatcher. After DISCONNECTED they start a
 * reconnect with connectCallback, and a kick from another device finishes the top activity through
 * a dialog.
 */
package com.talranix.base;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.text.TextUtils;

import com.alrevel.common.storage.PreferenceStore;
import com.alrevel.common.utils.Logger;
import com.raltarel.RaltaRelApplication;
import com.raltarel.core.CustomerImClient;
import com.teldetra.chat.MessageDispatcher;
import com.teldetra.model.ChatTextMessage;

import io.rong.imlib.AnnotationNotFoundException;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Message;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Single shared holder for the RongIMClient connection. It keeps the current chat room id under
 * the "roomid" preference and turns incoming ChatTextMessage content into local broadcasts.
 * context must be an Activity wherever the connect error paths cast it; a kick shows its dialog on the top activity.
 */
public class RongContext {
    /**
     * Read by messageListener for sendBroadcast and for CustomerImClient, so setContext has to run
     * before messages arrive; getInstance does not set it.
     */
    public Context context;
    /**
     * Static, so it is shared with the static connectCallback. Each successful connect or
     * reconnect clears it, and while it is true a DISCONNECTED status starts no reconnect.
     */
    private static boolean reconnecting;
    private static RongContext instance;
    /**
     * Static and public, so the static callbacks and every caller see the same client; setClient
     * writes this same field even though it is called on the instance.
     */
    public static RongIMClient client;
    private static final String TAG = "RongContext";

    /**
     * Builds the instance on the first call with the no-argument constructor, so context stays
     * null until setContext.
     */
    public static RongContext getInstance() {
        if (instance == null) {
            instance = new RongContext();
        }
        return instance;
    }

    private RongContext() {

    }
    private RongContext(Context context) {
        instance = this;
    }

    public void setContext(Context context) {
        this.context = context;
    }

    public void setClient(RongIMClient client) {
        this.client = client;
    }

    public RongIMClient getClient() {
        return client;
    }

    /** Rong holds one listener of each kind: the quiz MessageDispatcher's, which forwards to these too. */
    public void registerListeners() {
        MessageDispatcher dispatcher = MessageDispatcher.getInstance();
        dispatcher.addMessageListener(dispatchedMessageListener);
        dispatcher.addStatusListener(dispatchedStatusListener);
        RongIMClient.setOnReceiveMessageListener(dispatcher.getReceiveListener());
        RongIMClient.setConnectionStatusListener(dispatcher.getStatusChangeListener());
    }

    /**
     * Forwards dispatched events to messageListener and connectionStatusListener. Those fields are
     * read only when an event arrives, after the instance is fully built.
     */
    private final MessageDispatcher.MessageListener dispatchedMessageListener = new MessageDispatcher.MessageListener() {
        @Override
        public void onMessage(Message message, int left) {
            messageListener.onReceived(message, left);
        }
    };

    private final MessageDispatcher.StatusListener dispatchedStatusListener = new MessageDispatcher.StatusListener() {
        @Override
        public void onStatusChanged(RongIMClient.ConnectionStatusListener.ConnectionStatus status) {
            connectionStatusListener.onChanged(status);
        }
    };


    /**
     * client is assigned from connect's return value; onSuccess runs later and joins through that
     * static field.
     */
    public void connect(String token, final String roomId) {
        try {
            client = RongIMClient.connect(token, new RongIMClient.ConnectCallback() {
                @Override
                public void onSuccess(String userId) {
                    Logger.debug("rong", "--connect--onVerifyPass----userId---" + userId);
                    try {
                        reconnecting = false;
                        registerListeners();
                        RongIMClient.registerMessageType(ChatTextMessage.class);
                    } catch (AnnotationNotFoundException e) {
                        e.printStackTrace();
                    }
                    // The id is stored before the join is requested. The receive filter and a
                    // later reconnect then use it, whether or not the join succeeds.
                    PreferenceStore.getInstance().putString("roomid", roomId);
                    client.joinChatRoom(roomId, -1, operationCallback);
                }

                @Override
                public void onError(RongIMClient.ErrorCode e) {
                    Logger.e("rong", "--connect--errorCode-------" + e);
                    // Listeners are registered even after a failed connect, so later status
                    // changes, including DISCONNECTED, still reach connectionStatusListener.
                    RongContext.getInstance().registerListeners();
                    ((Activity) context).runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                        }
                    });
                }

                @Override
                public void onTokenIncorrect() {
                    registerListeners();
                    ((Activity) context).runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                        }
                    });
                }
            });
        } catch (Throwable e) {
            // If connect throws, the assignment above never happens and client keeps its earlier
            // value.
            e.printStackTrace();
        }
    }



    public boolean isReconnecting() {
        return reconnecting;
    }

    public void setReconnecting(boolean reconnecting) {
        this.reconnecting = reconnecting;
    }

    /**
     * The stored id is cleared only if it still names the room just left. Example: stored "B" and
     * quitRoom("A") succeeds, so "B" stays; a stored "A" becomes "", which stops handleConnected
     * from rejoining.
     */
    public void quitRoom(String roomId) {
        client.quitChatRoom(roomId, new RongIMClient.OperationCallback() {
            @Override
            public void onSuccess() {
                Logger.e(TAG, "quitRoom, quit success");
                if (roomId != null && roomId.equals(PreferenceStore.getInstance().getString("roomid", ""))) {
                    PreferenceStore.getInstance().putString("roomid", "");
                }
            }
            @Override
            public void onError(RongIMClient.ErrorCode errorCode) {
                Logger.e(TAG, "quitRoom, quit fail, errorCode" + errorCode);
            }
        });
    }


    /**
     * 退出当前聊天室，并进入下一个聊天室
     * */
    public void exchangeRoom(String roomId, final String newRoomId) {

        // The new id is stored and joined only after the quit succeeds; if the quit fails, the
        // stored id still names the old room and no join happens.
        client.quitChatRoom(roomId, new RongIMClient.OperationCallback() {
            @Override
            public void onSuccess() {
                Logger.e(TAG, "exchangeRoom, quit success");
                PreferenceStore.getInstance().putString("roomid", newRoomId);
                client.joinChatRoom(newRoomId, -1, operationCallback);
            }
            @Override
            public void onError(RongIMClient.ErrorCode errorCode) {
                Logger.e(TAG, "exchangeRoom, quit fail，errorCode" + errorCode);
            }
        });
    }

    /**
     * Shared by every join call. It only logs, so a failed join is not retried.
     */
    private static RongIMClient.OperationCallback operationCallback = new RongIMClient.OperationCallback() {
        @Override
        public void onSuccess() {
            Logger.e(TAG, "OperationCallback success");
        }

        @Override
        public void onError(RongIMClient.ErrorCode errorCode) {
            Logger.e(TAG, "OperationCallback fail" + errorCode);
        }
    };


    /**
     * This callback is used for reconnects after DISCONNECTED, and CustomerImClient runs it after
     * each connect of its own. Unlike connect, it does not register listeners again; it joins
     * whatever room id is stored.
     */
    public static RongIMClient.ConnectCallback connectCallback = new RongIMClient.ConnectCallback() {


        @Override
        public void onSuccess(String userId) {
            handleConnected(userId);
        }

        @Override
        public void onError(RongIMClient.ErrorCode errorCode) {
            Logger.e(TAG, "ConnectCallback onError：" + errorCode);
        }

        @Override
        public void onTokenIncorrect() {
            Logger.e(TAG, "ConnectCallback onTokenIncorrect");
        }

        // A failure to register the message type is only printed; the rejoin below still runs.
        public void handleConnected(String userId) {
            try {
                reconnecting = false;
                RongIMClient.registerMessageType(ChatTextMessage.class);
            } catch (AnnotationNotFoundException e) {
                e.printStackTrace();
            }
            String StrId = PreferenceStore.getInstance().getString("roomid", "");
            // An empty stored id means no room is open (none was joined, or it was left), so no join is attempted.
            if (!TextUtils.isEmpty(StrId)) {
                client.joinChatRoom(StrId, -1, operationCallback);
            }
        }
    };


    /**
     * Returns true on every path. Content that is not a ChatTextMessage is ignored. Messages for
     * the stored room become broadcasts, and other messages are handled only when cmd is
     * "service".
     */
    RongIMClient.OnReceiveMessageListener messageListener = new RongIMClient.OnReceiveMessageListener() {


        @Override
        public boolean onReceived(Message message, int i) {
            Logger.debug(">>", "ChatTextMessage");
            if (message.getContent() instanceof ChatTextMessage) {
                ChatTextMessage chatTextMessage = (ChatTextMessage) message.getContent();
                String rongID = chatTextMessage.getRoom_id();
                String StrId = PreferenceStore.getInstance().getString("roomid", "");
                Logger.debug("RongContext", "RongIMClient, onReceived," + chatTextMessage.getResult());

                // Example: with "12" stored and a message for room "12" whose cmd is "top", an
                // intent with action com.raltarel.action.top is sent, carrying the raw result
                // under "message".
                if (!TextUtils.isEmpty(StrId) && StrId.equals(rongID)) {
                    String cmd = chatTextMessage.getCmd();
                    // When no branch sets an action (an unlisted cmd, or a chat whose is_teacher
                    // is neither value or whose JSON fails to parse), this intent is still
                    // broadcast, with no action.
                    Intent intent = new Intent();
                    if (cmd.equals("chat")) {
                        // 区分老师发的信息
                        try {
                            JSONObject jObject = new JSONObject(chatTextMessage.getResult());
                            // getString returns a nested object's JSON text, and it turns a
                            // boolean is_teacher into "true" or "false". So both the object form
                            // and the string form of these fields parse here.
                            JSONObject userObject = new JSONObject(jObject.getString("user"));
                            String is_teacher = userObject.getString("is_teacher");
                            if (is_teacher.equals("true")) {
                                intent.setAction("com.raltarel.action.roomlive");
                            } else if (is_teacher.equals("false")) {
                                intent.setAction("com.raltarel.action.roominteract");
                            }

                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    } else if (cmd.equals("top")) {
                        intent.setAction("com.raltarel.action.top");
                    } else if (cmd.equals("call")) {
                        intent.setAction("com.raltarel.action.call");
                    } else if (cmd.equals("note")) {
                        intent.setAction("com.raltarel.action.note");
                    } else if (cmd.equals("service")) {
                        // In-room service messages go to CustomerImClient and are not broadcast.
                        CustomerImClient.getInstance(context).handleReceived(chatTextMessage);
                        return true;
                    } else if (cmd.equals("system")) {
                        intent.setAction("com.raltarel.action.system");
                    } else if (cmd.equals("reward")) {

                        try {
                            JSONObject jObject = new JSONObject(chatTextMessage.getResult());
                            // Example: created 10:00:00 and received 10:00:20 gives 20000, which
                            // is above 15100, so the message is dropped. Math.abs also drops times
                            // more than 15.1 s ahead, and an unparsable time returns 25000, so it
                            // is dropped too. A missing create_time throws JSONException, and the
                            // reward is broadcast anyway.
                            String create_time = jObject.getString("create_time");
                            // Stale rewards are dropped without a broadcast
                            if (Math.abs(getTimeDifference(create_time)) > 15100) {
                                return true;
                            }

                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        intent.setAction("com.raltarel.action.roomreward");
                    }
                    intent.putExtra("message", chatTextMessage.getResult());
                    context.sendBroadcast(intent);
                } else if ("service".equals(chatTextMessage.getCmd())) {
                    CustomerImClient.getInstance(context).handleReceived(chatTextMessage);
                    return true;
                }
            }
            return true;
        }
    };

    RongIMClient.ConnectionStatusListener connectionStatusListener = new RongIMClient.ConnectionStatusListener() {

        @Override
        public void onChanged(RongIMClient.ConnectionStatusListener.ConnectionStatus connectionStatus) {
            if (connectionStatus.equals(ConnectionStatus.CONNECTED)) {
            } else if (connectionStatus.equals(ConnectionStatus.DISCONNECTED)) {
                // The reconnect goes through connectCallback, so on success it rejoins whatever
                // room id is stored rather than a fixed one.
                if (!reconnecting && client != null) {
                    client.reconnect(connectCallback);
                }
            } else if (connectionStatus.equals(ConnectionStatus.NETWORK_UNAVAILABLE)) {
            } else if (connectionStatus.equals(ConnectionStatus.KICKED_OFFLINE_BY_OTHER_CLIENT)) {
                //当前用户被踢，在其他设备登录。
                final Activity nowContext = BaseApplication.activityStack.isEmpty() ? null : BaseApplication.activityStack.peek();
                // The top of BaseApplication.activityStack is taken as the current screen. The
                // dialog is shown only if the application still reports that activity as alive.
                boolean activityAlive = nowContext != null && com.raltarel.RaltaRelApplication.getInstance().isActivityAlive(nowContext);
                if (activityAlive){
                    nowContext.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            showKickedDialog(nowContext);
                        }
                    });
                }
            }
        }
    };

    /**
     * Only touches outside the dialog are blocked, so the back key can still close it. Confirm
     * dismisses it and finishes this one activity.
     */
    void showKickedDialog(final Activity activity) {
        android.app.AlertDialog.Builder builder = new android.app.AlertDialog.Builder(activity);
        builder.setMessage("你的账号在其他设备进入解盘室");
        builder.setTitle("提示");
        builder.setPositiveButton("确认",
                new android.content.DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(
                            final android.content.DialogInterface dialog,
                            int which) {
                        dialog.dismiss();
                        activity.finish();
                    }
                });
        android.app.AlertDialog dialog = builder.create();
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();
    }

    /**
     * The current time is formatted and parsed back, which drops its milliseconds, so both sides
     * are whole seconds in the device's default time zone. Example: now 10:00:05.900 and create
     * time 10:00:00 gives 5000. The result is positive for past times, and 25000 if create_time
     * cannot be parsed.
     */
    long getTimeDifference(String create_time) {
        @SuppressLint("SimpleDateFormat") SimpleDateFormat formatter = new SimpleDateFormat(
                "yyyy-MM-dd HH:mm:ss");
        try {
            Date currentTime = new Date();
            Date createTime = formatter.parse(create_time);
            String currentTimeStr = formatter.format(currentTime);
            Logger.debug("current", currentTimeStr);

            Date nowTime = formatter.parse(currentTimeStr);
            long currenTime = nowTime.getTime();

            long agoTime = createTime.getTime();
            long between = (currenTime - agoTime);
            Logger.debug("between", String.valueOf(between));
            return between;
        } catch (ParseException e) {
            e.printStackTrace();

        }
        return 25000;
    }
}
