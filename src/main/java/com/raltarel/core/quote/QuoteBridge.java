/*
 * Keeps one shared connection to the quote server and routes traffic through it. Outgoing BaseMsg
 * frames wait in mQueue until the socket handler takes them through getSend. Each reply carries a
 * request id, and handleReceive uses it to find the subscriber that bindSubscriber stored for that
 * id. Connect and disconnect events go to every subscriber added with registerSubscriber. mStatus
 * decides whether connect() may open a socket and whether a dropped link is reopened. A
 * connectivity receiver, registered in the constructor and removed in destroy(), reconnects once
 * Wi-Fi or mobile data comes back.
 */
package com.raltarel.core.quote;

import android.annotation.TargetApi;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.NetworkInfo.State;

import com.google.protobuf.InvalidProtocolBufferException;
import com.alrevel.common.utils.Logger;
import com.alrevel.quote2.config.CacheConfig;
import com.raltarel.core.socket.SocketClient;
import com.raltarel.core.socket.SocketProtobufHandler;
import com.raltarel.quote.protobuf.RaltarelBaseProto.BaseBody;
import com.raltarel.quote.protobuf.RaltarelBaseProto.BaseHead;
import com.raltarel.quote.protobuf.RaltarelBaseProto.BaseMsg;
import com.raltarel.quote.protobuf.RaltarelMsgIDProto.EnumMsgID;
import com.raltarel.quote.protobuf.RaltarelServiceProto.Request;
import com.raltarel.quote.protobuf.RaltarelServiceProto.Response;
import com.raltarel.quote.protobuf.RaltarelServiceProto.ServiceType;
import com.raltarel.quote.protobuf.RaltarelStaticProto.InstrumentInfo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.concurrent.LinkedBlockingDeque;
import java.util.concurrent.atomic.AtomicInteger;

import mobi.brisatia.mobile.utils.DeviceInfo;

/**
 * 类说明
 * 行情数据交互网络封装与行情订阅对象的管理 
 */
@TargetApi(9)
public class QuoteBridge {
	private final static String TAG = "QuoteBridge";
	private static final boolean DEBUG = false;
	/**
	 * Ids are REQID_START plus a counter, so the first is 100000001; they stay above 0 as
	 * bindSubscriber requires.
	 */
	private static final int REQID_START = 100000000;//请求初始id编号
	/**
	 * Passed to SocketClient.connect as its read timeout.
	 */
	private static final int READ_TIME_OUT=10000;
	private Context mContext;	
	private static QuoteBridge mQuoteBridge;
	/**
	 * Filled by bindSubscriber and emptied by unbindSubcriber; handleReceive and notifyQuoteFail
	 * look up subscribers here.
	 */
	private HashMap<Long, QuoteSubscriber> mQuoteSubscriberMap;//用于保存订阅消息与请求id的关系映射
	/**
	 * Keyed by exchange instrument id and read through getInstrumentInfoCache.
	 */
	private HashMap<String,InstrumentInfo> mInstrumentInfoMap;//行情服务器上合约基本信息的对照表
	/**
	 * Holds each subscriber once, judged by equals; it receives connection events but not
	 * per-request replies.
	 */
	private ArrayList<QuoteSubscriber> mQuoteSubscriberList;//行情订阅消息的队列 
	private SocketClient mSocketClient;
	protected AtomicInteger mAtomicInteger;
	private String mHost;
	private int mPort;
	/**
	 * IDLED at start, CONNECTING after connect(), CONNECTED in onConnected, DISCONNECTING from
	 * disconnect(), DISCONNECTED after the socket closes or the network is lost.
	 */
	enum Status{CONNECTING,CONNECTED,DISCONNECTED,DISCONNECTING,IDLED}; 
	Status mStatus;	
	/**
	 * Outgoing messages in arrival order, taken one by one by the handler's getSend.
	 */
	LinkedBlockingDeque<BaseMsg> mQueue;
	private BroadcastReceiver mBroadcastReceiver;
	
