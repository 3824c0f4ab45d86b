/*
 * Wraps the Rong IM client as a process singleton: construction loads the native library,
 * initialises the Rong client with the environment key, and registers a status listener and a
 * message listener with MessageDispatcher, whose Rong callbacks it then installs. Incoming
 * ChatTextMessages for the joined room are sorted by their cmd field, parsed and posted on RxBus
 * as MessageEvents. connect, joinRoom and quitRoom drive the session, and connection outcomes go
 * to the registered ConnectListeners. currentRoomId, set by a successful joinRoom for a real room
 * and cleared by quitRoom, is the filter every incoming message must match.
 */
package com.teldetra.chat;

import android.app.Application;
import android.content.Context;
import android.text.TextUtils;

import com.getkeepsafe.relinker.ReLinker;
import com.google.gson.Gson;
import com.alrevel.common.core.rxbus.RxBus;
import com.alrevel.common.utils.AppUtil;
import com.alrevel.common.utils.Logger;
import com.alrevel.common.utils.StringUtils2;
import com.raltarel.customer.model.ChatMessage;
import com.teldetra.model.ChatTextMessage;
import com.teldetra.model.MRDRoomNums;
import com.teldetra.model.MRDWdAnswerBean;
import com.teldetra.model.MRDWdEndBean;
import com.teldetra.model.MRDWdQuestionBean;
import com.teldetra.model.MRDWdStartBean;
import com.raltarel.room.model.RoomMessage;

import io.rong.imlib.AnnotationNotFoundException;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Message;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Rong IM功能客户端封装类
 */
public class IMClient {

    private static final String TAG = "IMClientMillion";
    /**
     * 连接状态监听集合
     */
    private ArrayList<ConnectListener> connectListeners = new ArrayList<>();
    /**
     * Application context from the constructor argument, so the singleton does not keep an
     * Activity alive.
     */
    private Application application;

    /**
     * 融云客户端单例
     */
    private RongIMClient rongClient;
    /**
     * 连接回调
     */
    private RongIMClient.ConnectCallback connectCallback ;
    /**
     * 当前的连接状态
     */
    private RongIMClient.ConnectionStatusListener.ConnectionStatus connectionStatus;

    /**
     * 默认房间号，或者说占位房间号
     */
    public static final String DEFAULT_ROOM_ID = "9998";

    /**
     * 当前的聊天的房间ID
     */
    private String currentRoomId;
    private static  IMClient instance;

    /**
     * init runs inside the constructor, so the instance returned by getInstance is already
     * registered with MessageDispatcher and ready for connect.
     */
    private IMClient(Context context) {
        application = (Application) context.getApplicationContext();
        Logger.log("RongIM init");
        init();
    }

    /**
     * 获取单例
     *
     * @param context 上下文
     * @return 单例对象
     */
    public static IMClient getInstance(Context context) {
        // The context matters only on the first call; later calls return the existing instance
        // whatever context they pass.
        if (instance == null) {
            synchronized (IMClient.class) {
                if (instance == null) {
                    instance = new IMClient(context);
                }
            }
        }
        return instance;
    }


