/*
 * Fills the main screen from one NotifyVersion check. The check's loading, error or result text
 * goes into a single status view, and a found release also opens the info dialog. AsyncTask calls
 * these callbacks on the main thread, so the views are set directly.
 */
package com.app.updater.activities

import android.os.Bundle
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import com.app.updater.BuildConfig
import com.app.updater.R
import com.app.updater.asyncs.NotifyVersion
import com.app.updater.callback.UpdaterCallback
import com.app.updater.enums.UpdaterError
import com.app.updater.models.Update
import com.app.updater.utils.UtilsDialog
import com.app.updater.utils.UtilsWhatsApp

class MainActivity : AppCompatActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_main)
        val status = findViewById<TextView>(R.id.tv_status)
        // May be null. A null is shown as the not_installed string and is passed to the comparison
        // unchanged.
        val installedVersion = UtilsWhatsApp.getInstalledWhatsAppVersion(this)

        NotifyVersion(BuildConfig.app_id, this, installedVersion, object : UpdaterCallback {
            override fun onLoading() {
                status.setText(R.string.checking)
            }

            override fun onError(error: UpdaterError) {
                // This when has no else branch, so it must cover every UpdaterError value; a new
                // value needs a string here before this compiles.
                status.setText(when (error) {
                    UpdaterError.NO_INTERNET_CONNECTION -> R.string.error_no_internet
                    UpdaterError.UPDATE_NOT_FOUND -> R.string.error_not_found
                })
            }

            // A negative result means the installed version is older (or unknown), as UpdateWorker reads it.
            override fun onFinished(update: Update, resultUpdate: Int) {
                val availability = getString(if (resultUpdate < 0) R.string.update_available else R.string.no_update)
                // Arguments go in the order installed, latest, availability; MainScreenTest checks
                // the resulting three lines.
                status.text = getString(R.string.result, installedVersion ?: getString(R.string.not_installed), update.latestVersion, availability)
                UtilsDialog.showInfoDialog(this@MainActivity, update)
            }
        }).execute()
    }
}
