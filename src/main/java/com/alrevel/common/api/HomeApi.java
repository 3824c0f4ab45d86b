package com.alrevel.common.api;

import com.raltarel.home.model.HArticleVo;
import com.raltarel.home.model.HSPVo;
import com.raltarel.home.model.KHomeVo;
import com.raltarel.home.model.SmallGift;
import com.raltarel.home.model.Splash;
import com.raltarel.mine.vo.Upgrade;
import com.raltarel.model.WebGsonResult;

import java.util.Map;

import okhttp3.ResponseBody;

import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;

import rx.Observable;

/**
 * 首页、启动页与升级接口.
 */
public interface HomeApi {

    /**
     * 首页数据
     */
    @GET("/jindashi/app/home")
    Observable<WebGsonResult<KHomeVo>> getHomePage(@Query("ukey") String ukey,
                                                   @Query("client_type") String clientType);

    /**
     * 文章列表
     */
    @GET("/jindashi/app/articlecombine")
    Observable<WebGsonResult<HArticleVo>> getArticleCombine(@Query("ukey") String ukey,
                                                           @Query("category_id") String categoryId,
                                                           @Query("page") String page,
                                                           @Query("page_size") String pageSize,
                                                           @Query("app") String app);

    /**
     * 视频首页
     */
    @GET("/jindashi/app/videohome")
    Observable<WebGsonResult<HSPVo>> getVideoHome(@Query("ukey") String ukey,
                                                  @Query("client_type") String clientType,
                                                  @Query("app") String app);

    /**
     * 小礼物
     */
    @GET("/jindashi/app/smallgift")
    Observable<WebGsonResult<SmallGift>> getSmallGift(@Query("ukey") String ukey);

    /**
     * 启动页广告
     */
    @GET("/jindashi/app/splash")
    Observable<WebGsonResult<Splash>> getSplash(@Query("client_type") String clientType);

    /**
     * 强制更新检查
     */
    @FormUrlEncoded
    @POST("/zbs/forceupdate/checkupdate")
    Observable<ResponseBody> checkUpdate(@FieldMap Map<String, String> fields);

    /**
     * 版本升级信息
     */
    @GET("/zbs/system/upgrade")
    Observable<WebGsonResult<Upgrade>> getUpgrade(@Query("device_type") String deviceType);
}
