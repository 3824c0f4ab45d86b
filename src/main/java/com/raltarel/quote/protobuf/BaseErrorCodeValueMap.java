/*
 * Resolves a wire number to its BaseErrorCode constant through BaseErrorCode.valueOf, which
 * returns null for unlisted numbers.
 */
package com.raltarel.quote.protobuf;

final class BaseErrorCodeValueMap implements com.google.protobuf.Internal.EnumLiteMap<RaltarelErrorCodeProto.BaseErrorCode> {
  public RaltarelErrorCodeProto.BaseErrorCode findValueByNumber(int number) {
    return RaltarelErrorCodeProto.BaseErrorCode.valueOf(number);
  }
}
