/*
 * Wraps one native socket, reached through AsyncSocketJNI and addressed by the ip string, in a
 * Java client that can run work in the background. Every constructor goes through an init method
 * that builds the native wrapper and a fixed pool of three threads. In async mode, connect, send
 * and request submit a Runnable task to that pool; otherwise they call the wrapper directly. Each
 * listener setter keeps the listener in a field here and also forwards it to the wrapper, which
 * registers it with native code. SocketRequest carries the data and optional callback for request
 * and for the two callback send overloads; finalize destroys the native socket and shuts the pool
 * down.
 */
package com.alrevel.networklib.connection;

import com.alrevel.networklib.jni.Socket.AsyncSocketJNI;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Socket长连接.
 *
 */
public class SocketClient
{
    /**
     * IP地址
     */
    private String ip;

    /**
     * 端口号
     */
    private String port;

    /**
     * 校验值
     */
    private String token;

    /**
     * 协议头大小
     */
    private int headSize;

    /**
     * 连接超时
     */
    private double connectTimeout;

    /**
     * 发送超时
     */
    private double sendTimeout;

    /**
     * 接收超时
     */
    private double receiveTimeout;

    /**
     * 是否启用异步
     */
    private boolean async;

    /**
     * 线程池
     */
    private ExecutorService executor;

    /**
     * Socket连接（JNI）
     */
    private AsyncSocketJNI socket;

    /**
     * 连接到远程服务器监听器
     */
    private ConnectToServerListener connectToServerListener;

    /**
     * 读取协议头监听器
     */
    private ReadHeaderListener readHeaderListener;

    /**
     * 处理包体数据监听器
     */
    private BodyDataListener bodyDataListener;

    /**
     * 处理数据监听器
     */
    private ReceiveDataListener receiveDataListener;

    /**
     * 连接超时监听器
     */
    private TimeoutListener connectTimeoutListener;

    /**
     * 发送超时监听器
     */
    private TimeoutListener sendTimeoutListener;

    /**
     * 接收超时监听器
     */
    private TimeoutListener receiveTimeoutListener;

    /**
     * 解析远程服务器失败回调
     */
    private ResolveFailedListener resolveFailedListener;

    /**
     * 远程服务器关闭连接回调
     */
    private RemoteServerClosedListener remoteClosedListener;

    /**
     * 连接远程服务器失败回调
     */
    private ConnectFailedListener connectFailedListener;

    /**
     * 通信失败回调
     */
    private CommunicateFailedListener communicateFailedListener;

    /**
     * 初始化
     * @param ip IP地址
     * @param port 端口号
     * @param token 校验值
     * @param isAsync 是否启用异步
     */
    public SocketClient(String ip, String port, String token, boolean isAsync)
    {
        // Full form: the address, port and token all reach the native wrapper's constructor.
        init(ip, port, token, isAsync);
    }

    /**
     * 初始化
     * @param ip IP地址
     * @param port 端口号
     * @param token 校验值
     */
    public SocketClient(String ip, String port, String token)
    {
        // Same as the four-argument form, with async mode on.
        init(ip, port, token, true);
    }

    /**
     * 初始化
     * @param ip IP地址
     * @param isAsync 是否启用异步
     */
    public SocketClient(String ip, boolean isAsync)
    {
        // Address-only form: port and token stay null until setPort, setToken or connect(port,
        // token) fills them.
        init(ip, isAsync);
    }

    /**
     * 初始化
     * @param ip IP地址
     */
    public SocketClient(String ip)
    {
        // Address-only form, with async mode on.
        init(ip, true);
    }

    /**
     * 连接服务器
     * @return true 连接成功 | false 连接失败
     */
    public boolean connect()
    {
        boolean isConnected = false;

        // Async mode hands the connect call to the pool as a ConnectTask instead of calling native
        // code on the caller's thread.
        if (async) {
            ConnectTask task = new ConnectTask(socket, ip, port, token);
            executor.execute(task);
            isConnected = task.isConnected();
        } else {
            // Blocking path. Both init methods assign socket and nothing in this class sets it
            // back to null, so the existing wrapper is normally reused; a new one is built only
            // when the field is null.
            if (socket != null) {
                isConnected = socket.connect(ip, port, token);
            } else {
                destroySocket();
                socket = new AsyncSocketJNI(ip, port, token);
                isConnected = socket.connect(ip, port, token);
            }
        }

        return isConnected;
    }

