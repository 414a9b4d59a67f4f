/*
 * Shows a weather forecast for either the device's position or a place the user types in. onCreate
 * starts a Google API client; once it connects, it asks the fused location provider for
 * high-accuracy updates. Each update, and each successful search through GeocoderNew, stores
 * coordinates in lat and lng and calls weatherFinder. weatherFinder enqueues a Retrofit request
 * whose callback fills the current conditions from the first returned entry, then splits the full
 * list into five per-day lists by parsing each entry's date text. The client reconnects in onStart
 * and disconnects, with updates removed, in onStop.
 */
package com.dalronor.carparking.gpslocation.carparkinglocation.findgpslocation.parkinglocator.activity

import android.app.ProgressDialog
import android.content.Intent
import android.location.Location
import android.os.Bundle
import android.util.Log
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import android.widget.Toast

import androidx.appcompat.app.AppCompatActivity

import com.bumptech.glide.Glide
import com.google.android.gms.common.ConnectionResult
import com.google.android.gms.common.api.GoogleApiClient
import com.google.android.gms.location.LocationListener
import com.google.android.gms.location.LocationRequest
import com.google.android.gms.location.LocationServices
import com.dalronor.carparking.gpslocation.carparkinglocation.findgpslocation.parkinglocator.R
import com.dalronor.carparking.gpslocation.carparkinglocation.findgpslocation.parkinglocator.ads.BannerHelper
import com.dalronor.carparking.gpslocation.carparkinglocation.findgpslocation.parkinglocator.fcm_gpscar_parking.Constants
import com.dalronor.carparking.gpslocation.carparkinglocation.findgpslocation.parkinglocator.utils.GeocoderNew
import com.dalronor.carparking.gpslocation.carparkinglocation.findgpslocation.parkinglocator.utils.GpsHelper
import com.dalronor.carparking.gpslocation.carparkinglocation.findgpslocation.parkinglocator.weather_api.ApiClientWeather
import com.dalronor.carparking.gpslocation.carparkinglocation.findgpslocation.parkinglocator.weather_api.ApiInterfaceWeather
import com.dalronor.carparking.gpslocation.carparkinglocation.findgpslocation.parkinglocator.weather_api.List
import com.dalronor.carparking.gpslocation.carparkinglocation.findgpslocation.parkinglocator.weather_api.MainModelWeather

