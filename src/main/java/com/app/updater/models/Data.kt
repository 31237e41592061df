/*
 * Payload pairing AppDetails with download links, typed Any so any JSON shape is accepted.
 */
package com.app.updater.models

import com.google.gson.annotations.SerializedName

data class Data(
    @SerializedName("app_details")
    var appDetails: AppDetails = AppDetails(),
    @SerializedName("download_links")
    var downloadLinks: Any? = null
)
