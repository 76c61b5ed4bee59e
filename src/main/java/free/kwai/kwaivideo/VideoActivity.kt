/*
 * Plays the video whose file path arrives in the "video" extra, with a MediaController attached to
 * the video view so the user can pause and seek. Playback starts right away in onCreate. The
 * settings, home and videos buttons each open their screen on top of this one.
 */
package free.kwai.kwaivideo

import android.content.Intent
import android.os.Bundle
import android.widget.MediaController

import androidx.appcompat.app.AppCompatActivity

import com.google.android.gms.ads.MobileAds

import kotlinx.android.synthetic.main.activity_video.*

class VideoActivity : AppCompatActivity() {
    private var mediaController: MediaController? = null
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_video)
        // The key "video" must match the one GridAdapter puts on the intent; getStringExtra gives
        // null when the extra is absent.
        var video = intent.getStringExtra("video")
        videoView.setVideoPath(video)
        mediaController = MediaController(this)
        mediaController?.setAnchorView(videoView)
        videoView.setMediaController(mediaController)
        videoView.start()
        // This initializes the Mobile Ads SDK only; no ad is requested in this activity.
        MobileAds.initialize(this)
        setting.setOnClickListener {
            var intent = Intent(this, Setting_Activity::class.java)
            startActivity(intent);
        }
        home.setOnClickListener {
            var intent = Intent(this, Start_Activity::class.java)
            startActivity(intent);
        }
        videos.setOnClickListener {
            var intent = Intent(this, Videos_Activity::class.java)
            startActivity(intent);
        }
    }
}
