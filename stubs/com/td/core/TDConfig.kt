// Stand-in for the ad network SDK's start-up settings, which cannot be had here.
package com.td.core

class TDConfig private constructor(val appId: Int, val gdpr: Boolean, val coppa: Boolean, val ccpa: Boolean) {

    class Builder {
        private var appId = 0
        private var gdpr = false
        private var coppa = false
        private var ccpa = false

        fun setAppId(appId: Int) = apply { this.appId = appId }

        fun setGDPR(gdpr: Boolean) = apply { this.gdpr = gdpr }

        fun setCOPPA(coppa: Boolean) = apply { this.coppa = coppa }

        fun setCCPA(ccpa: Boolean) = apply { this.ccpa = ccpa }

        fun build() = TDConfig(appId, gdpr, coppa, ccpa)
    }
}
