/*
 * Shows a splash layout, waits two seconds, then asks Google Play whether an immediate update is
 * available. If it is, Play's immediate update flow starts; otherwise, or if the lookup fails,
 * MainActivity opens and the splash closes. The delayed work is kept in job so onDestroy can
 * cancel it. When the update flow returns with request code 23, onActivityResult also opens
 * MainActivity.
 */
package com.app.updater.activities

import android.content.Intent
import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import com.app.updater.R
import com.google.android.play.core.appupdate.AppUpdateInfo
import com.google.android.play.core.appupdate.AppUpdateManager
import com.google.android.play.core.appupdate.AppUpdateManagerFactory
import com.google.android.play.core.install.model.AppUpdateType.IMMEDIATE
import com.google.android.play.core.install.model.UpdateAvailability
import com.google.android.play.core.tasks.Task
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import org.jetbrains.anko.intentFor

class SplahActivity : AppCompatActivity() {

    /**
     * Lets onDestroy cancel the pending check if the activity is destroyed during the two-second
     * wait.
     */
    private var job: Job? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_splah)

        job = GlobalScope.launch(Dispatchers.Main) {
            delay(2000)
            val appUpdateManager: AppUpdateManager = AppUpdateManagerFactory.create(this@SplahActivity)
            val appUpdateInfoTask: Task<AppUpdateInfo> = appUpdateManager.getAppUpdateInfo()

            appUpdateInfoTask.addOnSuccessListener {
                // Both checks must pass. An update that Play offers only as flexible falls through
                // to MainActivity.
                if (it.updateAvailability() == UpdateAvailability.UPDATE_AVAILABLE && it.isUpdateTypeAllowed(IMMEDIATE)) {
                    // 23 is the request code; onActivityResult opens MainActivity when the flow ends.
                    appUpdateManager.startUpdateFlowForResult(it, IMMEDIATE, this@SplahActivity, 23)
                } else loadAppOpen()
            }.addOnFailureListener {
                // A failed lookup does not stop startup; the app simply opens.
                loadAppOpen()
            }
        }


    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Any result code, including a cancelled update, continues to MainActivity.
        if (requestCode == 23) loadAppOpen()
    }

    override fun onDestroy() {
        job?.cancel()
        super.onDestroy()
    }

    private fun loadAppOpen() {
        startActivity(intentFor<MainActivity>())
        // Removes the splash from the back stack, so Back from MainActivity does not return here.
        finish()

    }
}
