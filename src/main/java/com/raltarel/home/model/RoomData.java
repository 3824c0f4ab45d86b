/*
 * Groups three lists of Room and carries them as a Parcel. Each list is written with
 * writeTypedList and read back with createTypedArrayList(Room.CREATOR) in the same order:
 * spec_room, common_room, user_spec_room. If the order changed on only one side, rooms would land
 * in the wrong list.
 */
package com.raltarel.home.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

public class RoomData implements Parcelable {
    private List<Room> spec_room;
    private List<Room> common_room;
    private List<Room> user_spec_room;

    public RoomData() {
    }

    protected RoomData(Parcel in) {
        // A list written as null reads back as null rather than as an empty list, so callers still
        // need a null check.
        spec_room = in.createTypedArrayList(Room.CREATOR);
        common_room = in.createTypedArrayList(Room.CREATOR);
        user_spec_room = in.createTypedArrayList(Room.CREATOR);
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeTypedList(spec_room);
        dest.writeTypedList(common_room);
        dest.writeTypedList(user_spec_room);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<RoomData> CREATOR = new Creator<RoomData>() {
        @Override
        public RoomData createFromParcel(Parcel in) {
            return new RoomData(in);
        }

        @Override
        public RoomData[] newArray(int size) {
            return new RoomData[size];
        }
    };

    public List<Room> getUser_spec_room() {
        return user_spec_room;
    }

    public void setUser_spec_room(List<Room> user_spec_room) {
        this.user_spec_room = user_spec_room;
    }

    public List<Room> getCommon_room() {
        return common_room;
    }

    public void setCommon_room(List<Room> common_room) {
        this.common_room = common_room;
    }

    public List<Room> getSpec_room() {
        return spec_room;
    }

    public void setSpec_room(List<Room> spec_room) {
        this.spec_room = spec_room;
    }
}
