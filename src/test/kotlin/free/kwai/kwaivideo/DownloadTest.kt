/*
 * Drives the download screen, Start_Activity, end to end under Robolectric. Each test writes one
 * 64-byte file named 5190.mp4 into a temporary folder, serves it through an in-process
 * VideoBackend whose url goes into the "kwai.backend" system property, and gives the device Wi-Fi
 * before any screen opens. A tap, a paste or a share then sends the link, and await pumps Volley's
 * answer onto the main looper. Results are read back from the shadow DownloadManager's last
 * enqueued request, the latest toast and the "STATUS" shared preferences. tearDown stops the
 * server and clears the property, so later tests do not post to a dead port.
 */
package free.kwai.kwaivideo

import android.Manifest
import android.app.DownloadManager
import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.net.ConnectivityManager
import android.os.Looper
import android.widget.Button
import android.widget.EditText
import android.widget.Switch
import backend.VideoBackend
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.rules.TemporaryFolder
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import java.io.File

@RunWith(RobolectricTestRunner::class)
class DownloadTest {
    /**
     * A fresh folder for each test, removed by the rule afterwards, so a file written in one test
     * is never served in the next.
     */
    @get:Rule
    val videos = TemporaryFolder()
    /**
     * Built anew in each setUp on a free loopback port, so its url differs from test to test and
     * is always read from the instance.
     */
    private lateinit var backend: VideoBackend
    private val app get() = RuntimeEnvironment.getApplication()
    /**
     * Its last path segment, 5190, is what the backend turns into 5190.mp4, the one file setUp
     * writes. Any other segment gets a "false" link.
     */
    private val link = "https://www.kwai.com/@someone/video/5190"

    @Before
    fun setUp() {
        // The bytes run 0 to 63. Only the file's existence decides the backend's answer; no test
        // reads the content back.
        File(videos.root, "5190.mp4").writeBytes(ByteArray(64) { it.toByte() })
        backend = VideoBackend(videos.root)
        // This is set before any screen opens, so the first request a screen makes already goes to
        // this test's server.
        System.setProperty("kwai.backend", backend.url)
        // Without the Wi-Fi capability the app treats the device as offline, as the last step of
        // typedLinkErrorPaths shows by removing it.
        giveWifi(app)
    }

    @After
    fun tearDown() {
        backend.stop()
        System.clearProperty("kwai.backend")
    }

    /**
     * setup() takes the screen through create, start and resume, so its views are laid out when
     * returned. Share tests pass their own intent instead of the plain explicit one.
     */
    private fun open(intent: Intent = Intent(app, Start_Activity::class.java)) =
        Robolectric.buildActivity(Start_Activity::class.java, intent).setup().get()

    private fun Start_Activity.button() = findViewById<Button>(R.id.downloadBtn)

    /** Lets Volley's answer land on the main looper until done() holds. */
    private fun await(done: () -> Boolean) {
        // 200 rounds of at least 25 ms give the backend a little over 5 s (200 × 25 ms) before the
        // test fails.
        for (i in 0 until 200) {
            // Volley delivers on the main looper, which Robolectric runs only when idled, so each
            // round drains it before checking done().
            shadowOf(Looper.getMainLooper()).idle()
            if (done()) return
            // The HTTP call itself runs off the main thread, so real time has to pass between
            // rounds for it to finish.
            Thread.sleep(25)
        }
        throw AssertionError("no answer from the backend")
    }

    /** The download button comes back at the end of every answer to a typed link. */
    private fun Start_Activity.awaitAnswer() = await { button().isEnabled }

    /**
     * Requests are looked up by id, with the last at requestCount − 1 (one request gives id 0).
     * With none enqueued it returns null, so tests can assert that nothing was sent.
     */
    private fun lastDownload(): DownloadManager.Request? {
        val dm = shadowOf(app.getSystemService(DownloadManager::class.java))
        return if (dm.requestCount == 0) null else dm.getRequest(dm.requestCount - 1L)
    }

    /**
     * The expected address is built from the backend's own url: a url ending in /kwai.php becomes
     * one ending in /videos/5190.mp4?WaterMark=OUI for waterMark "OUI". Only the destination's
     * folder and its .mp4 ending are fixed; the rest of the file name is left to the app.
     */
    private fun assertDownloaded(waterMark: String) {
        val request = shadowOf(lastDownload())
        assertEquals(backend.url.replace("kwai.php", "videos/5190.mp4?WaterMark=$waterMark"), request.uri.toString())
        val destination = File(request.destination.path!!)
        assertEquals(File(app.getExternalFilesDir(null), "KwaiVid2"), destination.parentFile)
        assertTrue(destination.name.endsWith(".mp4"))
    }

