/*
 * Gson fills these fields by reflection from one forecast entry, matching JSON keys to field names
 * except dt_txt, which the annotation maps. A missing key leaves its field null.
 */
package com.dalronor.carparking.gpslocation.carparkinglocation.findgpslocation.parkinglocator.weather_api;

import com.google.gson.annotations.SerializedName;

/**
 * One forecast entry. dtTxt holds the time as "yyyy-MM-dd HH:mm:ss".
 */
public class List {
    @SerializedName("dt_txt")
    private String dtTxt;
    private Main main;
    /**
     * java.util.List is written in full because this class is itself named List.
     */
    private java.util.List<Weather> weather;
    private Wind wind;

    public String getDtTxt() {
        return dtTxt;
    }

    public Main getMain() {
        return main;
    }

    public java.util.List<Weather> getWeather() {
        return weather;
    }

    public Wind getWind() {
        return wind;
    }
}
