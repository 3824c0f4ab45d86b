/*
 * Gives Java access to a native socket library, which is loaded once when the class initialises so
 * that the native methods can be linked. Each instance is tied to an ip string that every native
 * call takes as its first argument, and the constructors call createSocket with it straight away.
 * The listener setters store each listener in a Java field and then hand it to a matching native
 * registration method, while the getters only read the Java fields. Port and token are kept here,
 * but connect receives them again as arguments.
 */
package com.alrevel.networklib.jni.Socket;

import com.alrevel.networklib.connection.SocketClient;
import com.alrevel.networklib.connection.SocketRequest;

/**
 * Socket底层JNI.
 *
 */
public class AsyncSocketJNI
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
     * 加载JNI
     */
    static {
        // Runs on first use of the class. If the library cannot be found, System.loadLibrary
        // throws UnsatisfiedLinkError, the class fails to initialise and none of its methods can
        // be used.
        System.loadLibrary("jds_network_lib");
    }

    /**
     * 初始化
     * @param ip IP地址
     * @param port 端口号
     * @param token 校验值
     */
    public AsyncSocketJNI(String ip, String port, String token)
    {
        // The fields are filled before the native create call, so the object is complete by the
        // time it runs.
        this.ip = ip;
        this.port = port;
        this.token = token;

        // The native socket is keyed by the constructor's ip. A later setIp changes the key used
        // from then on but creates nothing under the new one.
        createSocket(ip);
    }

    /**
     * 初始化
     * @param address 地址
     */
    public AsyncSocketJNI(String address)
    {
        // Address form: port and token stay null and headSize stays 0.
        ip = address;

        createSocket(address);
    }

    /**
     * 连接服务器
     * @param ip IP地址
     * @param port 端口号
     * @param token 校验值
     * @return true 连接成功 | false 连接失败
     */
    public native boolean connect(String ip, String port, String token);

    /**
     * 断开连接
     * @param ip IP地址
     */
    public native void disconnect(String ip);

    /**
     * 创建Socket对象
     * @param ip IP地址
     */
    public native void createSocket(String ip);

    /**
     * 销毁Socket对象
     * @param ip IP地址
     */
    public native void destroySocket(String ip);

    /**
     * 判断连接是否有效
     * @param ip IP地址
     * @return true 连接有效 | false 连接断开
     */
    public native boolean isConnected(String ip);

    /**
     * 发送数据
     * @param ip IP地址
     * @param data 数据
     */
    public native void send(String ip, byte[] data);

    /**
     * 异步请求
     * @param ip IP地址
     * @param request SocketRequest
     */
    public native void request(String ip, SocketRequest request);

    /**
     * 设置协议头大小
     * @param ip IP地址
     * @param headSize 协议头大小
     */
    public native void setHeadSize(String ip, int headSize);

    /**
     * 设置连接到远程服务器回调
     * @param ip IP地址
     * @param callback ConnectToServerListener
     */
    public native void setConnectToServerCallback(String ip, SocketClient.ConnectToServerListener callback);

    /**
     * 设置读取协议头回调
     * @param ip IP地址
     * @param callback ReadHeaderListener
     */
    public native void setReadHeaderCallback(String ip, SocketClient.ReadHeaderListener callback);

    /**
     * 设置处理包体数据回调
     * @param ip IP地址
     * @param callback BodyDataListener
     */
    public native void setHandleBodyDataCallback(String ip, SocketClient.BodyDataListener callback);

    /**
     * 设置处理数据回调
     * @param ip IP地址
     * @param callback ReceiveDataListener
     */
    public native void setHandleReceiveDataCallback(String ip, SocketClient.ReceiveDataListener callback);

    /**
     * 设置连接超时回调
     * @param ip IP地址
     * @param callback TimeoutListener
     */
    public native void setConnectTimeoutCallback(String ip, SocketClient.TimeoutListener callback);

    /**
     * 设置发送超时回调
     * @param ip IP地址
     * @param callback TimeoutListener
     */
    public native void setSendTimeoutCallback(String ip, SocketClient.TimeoutListener callback);

    /**
     * 设置接收超时回调
     * @param ip IP地址
     * @param callback TimeoutListener
     */
    public native void setReceiveTimeoutCallback(String ip, SocketClient.TimeoutListener callback);

    /**
     * 设置解析远程服务器失败回调
     * @param ip IP地址
     * @param callback ResolveFailedListener
     */
    public native void setResolveRemoteServerFailedCallback(String ip, SocketClient.ResolveFailedListener callback);

    /**
     * 设置远程服务器关闭连接回调
     * @param ip IP地址
     * @param callback RemoteServerClosedListener
     */
    public native void setRemoteServerClosedCallback(String ip, SocketClient.RemoteServerClosedListener callback);

    /**
     * 设置连接远程服务器失败回调
     * @param ip IP地址
     * @param callback ConnectFailedListener
     */
    public native void setConnectFailedCallback(String ip, SocketClient.ConnectFailedListener callback);

    /**
     * 设置通信失败回调
     * @param ip IP地址
     * @param callback CommunicateFailedListener
     */
    public native void setCommunicateFailedCallback(String ip, SocketClient.CommunicateFailedListener callback);

    /**
     * 连接到远程服务器回调
     */
    private SocketClient.ConnectToServerListener connectToServerListener;

    /**
     * 读取协议头回调
     */
    private SocketClient.ReadHeaderListener readHeaderListener;

    /**
     * 处理包体数据回调
     */
    private SocketClient.BodyDataListener bodyDataListener;

    /**
     * 处理数据回调
     */
    private SocketClient.ReceiveDataListener receiveDataListener;

    /**
     * 连接超时回调
     */
    private SocketClient.TimeoutListener connectTimeoutListener;

    /**
     * 发送超时回调
     */
    private SocketClient.TimeoutListener sendTimeoutListener;

    /**
     * 接收超时回调
     */
    private SocketClient.TimeoutListener receiveTimeoutListener;

    /**
     * 解析远程服务器失败回调
     */
    private SocketClient.ResolveFailedListener resolveFailedListener;

    /**
     * 远程服务器关闭连接回调
     */
    private SocketClient.RemoteServerClosedListener remoteServerClosedListener;

    /**
     * 连接远程服务器失败回调
     */
    private SocketClient.ConnectFailedListener connectFailedListener;

    /**
     * 通信失败回调
     */
    private SocketClient.CommunicateFailedListener communicateFailedListener;

    public String getIp()
    {
        return ip;
    }

    /**
     * Only changes the Java field; later native calls use the new key.
     */
    public void setIp(String ip)
    {
        this.ip = ip;
    }

    public String getPort()
    {
        return port;
    }

    public void setPort(String port)
    {
        this.port = port;
    }

    public String getToken()
    {
        return token;
    }

    public void setToken(String token)
    {
        this.token = token;
    }

    public int getHeadSize()
    {
        return headSize;
    }

    /**
     * Two steps: record the size here, then pass it to the native method of the same name, which
     * also takes the ip key.
     */
    public void setHeadSize(int headSize)
    {
        this.headSize = headSize;

        // The two arguments select the native setHeadSize(String, int), not this method, so there
        // is no recursion.
        setHeadSize(ip, headSize);
    }

    public SocketClient.ConnectToServerListener getConnectToServerListener()
    {
        // The getters return the Java copies from the last setter call, not state read back from
        // native code.
        return connectToServerListener;
    }

    /**
     * Every listener setter follows the same order: store the field, then register with native
     * code under the current ip. Passing null stores null and forwards null.
     */
    public void setConnectToServerListener(SocketClient.ConnectToServerListener listener)
    {
        this.connectToServerListener = listener;

        setConnectToServerCallback(ip, listener);
    }

    public SocketClient.ReadHeaderListener getReadHeaderListener()
    {
        return readHeaderListener;
    }

    public void setReadHeaderListener(SocketClient.ReadHeaderListener listener)
    {
        this.readHeaderListener = listener;

        setReadHeaderCallback(ip, listener);
    }

    public SocketClient.BodyDataListener getBodyDataListener()
    {
        return bodyDataListener;
    }

    public void setBodyDataListener(SocketClient.BodyDataListener listener)
    {
        this.bodyDataListener = listener;

        // The native method name differs from the setter: setHandleBodyDataCallback.
        setHandleBodyDataCallback(ip, listener);
    }

    public SocketClient.ReceiveDataListener getReceiveDataListener()
    {
        return receiveDataListener;
    }

    public void setReceiveDataListener(SocketClient.ReceiveDataListener listener)
    {
        this.receiveDataListener = listener;

        // Forwards to setHandleReceiveDataCallback.
        setHandleReceiveDataCallback(ip, listener);
    }

    public SocketClient.TimeoutListener getConnectTimeoutListener()
    {
        return connectTimeoutListener;
    }

    public void setConnectTimeoutListener(SocketClient.TimeoutListener listener)
    {
        this.connectTimeoutListener = listener;

        // The three timeout setters share TimeoutListener but go to separate native methods, so
        // each timeout keeps its own listener.
        setConnectTimeoutCallback(ip, listener);
    }

    public SocketClient.TimeoutListener getSendTimeoutListener()
    {
        return sendTimeoutListener;
    }

    public void setSendTimeoutListener(SocketClient.TimeoutListener listener)
    {
        this.sendTimeoutListener = listener;

        setSendTimeoutCallback(ip, listener);
    }

    public SocketClient.TimeoutListener getReceiveTimeoutListener()
    {
        return receiveTimeoutListener;
    }

    public void setReceiveTimeoutListener(SocketClient.TimeoutListener listener)
    {
        this.receiveTimeoutListener = listener;

        setReceiveTimeoutCallback(ip, listener);
    }

    public SocketClient.ResolveFailedListener getResolveFailedListener()
    {
        return resolveFailedListener;
    }

    public void setResolveFailedListener(SocketClient.ResolveFailedListener listener)
    {
        this.resolveFailedListener = listener;

        // Forwards to setResolveRemoteServerFailedCallback.
        setResolveRemoteServerFailedCallback(ip, listener);
    }

    public SocketClient.RemoteServerClosedListener getRemoteServerClosedListener()
    {
        return remoteServerClosedListener;
    }

    public void setRemoteServerClosedListener(SocketClient.RemoteServerClosedListener listener)
    {
        this.remoteServerClosedListener = listener;

        setRemoteServerClosedCallback(ip, listener);
    }

    public SocketClient.ConnectFailedListener getConnectFailedListener()
    {
        return connectFailedListener;
    }

    public void setConnectFailedListener(SocketClient.ConnectFailedListener listener)
    {
        this.connectFailedListener = listener;

        setConnectFailedCallback(ip, listener);
    }

    public SocketClient.CommunicateFailedListener getCommunicateFailedListener()
    {
        return communicateFailedListener;
    }

    public void setCommunicateFailedListener(SocketClient.CommunicateFailedListener listener)
    {
        this.communicateFailedListener = listener;

        // Forwards to setCommunicateFailedCallback, like the other setters under the current ip.
        setCommunicateFailedCallback(ip, listener);
    }
}
