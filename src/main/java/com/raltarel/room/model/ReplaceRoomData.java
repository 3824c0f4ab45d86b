/*
 * Holds a nested room payload as plain mutable objects: one UserSpecRoomBean and a list of
 * SpecRoomBean, each pairing a TextRoomBean with a VideoRoomBean, and each room carrying text
 * fields, an int count and a list of RoomTeacherBean entries. No method computes, validates or
 * converts anything; each getter returns the field as stored and each setter overwrites it. The
 * graph is filled top-down by whoever builds it and read back the same way. The pair, room and
 * teacher classes are declared twice, once under UserSpecRoomBean and once under SpecRoomBean,
 * with identical members. Java treats each declaration as a separate type. Objects share state
 * only by reference, because the lists and nested beans passed to a setter are kept as given, not
 * copied.
 */
package com.raltarel.room.model;

import java.util.List;

/**
 * Root of the graph, with a single UserSpecRoomBean slot and a list of SpecRoomBean. It relies on
 * the implicit public no-argument constructor, so a fresh instance has both fields null until the
 * setters run. Equality is the Object default (identity), so two roots built from the same values
 * are not equal and are not merged in a HashSet.
 */
public class ReplaceRoomData {

    /**
     * Typed with the UserSpecRoomBean branch, so it accepts only that branch's pair and never a
     * SpecRoomBean, even though the two classes hold the same members.
     */
    private UserSpecRoomBean user_spec_room;

    /**
     * Null until set. This differs from an empty list, so a caller iterating it without a null
     * check fails on a fresh instance but not after setSpec_room(new ArrayList<>()).
     */
    private List<SpecRoomBean> spec_room;

    /**
     * Field and accessor names keep the same snake_case spelling, so the bean property name
     * derived from getUser_spec_room is user_spec_room, matching the field. Renaming only one side
     * breaks that match for any code that binds by name.
     */
    public UserSpecRoomBean getUser_spec_room() {
        return user_spec_room;
    }

    /**
     * Replaces the whole pair without checks. Passing null clears it, and any reference previously
     * obtained from the getter still points at the old object.
     */
    public void setUser_spec_room(UserSpecRoomBean user_spec_room) {
        this.user_spec_room = user_spec_room;
    }

    /**
     * Returns the stored list itself. Adding or removing through the returned list changes what
     * this root holds, and a second call sees those changes.
     */
    public List<SpecRoomBean> getSpec_room() {
        return spec_room;
    }

    /**
     * Keeps the caller's list reference, so later edits the caller makes to that list show up
     * here. A duplicate SpecRoomBean reference in the list stays a duplicate, because nothing
     * checks for it.
     */
    public void setSpec_room(List<SpecRoomBean> spec_room) {
        this.spec_room = spec_room;
    }

    /**
     * Declared static, so new ReplaceRoomData.UserSpecRoomBean() works without an enclosing
     * ReplaceRoomData. Its text and video slots are independent, so either, both or neither may be
     * null.
     */
    public static class UserSpecRoomBean {

        /**
         * Uses the TextRoomBean nested in this class. SpecRoomBean.TextRoomBean is a different
         * type and cannot be assigned here.
         */
        private TextRoomBean text_room;

        /**
         * Holds this branch's own VideoRoomBean type and starts as null. Readers should test it
         * before reaching into its fields.
         */
        private VideoRoomBean video_room;

        public TextRoomBean getText_room() {
            return text_room;
        }

        /**
         * Stores the reference as given, so the same TextRoomBean may end up shared with another
         * pair if the caller passes it twice. A change made through one pair is then seen through
         * the other.
         */
        public void setText_room(TextRoomBean text_room) {
            this.text_room = text_room;
        }

        public VideoRoomBean getVideo_room() {
            return video_room;
        }

        /**
         * Overwrites the slot without touching text_room. The two rooms of a pair can therefore be
         * set in either order.
         */
        public void setVideo_room(VideoRoomBean video_room) {
            this.video_room = video_room;
        }

