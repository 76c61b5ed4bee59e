// Stand-in for Firebase Cloud Messaging (not served here): a plain Service whose token callback
// an app overrides; no token is ever fetched.
package com.google.firebase.messaging

import android.app.Service
import android.content.Intent
import android.os.IBinder

abstract class FirebaseMessagingService : Service() {
    open fun onNewToken(token: String) {
    }

    override fun onBind(intent: Intent?): IBinder? = null
}
