/*
 * Mutable pair of ints. The constructor sets only first, so second stays 0 until setSecond is
 * called.
 */
package com.alrevel.quote2.data;

public class IntPair {

    int first;
    int second;

    public IntPair(int i) {
        this.first = i;
    }

    public int getFirst() {
        return first;
    }

    public void setFirst(int first) {
        this.first = first;
    }

    public int getSecond() {
        return second;
    }

    public void setSecond(int second) {
        this.second = second;
    }


}
