/*
 * Carries one room's details, its teacher list and a RoomTeacherGift between Android components as
 * a Parcel. writeToParcel and the Parcel constructor must visit the fields in the same order, and
 * CREATOR calls that constructor when the system rebuilds an instance. Besides the plain
 * accessors, three helpers build display strings from room_teacher. getMainTeachers joins the
 * teachers' names, while getMainTeachersIntro and getMainTeachersIntroLine share joinIntros and
 * differ only in the separator they pass.
 */
package com.raltarel.home.model;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.raltarel.room.model.RoomTeacherGift;

import java.util.ArrayList;
import java.util.List;

public class Room implements Parcelable {
    private String room_name;
    private String id;
    private String room_mobile_icon;
    private String room_icon;
    private String intro_url;
    private String room_schedle_image;
    private String auth_code;
    private String has_login;
    private String category;
    private String create_time;
    private String room_desc;
    /**
     * This list may be null; the string helpers below treat null as having no teachers and return
     * an empty string.
     */
    private List<RoomTeacher> room_teacher;
    private String room_start;

    private String status;//1新版 2旧版
    private String video_id;
    private String video_type;//视频类型
    private String video_home_id;
    private String room_time;
    private String is_common; // 是否是<普通学习> 1是 0否
    private int online_num;//在线人数
    private String room_icon_sec;
    private String room_switch;//房间底部开关 晚点播开关
    /** The room's gifts and the teachers who take them, loaded once the room is open. */
    private RoomTeacherGift roomTeacherGift;

    /**
     * Every field starts null or zero, ready to be filled through the setters.
     */
    public Room() {
    }

