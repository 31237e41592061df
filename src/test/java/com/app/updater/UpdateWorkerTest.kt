/*
 * Runs UpdateWorker through the app's own scheduling and checks what it posts: one notification
 * for an older installed version, none for an equal one, and the preference sound on a device
 * before Android 8. Each test prepares preferences and the installed version before
 * runScheduledWork, because the work runs inside that call.
 */
package com.app.updater

import android.app.NotificationManager
import android.content.Context
import android.net.Uri
import android.os.Build
import android.preference.PreferenceManager
import androidx.core.app.NotificationCompat
import androidx.work.impl.WorkManagerImpl
import com.app.updater.activities.MainActivity
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.util.ReflectionHelpers
import java.io.File

@RunWith(RobolectricTestRunner::class)
class UpdateWorkerTest {
    private val server = Host.startServer(File("stubs/apps.json"))

    @Before
    fun setUp() {
        Host.runTasksInline()
        Host.useSynchronousWorkManager()
    }

    @After
    fun tearDown() {
        WorkManagerImpl.setDelegate(null)
        server.stop()
    }

    /** Starts the app again, now with the synchronous WorkManager, so that the work it schedules runs at once. */
    private fun runScheduledWork() = (Host.app.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager).let {
        // onCreate enqueues update_check on the synchronous instance, so the check runs before
        // this returns; idle then delivers anything it posted to the main looper.
        Host.app.onCreate()
        Host.idle()
        shadowOf(it).allNotifications
    }

    @Test
    fun olderInstalledVersionPostsTheUpdateNotification() {
        Host.installTrackedApp("2.24.9.1")
        val notification = runScheduledWork().single()
        assertEquals("Version 2.24.10.5 is out", notification.extras.getString(NotificationCompat.EXTRA_TITLE))
        assertEquals("Open Update Watcher to see what changed", notification.extras.getString(NotificationCompat.EXTRA_TEXT))
        // Tapping the notification opens MainActivity.
        assertEquals(MainActivity::class.java.name, shadowOf(notification.contentIntent).savedIntent.component!!.className)
    }

    @Test
    fun equalInstalledVersionPostsNothing() {
        Host.installTrackedApp("2.24.10.5")
        // Equal versions compare as 0, which is not an update.
        assertEquals(0, runScheduledWork().size)
    }

    /** From Android 8 the channel owns the sound, so the worker's own sound shows on a device before it. */
    @Test
    fun soundFromThePreferencesIsCarriedBeforeAndroid8() {
        val sound = "content://media/internal/audio/media/7"
        PreferenceManager.getDefaultSharedPreferences(Host.app).edit().putString("sound_notification", sound).commit()
        Host.installTrackedApp("2.24.9.1")
        val sdk = Build.VERSION.SDK_INT
        // SDK_INT is set to 25 for this test only; finally restores it so later tests see the real
        // value.
        ReflectionHelpers.setStaticField(Build.VERSION::class.java, "SDK_INT", Build.VERSION_CODES.N_MR1)
        try {
            @Suppress("DEPRECATION")
            assertEquals(Uri.parse(sound), runScheduledWork().single().sound)
        } finally {
            ReflectionHelpers.setStaticField(Build.VERSION::class.java, "SDK_INT", sdk)
        }
    }
}
