// Stand-in for the Google Mobile Ads SDK (not served here): an interstitial that never loads,
// so isLoaded stays false and show() has nothing to show.
package com.google.android.gms.ads

import android.content.Context

class InterstitialAd(context: Context) {
    var adUnitId: String? = null
    var adListener: AdListener? = null
    /**
     * This is always false here, unlike the real SDK once an ad loads.
     */
    val isLoaded: Boolean
        get() = false

    fun loadAd(request: AdRequest) {
    }

    fun show() {
    }
}
