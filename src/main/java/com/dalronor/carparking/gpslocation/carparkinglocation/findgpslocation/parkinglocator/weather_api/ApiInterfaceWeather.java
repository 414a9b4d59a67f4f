/*
 * Declares the Retrofit endpoint for forecast data. It sends latitude, longitude and the key as
 * query parameters and parses the response body into MainModelWeather.
 */
package com.dalronor.carparking.gpslocation.carparkinglocation.findgpslocation.parkinglocator.weather_api;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Query;

public interface ApiInterfaceWeather {
    /**
     * The leading slash makes Retrofit resolve this path from the host root, ignoring any path in
     * the base URL.
     */
    @GET("/data/2.5/forecast")
    Call<MainModelWeather> getWeather(@Query("lat") String lat,
                                      @Query("lon") String lon,
                                      @Query("appid") String appkey);
}
