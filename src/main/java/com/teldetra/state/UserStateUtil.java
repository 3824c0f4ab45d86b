/*
 * Keeps one static user quiz state shared by all callers, starting at NULL_STATE; setState
 * replaces it without checking which transitions are allowed.
 */
package com.teldetra.state;

public class UserStateUtil {

    private static  UserState state = UserState.NULL_STATE;

    public static UserState getState() {
        return state;
    }

    public static void setState(UserState state){
        UserStateUtil.state = state;
    }

    public enum UserState{
        /**空状态*/
        NULL_STATE,
        /**可以提交答题*/
        CAN_ANSWER,
        /**已淘汰*/
        ELIMINATED,
        /**仅有观战权*/
        ONLY_WATCHING,
        /**全对*/
        ALL_ANSWERS_CORRECT
    }
}
