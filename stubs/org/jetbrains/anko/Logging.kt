// Stand-in for the logging part of an outside library that is not served: info() writes to
// android.util.Log under the class's name.
package org.jetbrains.anko

import android.util.Log

interface AnkoLogger

fun AnkoLogger.info(message: Any?) {
    Log.i(javaClass.simpleName, message.toString())
}
