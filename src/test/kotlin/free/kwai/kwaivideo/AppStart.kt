package free.kwai.kwaivideo

import android.app.Activity
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import java.time.Duration

/**
 * The start (not a test; run by the README's start command): launches the manifest's launcher
 * activity as a phone would, lets its 2 s pass, and prints the screen that is then shown.
 */
@RunWith(RobolectricTestRunner::class)
class AppStart {
    @Test
    fun start() {
        val app = RuntimeEnvironment.getApplication()
        val launch = app.packageManager.getLaunchIntentForPackage(app.packageName)!!
        val splash = Robolectric.buildActivity(activityClass(launch.component!!.className), launch).setup().get()
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2))
        val next = shadowOf(splash).nextStartedActivity
        val screen = Robolectric.buildActivity(activityClass(next.component!!.className), next).setup().get()
        println("Screen: ${screen.javaClass.simpleName} (splash finished: ${splash.isFinishing})")
        print(screen.findViewById<View>(android.R.id.content), "  ")
    }

    @Suppress("UNCHECKED_CAST")
    private fun activityClass(name: String) = Class.forName(name) as Class<Activity>

    private fun print(view: View, indent: String) {
        val id = if (view.id > 0) " #" + view.resources.getResourceEntryName(view.id) else ""
        val text = if (view is TextView) " \"${view.text}\"" else ""
        println("$indent${view.javaClass.simpleName}$id$text")
        if (view is ViewGroup) for (i in 0 until view.childCount) print(view.getChildAt(i), "$indent  ")
    }
}
