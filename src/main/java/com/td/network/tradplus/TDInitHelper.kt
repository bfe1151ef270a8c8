/*
 * Builds a TDConfig from the TradPlus app id and privacy flags, then starts TDSDK.init with the
 * caller's callback. A non-numeric app id is reported as a failure through that same callback
 * instead of throwing.
 */
package com.td.network.tradplus

import android.content.Context
import com.td.core.TDConfig
import com.td.core.TDError
import com.td.core.TDSDK

object TDInitHelper {

    fun initSDK(
        context: Context,
        userParams: Map<out String?, Any?>?,
        tpParams: Map<out String?, String?>,
        initCallback: TDSDK.InitCallback
    ) {
        // These flags are matched by equality, so only the exact values count: an Int 0 for
        // gdpr_consent, or absence, gives setGDPR(true); an Int 1 gives false.
        val isEUTraffic = userParams?.get("gdpr_consent")
        val isContainsChildren = userParams?.get("COPPA")
        val isDoNotSell = userParams?.get("CCPA")
        val appId = tpParams[NetworkConst.APP_ID]!!
        try {
            // Consent values that are not supplied default to true
            val config = TDConfig.Builder()
                .setAppId(appId.toInt())
                .setGDPR(isEUTraffic == null || isEUTraffic == 0)
                .setCOPPA(isContainsChildren == null || isContainsChildren == false)
                .setCCPA(isDoNotSell == null || isDoNotSell == true)
                .build()
            TDSDK.init(context, config, initCallback)
        } catch (e: NumberFormatException) {
            // Only a parse failure of the app id is caught here; errors from the builder or init
            // propagate.
            initCallback.onSDKInitFail(TDError.APP_ID_IS_EMPTY)
        }
    }
}
