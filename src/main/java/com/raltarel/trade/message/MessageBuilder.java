/*
 * Builds the protobuf BaseMsg envelopes that the client sends to the trade and config servers, and
 * reverses the body and token transform on messages that come back. Trade requests follow one
 * path. generateSerialNo makes a serial number from the account. buildReqHead wraps it with the
 * account. The request is serialized, and buildTradeMsg derives the request id from the serial
 * number, adds token and extensions, and passes the result through encryptMsg. Config requests
 * instead carry a ReqConfigHead with account and token, use the current millis plus the numeric
 * account as request id, and are returned unencrypted. All builders read account, token and server
 * type from the TradeManager singleton, print any exception they catch, and return null or an
 * empty list, so callers must check the result.
 */
package com.raltarel.trade.message;

import android.text.TextUtils;

import com.google.protobuf.ByteString;
import com.alrevel.constant.statistic.event.EventTracker;
import com.raltarel.RaltaRelApplication;
import com.raltarel.trade.manager.TradeManager;
import com.raltarel.trade.protobuf.RaltarelTradeProto.ReqHead;
import com.raltarel.trade.protobuf.RaltarelTradeProto.TradeReqCancelOrder;
import com.raltarel.trade.protobuf.RaltarelTradeProto.TradeReqCancelOrder.ReqCancelOrder;
import com.raltarel.trade.protobuf.RaltarelTradeProto.TradeReqFundDetailPageQuery;
import com.raltarel.trade.protobuf.RaltarelTradeProto.TradeReqFundDetailPageQuery.ReqFundDetailPageQuery;
import com.raltarel.trade.protobuf.RaltarelTradeProto.TradeReqFundDetailPageQuery.ReqFundDetailPageTag;
import com.raltarel.trade.protobuf.RaltarelTradeProto.TradeReqFundDetailPageQuery20160510;
import com.raltarel.trade.protobuf.RaltarelTradeProto.TradeReqFundDetailPageQuery20160510.ReqFundDetailPageQuery20160510;
import com.raltarel.trade.protobuf.RaltarelTradeProto.TradeReqFundDetailPageQuery20160510.ReqFundDetailPageTag20160510;
import com.raltarel.trade.protobuf.RaltarelTradeProto.TradeReqFundHisQuery;
import com.raltarel.trade.protobuf.RaltarelTradeProto.TradeReqFundHisQuery.ReqFundHisQuery;
import com.raltarel.trade.protobuf.RaltarelTradeProto.TradeReqFundQuery;
import com.raltarel.trade.protobuf.RaltarelTradeProto.TradeReqFundTransfer;
import com.raltarel.trade.protobuf.RaltarelTradeProto.TradeReqFundTransfer.ReqFundTransfer;
import com.raltarel.trade.protobuf.RaltarelTradeProto.TradeReqLogin;
import com.raltarel.trade.protobuf.RaltarelTradeProto.TradeReqLogin.ReqLogin;
import com.raltarel.trade.protobuf.RaltarelTradeProto.TradeReqMatchPageQuery;
import com.raltarel.trade.protobuf.RaltarelTradeProto.TradeReqMatchPageQuery.ReqMatchPageQuery;
import com.raltarel.trade.protobuf.RaltarelTradeProto.TradeReqMatchPageQuery.ReqMatchPageTag;
import com.raltarel.trade.protobuf.RaltarelTradeProto.TradeReqNoticeQuery;
import com.raltarel.trade.protobuf.RaltarelTradeProto.TradeReqNoticeQuery.ReqNoticeQuery;
import com.raltarel.trade.protobuf.RaltarelTradeProto.TradeReqOrder;
import com.raltarel.trade.protobuf.RaltarelTradeProto.TradeReqOrder.ReqOrder;
import com.raltarel.trade.protobuf.RaltarelTradeProto.TradeReqOrderPageQuery;
import com.raltarel.trade.protobuf.RaltarelTradeProto.TradeReqOrderPageQuery.ReqOrderPageQuery;
import com.raltarel.trade.protobuf.RaltarelTradeProto.TradeReqOrderPageQuery.ReqOrderPageTag;
import com.raltarel.trade.protobuf.RaltarelTradeProto.TradeReqPositionSplitQuery;
import com.raltarel.trade.protobuf.RaltarelTradeProto.TradeReqRiskQuery;
import com.raltarel.trade.protobuf.RaltarelTradeProto.TradeReqUpExchPwd;
import com.raltarel.trade.protobuf.RaltarelTradeProto.TradeReqUpExchPwd.ReqUpExchPwd;
import com.raltarel.trade.protobuf.RaltarelTradeProto.TradeReqUpFundPwd;
import com.raltarel.trade.protobuf.RaltarelTradeProto.TradeReqUpFundPwd.ReqUpFundPwd;
import com.raltarel.trade.vo.DefaultOpenCountVo;
import com.raltarel.trade.vo.NotTriggerVo;
import com.jincetrade.tradecommon.proto.RaltarelBaseProto.BaseBody;
import com.jincetrade.tradecommon.proto.RaltarelBaseProto.BaseHead;
import com.jincetrade.tradecommon.proto.RaltarelBaseProto.BaseMsg;
import com.jincetrade.tradecommon.proto.RaltarelBaseProto.ExtensionsData;
import com.jincetrade.tradecommon.proto.RaltarelBaseProto.KeyValue;
import com.jincetrade.tradecommon.proto.RaltarelLoadBalanceProto.Channel;
import com.jincetrade.tradecommon.proto.RaltarelLoadBalanceProto.LbReq;
import com.jincetrade.tradecommon.proto.RaltarelMsgIDProto.EnumMsgID;
import com.jincetrade.tradecommon.proto.RaltarelTradeConfigProto.BracketActionSetEnum;
import com.jincetrade.tradecommon.proto.RaltarelTradeConfigProto.BracketFlagSetEnum;
import com.jincetrade.tradecommon.proto.RaltarelTradeConfigProto.BracketSetEnum;
import com.jincetrade.tradecommon.proto.RaltarelTradeConfigProto.DefaultOpenCountEnum;
import com.jincetrade.tradecommon.proto.RaltarelTradeConfigProto.ReqConfigHead;
import com.jincetrade.tradecommon.proto.RaltarelTradeConfigProto.TradeReqActiveContractCodeGet;
import com.jincetrade.tradecommon.proto.RaltarelTradeConfigProto.TradeReqBracketsGet;
import com.jincetrade.tradecommon.proto.RaltarelTradeConfigProto.TradeReqBracketsOrderGet;
import com.jincetrade.tradecommon.proto.RaltarelTradeConfigProto.TradeReqBracketsOrderHistoryGet;
import com.jincetrade.tradecommon.proto.RaltarelTradeConfigProto.TradeReqBracketsOrderSet;
import com.jincetrade.tradecommon.proto.RaltarelTradeConfigProto.TradeReqBracketsOrderSet.ReqBracketsOrderSet;
import com.jincetrade.tradecommon.proto.RaltarelTradeConfigProto.TradeReqBracketsSet;
import com.jincetrade.tradecommon.proto.RaltarelTradeConfigProto.TradeReqDefaultOpenCountGet;
import com.jincetrade.tradecommon.proto.RaltarelTradeConfigProto.TradeReqDefaultOpenCountSet;
import com.jincetrade.tradecommon.proto.RaltarelTradeConfigProto.TradeReqDefaultOpenCountSet.ReqDefaultOpenCount;
import com.jincetrade.tradecommon.proto.RaltarelTradeConfigProto.TradeReqTransferFundLimit;
import com.talranix.utils.Md5Hasher;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Random;