        /**
         * Room record for the text side of the UserSpecRoomBean branch. It has 23 String fields,
         * one int and one teacher list. VideoRoomBean in this same branch lists the same members,
         * but there is no shared supertype or copy helper, so moving data between them means
         * calling each getter and setter by hand.
         */
        public static class TextRoomBean {
            /**
             * Kept as text, so two ids must be compared with equals. The == operator compares
             * references and can report two equal strings as different.
             */
            private String id;
            private String room_name;
            private String room_desc;
            private String room_mobile_icon;
            private String room_icon;
            private String room_icon_sec;
            private String intro_url;
            /**
             * The field and accessor spell room_schedle_image the same way. Code that binds by
             * name must use this exact spelling.
             */
            private String room_schedle_image;
            private String category;
            private String room_type;
            private String video_type;
            private String video_id;
            private String auth_code;
            private String video_home_id;
            /**
             * A String, not a date type. Ordering two values with compareTo is character by
             * character, so "9" sorts after "10", and callers must parse the text before comparing
             * times.
             */
            private String create_time;
            private String room_start;
            /**
             * The flag and status fields from here through room_status are free text with no
             * parsing. For example, "1" and "01" are different values under equals, and null is
             * accepted.
             */
            private String has_login;
            private String is_common;
            private String room_switch;
            private String status;
            private String room_status;
            private String love_room_id;
            private String room_time;
            /**
             * The only primitive in the room record. It defaults to 0, so a room whose count was
             * never set cannot be told apart from one set to 0. The setter also accepts negative
             * numbers.
             */
            private int online_num;

            /**
             * Element type is this class's own RoomTeacherBean, not the one declared under
             * VideoRoomBean or under SpecRoomBean. The field stays null until setRoom_teacher is
             * called.
             */
            private List<RoomTeacherBean> room_teacher;

            /**
             * Returns whatever was last stored, including null on a fresh instance. Nothing here
             * generates or checks an id.
             */
            public String getId() {
                return id;
            }

            public void setId(String id) {
                this.id = id;
            }

            public String getRoom_name() {
                return room_name;
            }

            public void setRoom_name(String room_name) {
                this.room_name = room_name;
            }

            public String getRoom_desc() {
                return room_desc;
            }

            public void setRoom_desc(String room_desc) {
                this.room_desc = room_desc;
            }

            public String getRoom_mobile_icon() {
                return room_mobile_icon;
            }

            public void setRoom_mobile_icon(String room_mobile_icon) {
                this.room_mobile_icon = room_mobile_icon;
            }

            public String getRoom_icon() {
                return room_icon;
            }

            public void setRoom_icon(String room_icon) {
                this.room_icon = room_icon;
            }

            public String getRoom_icon_sec() {
                return room_icon_sec;
            }

            public void setRoom_icon_sec(String room_icon_sec) {
                this.room_icon_sec = room_icon_sec;
            }

            public String getIntro_url() {
                return intro_url;
            }

            public void setIntro_url(String intro_url) {
                this.intro_url = intro_url;
            }

            /**
             * Read counterpart of the oddly spelled field. Renaming it changes the bean property
             * name that reflection derives from the getter.
             */
            public String getRoom_schedle_image() {
                return room_schedle_image;
            }

            public void setRoom_schedle_image(String room_schedle_image) {
                this.room_schedle_image = room_schedle_image;
            }

            public String getCategory() {
                return category;
            }

            public void setCategory(String category) {
                this.category = category;
            }

            public String getRoom_type() {
                return room_type;
            }

            public void setRoom_type(String room_type) {
                this.room_type = room_type;
            }

            public String getVideo_type() {
                return video_type;
            }

            public void setVideo_type(String video_type) {
                this.video_type = video_type;
            }

            public String getVideo_id() {
                return video_id;
            }

            public void setVideo_id(String video_id) {
                this.video_id = video_id;
            }

            public String getAuth_code() {
                return auth_code;
            }

            public void setAuth_code(String auth_code) {
                this.auth_code = auth_code;
            }

            public String getVideo_home_id() {
                return video_home_id;
            }

            public void setVideo_home_id(String video_home_id) {
                this.video_home_id = video_home_id;
            }

            /**
             * Returns the raw text unchanged. Any formatting or time zone handling is left to the
             * caller.
             */
            public String getCreate_time() {
                return create_time;
            }

            public void setCreate_time(String create_time) {
                this.create_time = create_time;
            }

            public String getRoom_start() {
                return room_start;
            }

            public void setRoom_start(String room_start) {
                this.room_start = room_start;
            }

