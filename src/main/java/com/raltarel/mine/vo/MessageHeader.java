/*
 * Holds five String fields of a message header. Every setter returns this, so a header can be
 * built in one chained expression such as new MessageHeader().setMsgType(t).setContent(c); any
 * field not set stays null.
 */
package com.raltarel.mine.vo;

public class MessageHeader {
	private String msgType;
	private String msgName;
	private String msgRest;
	private String content;
	/**
	 * Stored as given; no time format is enforced here.
	 */
	private String sendTime;
	
	public String getMsgType() {
		return msgType;
	}
	public MessageHeader setMsgType(String msgType) {
		this.msgType = msgType;
		return this;
	}
	public String getMsgName() {
		return msgName;
	}
	public MessageHeader setMsgName(String msgName) {
		this.msgName = msgName;
		return this;
	}
	public String getMsgRest() {
		return msgRest;
	}
	public MessageHeader setMsgRest(String msgRest) {
		this.msgRest = msgRest;
		return this;
	}
	public String getContent() {
		return content;
	}
	public MessageHeader setContent(String content) {
		this.content = content;
		return this;
	}
	public String getSendTime() {
		return sendTime;
	}
	public MessageHeader setSendTime(String sendTime) {
		this.sendTime = sendTime;
		return this;
	}
	

}
