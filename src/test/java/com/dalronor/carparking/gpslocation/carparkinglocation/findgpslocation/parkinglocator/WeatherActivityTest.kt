/*
 * Tests WeatherActivity against a MockWebServer. setUp points ApiClientWeather.BASE_URL at the
 * server, adds Paris to FakeGeocoder, grants location and opens the activity. forecast() builds a
 * body of 25 entries, 5 days × 5 times at hours 0, 3, 6, 9 and 12. Each temperature is 273.15 +
 * 10·day + slot kelvin, so every shown Celsius value can be worked out in advance. Responses
 * arrive on another thread, so waitFor polls the screen. tearDown stops the server and removes the
 * proxy properties.
 */
package com.dalronor.carparking.gpslocation.carparkinglocation.findgpslocation.parkinglocator

import android.Manifest
import android.content.Context
import android.location.Location
import android.location.LocationManager
import android.os.Looper
import android.view.View
import android.widget.EditText
import android.widget.TextView
import com.dalronor.carparking.gpslocation.carparkinglocation.findgpslocation.parkinglocator.activity.WeatherActivity
import com.dalronor.carparking.gpslocation.carparkinglocation.findgpslocation.parkinglocator.weather_api.ApiClientWeather
import com.google.android.gms.maps.model.LatLng
import okhttp3.mockwebserver.MockResponse
import okhttp3.mockwebserver.MockWebServer
import okhttp3.mockwebserver.SocketPolicy
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Locale
import java.util.concurrent.TimeUnit

/** Weather screen: forecast for the device's position or a searched place, failed request, empty search. */
@RunWith(RobolectricTestRunner::class)
@Config(shadows = [FakeGeocoder::class])
class WeatherActivityTest {
    /**
     * JUnit makes a new instance for each test, so each test gets its own server.
     */
    private val server = MockWebServer()
    private lateinit var a: WeatherActivity

    @Before
    fun setUp() {
        // Plain-HTTP requests to other hosts go to a proxy on local port 9; the JVM's default
        // non-proxy hosts include localhost, so requests to the mock server still go direct.
        System.setProperty("http.proxyHost", "127.0.0.1")
        System.setProperty("http.proxyPort", "9")
        server.start()
        FakeGeocoder.places.clear()
        FakeGeocoder.add("Paris", LatLng(48.85, 2.35))
        // Set before the activity is built.
        ApiClientWeather.BASE_URL = server.url("/").toString()
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION)
        a = Robolectric.buildActivity(WeatherActivity::class.java).setup().get()
        idle()
    }

    @After
    fun tearDown() {
        server.shutdown()
        System.clearProperty("http.proxyHost")
        System.clearProperty("http.proxyPort")
    }

    private fun idle() = shadowOf(Looper.getMainLooper()).idle()
    private fun text(id: Int) = a.findViewById<TextView>(id).text.toString()
    private fun waitFor(done: () -> Boolean) {
        // Up to 201 rounds of idling the looper and sleeping 50 ms, about 10 s in total, then the
        // test fails.
        for (n in 0..200) { idle(); if (done()) return; Thread.sleep(50) }
        throw AssertionError("no response shown")
    }
    private fun search(s: String) {
        a.findViewById<EditText>(R.id.search).setText(s)
        a.findViewById<View>(R.id.search_image).performClick()
    }
    private fun forecast(): String {
        val f = SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.ENGLISH)
        val items = (0..4).flatMap { d ->
            (0..4).map { h ->
                val c = Calendar.getInstance().apply { add(Calendar.DATE, d); set(Calendar.HOUR_OF_DAY, 3 * h) }
                """{"dt_txt":"${f.format(c.time)}","main":{"temp":${273.15 + 10 * d + h},"humidity":${40 + h}},""" +
                    """"weather":[{"description":"sky $d$h","icon":"01d"}],"wind":{"speed":${2.5 + h}}}"""
            }
        }
        // The city fields are shown as "Lyon , FR" whatever position was asked for.
        return """{"list":[${items.joinToString(",")}],"city":{"name":"Lyon","country":"FR"}}"""
    }

    @Test
    fun forecastForDevicePositionFillsTheScreen() {
        server.enqueue(MockResponse().setBody(forecast()))
        // The simulated fix supplies the lat and lon query parameters checked below.
        shadowOf(a.getSystemService(Context.LOCATION_SERVICE) as LocationManager).simulateLocation(
            Location(LocationManager.GPS_PROVIDER).apply { latitude = 45.76; longitude = 4.83 })
        // The fifth day label is filled last, so the whole screen is ready once it is non-empty.
        waitFor { text(R.id.day_day4).isNotEmpty() }
        val url = server.takeRequest(1, TimeUnit.SECONDS)!!.requestUrl
        assertEquals("45.76", url.queryParameter("lat"))
        assertEquals("4.83", url.queryParameter("lon"))
        assertEquals("Lyon , FR", text(R.id.text_name))
        // Today's values come from the day-0, slot-0 entry: 273.15 K is 0.00 °C, humidity 40, wind
        // 2.5.
        assertEquals("0.00° C", text(R.id.text_weather_number))
        assertEquals("sky 00", text(R.id.text_weather_status))
        assertEquals("40 %", text(R.id.humidity_speed))
        assertEquals("2.5 km/h", text(R.id.wind_speed))
        val e = SimpleDateFormat("EEE", Locale.US)
        val days = listOf(R.id.day_day, R.id.day_day1, R.id.day_day2, R.id.day_day3, R.id.day_day4)
        val temps = listOf(R.id.day_s, R.id.day_s1, R.id.day_s2, R.id.day_s3, R.id.day_s4)
        for (d in 0..4) {
            assertEquals(e.format(Calendar.getInstance().apply { add(Calendar.DATE, d) }.time), text(days[d]))
            // For later days the expected value is 10·d + 4, the slot-4 entry; e.g. day 3 shows
            // 34.00 °C.
            assertEquals(if (d == 0) "0.00° C" else "${10 * d + 4}.00° C", text(temps[d]))
        }
        // The progress dialog is closed once the response is shown.
        assertFalse(ShadowDialog.getLatestDialog().isShowing)
    }

    @Test
    fun searchedPlaceIsAskedForByItsCoordinates() {
        server.enqueue(MockResponse().setBody(forecast()))
        search("Paris")
        val url = server.takeRequest(5, TimeUnit.SECONDS)!!.requestUrl
        assertEquals("48.85", url.queryParameter("lat"))
        assertEquals("2.35", url.queryParameter("lon"))
        waitFor { text(R.id.text_name) == "Lyon , FR" }
        search("Atlantis")
        // An unknown name and an empty field only show toasts and send no request, so the request
        // count stays at 1.
        assertEquals("Postion not get", ShadowToast.getTextOfLatestToast())
        search("")
        assertEquals("Endter Place Name First", ShadowToast.getTextOfLatestToast())
        assertEquals(1, server.requestCount)
    }

    @Test
    fun failedRequestShowsError() {
        // A dropped connection must reach the failure path: an "Error" toast and a closed dialog.
        server.enqueue(MockResponse().setSocketPolicy(SocketPolicy.DISCONNECT_AT_START))
        search("Paris")
        waitFor { ShadowToast.getTextOfLatestToast() == "Error" }
        assertFalse(ShadowDialog.getLatestDialog().isShowing)
        // An HTTP 500 reply must also close the dialog.
        server.enqueue(MockResponse().setResponseCode(500))
        search("Paris")
        waitFor { !ShadowDialog.getLatestDialog().isShowing }
    }
}
