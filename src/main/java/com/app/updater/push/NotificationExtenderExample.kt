/*
 * Copies numeric flags from OneSignal push payloads into local settings: when the notification's
 * additional data has an "i" or "r" entry, that value is stored as an int under the same key in
 * the private "PF" preferences, and the notification is then completed.
 */
package com.app.updater.push

import android.content.Context
import com.onesignal.OSNotificationReceivedEvent
import com.onesignal.OneSignal
import org.json.JSONObject

class NotificationExtenderExample : OneSignal.OSRemoteNotificationReceivedHandler{

    //It's For ONE SIGNAL.
    override fun remoteNotificationReceived(
        context: Context?,
        receivedResult: OSNotificationReceivedEvent?
    ) {
        if (receivedResult != null) {
            val notification = receivedResult.notification
            val data = notification.additionalData ?: JSONObject()
            var customKey: String? = if (data.has("i")) data["i"].toString() else null
            if (customKey != null) {
                // getInt throws if the entry can't be read as a number, and the force unwrap needs
                // a non-null context; commit writes the value synchronously.
                context!!.getSharedPreferences("PF", Context.MODE_PRIVATE).edit().putInt("i", data.getInt("i")).commit()
            }

            customKey = if (data.has("r")) data["r"].toString() else null

            if (customKey != null) {
                context!!.getSharedPreferences("PF", Context.MODE_PRIVATE).edit().putInt("r", data.getInt("r")).commit()
            }
            receivedResult.complete(notification)
        }
    }
}