    private MessageDispatcher messageDispatcher;
    /**
     * 初始化赋值
     */
    public void init() {
        Logger.info(TAG, "init");
        // Loads the Rong native library through ReLinker; the outcome is only logged and init
        // carries on either way.
        ReLinker.loadLibrary(application, "RongIMLib", new ReLinker.LoadListener() {
            @Override
            public void success() {
                Logger.error(TAG, "load libRongIMLib.so succ");
            }

            @Override
            public void failure(Throwable t) {
                Logger.e(TAG, "load libRongIMLib.so fail", t);
            }
        });
        //是否有客户端
        if (rongClient == null) {
            // The Rong client is created once and kept; the connect callback and the DISCONNECTED
            // status are set on every init call.
            rongClient = createRongClient(application);
        }
        //设置连接回调
        connectCallback = createConnectCallback();
        //连接的状态
        connectionStatus = RongIMClient.ConnectionStatusListener.ConnectionStatus.DISCONNECTED;
        //获取 分发类的实例
        messageDispatcher = MessageDispatcher.getInstance();
        //添加状态监听
        messageDispatcher.addStatusListener(new MessageDispatcher.StatusListener() {
            @Override
            public void onStatusChanged(RongIMClient.ConnectionStatusListener.ConnectionStatus status) {
                // Mirrors each forwarded status so isConnected and reconnect can decide without
                // asking Rong.
                connectionStatus = status;
                if (connectionStatus == RongIMClient.ConnectionStatusListener.ConnectionStatus.KICKED_OFFLINE_BY_OTHER_CLIENT) {
                }
            }
        });

        //添加有新事件监听
        messageDispatcher.addMessageListener(new MessageDispatcher.MessageListener() {
            @Override
            public void onMessage(Message message, int nLeft) {
                try {
                    Logger.info(TAG, "onReceive message=" + message
                            + "\ngetObjectName=" + message.getObjectName()
                            + ",getContent=" + message.getContent());

                    // The dispatcher forwards only messages whose content is a ChatTextMessage, so
                    // this cast holds; catching every exception here keeps a bad message, such as
                    // malformed JSON, from stopping the dispatcher's later listeners.
                    ChatTextMessage content =(ChatTextMessage) message.getContent();
                    handleReceivedMessage(content);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

        });

        //赋值融云连接状态的监听
        RongIMClient.setConnectionStatusListener(messageDispatcher.getStatusChangeListener());
        //赋值融云接受监听
        RongIMClient.setOnReceiveMessageListener(messageDispatcher.getReceiveListener());
    }

    private RongIMClient createRongClient(Context context) {
        try {
            // A SecurityException from initialisation is logged and swallowed, and the Rong
            // singleton is returned regardless; the app key is whichever one EnvConfig held at
            // this moment.
            RongIMClient.init(context, EnvConfig.getKey());
        } catch (SecurityException e) {
            Logger.error(TAG, e.getMessage());
        }
        return RongIMClient.getInstance();
    }

    private RongIMClient.ConnectCallback createConnectCallback() {
        // Stores the callback in the field as well as returning it, so init and reconnect's lazy
        // creation end up with the same object.
        connectCallback = new RongIMClient.ConnectCallback() {
            @Override
            public void onSuccess(Object s) {
                // Rong passes the user id as an Object; it is cast to String and becomes the
                // message given to onConnectSuccess.
                handleConnectSuccess((String)s);
            }

            @Override
            public void onTokenIncorrect() {
                notifyConnectListeners(false,"token Incorrect");
                Logger.info(TAG,"onTokenIncorrect");
            }

            /**
             * 连接成功
             */
            public void handleConnectSuccess(String value) {
                Logger.info(TAG, "onSuccess user=" + value);
                // Listeners hear of success before ChatTextMessage is registered as a message
                // type, and a failed registration is only logged, after they were already told of
                // success.
                try {
                    //通知监听
                    notifyConnectListeners(true, value);
                    //注册自定义消息类型
                    RongIMClient.registerMessageType(ChatTextMessage.class);
                } catch (AnnotationNotFoundException e) {
                    Logger.error(TAG, e.getMessage());
                }
            }


            @Override
            public void onError(RongIMClient.ErrorCode errorCode) {
                Logger.error(TAG, "onError errorCode=" + errorCode);
                //通知监听出错
                notifyConnectListeners(false,errorCode.getMessage());
                if ("31010".equals(errorCode)) {
                }
            }
        };

        return connectCallback;
    }

    /**
     * 通知连接成功还是失败的方法
     * @param success 是否成功
     * @param msg  提示信息
     */
    private void notifyConnectListeners(boolean success, String msg) {

        // Every registered listener gets the same callback, in the order they were added; the
        // boolean picks onConnectSuccess or onConnectFail.
        Logger.debug(TAG, "notifyConnectListener success=" + success + ",msg=" + msg);
        for (int i = 0; i < connectListeners.size(); i++) {
            if (success) {
                //成功回调
                connectListeners.get(i).onConnectSuccess(msg);

            } else {
                //失败回调
                connectListeners.get(i).onConnectFail(msg);
            }
        }
    }

    /**
     * 用于处理有新消息到时候做分发
     */
    public void handleReceivedMessage(ChatTextMessage message) throws Exception {
        Logger.debug(TAG, "handleReceived chatTextMessage=" + message);
        // A message passes only when its room id is non-empty and equals currentRoomId; with no
        // room joined, currentRoomId is null or empty and all messages are dropped. Example: after
        // joining room "1203", a message for "1203" passes and one for "1204" returns here.
        String cmd = message.getCmd();
        String roomId = message.getRoom_id();
        //只处理当前房间的消息
        if (!StringUtils2.isEmpty(roomId)) {
            if (!StringUtils2.isEmpty(currentRoomId)) {
                if (!roomId.equals(currentRoomId)) {
                    return;
                }
            } else{
                return;
            }
        } else {
            return;
        }
        // With no result string there is nothing to parse, so nothing is posted. Otherwise each
        // cmd maps to a fixed MessageEvent type: wd_start 1, wd_end 2, wd_question 3, wd_answers
        // 4, chat 5, wd_room 6 and system 7; system posts the raw result string unparsed, and an
        // unknown cmd posts nothing.
        if (StringUtils2.isEmpty(message.getResult())) {
            return;
        }
        //判断是开始消息wd_start
        if ("wd_start".equals(cmd)) {
            Gson gson = new Gson();
            // Malformed JSON makes Gson throw; when this method is called from the message
            // listener set up in init, the exception is caught there and the message is dropped.
            MRDWdStartBean startBean = gson.fromJson(message.getResult(), MRDWdStartBean.class);
            if (startBean != null) {  //进行分发
                RxBus.getInstance().post(new MessageEvent(1, startBean));
            }
        } else if ("wd_end".equals(cmd)) { //wd_end 结束消息
            Gson gson = new Gson();
            MRDWdEndBean endBean = gson.fromJson(message.getResult(), MRDWdEndBean.class);
            if (endBean != null) {
                RxBus.getInstance().post(new MessageEvent(2, endBean));
            }
        } else if ("wd_question".equals(cmd)) { //wd_question 题目信息
            Gson gson = new Gson();
            MRDWdQuestionBean questionBean = gson.fromJson(message.getResult(), MRDWdQuestionBean.class);
            if (questionBean != null) {
                RxBus.getInstance().post(new MessageEvent(3, questionBean));
            }
        } else if ("wd_answers".equals(cmd)) {//wd_answers 选项信息
            Gson gson = new Gson();
            MRDWdAnswerBean answerBean = gson.fromJson(message.getResult(), MRDWdAnswerBean.class);
            if (answerBean != null) {
                RxBus.getInstance().post(new MessageEvent(4, answerBean));
            }
        } else if ("chat".equals(cmd)) { //chat 聊天消息
            Gson gson = new Gson();
            RoomMessage roomMessage = gson.fromJson(message.getResult(), RoomMessage.class);
            if (roomMessage != null) {
                RxBus.getInstance().post(new MessageEvent(5, roomMessage));
            }
        } else if ("system".equals(cmd)) {
            RxBus.getInstance().post(new MessageEvent(7, message.getResult()));
        } else if ("wd_room".equals(cmd)) { //wd_room 房间人数信息
            Gson gson = new Gson();
            MRDRoomNums roomNums = gson.fromJson(message.getResult(), MRDRoomNums.class);
            if (roomNums != null) {
                RxBus.getInstance().post(new MessageEvent(6, roomNums));
            }
        }
    }

    /**
     * 判断连接的状态
     */
    public boolean isConnected() {
        // Reflects only the last status the dispatcher forwarded, starting from DISCONNECTED after
        // init; Rong is not queried here.
        return connectionStatus == RongIMClient.ConnectionStatusListener.ConnectionStatus.CONNECTED;
    }

    /**
     * Rong Client，未连接时重连
     */
    public void reconnect() {
        Logger.info(TAG, "reconnect");
        // Skips while CONNECTED or CONNECTING so repeated calls don't start overlapping attempts;
        // otherwise it reuses the connect callback, so ConnectListeners hear the outcome.
        if (connectionStatus != RongIMClient.ConnectionStatusListener.ConnectionStatus.CONNECTED
                && connectionStatus != RongIMClient.ConnectionStatusListener.ConnectionStatus.CONNECTING) {
            if (connectCallback == null) {
                connectCallback = createConnectCallback();
            }
            rongClient.reconnect(connectCallback);
        }
    }

    public void connect(String rongToken) {
        Logger.info(TAG, "connect mConnectionStatus=" + connectionStatus);
            if (rongClient != null) {
                Logger.info(TAG, "connect rong_token=***");
                // Connects only in the app's main process, recognised by its process name
                // equalling the package name; in other processes, or with no Rong client, the call
                // does nothing. The callback is the one made in init, so results reach the
                // ConnectListeners.
                String curProcessName = AppUtil.getProcessName(application);
                //判断是否是主进程 进行连接
                if (application.getApplicationInfo().packageName.equals(curProcessName)) {
                    RongIMClient.connect(rongToken, connectCallback);
                }
            }
    }

    /**
     * 移除连接监听
     */
    public void removeConnectListener(ConnectListener connectListener) {
        Logger.info(TAG, "removeOnConnectListener onConnectListener=" + connectListener);
        // Lookup uses equals, so a listener is held at most once and removing one that was never
        // added does nothing.
        if (connectListeners.contains(connectListener)) {
            connectListeners.remove(connectListener);
        }
    }

    /**
     * 添加链接监听
     */
    public void addConnectListener(ConnectListener connectListener) {
        Logger.info(TAG, "setOnConnectListener onConnectListener=" + connectListener);
        // Adding one already present is ignored, so each listener is told of a connect result
        // once.
        if (!connectListeners.contains(connectListener)) {
            connectListeners.add(connectListener);
        }
    }

    /**
     * 退出聊天
     */
    public void logout() {
        Logger.debug(TAG, "logout");
        if (rongClient != null) {
            // Only logs out of Rong; currentRoomId and the cached status are left as they are
            // here.
            rongClient.logout();
        }

    }

    /**
     * 发送消息
     * @param chatMessage 消息体
     * @param callback 回调
     */
    public void sendMessage(ChatMessage chatMessage, final SendCallback callback) {

        JSONObject jsonObject = new JSONObject();
        try {
            // Copies the ChatMessage fields into a JSON object whose text becomes the
            // ChatTextMessage result, built together with "service" and the service uid.
            jsonObject.put("id", chatMessage.getId());
            jsonObject.put("uid", chatMessage.getUid());
            jsonObject.put("service_uid", chatMessage.getService_uid());
            jsonObject.put("from", chatMessage.getFrom());
            jsonObject.put("category", chatMessage.getCategory());
            jsonObject.put("content", chatMessage.getContent());
            jsonObject.put("create_time", chatMessage.getCreate_time());
            jsonObject.put("head_portrait", chatMessage.getHead_portrait());
            jsonObject.put("nickname", chatMessage.getNickname());
            jsonObject.put("voice_time", chatMessage.getVoice_time());
            jsonObject.put("device", chatMessage.getDevice());
            ChatTextMessage chatTextMessage = new ChatTextMessage("service", chatMessage.getService_uid(), jsonObject.toString());
            Logger.info(TAG, "sendMessage data=" + chatTextMessage.toString());
            // Sent as a PRIVATE conversation to the id the ChatTextMessage reports as its room id,
            // with the message text and the JSON result as the two strings after the content, not
            // into the chat room joined through joinRoom.
            rongClient.sendMessage(Conversation.ConversationType.PRIVATE,chatTextMessage.getRoom_id(),chatTextMessage,chatMessage.getContent(),chatTextMessage.getResult(),new RongIMClient.SendMessageCallback() {
                @Override
                public void onSuccess(Object o) {
                    // Rong's Object result is cast to Integer and handed to the caller as a
                    // string, so 42 becomes "42".
                    handleSendSuccess((Integer) o);
                }

                @Override
                public void onError(Integer message, RongIMClient.ErrorCode errorCode) {
                    Logger.error(TAG, "SendMessageCallback onError errorCode=" + errorCode);
                    if (callback != null) {
                        callback.onSendError(errorCode.toString());
                    }
                }

                /**
                 * 发送成功
                 */
                public void handleSendSuccess(Integer value) {
                    Logger.info(TAG, "SendMessageCallback onSuccess code=" + value);
                    if (callback != null) {
                        callback.onSendSuccess("" + value);
                    }
                }
            }, new RongIMClient.ResultCallback() {
                // Only the SendMessageCallback outcome reaches the caller; this second callback
                // just logs.
                @Override
                public void onSuccess(Object o) {
                    Logger.info(TAG, "ResultCallback onSuccess o" +o);
                }

                @Override
                public void onError(RongIMClient.ErrorCode errorCode) {
                    Logger.error(TAG, "ResultCallback onError errorCode=" + errorCode);
                }
            });
        } catch (JSONException e) {
            // A JSONException while building the payload means nothing was sent, and it is
            // reported through onSendError with its message.
            Logger.error(TAG, e.getMessage());
            if (callback != null) {
                callback.onSendError(e.getMessage());
            }
        }
    }

    /**
     * 退出房间
     */
    public void quitRoom(final String roomId) {
        // currentRoomId is cleared only after Rong confirms the quit, and never when quitting
        // DEFAULT_ROOM_ID, so leaving the placeholder keeps the real room's filter.
        rongClient.quitChatRoom(roomId, new RongIMClient.OperationCallback() {
            @Override
            public void onSuccess() {
                Logger.info(TAG, "quitChatRoom onSuccess");
                if (!TextUtils.equals(roomId,DEFAULT_ROOM_ID)){
                    currentRoomId = null;
                }
            }

            @Override
            public void onError(RongIMClient.ErrorCode errorCode) {
                Logger.error(TAG, "quitChatRoom onError errorCode=" + errorCode);
            }
        });
    }

    /**
     * 进入房间
     */
    public void joinRoom(final String roomId ,final JoinRoomCallback callback){
        rongClient.joinChatRoom(roomId, -1, new RongIMClient.OperationCallback() {
            @Override
            public void onSuccess() {
                //表示成功加入了房间
                Logger.info(TAG, "joinChatRoom onSuccess");
                // Joining DEFAULT_ROOM_ID leaves currentRoomId unchanged and never calls
                // onJoinSuccess, though a failure is reported for any room; a real room becomes
                // the filter for incoming messages.
                if (!TextUtils.equals(roomId,DEFAULT_ROOM_ID)){
                    currentRoomId = roomId;
                    if (callback != null) {
                        callback.onJoinSuccess();
                    }
                }
            }

            @Override
            public void onError(RongIMClient.ErrorCode errorCode) {
                Logger.error(TAG, "joinChatRoom onError errorCode=" + errorCode);
                if (callback != null) {
                    callback.onJoinError(errorCode);
                }
            }
        });
    }
    /**
     * 聊天室连接和token 异常 监听接口自定义回调
     */
    public interface ConnectListener {
        /**
         * 连接成功
         * @param userId 连接成功返回的用户id
         */
        void onConnectSuccess(String userId);
        /**
         * 连接失败回调
         */
        void onConnectFail(String errMsg);
    }
    /**
     * 发送发送消息监听
     */
    public interface SendCallback {
        /**
         * 消息发送成功
         */
        void onSendSuccess(String rongToken);
        /**
         * 消息发送出错
         */
        void onSendError(String errMsg);
    }

    /**
     * 进入房间监听
     */
    public interface JoinRoomCallback {
        /**
         * 进入房间成功
         */
        void onJoinSuccess();
        /**
         * 进入房间失败
         */
        void onJoinError(RongIMClient.ErrorCode errorCode);

    }
}
