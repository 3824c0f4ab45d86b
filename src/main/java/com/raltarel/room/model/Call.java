/*
 * Carries one trade call between screens as a Parcelable. The Parcel constructor reads the
 * thirteen strings and then the teacher in exactly the order writeToParcel writes them, so a field
 * added to one must go at the same place in the other, or every later field reads the wrong value.
 * The teacher is written with writeSerializable because CallTeacher is Serializable, not
 * Parcelable.
 */
package com.raltarel.room.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 喊单: a teacher's trade call. category "1" buys, anything else sells; if_close "1" once closed.
 * RoomMainFragment saves and restores the String fields and the teacher by reflection.
 */
public class Call implements Parcelable {
    private String id;
    private String category;
    private String deal_variety_name;
    private String deal_variety_code;
    private String price;
    private String position;
    private String close_price;
    private String close_time;
    private String if_close;
    private String stop_loss_price;
    private String stop_profit_price;
    private String content;
    private String create_time;
    /**
     * No getter is declared, so this field is reached only through the parcel and reflection.
     */
    private CallTeacher teacher;

    /**
     * No-argument constructor, beside the protected Parcel constructor that CREATOR uses.
     */
    public Call() {
    }

    protected Call(Parcel in) {
        id = in.readString();
        category = in.readString();
        deal_variety_name = in.readString();
        deal_variety_code = in.readString();
        price = in.readString();
        position = in.readString();
        close_price = in.readString();
        close_time = in.readString();
        if_close = in.readString();
        stop_loss_price = in.readString();
        stop_profit_price = in.readString();
        content = in.readString();
        create_time = in.readString();
        // Cast back from Serializable; a null teacher is written and read back as null.
        teacher = (CallTeacher) in.readSerializable();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(id);
        dest.writeString(category);
        dest.writeString(deal_variety_name);
        dest.writeString(deal_variety_code);
        dest.writeString(price);
        dest.writeString(position);
        dest.writeString(close_price);
        dest.writeString(close_time);
        dest.writeString(if_close);
        dest.writeString(stop_loss_price);
        dest.writeString(stop_profit_price);
        dest.writeString(content);
        dest.writeString(create_time);
        dest.writeSerializable(teacher);
    }

    @Override
    public int describeContents() {
        // No file descriptors are written, so there are no special contents to report.
        return 0;
    }

    /**
     * Android finds this field by its name to rebuild a Call from a Parcel.
     */
    public static final Creator<Call> CREATOR = new Creator<Call>() {
        @Override
        public Call createFromParcel(Parcel in) {
            return new Call(in);
        }

        @Override
        public Call[] newArray(int size) {
            return new Call[size];
        }
    };

    public String getId() {
        return id;
    }

    public String getCategory() {
        return category;
    }

    public String getDeal_variety_name() {
        return deal_variety_name;
    }

    public String getDeal_variety_code() {
        return deal_variety_code;
    }

    public String getPrice() {
        return price;
    }

    public String getPosition() {
        return position;
    }

    public String getClose_price() {
        return close_price;
    }

    public String getClose_time() {
        return close_time;
    }

    public String getIf_close() {
        return if_close;
    }

    public String getStop_loss_price() {
        return stop_loss_price;
    }

    public String getStop_profit_price() {
        return stop_profit_price;
    }

    public String getContent() {
        return content;
    }

    public String getCreate_time() {
        return create_time;
    }
}
