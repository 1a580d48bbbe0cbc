// Stand-in for the dmap map SDK wrapper's logger (not in this repository): to the Android log.
package com.torsavio.library.dmap

import android.util.Log

object MapLogger {
    fun d(message: String) = Log.d("DMap", message)
    fun e(message: String) = Log.e("DMap", message)
}
