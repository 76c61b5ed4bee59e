// Stand-in for the Google Mobile Ads SDK (not served here): the callbacks an app overrides.
package com.google.android.gms.ads

abstract class AdListener {
    open fun onAdClosed() {
    }
}