/**
 * 组件message的工具类
 */
public class MessageBuilder {

	/**
	 * Every member is static and the class keeps no fields, so an instance carries no state of its
	 * own.
	 */
	public MessageBuilder() {
	}

	/**
	 * 负载均衡请求
	 *
	 * @param hUserId
	 */
	public static BaseMsg buildLoadBalanceMsg(String uid, String hUserId, long clientIp) {
		try {
			// The channel tells the balancer about the client: fixed type and source codes, the
			// version string that buildExtensionsData also sends, the given ids and IP, and the
			// request time in milliseconds.
			Channel channel = Channel.newBuilder()
					.setType(3)
					.setClientIp(clientIp)
					.setHUserId(hUserId)
					.setUid(uid)
					.setSource(1)
					.setVersion("v2.0.5.415")
					.setReqTime(System.currentTimeMillis()).build();
			List<Channel> list = new ArrayList<Channel>();
			list.add(channel);
			LbReq lbReq = LbReq.newBuilder().addAllChannel(list).build();
			// The request id starts as the current millis and has hUserId added when it parses as
			// a number. For example, millis 1000 and id "42" give 1042. An empty or null id skips
			// the addition, and a non-numeric id only prints a stack trace and keeps the plain
			// millis.
			long reqId = System.currentTimeMillis();
			if(!TextUtils.isEmpty(hUserId)) {
				try {
					reqId += Long.parseLong(hUserId);
				}catch (NumberFormatException e) {
					e.printStackTrace();
				}
			}
			// This head has no token, and the message is returned without encryptMsg, so the body
			// travels exactly as serialized.
			BaseHead baseHead = BaseHead.newBuilder()
					.setReqID(reqId)
					.setMsgID(EnumMsgID.Msg_LbReq)
					.setSender(hUserId)
					.setExtensions(buildExtensionsData())
					.build();
			BaseBody baseBody = BaseBody.newBuilder().setMsgData(lbReq.toByteString()).build();
			BaseMsg baseMsg = BaseMsg.newBuilder()
					.setHead(baseHead)
					.setBody(baseBody)
					.build();

			return baseMsg;
		}catch (Exception e) {
			e.printStackTrace();
		}
		// Reached only when building a protobuf threw. A null here means no request was made.
		return null;
	}

	/**
	 * 登录请求message
	 * @param hUserId
	 * @param userPwd
	 */
	public static BaseMsg buildLoginMsg(String hUserId, String userPwd) {
		// Declared outside the try so the finally block can report it. It stays null if
		// buildSerialNo threw, for example on a null id or one shorter than two characters.
		String serialNo = null;
		try {
			// The serial number is derived from the id being logged in, not from the account held
			// by TradeManager, because this builder takes the id as a parameter.
			serialNo = buildSerialNo(hUserId);
			ReqHead reqHead = ReqHead.newBuilder()
										.setHUserId(hUserId)
										.setHSerialNo(serialNo)
										.build();

			// Every server type except 5 replaces the password with its Md5Hasher digest of
			// default-charset bytes, and type 5 sends the string unchanged. A null password throws
			// here, so the method returns null.
			if(TradeManager.getInstance().getServerType() != 5) {
				userPwd = Md5Hasher.hash(userPwd.getBytes());
			}

			ReqLogin login = ReqLogin.newBuilder()
										.setUserPwd(userPwd)
										.build();
			TradeReqLogin reqLogin = TradeReqLogin.newBuilder()
										.setHead(reqHead)
										.setLogin(login)
										.build();

			// The request id is the serial number without its first four characters, parsed as a
			// long. For example, "12345678678901234821" gives 5678678901234821. Any non-digit in
			// that tail throws, and the method returns null.
			long reqId = Long.parseLong(serialNo.substring(4));
			ExtensionsData extensionsData = buildExtensionsData();
			// The extensions pass through DeviceFingerprint.attachTokenKey before the head is
			// built. Login is the only builder in this class that makes this call.
			DeviceFingerprint.attachTokenKey(extensionsData);
			BaseHead baseHead = BaseHead.newBuilder()
										.setReqID(reqId)
										.setMsgID(EnumMsgID.Msg_LoginReq)
										.setSender(hUserId)
										.setExtensions(extensionsData)
										.build();
			BaseBody baseBody = BaseBody.newBuilder().setMsgData(reqLogin.toByteString()).build();
			BaseMsg baseMsg = BaseMsg.newBuilder()
										.setHead(baseHead)
										.setBody(baseBody)
										.build();


			// Login is encrypted like the trade requests. Its head has no token, so only the body
			// is replaced by cipher text. A null from encryptMsg is passed straight to the caller.
			return encryptMsg(baseMsg);
		}catch (Exception e) {
			e.printStackTrace();
		} finally {
			// Runs on success and failure alike, reporting the login message number and the serial
			// number, which may be null, to EventTracker.
			EventTracker.getInstance(RaltaRelApplication.getInstance()).trackTradeHSerialNo(String.valueOf(EnumMsgID.Msg_LoginReq.getNumber()), serialNo);
		}
		return null;
	}

	/**
	 * 资金查询请求message
	 */
	public static BaseMsg buildFundQueryMsg() {

		BaseMsg baseMsg = null;
		String serialNo = null;
		try {
			// Each trade query uses the same serial number for the ReqHead and for buildTradeMsg,
			// so the head's serial and the envelope's request id come from one value.
			serialNo = generateSerialNo();
			TradeReqFundQuery fundQuery = TradeReqFundQuery.newBuilder()
													.setHead(buildReqHead(serialNo))
													.build();
			// buildTradeMsg catches its own errors, so a null here can come from either this
			// method or that one.
			baseMsg = buildTradeMsg(EnumMsgID.Msg_ReqFundQuery, fundQuery.toByteString(), serialNo);

		}catch (Exception e) {
			e.printStackTrace();
		}
		return baseMsg;
	}

	/**
	 * 风险查询请求message
	 */
	public static BaseMsg buildRiskQueryMsg() {
		BaseMsg baseMsg = null;
		String serialNo = null;
		try {
			// Same flow as buildFundQueryMsg: the request holds only the head with account and
			// serial number.
			serialNo = generateSerialNo();
			TradeReqRiskQuery riskQuery = TradeReqRiskQuery.newBuilder()
													.setHead(buildReqHead(serialNo))
													.build();
			baseMsg = buildTradeMsg(EnumMsgID.Msg_ReqRiskQuery, riskQuery.toByteString(), serialNo);
		}catch (Exception e) {
			e.printStackTrace();
		}
		return baseMsg;
	}

