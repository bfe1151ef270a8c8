// Stand-in for the ad network SDK's errors, which cannot be had here.
package com.td.core

enum class TDError(val code: Int, val msg: String) {
    APP_ID_IS_EMPTY(1001, "appId is empty"),
    SDK_NOT_INIT(1002, "sdk is not initialized"),
    PLACEMENT_ID_IS_EMPTY(1003, "placementId is empty"),
    AD_IS_INVALID(1004, "ad is invalid")
}
