package com.app.updater

import android.content.Context
import android.content.Intent
import android.net.ConnectivityManager
import android.widget.TextView
import com.app.updater.activities.MainActivity
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import java.io.File

@RunWith(RobolectricTestRunner::class)
class MainScreenTest {
    /**
     * JUnit makes a new instance per test, so each test starts its own server on the api_url port
     * and stopServer frees it.
     */
    private var server = Host.startServer(File("stubs/apps.json"))

    @After
    fun stopServer() = server.stop()

    private fun openMainScreen(): String {
        Host.runTasksInline()
        val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        Host.idle()
        return main.findViewById<TextView>(R.id.tv_status).text.toString()
    }

    @Test
    fun olderInstalledVersionShowsTheLatestInTheDialog() {
        Host.installTrackedApp("2.24.9.1")
        assertEquals("Installed: 2.24.9.1\nLatest: 2.24.10.5\nAn update is available", openMainScreen())

        val dialog = ShadowDialog.getLatestDialog()
        fun text(id: Int) = dialog.findViewById<TextView>(id).text.toString()
        assertEquals("Version: 2.24.10.5", text(R.id.tv_version))
        assertEquals("2026-12-01", text(R.id.tv_update))
        assertEquals("Bug fixes and faster backups.", text(R.id.tv_info))

        // The store button closes the dialog and starts a view intent whose id parameter is the
        // tracked package.
        dialog.findViewById<TextView>(R.id.btn_store).performClick()
        assertFalse(dialog.isShowing)
        val store = shadowOf(Host.app).nextStartedActivity
        assertEquals(Intent.ACTION_VIEW, store.action)
        assertEquals("com.whatsapp", store.data!!.getQueryParameter("id"))
    }

    @Test
    fun noNetworkShowsTheError() {
        val connectivity = Host.app.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        // With no active network, NotifyVersion returns before any request.
        shadowOf(connectivity).setActiveNetworkInfo(null)
        assertEquals("No internet connection", openMainScreen())
    }

    @Test
    fun packageTheServerDoesNotHoldShowsTheError() {
        server.stop()
        server = Host.startServer(File.createTempFile("apps", ".json").apply { writeText("{}") })
        assertEquals("No update information found", openMainScreen())
    }
}
