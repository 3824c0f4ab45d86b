/*
 * Plain holder for one chat message, with a sender id, a nickname and text content, read-only
 * getters, and a toString for logging; fields stay null when never set.
 */
package com.teldetra.socket.model;

public class MsgChat {
    private String content;
    private String id;
    private String nick_name;

    public String getId() {
        return this.id;
    }

    public String getNick_name() {
        return this.nick_name;
    }

    public String getContent() {
        return this.content;
    }

    @Override
    public String toString() {
        return "MsgChat{id='" + this.id + "', nick_name='" + this.nick_name + "', content='" + this.content + "'}";
    }
}
