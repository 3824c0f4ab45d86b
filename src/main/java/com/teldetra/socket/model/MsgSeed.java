/*
 * Holds a single seed string, exposed only through getSeed.
 */
package com.teldetra.socket.model;

public class MsgSeed {
    private String seed;

    public String getSeed() {
        return this.seed;
    }
}
