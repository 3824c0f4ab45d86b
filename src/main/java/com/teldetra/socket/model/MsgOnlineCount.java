/*
 * Carries a single online person count, read through getPersons and printed by toString.
 */
package com.teldetra.socket.model;

public class MsgOnlineCount {
    private int persons;

    public int getPersons() {
        return this.persons;
    }

    @Override
    public String toString() {
        return "MsgOnlineCount{persons=" + this.persons + '}';
    }
}
