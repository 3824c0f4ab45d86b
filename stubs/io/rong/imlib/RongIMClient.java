// Stand-in for the RongCloud IM SDK (not served): a working client of the IM relay of the stand-in servers.
// Relay protocol: TCP to im.relay.host:im.relay.port (system property, else the app's assets/config/servers.properties;
// host defaults to localhost); one JSON object per line, UTF-8; n is a request number the answer repeats.
//   client -> relay                                              relay -> client
//   {"op":"connect","appKey":k,"token":t}  (first line)         {"op":"connect","code":0,"userId":u}  (code 31004: bad token)
//   {"op":"join"|"quit","seq":n,"room":r}                        {"op":"ack","seq":n,"code":0}  (other code: refused)
//   {"op":"send","seq":n,"type":"PRIVATE"|"CHATROOM",             ack, then to every connection joined to room id (CHATROOM; sending
//    "target":id,"objectName":o,"content":c,"pushContent":p,     needs no join) or logged in as user id (PRIVATE), the sender's own
//    "pushData":d}                                               included: {"op":"msg","type":..,"target":id,"sender":u,"objectName":o,"content":c}
//   {"op":"logout"}, then close                                  {"op":"kicked"}, then close, when the same user connects again
// content is the UTF-8 text of MessageContent.encode(); a type registered under its @MessageTag value is rebuilt with its (byte[]) constructor.
// Callbacks run on the main thread; the receive and status listeners on the relay thread.
package io.rong.imlib;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Message;
import io.rong.imlib.model.MessageContent;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.net.Socket;
import java.util.Map;
import java.util.Properties;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicInteger;

import static java.nio.charset.StandardCharsets.UTF_8;

public class RongIMClient {
    private static final String TAG = "RongIMClient";
    private static final int TOKEN_INCORRECT = 31004;
    private static final RongIMClient INSTANCE = new RongIMClient();
    private static final Handler MAIN = new Handler(Looper.getMainLooper());
    private static final Map<String, Class<? extends MessageContent>> TYPES = new ConcurrentHashMap<>();
    private static volatile OnReceiveMessageListener receiveListener;
    private static volatile ConnectionStatusListener statusListener;
    private static Context context;
    private static String appKey;

    private final ExecutorService io = Executors.newSingleThreadExecutor(r -> daemon(new Thread(r, "rong-io")));
    private final Map<Integer, Ack> pending = new ConcurrentHashMap<>();
    private final AtomicInteger seq = new AtomicInteger();
    private volatile ConnectionStatusListener.ConnectionStatus status = ConnectionStatusListener.ConnectionStatus.DISCONNECTED;
    private Socket socket;
    private Writer out;
    private String token;

    public static void init(Context context, String appKey) {
        RongIMClient.context = context.getApplicationContext();
        RongIMClient.appKey = appKey;
    }

    public static RongIMClient getInstance() {
        return INSTANCE;
    }

    public static RongIMClient connect(String token, ConnectCallback callback) {
        INSTANCE.open(token, callback);
        return INSTANCE;
    }

    public static void setOnReceiveMessageListener(OnReceiveMessageListener listener) {
        receiveListener = listener;
    }

    public static void setConnectionStatusListener(ConnectionStatusListener listener) {
        statusListener = listener;
    }

    public static void registerMessageType(Class<? extends MessageContent> type) throws AnnotationNotFoundException {
        MessageTag tag = type.getAnnotation(MessageTag.class);
        if (tag == null) {
            throw new AnnotationNotFoundException();
        }
        TYPES.put(tag.value(), type);
    }

    public void reconnect(ConnectCallback callback) {
        open(token, callback);
    }

    public ConnectionStatusListener.ConnectionStatus getCurrentConnectionStatus() {
        return status;
    }

    public void disconnect() {
        io.execute(() -> {
            if (close(socket)) setStatus(ConnectionStatusListener.ConnectionStatus.DISCONNECTED);
        });
    }

    public void logout() {
        io.execute(() -> {
            try {
                write(json("op", "logout"));
            } catch (IOException ignored) {
            }
            if (close(socket)) setStatus(ConnectionStatusListener.ConnectionStatus.DISCONNECTED);
        });
    }

    /**
     * defMessageCount is ignored here, so no earlier room messages arrive on joining, whereas the
     * SDK fetches that many recent ones.
     */
    public void joinChatRoom(String roomId, int defMessageCount, OperationCallback callback) {
        request(json("op", "join", "room", roomId), code -> {
            if (code == 0) callback.onSuccess(); else callback.onError(ErrorCode.of(code));
        });
    }

