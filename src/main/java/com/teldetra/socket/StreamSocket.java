/*
 * Keeps one socket connection to a quiz server that exchanges JSON bodies, each framed by a 4-byte
 * big-endian length. Bodies are parsed to BaseMsg and switched on cmd: most pushes are
 * acknowledged with RspGeneral before the matching MessageListener callback runs, and the auth
 * command is answered and starts a heartbeat. State moves through IDLE, CONNECTING and RUNNING and
 * back, and each change is reported to StateListeners. One Timer runs both the heartbeat check and
 * delayed reconnects. setServer() must be called before connect(), and destroy() ends the instance
 * so that getInstance() makes a new one.
 */
package com.teldetra.socket;

import android.util.Log;

import com.google.gson.Gson;
import com.alrevel.networklib.connection.SocketClient;
import com.teldetra.socket.model.BaseMsg;
import com.teldetra.socket.model.MsgAnswer;
import com.teldetra.socket.model.MsgChat;
import com.teldetra.socket.model.MsgOnlineCount;
import com.teldetra.socket.model.MsgQuestion;
import com.teldetra.socket.model.MsgQuizStart;
import com.teldetra.socket.model.MsgRankList;
import com.teldetra.socket.model.MsgSeed;
import com.teldetra.socket.model.RspAuth;
import com.teldetra.socket.model.RspGeneral;

import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

public class StreamSocket {
    /**
     * connect() starts a connection only from IDLE. CONNECTING lasts until the client reports
     * success or failure, and RUNNING lasts until a disconnect or a server close.
     */
    public enum SocketState {
        IDLE,
        CONNECTING,
        RUNNING,
    }

    private static String serverHost;
    private static int serverPort;

    /**
     * Static and read on every connect(), so a change takes effect on the next connect attempt;
     * the port is passed to the client as text.
     */
    public static void setServer(String serverHost, int serverPort) {
        StreamSocket.serverHost = serverHost;
        StreamSocket.serverPort = serverPort;
    }

    private static StreamSocket instance;
    private static Gson gson = new Gson();
    /**
     * Plain lists with no duplicate check, so a listener added twice is called twice per event.
     */
    private List<MessageListener> messageListeners = new ArrayList<>();
    private List<StateListener> stateListeners = new ArrayList<>();
    private SocketClient networkClient;
    private SocketState state = SocketState.IDLE;

    /**
     * Values of the cmd field that the body switch dispatches on.
     */
    private static final String CMD_AUTH = "auth1";
    private static final String CMD_HEARTBEAT = "wd_heartbeat";
    private static final String CMD_ROOM = "wd_room";
    private static final String CMD_CHAT = "wd_chat";
    private static final String CMD_LIVE_START = "wd_live_start";
    private static final String CMD_LIVE_END = "wd_live_end";
    private static final String CMD_START = "wd_start";
    private static final String CMD_QS_END = "wd_qs_end";
    private static final String CMD_END = "wd_end";
    private static final String CMD_QUESTION = "wd_question";
    private static final String CMD_ANSWERS  = "wd_answers";

    // for heartbeat
    private static final String HEARTBEAT_JSON = "{\"cmd\":\"" + CMD_HEARTBEAT + "\"}";
    private TimerTask heartbeatTask; // for send keepalive heartbeat to server
    /**
     * Set by the auth message and by each wd_heartbeat reply, and cleared each time a heartbeat is
     * sent, so each timer tick can tell whether the server answered the previous heartbeat.
     */
    private boolean heartbeatReceived;

    private Timer timer = new Timer();
    /**
     * Counts connect() calls since the last success; the connect success callback resets it to 0,
     * together with heartbeatRetryCount.
     */
    private int connectRetryCount = 0;
    private int heartbeatRetryCount = 0;

