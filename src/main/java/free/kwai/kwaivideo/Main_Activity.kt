/*
 * Entry screen that shows a banner ad, preloads an interstitial ad, and sends the user to
 * How_activity when the start button is tapped. The interstitial is created and loaded once in
 * onCreate. Each tap either shows it, with navigation deferred until the ad closes, or navigates
 * at once if no ad is ready yet. After a close, the interstitial is reloaded, so a later tap can
 * show a fresh ad.
 */
package free.kwai.kwaivideo

import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.Button

import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.Toolbar

import com.google.android.gms.ads.AdListener
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.AdView
import com.google.android.gms.ads.InterstitialAd
import com.google.android.gms.ads.MobileAds

class Main_Activity : AppCompatActivity() {

    private lateinit var toolbar: Toolbar
     /**
      * Held as a field so that the click handler and its ad listener, which run long after
      * onCreate, can reach the same interstitial instance.
      */
     lateinit var mInterstitialAd: InterstitialAd
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_main)


        toolbar = findViewById(R.id.toolbar)
        setSupportActionBar(toolbar)

        MobileAds.initialize(this)
        val adRequest = AdRequest.Builder().build()

        // The banner view must exist in activity_main under this id; it loads once here and is not
        // reloaded by this class.
        findViewById<AdView>(R.id.adView1).loadAd(adRequest)

        MobileAds.initialize(this)
        mInterstitialAd = InterstitialAd(this)
        // The ad unit id comes from a string resource and must be set before the first loadAd
        // call.
        mInterstitialAd.adUnitId = getString(R.string.artsial)
        mInterstitialAd.loadAd(AdRequest.Builder().build())


        findViewById<Button>(R.id.start).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                val go = Intent(this@Main_Activity, How_activity::class.java)
                // The listener is replaced on every tap, so onAdClosed always starts the intent
                // built for the latest tap.
                mInterstitialAd.adListener = object : AdListener() {
                    override fun onAdClosed() {
                        // An interstitial can be shown only once per load, so a new request is
                        // made before leaving, which readies the ad for the next tap.
                        mInterstitialAd.loadAd(AdRequest.Builder().build())
                        startActivity(go)
                    }
                }
                // isLoaded is false while the request is still pending or after it failed. In both
                // cases the user goes straight on, without waiting for an ad.
                if (mInterstitialAd.isLoaded) {
                    mInterstitialAd.show()
                }else{
                    startActivity(go)
                }
            }
        })
    }

}
