// Stand-in for the RongCloud IM SDK (not served).
package io.rong.imlib.model;

public class Conversation {
    public enum ConversationType {
        /**
         * Only PRIVATE here; the SDK enum also has GROUP, CHATROOM and others.
         */
        PRIVATE
    }
}