    private StreamSocket() {
        networkClient = new SocketClient("socket");
        networkClient.setConnectTimeout(5.0);
        // The 4-byte head matches the length prefix that send() writes, and the header listener
        // turns it into the body length the client reads next.
        networkClient.setHeadSize(4);
        networkClient.setReadHeaderListener(new SocketClient.ReadHeaderListener() {
            @Override
            public long onReadHeader(byte[] bytes) {
                return decodeLength(bytes);
            }
        });

        networkClient.setBodyDataListener(new SocketClient.BodyDataListener() {
            @Override
            public void onBodyData(byte[] bytes) {
                String bodyStr = new String(bytes);
                log("Received body : " + bodyStr);
                BaseMsg msg = gson.fromJson(bodyStr, BaseMsg.class);
                // A cmd with no matching case falls through the switch with no acknowledgement and
                // no callback.
                switch (msg.getCmd()) {
                    case CMD_AUTH:
                        MsgSeed seed = gson.fromJson(msg.getResult(), MsgSeed.class);
                        // The reply is built from the message id and the seed the server sent. The
                        // heartbeat task is replaced rather than added, so a repeated auth leaves
                        // only one task running.
                        send(networkClient, RspAuth.gen(msg.getMsg_id(), seed.getSeed()));
                        if (heartbeatTask != null) {
                            heartbeatTask.cancel();
                        }
                        heartbeatReceived = true;
                        // Each tick checks whether a reply arrived since the last heartbeat. At 5
                        // s the flag set by auth is true, so a heartbeat is sent and the flag is
                        // cleared. A wd_heartbeat reply before 10 s sets the flag again and the
                        // cycle repeats. With no reply, the 10 s tick disconnects and schedules
                        // connect() 5000 ms later while heartbeatRetryCount is at most 3.
                        heartbeatTask = new TimerTask() {
                            @Override
                            public void run() {
                                if (!heartbeatReceived) {
                                    log("没有收到心跳！即将主动断开连接");
                                    // disconnect() also cancels this task and, when the client
                                    // still reports a connection, returns state to IDLE so the
                                    // later connect() can proceed.
                                    disconnect();
                                    if (heartbeatRetryCount <= 3) {
                                        log("心跳超时, 3秒后自动重新尝试连接");
                                        timer.schedule(new TimerTask() {
                                            @Override
                                            public void run() {
                                                connect();
                                            }
                                        }, 5000);
                                    } else {
                                        log("心跳连续超时次数过多");
                                    }
                                } else {
                                    send(networkClient, HEARTBEAT_JSON);
                                    heartbeatReceived = false;
                                }
                            }
                        };
                        // The first check runs 5000 ms after auth and then every 5000 ms on the
                        // Timer's thread.
                        timer.schedule(heartbeatTask, 5000, 5000);
                        break;
                    case CMD_HEARTBEAT:
                        heartbeatReceived = true;
                        break;
                    case CMD_ROOM:
                        MsgOnlineCount onlineCount = gson.fromJson(msg.getResult(), MsgOnlineCount.class);
                        for(MessageListener l: messageListeners){
                            l.onOnlineCount(onlineCount);
                        }
                        break;
                    case CMD_CHAT:
                        MsgChat chat = gson.fromJson(msg.getResult(), MsgChat.class);
                        for(MessageListener l: messageListeners){
                            l.onChat(chat);
                        }
                        break;
                    case CMD_LIVE_START:
                        // Live, quiz and question pushes are acknowledged with RspGeneral before
                        // listeners are told; room and chat updates get no acknowledgement.
                        send(networkClient, gson.toJson(new RspGeneral(msg)));
                        for (MessageListener l : messageListeners) {
                            l.onLiveStart();
                        }
                        break;
                    case CMD_LIVE_END:
                        send(networkClient, gson.toJson(new RspGeneral(msg)));
                        for (MessageListener l : messageListeners) {
                            l.onLiveEnd();
                        }
                        break;
                    case CMD_START:
                        send(networkClient, gson.toJson(new RspGeneral(msg)));
                        MsgQuizStart quizStart = gson.fromJson(msg.getResult(), MsgQuizStart.class);
                        for (MessageListener l : messageListeners) {
                            l.onQuizStart(quizStart);
                        }
                        break;
                    case CMD_QS_END:
                        send(networkClient, gson.toJson(new RspGeneral(msg)));
                        for (MessageListener l : messageListeners) {
                            l.onQuizEnd();
                        }
                        break;
                    case CMD_END:
                        send(networkClient, gson.toJson(new RspGeneral(msg)));
                        MsgRankList rankList = gson.fromJson(msg.getResult(), MsgRankList.class);
                        for (MessageListener l : messageListeners) {
                            l.onRankList(rankList);
                        }
                        break;
                    case CMD_QUESTION:
                        send(networkClient, gson.toJson(new RspGeneral(msg)));
                        MsgQuestion question = gson.fromJson(msg.getResult(), MsgQuestion.class);
                        for (MessageListener l : messageListeners) {
                            l.onQuestion(question);
                        }
                        break;
                    case CMD_ANSWERS:
                        send(networkClient, gson.toJson(new RspGeneral(msg)));
                        MsgAnswer answer = gson.fromJson(msg.getResult(), MsgAnswer.class);
                        for (MessageListener l : messageListeners) {
                            l.onAnswer(answer);
                        }
                        break;
                }
            }
        });



        networkClient.setConnectToServerListener(new SocketClient.ConnectToServerListener() {
            @Override
            public void onConnectToServer(String s, String s1) {
                log("Connect successful: " + s + " " + s1);
                state = SocketState.RUNNING;
                for (StateListener sl : stateListeners) {
                    sl.onConnected();
                }
                // The counters reset only here, so the retry limits apply to consecutive failures.
                connectRetryCount = 0;
                heartbeatRetryCount = 0;
            }
        });

        networkClient.setRemoteClosedListener(new SocketClient.RemoteServerClosedListener() {
            @Override
            public void onRemoteServerClosed(String s, String s1) {
                log("Server closed: " + s + " " + s1);
                // 停止心跳
                if (heartbeatTask != null) {
                    heartbeatTask.cancel();
                    heartbeatTask = null;
                }
                // No reconnect is scheduled here, unlike after a failed connect or a missed
                // heartbeat; each listener gets onServerClosed and then onDisconnected.
                state = SocketState.IDLE;
                for (StateListener sl: stateListeners) {
                    sl.onServerClosed();
                    sl.onDisconnected();
                }
            }
        });

        networkClient.setConnectFailedListener(new SocketClient.ConnectFailedListener() {
            @Override
            public void onConnectFailed(String s, String s1) {
                log("!!! CONNECT FAILED !!!");
                state = SocketState.IDLE;
                for (StateListener sl: stateListeners) {
                    sl.onDisconnected();
                }
                // connect() has already counted this attempt. Starting from a first call, failures
                // at counts 1, 2 and 3 each retry after 3000 ms, and the fourth failed attempt, at
                // count 4, stops retrying.
                if (connectRetryCount <= 3) {
                    log("连接失败, 3秒后自动重新尝试连接");
                    timer.schedule(new TimerTask() {
                        @Override
                        public void run() {
                            connect();
                        }
                    }, 3000);
                } else {
                    log("连接失败次数过多");
                }
            }
        });
    }

