/*
 * Carries a list of MessageDetail entries plus an isMore flag telling whether more entries exist.
 * In both classes the setters return this, so values can be chained. MessageDetail is a non-static
 * inner class: each instance holds a hidden reference to an enclosing MessageList and is created
 * through one, as in outer.new MessageDetail(). Serializing a detail therefore also serializes
 * that enclosing MessageList.
 */
package com.raltarel.mine.vo;

import java.io.Serializable;
import java.util.List;

public class MessageList implements Serializable {

	/**
	 * Defaults to false until setMore is called.
	 */
	private boolean isMore;

	private List<MessageDetail> list;

	public boolean isMore() {
		return isMore;
	}

	public MessageList setMore(boolean isMore) {
		this.isMore = isMore;
		return this;
	}

	public List<MessageDetail> getList() {
		return list;
	}

	public MessageList setList(List<MessageDetail> list) {
		this.list = list;
		return this;
	}

	public class MessageDetail implements Serializable{
		private String title;

		private long id;

		private String sendTime;

		private String extInfo;

		private String msg;

		public String getTitle() {
			return title;
		}

		public MessageDetail setTitle(String title) {
			this.title = title;
			return this;
		}

		public long getId() {
			return id;
		}

		public MessageDetail setId(long id) {
			this.id = id;
			return this;
		}

		public String getSendTime() {
			return sendTime;
		}

		public MessageDetail setSendTime(String sendTime) {
			this.sendTime = sendTime;
			return this;
		}

		public String getExtInfo() {
			return extInfo;
		}

		public MessageDetail setExtInfo(String extInfo) {
			this.extInfo = extInfo;
			return this;
		}

		public String getMsg() {
			return msg;
		}

		public MessageDetail setMsg(String msg) {
			this.msg = msg;
			return this;
		}

	}
}
