/*
 * Serializable holder for a call-history reply: code and message, plus result, whose list holds
 * one callhistory record per order. Each record keeps every value, prices and flags included, as a
 * String, and nests its own teacher and pageinfo objects. The nested teacher class is also the
 * teacher type of CallNow's live call, so a change to it affects both replies.
 */
package com.raltarel.room.vo;

import java.io.Serializable;
import java.util.List;

/**
 * 历史、平仓实体类
 *
 */
public class CallHistory implements Serializable {
	public String code;
	public String message;
	public result result;

	//当前页面下返回的字段  result层、list层内容
	public static class result implements Serializable{
		public List<callhistory> list;

		public static class callhistory implements Serializable{
			public String id;
			public String type;         //下单方向
			public String remark;
			public String deal_variety_name; //品种名称

			public String create_time;  //下单时间
			public String close_remark; //平仓
			public String close_time;   //平仓时间
			public String close_price;  //平仓价
			public String stop_profit_price;    //止盈
			public String call_category;    //榜单分类id
			public String if_close;         //是否平仓

			public String close_price_category;     //close_price对应的标签
			public String category;
			public String position;    //位置
			public String teacher_id;	//每个指导老师拥有的唯一标识
			public String stop_loss_price;  //止损
			public String price;        //下单价
			public String room_id;

			public String price_category;       //点位分类
			public String deal_variety_code;
			public teacher teacher;
			public pageinfo pageinfo;

			public String deal_variety;
			/**
			 * pageinfo is declared without static, so an instance can only be created through an
			 * enclosing callhistory object, unlike teacher, which is static.
			 */
			public class pageinfo implements Serializable{
				public String page;
				public String page_sum;
				public String limit_num;
				public String total;
			}
			public static class teacher implements Serializable{
				public String uid;
				public String nickname;
				public String head_portrait;
			}
		}
	}


}
