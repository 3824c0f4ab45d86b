/*
 * Adapts EnumMsgID.valueOf(int) to protobuf's EnumLiteMap lookup, returning null for numbers
 * without a constant.
 */
package com.raltarel.quote.protobuf;

final class EnumMsgIDValueMap implements com.google.protobuf.Internal.EnumLiteMap<RaltarelMsgIDProto.EnumMsgID> {
	    @Override
	public RaltarelMsgIDProto.EnumMsgID findValueByNumber(int number) {
	      return RaltarelMsgIDProto.EnumMsgID.valueOf(number);
	    }
	  }
