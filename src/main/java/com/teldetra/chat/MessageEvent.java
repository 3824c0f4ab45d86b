/*
 * Envelope that IMClient posts on RxBus, pairing an integer type tag with an untyped payload; type
 * 3, for example, carries an MRDWdQuestionBean and type 7 a raw string.
 */
package com.teldetra.chat;

public class MessageEvent {
    private  int type ;
    private Object payload;

    public MessageEvent(int type, Object payload) {
        this.type = type;
        this.payload = payload;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public Object getPayload() {
        return payload;
    }

    public void setPayload(Object payload) {
        this.payload = payload;
    }
}
