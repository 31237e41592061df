package com.app.updater

import android.app.Activity
import android.app.NotificationManager
import android.os.Looper
import android.widget.TextView
import androidx.core.app.NotificationCompat
import androidx.work.impl.WorkManagerImpl
import com.app.updater.activities.MainActivity
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import java.io.File
import java.time.Duration

/**
 * The app's start, not a test (the test command leaves it out): Robolectric is the host. It opens the
 * launcher activity as a user would, lets the clock run past the splash, prints the main screen and its
 * dialog, then runs the scheduled update check once and prints the notification it posted.
 * Input: -Dinstalled, the tracked app's installed version (not installed when absent), and -DappsFile,
 * the data file of the app-details stand-in (stubs/apps.json when absent).
 */
@RunWith(RobolectricTestRunner::class)
class AppStart {
    @Test
    fun start() {
        val server = Host.startServer(File(System.getProperty("appsFile", "stubs/apps.json")))
        System.getProperty("installed")?.let { Host.installTrackedApp(it) }
        Host.runTasksInline()

        // Starts from the manifest's launcher entry rather than a named class, so whichever
        // activity is the launcher gets exercised.
        val launch = Host.app.packageManager.getLaunchIntentForPackage(Host.app.packageName)!!
        @Suppress("UNCHECKED_CAST")
        val launcher = Class.forName(launch.component!!.className) as Class<Activity>
        val splash = Robolectric.buildActivity(launcher, launch).setup().get()
        println("Launcher screen: ${launcher.simpleName}")
        // 2.1 s of looper time passes the splash's 2 s delay, which SplashTest pins between 1.9 s
        // and 2.1 s.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2100))
        // Robolectric records started activities instead of opening them, so the recorded intent
        // is built by hand below.
        val next = shadowOf(Host.app).nextStartedActivity
        println("After 2 s: ${next.component!!.shortClassName} started, splash finishing: ${splash.isFinishing}")

        val main = Robolectric.buildActivity(MainActivity::class.java, next).setup().get()
        // Delivers the AsyncTask's result, which was posted to the main looper.
        Host.idle()
        println("Main screen:\n  " + main.findViewById<TextView>(R.id.tv_status).text.toString().replace("\n", "\n  "))
        val dialog = ShadowDialog.getLatestDialog()
        if (dialog?.isShowing == true) {
            println("Dialog:")
            for (id in listOf(R.id.tv_version, R.id.tv_update, R.id.tv_info, R.id.btn_store)) {
                println("  " + dialog.findViewById<TextView>(id).text)
            }
        } else println("Dialog: none")

        // The app's start again, with a WorkManager that runs the work it schedules at once.
        Host.useSynchronousWorkManager()
        // This second onCreate enqueues the update check again, now on the synchronous instance,
        // which runs it within the call.
        Host.app.onCreate()
        Host.idle()
        val posted = shadowOf(Host.app.getSystemService(NotificationManager::class.java)).allNotifications
        if (posted.isEmpty()) println("Scheduled check: no notification posted")
        for (notification in posted) {
            println("Scheduled check posted: " + notification.extras.getString(NotificationCompat.EXTRA_TITLE) +
                " | " + notification.extras.getString(NotificationCompat.EXTRA_TEXT))
        }
        // Clears the delegate so a later getInstance no longer returns the synchronous instance.
        WorkManagerImpl.setDelegate(null)
        server.stop()
    }
}
