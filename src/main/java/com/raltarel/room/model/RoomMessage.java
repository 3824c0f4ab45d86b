/*
 * Holds one room line, whether from the server or built locally, in one flat type. It has chat
 * fields (uid, user, reply_msg, message), gift fields (gift_*, num, teacher_*) and reward fields
 * (rewardFrom, rewardTo), and each kind of line fills only the fields it needs. equals and
 * hashCode read only id, so a list or set treats a local copy and a server copy with the same id
 * as one message. A message with a null id equals nothing, not even itself. cloneReplay copies the
 * fields a Reply holds, so that another line can quote this one.
 */
package com.raltarel.room.model;

/**
 * A line of the room: a teacher's live text, a chat message (with the message it replies to), or
 * a reward or gift line. type marks local lines (1 time, 2 reward, 3 gift); sendStatus is -1
 * failed, 0 sending, 1 sent. Two messages with the same id are the same message.
 */
public class RoomMessage {
    /**
     * The only field that equals and hashCode read; changing it while the message is in a HashSet
     * or a HashMap key would leave it under the wrong hash.
     */
    private String id;
    private String uid;
    private RoomUser user;
    /**
     * A Reply, not a RoomMessage; Reply has no reply field of its own, so a quoted message never
     * carries a quote and the nesting stops at one level.
     */
    private Reply reply_msg;
    private String reply_msg_id;
    private String message;
    private String category;
    private String create_time;
    private String origin;
    /**
     * 0 by default, for lines that are none of the local kinds the class comment lists.
     */
    private int type;
    private String color;
    private String room_id;
    private String teacher_id;
    private String teacher_name;
    private String gift_id;
    private String gift_name;
    private String gift_url;
    private String gift_gif_pic;
    private String num;
    private String user_id;
    private String user_name;
    private String user_level;
    private String head_portrait;
    private String rewardFrom;
    private String rewardTo;
    /**
     * An int, so it is 0, read as sending, until a caller sets it.
     */
    private int sendStatus;
    /**
     * Styled text that callers set, cloneReplay copies and serializers that honour transient skip.
     */
    private transient CharSequence messageSpannable;
    /**
     * Transient flag that only callers set; it stays false until then.
     */
    private transient boolean giftFromRemote;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public RoomUser getUser() {
        return user;
    }

    public void setUser(RoomUser user) {
        this.user = user;
    }

    public Reply getReply_msg() {
        return reply_msg;
    }

    public void setReply_msg(Reply reply_msg) {
        this.reply_msg = reply_msg;
    }

    public String getReply_msg_id() {
        return reply_msg_id;
    }

    public void setReply_msg_id(String reply_msg_id) {
        this.reply_msg_id = reply_msg_id;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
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

    public String getOrigin() {
        return origin;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setColor(String color) {
        this.color = color;
    }

    public void setRoom_id(String room_id) {
        this.room_id = room_id;
    }

    public void setTeacher_id(String teacher_id) {
        this.teacher_id = teacher_id;
    }

    public String getTeacher_name() {
        return teacher_name;
    }

    public void setTeacher_name(String teacher_name) {
        this.teacher_name = teacher_name;
    }

    public void setGift_id(String gift_id) {
        this.gift_id = gift_id;
    }

    public String getGift_name() {
        return gift_name;
    }

    public void setGift_name(String gift_name) {
        this.gift_name = gift_name;
    }

    public String getGift_url() {
        return gift_url;
    }

    public void setGift_url(String gift_url) {
        this.gift_url = gift_url;
    }

    public String getGift_gif_pic() {
        return gift_gif_pic;
    }

    public void setGift_gif_pic(String gift_gif_pic) {
        this.gift_gif_pic = gift_gif_pic;
    }

    public String getNum() {
        return num;
    }

    public void setNum(String num) {
        this.num = num;
    }

    public String getUser_id() {
        return user_id;
    }

    public void setUser_id(String user_id) {
        this.user_id = user_id;
    }

    public String getUser_name() {
        return user_name;
    }

    public void setUser_name(String user_name) {
        this.user_name = user_name;
    }

    public void setUser_level(String user_level) {
        this.user_level = user_level;
    }

    public String getHead_portrait() {
        return head_portrait;
    }

    public void setHead_portrait(String head_portrait) {
        this.head_portrait = head_portrait;
    }

    public String getRewardFrom() {
        return rewardFrom;
    }

    public void setRewardFrom(String rewardFrom) {
        this.rewardFrom = rewardFrom;
    }

    public String getRewardTo() {
        return rewardTo;
    }

    public void setRewardTo(String rewardTo) {
        this.rewardTo = rewardTo;
    }

    public int getSendStatus() {
        return sendStatus;
    }

    public void setSendStatus(int sendStatus) {
        this.sendStatus = sendStatus;
    }

    public CharSequence getMessageSpannable() {
        return messageSpannable;
    }

    public void setMessageSpannable(CharSequence messageSpannable) {
        this.messageSpannable = messageSpannable;
    }

    public boolean isGiftFromRemote() {
        return giftFromRemote;
    }

    public void setGiftFromRemote(boolean giftFromRemote) {
        this.giftFromRemote = giftFromRemote;
    }

    /** The message this one answers with, for a reply. */
    public Reply cloneReplay() {
        // user and messageSpannable are shared by reference rather than copied, so a later change
        // to that user object shows in both this message and the reply.
        Reply reply = new Reply();
        reply.id = id;
        reply.user = user;
        reply.category = category;
        reply.message = message;
        reply.create_time = create_time;
        reply.messageSpannable = messageSpannable;
        return reply;
    }

    @Override
    public boolean equals(Object o) {
        // For example, two messages with id "42" are equal whatever their text, while a null id
        // makes this return false even when o is this same object.
        return o instanceof RoomMessage && id != null && id.equals(((RoomMessage) o).id);
    }

    @Override
    public int hashCode() {
        // A null id hashes to 0; such messages never compare equal, so the shared hash does no
        // harm to the equals and hashCode contract.
        return id == null ? 0 : id.hashCode();
    }

    /** The message a chat line replies to. */
    public static class Reply {
        private String id;
        private RoomUser user;
        private String category;
        private String message;
        private String create_time;
        /**
         * Copied by cloneReplay from the quoted message; the setter lets callers fill it for
         * replies that come from the server.
         */
        private transient CharSequence messageSpannable;

        public String getId() {
            return id;
        }

        public RoomUser getUser() {
            return user;
        }

        public String getCategory() {
            return category;
        }

        public String getMessage() {
            return message;
        }

        public String getCreate_time() {
            return create_time;
        }

        public CharSequence getMessageSpannable() {
            return messageSpannable;
        }

        public void setMessageSpannable(CharSequence messageSpannable) {
            this.messageSpannable = messageSpannable;
        }
    }
}