    /**
     * Reads the values in exactly the order writeToParcel writes them. online_num is the only int
     * and roomTeacherGift is the last value, so a new field must be added at matching positions in
     * both methods.
     */
    protected Room(Parcel in) {
        room_name = in.readString();
        id = in.readString();
        room_mobile_icon = in.readString();
        room_icon = in.readString();
        intro_url = in.readString();
        room_schedle_image = in.readString();
        auth_code = in.readString();
        has_login = in.readString();
        category = in.readString();
        create_time = in.readString();
        room_desc = in.readString();
        // readArrayList rebuilds the list that writeList wrote, using RoomTeacher's class loader
        // to find the element class. A null list written by writeList reads back as null.
        room_teacher = in.readArrayList(RoomTeacher.class.getClassLoader());
        room_start = in.readString();
        status = in.readString();
        video_id = in.readString();
        video_type = in.readString();
        video_home_id = in.readString();
        room_time = in.readString();
        is_common = in.readString();
        online_num = in.readInt();
        room_icon_sec = in.readString();
        room_switch = in.readString();
        // readSerializable returns Object, hence the cast; a null written by writeSerializable
        // reads back as null.
        roomTeacherGift = (RoomTeacherGift) in.readSerializable();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The order of these writes defines the layout that Room(Parcel) reads. The teacher list
        // goes through writeList, and the gift goes last through Java serialization.
        dest.writeString(room_name);
        dest.writeString(id);
        dest.writeString(room_mobile_icon);
        dest.writeString(room_icon);
        dest.writeString(intro_url);
        dest.writeString(room_schedle_image);
        dest.writeString(auth_code);
        dest.writeString(has_login);
        dest.writeString(category);
        dest.writeString(create_time);
        dest.writeString(room_desc);
        dest.writeList(room_teacher);
        dest.writeString(room_start);
        dest.writeString(status);
        dest.writeString(video_id);
        dest.writeString(video_type);
        dest.writeString(video_home_id);
        dest.writeString(room_time);
        dest.writeString(is_common);
        dest.writeInt(online_num);
        dest.writeString(room_icon_sec);
        dest.writeString(room_switch);
        dest.writeSerializable(roomTeacherGift);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Android finds this public static CREATOR field by name, and RoomData also passes it to
     * createTypedArrayList to rebuild each Room.
     */
    public static final Creator<Room> CREATOR = new Creator<Room>() {
        @Override
        public Room createFromParcel(Parcel in) {
            return new Room(in);
        }

        @Override
        public Room[] newArray(int size) {
            return new Room[size];
        }
    };

    /**
     * Reads and writes roomTeacherGift; a value set here travels with the room through
     * writeToParcel.
     */
    public RoomTeacherGift getRoomTeacherGiftGift() {
        return roomTeacherGift;
    }

    public void setRoomTeacherGiftGift(RoomTeacherGift roomTeacherGift) {
        this.roomTeacherGift = roomTeacherGift;
    }

    /** The teachers' names, "、" between them. */
    public String getMainTeachers() {
        // Each teacher takes one slot, so a teacher with a null or empty name adds an empty part.
        // For example, names "A", null and "B" join to "A、、B", and a null or empty list gives "".
        List<String> names = new ArrayList<>();
        if (room_teacher != null) {
            for (RoomTeacher teacher : room_teacher) {
                names.add(TextUtils.isEmpty(teacher.getName()) ? "" : teacher.getName());
            }
        }
        return TextUtils.join("、", names);
    }

    /** Each teacher's intro on a line of its own. */
    public String getMainTeachersIntro() {
        return joinIntros("\n");
    }

    /** The teachers' intros on one line. */
    public String getMainTeachersIntroLine() {
        return joinIntros(" ");
    }

    /**
     * Unlike getMainTeachers, this skips any teacher whose intro is null or empty, so no blank
     * part or doubled separator appears. For example, intros "x", "" and "y" give "x\ny" with "\n"
     * and "x y" with " "; if no teacher has an intro, the result is "".
     */
    private String joinIntros(String separator) {
        List<String> intros = new ArrayList<>();
        if (room_teacher != null) {
            for (RoomTeacher teacher : room_teacher) {
                if (!TextUtils.isEmpty(teacher.getIntro())) {
                    intros.add(teacher.getIntro());
                }
            }
        }
        return TextUtils.join(separator, intros);
    }

    public String getRoom_icon_sec() {
        return room_icon_sec;
    }

    public void setRoom_icon_sec(String room_icon_sec) {
        this.room_icon_sec = room_icon_sec;
    }

    public String getVideo_type() {
        return video_type;
    }

    public void setVideo_type(String video_type) {
        this.video_type = video_type;
    }

    public String getRoom_time() {
        return room_time;
    }

    public void setRoom_time(String room_time) {
        this.room_time = room_time;
    }

    public String getAuth_code() {
        return auth_code;
    }

    public void setAuth_code(String auth_code) {
        this.auth_code = auth_code;
    }

    public String getCategory() {
        return category;
    }

    public void setCategory(String category) {
        this.category = category;
    }

    public String getCreate_time() {
        return create_time;
    }

    public void setCreate_time(String create_time) {
        this.create_time = create_time;
    }

    public String getHas_login() {
        return has_login;
    }

    public void setHas_login(String has_login) {
        this.has_login = has_login;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getIntro_url() {
        return intro_url;
    }

    public void setIntro_url(String intro_url) {
        this.intro_url = intro_url;
    }

    public String getIs_common() {
        return is_common;
    }

    public void setIs_common(String is_common) {
        this.is_common = is_common;
    }

    public int getOnline_num() {
        return online_num;
    }

    public void setOnline_num(int online_num) {
        this.online_num = online_num;
    }

    public String getRoom_desc() {
        return room_desc;
    }

    public void setRoom_desc(String room_desc) {
        this.room_desc = room_desc;
    }

    public String getRoom_icon() {
        return room_icon;
    }

    public void setRoom_icon(String room_icon) {
        this.room_icon = room_icon;
    }

    public String getRoom_mobile_icon() {
        return room_mobile_icon;
    }

    public void setRoom_mobile_icon(String room_mobile_icon) {
        this.room_mobile_icon = room_mobile_icon;
    }

    public String getRoom_name() {
        return room_name;
    }

    public void setRoom_name(String room_name) {
        this.room_name = room_name;
    }

    public String getRoom_schedle_image() {
        return room_schedle_image;
    }

    public void setRoom_schedle_image(String room_schedle_image) {
        this.room_schedle_image = room_schedle_image;
    }

    public String getRoom_start() {
        return room_start;
    }

    public void setRoom_start(String room_start) {
        this.room_start = room_start;
    }

    public String getRoom_switch() {
        return room_switch;
    }

    public void setRoom_switch(String room_switch) {
        this.room_switch = room_switch;
    }

    public List<RoomTeacher> getRoom_teacher() {
        return room_teacher;
    }

    public void setRoom_teacher(List<RoomTeacher> room_teacher) {
        this.room_teacher = room_teacher;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getVideo_home_id() {
        return video_home_id;
    }

    public void setVideo_home_id(String video_home_id) {
        this.video_home_id = video_home_id;
    }

    public String getVideo_id() {
        return video_id;
    }

    public void setVideo_id(String video_id) {
        this.video_id = video_id;
    }
}
