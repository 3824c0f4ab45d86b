/*
 * Declares Retrofit endpoints for customer-service chat, chat file transfer and user level
 * lookups; Retrofit builds the implementation, and each method returns an RxJava Observable whose
 * request runs once subscribed. Most replies are decoded into WebGsonResult wrappers, while the
 * raw variants return the unparsed ResponseBody for the caller to read.
 */
package com.alrevel.common.api;

import com.raltarel.customer.model.ChatMessage;
import com.raltarel.customer.model.CustomerInfo;
import com.raltarel.customer.model.SendResult;
import com.raltarel.mine.model.UserLevel;
import com.raltarel.mine.model.UserLevelHome;
import com.raltarel.model.WebGsonResult;

import java.util.List;

import okhttp3.MultipartBody;
import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;
import retrofit2.http.Query;
import retrofit2.http.Streaming;
import retrofit2.http.Url;

import rx.Observable;

/**
 * 网络请求类
 */

public interface CustomerChatApi {
    @GET("/admin/cliuser/getUserInfo")
    Observable<WebGsonResult<CustomerInfo>> getCustomerInfo(@Query("uid") String uid);

    /**
     * The uid argument is sent as form field ukey and touId as service_uid, the same pairing used
     * by history and send.
     */
    @POST("/kf/chat/swipe")
    @FormUrlEncoded
    Observable<WebGsonResult<Object>> swipeChat(@Field("ukey") String uid, @Field("service_uid") String touId);

    @POST("/kf/chat/log")
    @FormUrlEncoded
    Observable<WebGsonResult<Object>> uploadChatLog(@Field("info") String content, @Field("version") String version, @Field("phone") String phone);

    /**
     * msg_id and limit_num are passed as strings so the caller can page history from a given
     * message.
     */
    @GET("/kf/chat/history")
    Observable<WebGsonResult<List<ChatMessage>>> getChatHistory(@Query("ukey") String uid, @Query("service_uid") String touId,
                                                                @Query("msg_id") String messgeId, @Query("limit_num") String limitNum);

    /**
     * The time argument travels as voice_time.
     */
    @POST("/kf/chat")
    @FormUrlEncoded
    Observable<WebGsonResult<SendResult>> sendChatMessage(@Field("ukey") String uid, @Field("service_uid") String touId, @Field("from") String from,
                                                          @Field("category") String category, @Field("content") String content, @Field("voice_time") String time);

    /**
     * Text values are wrapped as RequestBody parts so they share one multipart body with the file
     * part.
     */
    @POST("/kf/chat/upload")
    @Multipart
    Observable<WebGsonResult> uploadChatFile(@Part("ukey") RequestBody uid, @Part("service_uid") RequestBody touId, @Part("from") RequestBody from,
                                             @Part("category") RequestBody category, @Part MultipartBody.Part file);

    @Multipart
    @POST
    Observable<WebGsonResult<String>> uploadChatFileToUrl(@Part("ukey") RequestBody uid, @Part("service_uid") RequestBody touId, @Part("from") RequestBody from,
                                                          @Part("category") RequestBody category, @Part MultipartBody.Part file, @Url String url);

    @FormUrlEncoded
    @POST("/usergroup/UserInfo/index")
    Observable<WebGsonResult<UserLevel>> getUserLevel(@Field("ukey") String uid);

    /**
     * Sends the same parts as uploadChatFileToUrl but returns the raw body.
     */
    @Multipart
    @POST
    Observable<ResponseBody> uploadChatFileRaw(@Part("ukey") RequestBody uid, @Part("service_uid") RequestBody touId, @Part("from") RequestBody from,
                                               @Part("category") RequestBody category, @Part MultipartBody.Part file, @Url String url);

    @FormUrlEncoded
    @POST("/usergroup/UserInfo/group_change")
    Observable<WebGsonResult<UserLevelHome>> getUserLevelHome(@Field("ukey") String uid);

    @Streaming
    @GET
    Observable<ResponseBody> downloadFileStream(@Url String url);
}
