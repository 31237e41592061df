/*
 * Runs one update lookup as an AsyncTask. onPreExecute reports loading, doInBackground fetches and
 * parses the API's JSON off the main thread, and onPostExecute turns the outcome into an error or
 * a finished callback. An AsyncTask runs only once, so each check needs a new instance.
 */
package com.app.updater.asyncs

import android.content.Context
import android.os.AsyncTask
import com.app.updater.R
import com.app.updater.callback.UpdaterCallback
import com.app.updater.enums.UpdaterError
import com.app.updater.models.ApiResult
import com.app.updater.models.Update
import com.app.updater.utils.UtilsNetwork
import com.app.updater.utils.UtilsWhatsApp
import com.google.gson.Gson
import java.net.URL

/**
 * Asks the app-details API for the latest version of packageName and compares it with installedVersion.
 * A null result stands for no network; a failed request reads as a result with status false.
 */
class NotifyVersion(
    private val packageName: String,
    private val context: Context,
    private val installedVersion: String?,
    private val callback: UpdaterCallback
) : AsyncTask<Void, Void, ApiResult?>() {

    override fun onPreExecute() {
        callback.onLoading()
    }

    override fun doInBackground(vararg params: Void?): ApiResult? {
        // Checked before any request, so with no network the caller gets NO_INTERNET_CONNECTION
        // rather than UPDATE_NOT_FOUND.
        if (!UtilsNetwork.isNetworkAvailable(context)) return null
        return try {
            val url = URL(context.getString(R.string.api_url, packageName))
            // Gson gives null for an empty body, which falls back to ApiResult() and so reads like
            // a failed request.
            url.openStream().reader().use { Gson().fromJson(it, ApiResult::class.java) } ?: ApiResult()
        } catch (e: Exception) {
            ApiResult()
        }
    }

    override fun onPostExecute(result: ApiResult?) {
        when {
            result == null -> callback.onError(UpdaterError.NO_INTERNET_CONNECTION)
            !result.status -> callback.onError(UpdaterError.UPDATE_NOT_FOUND)
            else -> with(result.data.appDetails) {
                callback.onFinished(
                    Update(versionString, updatedAt, recentChanges),
                    UtilsWhatsApp.isUpdateAvailable(installedVersion, versionString)
                )
            }
        }
    }
}
