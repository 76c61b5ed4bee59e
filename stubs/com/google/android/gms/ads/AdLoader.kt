// Stand-in for the Google Mobile Ads SDK (not served here): a native ad loader that delivers no ad.
package com.google.android.gms.ads

import android.content.Context
import com.google.android.gms.ads.formats.UnifiedNativeAd

class AdLoader private constructor() {
    /**
     * Nothing is requested here, so the listener is never called.
     */
    fun loadAds(request: AdRequest, maxNumberOfAds: Int) {
    }

    class Builder(context: Context, adUnitId: String) {
        fun forUnifiedNativeAd(listener: UnifiedNativeAd.OnUnifiedNativeAdLoadedListener): Builder = this

        fun build(): AdLoader = AdLoader()
    }
}
