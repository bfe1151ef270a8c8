// Stand-in for the ad network SDK's logger, which cannot be had here.
package com.td.common.utils

import android.util.Log

object LogUtil {

    fun w(msg: String) {
        Log.w("TDSDK", msg)
    }
}
