/*
 * Splash screen that starts Firebase Analytics, checks the running package name, and after two
 * seconds replaces itself with Main_Activity.
 */
package free.kwai.kwaivideo

import android.content.Intent
import android.os.Bundle
import android.os.Handler

import androidx.appcompat.app.AppCompatActivity

import com.google.firebase.analytics.FirebaseAnalytics

class Splash_activity : AppCompatActivity() {
    lateinit var handler: Handler

    private lateinit var mFirebaseAnalytics: FirebaseAnalytics
    /**
     * Joined in order in onCreate; the result is compared with the running package name.
     */
    val v1 = "fre"
    val v2 = "e.kw"
    val v3 = "ai.kwaivide"
    val v4 = "o"

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.splash_activity)
        mFirebaseAnalytics = FirebaseAnalytics.getInstance(this)

        // Crash when running under a different package name
        val b = "$v1$v2$v3$v4"
        // packageName is the installed application id. A build with any other id throws here,
        // before the delayed navigation is scheduled, so the app never gets past the splash
        // screen.
        if (!packageName.equals(b)) {
            throw KotlinNullPointerException()
        }

        // The no-argument Handler is bound to the looper of the current thread. In onCreate that
        // is the main thread, so run executes there.
        handler = Handler()
        handler.postDelayed(object : Runnable {
            override fun run() {
                val i=Intent(this@Splash_activity,Main_Activity::class.java)
                startActivity(i)
                // finish removes the splash screen, so pressing back in Main_Activity does not
                // return to it.
                finish()
            }
        },2000)
    }

}
