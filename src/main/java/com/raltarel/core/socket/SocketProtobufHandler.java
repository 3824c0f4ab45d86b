/*
 * Reads and writes length-prefixed protobuf BaseMsg frames over a socket, and hands each received
 * frame to a subclass through onReceive. Each frame is a 4-byte big-endian body length followed by
 * the serialized body. handleSocketWrite takes the pending object from getSend and writes it as
 * one frame. handleSocketRead blocks in readResponse until one full frame is read, then posts it
 * as a RECEIVE_MESSAGE message. handleMessage takes that message off the queue and passes the body
 * to onReceive.
 */
package com.raltarel.core.socket;

import android.os.Message;

import com.alrevel.common.utils.Logger;
import com.raltarel.quote.protobuf.RaltarelBaseProto.BaseMsg;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.Serializable;
import java.net.SocketTimeoutException;

/**
 * 处理socket的读写Protobuffer数据
 *
 */
public abstract class SocketProtobufHandler extends SocketHandler {
	private static final String TAG = "SocketProtobufHandler";
	private static final boolean DEBUG = true;

	protected static final int RECEIVE_MESSAGE = 0;

	/**
	 * The response must be a BaseMsg, because handleMessage casts message.obj to BaseMsg.
	 */
	public void sendReceiveMessage(Serializable response) {
		sendMessage(obtainMessage(RECEIVE_MESSAGE, response));
	}

	/**
	 * 接收到请求响应数据之后的回调
	 * @param response
	 */
	protected void handleReceiveMessage(BaseMsg response) {
		onReceive(response);
	}

	/**
	 * 对消息事件进行分派
	 */
	@Override
	public void handleMessage(Message message) {
		super.handleMessage(message);
		// The parent class handles the message first. Only RECEIVE_MESSAGE is handled here, and
		// other codes are ignored.
		switch (message.what) {
		case RECEIVE_MESSAGE:
			BaseMsg response = (BaseMsg) message.obj;
			handleReceiveMessage(response);
			break;
		default:
			break;
		}
	}

	/**
	 * 在子线程中处理Socket写数据
	 */
	@Override
	public boolean handleSocketWrite(OutputStream outputStream) throws IOException {
		Object send = getSend();
		// Returns false when there is nothing to send or no stream, so the caller knows no frame
		// was written.
		if (send != null && outputStream != null) {
			BaseMsg baseMsg = (BaseMsg) send;
			long reqId = baseMsg.getHead().getReqID();
			writeMessage(baseMsg, outputStream);
			return true;
		}
		return false;
	}

	/**
	 * 在子线程中处理Socket读数据
	 */
	@Override
	public boolean handleSocketRead(int connectTimeout, InputStream inputStream) throws IOException, OutOfMemoryError {
		if (inputStream != null) {
			BaseMsg baseMsg;
			if ((baseMsg = readResponse(connectTimeout, inputStream)) != null) {
				sendReceiveMessage(baseMsg);
				return true;
			}
		}
		return false;
	}

	/**
	 * Socket写数据
	 * @param sendMessage
	 * @param outputStream
	 * @throws IOException
	 */
	private void writeMessage(BaseMsg sendMessage, OutputStream outputStream) throws IOException {
		if (sendMessage != null) {
			// The serialized size is written as 4 big-endian bytes before the body. For example, a
			// 300-byte body gets the prefix 00 00 01 2C.
			byte[] intToByte = intToByte(sendMessage.getSerializedSize(), 4);
			outputStream.write(intToByte);
			sendMessage.writeTo(outputStream);
		}
	}

	/**
	 * Socket读数据
	 * @param connectTimeout
	 * @param inputStream
	 * @return
	 * @throws IOException
	 * @throws OutOfMemoryError
	 */
	private BaseMsg readResponse(int connectTimeout, InputStream inputStream) throws IOException, OutOfMemoryError {
		long start = System.currentTimeMillis();

		ByteArrayOutputStream outputStream;
		byte[] buffer = new byte[4];
		int byteCount = 0;
		int readBytes = 0;
		int headerRead = 0;

		outputStream = new ByteArrayOutputStream();
		try {
			// The deadline is checked only between header reads. The body loop below can block on
			// reads without checking it.
			while (System.currentTimeMillis() - start <= connectTimeout) {
				// A header can arrive split across several reads, so headerRead keeps the fill
				// offset between them. A read that returns 0 or -1 leaves the offset unchanged,
				// and the loop retries until the deadline.
				if ((readBytes = inputStream.read(buffer, headerRead, buffer.length - headerRead)) > 0) {
					headerRead += readBytes;
				}
				if (headerRead < buffer.length) {
					continue;
				}
				headerRead = 0;
				byteCount = bytesToInt(buffer);

				// A zero or negative length is skipped, and the next four bytes are read as a new
				// header.
				if (byteCount > 0) {
					// Chunks are capped at 8192 bytes. A 20000-byte body is read as 8192, 8192,
					// then 3616 bytes.
					byte[] buffer2 = new byte[Math.min(byteCount, 8192)];
					int offset = 0;

					// Read chunks until the entire message is received
					while (offset < byteCount
							&& (readBytes = inputStream.read(buffer2, 0,
									Math.min(buffer2.length, byteCount - offset))) > 0) {
						offset += readBytes;
						outputStream.write(buffer2, 0, readBytes);
					}

					outputStream.flush();
					outputStream.close();

					BaseMsg baseMsg = BaseMsg.parseFrom(outputStream.toByteArray());
					return baseMsg;
				}
			}
		} catch (OutOfMemoryError e) {
			if (DEBUG) {
				Logger.e(TAG, "OutOfMemoryError=", e);
			}
		}
		throw new SocketTimeoutException();
	}

	private byte[] intToByte(int intValue, int byteSize) {
		byte[] byteArray;
		if (byteSize == 1) {
			byteArray = new byte[byteSize];
			byteArray[0] = (byte) (intValue & 0xFF);
		} else {
			byteArray = new byte[byteSize];
			byteArray[0] = (byte) ((intValue >>> 24) & 0xFF);
			byteArray[1] = (byte) ((intValue >>> 16) & 0xFF);
			byteArray[2] = (byte) ((intValue >>> 8) & 0xFF);
			byteArray[3] = (byte) (intValue & 0xFF);
		}

		return byteArray;
	}

	/**
	 * This reverses the 4-byte form of intToByte. For example, bytes 00 00 01 2C give 300.
	 */
	private int bytesToInt(byte[] byteArray) {
		if (byteArray.length == 1) {
			return (0xFF & byteArray[0]);
		} else {
			int intValue = (0xFF & byteArray[0]);
			for (int i = 1; i < byteArray.length; i++) {
				intValue = intValue << 8;
				intValue |= (0xFF & byteArray[i]);
			}

			return intValue;
		}
	}

	/**
	 * Called from handleMessage for every frame received.
	 */
	public abstract void onReceive(BaseMsg baseMsg);
}