            public String getHas_login() {
                return has_login;
            }

            public void setHas_login(String has_login) {
                this.has_login = has_login;
            }

            public String getIs_common() {
                return is_common;
            }

            public void setIs_common(String is_common) {
                this.is_common = is_common;
            }

            public String getRoom_switch() {
                return room_switch;
            }

            public void setRoom_switch(String room_switch) {
                this.room_switch = room_switch;
            }

            public String getStatus() {
                return status;
            }

            public void setStatus(String status) {
                this.status = status;
            }

            public String getRoom_status() {
                return room_status;
            }

            public void setRoom_status(String room_status) {
                this.room_status = room_status;
            }

            public String getLove_room_id() {
                return love_room_id;
            }

            public void setLove_room_id(String love_room_id) {
                this.love_room_id = love_room_id;
            }

            public String getRoom_time() {
                return room_time;
            }

            public void setRoom_time(String room_time) {
                this.room_time = room_time;
            }

            public int getOnline_num() {
                return online_num;
            }

            /**
             * Plain int assignment with no range check. The stored value always equals the
             * argument, from Integer.MIN_VALUE to Integer.MAX_VALUE.
             */
            public void setOnline_num(int online_num) {
                this.online_num = online_num;
            }

            /**
             * Hands back the live list, so edits made through it alter this room. The result may
             * be null if no list was ever stored.
             */
            public List<RoomTeacherBean> getRoom_teacher() {
                return room_teacher;
            }

            /**
             * Stores the reference without copying, so the room and the caller share one list
             * afterwards.
             */
            public void setRoom_teacher(List<RoomTeacherBean> room_teacher) {
                this.room_teacher = room_teacher;
            }

            /**
             * Teacher entry made of three nullable strings. It is a separate type from the other
             * three RoomTeacherBean declarations in the file, so an instance cannot be placed in
             * another room class's teacher list.
             */
            public static class RoomTeacherBean {
                private String name;
                private String intro;
                private String head_portrait;

                public String getName() {
                    return name;
                }

                /**
                 * Accepts any string, including null or an empty string, and keeps it unchanged.
                 */
                public void setName(String name) {
                    this.name = name;
                }

                public String getIntro() {
                    return intro;
                }

                public void setIntro(String intro) {
                    this.intro = intro;
                }

                public String getHead_portrait() {
                    return head_portrait;
                }

                /**
                 * Stores the value as given. No format or length check is applied to it.
                 */
                public void setHead_portrait(String head_portrait) {
                    this.head_portrait = head_portrait;
                }
            }
        }

        /**
         * Video-side room record for the UserSpecRoomBean branch. Its members mirror TextRoomBean,
         * yet the two are unrelated types, so a method written for one does not accept the other.
         */
        public static class VideoRoomBean {
            /**
             * Same text id semantics as the text room. Equal ids on the text and video rooms are
             * not enforced by anything here.
             */
            private String id;
            private String room_name;
            private String room_desc;
            private String room_mobile_icon;
            private String room_icon;
            private String room_icon_sec;
            private String intro_url;
            private String room_schedle_image;
            private String category;
            private String room_type;
            private String video_type;
            private String video_id;
            private String auth_code;
            private String video_home_id;
            private String create_time;
            private String room_start;
            private String has_login;
            private String is_common;
            private String room_switch;
            private String status;
            private String room_status;
            private String love_room_id;
            private String room_time;
            /**
             * As on the text side, 0 is both the default and a legal value, so "unset" and "zero"
             * look the same to readers.
             */
            private int online_num;

            /**
             * References this class's own nested RoomTeacherBean, declared below it.
             */
            private List<RoomTeacherBean> room_teacher;

            public String getId() {
                return id;
            }

            public void setId(String id) {
                this.id = id;
            }

            public String getRoom_name() {
                return room_name;
            }

            public void setRoom_name(String room_name) {
                this.room_name = room_name;
            }

            public String getRoom_desc() {
                return room_desc;
            }

            public void setRoom_desc(String room_desc) {
                this.room_desc = room_desc;
            }

            public String getRoom_mobile_icon() {
                return room_mobile_icon;
            }

            public void setRoom_mobile_icon(String room_mobile_icon) {
                this.room_mobile_icon = room_mobile_icon;
            }

