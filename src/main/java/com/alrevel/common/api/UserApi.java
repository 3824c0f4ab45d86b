package com.alrevel.common.api;

import com.raltarel.home.model.BindAccount;
import com.raltarel.mine.vo.MessageList;
import com.raltarel.model.CustomIndexPermission;
import com.raltarel.model.User;
import com.raltarel.model.WebGsonResult;
import com.raltarel.trade.vo.StopPLPermissionVo;

import java.util.Map;

import okhttp3.ResponseBody;

import retrofit2.http.Field;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

import rx.Observable;

/**
 * 通行证（账户）接口.
 */
public interface UserApi {

    /**
     * 登录
     */
    @FormUrlEncoded
    @POST("/CasManager/index/login")
    Observable<WebGsonResult<User>> login(@FieldMap Map<String, String> params);

    /**
     * 旧版登录
     */
    @FormUrlEncoded
    @POST("/CasManager/index/loginOld")
    Observable<WebGsonResult<Object>> legacyLogin(@FieldMap Map<String, String> params);

    /**
     * 旧版登录，返回原始响应
     */
    @FormUrlEncoded
    @POST("/CasManager/index/loginOld")
    Observable<ResponseBody> legacyLoginRaw(@FieldMap Map<String, String> params);

    /**
     * 用 tgt 换取 token
     */
    @FormUrlEncoded
    @POST("/CasManager/index/authToken")
    Observable<ResponseBody> authToken(@Field("tgt") String tgt);

    /**
     * 校验 token
     */
    @FormUrlEncoded
    @POST("/CasManager/index/authToken")
    Observable<ResponseBody> authTokenForm(@FieldMap Map<String, String> params);

    /**
     * 退出登录
     */
    @FormUrlEncoded
    @POST("/CasManager/index/logout")
    Observable<ResponseBody> logout(@Field("tgt") String tgt, @Field("token") String token);

    /**
     * 图形验证码
     */
    @FormUrlEncoded
    @POST("/CasManager/index/captcha")
    Observable<ResponseBody> getCaptchaImage(@FieldMap Map<String, String> params);

    /**
     * 短信验证码
     */
    @FormUrlEncoded
    @POST("/CasManager/index/getVerCode")
    Observable<WebGsonResult<String>> getVerifyCode(@FieldMap Map<String, String> params);

    /**
     * 校验短信验证码
     */
    @FormUrlEncoded
    @POST("/CasManager/index/authVerCode")
    Observable<WebGsonResult<String>> checkVerifyCode(@Field("mobile") String mobile, @Field("vcode") String verifyCode);

    /**
     * 重置密码
     */
    @FormUrlEncoded
    @POST("/CasManager/index/resetPwd")
    Observable<WebGsonResult<String>> resetPassword(@FieldMap Map<String, String> params);

    /**
     * 修改密码
     */
    @FormUrlEncoded
    @POST("/CasManager/index/updatePwd")
    Observable<WebGsonResult<String>> updatePsd(@FieldMap Map<String, String> params);

    /**
     * 系统消息
     */
    @FormUrlEncoded
    @POST("/CasManager/message/list")
    Observable<WebGsonResult<MessageList>> getMessageInfos(@FieldMap Map<String, String> params);

    /**
     * 查询绑定的交易账号
     */
    @FormUrlEncoded
    @POST("/CasManager/trade/queryAuditTradeNo")
    Observable<WebGsonResult<BindAccount>> queryAuditTradeNo(@FieldMap Map<String, String> params);

    /**
     * 交易密钥
     */
    @FormUrlEncoded
    @POST("/CasManager/trade/getSecretKey")
    Observable<ResponseBody> getSecretKey(@FieldMap Map<String, String> params);

    /**
     * 校验交易账号
     */
    @FormUrlEncoded
    @POST("/CasManager/trade/checkTradeNo")
    Observable<ResponseBody> checkTradeNo(@FieldMap Map<String, String> params);

    /**
     * 绑定交易账号
     */
    @FormUrlEncoded
    @POST("/CasManager/trade/bindTradeNo")
    Observable<ResponseBody> bindTradeNo(@FieldMap Map<String, String> params);

    /**
     * 记录活跃交易用户
     */
    @FormUrlEncoded
    @POST("/CasManager/trade/recordActiveUser")
    Observable<ResponseBody> recordActiveUser(@FieldMap Map<String, String> params);

    /**
     * 交易机构列表
     */
    @FormUrlEncoded
    @POST("/CasManager/trade/queryServerTypes")
    Observable<ResponseBody> queryServerTypes(@FieldMap Map<String, String> params);

    /**
     * 指标权限
     */
    @FormUrlEncoded
    @POST("/CasManager/server/app/major/queryLinesAccess")
    Observable<WebGsonResult<CustomIndexPermission>> queryLinesAccess(@FieldMap Map<String, String> params);

    /**
     * 止盈止损权限
     */
    @FormUrlEncoded
    @POST("/CasManager/trade/getYsSignEva")
    Observable<WebGsonResult<StopPLPermissionVo>> getYsSignEva(@FieldMap Map<String, String> params);
}
