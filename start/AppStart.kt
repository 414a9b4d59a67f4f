// The start: runs the app in Robolectric as Android starts it (the manifest's Application, then
// its LAUNCHER activity), lets the splash's 8 s pass and prints the next screen and its texts.
import android.app.Activity
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import org.robolectric.RuntimeEnvironment
import com.dalronor.carparking.gpslocation.carparkinglocation.findgpslocation.parkinglocator.AppHost
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import java.time.Duration

/**
 * Run as a test so Robolectric creates the manifest's Application before start() runs.
 */
@RunWith(RobolectricTestRunner::class)
class AppStart {
    @Test
    fun start() {
        val app = RuntimeEnvironment.getApplication()
        println("Application: " + app.javaClass.name)
        AppHost.installProviders()
        // The launcher intent is resolved from the manifest; the call fails if there is none.
        val launch = app.packageManager.getLaunchIntentForPackage(app.packageName)!!
        // Builds whatever activity the launcher intent names and passes it the intent.
        val splash = Robolectric.buildActivity(Class.forName(launch.component!!.className) as Class<Activity>, launch).setup().get()
        println("Launcher: " + splash.javaClass.name)
        // Eight seconds of main-looper time let the splash timer fire.
        shadowOf(splash.mainLooper).idleFor(Duration.ofSeconds(8))
        val next = shadowOf(app).nextStartedActivity
        // Fails if the splash started nothing.
        println("Opened next: " + next.component!!.className)
        val screen = Robolectric.buildActivity(Class.forName(next.component!!.className) as Class<Activity>, next).setup().get()
        printTexts(screen.window.decorView)
    }

    /**
     * Walks the view tree depth-first and prints the text of every shown, non-empty TextView;
     * buttons count too, since Button extends TextView.
     */
    private fun printTexts(view: View) {
        if (view is TextView && view.isShown && view.text.isNotEmpty()) println("  " + view.text)
        if (view is ViewGroup) for (i in 0 until view.childCount) printTexts(view.getChildAt(i))
    }
}
