/*
 * Keeps one screen's quote subscriptions: each subcribe call wraps a protobuf Request in a BaseMsg
 * headed by a request id from the bridge, stores it with a push flag, maps the id to a listener
 * and registers this subscriber with the QuoteBridge. Sending and delivery both depend on the
 * isActivated flag: resume() sets it and queues every stored message, pause() clears it and queues
 * a SubOff copy of each push request, and notifyQuoteResponse drops responses while it is false.
 * setQuotePublisher must be called before subscribing, resuming, pausing or destroying, since
 * those all call the bridge. destroy unbinds every stored id and empties both the request list and
 * the listener map.
 */
package com.raltarel.core.quote;

import com.google.protobuf.InvalidProtocolBufferException;
import com.raltarel.quote.protobuf.RaltarelBaseProto.BaseBody;
import com.raltarel.quote.protobuf.RaltarelBaseProto.BaseHead;
import com.raltarel.quote.protobuf.RaltarelBaseProto.BaseMsg;
import com.raltarel.quote.protobuf.RaltarelMsgIDProto.EnumMsgID;
import com.raltarel.quote.protobuf.RaltarelServiceProto.PeriodType;
import com.raltarel.quote.protobuf.RaltarelServiceProto.Request;
import com.raltarel.quote.protobuf.RaltarelServiceProto.Response;
import com.raltarel.quote.protobuf.RaltarelServiceProto.ServiceType;
import com.raltarel.quote.protobuf.RaltarelServiceProto.SubType;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 行情订阅模块，每一个Activity或者Fragment需要建立一个实例，管理订阅。
 *
 */
public class QuoteSubscriber {
	private static final String TAG = "QuoteSubscriber";
	private static final boolean DEBUG = false;
	private String mName;
	/**
	 * Stored requests in subscription order; kept across pause so resume can send them again, and
	 * emptied only by destroy.
	 */
	private List<QuoteRequest> mQuoteRequests;
	/**
	 * One listener per request id; binding the same id again replaces the earlier listener.
	 */
	private HashMap<Long, OnQuoteResponseListener> mOnQuoteResponseListenerMap = new HashMap<Long, OnQuoteResponseListener>();
	private QuoteBridge mQuoteBridge;
	private QuoteConnectListener mQuoteConnectListener;
	private boolean mConnected;
	/**
	 * True between resume() and pause(); it decides whether subcribe sends at once and whether
	 * responses reach listeners.
	 */
	private boolean isActivated;

	public QuoteSubscriber(String name) {
		this.mName = name;
		mQuoteRequests = new ArrayList<QuoteRequest>();
	}

	@Override
	public String toString() {
		return "QuoteSubscriber[" + mName + "]";
	}

	/**
	 * Until this is set, every method that touches the bridge throws NullPointerException.
	 */
	protected void setQuotePublisher(QuoteBridge quotePublisher) {
		this.mQuoteBridge = quotePublisher;
	}

	public void setQuoteConnectListener(QuoteConnectListener quoteConnectListener) {
		this.mQuoteConnectListener = quoteConnectListener;
	}

	public void onConnected() {
		mConnected = true;

		if (mQuoteConnectListener != null) {
			mQuoteConnectListener.onConnected();
		}
		// After a connect, an active subscriber sends every stored request again; an inactive one
		// sends nothing until resume() is called.
		if (isActivated)
			resume();
	}

	public void onDisconnected() {
		mConnected = false;

		if (mQuoteConnectListener != null) {
			mQuoteConnectListener.onDisconnected();
		}
	}

	/**
	 * 删除订阅列表并且关闭
	 */
	public void destroy() {
		for (int i = 0; i < mQuoteRequests.size(); i++) {
			QuoteRequest request = mQuoteRequests.get(i);
			// Each stored id is unbound from the bridge; no SubOff message is queued here.
			mQuoteBridge.unbindSubcriber(request.getReqId(), this);
		}

		mQuoteRequests.clear();
		mOnQuoteResponseListenerMap.clear();
	}

	/**
	 * 订阅一个请求
	 * @param reqId
	 */
	public void resume(long reqId) {
		// Queues the stored message unchanged, SubOn flag included for push requests, whether or
		// not the subscriber is active.
		for (int i = 0; i < mQuoteRequests.size(); i++) {
			QuoteRequest request = mQuoteRequests.get(i);

			if (reqId == request.getReqId()) {
				BaseMsg baseMsg = request.getBaseMsg();
				mQuoteBridge.addQueue(baseMsg);
			}
		}
	}

