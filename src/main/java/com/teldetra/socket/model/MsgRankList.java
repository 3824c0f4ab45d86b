/*
 * Final ranking of a quiz: how many people succeeded, the total bonus as an int and the per-person
 * bonus as a double, end and post times, and a list of winners, each with a nickname and a head
 * image.
 */
package com.teldetra.socket.model;

import java.util.List;

public class MsgRankList {
    private double bonus;
    private int end_time;
    private List<PersonList> person_list;
    private int post_time;
    private int success_persons;
    private int total_bonus;

    public int getSuccess_persons() {
        return this.success_persons;
    }

    public int getTotal_bonus() {
        return this.total_bonus;
    }

    public double getBonus() {
        return this.bonus;
    }

    public int getEnd_time() {
        return this.end_time;
    }

    public int getPost_time() {
        return this.post_time;
    }

    /**
     * Returns the stored list itself, or null when none was mapped; changes made to it by a caller
     * change this object too.
     */
    public List<PersonList> getPerson_list() {
        return this.person_list;
    }

    @Override
    public String toString() {
        // person_list is printed through List.toString, which calls PersonList.toString on each
        // entry.
        return "MsgRankList{success_persons=" + this.success_persons + ", total_bonus=" + this.total_bonus + ", bonus=" + this.bonus + ", end_time=" + this.end_time + ", post_time=" + this.post_time + ", person_list=" + this.person_list + '}';
    }

    public static class PersonList {
        private String headimg;
        private String nickname;

        public String getNickname() {
            return this.nickname;
        }

        public String getHeadimg() {
            return this.headimg;
        }

        @Override
        public String toString() {
            return "PersonList{nickname='" + this.nickname + "', headimg='" + this.headimg + "'}";
        }
    }
}
