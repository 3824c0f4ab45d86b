package com.raltarel.quote.protobuf;

import com.google.protobuf.Internal;

/**
 * Maps a wire number to its EnumReplyType through valueOf, which gives the result for any number.
 */
final class RaltarelBaseProto$EnumReplyType$1
        implements Internal.EnumLiteMap<RaltarelBaseProto.EnumReplyType>
{
    @Override
    public RaltarelBaseProto.EnumReplyType findValueByNumber(int number)
    {
        return RaltarelBaseProto.EnumReplyType.valueOf(number);
    }
}
