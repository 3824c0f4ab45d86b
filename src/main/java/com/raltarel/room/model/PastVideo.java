/*
 * Holds one past-video row as strings. PastVideoFragment opens video_url when the row is tapped
 * and sends subject as the name, turning a null subject into an empty string.
 */
package com.raltarel.room.model;

/**
 * 往期视频: title, cover, play address, viewers and teacher.
 */
public class PastVideo {
    private String id;
    private String subject;
    private String video_img;
    private String video_url;
    private String weight;
    private String teacher;

    public String getId() {
        return id;
    }

    public String getSubject() {
        return subject;
    }

    public String getVideo_img() {
        return video_img;
    }

    public String getVideo_url() {
        return video_url;
    }

    public String getWeight() {
        return weight;
    }

    public String getTeacher() {
        return teacher;
    }
}
