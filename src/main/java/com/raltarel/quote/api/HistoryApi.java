/*
 * Declares two Retrofit GET calls to the same "/v1/http" path that return the raw response body as
 * an RxJava Observable; the second only adds a "period" query parameter. The market, inst and
 * limit values are marked encoded, so Retrofit puts them into the query string as given without
 * percent-encoding them, while the other values are percent-encoded.
 */
package com.raltarel.quote.api;

import okhttp3.ResponseBody;

import retrofit2.http.GET;
import retrofit2.http.Query;

import rx.Observable;

public interface HistoryApi {

    /**
     * Query parameters appear in declaration order, and Retrofit leaves out any parameter whose
     * argument is null.
     */
    @GET("/v1/http")
    Observable<ResponseBody> loadHistory(@Query(value = "market", encoded = true) String market,
                                         @Query(value = "inst", encoded = true) String inst,
                                         @Query("servicetype") String servicetype,
                                         @Query("starttime") String starttime,
                                         @Query("endtime") String endtime,
                                         @Query(value = "limit", encoded = true) String isLimit);

    @GET("/v1/http")
    Observable<ResponseBody> loadHistoryWithPeriod(@Query(value = "market", encoded = true) String market,
                                           @Query(value = "inst", encoded = true) String inst,
                                           @Query("servicetype") String servicetype,
                                           @Query("period") String period,
                                           @Query("starttime") String starttime,
                                           @Query("endtime") String endtime,
                                           @Query(value = "limit", encoded = true) String isLimit);

}
