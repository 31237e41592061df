/*
 * App metadata read from snake_case JSON keys; a missing field stays an empty string or zero.
 */
package com.app.updater.models

import com.google.gson.annotations.SerializedName

data class AppDetails(
    @SerializedName("app_name")
    var appName: String = "",
    @SerializedName("recent_changes")
    var recentChanges: String = "",
    @SerializedName("updated_at")
    var updatedAt: String = "",
    @SerializedName("version_code")
    var versionCode: Int = 0,
    @SerializedName("version_string")
    var versionString: String = ""
)
