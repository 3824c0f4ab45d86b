package com.alrevel.common.api;

import com.raltarel.model.WebGsonResult;
import com.raltarel.room.model.CallInfo;
import com.raltarel.room.model.CallNow;
import com.raltarel.room.model.ChangeRoomData;
import com.raltarel.room.model.GiftSwitch;
import com.raltarel.room.model.GoldBeanBalance;
import com.raltarel.room.model.GoldBeanChargeAmount;
import com.raltarel.room.model.GoldBeanChargeHistory;
import com.raltarel.room.model.GoldBeanReChargeRankInfo;
import com.raltarel.room.model.GoldBeanRecharge;
import com.raltarel.room.model.NoteResult;
import com.raltarel.room.model.ReplaceRoomData;
import com.raltarel.room.model.RewardHistoryInfo;
import com.raltarel.room.model.RewardRank;
import com.raltarel.home.model.Room;
import com.raltarel.room.model.RoomBalance;
import com.raltarel.home.model.RoomData;
import com.raltarel.room.model.RoomGift;
import com.raltarel.room.model.RoomMessageInfo;
import com.raltarel.room.model.RoomTeacherGift;
import com.raltarel.room.model.RoomTeacherInfo;
import com.raltarel.room.model.RoomTip;
import com.raltarel.room.model.VideoList;

import java.util.List;

import okhttp3.ResponseBody;

import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;

import rx.Observable;

/**
 * 直播间
 */
public interface RoomApi {

    /**
     * 礼物列表
     */
    @GET("/gift/giftset/giftlist")
    Observable<WebGsonResult<List<RoomGift>>> getGiftList();

    /**
     * 私信历史
     */
    @FormUrlEncoded
    @POST("/zbs/note/history")
    Observable<ResponseBody> getNoteHistory(@Field("page") int page,
                                            @Field("limit_num") String limitNum,
                                            @Field("ukey") String uKey,
                                            @Field("room_id") String roomId,
                                            @Field("reply_flag") String replyFlag);

    /**
     * 直播间列表
     */
    @FormUrlEncoded
    @POST("/zbs/room/specroomlist")
    Observable<WebGsonResult<ReplaceRoomData>> getSpecRoomList(@Field("ukey") String uKey);

    /**
     * 视频列表
     */
    @FormUrlEncoded
    @POST("/zbs/passvideos/videolist")
    Observable<WebGsonResult<VideoList>> getVideoList(@Field("limit_num") String limitNum,
                                                      @Field("page") int page);

    /**
     * 获取直播间金豆充值历史
     */
    @GET("/gift/index/bill")
    Observable<WebGsonResult<List<GoldBeanChargeHistory>>> getGoldBeanBill(@Query("page") String page, @Query("ukey") String uKey);

    /**
     * 合并房间
     */
    @FormUrlEncoded
    @POST("/zbs/room/mergeinter")
    Observable<WebGsonResult<CallNow>> mergeRoomInter(@Field("ukey") String uKey,
                                                      @Field("room_id") String roomId,
                                                      @Field("vs") String vs);

    /**
     * 切换房间
     */
    @FormUrlEncoded
    @POST("/zbs/user/changeroom")
    Observable<WebGsonResult<List<String>>> changeRoom(@Field("ukey") String uKey,
                                                       @Field("from_room_id") String fromRoomId,
                                                       @Field("room_id") String roomId,
                                                       @Field("source") String source);

    /**
     * 指定讲师消息，返回格式跟 getRoomChatHistory 相同
     */
    @FormUrlEncoded
    @POST("/zbs/chat/spec")
    Observable<WebGsonResult<RoomMessageInfo>> getSpecChatMessages(@Field("ukey") String uKey,
                                                                   @Field("room_id") String roomId,
                                                                   @Field("teacher_id") String teacherId,
                                                                   @Field("message_id") String messageId,
                                                                   @Field("limit_num") String limitNum);

    /**
     * 赠送礼物
     */
    @FormUrlEncoded
    @POST("/gift/index/send")
    Observable<WebGsonResult<RoomBalance>> sendGift(@Field("room_id") String roomId,
                                                    @Field("to_uid") String toUID,
                                                    @Field("gift_id") String giftId,
                                                    @Field("num") String giftNum,
                                                    @Field("ukey") String uKey,
                                                    @Field("platform") String platform);

    /**
     * 获取直播间充值
     */
    @GET("/gift/recharge/index")
    Observable<WebGsonResult<GoldBeanRecharge>> getGoldBeanRecharge(@Query("bean_id") String beanId,
                                                                    @Query("pay_type") String payType,
                                                                    @Query("platform") String platform,
                                                                    @Query("sign") String sign,
                                                                    @Query("time") String time,
                                                                    @Query("ukey") String uKey,
                                                                    @Query("room_id") String roomId);

    /**
     * 金豆充值金额列表
     */
    @GET("/gift/giftset/beanlist")
    Observable<WebGsonResult<List<GoldBeanChargeAmount>>> getGoldBeanChargeAmounts();

    /**
     * 获取直播间讲师礼物
     */
    @FormUrlEncoded
    @POST("/gift/giftset/giftteacherlist")
    Observable<WebGsonResult<RoomTeacherGift>> getRoomTeacherGifts(@Field("room_id") String roomId);

    /**
     * 设置风险提示
     */
    @FormUrlEncoded
    @POST("/zbs/index/setRisk")
    Observable<WebGsonResult<List<RoomTip>>> setRoomRisk(@Field("ukey") String uid, @Field("status") String status);

