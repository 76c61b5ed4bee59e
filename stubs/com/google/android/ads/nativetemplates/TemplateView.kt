// Stand-in for the native ad templates (not served here): an empty frame where a native ad would show.
package com.google.android.ads.nativetemplates

import android.content.Context
import android.util.AttributeSet
import android.widget.FrameLayout
import com.google.android.gms.ads.formats.UnifiedNativeAd

class TemplateView(context: Context, attrs: AttributeSet?) : FrameLayout(context, attrs) {
    fun setStyles(styles: NativeTemplateStyle) {
    }

    /**
     * This shows nothing here; the real view fills its template from the ad.
     */
    fun setNativeAd(nativeAd: UnifiedNativeAd) {
    }
}
