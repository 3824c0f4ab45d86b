package com.teldetra.api;

import com.raltarel.model.WebGsonResult;
import com.teldetra.model.MRDAnswerQuestionResult;
import com.teldetra.model.MRDRoomHomeInfo;
import com.teldetra.model.MRDRoomInfoResult;
import com.teldetra.model.MRDUserStateResult;

import okhttp3.ResponseBody;

import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;

import rx.Observable;

/**
 * Retrofit endpoints for the quiz rooms. Every body is form-encoded, so `long` and `int` fields
 * are sent as decimal text. All calls except sendChatMessage are parsed into WebGsonResult.
 */
public interface ApiService {
    /**
     * 首页接口[WD]
     *
     * @param ukey 用户key
     * @return 首页数据
     */
    @FormUrlEncoded
    @POST(ApiConfig.INDEX_PATH)
    Observable<WebGsonResult<MRDRoomHomeInfo>> getRoomHome(@Field("ukey") String ukey);

    /**
     * 房间信息【WD】
     *
     * @return 房间信息
     */
    @GET(ApiConfig.ROOM_INFO_PATH)
    Observable<WebGsonResult<MRDRoomInfoResult>> getRoomInfo();

    /**
     * 用户状态【WD】
     *
     * @param ukey       用户key
     * @param activityId 活动id
     * @return 用户状态信息
     */
    @FormUrlEncoded
    @POST(ApiConfig.USER_STATUS_PATH)
    Observable<WebGsonResult<MRDUserStateResult>> getUserStatus(@Field("ukey") String ukey, @Field("activity_id") String activityId);

    /**
     * 用户答题【WD】
     *
     * @param activityId 活动id
     * @param round      第几轮
     * @param uKey       用户key
     * @param costTime   答题耗时
     * @param answer     用户答案
     * @return 用户答题信息
     */
    @FormUrlEncoded
    @POST(ApiConfig.USER_ANSWER_PATH)
    Observable<WebGsonResult<MRDAnswerQuestionResult>> submitAnswer(@Field("activity_id") String activityId,
                                                                    @Field("round") String round,
                                                                    @Field("ukey") String uKey,
                                                                    @Field("cost_time") long costTime,
                                                                    @Field("answer") int answer);

    /**
     * 发送聊天消息
     *
     * @param ukey          用户key
     * @param roomId        房间id
     * @param uid           用户id
     * @param color         颜色
     * @param size          字体大小
     * @param message       消息内容
     * @param replayMsgId   回复的msgId
     *
     * @return 原始响应
     */
    @FormUrlEncoded
    @POST(ApiConfig.CHAT_PATH)
    Observable<ResponseBody> sendChatMessage(@Field("ukey") String ukey,
                                             @Field("room_id") String roomId,
                                             @Field("uid") String uid,
                                             @Field("color") String color,
                                             @Field("size") String size,
                                             @Field("message") String message,
                                             @Field("reply_msg_id") String replayMsgId);

    /**
     * 退出房间【WD】
     *
     * @param ukey       用户key
     * @param activityId 活动id
     * @return 无数据
     */
    @FormUrlEncoded
    @POST(ApiConfig.EXIT_ROOM_PATH)
    Observable<WebGsonResult<Object>> exitRoom(@Field("ukey") String ukey, @Field("activity_id") String activityId);

    /**
     * 使用邀请码【WD】
     *
     * @param ukey       用户key
     * @param inviteCode 邀请码
     * @return 无数据
     */
    @FormUrlEncoded
    @POST(ApiConfig.USE_INVITE_PATH)
    Observable<WebGsonResult<Object>> useInvite(@Field("ukey") String ukey, @Field("invite_code") String inviteCode);
}
