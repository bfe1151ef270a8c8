/*
 * Holds the map keys the adapters use to read server parameters and to report bid prices.
 */
package com.td.network.tradplus

object NetworkConst {

    const val PLACEMENT_ID = "placementId"

    const val USER_ID = "userId"

    const val APP_ID = "appId"

    const val ECPM = "ecpm"
}
