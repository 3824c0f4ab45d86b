/*
 * Loads each listed protobuf outer class by name, finds its static descriptor accessor, and
 * asserts that the returned file descriptor declares at least one message or enum type.
 * Class.forName runs the class's static initialiser, and in generated protobuf code that is where
 * the file descriptor is built from its embedded bytes and its dependencies. An import that does
 * not resolve therefore surfaces as an exception out of the loop, not as a failed assertion.
 */
package com.raltarel.proto;

import com.google.protobuf.Descriptors;

import org.junit.Test;

import java.lang.reflect.Method;

import static org.junit.Assert.assertFalse;

/** Every generated and committed message class loads: its embedded descriptor resolves against the files it imports. */
public class DescriptorsLoadTest {

    /**
     * These are fully qualified names. If one is not on the test classpath, Class.forName throws
     * ClassNotFoundException, and the names after it in the array are never checked.
     */
    private static final String[] OUTER_CLASSES = {
            "calsator.Datamin", "calsator.Dataquote", "calsator.Datakline", "calsator.DataklineEx", "calsator.Datatick",
            "calsator.Httpdatafile", "calsator.User",
            "com.jincetrade.tradecommon.proto.RaltarelBaseProto", "com.jincetrade.tradecommon.proto.RaltarelErrorCodeProto",
            "com.jincetrade.tradecommon.proto.RaltarelLoadBalanceProto", "com.jincetrade.tradecommon.proto.RaltarelMsgIDProto",
            "com.jincetrade.tradecommon.proto.RaltarelTradeConfigProto",
            "com.raltarel.push.protobuf.RaltarelClientInfoProto", "com.raltarel.push.protobuf.RaltarelPushProto",
            "com.raltarel.quote.protobuf.RaltarelBaseProto", "com.raltarel.quote.protobuf.RaltarelCollectProto",
            "com.raltarel.quote.protobuf.RaltarelErrorCodeProto", "com.raltarel.quote.protobuf.RaltarelMsgIDProto",
            "com.raltarel.quote.protobuf.RaltarelInformationProto", "com.raltarel.quote.protobuf.RaltarelQuoteProto",
            "com.raltarel.quote.protobuf.RaltarelServiceProto", "com.raltarel.quote.protobuf.RaltarelStaticProto",
            "com.raltarel.trade.protobuf.RaltarelTradeConfigProto", "com.raltarel.trade.protobuf.RaltarelTradeProto",
            "quote.DynaOuterClass", "quote.Inststatus", "quote.KlineOuterClass", "quote.Klineindicat", "quote.MinOuterClass",
            "quote.Service", "quote.StaticOuterClass", "quote.StatisticsOuterClass", "quote.TickOuterClass",
    };

    @Test
    public void everyDescriptorResolves() throws Exception {
        for (String name : OUTER_CLASSES) {
            Class<?> outer = Class.forName(name);
            Method m;
            // Outer classes are asked for getDescriptor first. If that is missing,
            // getFileDescriptor is tried. If neither exists, the second NoSuchMethodException
            // leaves the test as an error.
            try {
                m = outer.getMethod("getDescriptor");
            } catch (NoSuchMethodException e) {
                m = outer.getMethod("getFileDescriptor");
            }
            // The accessor is static, so it is invoked with a null receiver.
            Descriptors.FileDescriptor file = (Descriptors.FileDescriptor) m.invoke(null);
            // The class name is the failure message. A file that declares only services or
            // extensions, with no message or enum types, fails here.
            assertFalse(name, file.getMessageTypes().isEmpty() && file.getEnumTypes().isEmpty());
        }
    }
}
