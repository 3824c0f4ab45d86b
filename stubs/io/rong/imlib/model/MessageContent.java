// Stand-in for the RongCloud IM SDK (not served). A subclass carries @MessageTag and a (byte[]) constructor that reads what encode() wrote.
package io.rong.imlib.model;

import android.os.Parcelable;

public abstract class MessageContent implements Parcelable {
    /**
     * Only encode() here; the SDK class also carries sender user info.
     */
    public abstract byte[] encode();
}
