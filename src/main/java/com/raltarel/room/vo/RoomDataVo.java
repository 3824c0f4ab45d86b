/*
 * Serializable bean describing a room's data: a public text room, an interactive text room and an
 * interactive video room, each with ID or number, name and live status, plus the video room's join
 * password. State lives in private String fields reached only through plain getter and setter
 * pairs.
 */
package com.raltarel.room.vo;

import java.io.Serializable;

/**
 * @description Description:房间数据迎面的实体类
 */

public class RoomDataVo implements Serializable{
    /**
     * Fixed version ID for Java serialization; as long as it stays the same, older serialized
     * instances still load after fields are added, while changing it makes them fail with
     * InvalidClassException.
     */
    private static final long serialVersionUID = -193917111365163314L;
    private String pubWordRoomId;//公聊房间号

    private String pubWordRoomName;//公聊房间名称

    private String pubWordLiveStatus;//公聊直播状态(文字直播间)

    private String excWordRoomId;//互动查看房(文字)

    private String excWordRoomName;//互动查看房(文字)名称

    private String excWordLiveStatus;//互动查看直播间状态(文字直播间)

    private String excVideoRoomId;//互动查看房(视频)ID

    private String excVideoLiveStatus;//互动查看房(视频)直播状态

    private String excVideoNumber;//直播通房间号

    private String excVideoJoinPwd;//直播通房间加入密码

    private String excVideoName;//直播通互动房名称


    /**
     * Accessors do no checks or conversion: null and empty strings are stored and returned as
     * given.
     */
    public String getPubWordRoomId() {
        return pubWordRoomId;
    }

    public void setPubWordRoomId(String pubWordRoomId) {
        this.pubWordRoomId = pubWordRoomId;
    }

    public String getPubWordRoomName() {
        return pubWordRoomName;
    }

    public void setPubWordRoomName(String pubWordRoomName) {
        this.pubWordRoomName = pubWordRoomName;
    }

    public String getPubWordLiveStatus() {
        return pubWordLiveStatus;
    }

    public void setPubWordLiveStatus(String pubWordLiveStatus) {
        this.pubWordLiveStatus = pubWordLiveStatus;
    }

    public String getExcWordRoomId() {
        return excWordRoomId;
    }

    public void setExcWordRoomId(String excWordRoomId) {
        this.excWordRoomId = excWordRoomId;
    }

    public String getExcWordRoomName() {
        return excWordRoomName;
    }

    public void setExcWordRoomName(String excWordRoomName) {
        this.excWordRoomName = excWordRoomName;
    }

    public String getExcWordLiveStatus() {
        return excWordLiveStatus;
    }

    public void setExcWordLiveStatus(String excWordLiveStatus) {
        this.excWordLiveStatus = excWordLiveStatus;
    }

    public String getExcVideoRoomId() {
        return excVideoRoomId;
    }

    public void setExcVideoRoomId(String excVideoRoomId) {
        this.excVideoRoomId = excVideoRoomId;
    }

    public String getExcVideoLiveStatus() {
        return excVideoLiveStatus;
    }

    public void setExcVideoLiveStatus(String excVideoLiveStatus) {
        this.excVideoLiveStatus = excVideoLiveStatus;
    }

    public String getExcVideoNumber() {
        return excVideoNumber;
    }

    public void setExcVideoNumber(String excVideoNumber) {
        this.excVideoNumber = excVideoNumber;
    }

    /**
     * The join password is an ordinary non-transient field, so it is part of the serialized form
     * like every other field.
     */
    public String getExcVideoJoinPwd() {
        return excVideoJoinPwd;
    }

    public void setExcVideoJoinPwd(String excVideoJoinPwd) {
        this.excVideoJoinPwd = excVideoJoinPwd;
    }

    public String getExcVideoName() {
        return excVideoName;
    }

    public void setExcVideoName(String excVideoName) {
        this.excVideoName = excVideoName;
    }
}