    public void quitChatRoom(String roomId, OperationCallback callback) {
        request(json("op", "quit", "room", roomId), code -> {
            if (code == 0) callback.onSuccess(); else callback.onError(ErrorCode.of(code));
        });
    }

    public void sendMessage(Conversation.ConversationType type, String targetId, MessageContent content, String pushContent,
                            String pushData, SendMessageCallback callback, ResultCallback<Message> resultCallback) {
        String objectName = content.getClass().getAnnotation(MessageTag.class).value();
        Message message = new Message(objectName, content);
        // The id passed to SendMessageCallback is drawn from the request counter just before
        // request draws the wire seq, so the two never match; the SDK passes the stored message's
        // local id.
        Integer id = seq.incrementAndGet();
        // resultCallback succeeds at once, before the relay has the message, whereas the SDK calls
        // it after saving the message locally.
        if (resultCallback != null) MAIN.post(() -> resultCallback.onSuccess(message));
        request(json("op", "send", "type", type.name(), "target", targetId, "objectName", objectName,
                "content", new String(content.encode(), UTF_8), "pushContent", pushContent, "pushData", pushData), code -> {
            if (callback == null) return;
            if (code == 0) callback.onSuccess(id); else callback.onError(id, ErrorCode.of(code));
        });
    }

    private void open(String token, ConnectCallback callback) {
        this.token = token;
        io.execute(() -> {
            close(socket);
            setStatus(ConnectionStatusListener.ConnectionStatus.CONNECTING);
            int code = -1;
            try {
                Socket s = new Socket(setting("im.relay.host", "localhost"), Integer.parseInt(setting("im.relay.port", "0")));
                BufferedReader in = new BufferedReader(new InputStreamReader(s.getInputStream(), UTF_8));
                synchronized (this) {
                    socket = s;
                    out = new OutputStreamWriter(s.getOutputStream(), UTF_8);
                }
                s.setSoTimeout(10000);
                write(json("op", "connect", "appKey", appKey, "token", token));
                String line = in.readLine();
                JSONObject reply = new JSONObject(line == null ? "{}" : line);
                code = reply.optInt("code", -1);
                if (code == 0) {
                    s.setSoTimeout(0);
                    String userId = reply.getString("userId");
                    setStatus(ConnectionStatusListener.ConnectionStatus.CONNECTED);
                    daemon(new Thread(() -> read(s, in), "rong-relay")).start();
                    MAIN.post(() -> callback.onSuccess((Object) userId));
                    return;
                }
            } catch (IOException | JSONException | RuntimeException e) {
                Log.w(TAG, "connect: " + e);
            }
            close(socket);
            if (code == TOKEN_INCORRECT) {
                status = ConnectionStatusListener.ConnectionStatus.DISCONNECTED;
                MAIN.post(callback::onTokenIncorrect);
            } else {
                setStatus(ConnectionStatusListener.ConnectionStatus.NETWORK_UNAVAILABLE);
                MAIN.post(() -> callback.onError(ErrorCode.RC_NET_UNAVAILABLE));
            }
        });
    }

    private void read(Socket s, BufferedReader in) {
        try {
            for (String line; (line = in.readLine()) != null; ) {
                JSONObject m = new JSONObject(line);
                String op = m.optString("op");
                if ("ack".equals(op)) {
                    Ack ack = pending.remove(m.getInt("seq"));
                    if (ack != null) ack.on(m.optInt("code", -1));
                } else if ("msg".equals(op)) {
                    deliver(m);
                } else if ("kicked".equals(op)) {
                    if (close(s)) setStatus(ConnectionStatusListener.ConnectionStatus.KICKED_OFFLINE_BY_OTHER_CLIENT);
                    return;
                }
            }
        } catch (IOException | JSONException e) {
            Log.w(TAG, "relay: " + e);
        }
        if (close(s)) setStatus(ConnectionStatusListener.ConnectionStatus.DISCONNECTED);
    }