            public String getRoom_icon() {
                return room_icon;
            }

            public void setRoom_icon(String room_icon) {
                this.room_icon = room_icon;
            }

            public String getRoom_icon_sec() {
                return room_icon_sec;
            }

            public void setRoom_icon_sec(String room_icon_sec) {
                this.room_icon_sec = room_icon_sec;
            }

            public String getIntro_url() {
                return intro_url;
            }

            public void setIntro_url(String intro_url) {
                this.intro_url = intro_url;
            }

            public String getRoom_schedle_image() {
                return room_schedle_image;
            }

            public void setRoom_schedle_image(String room_schedle_image) {
                this.room_schedle_image = room_schedle_image;
            }

            public String getCategory() {
                return category;
            }

            public void setCategory(String category) {
                this.category = category;
            }

            public String getRoom_type() {
                return room_type;
            }

            public void setRoom_type(String room_type) {
                this.room_type = room_type;
            }

            public String getVideo_type() {
                return video_type;
            }

            public void setVideo_type(String video_type) {
                this.video_type = video_type;
            }

            public String getVideo_id() {
                return video_id;
            }

            public void setVideo_id(String video_id) {
                this.video_id = video_id;
            }

            public String getAuth_code() {
                return auth_code;
            }

            public void setAuth_code(String auth_code) {
                this.auth_code = auth_code;
            }

            public String getVideo_home_id() {
                return video_home_id;
            }

            public void setVideo_home_id(String video_home_id) {
                this.video_home_id = video_home_id;
            }

            public String getCreate_time() {
                return create_time;
            }

            public void setCreate_time(String create_time) {
                this.create_time = create_time;
            }

            public String getRoom_start() {
                return room_start;
            }

            public void setRoom_start(String room_start) {
                this.room_start = room_start;
            }

            public String getHas_login() {
                return has_login;
            }

            public void setHas_login(String has_login) {
                this.has_login = has_login;
            }

            public String getIs_common() {
                return is_common;
            }

            public void setIs_common(String is_common) {
                this.is_common = is_common;
            }

            public String getRoom_switch() {
                return room_switch;
            }

            public void setRoom_switch(String room_switch) {
                this.room_switch = room_switch;
            }

            public String getStatus() {
                return status;
            }

            public void setStatus(String status) {
                this.status = status;
            }

            public String getRoom_status() {
                return room_status;
            }

            public void setRoom_status(String room_status) {
                this.room_status = room_status;
            }

            public String getLove_room_id() {
                return love_room_id;
            }

            public void setLove_room_id(String love_room_id) {
                this.love_room_id = love_room_id;
            }

            public String getRoom_time() {
                return room_time;
            }

            public void setRoom_time(String room_time) {
                this.room_time = room_time;
            }

            public int getOnline_num() {
                return online_num;
            }

            public void setOnline_num(int online_num) {
                this.online_num = online_num;
            }

            /**
             * Returns the stored list reference, or null if none was set. Callers that only read
             * should not modify it, because the room would change too.
             */
            public List<RoomTeacherBean> getRoom_teacher() {
                return room_teacher;
            }

            /**
             * Keeps the argument by reference. Passing the same list object to several rooms makes
             * them all share one teacher list.
             */
            public void setRoom_teacher(List<RoomTeacherBean> room_teacher) {
                this.room_teacher = room_teacher;
            }

            /**
             * Teacher entry local to this VideoRoomBean. It has the same three fields as the other
             * teacher classes, but is not interchangeable with them.
             */
            public static class RoomTeacherBean {
                private String name;
                private String intro;
                private String head_portrait;

                public String getName() {
                    return name;
                }

                public void setName(String name) {
                    this.name = name;
                }

                public String getIntro() {
                    return intro;
                }

                public void setIntro(String intro) {
                    this.intro = intro;
                }

                public String getHead_portrait() {
                    return head_portrait;
                }

                /**
                 * Overwrites the previous value. Null clears it.
                 */
                public void setHead_portrait(String head_portrait) {
                    this.head_portrait = head_portrait;
                }
            }
        }
    }

    /**
     * Element type of ReplaceRoomData.spec_room. It has the same shape as UserSpecRoomBean but is
     * its own class, so converting between the two means rebuilding each nested room and teacher
     * object field by field.
     */
    public static class SpecRoomBean {

