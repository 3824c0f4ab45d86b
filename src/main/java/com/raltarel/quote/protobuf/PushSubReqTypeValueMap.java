/*
 * Resolves a wire number to its PushSubReqType constant for protobuf's enum lookup by passing it
 * to PushSubReqType.valueOf unchanged.
 */
package com.raltarel.quote.protobuf;

import com.raltarel.push.protobuf.RaltarelPushProto;

public final class PushSubReqTypeValueMap implements com.google.protobuf.Internal.EnumLiteMap<RaltarelPushProto.PushSubReqType> {
  public RaltarelPushProto.PushSubReqType findValueByNumber(int number) {
    return RaltarelPushProto.PushSubReqType.valueOf(number);
  }
}
