// Stand-in for the Google Mobile Ads SDK (not served here): a native ad and its loaded callback.
package com.google.android.gms.ads.formats

abstract class UnifiedNativeAd {
    abstract fun destroy()

    fun interface OnUnifiedNativeAdLoadedListener {
        fun onUnifiedNativeAdLoaded(unifiedNativeAd: UnifiedNativeAd)
    }
}
