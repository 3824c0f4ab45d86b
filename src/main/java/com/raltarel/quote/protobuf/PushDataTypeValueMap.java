package com.raltarel.quote.protobuf;

/**
 * Resolves PushDataType wire numbers for the protobuf runtime by calling that enum's valueOf(int).
 */
final class PushDataTypeValueMap implements com.google.protobuf.Internal.EnumLiteMap<RaltarelPushProto.PushDataType> {
  public RaltarelPushProto.PushDataType findValueByNumber(int number) {
    return RaltarelPushProto.PushDataType.valueOf(number);
  }
}
