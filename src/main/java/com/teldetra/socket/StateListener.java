/*
 * Connection lifecycle notifications that StreamSocket sends to registered listeners.
 */
package com.teldetra.socket;

public interface StateListener {
    void onConnecting();

    void onConnected();

    void onDestroy();

    void onServerClosed();

    void onDisconnected();
}