        /**
         * Typed with SpecRoomBean.TextRoomBean, so it accepts only text rooms built from this
         * branch's nested class.
         */
        private TextRoomBean text_room;

        /**
         * Null on a new instance. A list element may therefore carry only a text room, only a
         * video room, or neither.
         */
        private VideoRoomBean video_room;

        /**
         * Returns the held reference directly. Each list element's text room is only as shared as
         * the references that were set.
         */
        public TextRoomBean getText_room() {
            return text_room;
        }

        /**
         * No validation. Null is stored as is, and the previous room object is dropped from this
         * pair.
         */
        public void setText_room(TextRoomBean text_room) {
            this.text_room = text_room;
        }

        public VideoRoomBean getVideo_room() {
            return video_room;
        }

        /**
         * Independent of text_room, so setting one never resets the other.
         */
        public void setVideo_room(VideoRoomBean video_room) {
            this.video_room = video_room;
        }

        /**
         * Text room type for list entries. Its members match the UserSpecRoomBean text room one
         * for one, but no conversion exists between the two, so maintainers changing a field
         * should change every copy to keep the four room classes aligned.
         */
        public static class TextRoomBean {
            private String id;
            private String room_name;
            private String room_desc;
            private String room_mobile_icon;
            private String room_icon;
            private String room_icon_sec;
            private String intro_url;
            private String room_schedle_image;
            private String category;
            private String room_type;
            private String video_type;
            /**
             * Stored as plain text next to video_type and video_home_id. Nothing links or checks
             * these three values against each other.
             */
            private String video_id;
            private String auth_code;
            private String video_home_id;
            private String create_time;
            private String room_start;
            private String has_login;
            private String is_common;
            private String room_switch;
            private String status;
            private String room_status;
            private String love_room_id;
            private String room_time;
            /**
             * Defaults to 0 for each element built with new, before any setter call.
             */
            private int online_num;

            /**
             * Uses the RoomTeacherBean declared inside this TextRoomBean.
             */
            private List<RoomTeacherBean> room_teacher;

            public String getId() {
                return id;
            }

            public void setId(String id) {
                this.id = id;
            }

            public String getRoom_name() {
                return room_name;
            }

            public void setRoom_name(String room_name) {
                this.room_name = room_name;
            }

            public String getRoom_desc() {
                return room_desc;
            }

            public void setRoom_desc(String room_desc) {
                this.room_desc = room_desc;
            }

            public String getRoom_mobile_icon() {
                return room_mobile_icon;
            }

            public void setRoom_mobile_icon(String room_mobile_icon) {
                this.room_mobile_icon = room_mobile_icon;
            }

            public String getRoom_icon() {
                return room_icon;
            }

            public void setRoom_icon(String room_icon) {
                this.room_icon = room_icon;
            }

            public String getRoom_icon_sec() {
                return room_icon_sec;
            }

            public void setRoom_icon_sec(String room_icon_sec) {
                this.room_icon_sec = room_icon_sec;
            }

            public String getIntro_url() {
                return intro_url;
            }

            public void setIntro_url(String intro_url) {
                this.intro_url = intro_url;
            }

            public String getRoom_schedle_image() {
                return room_schedle_image;
            }

            public void setRoom_schedle_image(String room_schedle_image) {
                this.room_schedle_image = room_schedle_image;
            }

            public String getCategory() {
                return category;
            }

            public void setCategory(String category) {
                this.category = category;
            }

            public String getRoom_type() {
                return room_type;
            }

            public void setRoom_type(String room_type) {
                this.room_type = room_type;
            }

            public String getVideo_type() {
                return video_type;
            }

            public void setVideo_type(String video_type) {
                this.video_type = video_type;
            }

            /**
             * Returns the stored text unchanged, or null if it was never set.
             */
            public String getVideo_id() {
                return video_id;
            }

            public void setVideo_id(String video_id) {
                this.video_id = video_id;
            }

            public String getAuth_code() {
                return auth_code;
            }

            public void setAuth_code(String auth_code) {
                this.auth_code = auth_code;
            }

            public String getVideo_home_id() {
                return video_home_id;
            }

