/*
 * Retrofit service with two GET requests to the same /v2/http path, which differ only in the query
 * parameters they send. Each returns an RxJava Observable of the raw ResponseBody, so the
 * subscriber must decode the payload. Parameters marked encoded (market, inst and limit) go into
 * the URL as given, so callers must pre-encode any reserved characters in them. Retrofit
 * percent-encodes the other parameters.
 */
package com.alrevel.quote2.api;

import okhttp3.ResponseBody;

import retrofit2.http.GET;
import retrofit2.http.Query;

import rx.Observable;

public interface QuoteApi {

    @GET("/v2/http")
    Observable<ResponseBody> fetchKline(@Query(value = "market" , encoded = true)String market,
                                        @Query(value = "inst" , encoded = true)String instCode,
                                        @Query("servicetype")String serviceType,
                                        @Query("starttime")String startTime,
                                        @Query("endtime")String endTime,
                                        @Query(value = "limit" ,encoded = true) String limit);

    /**
     * Sends the same query with period and tradingDay added. Retrofit leaves out of the URL any
     * parameter passed as null.
     */
    @GET("/v2/http")
    Observable<ResponseBody> fetchKlineWithPeriod(@Query(value = "market" , encoded = true)String market,
                                                  @Query(value = "inst" , encoded = true)String instCode,
                                                  @Query("servicetype")String serviceType,
                                                  @Query("period")String period,
                                                  @Query("starttime")String startTime,
                                                  @Query("endtime")String endTime,
                                                  @Query(value = "limit" ,encoded = true) String limit,
                                                  @Query("tradingDay")String tradingDay);


}
