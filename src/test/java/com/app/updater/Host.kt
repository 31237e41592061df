package com.app.updater

import android.app.Application
import android.content.pm.ApplicationInfo
import android.content.pm.PackageInfo
import android.os.Looper
import androidx.test.core.app.ApplicationProvider
import androidx.work.Configuration
import androidx.work.impl.WorkManagerImpl
import androidx.work.impl.utils.SynchronousExecutor
import androidx.work.impl.utils.taskexecutor.WorkManagerTaskExecutor
import appdetails.AppDetailsServer
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowPausedAsyncTask
import java.io.File
import java.net.URL

/** The host's part (Robolectric stands in for the device), shared by the tests and the start. */
object Host {
    /**
     * Read on each call, so it follows the application of the running test.
     */
    val app: Application get() = ApplicationProvider.getApplicationContext()

    /** The app-details stand-in on the port that the app's api_url setting names. */
    fun startServer(dataFile: File) = AppDetailsServer(URL(app.getString(R.string.api_url, "")).port, dataFile)

    /** "Installs" the tracked app at the given version. */
    fun installTrackedApp(version: String) {
        shadowOf(app.packageManager).installPackage(PackageInfo().apply {
            packageName = BuildConfig.app_id
            versionName = version
            applicationInfo = ApplicationInfo().apply { packageName = BuildConfig.app_id }
        })
    }

    /** AsyncTasks run where they are started; their results arrive when the main looper is idled. */
    fun runTasksInline() = ShadowPausedAsyncTask.overrideExecutor(SynchronousExecutor())

    /** WorkManager as on a device, but running work at once on the calling thread. */
    fun useSynchronousWorkManager() {
        val config = Configuration.Builder().setDefaultProcessName(app.packageName)
            .setExecutor(SynchronousExecutor()).setTaskExecutor(SynchronousExecutor()).build()
        // The last argument selects WorkManager's in-memory test database. The delegate is what
        // getInstance returns until it is set back to null, as the tests do in tearDown.
        WorkManagerImpl.setDelegate(WorkManagerImpl(app, config, WorkManagerTaskExecutor(config.taskExecutor), true))
    }

    fun idle() = shadowOf(Looper.getMainLooper()).idle()

    /** Idles the main looper until the condition holds, for work that other threads do; 10 s at most. */
    fun waitUntil(condition: () -> Boolean) {
        // 200 rounds of 50 ms. If the condition never holds, it simply returns and the caller's
        // assertions report the failure.
        repeat(200) {
            idle()
            if (condition()) return
            Thread.sleep(50)
        }
    }
}
