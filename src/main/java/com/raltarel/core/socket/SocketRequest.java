/*
 * Holds a string request id, its message object and an int timeout, all set once in the
 * constructor.
 */
package com.raltarel.core.socket;

public class SocketRequest {
	private int timeout;
	private String reqId;
	private Object reqMsg;

	public SocketRequest(String reqId, Object reqMsg, int timeout) {
		this.reqId = reqId;
		this.reqMsg = reqMsg;
		this.timeout = timeout;
	}

	public int getTimeout() {
		return timeout;
	}

	public Object getReqMsg() {
		return reqMsg;
	}

	public String getReqId() {
		return reqId;
	}
}
