/*
 * Parses a dotted version string once, at construction, and orders versions numerically.
 */
package com.app.updater.models

/**
 * A dotted version such as "2.24.10.5", compared part by part as numbers; a missing part counts as 0.
 * A string that is not a version throws NumberFormatException.
 */
class Version(version: String) : Comparable<Version> {
    private val parts = version.split(".").map { it.toInt() }

    override fun compareTo(other: Version): Int {
        for (i in 0 until maxOf(parts.size, other.parts.size)) {
            val result = parts.getOrElse(i) { 0 }.compareTo(other.parts.getOrElse(i) { 0 })
            if (result != 0) return result
        }
        return 0
    }
}
