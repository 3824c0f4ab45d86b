package com.alrevel.common.api;

import com.raltarel.home.model.HomeData2;
import com.raltarel.home.model.HomeDataNews;
import com.raltarel.home.model.LatestProfit;
import com.raltarel.home.model.RoomData;
import com.raltarel.home.model.ServiceSys;
import com.raltarel.home.model.UserScoreTotal;
import com.raltarel.home.model.YellowBar;
import com.raltarel.mine.model.FeedbackType;
import com.raltarel.mine.vo.FeedbackHistory;
import com.raltarel.mine.vo.InteractiveObj;
import com.raltarel.mine.vo.MyScoreHistory;
import com.raltarel.mine.vo.PushSettings;
import com.raltarel.mine.vo.SolutionPlateObj;
import com.raltarel.model.MyConf;
import com.raltarel.model.QuoteContractList;
import com.raltarel.model.SecurityDomain;
import com.raltarel.model.WebGsonResult;

import java.util.List;
import java.util.Map;

import okhttp3.ResponseBody;

import retrofit2.http.Field;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;

import rx.Observable;

/**
 * 各种接口.
 */

public interface CommonApi {

    /**
     * 获取反馈类型
     */
    @GET("/zbs/system/feedbacklabel")
    Observable<WebGsonResult<List<FeedbackType>>> getFeedbackTypes();

    /**
     * 获取推送设置
     */
    @GET("/zbs/user/getMessageRemind")
    Observable<WebGsonResult<PushSettings>> getPushSettings(@Query("ukey") String ukey);

    /**
     * 上传错误日志
     */
    @FormUrlEncoded
    @POST("/appErrorLog/log")
    Observable<WebGsonResult> uploadErrorLog(
            @Field("ukey") String ukey,
            @Field("project") int project,
            @Field("device_type") int deviceType,
            @Field("log_content") String logContent);

    /**
     * 获取反馈历史
     */
    @GET("/zbs/question/mylist")
    Observable<WebGsonResult<FeedbackHistory>> getFeedbackHistory(
            @Query("ukey") String ukey,
            @Query("p") String pageNation);

    /**
     * 获取积分明细
     */
    @GET("/zbs/userScore/getScoreDetail")
    Observable<WebGsonResult<MyScoreHistory>> getScoreDetail(
            @Query("ukey") String ukey,
            @Query("version") String version,
            @Query("pageNumber") int pageNumber,
            @Query("pageSize") int pageSize);

    /**
     * 分享得积分
     */
    @GET("/zbs/userScore/addScoreForSharingAction")
    Observable<WebGsonResult> addSharingScore(
            @Query("ukey") String ukey,
            @Query("version") String version,
            @Query("deviceType") int deviceType,
            @Query("deviceVersion") String deviceVersion);

    /**
     * 设置推送开关
     */
    @FormUrlEncoded
    @POST("/zbs/user/setMessageRemind")
    Observable<WebGsonResult<Object>> setPushSettings(
            @Field("ukey") String ukey,
            @Field("type") String type,
            @Field("status") String status);

    /**
     * 绑定推送
     */
    @FormUrlEncoded
    @POST("/zbs/push/bind")
    Observable<WebGsonResult<Object>> bindPush(
            @Field("ukey") String ukey,
            @Field("uid") String uid,
            @Field("regId") String regId,
            @Field("deviceNo") String deviceNo,
            @Field("deviceType") String deviceType,
            @Field("source") String source,
            @Field("bindType") String bindType);

    /**
     * 绑定设备
     */
    @FormUrlEncoded
    @POST("/mcfront/bindDevice")
    Observable<WebGsonResult<Object>> bindDevice(@FieldMap Map<String, String> params);

    /**
     * 获取品种列表
     */
    @GET("/zbs/system/manycontract")
    Observable<WebGsonResult<List<MyConf.Contract>>> getContracts();

    /**
     * 房间信息
     */
    @GET("/zbs/room/roomInfo")
    Observable<WebGsonResult<Map<String, Object>>> getRoomInfoMap(@Query("room_id") String roomId);