    private void deliver(JSONObject m) throws JSONException {
        Class<? extends MessageContent> type = TYPES.get(m.getString("objectName"));
        OnReceiveMessageListener listener = receiveListener;
        if (type == null || listener == null) return;
        try {
            MessageContent content = type.getConstructor(byte[].class).newInstance(m.getString("content").getBytes(UTF_8));
            // left is always 0 here, as the relay delivers one live message at a time, whereas the
            // SDK counts the messages still to come in a batch.
            listener.onReceived(new Message(m.getString("objectName"), content), 0);
        } catch (ReflectiveOperationException | RuntimeException e) {
            Log.w(TAG, "receive: " + e);
        }
    }

    private void request(JSONObject msg, Ack ack) {
        int n = seq.incrementAndGet();
        pending.put(n, code -> MAIN.post(() -> ack.on(code)));
        io.execute(() -> {
            try {
                write(msg.put("seq", n));
            } catch (IOException | JSONException e) {
                Ack failed = pending.remove(n);
                if (failed != null) failed.on(ErrorCode.RC_NET_UNAVAILABLE.code);
            }
        });
    }

    private synchronized void write(JSONObject msg) throws IOException {
        if (out == null) throw new IOException("not connected");
        out.write(msg + "\n");
        out.flush();
    }

    private synchronized boolean close(Socket s) {
        if (s == null || s != socket) return false;
        try {
            s.close();
        } catch (IOException ignored) {
        }
        socket = null;
        out = null;
        for (Integer n : pending.keySet()) {
            Ack ack = pending.remove(n);
            if (ack != null) ack.on(ErrorCode.RC_NET_UNAVAILABLE.code);
        }
        return true;
    }

    private void setStatus(ConnectionStatusListener.ConnectionStatus status) {
        this.status = status;
        ConnectionStatusListener listener = statusListener;
        if (listener != null) listener.onChanged(status);
    }

    private static String setting(String key, String def) {
        String value = System.getProperty(key);
        if (value == null && context != null) {
            try (InputStream in = context.getAssets().open("config/servers.properties")) {
                Properties settings = new Properties();
                settings.load(in);
                value = settings.getProperty(key);
            } catch (IOException ignored) {
            }
        }
        return value != null ? value : def;
    }

    private static Thread daemon(Thread t) {
        t.setDaemon(true);
        return t;
    }

    private static JSONObject json(Object... pairs) {
        JSONObject o = new JSONObject();
        try {
            for (int i = 0; i < pairs.length; i += 2) o.put((String) pairs[i], pairs[i + 1]);
        } catch (JSONException e) {
            throw new IllegalArgumentException(e);
        }
        return o;
    }

    private interface Ack {
        void on(int code);
    }

    /**
     * Only these two codes exist here, so any other relay code, such as a refused join, becomes
     * UNKNOWN; the SDK defines many more.
     */
    public enum ErrorCode {
        UNKNOWN(-1, "unknown error"), RC_NET_UNAVAILABLE(30002, "network unavailable");

        private final int code;
        private final String message;

        ErrorCode(int code, String message) {
            this.code = code;
            this.message = message;
        }

        public String getMessage() {
            return message;
        }

        private static ErrorCode of(int code) {
            for (ErrorCode e : values()) if (e.code == code) return e;
            return UNKNOWN;
        }
    }

    public interface ConnectionStatusListener {
        enum ConnectionStatus {
            CONNECTED("connected"), CONNECTING("connecting"), DISCONNECTED("disconnected"),
            KICKED_OFFLINE_BY_OTHER_CLIENT("logged in on another device"), NETWORK_UNAVAILABLE("network unavailable");

            private final String message;

            ConnectionStatus(String message) {
                this.message = message;
            }

            public String getMessage() {
                return message;
            }
        }

        void onChanged(ConnectionStatus status);
    }

    public interface OnReceiveMessageListener {
        boolean onReceived(Message message, int left);
    }

    // The app overrides onSuccess(String) in one place and onSuccess(Object) in another: the Object one passes on to the String one.
    public abstract static class ConnectCallback {
        public void onSuccess(Object userId) {
            onSuccess((String) userId);
        }

        public void onSuccess(String userId) {}

        public abstract void onError(ErrorCode errorCode);

        public abstract void onTokenIncorrect();
    }

    public abstract static class OperationCallback {
        public abstract void onSuccess();

        public abstract void onError(ErrorCode errorCode);
    }

    public abstract static class ResultCallback<T> {
        public abstract void onSuccess(T t);

        public abstract void onError(ErrorCode errorCode);
    }

    public abstract static class SendMessageCallback {
        public abstract void onSuccess(Object messageId);

        public abstract void onError(Integer messageId, ErrorCode errorCode);
    }
}