    @Test
    fun typedLinkIsDownloadedIntoKwaiVid2() {
        val activity = open()
        activity.findViewById<EditText>(R.id.Linkinput).setText(link)
        activity.button().performClick()
        // These are checked straight after the click, before any idling, so the button must be
        // disabled and relabelled within the click handler itself.
        assertFalse(activity.button().isEnabled)
        assertEquals("Wait please", activity.button().text.toString())
        activity.awaitAnswer()
        assertDownloaded("OUI")
        assertEquals("DOWNLOAD", activity.button().text.toString())
        // The default switches give the WaterMark value "OUI".
        assertEquals("Start Downloading ...", ShadowToast.getTextOfLatestToast())
    }

    @Test
    fun typedLinkErrorPaths() {
        val activity = open()
        // The field is still empty here, so the click answers with a toast at once and nothing is
        // awaited.
        activity.button().performClick()
        assertEquals("Please paste the link of Kwai video to download", ShadowToast.getTextOfLatestToast())
        assertTrue(activity.button().isEnabled)

        val input = activity.findViewById<EditText>(R.id.Linkinput)
        // Segment 404 names no file in the folder, so the backend answers with link "false".
        input.setText("https://www.kwai.com/@someone/video/404")
        activity.button().performClick()
        activity.awaitAnswer()
        assertTrue(ShadowToast.getTextOfLatestToast().endsWith("ERRORXD01"))

        input.setText(link)
        // With the server stopped the request itself fails, which must give a different toast code
        // from the no-video answer.
        backend.stop()
        activity.button().performClick()
        activity.awaitAnswer()
        assertTrue(ShadowToast.getTextOfLatestToast().endsWith("ERRORXD02"))
        assertEquals("DOWNLOAD", activity.button().text.toString())
        // None of the failures above may enqueue a download.
        assertNull(lastDownload())

        val cm = app.getSystemService(ConnectivityManager::class.java)
        // Null capabilities take the Wi-Fi away. The click then only toasts, with no await needed,
        // and the button stays enabled.
        shadowOf(cm).setNetworkCapabilities(cm.activeNetwork, null)
        activity.button().performClick()
        assertEquals("Please , Connect to internet", ShadowToast.getTextOfLatestToast())
        assertTrue(activity.button().isEnabled)
    }

    /** Copies text to the clipboard and taps PASTE. */
    private fun Start_Activity.paste(text: String) {
        // This replaces whatever an earlier paste put on the clipboard, so each tap reads only
        // this text.
        app.getSystemService(ClipboardManager::class.java).setPrimaryClip(ClipData.newPlainText("", text))
        findViewById<Button>(R.id.PasteBtn).performClick()
    }

    @Test
    fun pastedLinkFillsTheFieldAndDownloads() {
        val activity = open()
        // The link sits among other words and must be picked out alone. Auto download is on by
        // default, so the paste by itself enqueues, and the test waits on the download rather than
        // on the button.
        activity.paste("Look at this $link !")
        assertEquals(link, activity.findViewById<EditText>(R.id.Linkinput).text.toString())
        await { lastDownload() != null }
        assertDownloaded("OUI")
    }

    @Test
    fun pasteWithoutLinkOrWithAutoDownloadOffSendsNothing() {
        val activity = open()
        // Text with no link must toast and leave the download queue empty.
        activity.paste("no address here")
        assertEquals("No link found in the Pasted text", ShadowToast.getTextOfLatestToast())

        // With auto download off, a paste must still fill the field but must not send anything.
        activity.findViewById<Switch>(R.id.downloadSwitch).isChecked = false
        activity.paste(link)
        assertEquals(link, activity.findViewById<EditText>(R.id.Linkinput).text.toString())
        // There is no answer to wait for, so a fixed 300 ms plus an idle gives any request that
        // did start time to land before asserting that none did.
        Thread.sleep(300)
        shadowOf(Looper.getMainLooper()).idle()
        assertNull(lastDownload())
    }

    @Test
    fun sharedTextReachesStartActivityAndDownloads() {
        val share = Intent(Intent.ACTION_SEND).setType("text/plain").putExtra(Intent.EXTRA_TEXT, "Watch $link")
        share.setPackage(app.packageName)
        // Resolving within the app's own package checks that the manifest routes text/plain sends
        // to Start_Activity before the screen is opened with that intent.
        val target = app.packageManager.resolveActivity(share, 0)!!
        assertEquals(Start_Activity::class.java.name, target.activityInfo.name)
        val activity = open(share)
        assertEquals(link, activity.findViewById<EditText>(R.id.Linkinput).text.toString())
        await { lastDownload() != null }
        assertDownloaded("OUI")

        // A share with no EXTRA_TEXT gets the same no-link toast as a paste without a link.
        open(Intent(Intent.ACTION_SEND).setType("text/plain"))
        assertEquals("No link found in the Pasted text", ShadowToast.getTextOfLatestToast())
    }