    /**
     * 连接服务器
     * @param port 端口号
     * @param token 校验值
     * @return true 连接成功 | false 连接失败
     */
    public boolean connect(String port, String token)
    {
        // The new port and token are kept on this object and passed to the native connect by the
        // call below; the wrapper's own port and token fields are not updated.
        this.port = port;
        this.token = token;

        return connect();
    }

    /**
     * 断开连接
     */
    public void disconnect()
    {
        if (socket != null) {
            // Runs on the caller's thread in both modes, unlike connect, send and request.
            socket.disconnect(ip);
        }
    }

    /**
     * 判断连接是否有效
     * @return true 连接有效 | false 连接断开
     */
    public boolean isConnected()
    {
        if (socket != null) {
            // Queries native code using the current ip as the key; with no wrapper the answer is
            // false.
            return socket.isConnected(ip);
        }

        return false;
    }

    /**
     * 发送数据
     * @param data 数据
     */
    public void send(byte[] data)
    {
        if (async) {
            // The task captures the current socket and ip when it is created, so a later setIp
            // does not change where a queued send goes. With three workers, sends submitted back
            // to back may run at the same time, so this class does not fix their order.
            SendTask task = new SendTask(socket, ip, data);
            executor.execute(task);
        } else {
            if (socket != null) {
                // Blocking send: it returns once the native call returns, and nothing is sent when
                // no wrapper exists.
                socket.send(ip, data);
            }
        }
    }

    /**
     * 异步请求
     * @param request SocketRequest
     */
    public void request(SocketRequest request)
    {
        if (async) {
            // Same capture-at-submit rule as send; the native side receives the whole
            // SocketRequest, including any callback it holds.
            RequestTask task = new RequestTask(socket, ip, request);
            executor.execute(task);
        } else {
            if (socket != null) {
                socket.request(ip, request);
            }
        }
    }

    /**
     * 通过SendCallback获取发送数据结果
     * @param data 数据
     * @param sc SendCallback
     */
    public void send(byte[] data, SocketRequest.SendCallback sc)
    {
        // Routed through request, so the callback form follows the same choice between async and
        // blocking.
        request(new SocketRequest(data, sc));
    }

    /**
     * 通过ReceiveCallback获取接收返回数据
     * @param data 数据
     * @param rc ReceiveCallback
     */
    public void send(byte[] data, SocketRequest.ReceiveCallback rc)
    {
        // Same routing as the SendCallback overload, with a ReceiveCallback instead.
        request(new SocketRequest(data, rc));
    }

    /**
     * 销毁Socket对象
     */
    public void destroySocket()
    {
        if (socket != null) {
            // Releases the native socket for the current ip, but the field keeps the wrapper, so
            // connect's blocking path reuses it rather than building a new one.
            socket.destroySocket(ip);
        }
    }

    /**
     * 析构函数
     * @throws Throwable Throwable
     */
    @Override
    protected void finalize() throws Throwable
    {
        System.out.println("Socket finalize");
        super.finalize();

        // Frees the native socket keyed by ip when the object is collected.
        if (socket != null) {
            socket.destroySocket(ip);
        }

        if (executor != null) {
            // shutdown accepts no new tasks but lets the tasks already queued finish.
            executor.shutdown();
        }
    }

    /**
     * async请求任务
     */
    private class RequestTask implements Runnable
    {
        /**
         * These fields hold the client's socket and ip as they were when the task was built; they
         * are not live links to the client's fields.
         */
        private AsyncSocketJNI socket;
        private String key;
        private SocketRequest request;

        public RequestTask(AsyncSocketJNI socket, String key, SocketRequest request)
        {
            this.socket = socket;
            this.key = key;
            this.request = request;
        }

        @Override
        public void run()
        {
            if (socket != null) {
                socket.request(key, request);
            }
        }
    }

    /**
     * async发送任务
     */
    private class SendTask implements Runnable
    {
        private AsyncSocketJNI socket;
        private String key;
        private byte[] data;

