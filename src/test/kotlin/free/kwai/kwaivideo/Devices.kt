package free.kwai.kwaivideo

import android.content.Context
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowNetworkCapabilities

/** Gives the device Wi-Fi: Robolectric's active network has no capabilities of its own. */
fun giveWifi(context: Context) {
    val cm = context.getSystemService(ConnectivityManager::class.java)
    val wifi = ShadowNetworkCapabilities.newInstance()
    shadowOf(wifi).addTransportType(NetworkCapabilities.TRANSPORT_WIFI)
    // A test goes offline by passing null capabilities for the same active network.
    shadowOf(cm).setNetworkCapabilities(cm.activeNetwork, wifi)
}

/** The view under view that shows text, as a user finds a control without an id. */
fun findText(view: View, text: String): View? {
    if (view is TextView && view.text.toString() == text) return view
    // The first exact, case-sensitive match in depth-first child order wins.
    if (view is ViewGroup) for (i in 0 until view.childCount) findText(view.getChildAt(i), text)?.let { return it }
    return null
}
