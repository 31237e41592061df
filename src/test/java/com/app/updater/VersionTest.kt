/*
 * Pins isUpdateAvailable as a comparison of installed against latest. The sign gives older, equal
 * or newer, missing parts count as 0, and a null installed or an unparsable latest version gives
 * -1.
 */
package com.app.updater

import com.app.updater.utils.UtilsWhatsApp.isUpdateAvailable
import org.junit.Assert.assertEquals
import org.junit.Test

class VersionTest {
    @Test
    fun versionsCompareByNumericParts() {
        assertEquals(-1, isUpdateAvailable("2.24.9.1", "2.24.10.5"))
        assertEquals(0, isUpdateAvailable("2.24.10.5", "2.24.10.5"))
        assertEquals(1, isUpdateAvailable("2.25.0.0", "2.24.10.5"))
        assertEquals(0, isUpdateAvailable("2.24", "2.24.0.0"))
        assertEquals(1, isUpdateAvailable("2.24.0.1", "2.24"))
        assertEquals(-1, isUpdateAvailable("2.30", "not a version"))
        assertEquals(-1, isUpdateAvailable(null, "2.24.10.5"))
    }
}
