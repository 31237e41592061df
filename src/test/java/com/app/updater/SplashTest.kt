/*
 * Times the splash screen on the paused main looper. Nothing starts by 1.9 s, and by 2.1 s
 * MainActivity is started and the splash is finishing. A cancelled result for request code 23 also
 * opens MainActivity.
 */
package com.app.updater

import android.app.Activity
import android.os.Looper
import com.app.updater.activities.MainActivity
import com.app.updater.activities.SplahActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class SplashTest {
    @Test
    fun splashOpensMainScreenAfterTwoSecondsWhenThePlayCheckFails() {
        val splash = Robolectric.buildActivity(SplahActivity::class.java).setup().get()
        val looper = shadowOf(Looper.getMainLooper())
        // Looper time is virtual: idleFor moves the clock on and runs what falls due, with no real
        // wait.
        looper.idleFor(Duration.ofMillis(1900))
        assertNull(shadowOf(Host.app).nextStartedActivity)
        assertFalse(splash.isFinishing)

        looper.idleFor(Duration.ofMillis(200))
        assertEquals(MainActivity::class.java.name, shadowOf(Host.app).nextStartedActivity.component!!.className)
        assertTrue(splash.isFinishing)
    }

    @Test
    fun cancelledUpdateFlowOpensMainScreen() {
        val splash = Robolectric.buildActivity(SplahActivity::class.java).setup().get()
        // Hands the activity a result directly, as if the flow it launched had come back
        // cancelled.
        shadowOf(splash).callOnActivityResult(23, Activity.RESULT_CANCELED, null)
        assertEquals(MainActivity::class.java.name, shadowOf(Host.app).nextStartedActivity.component!!.className)
    }
}
