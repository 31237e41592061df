package com.app.updater.models

/**
 * The latest release as the app-details API describes it: its version, date and changes.
 */
data class Update(
    var latestVersion: String,
    var date: String,
    var info: String
)
