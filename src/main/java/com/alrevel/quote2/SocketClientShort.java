/*
 * Sends one protobuf BaseMsg over a fresh TCP connection, reads one reply, and closes the socket
 * after each exchange. Both directions use a frame of four length bytes from MessageUtils followed
 * by the message bytes. The address comes from the constructor or setAddress. A null ip or a port
 * of -1 raises one of the class's own checked exceptions before any connection is tried.
 */
package com.alrevel.quote2;

import com.alrevel.quote2.utils.MessageUtils;
import com.jincetrade.tradecommon.proto.RaltarelBaseProto;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.net.SocketAddress;

/**
 * 短时间TCP连接
 *
 */
public class SocketClientShort {

    public static final String TAG = "SocketClientShort";

    //超时时间
    private final int readTimeout=10000;

    private String ip = null;
    /**
     * -1 marks an unset port for the check in sendMessage.
     */
    private int port = -1;
    private int connectTimeout = 10000;


    public SocketClientShort(String ip,int port){
        this.ip = ip;
        this.port = port;
    }

    public RaltarelBaseProto.BaseMsg sendMessage(RaltarelBaseProto.BaseMsg request) throws OutOfMemoryError, IOException, IpNullException, PortNullException {
        if(this.ip == null){
            throw new IpNullException("SocketClientShort -- IP -- Null");
        }else if(this.port == -1){
            throw new PortNullException("SocketClientShort -- PORT -- Null");
        }
        Socket socket = new Socket();
        try {
        // No-delay sends the small frames at once, and the 10 s read timeout makes a stalled read
        // throw SocketTimeoutException. Linger makes close wait up to 5 s for unsent data.
        socket.setReuseAddress(true);
        socket.setTcpNoDelay(true);
        socket.setSoTimeout(readTimeout);
        socket.setSoLinger(true, 5);
        SocketAddress socketAddress = new InetSocketAddress(this.ip,this.port);
        // The connect waits at most connectTimeout, which is 10000 ms.
        socket.connect(socketAddress,connectTimeout);
        OutputStream OutputStream = socket.getOutputStream();
        InputStream is = socket.getInputStream();
        // The length prefix goes out before the body it counts.
        OutputStream.write(MessageUtils.intToBytes(request.getSerializedSize(),4));
        request.writeTo(OutputStream);
        RaltarelBaseProto.BaseMsg response = null;
        try {
            response = readMessage(is);
        }catch (OutOfMemoryError e){
            e.printStackTrace();
        }
        return response;
        } finally {
            // Runs on every path, including when an exception is thrown.
            socket.close();
        }
    }

    private RaltarelBaseProto.BaseMsg readMessage(InputStream inputStream) throws IOException, OutOfMemoryError {
         /*
         没可读数据时会阻塞
         返回-1时读取流结束
          */
        long currentTimeMillis = System.currentTimeMillis();
        byte[] lenBytes;
        byte[] chars;
        byte[] bytes;
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        lenBytes = new byte[4];
        inputStream.read(lenBytes);
        int len = MessageUtils.bytesToInt(lenBytes);
        // A zero or negative length returns null without reading the body.
        if (len <= 0){
            return null;
        }
        int offset = 0;
        // Example: a 20000-byte body uses an 8192-byte buffer and reads of at most 8192, 8192 and
        // 3616 bytes. Each read is capped at what remains, so nothing beyond the frame is taken.
        bytes = new byte[Math.min(len, 8192)];
        while (offset < len) {
            int i = inputStream.read(bytes, 0, Math.min(bytes.length, len - offset));
            if (i <= 0){
                break;
            }
            offset += i;
            baos.write(bytes,0,i);
        }
        baos.flush();
        baos.close();
        chars = baos.toByteArray();
        return RaltarelBaseProto.BaseMsg.parseFrom(chars);
    }

    /**
     * These are inner classes, so instances are made from within a SocketClientShort, as
     * sendMessage does.
     */
    public class IpNullException extends Exception {
        public IpNullException() {
        }

        public IpNullException(String message) {
            super(message);
        }

        public IpNullException(String message, Throwable cause) {
            super(message, cause);
        }
        public IpNullException(Throwable cause) {
            super(cause);
        }
    }
    public class PortNullException extends Exception {
        public PortNullException() {
        }

        public PortNullException(String message) {
            super(message);
        }

        public PortNullException(String message, Throwable cause) {
            super(message, cause);
        }
        public PortNullException(Throwable cause) {
            super(cause);
        }
    }


    /**
     * Takes effect on the next sendMessage, because each call opens its own socket.
     */
    public void setAddress(String ip,int port){
        this.ip = ip;
        this.port = port;
    }


}