    /**
     * 积分查询
     */
    @GET("/zbs/userScore/getCurrentScore")
    Observable<WebGsonResult<UserScoreTotal>> getCurrentScore(@Query("ukey") String uKey,
                                                              @Query("version") String version);

    /**
     * 进入房间
     */
    @POST("/zbs/user/joinRoom")
    @FormUrlEncoded
    Observable<WebGsonResult<Object>> joinRoom(@Field("ukey") String uKey,
                                       @Field("room_id") String roomId,
                                       @Field("money") int money,
                                       @Field("sign") String sign);

    /**
     * 发送反馈
     */
    @FormUrlEncoded
    @POST("/zbs/question/ask")
    Observable<WebGsonResult> askQuestion(@FieldMap Map<String, String> params);

    /**
     * 获取首页模块
     */
    @GET("/jindashi/app/mod")
    Observable<WebGsonResult<List<HomeDataNews>>> getAppModules();

    /**
     * 获取解盘列表
     */
    @FormUrlEncoded
    @POST("/MasterView/getJiePanList")
    Observable<WebGsonResult<SolutionPlateObj>> getSolutionPlates(@Field("master_id") String masterId);

    /**
     * 用户信息，返回原始响应
     */
    @GET("/zbs/user/userInfo")
    Observable<ResponseBody> getUserInfoRaw(@Query("ukey") String ukey, @Query("if_service") String ifService);


    /**
     * 创建订单
     */
    @POST("/Pay/order/create")
    @FormUrlEncoded
    Observable<ResponseBody> createOrder(@FieldMap Map<String, String> params);


    /**
     * 获取最新获利
     */
    @GET("/zbs/index/profitlist")
    Observable<WebGsonResult<List<LatestProfit>>> getLatestProfits();

    /**
     * 获取咨询消息
     */
    @FormUrlEncoded
    @POST("/MasterChat/getChatHistory")
    Observable<WebGsonResult<InteractiveObj>> getMasterChatHistory(@Field("master_id") String masterId);

    /**
     * 获取品种行情
     */
    @GET("/zbs/market/allinfo")
    Observable<WebGsonResult<List<QuoteContractList>>> getQuoteContracts(
            @Query("updatetime") String updatetime,
            @Query("platform") String platform);

    /**
     * 获取客服系统
     */
    @GET("/zbs/service/index")
    Observable<WebGsonResult<ServiceSys>> getServiceSys();

    /**
     * 获取首页数据
     */
    @GET("/zbs/index/home")
    Observable<WebGsonResult<HomeData2>> getHomeData(@Query("ukey") String uKey);

    /**
     * 黄色横条
     */
    @GET("/zbs/yellowbar/floatlayer")
    Observable<WebGsonResult<YellowBar>> getYellowBar(@Query("client_type") String clientType, @Query("show_page") String showPage);

    /**
     * 加载微信隐藏功能
     */
    @GET("/zbs/system/wxhidden")
    Observable<WebGsonResult> getWxHidden();

    /**
     * 获取专属直播间
     */
    @GET("/zbs/room/specRoom")
    Observable<WebGsonResult<RoomData>> getSpecRoom(@Query("ukey") String uKey);

    /**
     * 上传分享次数结果
     */
    @FormUrlEncoded
    @POST("/zbs/ArticleRecord/updateArticleShareNum")
    Observable<WebGsonResult> updateArticleShareNum(
            @Field("ukey") String ukey,
            @Field("article_id") String articleId);

    /**
     * 获取品种列表
     */
    @GET("/zbs/system/manycontract")
    Observable<WebGsonResult<List<MyConf.Contract>>> getContractsList();

    /**
     * 获取用户直播间
     */
    @GET("/zbs/room/index")
    Observable<WebGsonResult<RoomData>> getRoomIndex(@Query("ukey") String uKey);

    /**
     * 获取安全域名
     */
    @GET("/zbs/SecurityDomain/domainlist")
    Observable<WebGsonResult<List<SecurityDomain>>> getSecurityDomains();

    /**
     * 获取配置
     */
    @GET("/zbs/system/myconf")
    Observable<WebGsonResult<MyConf>> getConf();
}
