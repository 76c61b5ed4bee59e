/*
 * Opens each screen other than the download flow under Robolectric and checks what its controls
 * start. Every tap goes through started, which clicks the view and pops the intent the activity
 * launched, so each check uses up one started intent. install simulates another app by registering
 * a package with a launcher activity, which turns the open-app buttons from a store link into a
 * launch of that package. Video tests write files into the KwaiVid2 folder under the app's
 * external files dir. The last tests cover the messaging service's token log and the grid adapter
 * on its own.
 */
package free.kwai.kwaivideo

import android.app.Activity
import android.content.ComponentName
import android.content.Intent
import android.content.IntentFilter
import android.content.pm.ActivityInfo
import android.content.pm.PackageInfo
import android.net.Uri
import android.provider.OpenableColumns
import android.text.Spanned
import android.text.style.BulletSpan
import android.util.Log
import android.view.View
import android.widget.GridView
import android.widget.MediaController
import android.widget.TextView
import android.widget.VideoView
import androidx.appcompat.widget.Toolbar
import com.google.android.gms.ads.AdView
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLog
import org.robolectric.shadows.ShadowToast
import org.robolectric.shadows.ShadowVideoView
import org.robolectric.util.ReflectionHelpers
import java.io.File

@RunWith(RobolectricTestRunner::class)
class ScreensTest {
    private val app get() = RuntimeEnvironment.getApplication()

    /**
     * The default intent is explicit to the type. setup() leaves the screen resumed and laid out.
     */
    private fun <T : Activity> open(type: Class<T>, intent: Intent = Intent(app, type)) =
        Robolectric.buildActivity(type, intent).setup().get()

    /** Clicks the view and returns the intent that the click started. */
    private fun Activity.started(view: View): Intent {
        // performClick returns false when the view has no click listener, so a control that does
        // nothing fails here.
        assertTrue(view.performClick())
        return shadowOf(this).nextStartedActivity
    }

    private fun Activity.opens(id: Int, target: Class<*>) =
        assertEquals(target.name, started(findViewById(id)).component!!.className)

    /**
     * For controls with no id. It fails at once if no view under the window shows exactly that
     * text.
     */
    private fun Activity.byText(text: String): View = findText(window.decorView, text)!!

    /**
     * Registers the package with one activity, named <package>.Main, under MAIN and LAUNCHER,
     * which is what getLaunchIntentForPackage looks for.
     */
    private fun install(packageName: String) {
        val activity = ActivityInfo().apply { this.packageName = packageName; name = "$packageName.Main" }
        shadowOf(app.packageManager).installPackage(PackageInfo().apply { this.packageName = packageName })
        shadowOf(app.packageManager).addOrUpdateActivity(activity)
        val filter = IntentFilter(Intent.ACTION_MAIN).apply { addCategory(Intent.CATEGORY_LAUNCHER) }
        shadowOf(app.packageManager).addIntentFilterForActivity(ComponentName(packageName, activity.name), filter)
    }

    @Test
    fun mainShowsToolbarAndBannerAndStartOpensHowTo() {
        val main = open(Main_Activity::class.java)
        // The theme has no action bar of its own: the toolbar is the action bar, titled with the app's label.
        assertEquals(main.getString(R.string.app_name), main.supportActionBar!!.title)
        assertEquals(main.getString(R.string.app_name), main.findViewById<Toolbar>(R.id.toolbar).title)
        // The banner slot must hold the ads library's AdView. Loading an ad is not checked.
        assertTrue(main.findViewById<View>(R.id.adView1) is AdView)
        main.opens(R.id.start, How_activity::class.java)
        // The How_activity GO button must lead on to the download screen, completing the path from
        // the main screen.
        open(How_activity::class.java).opens(R.id.go, Start_Activity::class.java)
    }

    @Test
    fun startScreenButtonsNavigateAndOpenTheOtherApp() {
        val start = open(Start_Activity::class.java)
        start.opens(R.id.setting, Setting_Activity::class.java)
        start.opens(R.id.videos, Videos_Activity::class.java)
        // With the other app absent, the button falls back to its store page. After install, the
        // same button launches that package instead.
        assertEquals(Uri.parse("market://details?id=com.kwai.video"), start.started(start.byText("OPEN KWAI")).data)
        install("com.kwai.video")
        assertEquals("com.kwai.video", start.started(start.byText("OPEN KWAI")).component!!.packageName)
    }

