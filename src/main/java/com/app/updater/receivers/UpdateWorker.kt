/*
 * Background WorkManager job that checks whether a newer version of a target app exists and, if
 * so, posts a notification. doWork picks a package id from BuildConfig by which app is installed
 * and starts a NotifyVersion check with the installed version. That check's callback routes the
 * result to onFinished, which builds and posts a notification that opens MainActivity. The loading
 * and error callbacks do nothing.
 */
package com.app.updater.receivers

import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.graphics.BitmapFactory
import androidx.core.app.NotificationCompat
import androidx.work.Worker
import androidx.work.WorkerParameters
import com.app.updater.BuildConfig
import com.app.updater.R
import com.app.updater.WhatsAppBetaUpdaterApplication
import com.app.updater.activities.MainActivity
import com.app.updater.asyncs.NotifyVersion
import com.app.updater.callback.UpdaterCallback
import com.app.updater.enums.UpdaterError
import com.app.updater.models.Update
import com.app.updater.utils.UtilsWhatsApp
import com.blankj.utilcode.util.AppUtils
import com.blankj.utilcode.util.NotificationUtils
import com.blankj.utilcode.util.Utils

class UpdateWorker(var context: Context, workerParams: WorkerParameters) : Worker(context, workerParams) {

    override fun doWork(): Result {

            // Branches are tried in order and the first match wins. The fallback branch still
            // checks BuildConfig.app_id, so a check runs even when nothing is installed.
            when {
                AppUtils.isAppInstalled(BuildConfig.app_id) -> {
                    NotifyVersion(BuildConfig.app_id, context, UtilsWhatsApp.getInstalledWhatsAppVersion(context), object : UpdaterCallback {
                        override fun onLoading() {}
                        override fun onFinished(update: Update, isUpdateAvailable: Int) {
                            onFinished(context, update, isUpdateAvailable)
                        }
                        override fun onError(error: UpdaterError) {}
                    }).execute()
                }
                AppUtils.isAppInstalled(BuildConfig.app_id2) -> {
                    NotifyVersion(BuildConfig.app_id2, context, UtilsWhatsApp.getInstalledWhatsAppVersion(context), object : UpdaterCallback {
                        override fun onLoading() {}
                        override fun onFinished(update: Update, isUpdateAvailable: Int) {
                            onFinished(context, update, isUpdateAvailable)
                        }
                        override fun onError(error: UpdaterError) {}
                    }).execute()
                }
                else -> {
                    NotifyVersion(BuildConfig.app_id, context, UtilsWhatsApp.getInstalledWhatsAppVersion(context), object : UpdaterCallback {
                        override fun onLoading() {}
                        override fun onFinished(update: Update, isUpdateAvailable: Int) {
                            onFinished(context, update, isUpdateAvailable)
                        }
                        override fun onError(error: UpdaterError) {}
                    }).execute()
                }
            }
        // Success is returned whatever the check reports, so the work is never retried.
        return Result.success()
        }


    /**
     * Only a negative isUpdateAvailable posts a notification; for example, -1 notifies while 0 or
     * 1 does nothing. The returned Result is always success, and the callbacks ignore it.
     */
    private fun onFinished(context: Context, update: Update, isUpdateAvailable: Int) : Result {
        if (isUpdateAvailable < 0) {
            val channelConfig: NotificationUtils.ChannelConfig =
                NotificationUtils.ChannelConfig.DEFAULT_CHANNEL_CONFIG

            // The fixed id 0 means each new notification replaces the previous one instead of
            // stacking.
            NotificationUtils.notify(0, channelConfig, Utils.Consumer<NotificationCompat.Builder> {
                val appPreferences = WhatsAppBetaUpdaterApplication.appPreferences
                // The title puts update.latestVersion into the notification string, and the body
                // puts the app name into the description string.
                val title = String.format(
                    context.resources.getString(R.string.notification),
                    update.latestVersion
                )
                val body = String.format(
                    context.resources.getString(R.string.notification_description),
                    context.resources.getString(R.string.app_name)
                )
                val intent = Intent(context, MainActivity::class.java)
                // Request code 0 with FLAG_CANCEL_CURRENT cancels any earlier PendingIntent for
                // MainActivity and makes a new one.
                val pendingIntent = PendingIntent.getActivity(
                    context, 0, intent,
                    PendingIntent.FLAG_CANCEL_CURRENT
                )
                val style = NotificationCompat.BigTextStyle()
                    .bigText(body)
                val wearableExtender = NotificationCompat.WearableExtender()
                    .setBackground(BitmapFactory.decodeResource(context.resources, R.mipmap.ic_launcher))
                // Auto-cancel removes the notification when it is tapped. Only-alert-once keeps a
                // repeat post under id 0 from sounding again while the earlier one is still shown.
                it.setContentIntent(pendingIntent)
                    .setSmallIcon(R.drawable.ic_stat_onesignal_default)
                    .setContentTitle(title)
                    .setContentText(body)
                    .setStyle(style)
                    .setWhen(System.currentTimeMillis())
                    .setAutoCancel(true)
                    .setOnlyAlertOnce(true)
                    .extend(wearableExtender)


                // Kotlin's toString on null yields "null", so this skips setting a custom sound
                // when none is stored; the force unwrap throws if appPreferences is null.
                if (appPreferences!!.soundNotification
                        .toString() != "null"
                ) {
                    it.setSound(appPreferences.soundNotification)
                }
            })
        }
        return Result.success()
    }
}