	/**
	 * 获取活动期货的列表
	 * */
	public static BaseMsg buildActiveContractCodeGetMsg(){
		// Account and token are read before the try, so an exception raised by TradeManager at
		// this point escapes the method instead of becoming a null return.
		String hUserId = TradeManager.getInstance().getAccount();
		String token = TradeManager.getInstance().getToken();
		BaseMsg baseMsg = null;
		try {
			ReqConfigHead reqHead = ReqConfigHead.newBuilder()
					.setHUserId(hUserId)
					.setHUserToken(token)
					.build();
			TradeReqActiveContractCodeGet req = TradeReqActiveContractCodeGet.newBuilder()
					.setHead(reqHead)
					.build();
			// Config request ids are the current millis plus the account parsed as a number. For
			// example, millis 1000 and account "20001" give 21001. An empty or non-numeric account
			// throws NumberFormatException, and the method returns null.
			long reqId = System.currentTimeMillis() + Long.parseLong(hUserId);

			BaseHead baseHead = BaseHead.newBuilder()
					.setReqID(reqId)
					.setMsgID(EnumMsgID.Config_ReqActiveContractCodeGet)
					.setSender(hUserId)
					.setToken(token)
					.setExtensions(buildExtensionsData())
					.build();
			BaseBody baseBody = BaseBody.newBuilder().setMsgData(req.toByteString()).build();
			// Config messages skip encryptMsg, so the token and body are sent as built.
			baseMsg = BaseMsg.newBuilder()
					.setHead(baseHead)
					.setBody(baseBody)
					.build();
		}catch (Exception e) {
			e.printStackTrace();
		}
		return baseMsg;
	}

	/**
	 * 获取默认的开仓手数
	 * */
	public static BaseMsg buildDefaultOpenCountGetMsg(){
		String hUserId = TradeManager.getInstance().getAccount();
		String token = TradeManager.getInstance().getToken();
		BaseMsg baseMsg = null;
		try {
			ReqConfigHead reqHead = ReqConfigHead.newBuilder()
					.setHUserId(hUserId)
					.setHUserToken(token)
					.build();
			// The request carries only the config head, so it asks for the stored counts of the
			// account in that head.
			TradeReqDefaultOpenCountGet req = TradeReqDefaultOpenCountGet.newBuilder()
					.setHead(reqHead)
					.build();
			long reqId = System.currentTimeMillis() + Long.parseLong(hUserId);

			BaseHead baseHead = BaseHead.newBuilder()
					.setReqID(reqId)
					.setMsgID(EnumMsgID.Config_ReqDefaultOpenCountGet)
					.setSender(hUserId)
					.setToken(token)
					.setExtensions(buildExtensionsData())
					.build();
			BaseBody baseBody = BaseBody.newBuilder().setMsgData(req.toByteString()).build();
			baseMsg = BaseMsg.newBuilder()
					.setHead(baseHead)
					.setBody(baseBody)
					.build();
		}catch (Exception e) {
			e.printStackTrace();
		}
		return baseMsg;
	}


	/**
	 * 委托下单请求message
	 * @param prodCode 合约代码
	 * @param bs 买卖标识
	 * @param offsetFlag 开平标识
	 * @param entrPrice 委托价格
	 * @param entrAmount 委托数量
	 * */
	public static BaseMsg buildOrderMsg(String prodCode, String bs, String offsetFlag
													, double entrPrice, int entrAmount){
		BaseMsg baseMsg = null;
		try {
			// Contract code, side, offset flag, price and amount are copied unchanged. A null
			// string makes the protobuf setter throw NullPointerException, which ends in a null
			// return.
			ReqOrder reqOrder = ReqOrder.newBuilder()
									.setProdCode(prodCode)
									.setBs(bs)
									.setOffsetFlag(offsetFlag)
									.setEntrPrice(entrPrice)
									.setEntrAmount(entrAmount)
									.build();
			// The serial number is made after the order body and then reused for the head and the
			// envelope, which keeps both tied to one id.
			String serialNo = generateSerialNo();

			TradeReqOrder tradeReqOrder = TradeReqOrder.newBuilder()
									.setHead(buildReqHead(serialNo))
									.setOrder(reqOrder)
									.build();
			baseMsg = buildTradeMsg(EnumMsgID.Msg_ReqOrder, tradeReqOrder.toByteString(), serialNo);
		}catch (Exception e) {
			e.printStackTrace();
		}
		return baseMsg;
	}

	/**
	 * 持仓汇总查询请求message
	 */
	public static BaseMsg buildPositionSplitQueryMsg() {
		BaseMsg baseMsg = null;
		try {
			String serialNo = generateSerialNo();
			TradeReqPositionSplitQuery req = TradeReqPositionSplitQuery.newBuilder()
												.setHead(buildReqHead(serialNo))
												.build();
			baseMsg = buildTradeMsg(EnumMsgID.Msg_ReqPositionSplitQuery, req.toByteString(), serialNo);
		}catch (Exception e) {
			e.printStackTrace();
		}
		return baseMsg;
	}

	/**
	 * 委托查询分页请求message
	 * @param currPage 当前请求页
	 * @param prevPage 上一页
	 * @param queryFlag 查询标识
	 */
	public static BaseMsg buildOrderPageQueryMsg(int currPage, long prevPage, int queryFlag) {
		BaseMsg baseMsg = null;
		try {
			// The page size is fixed at 10 rows. currPage picks the page, and the tag forwards
			// prevPage and queryFlag unchanged.
			ReqOrderPageQuery pageQuery = ReqOrderPageQuery.newBuilder()
											.setCurrPage(currPage)
											.setPaginalNum(10)
											.build();
			ReqOrderPageTag pageTag = ReqOrderPageTag.newBuilder()
											.setPrevPage(prevPage)
											.setQueryFlag(queryFlag)
											.build();
			String serialNo = generateSerialNo();
			TradeReqOrderPageQuery orderPageQuery = TradeReqOrderPageQuery.newBuilder()
					.setHead(buildReqHead(serialNo))
					.setOrderPageQuery(pageQuery)
					.setOrderPageTag(pageTag)
					.build();
			baseMsg = buildTradeMsg(EnumMsgID.Msg_ReqOrderPageQuery, orderPageQuery.toByteString(), serialNo);
		}catch (Exception e) {
			e.printStackTrace();
		}
		return baseMsg;
	}

	/**
	 * 委托撤单请求message
	 * @param prodCode 合约代码
	 * @param orderNo 委托号
	 */
	public static BaseMsg buildCancelOrderMsg(String prodCode, String orderNo) {
		BaseMsg baseMsg = null;

		try {
			// The contract code and order number identify which order to withdraw. Neither is
			// checked here, and a null makes the setter throw, so the method returns null.
			ReqCancelOrder cancelOrder = ReqCancelOrder.newBuilder()
										.setProdCode(prodCode)
										.setOrderNo(orderNo)
										.build();
			String serialNo = generateSerialNo();
			TradeReqCancelOrder tradeReqCancelOrder = TradeReqCancelOrder.newBuilder()
												.setHead(buildReqHead(serialNo))
												.setCancelOrder(cancelOrder)
												.build();
			baseMsg = buildTradeMsg(EnumMsgID.Msg_ReqCancelOrder, tradeReqCancelOrder.toByteString(), serialNo);
		}catch (Exception e) {
			e.printStackTrace();
		}

		return baseMsg;
	}