        public SendTask(AsyncSocketJNI socket, String key, byte[] data)
        {
            this.socket = socket;
            this.key = key;
            this.data = data;
        }

        @Override
        public void run()
        {
            if (socket != null) {
                socket.send(key, data);
            }
        }
    }

    /**
     * async连接任务
     */
    private class ConnectTask implements Runnable
    {
        private AsyncSocketJNI socket;
        private String ip;
        private String port;
        private String token;

        /**
         * Holds the native connect result once run has executed; it stays false until then.
         */
        private boolean isConnected;

        public ConnectTask(AsyncSocketJNI socket, String ip, String port, String token)
        {
            this.socket = socket;
            this.ip = ip;
            this.port = port;
            this.token = token;
        }

        @Override
        public void run()
        {
            // Connects through the wrapper captured at construction.
            if (socket != null) {
                isConnected = socket.connect(ip, port, token);
            } else {
                if (socket != null) {
                    socket.destroySocket(ip);
                }
                socket = new AsyncSocketJNI(ip, port, token);
                isConnected = socket.connect(ip, port, token);
            }
        }

        public boolean isConnected()
        {
            return isConnected;
        }
    }

    /**
     * 初始化
     * @param ip IP地址
     * @param port 端口号
     * @param token 校验值
     * @param isAsync 是否启用异步
     */
    private void init(String ip, String port, String token, boolean isAsync)
    {
        // Timeouts and header size start at zero on this object only; the native side learns a
        // header size only when setHeadSize is called.
        this.ip = ip;
        this.port = port;
        this.token = token;
        headSize = 0;
        connectTimeout = 0.0;
        sendTimeout = 0.0;
        receiveTimeout = 0.0;

        // Building the wrapper also runs its native createSocket for this ip, so a native socket
        // exists from construction on.
        socket = new AsyncSocketJNI(ip, port, token);

        async = isAsync;
        // Each client owns its own three-thread pool, which is created in both modes even though
        // only async mode uses it.
        executor = Executors.newFixedThreadPool(3);
    }

    /**
     * 初始化
     * @param ip IP地址
     * @param isAsync 是否启用异步
     */
    private void init(String ip, boolean isAsync)
    {
        this.ip = ip;
        headSize = 0;
        connectTimeout = 0.0;
        sendTimeout = 0.0;
        receiveTimeout = 0.0;

        // One-argument wrapper constructor, so the wrapper's port and token stay null.
        socket = new AsyncSocketJNI(ip);

        async = isAsync;
        executor = Executors.newFixedThreadPool(3);
    }

    public int getHeadSize()
    {
        return headSize;
    }

    public void setHeadSize(int headSize)
    {
        // The size is kept here and forwarded to native code under the current ip.
        this.headSize = headSize;

        if (socket != null) {
            socket.setHeadSize(ip, headSize);
        }
    }

    public double getConnectTimeout()
    {
        return connectTimeout;
    }

    public void setConnectTimeout(double connectTimeout)
    {
        this.connectTimeout = connectTimeout;
    }

    public double getSendTimeout()
    {
        return sendTimeout;
    }

    public void setSendTimeout(double sendTimeout)
    {
        this.sendTimeout = sendTimeout;
    }

    public double getReceiveTimeout()
    {
        return receiveTimeout;
    }

    public void setReceiveTimeout(double receiveTimeout)
    {
        this.receiveTimeout = receiveTimeout;
    }

    public String getIp()
    {
        return ip;
    }

    public void setIp(String ip)
    {
        // Changes the key used by every later call into the wrapper. The wrapper's own ip field
        // and the native socket created under the old ip are left as they were.
        this.ip = ip;
    }

    public String getPort()
    {
        return port;
    }

    public void setPort(String port)
    {
        // Apart from the getter, only connect reads this, so a new value takes effect at the next
        // connect.
        this.port = port;
    }

    public String getToken()
    {
        return token;
    }

    public void setToken(String token)
    {
        // Like the port, this is read only at the next connect.
        this.token = token;
    }

    public boolean isAsync()
    {
        return async;
    }

    public ConnectToServerListener getConnectToServerListener()
    {
        return connectToServerListener;
    }

