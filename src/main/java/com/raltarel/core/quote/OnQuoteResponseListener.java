package com.raltarel.core.quote;

import com.raltarel.quote.protobuf.RaltarelQuoteProto;
import com.raltarel.quote.protobuf.RaltarelServiceProto;

import java.util.List;

/**
 * 类说明
 *  行情数据响应回调
 */
public interface OnQuoteResponseListener {
	/**
	 * 行情数据响应回调处理
	 * @param reqId 请求的id
	 * @param service 服务类型
	 * @param quotedatas 行情业务数据
	 */
	void onSuccess(long reqId, RaltarelServiceProto.ServiceType service,List<RaltarelQuoteProto.QuoteData> quotedatas);
}