	/**
	 * 成交查询分页请求message
	 * @param currPage 当前请求页
	 * @param prevPage 上一页
	 * @param queryFlag 查询标识
	 */
	public static BaseMsg buildMatchPageQueryMsg(int currPage, long prevPage, int queryFlag) {
		BaseMsg baseMsg = null;
		try {
			// Paging matches buildOrderPageQueryMsg: 10 rows per page, with prevPage and queryFlag
			// passed through in the tag.
			ReqMatchPageQuery pageQuery = ReqMatchPageQuery.newBuilder()
										.setCurrPage(currPage)
										.setPaginalNum(10)
										.build();
			ReqMatchPageTag pageTag = ReqMatchPageTag.newBuilder()
										.setPrevPage(prevPage)
										.setQueryFlag(queryFlag)
										.build();
			String serialNo = generateSerialNo();
			TradeReqMatchPageQuery matchPageQuery = TradeReqMatchPageQuery.newBuilder()
						.setHead(buildReqHead(serialNo))
						.setMatchPageQuery(pageQuery)
						.setMatchPageTag(pageTag)
						.build();
			baseMsg = buildTradeMsg(EnumMsgID.Msg_ReqMatchPageQuery, matchPageQuery.toByteString(), serialNo);
		}catch (Exception e) {
			e.printStackTrace();
		}

		return baseMsg;

	}

	/**
	 * 资金调拨请求message
	 * @param exchBal 调拔金额
	 * @param fundPwd 资金密码
	 * @param accessWay 调拨方式
	 */
	public static BaseMsg buildFundTransferMsg(double exchBal, String fundPwd, String accessWay) {
		BaseMsg baseMsg = null;
		try {
			// Amount, transfer way and fund password go into the request as received. Unlike the
			// two password-update builders, this one runs no Md5Hasher step.
			ReqFundTransfer fundTransfer = ReqFundTransfer.newBuilder()
										.setAccessWay(accessWay)
										.setExchBal(exchBal)
										.setFundPwd(fundPwd)
										.build();
			String serialNo = generateSerialNo();
			TradeReqFundTransfer transfer = TradeReqFundTransfer.newBuilder()
										.setHead(buildReqHead(serialNo))
										.setFundTransfer(fundTransfer)
										.build();
			baseMsg = buildTradeMsg(EnumMsgID.Msg_ReqFundTransfer, transfer.toByteString(), serialNo);
		}catch (Exception e) {
			e.printStackTrace();
		}

		return baseMsg;
	}

	/**
	 * 资金流水分页查询
	 * @param currPage
	 * @param prevPage 上一页
	 * @param queryFlag 查询标识
	 */
	public static BaseMsg buildFundDetailPageQueryMsg(int currPage, long prevPage, int queryFlag) {
		BaseMsg baseMsg = null;

		try {
			// The page size is fixed at 15 rows here, whereas the order and match queries use 10.
			ReqFundDetailPageQuery pageQuery = ReqFundDetailPageQuery.newBuilder()
													.setCurrPage(currPage)
													.setPaginalNum(15)
													.build();
			ReqFundDetailPageTag pageTag = ReqFundDetailPageTag.newBuilder()
													.setPrevPage(prevPage)
													.setQueryFlag(queryFlag)
													.build();
			String serialNo = generateSerialNo();
			TradeReqFundDetailPageQuery fundDetailPageQuery = TradeReqFundDetailPageQuery.newBuilder()
													.setHead(buildReqHead(serialNo))
													.setFundDetailPageQuery(pageQuery)
													.setFundDetailPageTag(pageTag)
													.build();
			baseMsg = buildTradeMsg(EnumMsgID.Msg_ReqFundDetailPageQuery, fundDetailPageQuery.toByteString(), serialNo);
		}catch (Exception e) {
			e.printStackTrace();
		}

		return baseMsg;

	}

	/**
	 * 资金流水分页查询
	 * @param currPage
	 * @param prevPage 上一页
	 * @param queryFlag 查询标识
	 */
	public static BaseMsg buildDefaultFundDetailPageQueryMsg(int currPage, long prevPage, int queryFlag) {
		// Delegates with 15 rows per page, so the default fund-detail page size matches
		// buildFundDetailPageQueryMsg. The message id and protobuf types are different.
		return buildFundDetailPageQuery20160510Msg(currPage, prevPage, queryFlag, 15);
	}

	/**
	 * 资金流水分页查询
	 * @param currPage
	 * @param prevPage 上一页
	 * @param queryFlag 查询标识
	 * @param pageNum 每页数量
	 */
	public static BaseMsg buildFundDetailPageQuery20160510Msg(int currPage, long prevPage, int queryFlag, int pageNum) {
		BaseMsg baseMsg = null;

		try {
			// The page size comes from the caller and is forwarded without range checks, so zero
			// or negative values reach the server unchanged.
			ReqFundDetailPageQuery20160510 query = ReqFundDetailPageQuery20160510.newBuilder()
					.setCurrPage(currPage)
					.setPaginalNum(pageNum)
					.build();
			ReqFundDetailPageTag20160510 tag = ReqFundDetailPageTag20160510.newBuilder()
					.setPrevPage(prevPage)
					.setQueryFlag(queryFlag)
					.build();
			String serialNo = generateSerialNo();
			TradeReqFundDetailPageQuery20160510 detailPageQuery = TradeReqFundDetailPageQuery20160510.newBuilder()
					.setHead(buildReqHead(serialNo))
					.setFundDetailPageQuery(query)
					.setFundDetailPageTag(tag)
					.build();
			baseMsg = buildTradeMsg(EnumMsgID.Msg_ReqFundDetailPageQuery20160510, detailPageQuery.toByteString(), serialNo);
		}catch (Exception e) {
			e.printStackTrace();
		}

		return baseMsg;

	}

	/**
	 * 资金历史查询请求message
	 * @param currPage
	 */
	public static BaseMsg buildFundHisQueryMsg(int currPage) {
		BaseMsg baseMsg = null;

		try {
			// The range runs from a fixed start string to today as yyyyMMdd, formatted with the
			// Chinese locale. Only the page number varies between calls.
			SimpleDateFormat format = new SimpleDateFormat("yyyyMMdd", Locale.CHINA);
			String currTime = format.format(new Date());
			String defaultTime = "20120101";

			ReqFundHisQuery fundHisQuery = ReqFundHisQuery.newBuilder()
													.setStartDate(defaultTime)
													.setEndDate(currTime)
													.setCurrPage(currPage)
													.setPaginalNum(15)
													.build();
			String serialNo = generateSerialNo();
			TradeReqFundHisQuery tradeReqFundHisQuery = TradeReqFundHisQuery.newBuilder()
													.setHead(buildReqHead(serialNo))
													.setFundHisQuery(fundHisQuery)
													.build();
			baseMsg = buildTradeMsg(EnumMsgID.Msg_ReqFundHisQuery, tradeReqFundHisQuery.toByteString(), serialNo);
		}catch (Exception e) {
			e.printStackTrace();
		}

		return baseMsg;
	}

