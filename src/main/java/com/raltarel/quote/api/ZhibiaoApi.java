/*
 * Declares four Retrofit endpoints. Two form-encoded POSTs return the raw body, while the
 * market-info GET and the lines-access POST have their JSON converted into WebGsonResult wrappers.
 * Each call is a lazy Observable, and no request is sent until it is subscribed.
 */
package com.raltarel.quote.api;

import com.raltarel.model.CustomIndexPermission;
import com.raltarel.model.QuoteContractList;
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

public interface ZhibiaoApi {

    @FormUrlEncoded
    @POST("/zhibiao/api/privileges")
    Observable<ResponseBody> getPrivileges(@Field("ukey") String uKey);

    @GET("/zbs/market/allinfo")
    Observable<WebGsonResult<List<QuoteContractList>>> getMarketInfo(@Query("updatetime") String updatetime, @Query("platform") String platform);

    /**
     * Retrofit sends each map entry as one form field and throws if a key or value is null.
     */
    @FormUrlEncoded
    @POST("/CasManager/server/app/major/queryLinesAccess")
    Observable<WebGsonResult<CustomIndexPermission>> getLinesAccess(@FieldMap Map<String,String> param);

    @FormUrlEncoded
    @POST("/zhibiao/api/apply")
    Observable<ResponseBody> applyIndex(@Field("ukey") String uKey, @Field("zb_id") String index);

}
