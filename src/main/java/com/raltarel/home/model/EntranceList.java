/*
 * Holds one entry's display and link data and carries it between Android components, either as a
 * Parcel or through Java serialization. writeToParcel and the Parcel constructor must handle the
 * same fields in the same order, and CREATOR calls that constructor when the system rebuilds an
 * instance from a Parcel. The getters and setters hold no logic, so any field stays null, zero or
 * false until it is set.
 */
package com.raltarel.home.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;

public class EntranceList implements Parcelable, Serializable {
    private int id;
    private String title;
    private String icon_url;
    private String direct_url;
    private String params;
    private String type;
    private String red_show_type;
    private String end_time;
    private String edit_time;  //编辑时间
    private int num;           //数量 消息中心才有，表示未读数量
    private long click_time; //点击来获取数据的秒值
    private boolean click;  //小红点点没点 false没点
    private int time_status; //状态: 1，未开始， 2 进行中 3 已经结束
    private String word; //改进加入字

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getIcon_url() {
        return icon_url;
    }

    public void setIcon_url(String icon_url) {
        this.icon_url = icon_url;
    }

    public String getDirect_url() {
        return direct_url;
    }

    public void setDirect_url(String direct_url) {
        this.direct_url = direct_url;
    }

    public String getParams() {
        return params;
    }

    public void setParams(String params) {
        this.params = params;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getRed_show_type() {
        return red_show_type;
    }

    public void setRed_show_type(String red_show_type) {
        this.red_show_type = red_show_type;
    }

    public String getEnd_time() {
        return end_time;
    }

    public void setEnd_time(String end_time) {
        this.end_time = end_time;
    }

    public String getEdit_time() {
        return edit_time;
    }

    public void setEdit_time(String edit_time) {
        this.edit_time = edit_time;
    }

    public int getNum() {
        return num;
    }

    public void setNum(int num) {
        this.num = num;
    }

    public long getClick_time() {
        return click_time;
    }

    public void setClick_time(long click_time) {
        this.click_time = click_time;
    }

    public boolean isClick() {
        return click;
    }

    public void setClick(boolean click) {
        this.click = click;
    }

    public int getTime_status() {
        return time_status;
    }

    public void setTime_status(int time_status) {
        this.time_status = time_status;
    }

    public String getWord() {
        return word;
    }

    public void setWord(String word) {
        this.word = word;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // This write order must match the reads in EntranceList(Parcel) field for field, and it is
        // not declaration order: num and time_status follow edit_time, and word comes before
        // click_time. A new field has to go at the same position in both methods, or every later
        // read picks up the wrong value.
        dest.writeInt(this.id);
        dest.writeString(this.title);
        dest.writeString(this.icon_url);
        dest.writeString(this.direct_url);
        dest.writeString(this.params);
        dest.writeString(this.type);
        dest.writeString(this.red_show_type);
        dest.writeString(this.end_time);
        dest.writeString(this.edit_time);
        dest.writeInt(this.num);
        dest.writeInt(this.time_status);
        dest.writeString(this.word);
        dest.writeLong(this.click_time);
        // click is written as a single byte, 1 for true and 0 for false.
        dest.writeByte(this.click ? (byte) 1 : (byte) 0);
    }

    /**
     * Every field starts at its default of 0, false or null, ready to be filled through the
     * setters.
     */
    public EntranceList() {
    }

    /**
     * This constructor reads the values back in exactly the order writeToParcel wrote them, and it
     * is reached through CREATOR.
     */
    protected EntranceList(Parcel in) {
        this.id = in.readInt();
        this.title = in.readString();
        this.icon_url = in.readString();
        this.direct_url = in.readString();
        this.params = in.readString();
        this.type = in.readString();
        this.red_show_type = in.readString();
        this.end_time = in.readString();
        this.edit_time = in.readString();
        this.num = in.readInt();
        this.time_status = in.readInt();
        this.word = in.readString();
        this.click_time = in.readLong();
        // Any non-zero byte reads as true, which matches the 1 and 0 written above.
        this.click = in.readByte() != 0;
    }

    /**
     * Android looks up this public static CREATOR field by name to rebuild EntranceList objects
     * from a Parcel. newArray only allocates the array and leaves every slot null.
     */
    public static final Parcelable.Creator<EntranceList> CREATOR = new Parcelable.Creator<EntranceList>() {
        @Override
        public EntranceList createFromParcel(Parcel source) {
            return new EntranceList(source);
        }

        @Override
        public EntranceList[] newArray(int size) {
            return new EntranceList[size];
        }
    };
}