            public void setVideo_home_id(String video_home_id) {
                this.video_home_id = video_home_id;
            }

            public String getCreate_time() {
                return create_time;
            }

            public void setCreate_time(String create_time) {
                this.create_time = create_time;
            }

            public String getRoom_start() {
                return room_start;
            }

            public void setRoom_start(String room_start) {
                this.room_start = room_start;
            }

            public String getHas_login() {
                return has_login;
            }

            public void setHas_login(String has_login) {
                this.has_login = has_login;
            }

            public String getIs_common() {
                return is_common;
            }

            public void setIs_common(String is_common) {
                this.is_common = is_common;
            }

            public String getRoom_switch() {
                return room_switch;
            }

            public void setRoom_switch(String room_switch) {
                this.room_switch = room_switch;
            }

            public String getStatus() {
                return status;
            }

            public void setStatus(String status) {
                this.status = status;
            }

            public String getRoom_status() {
                return room_status;
            }

            public void setRoom_status(String room_status) {
                this.room_status = room_status;
            }

            public String getLove_room_id() {
                return love_room_id;
            }

            public void setLove_room_id(String love_room_id) {
                this.love_room_id = love_room_id;
            }

            public String getRoom_time() {
                return room_time;
            }

            public void setRoom_time(String room_time) {
                this.room_time = room_time;
            }

            public int getOnline_num() {
                return online_num;
            }

            /**
             * Stores the argument exactly. Sums across many rooms done by a caller in int can
             * overflow, since nothing here widens the type.
             */
            public void setOnline_num(int online_num) {
                this.online_num = online_num;
            }

            /**
             * The live list is returned, so sorting it in place reorders this room's teachers.
             */
            public List<RoomTeacherBean> getRoom_teacher() {
                return room_teacher;
            }

            /**
             * Replaces the list reference and shares it with the caller.
             */
            public void setRoom_teacher(List<RoomTeacherBean> room_teacher) {
                this.room_teacher = room_teacher;
            }

            /**
             * Teacher entry used only inside SpecRoomBean.TextRoomBean lists.
             */
            public static class RoomTeacherBean {
                private String name;
                private String intro;
                private String head_portrait;

                public String getName() {
                    return name;
                }

                public void setName(String name) {
                    this.name = name;
                }

                public String getIntro() {
                    return intro;
                }

                /**
                 * Assigns the argument as is. Empty and null values remain distinguishable
                 * afterwards.
                 */
                public void setIntro(String intro) {
                    this.intro = intro;
                }

                public String getHead_portrait() {
                    return head_portrait;
                }

                public void setHead_portrait(String head_portrait) {
                    this.head_portrait = head_portrait;
                }
            }
        }

        /**
         * Last of the four room classes, for the video side of list entries. Same fields, same
         * pass-through accessors, and again a distinct type from the other three room classes.
         */
        public static class VideoRoomBean {
            private String id;
            private String room_name;
            private String room_desc;
            private String room_mobile_icon;
            private String room_icon;
            private String room_icon_sec;
            private String intro_url;
            private String room_schedle_image;
            private String category;
            private String room_type;
            private String video_type;
            private String video_id;
            /**
             * Free text with no checks, held like every other String field here.
             */
            private String auth_code;
            private String video_home_id;
            private String create_time;
            private String room_start;
            private String has_login;
            private String is_common;
            private String room_switch;
            private String status;
            private String room_status;
            private String love_room_id;
            private String room_time;
            /**
             * Primitive count that starts at 0. Readers cannot detect whether it was ever set.
             */
            private int online_num;

            /**
             * Typed with the nested RoomTeacherBean just below, so teachers built for any other
             * room class are rejected at compile time.
             */
            private List<RoomTeacherBean> room_teacher;

            public String getId() {
                return id;
            }

            public void setId(String id) {
                this.id = id;
            }

            public String getRoom_name() {
                return room_name;
            }

            public void setRoom_name(String room_name) {
                this.room_name = room_name;
            }

            public String getRoom_desc() {
                return room_desc;
            }

            public void setRoom_desc(String room_desc) {
                this.room_desc = room_desc;
            }

            public String getRoom_mobile_icon() {
                return room_mobile_icon;
            }

            public void setRoom_mobile_icon(String room_mobile_icon) {
                this.room_mobile_icon = room_mobile_icon;
            }