import java.text.ParseException
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.GregorianCalendar
import java.util.Locale

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class WeatherActivity : AppCompatActivity(), LocationListener,
    GoogleApiClient.ConnectionCallbacks, GoogleApiClient.OnConnectionFailedListener {

    /**
     * The one progress dialog on screen; weatherFinder replaces it on each request and the
     * callbacks dismiss it.
     */
    private var pd: ProgressDialog? = null

    /**
     * Full weekday names for today and the next four days, rebuilt on each weatherFinder call;
     * only index 0 is shown, in the date heading.
     */
    private var daysArray = ArrayList<String>()
    /**
     * Short weekday names with the same five offsets, used as labels under the five forecast
     * columns.
     */
    private var daysArray_small = ArrayList<String>()
    /**
     * Forecast entries for today and the next four dates, in that order, filled by
     * getPredictionsForSingleDay inside the response callback.
     */
    private var list1 = ArrayList<List>()
    private var list2 = ArrayList<List>()
    private var list3 = ArrayList<List>()
    private var list4 = ArrayList<List>()
    private var list5 = ArrayList<List>()

    private lateinit var googleApiClient: GoogleApiClient
    private lateinit var locationRequest: LocationRequest

    /**
     * Assigned only in onResponse, so it is read only after a response body has arrived.
     */
    private lateinit var completeWeatherList: ArrayList<List>
    /**
     * Starting coordinates, overwritten by location updates or a search; no weather request uses
     * them until one of those calls weatherFinder.
     */
    var lat = 33.6844
    var lng = 73.0479
    /**
     * Passed as the third argument of getWeather on every request.
     */
    private val API_KEY = "YOUR_OPENWEATHERMAP_API_KEY"

    /**
     * Day of month and zero-based month (as Calendar.MONTH gives them) for the next four dates,
     * computed per response.
     */
    var day1 = 0
    var day2 = 0
    var day3 = 0
    var day4 = 0
    var month1 = 0
    var month2 = 0
    var month3 = 0
    var month4 = 0

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_weather)
        GpsHelper.checkGps(this)

        var banner = findViewById<LinearLayout>(R.id.banner_place_holder)
        // The helper instance is not kept; only the constructor call is made, with the banner
        // placeholder, both ad unit ids and Constants.weather.
        BannerHelper(
            this@WeatherActivity,
            banner,
            getString(R.string.admob_banner_ad_id),
            getString(R.string.fb_BannerAd),Constants.weather
        )

        findViewById<ImageView>(R.id.search_image).setOnClickListener {
            var search = findViewById<EditText>(R.id.search)
            // Only the exact empty string is refused; text of spaces alone is passed to the
            // geocoder.
            if (search.text.toString() == "") {
                Toast.makeText(this@WeatherActivity, "Endter Place Name First", Toast.LENGTH_LONG)
                    .show()
            } else {
                Log.i("search", "" + search.text.toString())
                val newLocation = GeocoderNew.getLocationFromAddress(
                    this@WeatherActivity,
                    search.text.toString()
                )

                Log.i("newLocation", "" + newLocation)
                // A null result from the geocoder means no coordinates, so only a toast is shown
                // and no request is made.
                if (newLocation != null) {
                    try {
                        lat = newLocation.latitude
                        lng = newLocation.longitude
                        Log.i("lat_new", "" + lat)
                        Log.i("lng_new", "" + lng)
                        // Any exception from the request setup is swallowed here, leaving the
                        // screen as it was.
                        weatherFinder(lat, lng)
                    } catch (ex: Exception) {
                    }
                } else {
                    Toast.makeText(this@WeatherActivity, "Postion not get", Toast.LENGTH_SHORT)
                        .show()
                }
            }
        }
        // Weather first loads when the first location update arrives, not directly from onCreate.
        getCurrentLocation()
    }

    private fun getCurrentLocation() {

        locationRequest = LocationRequest()
        // Both intervals are 500000 ms, so updates come at most about every 8 minutes 20 seconds,
        // each one starting a new weather request.
        locationRequest.interval = 500000L
        locationRequest.fastestInterval = 500000L
        locationRequest.priority = LocationRequest.PRIORITY_HIGH_ACCURACY


        // This activity serves as connection, failure and location callback, so onConnected below
        // is where updates start.
        googleApiClient = GoogleApiClient.Builder(this)
            .addApi(LocationServices.API)
            .addConnectionCallbacks(this)
            .addOnConnectionFailedListener(this).build()
        // locationRequest is built before connect, so it is already set when onConnected uses it.
        googleApiClient.connect()
    }

    override fun onLocationChanged(location: Location?) {
        lat = location!!.latitude
        lng = location.longitude
        Log.i("lat_nezzzz", "" + lat)
        Log.i("lng_new", "" + lng)
        // Each update replaces any search result in lat and lng and reloads the weather.
        weatherFinder(lat, lng)
    }


    override fun onConnected(p0: Bundle?) {
        try {
            // Any exception here, such as a missing location permission, is ignored, and the
            // screen then gets weather only through the search box.
            LocationServices.FusedLocationApi.requestLocationUpdates(
                googleApiClient,
                locationRequest,
                this
            )
        } catch (ex: Exception) {
        }
    }

    /**
     * Each call closes the previous dialog and shows a new one, dismissed once the request ends.
     */
    private fun weatherFinder(newlat: Double, newlng: Double) {
        pd?.dismiss()
        pd = ProgressDialog(this)
        pd!!.setMessage("Weather.....")
        pd!!.show()

        // Each name comes from a fresh calendar moved forward i days; on a Friday this gives
        // Friday, Saturday, Sunday, Monday, Tuesday in the default locale.
        val sdf = SimpleDateFormat("EEEE")
        daysArray.clear()
        daysArray_small.clear()
        for (i in 0..4) {
            val cal = GregorianCalendar()
            cal.add(Calendar.DATE, i)
            val day0 = sdf.format(cal.time)
            daysArray.add(day0)
            Log.i("day_sdf", day0)
        }

        // Pattern "E" gives the short form of the same days, for example Fri.
        val sdf0 = SimpleDateFormat("E")
        for (i in 0..4) {
            val cal = GregorianCalendar()
            cal.add(Calendar.DATE, i)
            val day0 = sdf0.format(cal.time)
            daysArray_small.add(day0)
            Log.i("day0", day0)
        }

        val api = ApiClientWeather.getClient().create(ApiInterfaceWeather::class.java)
        // Coordinates go to the interface as strings.
        val call = api.getWeather(newlat.toString(), newlng.toString(), API_KEY)

        Log.i("apilat_new", "" + newlat.toString())
        Log.i("apilng_new", "" + newlng.toString())
        call.enqueue(object : Callback<MainModelWeather?> {
            override fun onResponse(
                call: Call<MainModelWeather?>,
                response: Response<MainModelWeather?>
            ) {
                try {
                    // A null body throws on the next line, and the outer catch only dismisses the
                    // dialog, with no toast.
                    val weatherResponse = response.body()
                    weatherResponse!!.list
                    findViewById<TextView>(R.id.text_weather_status).text = weatherResponse.list[0].weather[0].description
                    //complete forecast data
                    completeWeatherList = weatherResponse.list as ArrayList<List>
                    val currentDate = Calendar.getInstance()
                    // DATE is the day of month (1 to 31); MONTH is zero-based (0 to 11), which
                    // getPredictionsForSingleDay compares against.
                    val day = currentDate.get(Calendar.DATE)
                    val month = currentDate.get(Calendar.MONTH)
                    // The number of days in the current month, used below to wrap dates past the
                    // month's end.
                    val maxDayMonth = currentDate.getActualMaximum(Calendar.DATE)
                    Log.i("day", "" + day)
                    Log.i("day_month", "" + month + 1)
                    Log.i("daysInMonth", "" + maxDayMonth)


                    val weather = weatherResponse.list[0].weather[0].description
                    val icon = weatherResponse.list[0].weather[0].icon
                    // Subtracting 273.15 turns the Kelvin value into Celsius; 298.15 is shown as
                    // 25.00° C after the %.2f format.
                    val temp = weatherResponse.list[0].main.temp - 273.15
                    val humidity = weatherResponse.list[0].main.humidity
                    val windSpeed = weatherResponse.list[0].wind.speed


                    val w = windSpeed.toString() + " km/h"
                    val wp = humidity.toString() + " %"

                    // Shows, for example, "Friday , 14": today's full name and day of month.
                    findViewById<TextView>(R.id.text_date).text = daysArray[0] + " , " + day

                    findViewById<TextView>(R.id.text_name).text =
                        weatherResponse.city.name + " , " + weatherResponse.city.country
                    findViewById<TextView>(R.id.text_weather_number).text =
                        String.format("%.2f", temp) + "° C"
                    findViewById<TextView>(R.id.text_weather_status).text = weather
                    findViewById<TextView>(R.id.humidity_speed).text = wp
                    findViewById<TextView>(R.id.wind_speed).text = w
                    try {
                        // The icon URL is built from the icon code of the first entry; a loading
                        // error is ignored so the rest of the screen still fills.
                        Glide.with(this@WeatherActivity)
                            .load("http://openweathermap.org/img/w/$icon.png")
                            .into(findViewById<ImageView>(R.id.weather_icon))
                    } catch (ex: Exception) {
                    }


                    //next day
                    if (day + 1 > maxDayMonth) {
                        // Wraps into the next month: on day 30 of a 31-day month, day + 2 is 32,
                        // so 32 % 31 gives day 1. In December, (11 + 1) % 12 gives month 0,
                        // January.
                        day1 = (day + 1) % maxDayMonth
                        month1 = (month + 1) % 12
                    } else {
                        day1 = day + 1
                        month1 = (month)
                    }

                    //in two days
                    if (day + 2 > maxDayMonth) {
                        day2 = (day + 2) % maxDayMonth
                        month2 = (month + 1) % 12
                    } else {
                        day2 = day + 2
                        month2 = (month)
                    }

                    //in three days
                    if (day + 3 > maxDayMonth) {
                        day3 = (day + 3) % maxDayMonth
                        month3 = (month + 1) % 12
                    } else {
                        day3 = day + 3
                        month3 = (month)
                    }

                    //in four days
                    if (day + 4 > maxDayMonth) {
                        day4 = (day + 4) % maxDayMonth
                        month4 = (month + 1) % 12
                    } else {
                        day4 = day + 4
                        month4 = (month)
                    }

                    // Year is never compared, so an entry matches whenever its day and month equal
                    // the pair given.
                    list1 = getPredictionsForSingleDay(completeWeatherList, day, month)
                    list2 = getPredictionsForSingleDay(completeWeatherList, day1, month1)
                    list3 = getPredictionsForSingleDay(completeWeatherList, day2, month2)
                    list4 = getPredictionsForSingleDay(completeWeatherList, day3, month3)
                    list5 = getPredictionsForSingleDay(completeWeatherList, day4, month4)


                    //next  weather updates
                    val icon1 = list1[0].weather[0].icon
                    // Today's column uses the first matching entry; if today has no entries, this
                    // throws into the catch below and no day column is filled.
                    val temp1 = list1[0].main.temp - 273.15
                    findViewById<TextView>(R.id.day_s).text = String.format("%.2f", temp1) + "° C"
                    Glide.with(this@WeatherActivity)
                        .load("http://openweathermap.org/img/w/$icon1.png")
                        .into(findViewById<ImageView>(R.id.day_image))

                    // This reads the fifth prediction of that day. If the day has fewer than five,
                    // the exception goes to the surrounding catch, which closes the dialog, and
                    // the views after this point are not updated.
                    val icon2 = list2[4].weather[0].icon
                    val temp2 = list2[4].main.temp - 273.15
                    findViewById<TextView>(R.id.day_s1).text = String.format("%.2f", temp2) + "° C"
                    Glide.with(this@WeatherActivity)
                        .load("http://openweathermap.org/img/w/$icon2.png")
                        .into(findViewById<ImageView>(R.id.day_image1))

                    val icon3 = list3[4].weather[0].icon
                    val temp3 = list3[4].main.temp - 273.15
                    findViewById<TextView>(R.id.day_s2).text = String.format("%.2f", temp3) + "° C"
                    Glide.with(this@WeatherActivity)
                        .load("http://openweathermap.org/img/w/$icon3.png")
                        .into(findViewById<ImageView>(R.id.day_image2))

                    val icon4 = list4[4].weather[0].icon
                    val temp4 = list4[4].main.temp - 273.15
                    findViewById<TextView>(R.id.day_s3).text = String.format("%.2f", temp4) + "° C"
                    Glide.with(this@WeatherActivity)
                        .load("http://openweathermap.org/img/w/$icon4.png")
                        .into(findViewById<ImageView>(R.id.day_image3))

                    val icon5 = list5[4].weather[0].icon
                    val temp5 = list5[4].main.temp - 273.15
                    findViewById<TextView>(R.id.day_s4).text = String.format("%.2f", temp5) + "° C"
                    Glide.with(this@WeatherActivity)
                        .load("http://openweathermap.org/img/w/$icon5.png")
                        .into(findViewById<ImageView>(R.id.day_image4))

                    // Labels line up with the columns because both lists use offsets 0 to 4 in the
                    // same order.
                    findViewById<TextView>(R.id.day_day).text = daysArray_small[0]
                    findViewById<TextView>(R.id.day_day1).text = daysArray_small[1]
                    findViewById<TextView>(R.id.day_day2).text = daysArray_small[2]
                    findViewById<TextView>(R.id.day_day3).text = daysArray_small[3]
                    findViewById<TextView>(R.id.day_day4).text = daysArray_small[4]
                    // Reached only when every view above is set; every exception path goes to the
                    // catch, which also dismisses.
                    pd!!.dismiss()
                } catch (ex: Exception) {
                    pd?.dismiss()
                }
            }

            override fun onFailure(call: Call<MainModelWeather?>, t: Throwable) {
                // Network or conversion failures end here: the dialog closes, a toast appears and
                // the throwable is logged.
                pd?.dismiss()
                Toast.makeText(this@WeatherActivity, "Error", Toast.LENGTH_SHORT).show()
                Log.i("Error", "" + t)

            }

        })

    }


    /**
     * Scans every entry, parsing its dtTxt with a new calendar and formatter each time, and keeps
     * those whose day and zero-based month match. For example, day 15 and month 2 keep only
     * entries that parse to March 15. The returned list keeps the input order and is empty when
     * nothing matches. A ParseException propagates to the catch in onResponse.
     */
    @Throws(ParseException::class)
    private fun getPredictionsForSingleDay(list: ArrayList<List>, day: Int, month: Int): ArrayList<List> {
        val singleDayPredictions = ArrayList<List>()

        for (i in 0 until list.size) {
            val cal = Calendar.getInstance()
            val sdf = SimpleDateFormat("yyyy-MM-dd hh:mm:ss", Locale.ENGLISH)
            cal.time = sdf.parse(list[i].dtTxt)
            if (cal.get(Calendar.DATE) == day) {
                if (cal.get(Calendar.MONTH) == month) {
                    singleDayPredictions.add(list[i])
                }
            }
        }
        return singleDayPredictions
    }

    /**
     * Both callbacks are empty, so a suspended or failed connection leaves the screen without
     * location updates.
     */
    override fun onConnectionSuspended(p0: Int) {
    }

    override fun onConnectionFailed(p0: ConnectionResult) {
    }

    override fun onStart() {
        super.onStart()
        // Reconnects after onStop; a no-op while the client from onCreate is still connecting.
        googleApiClient.connect()
    }

    override fun onStop() {
        // Disconnects only a connected client, so stopping during the first connect attempt does
        // not call disconnect.
        if (googleApiClient.isConnected) {
            googleApiClient.disconnect()
        }
        stopLocationUpdates()
        super.onStop()
    }

    private fun stopLocationUpdates() {
        try {
            // Any exception from removing updates is ignored, so onStop always reaches
            // super.onStop.
            LocationServices.FusedLocationApi.removeLocationUpdates(googleApiClient, this)
        } catch (ex: Exception) {
        }
    }

    override fun onBackPressed() {
        // With CLEAR_TOP, if MainActivity is already in the task, the activities above it, this
        // one included, are finished. super.onBackPressed is not called.
        val intent = Intent(this, MainActivity::class.java)
        intent.flags = Intent.FLAG_ACTIVITY_CLEAR_TOP
        startActivity(intent)
    }
}
