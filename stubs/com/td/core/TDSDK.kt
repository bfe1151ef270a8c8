// Stand-in for the ad network SDK's entry point, which cannot be had here: it keeps the settings of
// the last successful start.
package com.td.core

import android.content.Context

object TDSDK {

    interface InitCallback {
        fun onSDKInitSuccess()

        fun onSDKInitFail(error: TDError)
    }

    /** The settings of the last successful init; null before one. */
    var config: TDConfig? = null
        private set

    fun init(context: Context, config: TDConfig, callback: InitCallback) {
        if (config.appId <= 0) return callback.onSDKInitFail(TDError.APP_ID_IS_EMPTY)
        this.config = config
        callback.onSDKInitSuccess()
    }
}