	/**
	 * 设置交易密码请求
	 * @param oldExchPwd 旧交易密码
	 * @param exchPwd 新交易密码
	 */
	public static BaseMsg buildUpExchPwdMsg(String oldExchPwd, String exchPwd) {
		BaseMsg baseMsg = null;

		try {
			// Both passwords are replaced by their Md5Hasher digests before building, so the
			// server receives digests for the old and new values alike. A null for either throws,
			// and the method returns null.
			exchPwd = Md5Hasher.hash(exchPwd.getBytes());
			oldExchPwd = Md5Hasher.hash(oldExchPwd.getBytes());

			ReqUpExchPwd pwd = ReqUpExchPwd.newBuilder()
											.setExchPwd(exchPwd)
											.setOldExchPwd(oldExchPwd)
											.build();
			String serialNo = generateSerialNo();
			TradeReqUpExchPwd upExchPwd = TradeReqUpExchPwd.newBuilder()
											.setHead(buildReqHead(serialNo))
											.setUpExchPwd(pwd)
											.build();
			baseMsg = buildTradeMsg(EnumMsgID.Msg_ReqUpExchPwd, upExchPwd.toByteString(), serialNo);
		}catch (Exception e) {
			e.printStackTrace();
		}
		return baseMsg;
	}

	/**
	 * 更新资金密码请求message
	 * @param oldFundPwd 旧资金密码
	 * @param fundPwd 新资金密码
	 * */
	public static BaseMsg buildUpFundPwdMsg(String oldFundPwd, String fundPwd){
		BaseMsg baseMsg = null;
		try {
			// Same hashing as buildUpExchPwdMsg, applied to the new and old fund passwords before
			// they go into the request.
			fundPwd = Md5Hasher.hash(fundPwd.getBytes());
			oldFundPwd = Md5Hasher.hash(oldFundPwd.getBytes());
			ReqUpFundPwd req = ReqUpFundPwd.newBuilder()
					.setFundPwd(fundPwd)
					.setOldFundPwd(oldFundPwd)
					.build();
			String serialNo = generateSerialNo();
			ReqHead reqHead = buildReqHead(serialNo);
			TradeReqUpFundPwd tradeReq = TradeReqUpFundPwd.newBuilder()
					.setHead(reqHead)
					.setUpFundPwd(req)
					.build();
			baseMsg = buildTradeMsg(EnumMsgID.Msg_ReqUpFundPwd, tradeReq.toByteString(), serialNo);
		}catch (Exception e) {
			e.printStackTrace();
		}
		return baseMsg;
	}

	/**
	 * 查询通知请求message
	 */
	public static BaseMsg buildNoticeQueryMsg() {
		BaseMsg baseMsg = null;

		try {
			// Uses the default locale, unlike buildFundHisQueryMsg. The range runs from one
			// calendar month before now to today. Calendar.add clamps the day, so from the 31st of
			// a month whose previous month has 30 days it yields the 30th.
			SimpleDateFormat format = new SimpleDateFormat("yyyyMMdd");
			Calendar calendar = Calendar.getInstance();

			String endTime = format.format(new Date());
			calendar.setTime(new Date());
			calendar.add(Calendar.MONTH, -1);

			String startTime = format.format(calendar.getTime());

			ReqNoticeQuery noticeQuery = ReqNoticeQuery.newBuilder()
												.setStartDate(startTime)
												.setEndDate(endTime)
												.build();
			String serialNo = generateSerialNo();
			TradeReqNoticeQuery tradeReqNoticeQuery = TradeReqNoticeQuery.newBuilder()
												.setHead(buildReqHead(serialNo))
												.setNoticeQuery(noticeQuery)
												.build();
			baseMsg = buildTradeMsg(EnumMsgID.Msg_ReqNoticeQuery, tradeReqNoticeQuery.toByteString(), serialNo);
		}catch (Exception e) {
			e.printStackTrace();
		}

		return baseMsg;

	}

	/**
	 * 获取自检设置
	 * */
	public static BaseMsg buildBracketsOrderGetMsg() throws Exception{
		// Errors inside the try still become a null return. The declared checked Exception only
		// obliges callers to handle it.
		String hUserId = TradeManager.getInstance().getAccount();
		String token = TradeManager.getInstance().getToken();
		BaseMsg baseMsg = null;
		try {
			ReqConfigHead reqHead = ReqConfigHead.newBuilder()
					.setHUserId(hUserId)
					.setHUserToken(token)
					.build();
			TradeReqBracketsOrderGet req = TradeReqBracketsOrderGet.newBuilder()
					.setHead(reqHead)
					.build();
			long reqId = System.currentTimeMillis() + Long.parseLong(hUserId);

			BaseHead baseHead = BaseHead.newBuilder()
					.setReqID(reqId)
					.setMsgID(EnumMsgID.Config_ReqTradeReqBracketsOrderGet)
					.setSender(hUserId)
					.setToken(token)
					.setExtensions(buildExtensionsData())
					.build();
			BaseBody baseBody = BaseBody.newBuilder().setMsgData(req.toByteString()).build();
			baseMsg = BaseMsg.newBuilder()
					.setHead(baseHead)
					.setBody(baseBody)
					.build();
		}catch (Exception e) {
			e.printStackTrace();
		}
		return baseMsg;
	}

	/**
	 * 获取历史自检设置
	 * */
	public static BaseMsg buildBracketsOrderHistoryGetMsg(int pageIndex){
		String hUserId = TradeManager.getInstance().getAccount();
		String token = TradeManager.getInstance().getToken();
		BaseMsg baseMsg = null;
		try {
			ReqConfigHead reqHead = ReqConfigHead.newBuilder()
					.setHUserId(hUserId)
					.setHUserToken(token)
					.build();
			// Asks for one page of history with the type fixed at 1 and 15 entries per page.
			// pageIndex comes from the caller unchanged.
			TradeReqBracketsOrderHistoryGet req = TradeReqBracketsOrderHistoryGet.newBuilder()
					.setHead(reqHead)
					.setType(1)
					.setPageIndex(pageIndex)
					.setPageNum(15)
					.build();
			long reqId = System.currentTimeMillis() + Long.parseLong(hUserId);

			BaseHead baseHead = BaseHead.newBuilder()
					.setReqID(reqId)
					.setMsgID(EnumMsgID.Config_ReqBracketsOrderHistoryGet)
					.setSender(hUserId)
					.setToken(token)
					.setExtensions(buildExtensionsData())
					.build();
			BaseBody baseBody = BaseBody.newBuilder().setMsgData(req.toByteString()).build();
			baseMsg = BaseMsg.newBuilder()
					.setHead(baseHead)
					.setBody(baseBody)
					.build();
		}catch (Exception e) {
			e.printStackTrace();
		}
		return baseMsg;
	}

	/**
	 * 设置自检设置
	 * @param list
	 * @return
	 */
	public static BaseMsg buildBracketsOrderSetMsg(
			List<TradeReqBracketsOrderSet.ReqBracketsOrderSet> list){
		String hUserId = TradeManager.getInstance().getAccount();
		String token = TradeManager.getInstance().getToken();
		BaseMsg baseMsg = null;
		try {
			ReqConfigHead reqHead = ReqConfigHead.newBuilder()
					.setHUserId(hUserId)
					.setHUserToken(token)
					.build();
			TradeReqBracketsOrderSet.Builder reqBracketsOrderSet = TradeReqBracketsOrderSet.newBuilder();
			reqBracketsOrderSet.setHead(reqHead);

			// Appends each entry in list order. An empty list sends a request with only the head,
			// and a null list throws inside the try, so the method returns null.
			for (int i = 0 ; i < list.size() ; i++){
				TradeReqBracketsOrderSet.ReqBracketsOrderSet reqSet = list.get(i);
				reqBracketsOrderSet.addBracketsSet(reqSet);
			}
			TradeReqBracketsOrderSet body = reqBracketsOrderSet.build();
			long reqId = System.currentTimeMillis() + Long.parseLong(hUserId);

			BaseHead baseHead = BaseHead.newBuilder()
					.setReqID(reqId)
					.setMsgID(EnumMsgID.Config_ReqTradeReqBracketsOrderSet)
					.setSender(hUserId)
					.setToken(token)
					.setExtensions(buildExtensionsData())
					.build();
			BaseBody baseBody = BaseBody.newBuilder().setMsgData(body.toByteString()).build();
			baseMsg = BaseMsg.newBuilder()
					.setHead(baseHead)
					.setBody(baseBody)
					.build();
		}catch (Exception e) {
			e.printStackTrace();
		}
		return baseMsg;
	}

