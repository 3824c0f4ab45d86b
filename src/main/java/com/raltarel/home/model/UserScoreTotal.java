/*
 * Holds a single int score with a getter and a setter; it is 0 until set.
 */
package com.raltarel.home.model;

public class UserScoreTotal {
    private int curScore;

    public int getCurScore() {
        return curScore;
    }

    public void setCurScore(int curScore) {
        this.curScore = curScore;
    }
}
