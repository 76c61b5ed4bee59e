/*
 * Receives new Firebase Cloud Messaging registration tokens and only writes each one to the debug
 * log.
 */
package free.kwai.kwaivideo

import android.util.Log

import com.google.firebase.messaging.FirebaseMessagingService

class MyFirebaseMsgService : FirebaseMessagingService() {
    override fun onNewToken(token: String) {
        Log.d("TAG", "Refreshed token: $token")
    }
}