    public static StreamSocket getInstance() {
        if (instance == null) {
            synchronized (StreamSocket.class) {
                if (instance == null) {
                    instance = new StreamSocket();
                }
            }
        }
        return instance;
    }

    public SocketState getState() {
        return state;
    }

    /**
     * Reads a single byte as unsigned; otherwise reads the first four bytes big-endian, so {0x00,
     * 0x00, 0x01, 0x02} gives 258. A first byte of 0x80 or above yields a negative int.
     */
    private static int decodeLength(byte[] bytes) {
        if (bytes.length == 1) {
            return bytes[0] & 0xFF;
        } else {
            int i = ((bytes[0] & 0xFF) << 8) | (bytes[1] & 0xFF);
            i = (i << 8) | (bytes[2] & 0xFF);
            i = (i << 8) | (bytes[3] & 0xFF);
            return i;
        }
    }

    private static void log(String msg) {
        Log.i("SocketChat", msg);
    }

    /**
     * Frames data as a 4-byte big-endian length (ByteBuffer's default order) followed by the bytes
     * in the platform charset, which is the form decodeLength reads: "{}" becomes 00 00 00 02 7B
     * 7D. When the client is null or not connected, or the data is null, the send is only logged.
     */
    private static void send(SocketClient client, String data) {
        if (client != null && client.isConnected() && data != null) {
            byte[] bytes = data.getBytes();
            byte[] send = ByteBuffer.allocate(4 + bytes.length)
                    .putInt(bytes.length).put(bytes).array();
            client.send(send);
            log("Send Successful! : " + data);
        } else {
            log("Send failed!");
        }
    }

    /**
     * Does nothing unless the state is IDLE, so repeated calls while connecting or running start
     * no second connection; the attempt is counted before the client connects.
     */
    public void connect() {
        if (state == SocketState.IDLE) {
            state = SocketState.CONNECTING;
            for (StateListener sl: stateListeners) {
                sl.onConnecting();
            }
            connectRetryCount++;
            networkClient.connect(serverHost, Integer.toString(serverPort));
        }
    }

    /**
     * Acts only in RUNNING. State becomes IDLE and listeners hear onDisconnected only when the
     * client still reports a connection, while the heartbeat task is cancelled either way.
     */
    public void disconnect() {
        if (state == SocketState.RUNNING) {
            if (networkClient != null && networkClient.isConnected()) {
                networkClient.disconnect();
                state = SocketState.IDLE;
                for (StateListener sl: stateListeners) {
                    sl.onDisconnected();
                }
            }
            if (heartbeatTask != null) {
                heartbeatTask.cancel();
                heartbeatTask = null;
            }
        }
    }

    /**
     * Disconnects without checking state and cancels the Timer, which cannot schedule tasks again,
     * so this object must not be reused. Clearing instance makes getInstance() build a fresh one.
     * Listeners get onDestroy, not onDisconnected.
     */
    public void destroy() {
        if (networkClient != null) {
            networkClient.disconnect();
        }
        for (StateListener sl: stateListeners) {
            sl.onDestroy();
        }
        if (heartbeatTask != null) {
            heartbeatTask.cancel();
            heartbeatTask = null;
        }
        timer.cancel();
        instance = null;
    }

    public void addMessageListener(MessageListener messageListener) {
        messageListeners.add(messageListener);
    }

    public void addStateListener(StateListener stateListener) {
        stateListeners.add(stateListener);
    }


}
