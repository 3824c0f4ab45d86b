/*
 * Serializable holder for the live-call reply: code, message and a result carrying a single call
 * and a single top entry rather than a list. call has the same fields as a CallHistory record
 * minus type and pageinfo. top is a separate entry marked by top_flag whose fields are all
 * Strings.
 */
package com.raltarel.room.vo;

import java.io.Serializable;

/**
 * 实时喊单
 */
public class CallNow implements Serializable{
	public String code;
	public String message;
	public result result;
	//正常情况下当前页面下返回的字段  result层
	public static class result implements Serializable{

		public static class call implements Serializable {
			public String id;
			public String remark;
			public String deal_variety_name; //品种名称

			public String create_time;  //下单时间
			public String close_remark; //平仓
			public String close_time;   //平仓时间
			public String close_price;  //平仓价
			public String stop_profit_price;    //止盈
			public String call_category;    //榜单分类id
			public String if_close;         //是否平仓

			public String close_price_category;      //close_price对应的标签
			public String category;
			public String position;    //位置
			public String teacher_id;   //每个指导老师拥有的唯一标识
			public String stop_loss_price;  //止损
			public String price;        //下单价
			public String room_id;

			public String price_category;       //点位分类
			public String deal_variety_code;
			public String deal_variety;
			/**
			 * Reuses CallHistory.result.callhistory.teacher, so both replies share one teacher
			 * shape and any field added there appears here too.
			 */
			public CallHistory.result.callhistory.teacher teacher;
		}

		public static class top implements Serializable {
			public String uid;
			public String top_flag;//置顶标识
			public String ip;
			public String size;
			public String id;
			public String color;
			public String room_id;
			public String create_time;
			public String message;
			public String status;
			public String words;
			public String category;
			public String reply_msg_id;
		}
		public call call;
		public top top;

	}


}