	private QuoteBridge(Context context) {
		mQuoteSubscriberMap = new HashMap<Long, QuoteSubscriber>();
		mInstrumentInfoMap = new HashMap<String, InstrumentInfo>();
		mQuoteSubscriberList = new ArrayList<QuoteSubscriber>();
		mHost=CacheConfig.getQuoteHost();
		mPort=CacheConfig.getQuotePort();

		mContext = context;	
		mAtomicInteger =new AtomicInteger();
		mSocketClient=SocketClient.build();
		mStatus=Status.IDLED;
		mQueue=new LinkedBlockingDeque<BaseMsg>();
		IntentFilter mFilter = new IntentFilter();
		mFilter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
		mBroadcastReceiver=new BroadcastReceiver(){
			@Override
			public void onReceive(Context context, Intent intent) {
				State wifiState = null;
				State mobileState = null;
				ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
				NetworkInfo networkInfo = cm.getNetworkInfo(cm.TYPE_WIFI);
				if (networkInfo != null) {
					wifiState = networkInfo.getState();
				}
				networkInfo = cm.getNetworkInfo(cm.TYPE_MOBILE);
				if (networkInfo != null) {
					mobileState = networkInfo.getState();
				}			
				// Mobile data up and Wi-Fi down: reconnect, but only if the link had already
				// dropped.
				if ( wifiState!=null && mobileState!=null
				  && State.CONNECTED != wifiState
				  && State.CONNECTED == mobileState) {
					//当前使用的是3G网络 处理逻辑
					if(QuoteBridge.Status.DISCONNECTED==mStatus){
						connect();
					}
				}else if ( wifiState!=null && mobileState!=null
						&& State.CONNECTED != wifiState
						&& State.CONNECTED != mobileState) {
					//Wifi与移动网络均未连接 处理逻辑
					mStatus=QuoteBridge.Status.DISCONNECTED;
				
				}else if (wifiState!=null&&State.CONNECTED == wifiState) {
					//当前使用的是Wifi网络 处理逻辑
					if(QuoteBridge.Status.DISCONNECTED==mStatus){
						connect();
					}
				}
			}
		};
		mContext.registerReceiver(mBroadcastReceiver,
				mFilter);
	}
	/**
	 * 获得行情订阅管理对象实例
	 * @param context 上下文
	 * @return 返回行情订阅管理对象
	 */
	public static QuoteBridge getInstance(Context context) {
		// The context from the first call is kept; later calls get the same instance and their
		// context is ignored.
		if (mQuoteBridge == null) {
			mQuoteBridge = new QuoteBridge(context);		
		}	
		
		return mQuoteBridge;
	}
	
	/**
	 * Takes effect on the next connect(), which reads mHost and mPort.
	 */
	public void setHostAndPort(String host,int port){
		mHost=host;
		mPort=port;
	}
	
	public void destroy(){
		disconnect();
		try{
			// Android throws IllegalArgumentException when the receiver is not registered, so a
			// repeated destroy() only logs.
			mContext.unregisterReceiver(mBroadcastReceiver);
		}catch(IllegalArgumentException e){
			Logger.log(TAG,"IllegalArgumentException " + e);
		}
	
	}
	
	public boolean isConnected(){
		return Status.CONNECTED==mStatus;
	}
	
	public void connect(){
		// Calls made while CONNECTING, CONNECTED or DISCONNECTING do nothing. Pending socket
		// requests are cancelled before a new socket is opened.
		if(Status.IDLED==mStatus||Status.DISCONNECTED==mStatus){
			mSocketClient.cancelRequests(mContext, true);
			connect(this.mContext, mHost, mPort);		
			mStatus=Status.CONNECTING;		
		}
	}
	
	public void disconnect(){
		Logger.log(TAG,"disconnecting");
		// Set before the socket is cancelled so that onDisconnected sees a requested close and
		// does not reconnect.
		mStatus=Status.DISCONNECTING;	
		mQueue.clear();
		mSocketClient.cancel(true);
	}
	
	private void connect(final Context context,String host,int port){
		mSocketClient.connect(context.getApplicationContext(), host, port, true, READ_TIME_OUT, new SocketProtobufHandler(){			 
			@Override
			protected BaseMsg getSend() {
				BaseMsg peek=mQueue.peek();			
				// Removes and returns the head of the queue, or null when nothing waits.
				return mQueue.poll();				
			}
			
			@Override
			public void onReceive(BaseMsg result) {
				try {
				if(result!=null){
					handleReceive(result);
				}
				}catch (InvalidProtocolBufferException e) {
					e.printStackTrace();
				}
			}

			@Override
			public void onFail(Object ctx, Exception e) {
				// The failing context is read as a request id; 0 means no subscriber to notify.
				long reqID =QuoteUtils.parseLong(ctx);
				if(reqID!=0){
					notifyQuoteFail(reqID, e);
				}
			}				
			
			@Override
			public void onConnected() {
				mStatus=Status.CONNECTED;
				notifyConnected();
			}
			@Override
			public void onDisconnected(){
				// A requested close only notifies. An unexpected one reconnects if the device has
				// a network, and otherwise notifies.
				if(Status.DISCONNECTING==mStatus){
					mStatus=Status.DISCONNECTED;
					notifyDisconnected();
				}else{
					mStatus=Status.DISCONNECTED;
					if(DeviceInfo.isConnection(context)){
						// This works because the state was just set to DISCONNECTED, which
						// connect() accepts.
						connect();
					}else{
						notifyDisconnected();
					}
				}
			
			}
		});					
	}
	
