/*
 * Runs each connection as a SocketThread on a thread pool and groups the returned Futures by the
 * Context that started them, so one screen can cancel only its own connections. The map holds
 * contexts weakly and each Future through a weak reference, so this bookkeeping keeps neither
 * alive.
 */
package com.raltarel.core.socket;

import android.content.Context;

import com.raltarel.home.thread.ThreadPool;

import java.lang.ref.WeakReference;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.WeakHashMap;
import java.util.concurrent.Future;

/**
 * Socket请求管理，负责将SocketThread放入线程池管理
 *
 */
public class SocketClient {
	private static final String TAG = "SocketClient";
	private static final boolean DEBUG = false;
	private ThreadPool threadPool;
	/**
	 * A context with no entry here has nothing to cancel.
	 */
	private final Map<Context, List<WeakReference<Future<?>>>> requestMap;

	public static SocketClient build() {
		return new SocketClient();
	}

	protected SocketClient() {
		this.threadPool = new ThreadPool(TAG, 3);
		this.requestMap = new WeakHashMap<Context, List<WeakReference<Future<?>>>>();
	}

	public Future<?> connect(Context context, String host, int port, boolean useSSL, int connectTimeout,
			SocketHandler socketHandler) {
		Future<?> request = threadPool.submit(new SocketThread(host, port, useSSL, connectTimeout, socketHandler));
		List<WeakReference<Future<?>>> requestList = requestMap.get(context);
		if (requestList == null) {
			requestList = new LinkedList<WeakReference<Future<?>>>();
			requestMap.put(context, requestList);
		}
		requestList.add(new WeakReference<Future<?>>(request));
		return request;
	}

	public void cancelRequests(Context context, boolean mayInterruptIfRunning) {
		List<WeakReference<Future<?>>> requestList = requestMap.get(context);
		if (requestList != null) {
			for (WeakReference<Future<?>> requestRef : requestList) {
				Future<?> request = requestRef.get();
				if (request != null) {
					request.cancel(mayInterruptIfRunning);
				}
			}
		}
		// The entry is dropped after cancelling, so a second call for the same context does
		// nothing.
		requestMap.remove(context);
	}

	public void cancel(boolean mayInterruptIfRunning) {
		// Cancels across the whole pool, whatever the context, and leaves requestMap entries in
		// place.
		threadPool.cancelAll(mayInterruptIfRunning);
	}

}
