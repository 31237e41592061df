/*
 * Sends OneSignal's push receiver broadcasts shaped like FCM messages and checks what the app
 * keeps. With additional data, the i and r values land in the PF preferences. Without it, the
 * unique work named by the push's id finishes as succeeded.
 */
package com.app.updater

import android.content.Intent
import android.content.SharedPreferences
import androidx.work.WorkInfo
import androidx.work.WorkManager
import androidx.work.impl.WorkManagerImpl
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import java.util.UUID

@RunWith(RobolectricTestRunner::class)
class PushTest {
    @After
    fun tearDown() = WorkManagerImpl.setDelegate(null)

    /** Hands OneSignal's receiver a push as FCM delivers it, "custom" holding a new id and [rest]; returns the id. */
    private fun send(rest: String) = UUID.randomUUID().toString().also {
        // Set before the broadcast so any work the push starts runs on the synchronous instance;
        // tearDown clears it.
        Host.useSynchronousWorkManager()
        Host.app.sendBroadcast(Intent("com.google.android.c2dm.intent.RECEIVE").setPackage(Host.app.packageName)
            .addCategory(Host.app.packageName)
            .putExtra("alert", "A new version is out")
            .putExtra("custom", """{"i":"$it"$rest}"""))
    }

    /** Waits (OneSignal works on its own thread) until "r", which each payload here holds, is saved. */
    private fun push(additionalData: String): SharedPreferences {
        send(""","a":$additionalData""")
        val preferences = Host.app.getSharedPreferences("PF", 0)
        // If r never appears, waitUntil gives up after its rounds and the assertions below fail.
        Host.waitUntil { preferences.contains("r") }
        return preferences
    }

    @Test
    fun pushSavesIAndRToPreferences() {
        val preferences = push("""{"i":3,"r":5}""")
        assertEquals(3, preferences.getInt("i", -1))
        assertEquals(5, preferences.getInt("r", -1))
    }

    @Test
    fun absentKeyIsNotSaved() {
        val preferences = push("""{"r":5}""")
        assertEquals(5, preferences.getInt("r", -1))
        assertFalse(preferences.contains("i"))
    }

    @Test
    fun pushWithoutAdditionalDataIsHandled() {
        val id = send("")
        val work = WorkManager.getInstance(Host.app)
        // Without additional data there is no r to wait on, so the test waits for that work to
        // finish instead.
        Host.waitUntil { work.getWorkInfosForUniqueWork(id).get().any { it.state.isFinished } }
        assertEquals(WorkInfo.State.SUCCEEDED, work.getWorkInfosForUniqueWork(id).get().single().state)
    }
}
