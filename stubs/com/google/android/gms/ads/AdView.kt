// Stand-in for the Google Mobile Ads SDK (not served here): a banner view that never loads an ad.
package com.google.android.gms.ads

import android.content.Context
import android.util.AttributeSet
import android.view.View

class AdView(context: Context, attrs: AttributeSet?) : View(context, attrs) {
    /**
     * This does nothing here; the real AdView requests and shows a banner.
     */
    fun loadAd(request: AdRequest) {
    }
}
