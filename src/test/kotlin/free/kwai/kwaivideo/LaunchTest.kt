/*
 * Checks the manifest's launcher entry and its timing. The launch intent must name
 * Splash_activity, which must start Main_Activity and finish itself once 2 s of main-looper time
 * have passed. Idling the paused looper for 1900 ms and then 100 ms more pins the switch to the
 * 2000 ms mark: not sooner, and not later.
 */
package free.kwai.kwaivideo

import android.content.Intent
import android.os.Looper
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class LaunchTest {
    @Test
    fun launcherSplashOpensMainAfterTwoSecondsAndFinishes() {
        val app = RuntimeEnvironment.getApplication()
        val launch = app.packageManager.getLaunchIntentForPackage(app.packageName)!!
        assertEquals(Splash_activity::class.java.name, launch.component!!.className)

        val splash = Robolectric.buildActivity(Splash_activity::class.java, launch).setup().get()
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1900))
        // peek leaves the queue as it is, so nextStartedActivity below still finds the intent once
        // it is started.
        assertNull(shadowOf(splash).peekNextStartedActivity())
        assertFalse(splash.isFinishing)

        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
        val next: Intent = shadowOf(splash).nextStartedActivity
        assertEquals(Main_Activity::class.java.name, next.component!!.className)
        assertTrue(splash.isFinishing)
    }
}