    /**
     * Created if absent, so tests can write files before any screen opens.
     */
    private fun videoFolder() = File(app.getExternalFilesDir(null), "KwaiVid2").apply { mkdirs() }

    @Test
    fun videosListNewestFirstAndPlayDeleteShare() {
        val folder = videoFolder()
        val names = listOf("old.mp4", "new.mp4", "mid.mp4", "notes.txt")
        // Modified times are 1, 3, 2 and 4 million ms, so among the .mp4 files new (3M) is newest,
        // then mid (2M), then old (1M). notes.txt is the newest of all, yet it must be left out.
        names.forEachIndexed { i, name -> File(folder, name).apply { writeText(name); setLastModified(1_000_000L * listOf(1, 3, 2, 4)[i]) } }
        val videos = open(Videos_Activity::class.java)
        assertEquals(View.GONE, videos.findViewById<View>(R.id.novideos).visibility)
        val grid = videos.findViewById<GridView>(R.id.gridView)
        assertEquals(3, grid.adapter.count)
        // Rows come straight from the adapter, so each one is a fresh view for one position.
        val rows = (0 until 3).map { grid.adapter.getView(it, null, grid) }
        val played = rows.map { videos.started(it.findViewById(R.id.imageVideo)) }
        // Each thumbnail must open VideoActivity with its file's absolute path in the "video"
        // extra, and the order must be newest first.
        assertEquals(listOf("new.mp4", "mid.mp4", "old.mp4").map { File(folder, it).absolutePath }, played.map { it.getStringExtra("video") })
        assertTrue(played.all { it.component!!.className == VideoActivity::class.java.name })

        // Sharing wraps a video/mp4 send in a chooser. The file goes out as a content URI with
        // read permission granted, and a query on it gives the file's own name.
        val chooser = videos.started(rows[0].findViewById(R.id.share))
        assertEquals(Intent.ACTION_CHOOSER, chooser.action)
        val share = chooser.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!
        assertEquals("video/mp4", share.type)
        val stream = share.getParcelableExtra<Uri>(Intent.EXTRA_STREAM)!!
        assertEquals("content", stream.scheme)
        assertTrue(share.flags and Intent.FLAG_GRANT_READ_URI_PERMISSION != 0)
        videos.contentResolver.query(stream, null, null, null, null)!!.use {
            assertTrue(it.moveToFirst())
            assertEquals("new.mp4", it.getString(it.getColumnIndex(OpenableColumns.DISPLAY_NAME)))
        }

        // Removing must delete the file and restart Videos_Activity. A freshly opened list then
        // holds only two entries.
        assertEquals(Videos_Activity::class.java.name, videos.started(rows[1].findViewById(R.id.remove)).component!!.className)
        assertFalse(File(folder, "mid.mp4").exists())
        assertEquals(2, open(Videos_Activity::class.java).findViewById<GridView>(R.id.gridView).adapter.count)

        videos.opens(R.id.setting, Setting_Activity::class.java)
        videos.opens(R.id.home, Start_Activity::class.java)
    }

    @Test
    fun videosShowsEmptyStateWithoutMp4Files() {
        // Only an upper-case extension is present, and it must not count as a video, so the empty
        // view shows and no adapter is set.
        File(videoFolder(), "clip.MP4").writeText("x")
        val videos = open(Videos_Activity::class.java)
        assertEquals(View.VISIBLE, videos.findViewById<View>(R.id.novideos).visibility)
        assertNull(videos.findViewById<GridView>(R.id.gridView).adapter)
    }

    @Test
    fun playerPlaysTheGivenFileWithControls() {
        // Only the path matters; the content is not a playable video.
        val path = File(videoFolder(), "a.mp4").apply { writeText("x") }.absolutePath
        val player = open(VideoActivity::class.java, Intent(app, VideoActivity::class.java).putExtra("video", path))
        val view = player.findViewById<VideoView>(R.id.videoView)
        val shadow = shadowOf(view)
        assertEquals(path, shadow.videoPath)
        // The player must start on its own once created, with a media controller attached.
        assertEquals(ShadowVideoView.START, shadow.currentVideoState)
        // VideoView has no public getter for its controller, so the private field is read.
        assertNotNull(ReflectionHelpers.getField<MediaController>(view, "mMediaController"))
        player.opens(R.id.setting, Setting_Activity::class.java)
        player.opens(R.id.home, Start_Activity::class.java)
        player.opens(R.id.videos, Videos_Activity::class.java)
    }

