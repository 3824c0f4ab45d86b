/*
 * Callbacks for the quote connection going up or down.
 */
package com.raltarel.core.quote;

public interface QuoteConnectListener {
	void onConnected();
	void onDisconnected();
}
