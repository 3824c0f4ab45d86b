/*
 * Serializable holder for a customer-service chat history reply: code, message, and result as a
 * list of CustomerItem messages whose fields are all Strings.
 */
package com.raltarel.room.vo;

import java.io.Serializable;
import java.util.List;

/**
 * 客服历史聊天实体类
 *
 */
public class CustomerHistory implements Serializable {
	public String code;
	public String message;
	public List<CustomerItem> result;

	//当前页面下返回的字段  result层、list层内容
	public static class CustomerItem implements Serializable{
		public String id;
		public String uid;
		public String from;
		public String category;
		public String content;
		public String create_time;
		public String headportrait;
		public String service_uid;
		/**
		 * The only constructor takes service_uid third, before from, unlike the field order, so
		 * positional arguments must follow this order.
		 */
		public CustomerItem(String id,String uid,String service_uid,String from,String category,String content,String create_time,String headportrait){
			this.id=id;
			this.uid=uid;
			this.service_uid=service_uid;
			this.from=from;
			this.category=category;
			this.content=content;
			this.create_time=create_time;
			this.headportrait=headportrait;
		}
	}


}