	/**
	 * 取消订阅一个请求
	 * @param reqId
	 */
	public void pause(long reqId) {
		for (int i = 0; i < mQuoteRequests.size(); i++) {
			QuoteRequest request = mQuoteRequests.get(i);

			if (reqId == request.getReqId()) {
				BaseMsg baseMsg = request.getBaseMsg();

				// Only push requests get a SubOff message; other requests are left as they are.
				if (request.isPush()) {
					try {
						// The original Request is read back from the message body and rebuilt with
						// SubOff, so the server gets the same service and objects under the same
						// reqId.
						Request requestPb = Request.parseFrom(baseMsg.getBody().getMsgData());
						Request requestEx = requestPb.toBuilder().setSub(SubType.SubOff).build();
						BaseMsg baseMsgEx = generateBaseMsg(requestEx, reqId);
						mQuoteBridge.addQueue(baseMsgEx);
					} catch (InvalidProtocolBufferException e) {
						e.printStackTrace();
					}
				}
			}
		}
	}

	/**
	 * 订阅列表中的所有请求
	 */
	public void resume() {
		isActivated = true;

		for (int i = 0; i < mQuoteRequests.size(); i++) {
			QuoteRequest request = mQuoteRequests.get(i);
			if (request.isPush()) {
			}
			// Every stored request is sent again, push or not, so requests that are not push are
			// fetched afresh on each resume.
			mQuoteBridge.addQueue(request.getBaseMsg());
		}
	}

	/**
	 * 取消订阅列表中的所有的请求
	 */
	public void pause() {
		isActivated = false;

		for (int i = 0; i < mQuoteRequests.size(); i++) {
			QuoteRequest request = mQuoteRequests.get(i);
			BaseMsg baseMsg = request.getBaseMsg();
			// The id is read from the message head, which generateBaseMsg filled with the same
			// reqId the QuoteRequest holds.
			long reqId = baseMsg.getHead().getReqID();

			if (request.isPush()) {
				try {
					Request requestPb = Request.parseFrom(baseMsg.getBody().getMsgData());
					Request requestEx = requestPb.toBuilder().setSub(SubType.SubOff).build();
					BaseMsg baseMsgEx = generateBaseMsg(requestEx, reqId);
					mQuoteBridge.addQueue(baseMsgEx);
				} catch (InvalidProtocolBufferException e) {
					e.printStackTrace();
				}
			} 
		}
	}

	/**
	 * 与订阅的请求列表中，一个请求建立耦合关系
	 * @param reqId 请求ID
	 * @param onQuoteResponseListener
	 */
	protected void bindListener(long reqId, OnQuoteResponseListener onQuoteResponseListener) {
		if (onQuoteResponseListener == null) {
			throw new IllegalArgumentException("onQuoteResponseListener is null!");
		}

		// put replaces any listener already bound to this id.
		mOnQuoteResponseListenerMap.put(reqId, onQuoteResponseListener);
	}

	/**
	 * 解除订阅的请求与回调的耦合关系
	 * @param reqId 请求ID
	 * @param onQuoteResponseListener
	 */
	protected void unbindListener(long reqId, OnQuoteResponseListener onQuoteResponseListener) {
		if (onQuoteResponseListener == null) {
			throw new IllegalArgumentException("onQuoteResponseListener is null!");
		}

		// Removal is by id alone; the listener argument is only checked for null.
		mOnQuoteResponseListenerMap.remove(reqId);
	}

	/**
	 * 当订阅处于激活状态时，调用onSuccess通知对应的监听器
	 * @param reqId
	 * @param response
	 */
	protected void notifyQuoteResponse(long reqId, Response response) {
		// Responses that arrive while paused, or for an id with no bound listener, are dropped,
		// not buffered.
		if (isActivated && mOnQuoteResponseListenerMap.containsKey(reqId)) {
			OnQuoteResponseListener onQuoteResponseListener = mOnQuoteResponseListenerMap.get(reqId);
			if (onQuoteResponseListener != null) {
				onQuoteResponseListener.onSuccess(reqId, response.getService(), response.getDataList());
			}
		}
	}

