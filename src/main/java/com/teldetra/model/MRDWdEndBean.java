package com.teldetra.model;

import java.util.List;

/**
 * The quiz end push (wd_end): the winners, how many, the bonus each and the total.
 */
public class MRDWdEndBean {
    /**
     * Each winner's share.
     */
    private double bonus;
    private double total_bonus;
    private int success_persons;
    /**
     * Gson leaves it null when the push has no person_list.
     */
    private List<Person> person_list;

    public double getBonus() {
        return bonus;
    }

    public double getTotal_bonus() {
        return total_bonus;
    }

    public int getSuccess_persons() {
        return success_persons;
    }

    public List<Person> getPerson_list() {
        return person_list;
    }

    /** One winner. */
    public static class Person {
        private String nickname;
        private String headimg;

        public String getNickname() {
            return nickname;
        }

        public String getHeadimg() {
            return headimg;
        }
    }
}