    @Test
    fun settingsEntriesNavigate() {
        val settings = open(Setting_Activity::class.java)
        settings.opens(R.id.home, Start_Activity::class.java)
        settings.opens(R.id.videos, Videos_Activity::class.java)
        settings.opens(R.id.howtouse, How_activity::class.java)
        settings.opens(R.id.privacy, Privacy::class.java)
    }

    @Test
    fun settingsLayoutHandlers() {
        val settings = open(Setting_Activity::class.java)
        // SEND ADVICE and APP NOT WORKING both compose a mailto: message and differ only in the
        // subject line.
        val advice = settings.started(settings.byText("SEND ADVICE"))
        assertEquals(Intent.ACTION_SENDTO, advice.action)
        assertEquals("mailto:", advice.dataString)
        assertEquals("Message from ", advice.getStringExtra(Intent.EXTRA_SUBJECT))
        val notWorking = settings.started(settings.byText("APP NOT WORKING"))
        assertEquals("App not working : Kwai Downloader ", notWorking.getStringExtra(Intent.EXTRA_SUBJECT))

        // SHARE APP sends plain text through a chooser, ending with the app's store id.
        val share = settings.started(settings.byText("SHARE APP")).getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!
        assertEquals("text/plain", share.type)
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT)!!.endsWith("details?id=free.kwai.kwaivideo"))
        assertEquals("market://details?id=free.kwai.kwaivideo", settings.started(settings.byText("RATE US")).dataString)

        // The OPEN LIKEE button falls back to the same store link as the start screen's open
        // button until video.like is installed, and after that it launches that package.
        assertEquals("market://details?id=com.kwai.video", settings.started(settings.byText("OPEN LIKEE")).dataString)
        install("video.like")
        assertEquals("video.like", settings.started(settings.byText("OPEN LIKEE")).component!!.packageName)

        // With activity checks on, starting an intent that nothing resolves throws. The advice
        // button must then fall back to the no-email toast.
        shadowOf(app).checkActivities(true)
        settings.byText("SEND ADVICE").performClick()
        assertEquals("There are no email client installed on your device.", ShadowToast.getTextOfLatestToast())
    }

    @Test
    fun privacyShowsThePolicyTextAndNavigates() {
        val privacy = open(Privacy::class.java)
        // The policy text must be styled, not raw markup: no "<" may remain, curly apostrophes
        // must survive, and list items must carry BulletSpans.
        val text = privacy.findViewById<TextView>(R.id.tes).text
        assertTrue(text.contains("Information Collection and Use"))
        assertTrue(text.contains("Children\u2019s Privacy"))
        assertFalse(text.contains("<"))
        assertTrue((text as Spanned).getSpans(0, text.length, BulletSpan::class.java).isNotEmpty())
        privacy.opens(R.id.home, Start_Activity::class.java)
        privacy.opens(R.id.videos, Videos_Activity::class.java)
        privacy.opens(R.id.setting, Setting_Activity::class.java)
    }

    @Test
    fun messagingServiceIsRegisteredAndLogsNewToken() {
        val event = Intent("com.google.firebase.MESSAGING_EVENT").setPackage(app.packageName)
        // single() fails unless exactly one service in the app's package handles the messaging
        // event.
        val registered = app.packageManager.queryIntentServices(event, 0).single().serviceInfo.name
        assertEquals(MyFirebaseMsgService::class.java.name, registered)
        Robolectric.buildService(MyFirebaseMsgService::class.java, event).create().get().onNewToken("token-1")
        // A new token must be logged at debug level under tag "TAG".
        assertTrue(ShadowLog.getLogsForTag("TAG").any { it.type == Log.DEBUG && it.msg == "Refreshed token: token-1" })
    }

    @Test
    fun videosAdapterRendersRowsWithTheGivenLayout() {
        // The row text is whatever toString gives, so the test makes no assumption about its
        // format.
        val items = arrayListOf(Videos("/a.mp4"), Videos("/b.mp4"))
        // simple_list_item_1 shows that the adapter inflates the layout it is given: the row comes
        // back with id text1 as a TextView.
        val adapter = Videos_adapter(app, android.R.layout.simple_list_item_1, items)
        assertEquals(2, adapter.count)
        assertSame(items[1], adapter.getItem(1))
        val row = adapter.getView(1, null, GridView(app))
        assertEquals(android.R.id.text1, row.id)
        assertEquals(items[1].toString(), (row as TextView).text.toString())
    }
}
