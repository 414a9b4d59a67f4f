package com.dalronor.carparking.gpslocation.carparkinglocation.findgpslocation.parkinglocator.weather_api;

import android.os.Handler;
import android.os.Looper;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class ApiClientWeather {
    /**
     * Public, static and not final, in the manner of Constants, so a run or a test can point the
     * client at another server. getClient builds a new Retrofit each call, so a change takes
     * effect on the next request.
     */
    public static String BASE_URL = "https://api.openweathermap.org";

    public static Retrofit getClient() {
        return new Retrofit.Builder()
                .baseUrl(BASE_URL)
                .addConverterFactory(GsonConverterFactory.create())
                // Callers touch views in their callbacks, so deliver them on the main thread even
                // where Retrofit does not detect Android (it checks java.vm.name for "Dalvik").
                .callbackExecutor(runnable -> new Handler(Looper.getMainLooper()).post(runnable))
                .build();
    }
}