            public String getRoom_icon() {
                return room_icon;
            }

            public void setRoom_icon(String room_icon) {
                this.room_icon = room_icon;
            }

            public String getRoom_icon_sec() {
                return room_icon_sec;
            }

            public void setRoom_icon_sec(String room_icon_sec) {
                this.room_icon_sec = room_icon_sec;
            }

            public String getIntro_url() {
                return intro_url;
            }

            public void setIntro_url(String intro_url) {
                this.intro_url = intro_url;
            }

            public String getRoom_schedle_image() {
                return room_schedle_image;
            }

            public void setRoom_schedle_image(String room_schedle_image) {
                this.room_schedle_image = room_schedle_image;
            }

            public String getCategory() {
                return category;
            }

            public void setCategory(String category) {
                this.category = category;
            }

            public String getRoom_type() {
                return room_type;
            }

            public void setRoom_type(String room_type) {
                this.room_type = room_type;
            }

            public String getVideo_type() {
                return video_type;
            }

            public void setVideo_type(String video_type) {
                this.video_type = video_type;
            }

            public String getVideo_id() {
                return video_id;
            }

            public void setVideo_id(String video_id) {
                this.video_id = video_id;
            }

            public String getAuth_code() {
                return auth_code;
            }

            public void setAuth_code(String auth_code) {
                this.auth_code = auth_code;
            }

            public String getVideo_home_id() {
                return video_home_id;
            }

            public void setVideo_home_id(String video_home_id) {
                this.video_home_id = video_home_id;
            }

            public String getCreate_time() {
                return create_time;
            }

            public void setCreate_time(String create_time) {
                this.create_time = create_time;
            }

            public String getRoom_start() {
                return room_start;
            }

            public void setRoom_start(String room_start) {
                this.room_start = room_start;
            }

            public String getHas_login() {
                return has_login;
            }

            public void setHas_login(String has_login) {
                this.has_login = has_login;
            }

            public String getIs_common() {
                return is_common;
            }

            public void setIs_common(String is_common) {
                this.is_common = is_common;
            }

            public String getRoom_switch() {
                return room_switch;
            }

            public void setRoom_switch(String room_switch) {
                this.room_switch = room_switch;
            }

            public String getStatus() {
                return status;
            }

            public void setStatus(String status) {
                this.status = status;
            }

            public String getRoom_status() {
                return room_status;
            }

            public void setRoom_status(String room_status) {
                this.room_status = room_status;
            }

            public String getLove_room_id() {
                return love_room_id;
            }

            public void setLove_room_id(String love_room_id) {
                this.love_room_id = love_room_id;
            }

            public String getRoom_time() {
                return room_time;
            }

            public void setRoom_time(String room_time) {
                this.room_time = room_time;
            }

            /**
             * Returns the stored int. There is no null case, unlike every other field in this
             * class.
             */
            public int getOnline_num() {
                return online_num;
            }

            public void setOnline_num(int online_num) {
                this.online_num = online_num;
            }

            /**
             * Returns the exact list reference held, which may be null on a fresh instance.
             */
            public List<RoomTeacherBean> getRoom_teacher() {
                return room_teacher;
            }

            /**
             * The caller's list becomes this room's list. Later changes by either side affect
             * both.
             */
            public void setRoom_teacher(List<RoomTeacherBean> room_teacher) {
                this.room_teacher = room_teacher;
            }

            /**
             * Teacher entry for SpecRoomBean.VideoRoomBean. It holds three nullable strings and
             * keeps Object's identity-based equals and hashCode.
             */
            public static class RoomTeacherBean {
                private String name;
                private String intro;
                private String head_portrait;

                public String getName() {
                    return name;
                }

                public void setName(String name) {
                    this.name = name;
                }

                public String getIntro() {
                    return intro;
                }

                public void setIntro(String intro) {
                    this.intro = intro;
                }

                /**
                 * Returns the stored string unchanged, or null if it was never set.
                 */
                public String getHead_portrait() {
                    return head_portrait;
                }

                /**
                 * Overwrites the previous value without checks. The stored string is exactly what
                 * was passed.
                 */
                public void setHead_portrait(String head_portrait) {
                    this.head_portrait = head_portrait;
                }
            }
        }
    }
}
