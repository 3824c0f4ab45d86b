/*
 * Reply envelope that echoes a message id, command and room id, copied from a received BaseMsg or
 * given directly.
 */
package com.teldetra.socket.model;

public class RspGeneral {
    private int msg_id;
    private String cmd;
    private int room_id;

    public RspGeneral(BaseMsg msg) {
        this.msg_id = msg.getMsg_id();
        this.cmd = msg.getCmd();
        this.room_id = msg.getRoom_id();
    }

    public RspGeneral(int msg_id, String cmd, int room_id) {
        this.msg_id = msg_id;
        this.cmd = cmd;
        this.room_id = room_id;
    }
}