	protected void notifyQuoteFail(long reqId, Exception e) {
		if (isActivated && mOnQuoteResponseListenerMap.containsKey(reqId)) {
			OnQuoteResponseListener onQuoteResponseListener = mOnQuoteResponseListenerMap.get(reqId);
			if (onQuoteResponseListener != null) {
			}
		}
	}

	/**
	 * 订阅一个消息
	 * @param service
	 * @param onOff
	 * @param obj
	 * @param objs
	 * @param periodType
	 * @param beginTime
	 * @param endTime
	 * @param start
	 * @param count
	 * @param onQuoteResponseListener
	 * @return 返回订阅Id
	 */
	public long subcribe(ServiceType service, boolean onOff, String obj, List<String> objs, PeriodType periodType,
			long beginTime, long endTime, long start, long count, OnQuoteResponseListener onQuoteResponseListener) {
		Request.Builder builder = Request.newBuilder();
		builder.setService(service);
		// onOff true asks for pushes with SubOn; false sends SubNone, which subcribe(Request, ...)
		// records as a request that is not push.
		builder.setSub(onOff ? SubType.SubOn : SubType.SubNone);

		// obj is added before objs, so obj "A" with objs [B, C] gives the request the objects A,
		// B, C.
		if (obj != null)
			builder.addObjs(obj);

		if (objs != null)
			builder.addAllObjs(objs);

		if (periodType != null)
			builder.setPeriod(periodType);

		// Zero or negative values leave these optional fields unset, so passing 0 omits them from
		// the request.
		if (beginTime > 0) {
			builder.setBegintime(beginTime);
		}

		if (endTime > 0) {
			builder.setEndtime(endTime);
		}

		if (start > 0) {
			builder.setStart(start);
		}

		if (count > 0) {
			builder.setCount(count);
		}
		Request request = builder.build();
		return subcribe(request, onQuoteResponseListener);
	}

	/**
	 * Same as the fuller overload but without period, time range, start or count.
	 */
	public long subcribe(ServiceType service, boolean onOff, String obj, List<String> objs,
			OnQuoteResponseListener onQuoteResponseListener) {
		Request.Builder builder = Request.newBuilder();
		builder.setService(service);
		builder.setSub(onOff ? SubType.SubOn : SubType.SubNone);

		if (obj != null)
			builder.addObjs(obj);

		if (objs != null)
			builder.addAllObjs(objs);

		Request request = builder.build();
		return subcribe(request, onQuoteResponseListener);
	}

	/**
	 * 订阅一个事件，一个事件的定义请参照Request消息定义
	 * @param request
	 * @param onQuoteResponseListener
	 * @return 返回订阅Id
	 */
	public long subcribe(Request request, OnQuoteResponseListener onQuoteResponseListener) {
		// This id links the listener, the BaseMsg head and the bridge's subscriber binding.
		long reqId = mQuoteBridge.generateReqId();

		bindListener(reqId, onQuoteResponseListener);

		BaseMsg baseMsg = generateBaseMsg(request, reqId);

		// The push flag is true only for SubOn; pause later reads it to decide whether to send
		// SubOff.
		QuoteRequest quoteRequest = new QuoteRequest(baseMsg, request.getSub() == SubType.SubOn, reqId);
		if (!mQuoteRequests.contains(quoteRequest)) {
			mQuoteRequests.add(quoteRequest);
		}

		mQuoteBridge.bindSubscriber(reqId, this);
		// While inactive the request is only stored; the next resume() sends it.
		if (isActivated)
			mQuoteBridge.addQueue(quoteRequest.getBaseMsg());
		return reqId;
	}

	/**
	 * Puts the serialized Request in the body under a head carrying reqId and Msg_Request; pause
	 * reuses it so SubOff messages keep the original id.
	 */
	private BaseMsg generateBaseMsg(Request request, long reqId) {
		BaseHead baseHead = BaseHead.newBuilder().setReqID(reqId).setMsgID(EnumMsgID.Msg_Request).build();
		BaseBody baseBody = BaseBody.newBuilder().setMsgData(request.toByteString()).build();
		BaseMsg baseMsg = BaseMsg.newBuilder().setHead(baseHead).setBody(baseBody).build();
		return baseMsg;
	}

}