	/**
	 * 构建自检设置列表
	 * */
	public static List<TradeReqBracketsOrderSet.ReqBracketsOrderSet>
			buildBracketsOrderList(NotTriggerVo vo,BracketActionSetEnum base){
		// Turns one NotTriggerVo into a pair of entries that share id, order, contract, side,
		// count, action, forced flag and validity but differ in flag, trigger price, order price
		// and threshold.
		List<TradeReqBracketsOrderSet.ReqBracketsOrderSet> list = new ArrayList<>();
		try {
			String idNum 			=vo.getId();//	主键
			// The position count is the only parsed field. A non-numeric value throws
			// NumberFormatException before either entry is added, so an empty list comes back.
			// Only that exception is caught, so a null vo propagates to the caller.
			long countNumber 		=Long.parseLong(vo.getPositionNum());//	实际持仓量
			String orderId 			=vo.getOrderId();//	委托号
			String contractCode 	=vo.getContractCode();//	合约代码
			// Exactly "B" maps to BracketSetEnum.B. Any other value, null included, maps to S.
			BracketSetEnum bs 			="B".equals(vo.getPositionType()) ?
					BracketSetEnum.B:BracketSetEnum.S;//多空/买卖标识
			int profitChangeUnit	=vo.getProfitChangeUnit();//	浮动点数（盈）
			double stopProfit		=vo.getStopProfit();//	止盈
			// The profit entry triggers at stopProfit, carries profitChangeUnit as its order
			// price, and always sends a threshold of 0.
			ReqBracketsOrderSet bracketsP = ReqBracketsOrderSet.newBuilder()
					.setIdNum(idNum)
					.setOrderId(orderId)
					.setContractCode(contractCode)
					.setOnEventPrice(stopProfit)
					.setBracketSetEnum(bs)
					.setCountNumber(countNumber)
					.setBracketFlagSetEnum(BracketFlagSetEnum.BRACKETFLAG_EARN)
					.setBracketActionSetEnum(base)
					.setOrderPrice(profitChangeUnit)
					.setIsActive(true)
					.setIsForced(vo.isForced())
					.setThreshold(0)
					.setValid(vo.getValid())
					.build();

			int lossChangeUnit	=vo.getLossChangeUnit();//	浮动点数（亏）
			double stopLoss		=vo.getStopLoss();//	止损
			double threshold	=vo.getThreshold();//门限
			// The loss entry triggers at stopLoss, carries lossChangeUnit as its order price, and
			// sends the vo's threshold instead of 0.
			ReqBracketsOrderSet bracketsL = ReqBracketsOrderSet.newBuilder()
					.setIdNum(idNum)
					.setOrderId(orderId)
					.setContractCode(contractCode)
					.setOnEventPrice(stopLoss)
					.setBracketSetEnum(bs)
					.setCountNumber(countNumber)
					.setBracketFlagSetEnum(BracketFlagSetEnum.BRACKETFLAG_DEFICIT)
					.setBracketActionSetEnum(base)
					.setOrderPrice(lossChangeUnit)
					.setIsActive(true)
					.setIsForced(vo.isForced())
					.setThreshold(threshold)
					.setValid(vo.getValid())
					.build();
			// Order is fixed: the profit entry first, then the loss entry.
			// buildBracketsOrderSetMsg keeps this order when it copies the list.
			list.add(bracketsP);
			list.add(bracketsL);
		}catch (NumberFormatException e){
			e.printStackTrace();
		}
		return list;
	}

	/**
	 * 设置止盈止损门限
	 * @param contractCode      合约
	 * @param earnMinPrice      止盈门限
	 * @param deficitMinPrice   止损门限
	 * @return
	 */
	public static BaseMsg buildBracketsSetMsg(String contractCode, double earnMinPrice, double deficitMinPrice){
		String hUserId = TradeManager.getInstance().getAccount();
		String token = TradeManager.getInstance().getToken();
		BaseMsg baseMsg = null;
		try {
			ReqConfigHead reqHead = ReqConfigHead.newBuilder()
					.setHUserId(hUserId)
					.setHUserToken(token)
					.build();
			// One entry for the given contract, with both minimum prices, the current millis as a
			// decimal string for the update time, a fixed mechanism code, and isShow set to true.
			TradeReqBracketsSet.ReqBracketsSet reqBracketsSet = TradeReqBracketsSet.ReqBracketsSet.newBuilder()
					.setContractCode(contractCode)
					.setDeficitMinPrice(deficitMinPrice)
					.setEarnMinPrice(earnMinPrice)
					.setLastUpdateTime(System.currentTimeMillis() + "")
					.setIsShow(true)
					.setContractMechanismCode("SGE")
					.build();

			TradeReqBracketsSet body = TradeReqBracketsSet.newBuilder()
					.setHead(reqHead)
					.addBracketsSet(reqBracketsSet)
					.build();
			long reqId = System.currentTimeMillis() + Long.parseLong(hUserId);

			BaseHead baseHead = BaseHead.newBuilder()
					.setReqID(reqId)
					.setMsgID(EnumMsgID.Config_ReqTradeReqBracketsSet)
					.setSender(hUserId)
					.setToken(token)
					.setExtensions(buildExtensionsData())
					.build();
			BaseBody baseBody = BaseBody.newBuilder().setMsgData(body.toByteString()).build();
			baseMsg = BaseMsg.newBuilder()
					.setHead(baseHead)
					.setBody(baseBody)
					.build();
		}catch (Exception e) {
			e.printStackTrace();
		}
		return baseMsg;
	}