    /**
     * 打赏历史
     */
    @FormUrlEncoded
    @POST("/zbs/room/getRewardHistory")
    Observable<WebGsonResult<RewardHistoryInfo>> getRewardHistory(@Field("room_id") String roomId,
                                                                  @Field("last_id") String lastId,
                                                                  @Field("count") String count,
                                                                  @Field("vs") String vs);

    /**
     * 房间消息历史
     */
    @FormUrlEncoded
    @POST("/zbs/chat/history")
    Observable<WebGsonResult<RoomMessageInfo>> getRoomChatHistory(@Field("ukey") String ukey,
                                                                  @Field("room_id") String roomId,
                                                                  @Field("message_id") String messageId,
                                                                  @Field("limit_num") String limitNum,
                                                                  @Field("type") String type,
                                                                  @Field("origin") String origin);

    /**
     * 房间聊天
     */
    @POST("/zbs/chat")
    @FormUrlEncoded
    Observable<ResponseBody> sendRoomChat(@Field("ukey") String uKey,
                                                           @Field("room_id") String roomId,
                                                           @Field("uid") String userId,
                                                           @Field("color") String color,
                                                           @Field("size") String size,
                                                           @Field("message") String message,
                                                           @Field("reply_msg_id") String replyMsgId);

    /**
     * 加载房间礼物开关
     */
    @GET("/gift/giftset/giftonoff")
    Observable<WebGsonResult<GiftSwitch>> getGiftSwitch();

    /**
     * 房间余额
     */
    @GET("/gift/index/property")
    Observable<WebGsonResult<RoomBalance>> getRoomBalance(@Query("ukey") String ukey);

    /**
     * 打赏排行榜
     */
    @FormUrlEncoded
    @POST("/zbs/room/getRewardRank")
    Observable<WebGsonResult<List<RewardRank>>> getRewardRank(@Field("room_id") String roomId, @Field("vs") String vs);

    /**
     * 进入房间
     */
    @FormUrlEncoded
    @POST("/zbs/room/loginroom")
    Observable<WebGsonResult<Object>> enterRoom(@Field("ukey") String uid, @Field("room_id") String roomId, @Field("device") String device, @Field("vs") String vs);


    /**
     * 发送私信
     */
    @FormUrlEncoded
    @POST("/zbs/note")
    Observable<WebGsonResult<NoteResult>> sendNote(@Field("ukey") String uKey,
                                                   @Field("room_id") String roomId,
                                                   @Field("from_uid") String fromuid,
                                                   @Field("to_uid") String touid,
                                                   @Field("message") String message,
                                                   @Field("reply_note_id") String replyNoteId);

    /**
     * 获取金豆余额
     */
    @GET("/gift/index/property")
    Observable<WebGsonResult<GoldBeanBalance>> getGoldBeanBalance(@Query("ukey") String ukey);

    /**
     * 退出房间
     */
    @FormUrlEncoded
    @POST("/zbs/room/outroom")
    Observable<WebGsonResult<Object>> leaveRoom(@Field("ukey") String uid, @Field("room_id") String roomId, @Field("device") String device, @Field("vs") String vs);


    /**
     * call 历史
     */
    @FormUrlEncoded
    @POST("/zbs/call/history")
    Observable<WebGsonResult<CallInfo>> getCallHistory(@Field("ukey") String uid,
                                                       @Field("room_id") String roomId,
                                                       @Field("teacher_id") String teacherId,
                                                       @Field("page") String page,
                                                       @Field("limit_num") String limitNum,
                                                       @Field("vs") String vs);

    /**
     * 加载充值周排行
     */
    @GET("/gift/giftset/weektop")
    Observable<WebGsonResult<List<GoldBeanReChargeRankInfo>>> getWeeklyRechargeRank(@Query("room_id") String roomId);

    /**
     * 加载充值总榜
     */
    @GET("/gift/giftset/totaltop")
    Observable<WebGsonResult<List<GoldBeanReChargeRankInfo>>> getTotalRechargeRank(@Query("room_id") String roomId);

    /**
     * 风险提示
     */
    @FormUrlEncoded
    @POST("/zbs/index/riskNotify")
    Observable<WebGsonResult<RoomTip>> getRiskNotify(@Field("ukey") String uid);

    /**
     * 切换房间权限
     */
    @FormUrlEncoded
    @POST("/zbs/room/changeroomaccess")
    Observable<WebGsonResult<ChangeRoomData>> changeRoomAccess(@Field("ukey") String uid);

    /**
     * 获取房间人数
     */
    @GET("/zbs/room/getroomnum")
    Observable<WebGsonResult<String>> getRoomNumber(@Query("room_id") String roomId);

    /**
     * 获取直播间信息
     */
    @FormUrlEncoded
    @POST("/zbs/room/roomInfo")
    Observable<WebGsonResult<Room>> getRoomInfo(@Field("room_id") String roomId);

    /**
     * 获取讲师信息
     */
    @FormUrlEncoded
    @POST("/zbs/room/teacherlist")
    Observable<WebGsonResult<RoomTeacherInfo>> getRoomTeachers(@Field("room_id") String roomId);

    /**
     * 获取用户直播间
     */
    @FormUrlEncoded
    @POST("/zbs/room/index")
    Observable<WebGsonResult<RoomData>> getRoomData(@Field("ukey") String uid);

    /**
     * 用户专属直播间
     */
    @FormUrlEncoded
    @POST("/zbs/changeroomapi/userspecroom")
    Observable<WebGsonResult<List<Room>>> getUserSpecRooms(@Field("uid") String uid);

}
