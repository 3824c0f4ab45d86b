package com.teldetra.model;

import java.io.Serializable;

/**
 * The quiz room as the home page hands it to the room ("Room" argument): its webcast, its chat
 * room and the user.
 */
public class MRDRoomHomeInfo implements Serializable {
    /**
     * Serializable so it can travel as an extra; every field's type must be too, or serializing
     * throws.
     */
    private String video_id;
    private String video_auth_code;
    private String wenzi_room_id;
    private UserInfo user_info;

    public String getVideo_id() {
        return video_id;
    }

    public String getVideo_auth_code() {
        return video_auth_code;
    }

    public String getWenzi_room_id() {
        return wenzi_room_id;
    }

    public UserInfo getUser_info() {
        return user_info;
    }

    /** The user: revival cards left and the invite code to share. */
    public static class UserInfo implements Serializable {
        private String uid;
        /**
         * Text; NumberParser.parseInt reads it and gives 0 when empty or not a number.
         */
        private String revival_cards;
        private String invite_code;

        public String getUid() {
            return uid;
        }

        public String getRevival_cards() {
            return revival_cards;
        }

        /**
         * The only setter, so the held count can be changed in place.
         */
        public void setRevival_cards(String revival_cards) {
            this.revival_cards = revival_cards;
        }

        public String getInvite_code() {
            return invite_code;
        }
    }
}