	/**
	 * 获取止盈止损门限
	 *
	 * */
	public static BaseMsg buildBracketsGetMsg(){
		String hUserId = TradeManager.getInstance().getAccount();
		String token = TradeManager.getInstance().getToken();
		BaseMsg baseMsg = null;
		try {
			ReqConfigHead reqHead = ReqConfigHead.newBuilder()
					.setHUserId(hUserId)
					.setHUserToken(token)
					.build();
			// Like the other config getters, this request carries only the head, so the reply is
			// scoped to the account and token in it.
			TradeReqBracketsGet body = TradeReqBracketsGet.newBuilder()
					.setHead(reqHead)
					.build();
			long reqId = System.currentTimeMillis() + Long.parseLong(hUserId);

			BaseHead baseHead = BaseHead.newBuilder()
					.setReqID(reqId)
					.setMsgID(EnumMsgID.Config_ReqTradeReqBracketsGet)
					.setSender(hUserId)
					.setToken(token)
					.setExtensions(buildExtensionsData())
					.build();
			BaseBody baseBody = BaseBody.newBuilder().setMsgData(body.toByteString()).build();
			baseMsg = BaseMsg.newBuilder()
					.setHead(baseHead)
					.setBody(baseBody)
					.build();
		}catch (Exception e) {
			e.printStackTrace();
		}
		return baseMsg;
	}
	/**
	 * 获取可调拔资金
	 */
	public static BaseMsg buildTransferFundLimitMsg() {
		String hUserId = TradeManager.getInstance().getAccount();
		String token = TradeManager.getInstance().getToken();
		BaseMsg baseMsg = null;
		try {
			ReqConfigHead reqHead = ReqConfigHead.newBuilder()
					.setHUserId(hUserId)
					.setHUserToken(token)
					.build();
			// Carries only the config head. The request id and envelope follow the same config
			// pattern as the builders above.
			TradeReqTransferFundLimit body = TradeReqTransferFundLimit.newBuilder()
					.setHead(reqHead)
					.build();
			long reqId = System.currentTimeMillis() + Long.parseLong(hUserId);

			BaseHead baseHead = BaseHead.newBuilder()
					.setReqID(reqId)
					.setMsgID(EnumMsgID.Config_ReqTransferFundLimit)
					.setSender(hUserId)
					.setToken(token)
					.setExtensions(buildExtensionsData())
					.build();
			BaseBody baseBody = BaseBody.newBuilder().setMsgData(body.toByteString()).build();
			baseMsg = BaseMsg.newBuilder()
					.setHead(baseHead)
					.setBody(baseBody)
					.build();
		}catch (Exception e) {
			e.printStackTrace();
		}
		return baseMsg;
	}

	/**
	 * 获取默认开仓数的列表
	 * @param vo
	 * @return
	 */
	public static List<ReqDefaultOpenCount> buildDefaultOpenCountList(DefaultOpenCountVo vo){
		List<ReqDefaultOpenCount> list = new ArrayList<>();
		try {
			// Always builds three entries in a fixed contract order. A count of zero selects
			// OpenCount_CANCEL and anything else OpenCount_NEW. For example, mAuTD 3 gives NEW
			// with 3, and mAgTD 0 gives CANCEL with 0. A null vo throws NullPointerException,
			// which the NumberFormatException catch does not handle.
			String contractCode = "Au(T+D)";
			ReqDefaultOpenCount.Builder reqDefaultOpenCount;
			reqDefaultOpenCount = ReqDefaultOpenCount.newBuilder()
					.setContractCode(contractCode)
					.setDefaultNum(vo.mAuTD)
					.setAction(vo.mAuTD != 0 ? DefaultOpenCountEnum.OpenCount_NEW : DefaultOpenCountEnum.OpenCount_CANCEL);
			ReqDefaultOpenCount body = reqDefaultOpenCount.build();
			list.add(body);

			contractCode = "mAu(T+D)";
			reqDefaultOpenCount = ReqDefaultOpenCount.newBuilder()
					.setContractCode(contractCode)
					.setDefaultNum(vo.mMAuTD)
					.setAction(vo.mMAuTD != 0 ? DefaultOpenCountEnum.OpenCount_NEW : DefaultOpenCountEnum.OpenCount_CANCEL);
			body = reqDefaultOpenCount.build();
			list.add(body);

			contractCode = "Ag(T+D)";
			reqDefaultOpenCount = ReqDefaultOpenCount.newBuilder()
					.setContractCode(contractCode)
					.setDefaultNum(vo.mAgTD)
					.setAction(vo.mAgTD != 0 ? DefaultOpenCountEnum.OpenCount_NEW : DefaultOpenCountEnum.OpenCount_CANCEL);
			body = reqDefaultOpenCount.build();
			list.add(body);
		}catch (NumberFormatException e){
			e.printStackTrace();
		}
		return list;
	}

	/**
	 * 设置默认开仓数的列表
	 * @param list
	 * @return
	 */
	public static BaseMsg buildDefaultOpenCountSetMsg(List<ReqDefaultOpenCount> list){
		String hUserId = TradeManager.getInstance().getAccount();
		String token = TradeManager.getInstance().getToken();
		BaseMsg baseMsg = null;
		try {
			ReqConfigHead reqHead = ReqConfigHead.newBuilder()
					.setHUserId(hUserId)
					.setHUserToken(token)
					.build();
			// Despite the variable name, this builds the default-open-count request.
			// addOpenCount(i, …) inserts at index i, and since i always equals the current count,
			// the list order is kept.
			TradeReqDefaultOpenCountSet.Builder reqBracketsOrderSet = TradeReqDefaultOpenCountSet.newBuilder()
					.setHead(reqHead);
			for (int i = 0 ; i < list.size() ; i++){
				ReqDefaultOpenCount reqSet = list.get(i);
				reqBracketsOrderSet.addOpenCount(i, reqSet);
			}
			TradeReqDefaultOpenCountSet body = reqBracketsOrderSet.build();
			long reqId = System.currentTimeMillis() + Long.parseLong(hUserId);

			BaseHead baseHead = BaseHead.newBuilder()
					.setReqID(reqId)
					.setMsgID(EnumMsgID.Config_ReqDefaultOpenCountSet)
					.setSender(hUserId)
					.setToken(token)
					.setExtensions(buildExtensionsData())
					.build();
			BaseBody baseBody = BaseBody.newBuilder().setMsgData(body.toByteString()).build();
			baseMsg = BaseMsg.newBuilder()
					.setHead(baseHead)
					.setBody(baseBody)
					.build();
		}catch (Exception e) {
			e.printStackTrace();
		}
		return baseMsg;
	}


	/**
	 * generate serialNo
	 */
	public static String generateSerialNo() {
		// The serial number is the account without its first two characters, then the millis from
		// its sixth digit on, then a random number from 1000 to 9999. For example, account
		// "AB12345678", millis "1234567890123" and 4821 give "12345678" + "67890123" + "4821".
		String currTime = System.currentTimeMillis() + "";
		Random random = new Random();
		int num = random.nextInt(9000) + 1000;
		String hUserId = TradeManager.getInstance().getAccount();
		// The account must have at least two characters. A null or shorter account throws here,
		// and each calling builder turns that into a null return.
		String serialNo = hUserId.substring(2) + currTime.substring(5) + num;
		int length = serialNo.length();
		// Keeps only the last 20 characters, so a longer account loses leading digits while the
		// time and random parts survive. The example above is exactly 20 characters and stays
		// whole.
		if(length > 20) {
			serialNo = serialNo.substring(length - 20);
		}
		return serialNo;
	}

	/**
	 * Same composition and 20-character trim as generateSerialNo, but it takes the id as a
	 * parameter instead of reading TradeManager. Login and parseSerialToMillis use it.
	 */
	public static String buildSerialNo(String hUserId) {
		String currTime = System.currentTimeMillis() + "";
		Random random = new Random();
		int num = random.nextInt(9000) + 1000;
		String serialNo = hUserId.substring(2) + currTime.substring(5) + num;
		int length = serialNo.length();
		if(length > 20) {
			serialNo = serialNo.substring(length - 20);
		}
		return serialNo;
	}

