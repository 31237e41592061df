/*
 * Sets up the app process. It publishes a settings reader through the companion, prepares the
 * helper and push libraries, then schedules the hourly background update check. The tests call
 * onCreate a second time after swapping in a synchronous WorkManager, which is how they make that
 * scheduled check run at once.
 */
package com.app.updater

import android.app.Application
import androidx.work.Configuration
import androidx.work.ExistingPeriodicWorkPolicy
import androidx.work.PeriodicWorkRequest
import androidx.work.WorkManager
import com.app.updater.receivers.UpdateWorker
import com.app.updater.utils.AppPreferences
import com.blankj.utilcode.util.Utils
import com.onesignal.OneSignal
import java.util.concurrent.TimeUnit

class WhatsAppBetaUpdaterApplication : Application(), Configuration.Provider {

    override fun onCreate() {
        super.onCreate()
        appPreferences = AppPreferences(this)
        // UpdateWorker's libraries read blankj's Utils from a worker thread; it must be set up here.
        Utils.init(this)
        OneSignal.initWithContext(this)
        OneSignal.setAppId(BuildConfig.onesignal_app_id)
        // The background update check; an existing schedule is kept.
        WorkManager.getInstance(this).enqueueUniquePeriodicWork(
            "update_check", ExistingPeriodicWorkPolicy.KEEP,
            PeriodicWorkRequest.Builder(UpdateWorker::class.java, 1, TimeUnit.HOURS).build()
        )
    }

    override fun getWorkManagerConfiguration(): Configuration = Configuration.Builder().build()

    companion object {
        // Null until onCreate has run. Each onCreate replaces it with a new reader over the same
        // default preferences.
        var appPreferences: AppPreferences? = null
    }
}
