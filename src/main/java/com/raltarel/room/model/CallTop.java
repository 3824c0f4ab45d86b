/*
 * Holds a pinned message's id and text and parcels them. The Parcel constructor reads id and then
 * message, in the same order writeToParcel writes them; changing one order without the other would
 * swap the two values. No other constructor is declared.
 */
package com.raltarel.room.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A chat message the teacher pinned to the top of the room.
 */
public class CallTop implements Parcelable {
    private String id;
    private String message;

    protected CallTop(Parcel in) {
        id = in.readString();
        message = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(id);
        dest.writeString(message);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<CallTop> CREATOR = new Creator<CallTop>() {
        @Override
        public CallTop createFromParcel(Parcel in) {
            return new CallTop(in);
        }

        @Override
        public CallTop[] newArray(int size) {
            return new CallTop[size];
        }
    };

    public String getId() {
        return id;
    }

    public String getMessage() {
        return message;
    }
}
