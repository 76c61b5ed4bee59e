/*
 * Settings screen that shows a native ad in a template view, links to the other screens, and
 * offers feedback, share, rate and open-another-app actions. One AdLoader, built in onCreate, asks
 * for up to three native ads. Each one delivered to the listener replaces the previous ad in the
 * template, and the field nativeAd tracks the current one so it can be destroyed later. The action
 * methods each build an implicit intent. Where no app can handle that intent, most of them catch
 * the failure and show a toast.
 */
package free.kwai.kwaivideo

import android.content.ActivityNotFoundException
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import android.os.Bundle
import android.view.View
import android.widget.Button
import android.widget.LinearLayout
import android.widget.Toast

import androidx.appcompat.app.AppCompatActivity

import com.google.android.ads.nativetemplates.NativeTemplateStyle
import com.google.android.ads.nativetemplates.TemplateView
import com.google.android.gms.ads.AdLoader
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.MobileAds
import com.google.android.gms.ads.formats.UnifiedNativeAd

class Setting_Activity : AppCompatActivity() {
    // The native ad shown now, destroyed when another replaces it or the activity is destroyed.
    private var nativeAd: UnifiedNativeAd? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_setting)

        MobileAds.initialize(this)
        // The native ad unit id is read from a string resource.
        val builder = AdLoader.Builder(this, getString(R.string.natives))
        builder.forUnifiedNativeAd(object : UnifiedNativeAd.OnUnifiedNativeAdLoadedListener {
            override fun onUnifiedNativeAdLoaded(unifiedNativeAd: UnifiedNativeAd) {
                // OnUnifiedNativeAdLoadedListener implementation.
                val styles = NativeTemplateStyle.Builder().build()
                // Each loaded ad replaces the previous one in the same single template view, and
                // the previous one is destroyed.
                var template: TemplateView = findViewById(R.id.my_template)
                template.setStyles(styles)
                // Show the new ad first, then destroy the old one, so the template never holds an
                // ad that has already been destroyed.
                template.setNativeAd(unifiedNativeAd)
                nativeAd?.destroy()
                nativeAd = unifiedNativeAd
                // An ad can arrive after the activity has been destroyed, when onDestroy has
                // already run. Destroying it here keeps a late ad from outliving the screen.
                if(isDestroyed()){
                    unifiedNativeAd.destroy()
                }
            }
        })

        val adLoader = builder.build()
        // The count asks for up to three ads in one request. Each one is delivered through a
        // separate listener call, so the template may change several times.
        adLoader.loadAds(AdRequest.Builder().build(),3)

        findViewById<Button>(R.id.home).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                val home = Intent(this@Setting_Activity, Start_Activity::class.java)
                startActivity(home)
            }
        })

        findViewById<Button>(R.id.videos).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                val video = Intent(this@Setting_Activity, Videos_Activity::class.java)
                startActivity(video)
            }
        })

        // The how-to-use and privacy rows are LinearLayouts, not Buttons, so the ids must refer to
        // LinearLayout views in activity_setting.
        findViewById<LinearLayout>(R.id.howtouse).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                val how = Intent(this@Setting_Activity, How_activity::class.java)
                startActivity(how)
            }
        })

        findViewById<LinearLayout>(R.id.privacy).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                val privacy = Intent(this@Setting_Activity, Privacy::class.java)
                startActivity(privacy)
            }
        })
    }

    /**
     * Releases the ad still being shown. Ads replaced earlier were already destroyed in the
     * listener.
     */
    override fun onDestroy() {
        nativeAd?.destroy()
        super.onDestroy()
    }

    /**
     * The single View parameter is the signature Android needs for a handler named in a layout's
     * android:onClick attribute. The mailto: data with ACTION_SENDTO limits the handlers to email
     * apps. If none is installed, startActivity throws, and the user sees a toast instead.
     */
    fun advice(view: View) {
        try {
            val emailIntent = Intent(Intent.ACTION_SENDTO)
            emailIntent.data = Uri.parse("mailto:")
            emailIntent.putExtra(Intent.EXTRA_EMAIL, arrayOf("feedback@app-support.example"))
            emailIntent.putExtra(Intent.EXTRA_SUBJECT, "Message from ")
            startActivity(emailIntent)
        } catch (e: ActivityNotFoundException) {
            Toast.makeText(this,"There are no email client installed on your device.",Toast.LENGTH_LONG).show()
        }
    }

    /**
     * Works like advice, with a different subject line for bug reports.
     */
    fun appnotworking(view: View) {
        try {
            val emailIntent = Intent(Intent.ACTION_SENDTO)
            emailIntent.data = Uri.parse("mailto:")
            emailIntent.putExtra(Intent.EXTRA_EMAIL, arrayOf("feedback@app-support.example"))
            emailIntent.putExtra(Intent.EXTRA_SUBJECT, "App not working : Kwai Downloader ")
            startActivity(emailIntent)
        } catch (e: ActivityNotFoundException) {
            Toast.makeText(this,"There are no email client installed on your device.",Toast.LENGTH_LONG).show()
        }
    }

    /**
     * Shares a plain-text store link built from this app's package name, through the system
     * chooser.
     */
    fun clickShare(view: View) {
        val sharingIntent = Intent()
        sharingIntent.action = Intent.ACTION_SEND
        sharingIntent.putExtra(
            Intent.EXTRA_TEXT,
            "Get the Fast Kwai Video Downloader from google play : https://play.google.com/store/apps/details?id=" + packageName
        )
        sharingIntent.type = "text/plain"
        startActivity(Intent.createChooser(sharingIntent, "Send to your friend"))
    }

    /**
     * The market scheme opens an installed app store at this app's page. With no store installed,
     * a toast is shown instead.
     */
    fun clickRate(view: View) {
        val intent = Intent(Intent.ACTION_VIEW)
        intent.data = Uri.parse("market://details?id=$packageName")
        try {
            startActivity(intent)
        } catch (e: ActivityNotFoundException) {
            Toast.makeText(this,"There is no app store installed on your device.",Toast.LENGTH_LONG).show()
        }
    }

    /**
     * Tries to launch the installed app with the package name given in the code. Otherwise it
     * opens a store page for a second package id.
     */
    fun OpenLikee(view: View) {
        try {
            val launchIntent = packageManager.getLaunchIntentForPackage("video.like")
            // getLaunchIntentForPackage returns null when that package is absent or has no
            // launcher activity. The null is turned into NameNotFoundException, so one catch
            // handles the store fallback.
            if (launchIntent != null) {
                launchIntent.addCategory(Intent.CATEGORY_LAUNCHER)
                startActivity(launchIntent)
            } else {
                throw PackageManager.NameNotFoundException()
            }
        } catch (e: PackageManager.NameNotFoundException) {
            // App not installed
            val intent = Intent(Intent.ACTION_VIEW)
            intent.data = Uri.parse("market://details?id=com.kwai.video")
            // Without a store app to open it, the store fallback shows a toast.
            try {
                startActivity(intent)
            } catch (e: ActivityNotFoundException) {
                Toast.makeText(this,"There is no app store installed on your device.",Toast.LENGTH_LONG).show()
            }
        }
    }
}
