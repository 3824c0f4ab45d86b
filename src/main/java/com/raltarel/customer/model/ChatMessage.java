/*
 * Data holder for a chat message. The public String fields carry the message data. status, local,
 * spannable, imageView and pageTop are transient UI state that both Java serialization and Gson
 * skip. Identity rests on id alone, so messages with the same id match in collections even when
 * other fields differ. toString serializes the object with Gson.
 */
package com.raltarel.customer.model;

import android.text.SpannableString;
import android.widget.ImageView;

import com.google.gson.Gson;

import java.io.Serializable;

/**
 * One customer-service chat line, as the CRM history and the IM "service" command carry it.
 * from: "1" user, "2" agent; category: "1" text, "2" image, "3" voice; status: 0 sending, 1 sent,
 * -1 failed. Two messages are equal when their ids are.
 */
public class ChatMessage implements Serializable {
    /**
     * Field names match the JSON keys, so Gson maps them directly by default; every value is a
     * String, including times and voice length.
     */
    public String id;
    public String uid;
    public String service_uid;
    public String from;
    public String category;
    public String content;
    public String create_time;
    public String head_portrait;
    public String nickname;
    public String voice_time;
    public String device;
    /**
     * Transient, so a deserialized or Gson-parsed message starts with status 0.
     */
    private transient int status;
    private transient boolean local;
    /**
     * width and height are not transient, so they are serialized and show up in toString's JSON.
     */
    private int width;
    private int height;
    private transient SpannableString spannable;
    private transient ImageView imageView;
    private transient boolean pageTop;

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

    public String getService_uid() {
        return service_uid;
    }

    public void setService_uid(String service_uid) {
        this.service_uid = service_uid;
    }

    public String getFrom() {
        return from;
    }

    public void setFrom(String from) {
        this.from = from;
    }

    public String getCategory() {
        return category;
    }

    public void setCategory(String category) {
        this.category = category;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getCreate_time() {
        return create_time;
    }

    public void setCreate_time(String create_time) {
        this.create_time = create_time;
    }

    public String getHead_portrait() {
        return head_portrait;
    }

    public void setHead_portrait(String head_portrait) {
        this.head_portrait = head_portrait;
    }

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public String getVoice_time() {
        return voice_time;
    }

    public void setVoice_time(String voice_time) {
        this.voice_time = voice_time;
    }

    public String getDevice() {
        return device;
    }

    public void setDevice(String device) {
        this.device = device;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public void setLocal(boolean local) {
        this.local = local;
    }

    public int getWidth() {
        return width;
    }

    public void setWidth(int width) {
        this.width = width;
    }

    public int getHeight() {
        return height;
    }

    public void setHeight(int height) {
        this.height = height;
    }

    public SpannableString getSpannable() {
        return spannable;
    }

    public void setSpannable(SpannableString spannable) {
        this.spannable = spannable;
    }

    public ImageView getImageView() {
        return imageView;
    }

    public void setImageView(ImageView imageView) {
        this.imageView = imageView;
    }

    public boolean isPageTop() {
        return pageTop;
    }

    public void setPageTop(boolean pageTop) {
        this.pageTop = pageTop;
    }

    @Override
    public boolean equals(Object o) {
        // Compares ids only: a null id on this message gives false for any argument, and all other
        // fields are ignored.
        return o instanceof ChatMessage && id != null && id.equals(((ChatMessage) o).id);
    }

    @Override
    public int hashCode() {
        // Kept in line with equals: equal ids give equal hashes, and a null id hashes to 0.
        return id == null ? 0 : id.hashCode();
    }

    @Override
    public String toString() {
        // A new Gson is built on every call; by Gson's defaults the transient fields are left out
        // of the output.
        return new Gson().toJson(this);
    }
}