	private void sendtatisticsMsg(){
		Request sendData=Request.newBuilder().setService(ServiceType.ServiceInstStatus).build();
		// Request id 0 can never be bound, because bindSubscriber rejects ids of 0 or below, so
		// handleReceive finds no subscriber for the reply.
		BaseHead baseHead=BaseHead.newBuilder()
								  .setReqID(0)
								  .setMsgID(EnumMsgID.Msg_Request)
								  .build();
		BaseBody baseBody=BaseBody.newBuilder()
								  .setMsgData(sendData.toByteString())
								  .build();
		addQueue(BaseMsg.newBuilder().setHead(baseHead).setBody(baseBody).build());
	}
	
	final void notifyQuoteFail(long reqId,Exception e){
		QuoteSubscriber qs = mQuoteSubscriberMap.get(reqId);
		if (qs != null) { 
			qs.notifyQuoteFail(reqId,e);
		}		
	}
	
	public InstrumentInfo getInstrumentInfoCache(String ExchangeInstID){
		return mInstrumentInfoMap.get(ExchangeInstID);
	}
	
	public void handleReceive(BaseMsg baseMsg) throws InvalidProtocolBufferException{
		long reqId=baseMsg.getHead().getReqID();
		// A body that is not a valid Response throws here, and the handler's onReceive catches it.
		// Replies with an unbound id are dropped.
		Response response=Response.parseFrom(baseMsg.getBody().getMsgData());
		QuoteSubscriber qs = mQuoteSubscriberMap.get(reqId);
		if (qs != null) {		
			qs.notifyQuoteResponse(reqId, response);
		}
	}
	
	private Object handleCommonReceive(BaseMsg baseMsg){
		return null;
	}

	
	final void notifyConnected(){
		for (QuoteSubscriber qs : mQuoteSubscriberList) {
			if (qs != null) {		
				qs.onConnected();
			}
		}
	}
	
	final void notifyDisconnected(){
		for (QuoteSubscriber qs : mQuoteSubscriberList) {
			if (qs != null) {		
				qs.onDisconnected();
			}
		}
	}
	
	/**
	 * 注册行情订阅对象
	 * @param quoteSubscriber 订阅对象实例
	 */
	public void registerSubscriber(QuoteSubscriber quoteSubscriber) {
		if (quoteSubscriber == null) {
			throw new IllegalArgumentException("quoteSubscriber is null!");
		}
		// A subscriber equal to one already listed is ignored; a new one gets this bridge as its
		// publisher.
		boolean isExist = false;
		for (QuoteSubscriber qs : mQuoteSubscriberList) {
			if (quoteSubscriber.equals(qs)) {
				isExist = true;
				break;
			}
		}
		if (!isExist) {
			mQuoteSubscriberList.add(quoteSubscriber);
			quoteSubscriber.setQuotePublisher(this);
		}
	}
	/**
	 * 解除行情订阅对象
	 * @param quoteSubscriber 订阅对象实例
	 */
	public void unregisterSubscriber(QuoteSubscriber quoteSubscriber) {
		if (quoteSubscriber == null) {
			throw new IllegalArgumentException("quoteSubscriber is null!");
		}
		for (QuoteSubscriber qs : mQuoteSubscriberList) {
			if (quoteSubscriber.equals(qs)) {
				mQuoteSubscriberList.remove(quoteSubscriber);
				quoteSubscriber.setQuotePublisher(null);
				// The loop stops right after removing, so it never keeps iterating a list it has
				// just changed.
				break;
			}
		}	
	}

	protected void unbindSubcriber(long reqId,QuoteSubscriber quoteSubscriber){
		if (reqId <=0 || quoteSubscriber == null) {
			throw new IllegalArgumentException("reqID<=0 or quoteSubscriber is null!");
		}
		// The entry for reqId is removed whatever subscriber it holds; the argument is only
		// checked for null.
		if(mQuoteSubscriberMap.containsKey(reqId)){
			mQuoteSubscriberMap.remove(reqId);		
		}
	}
	
	protected void bindSubscriber(long reqId,QuoteSubscriber quoteSubscriber) {
		if (reqId <=0 || quoteSubscriber == null) {
			throw new IllegalArgumentException("reqID<=0 or quoteSubscriber is null!");
		}
		// The first binding for an id wins; later binds with the same id leave it unchanged.
		if(!mQuoteSubscriberMap.containsKey(reqId)){			
			mQuoteSubscriberMap.put(reqId, quoteSubscriber);
			
		}	
	}
	
	protected void addQueue(BaseMsg baseMsg){
		// Protobuf messages compare by content, so an identical request waiting to be sent is
		// queued only once.
		if(!mQueue.contains(baseMsg)){
			mQueue.add(baseMsg);
		}
	}
	/**
	 * 生成一个id编号
	 * @return id编号
	 */
	protected long generateReqId() {
		// For example, the first call returns 100000001 and the second 100000002.
		long reqId= REQID_START + mAtomicInteger.incrementAndGet();
		return reqId;
	}	
	
}
