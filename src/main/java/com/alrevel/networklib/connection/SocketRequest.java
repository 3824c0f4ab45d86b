/*
 * Pairs the bytes to send with an optional callback for the send result or for received data. Each
 * constructor sets at most one callback, while the setters can set either.
 */
package com.alrevel.networklib.connection;

/**
 * Socket请求.
 *
 */
public class SocketRequest
{
    /**
     * 发送数据
     */
    private byte[] data;

    /**
     * 结果监听器
     */
    private SendCallback sendCallback;

    /**
     * 获取返回值
     */
    private ReceiveCallback receiveCallback;

    /**
     * 构造方法
     */
    public SocketRequest()
    {

    }

    /**
     * 初始化
     * @param data 发送数据
     */
    public SocketRequest(byte[] data)
    {
        // Stores the caller's array itself, so later changes to that array show in the request.
        this.data = data;

        this.sendCallback = null;
        this.receiveCallback = null;
    }

    /**
     * 初始化
     * @param data 发送数据
     * @param sc SendCallback
     */
    public SocketRequest(byte[] data, SendCallback sc)
    {
        // receiveCallback keeps its default of null.
        this.data = data;
        this.sendCallback = sc;
    }

    /**
     * 初始化
     * @param data 发送数据
     * @param rc ReceiveCallback
     */
    public SocketRequest(byte[] data, ReceiveCallback rc)
    {
        this.data = data;
        this.receiveCallback = rc;
    }

    /**
     * 判断是否有发送数据
     * @return true 有数据 | false 无数据
     */
    public boolean hasData()
    {
        // An empty array counts as no data, as null does.
        if (this.data != null && this.data.length > 0) {
            return true;
        }
        return false;
    }

    /**
     * 判断是否有回调
     * @return true 有回调 | false 没有回调
     */
    public boolean hasCallback()
    {
        // True if either callback is set; both can be set through the setters.
        if (this.sendCallback != null || this.receiveCallback != null) {
            return true;
        }
        return false;
    }

    public SendCallback getSendCallback()
    {
        return sendCallback;
    }

    public void setSendCallback(SendCallback sendCallback)
    {
        this.sendCallback = sendCallback;
    }

    public ReceiveCallback getReceiveCallback()
    {
        return receiveCallback;
    }

    public void setReceiveCallback(ReceiveCallback receiveCallback)
    {
        this.receiveCallback = receiveCallback;
    }

    public byte[] getData()
    {
        return data;
    }

    public void setData(byte[] data)
    {
        this.data = data;
    }

    /**
     * 接收数据回调
     */
    public interface ReceiveCallback
    {
        /**
         * Receives a byte array from the socket layer.
         */
        void onReceive(byte[] data);
    }

    /**
     * 发送结果回调
     */
    public interface SendCallback
    {
        /**
         * Receives the send result as bytes.
         */
        void onSend(byte[] result);
    }
}
