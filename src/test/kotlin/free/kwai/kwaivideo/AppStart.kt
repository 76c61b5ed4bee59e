package free.kwai.kwaivideo

import android.app.Activity
import android.app.DownloadManager
import android.content.Intent
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.CompoundButton
import android.widget.TextView
import backend.VideoBackend
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast
import java.io.File
import java.nio.file.Files
import java.time.Duration

/**
 * The start (not a test; run by the README's start command): brings up the stand-in backend over the folder of
 * -Dvideos (an empty one if not given), gives the device Wi-Fi, launches the manifest's launcher activity as a
 * phone would, lets its 2 s pass, and prints the screen that is then shown. With -Dshare="text", it then shares
 * that text into the app as another app would and prints the screen, the last toast and the download enqueued.
 */
@RunWith(RobolectricTestRunner::class)
class AppStart {
    @Test
    fun start() {
        val app = RuntimeEnvironment.getApplication()
        // Without -Dvideos the backend serves an empty temporary folder, so every link it is asked
        // about answers "false".
        val backend = VideoBackend(File(System.getProperty("videos") ?: Files.createTempDirectory("videos").toString()))
        System.setProperty("kwai.backend", backend.url)
        // The device needs Wi-Fi before launch; without it the download path stops at the "Please
        // , Connect to internet" toast, as DownloadTest shows.
        giveWifi(app)

        val launch = app.packageManager.getLaunchIntentForPackage(app.packageName)!!
        // getLaunchIntentForPackage gives null when the manifest has no MAIN/LAUNCHER activity,
        // and the !! then fails the start.
        val splash = Robolectric.buildActivity(activityClass(launch.component!!.className), launch).setup().get()
        // The splash opens the next screen only once 2 s have passed, as LaunchTest pins at 1900
        // ms and 2000 ms.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2))
        // This takes the started intent off the queue. If the splash started nothing it is null
        // and the next line fails.
        val next = shadowOf(splash).nextStartedActivity
        show(Robolectric.buildActivity(activityClass(next.component!!.className), next).setup().get())

        val text = System.getProperty("share")
        if (text != null) {
            val share = Intent(Intent.ACTION_SEND).setType("text/plain").putExtra(Intent.EXTRA_TEXT, text)
            // setPackage keeps resolution inside this app. The !! fails if no activity here takes
            // a text/plain ACTION_SEND.
            val target = app.packageManager.resolveActivity(share.setPackage(app.packageName), 0)!!.activityInfo.name
            val shown = Robolectric.buildActivity(activityClass(target), share).setup().get()
            val downloads = shadowOf(app.getSystemService(DownloadManager::class.java))
            // This waits at most 100 × 50 ms = 5 s. Volley's answer lands on the main looper, so
            // the looper is idled each round until a download is enqueued or an "ERROR" toast
            // appears.
            for (i in 0 until 100) {
                shadowOf(Looper.getMainLooper()).idle()
                if (downloads.requestCount > 0 || ShadowToast.getTextOfLatestToast()?.contains("ERROR") == true) break
                Thread.sleep(50)
            }
            show(shown)
            println("Last toast: ${ShadowToast.getTextOfLatestToast()}")
            if (downloads.requestCount > 0) {
                // With requestCount - 1 as the id, this reads the most recently enqueued request.
                val request = shadowOf(downloads.getRequest(downloads.requestCount - 1L))
                println("Download enqueued: ${request.uri} -> ${request.destination}")
            }
        }
        backend.stop()
    }

    @Suppress("UNCHECKED_CAST")
    private fun activityClass(name: String) = Class.forName(name) as Class<Activity>

    private fun show(screen: Activity): Activity {
        println("Screen: ${screen.javaClass.simpleName}")
        print(screen.findViewById<View>(android.R.id.content), "  ")
        return screen
    }

    private fun print(view: View, indent: String) {
        // Views without an id (NO_ID is -1) print no name.
        val id = if (view.id > 0) " #" + view.resources.getResourceEntryName(view.id) else ""
        val text = if (view is TextView) " \"${view.text}\"" else ""
        val state = (if (view.isEnabled) "" else " (disabled)") + (if (view is CompoundButton && view.isChecked) " (on)" else "")
        println("$indent${view.javaClass.simpleName}$id$text$state")
        // Children print depth-first, each level indented two more spaces.
        if (view is ViewGroup) for (i in 0 until view.childCount) print(view.getChildAt(i), "$indent  ")
    }
}