    public void setConnectToServerListener(ConnectToServerListener listener)
    {
        this.connectToServerListener = listener;
        // socket is assigned by both init methods and never set to null, so the listener setters
        // call it without a check. Each setter below stores the listener here and then forwards
        // it.
        socket.setConnectToServerListener(listener);
    }

    public ReadHeaderListener getReadHeaderListener()
    {
        return readHeaderListener;
    }

    public void setReadHeaderListener(ReadHeaderListener listener)
    {
        this.readHeaderListener = listener;
        socket.setReadHeaderListener(listener);
    }

    public BodyDataListener getBodyDataListener()
    {
        return bodyDataListener;
    }

    public void setBodyDataListener(BodyDataListener listener)
    {
        this.bodyDataListener = listener;
        socket.setBodyDataListener(listener);
    }

    public ReceiveDataListener getReceiveDataListener()
    {
        return receiveDataListener;
    }

    public void setReceiveDataListener(ReceiveDataListener listener)
    {
        this.receiveDataListener = listener;
        socket.setReceiveDataListener(listener);
    }

    public TimeoutListener getConnectTimeoutListener()
    {
        return connectTimeoutListener;
    }

    public void setConnectTimeoutListener(TimeoutListener listener)
    {
        this.connectTimeoutListener = listener;
        socket.setConnectTimeoutListener(listener);
    }

    public TimeoutListener getSendTimeoutListener()
    {
        return sendTimeoutListener;
    }

    public void setSendTimeoutListener(TimeoutListener listener)
    {
        this.sendTimeoutListener = listener;
        socket.setSendTimeoutListener(listener);
    }

    public TimeoutListener getReceiveTimeoutListener()
    {
        return receiveTimeoutListener;
    }

    public void setReceiveTimeoutListener(TimeoutListener listener)
    {
        this.receiveTimeoutListener = listener;
        socket.setReceiveTimeoutListener(listener);
    }

    public ResolveFailedListener getResolveFailedListener()
    {
        return resolveFailedListener;
    }

    public void setResolveFailedListener(ResolveFailedListener listener)
    {
        this.resolveFailedListener = listener;
        socket.setResolveFailedListener(listener);
    }

    public RemoteServerClosedListener getRemoteClosedListener()
    {
        return remoteClosedListener;
    }

    public void setRemoteClosedListener(RemoteServerClosedListener remoteClosedListener)
    {
        this.remoteClosedListener = remoteClosedListener;
        socket.setRemoteServerClosedListener(remoteClosedListener);
    }

    public ConnectFailedListener getConnectFailedListener()
    {
        return connectFailedListener;
    }

    public void setConnectFailedListener(ConnectFailedListener listener)
    {
        this.connectFailedListener = listener;
        socket.setConnectFailedListener(listener);
    }

    public CommunicateFailedListener getCommunicateFailedListener()
    {
        return communicateFailedListener;
    }

    public void setCommunicateFailedListener(CommunicateFailedListener listener)
    {
        this.communicateFailedListener = listener;
        socket.setCommunicateFailedListener(listener);
    }

    /**
     * Nine listener interfaces follow; the wrapper passes each one to a matching native
     * registration method.
     */
    public interface ConnectToServerListener
    {
        void onConnectToServer(String ip, String port);
    }

    public interface ReadHeaderListener
    {
        /**
         * The only listener here that returns a value: it gets the header bytes and hands a long
         * back to its caller.
         */
        long onReadHeader(byte[] head);
    }

    public interface BodyDataListener
    {
        void onBodyData(byte[] body);
    }

    public interface ReceiveDataListener
    {
        void onReceiveData(byte[] data);
    }

    public interface TimeoutListener
    {
        /**
         * One interface serves the connect, send and receive timeouts; which one fired is known
         * only from the setter that registered it.
         */
        void onTimeout(double seconds);
    }

    public interface ResolveFailedListener
    {
        void onResolveFailed(String ip, String port);
    }

    public interface RemoteServerClosedListener
    {
        void onRemoteServerClosed(String ip, String port);
    }

    public interface ConnectFailedListener
    {
        void onConnectFailed(String ip, String port);
    }

    public interface CommunicateFailedListener
    {
        /**
         * isReceive separates a failure while receiving from other failures.
         */
        void onCommunicateFailed(String ip, String port, boolean isReceive);
    }
}
