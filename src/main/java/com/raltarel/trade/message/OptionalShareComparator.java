/*
 * Orders CommonOptionalShare messages by ascending orderBy value, through a raw Comparator for
 * untyped collections.
 */
package com.raltarel.trade.message;

import com.jincetrade.tradecommon.proto.RaltarelTradeConfigProto;

import java.util.Comparator;

public class OptionalShareComparator implements Comparator {
    @Override
    public int compare(Object o1, Object o2) {
        // The casts throw ClassCastException if the collection holds anything else.
        RaltarelTradeConfigProto.CommonOptionalShare event1 = (RaltarelTradeConfigProto.CommonOptionalShare) o1;
        RaltarelTradeConfigProto.CommonOptionalShare event2 = (RaltarelTradeConfigProto.CommonOptionalShare) o2;
        return this.compareOrderBy(event1,event2);
    }

    public int compareOrderBy(RaltarelTradeConfigProto.CommonOptionalShare event1,RaltarelTradeConfigProto.CommonOptionalShare event2){
        if(event1.getOrderBy() > event2.getOrderBy()){
            return 1;
        } else if(event1.getOrderBy() < event2.getOrderBy()){
            return -1;
        }
        // Equal orderBy values compare as 0, so a stable sort keeps their incoming order.
        return 0;
    }
}
