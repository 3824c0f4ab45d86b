package com.raltarel.core.quote;

import com.raltarel.quote.protobuf.RaltarelBaseProto.BaseMsg;
import com.raltarel.quote.protobuf.RaltarelServiceProto.PeriodType;

import java.util.List;

/**
 * 服务网络请求数据对象
 * 类说明
 *  
 */
public class QuoteRequest {
	/**
	 * true subscribes, false unsubscribes.
	 */
	private boolean push;//订阅或取消订阅
	private long reqId; //请求的唯一标记
	/**
	 * Several ids go in one string, so an id must not itself contain a comma.
	 */
	private String objs; //订阅的合约Id或指数Id的集合，以逗号“,”分隔  示例：SHFE.CU1511,SHFE.CU1601
	/**
	 * 产生该合约相关指数AllObjs，用于取消一个合约订阅
	 * 取消合约时若指数没有对应的合约了则自动取消指数订阅
	 */
	private List<String> allObjs;
	private PeriodType periodType;//K线周期类型，每分钟、每日、每周
	/**
	 * Counted in seconds from 1970-01-01 08:00, i.e. a Unix time in seconds read in UTC+8.
	 */
	private long begintime ; //开始时间，1970.01.01 [08:00:00] 至今的秒数
	private long endtime ; //截止时间，1970.01.01 [08:00:00] 至今的秒数
	private long start ;//序列起始计数，从0开始
	/**
	 * The sign gives the direction: -100 reads 100 points backwards, 100 reads 100 forwards; 0 by
	 * default.
	 */
	private long count ; //数据观察值数量，< 0 代表往前取 -100: 往前取100条   > 0代表往后取 100：往后取100条
	private BaseMsg baseMsg;
	
	/**
	 * Only the message, push flag and id are set here; the other fields keep their defaults (null
	 * or 0) until set.
	 */
	public QuoteRequest(BaseMsg baseMsg,boolean push,long reqId){
		this.baseMsg=baseMsg;
		this.push=push;
		this.reqId=reqId;
	}
	
	public BaseMsg getBaseMsg() {
		return baseMsg;
	}

	/**
	 * 用于生成消息包头与消息内容的BaseMsg对象
	 * @param baseMsg
	 */
	public void setBaseMsg(BaseMsg baseMsg) {
		this.baseMsg = baseMsg;
	}
	public boolean isPush() {
		return push;
	}
	/**
	 * 是否为订阅操作
	 * @param push
	 */
	public void setPush(boolean push) {
		this.push = push;
	}
	public long getReqId() {
		return reqId;
	}
	/**
	 * 请求的唯一标记
	 * @param reqId
	 */
	public void setReqId(long reqId) {
		this.reqId = reqId;
	}
	
	public String getObjs() {
		return objs;
	}
	/**
	 *  订阅的合约Id或指数Id的集合，以逗号“,”分隔  示例：SHFE.CU1511,SHFE.CU1601
	 * @param objs
	 */
	public void setObjs(String objs) {
		this.objs = objs;
	}
	
	public List<String> getAllObjs() {
		return allObjs;
	}
	/**
	 * 产生该合约相关指数AllObjs，用于取消一个合约订阅
	 * 取消合约时若指数没有对应的合约了则自动取消指数订阅
	 * @param allObjs
	 */

	public void setAllObjs(List<String> allObjs) {
		this.allObjs = allObjs;
	}
	public PeriodType getPeriodType() {
		return periodType;
	}
	/**
	 *  K线周期类型，每分钟、每日、每周
	 * @param periodType
	 */
	public void setPeriodType(PeriodType periodType) {
		this.periodType = periodType;
	}
	public long getBegintime() {
		return begintime;
	}
	/**
	 * 开始时间，1970.01.01 [08:00:00] 至今的秒数
	 * @param begintime
	 */
	public void setBegintime(long begintime) {
		this.begintime = begintime;
	}
	public long getEndtime() {
		return endtime;
	}
	/**
	 * 截止时间，1970.01.01 [08:00:00] 至今的秒数
	 * @param endtime
	 */
	public void setEndtime(long endtime) {
		this.endtime = endtime;
	}
	public long getStart() {
		return start;
	}
	/**
	 * 序列起始计数，从0开始
	 * @param start
	 */
	public void setStart(long start) {
		this.start = start;
	}
	public long getCount() {
		return count;
	}
	/**
	 * 数据观察值数量，< 0 代表往前取 -100: 往前取100条   > 0代表往后取 100：往后取100条
	 * @param count
	 */
	public void setCount(long count) {
		this.count = count;
	}
}
