/*
 * Reads the app's default shared preferences on each property access, so a value written there
 * later, as UpdateWorkerTest does, is seen at the next read.
 */
package com.app.updater.utils

import android.content.Context
import android.net.Uri
import android.preference.PreferenceManager

/**
 * The app's settings, read from its default preferences.
 */
class AppPreferences(context: Context) {
    private val preferences = PreferenceManager.getDefaultSharedPreferences(context)

    /** The notification sound, or null when none is set and the channel's default sound stays. */
    val soundNotification: Uri?
        get() = preferences.getString("sound_notification", null)?.let { Uri.parse(it) }
}
