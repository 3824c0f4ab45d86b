/*
 * Resolves a wire number to its PushDataType constant for protobuf's enum lookup by passing it to
 * PushDataType.valueOf unchanged.
 */
package com.raltarel.quote.protobuf;

import com.raltarel.push.protobuf.RaltarelPushProto;

public final class PushDataTypeValueMap implements com.google.protobuf.Internal.EnumLiteMap<RaltarelPushProto.PushDataType> {
  public RaltarelPushProto.PushDataType findValueByNumber(int number) {
    return RaltarelPushProto.PushDataType.valueOf(number);
  }
}
