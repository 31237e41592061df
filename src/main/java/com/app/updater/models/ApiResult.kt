/*
 * Response wrapper holding a status flag and a Data payload, each with a default.
 */
package com.app.updater.models

data class ApiResult(
    var data: Data = Data(),
    var status: Boolean = false
)
