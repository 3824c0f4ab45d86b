/*
 * Frames protobuf BaseMsg messages on a byte stream as a 4-byte big-endian length followed by the
 * message bytes. The int/byte converters do the length encoding. The build helpers assemble the
 * head and the message that writeMsg sends. Two helpers round a time value to a multiple of 60.
 */
package com.alrevel.quote2.utils;

import com.jincetrade.tradecommon.proto.RaltarelBaseProto.BaseBody;
import com.jincetrade.tradecommon.proto.RaltarelBaseProto.BaseHead;
import com.jincetrade.tradecommon.proto.RaltarelBaseProto.BaseMsg;
import com.jincetrade.tradecommon.proto.RaltarelMsgIDProto.EnumMsgID;

import java.io.IOException;
import java.io.OutputStream;

public class MessageUtils {
    /**
     * For example, 300 gives {0, 0, 1, 44}, and with size 1 it gives {44}. Any size other than 1
     * fills indexes 0 to 3, so the size must be at least 4.
     */
    public static byte[] intToBytes(int n,int size){
        byte[] bb = null;
        if(size==1){//长度为1时只取最低一个字节
            bb = new byte[size];
            bb[0] = (byte) (n & 0xFF);
            return bb;
        }

        //按大端序写入4个字节
        bb = new byte[size];
        bb[0] = (byte) ((n >>> 24) & 0xFF);
        bb[1] = (byte) ((n >>> 16) & 0xFF);
        bb[2] = (byte) ((n >>> 8) & 0xFF);
        bb[3] = (byte) (n & 0xFF);

        return bb;
    }
    //byte[] 转int
    public static int bytesToInt(byte[] b) {
        int reslut =0;
        if(b.length==1){
            reslut= b[0] & 0xFF;
            return reslut;
        }
        reslut= (b[0] & 0xFF) << 8 | b[1] & 0xFF;
        reslut= reslut << 8 | b[2] & 0xFF;
        reslut= reslut << 8 | b[3] & 0xFF;
        return reslut;
    }

    public static BaseHead buildHead(long reqId, EnumMsgID msgId){
        BaseHead head = BaseHead.newBuilder().setReqID(reqId).setMsgID(msgId).build();
        return head;
    }

    public static BaseMsg buildMsg(BaseHead head,BaseBody body){
        BaseMsg msg = BaseMsg.newBuilder().setHead(head).setBody(body).build();
        return msg;

    }
    /**
     * The prefix holds getSerializedSize(), so a reader takes 4 bytes and then exactly that many
     * message bytes. The stream is not flushed here.
     */
    public static void writeMsg(OutputStream os, BaseMsg msg) throws IOException {
        int len = msg.getSerializedSize();
        os.write(MessageUtils.intToBytes(len, 4));
        msg.writeTo(os);


    }


    /**
     * Subtracts the remainder mod 60, so 125 becomes 120 and 120 stays 120.
     */
    public static long floorToMinute(long time) {
        long seconds = time % 60;
        return seconds != 0 ? time - seconds : time;
    }

    /**
     * Moves up to the next multiple of 60 unless the value is already one, so 125 becomes 180 and
     * 120 stays 120.
     */
    public static long ceilToMinute(long time) {
        long seconds = time % 60;
        return seconds != 0 ? time - seconds + 60 : time;
    }

}
