/*
 * Common envelope for incoming socket messages, holding a command name, message and room ids that
 * stay -1 when unset, and an unparsed JSON result.
 */
package com.teldetra.socket.model;

import com.google.gson.JsonElement;

public class BaseMsg {
    private String cmd;
    private int msg_id = -1;
    private int room_id = -1;
    private JsonElement result;

    public int getMsg_id() {
        return this.msg_id;
    }

    public String getCmd() {
        return this.cmd;
    }

    public int getRoom_id() {
        return this.room_id;
    }

    public JsonElement getResult() {
        return this.result;
    }
}