	/**
	 * 构建扩展字段
	 */
	public static ExtensionsData buildExtensionsData() {
		// Built fresh on each call, so the servertype value always reflects TradeManager's current
		// server type, written as a decimal string.
		KeyValue source = KeyValue.newBuilder().setKey("source").setValue("android").build();
		KeyValue version = KeyValue.newBuilder().setKey("version").setValue("v2.0.5.415").build();
		KeyValue serverType = KeyValue.newBuilder().setKey("servertype").setValue(TradeManager.getInstance().getServerType() + "").build();
		ExtensionsData extensions = ExtensionsData.newBuilder().addElements(source).addElements(version).addElements(serverType).build();
		return extensions;
	}

	/**
	 * 构建ReqHead
	 * @param serialNo 流水号
	 * @return ReqHead对象
	 */
	public static ReqHead buildReqHead(String serialNo) {
		// Reads the account at call time, so the head names whichever account TradeManager holds
		// when the request is built.
		return ReqHead.newBuilder()
					  .setHUserId(TradeManager.getInstance().getAccount())
					  .setHSerialNo(serialNo)
			.build();
	}

	/**
	 * 构建交易请求的message
	 * @param msgID 消息号
	 * @param data obj中的消息实体序列化之后的数据对象
	 * @return BaseMsg散装消息对象
	 */
	public static BaseMsg buildTradeMsg(EnumMsgID msgID, ByteString data, String serialNo) {
		BaseMsg baseMsg = null;
		try {
			// The request id uses the same rule as login: drop four characters, parse the rest. A
			// 20-character serial gives a 16-digit id, well within a long.
			long reqId = Long.parseLong(serialNo.substring(4));

			BaseHead baseHead = BaseHead.newBuilder()
					.setReqID(reqId)
					.setMsgID(msgID)
					.setSender(TradeManager.getInstance().getAccount())
					.setToken(TradeManager.getInstance().getToken())
					.setExtensions(buildExtensionsData())
					.build();
			BaseBody baseBody = BaseBody.newBuilder().setMsgData(data).build();
			baseMsg = BaseMsg.newBuilder()
					.setHead(baseHead)
					.setBody(baseBody)
					.build();
			// Replaces the plain message with the encrypted one. A failure inside encryptMsg
			// yields null, and that null is returned.
			baseMsg = encryptMsg(baseMsg);
		}catch (Exception e) {
			e.printStackTrace();
		}finally {
			// Reports the message number and serial number whether or not building succeeded, so
			// every attempt is recorded.
			EventTracker.getInstance(RaltaRelApplication.getInstance()).trackTradeHSerialNo(String.valueOf(msgID.getNumber()), serialNo);
		}
		return baseMsg;
	}

	/**
	 * 加密message消息
	 * @param baseMsg
	 * @return BaseMsg
	 */
	public static BaseMsg encryptMsg(BaseMsg baseMsg) {
		try {
			ByteString msgData = baseMsg.getBody().getMsgData();
			//加密消息体
			String base64encodStr;
			// An empty body is not passed to the cipher. The null marker later keeps the original,
			// empty body.
			if(msgData.size() > 0) {
				base64encodStr = AesCipher.getInstance().encrypt(msgData.toByteArray());
			}else {
				base64encodStr = null;
			}
			//对token进行加密
			String token = baseMsg.getHead().getToken();
			BaseHead baseHead;

			if(!TextUtils.isEmpty(token)) {
				// A non-empty token is replaced by the cipher output of its UTF-8 bytes. An empty
				// token leaves the head as it was.
				token = AesCipher.getInstance().encrypt(token.getBytes("utf-8"));
				baseHead = BaseHead.newBuilder(baseMsg.getHead()).setToken(token).build();
			}else {
				baseHead = BaseHead.newBuilder(baseMsg.getHead()).build();
			}
			//构建加密消息体
			BaseBody body;
			if(!TextUtils.isEmpty(base64encodStr)) {
				// The body becomes the UTF-8 bytes of the cipher's string result. decryptMsg reads
				// it back with toStringUtf8, so both ends must keep this encoding.
				body = BaseBody.newBuilder(baseMsg.getBody()).setMsgData(ByteString.copyFrom(base64encodStr.getBytes("utf-8"))).build();
			}else {
				body = BaseBody.newBuilder(baseMsg.getBody()).build();
			}
			// Building from the original keeps every other envelope field and swaps in only the
			// new body and head.
			BaseMsg newBaseMsg = BaseMsg.newBuilder(baseMsg).setBody(body).setHead(baseHead).build();

			return newBaseMsg;
		}catch (Exception e) {
			e.printStackTrace();
		}
		// Reached only after an exception. Callers such as buildTradeMsg and buildLoginMsg pass
		// this null on.
		return null;
	}


	/**
	 * 解密message消息
	 * @param baseMsg
	 * @return BaseMsg
	 */
	public static BaseMsg decryptMsg(BaseMsg baseMsg) {
		try {
			byte[] decodByteArrs;
			// Reads the body as UTF-8 text and decrypts it, mirroring encryptMsg. Unlike
			// encryptMsg, this body goes to the cipher with no empty check.
			ByteString msgData = baseMsg.getBody().getMsgData();
			//解密消息体
			decodByteArrs =  AesCipher.getInstance().decrypt(msgData.toStringUtf8());
			//对token进行解密
			String token = baseMsg.getHead().getToken();
			BaseHead baseHead;

			if(!TextUtils.isEmpty(token)) {
				byte[] tokenBytes =  AesCipher.getInstance().decrypt(token);
				// The decrypted token bytes are turned back into text with the platform default
				// charset and replace the cipher token.
				baseHead = BaseHead.newBuilder(baseMsg.getHead()).setToken(new String(tokenBytes)).build();
			}else {
				baseHead = BaseHead.newBuilder(baseMsg.getHead()).build();
			}
			//构建解密消息体
			BaseBody body;
			// An empty decrypted array keeps the body as received. Otherwise the plain bytes
			// replace it.
			if(decodByteArrs.length > 0) {
				body = BaseBody.newBuilder(baseMsg.getBody()).setMsgData(ByteString.copyFrom(decodByteArrs)).build();
			}else {
				body = BaseBody.newBuilder(baseMsg.getBody()).build();
			}

			BaseMsg newBaseMsg = BaseMsg.newBuilder(baseMsg).setBody(body).setHead(baseHead).build();

			return newBaseMsg;
		}catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}

	/**
	 * Derives a long id from a serial string and falls back to simpler values when that fails, so
	 * it always returns a number.
	 */
	public static long parseSerialToMillis(String serialNo) {
		try {
			// The input goes to buildSerialNo as if it were a user id. For example, "AB123" gives
			// "123" + eight time digits + four random digits, 15 characters, and dropping four
			// leaves 11 digits to parse.
			String builtSerialNo = buildSerialNo(serialNo);
			return Long.parseLong(builtSerialNo.substring(4));
		}catch (Exception e) {
			e.printStackTrace();
			try {
				// Fallback when the first path throws, for example on input shorter than two
				// characters: the current millis plus the input parsed as a number, so "7" gives
				// millis + 7.
				return System.currentTimeMillis() + Long.parseLong(serialNo);
			}catch (NumberFormatException e1) {
				e1.printStackTrace();
			}
		}
		// When neither path yields a number, the plain current millis is returned.
		return System.currentTimeMillis();
	}

}
