// Stand-in for Anko's intentFor (Anko is not served): only the form the app calls, an Intent for an
// activity class with no extras.
package org.jetbrains.anko

import android.content.Context
import android.content.Intent

inline fun <reified T : Any> Context.intentFor(): Intent = Intent(this, T::class.java)
