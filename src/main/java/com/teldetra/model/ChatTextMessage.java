/*
 * Carries three strings and turns them into JSON bytes and back for the IM library, and into a
 * Parcel and back. The byte constructor and encode use the same three keys, and writeToParcel and
 * CREATOR use the same field order.
 */
package com.teldetra.model;

import android.os.Parcel;

import org.json.JSONException;
import org.json.JSONObject;

import java.nio.charset.Charset;

import io.rong.imlib.MessageTag;
import io.rong.imlib.model.MessageContent;

/**
 * The app's IM message: a command (chat, top, call, note, system, reward, service, wd_*), the room
 * it is for, and its payload (JSON text). On the wire it is
 * {"cmd":..,"room_id":..,"result":..} in UTF-8.
 */
@MessageTag("app:ChatTextMsg")
public class ChatTextMessage extends MessageContent {
    private static final Charset UTF_8 = Charset.forName("UTF-8");
    private String cmd;
    private String room_id;
    private String result;

    public ChatTextMessage(String cmd, String room_id, String result) {
        this.cmd = cmd;
        this.room_id = room_id;
        this.result = result;
    }

    public ChatTextMessage(byte[] data) {
        try {
            JSONObject json = new JSONObject(new String(data, UTF_8));
            // A key missing from the JSON leaves its field null instead of throwing.
            cmd = json.optString("cmd", null);
            room_id = json.optString("room_id", null);
            result = json.optString("result", null);
        } catch (JSONException e) {
            // Bytes that are not a JSON object end in IllegalArgumentException.
            throw new IllegalArgumentException("not a ChatTextMessage", e);
        }
    }

    @Override
    public byte[] encode() {
        try {
            // JSONObject.put drops a key whose value is null, so a null field is left out of the
            // bytes and reads back as null.
            return new JSONObject().put("cmd", cmd).put("room_id", room_id).put("result", result)
                    .toString().getBytes(UTF_8);
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }

    public String getCmd() {
        return cmd;
    }

    public String getRoom_id() {
        return room_id;
    }

    public String getResult() {
        return result;
    }

    @Override
    public String toString() {
        // Returns the same JSON text that encode sends.
        return new String(encode(), UTF_8);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The write order cmd, room_id, result must match the reads in createFromParcel.
        dest.writeString(cmd);
        dest.writeString(room_id);
        dest.writeString(result);
    }

    public static final Creator<ChatTextMessage> CREATOR = new Creator<ChatTextMessage>() {
        @Override
        public ChatTextMessage createFromParcel(Parcel in) {
            // Java evaluates arguments left to right, so the three reads fill cmd, room_id and
            // result in the order they were written.
            return new ChatTextMessage(in.readString(), in.readString(), in.readString());
        }

        @Override
        public ChatTextMessage[] newArray(int size) {
            return new ChatTextMessage[size];
        }
    };
}
