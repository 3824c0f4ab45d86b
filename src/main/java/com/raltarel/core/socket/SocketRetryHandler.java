package com.raltarel.core.socket;

import android.os.SystemClock;

import java.io.IOException;
import java.io.InterruptedIOException;
import java.net.Socket;
import java.net.SocketException;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;
import java.nio.channels.IllegalBlockingModeException;
import java.util.HashSet;

import javax.net.ssl.SSLHandshakeException;

/**
 * Socket重连处理类
 *
 */
public class SocketRetryHandler {
	@SuppressWarnings("unused")
	private static final String TAG = "SocketRetryHandler";
	private static final boolean DEBUG = false;

	private static final long RETRY_SLEEP_TIME_MILLIS = 1500;
	private static HashSet<Class<?>> exceptionWhitelist = new HashSet<Class<?>>();
	private static HashSet<Class<?>> exceptionBlacklist = new HashSet<Class<?>>();

	static {
		// Setup list of exceptions that we will retry
		exceptionWhitelist.add(UnknownHostException.class);
		exceptionWhitelist.add(IllegalArgumentException.class);
		exceptionWhitelist.add(IllegalBlockingModeException.class);
		exceptionWhitelist.add(SocketTimeoutException.class);
		exceptionWhitelist.add(SocketException.class);
		exceptionWhitelist.add(IOException.class);

		// Setup list of exceptions that we won't retry
		exceptionBlacklist.add(InterruptedIOException.class);
		exceptionBlacklist.add(ClassNotFoundException.class);
		exceptionBlacklist.add(SSLHandshakeException.class);
	}

	// Max retry count
	private int maxRetries;

	public SocketRetryHandler(int maxRetries) {
		this.maxRetries = maxRetries;
	}

	/**
	 * The blacklist is checked before the whitelist. Lookup is by exact class, so a subclass of a
	 * listed exception falls through and keeps the default of retrying.
	 */
	public boolean retryRequest(Exception exception, int executionCount, Socket context) {
		boolean retry = true;

		// With maxRetries 3, execution counts 1 and 2 retry, and count 3 stops.
		if (executionCount >= maxRetries)
			// Do not retry if over max retry count
			retry = false;
		else if (exceptionBlacklist.contains(exception.getClass()))
			// Cancel retry if the error is blacklisted
			retry = false;
		else if (exceptionWhitelist.contains(exception.getClass()))
			// Retry if error is whitelisted
			retry = true;

		if (retry) {
			try {
				// Blocks the calling thread for 1500 ms before reporting that a retry should
				// happen.
				SystemClock.sleep(RETRY_SLEEP_TIME_MILLIS);
			} finally {
			}
		} else {
			exception.printStackTrace();
		}

		return retry;
	}
}