    @Test
    fun switchesAreSavedRestoredAndDecideTheWaterMark() {
        val first = open()
        // Each switch change must reach the STATUS preferences at once, with no save step. The
        // defaults passed to the getters are the opposite of the expected values, so a missing key
        // fails the test.
        first.findViewById<Switch>(R.id.WaterMarkSwitch).isChecked = true
        first.findViewById<Switch>(R.id.downloadSwitch).isChecked = false
        val prefs = app.getSharedPreferences("STATUS", Context.MODE_PRIVATE)
        assertTrue(prefs.getBoolean("WATERMARK", false))
        assertFalse(prefs.getBoolean("AUTO_DOWNLOAD", true))

        // A second screen must restore both switches from the preferences. With the watermark
        // switch on, the WaterMark value sent becomes "NO".
        val again = open()
        assertTrue(again.findViewById<Switch>(R.id.WaterMarkSwitch).isChecked)
        assertFalse(again.findViewById<Switch>(R.id.downloadSwitch).isChecked)
        again.findViewById<EditText>(R.id.Linkinput).setText(link)
        again.button().performClick()
        again.awaitAnswer()
        assertDownloaded("NO")
    }

    @Test
    fun finishedDownloadCountsToastsAndAsksForARating() {
        // The controller is kept rather than only the activity, so the screen can be destroyed
        // near the end.
        val screen = Robolectric.buildActivity(Start_Activity::class.java).setup()
        val activity = screen.get()
        activity.findViewById<EditText>(R.id.Linkinput).setText(link)
        // Two downloads are enqueued, but completions are broadcast by hand. The count therefore
        // rises once per broadcast received, not per request.
        repeat(2) {
            activity.button().performClick()
            activity.awaitAnswer()
        }
        // The first completion must toast, bring COUNT_DOWNLOAD to 1 and show the rating dialog.
        app.sendBroadcast(Intent(DownloadManager.ACTION_DOWNLOAD_COMPLETE))
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals("Download Finished", ShadowToast.getTextOfLatestToast())
        val prefs = app.getSharedPreferences("STATUS", Context.MODE_PRIVATE)
        assertEquals(1, prefs.getInt("COUNT_DOWNLOAD", 0))

        val dialog = ShadowDialog.getLatestDialog()
        assertTrue(dialog.isShowing)
        // The dialog's button has no id, so it is found by its text.
        findText(dialog.window!!.decorView, "RATE US")!!.performClick()
        // Rating clears RATE_STATUS and opens the app's store page through the market scheme.
        assertFalse(prefs.getBoolean("RATE_STATUS", true))
        val store = shadowOf(activity).nextStartedActivity
        assertEquals("market://details?id=free.kwai.kwaivideo", store.dataString)

        // The reset makes getLatestDialog return null unless a new dialog appears. The second
        // completion must count 2 and show none.
        ShadowDialog.reset()
        app.sendBroadcast(Intent(DownloadManager.ACTION_DOWNLOAD_COMPLETE))
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(2, prefs.getInt("COUNT_DOWNLOAD", 0))
        assertNull(ShadowDialog.getLatestDialog())

        // Once the screen is destroyed, completions must no longer be counted, so the total stays
        // at 2.
        screen.destroy()
        app.sendBroadcast(Intent(DownloadManager.ACTION_DOWNLOAD_COMPLETE))
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(2, prefs.getInt("COUNT_DOWNLOAD", 0))
    }

    @Test
    fun storagePermissionIsAskedForAndADenialToasts() {
        val activity = open()
        // A screen opened without the grant must ask for write storage and nothing else.
        val asked = shadowOf(activity).lastRequestedPermission
        assertEquals(listOf(Manifest.permission.WRITE_EXTERNAL_STORAGE), asked.requestedPermissions.toList())
        // The test feeds the denial back itself, as the system would once the user answered the
        // dialog.
        activity.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, intArrayOf(PackageManager.PERMISSION_DENIED))
        assertEquals("Permission Denied", ShadowToast.getTextOfLatestToast())

        // Once the permission is granted, a new screen must ask for nothing.
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE)
        assertNull(shadowOf(open()).lastRequestedPermission)
    }
}
