/*
 * Connects TD interstitial ads to a TradPlus interstitial adapter. loadCustomAd requires an
 * Activity context plus the app and placement ids, starts the SDK through TDInitHelper, and then
 * creates and loads a TDInterstitialAd held in interstitialAd. Load results go to the load
 * listener and, for client-side bidding, to the C2S listener along with the bid price. Display
 * events go to the show listener. isReady and showAd both read interstitialAd, so they report not
 * ready while it is null.
 */
package com.td.network.tradplus

import android.app.Activity
import android.content.Context
import com.td.core.TDError
import com.td.core.TDSDK
import com.td.out.TDInterstitial
import com.td.out.TDInterstitialAd
import com.td.out.TDInterstitialAdListener
import com.td.out.TDInterstitialConfig
import com.tradplus.ads.base.adapter.interstitial.TPInterstitialAdapter
import com.tradplus.ads.base.common.TPError

class TDInterAdapter : TPInterstitialAdapter() {

    private var interstitialAd: TDInterstitialAd? = null

    /**
     * Set only by getC2SBidding and never cleared here, so a later plain load still reports to the
     * last bidding listener.
     */
    private var c2sListener: OnC2STokenListener? = null

    override fun getC2SBidding(
        context: Context?,
        userParams: Map<String, Any>?,
        tpParams: Map<String, String>?,
        c2sListener: OnC2STokenListener?
    ) {
        // Stored first because every result path in loadCustomAd reads the field.
        this.c2sListener = c2sListener
        loadCustomAd(context, userParams, tpParams)
    }

    override fun loadCustomAd(
        context: Context?,
        userParams: Map<String, Any>?,
        tpParams: Map<String, String>?
    ) {
        if (context == null) {
            mLoadAdapterListener?.loadAdapterLoadFailed(TPError("17", "Context == null"))
            c2sListener?.onC2SBiddingFailed("17", "Context == null")
            return
        }
        // Unlike the banner, a non-Activity context is rejected with code 20 before the parameters
        // are checked.
        if (context !is Activity) {
            mLoadAdapterListener?.loadAdapterLoadFailed(TPError("20", "Context is not Acvitiy context"))
            c2sListener?.onC2SBiddingFailed("20", "Context is not Acvitiy context")
            return
        }
        if (tpParams == null) {
            mLoadAdapterListener?.loadAdapterLoadFailed(
                TPError(
                    "17",
                    "Native Network or Custom Event adapter was configured incorrectly."
                )
            )
            c2sListener?.onC2SBiddingFailed("17", "Native Network or Custom Event adapter was configured incorrectly.")
            return
        }
        // Both ids must be present as keys, so the non-null lookup below always finds a value.
        if (tpParams.isEmpty() || !tpParams.containsKey(NetworkConst.APP_ID) || !tpParams.containsKey(NetworkConst.PLACEMENT_ID)) {
            mLoadAdapterListener?.loadAdapterLoadFailed(
                TPError(
                    "17",
                    "Native Network or Custom Event adapter was configured incorrectly."
                )
            )
            c2sListener?.onC2SBiddingFailed("17", "Native Network or Custom Event adapter was configured incorrectly.")
            return
        }
        val placementId = tpParams[NetworkConst.PLACEMENT_ID]!!
        TDInitHelper.initSDK(context, userParams, tpParams, object : TDSDK.InitCallback {
            override fun onSDKInitSuccess() {
                // The ad is built without a context; the context here is used only for init.
                val ad = TDInterstitialAd(placementId, TDInterstitialConfig())
                interstitialAd = ad
                ad.setListener(object : TDInterstitialAdListener {
                    // A display failure goes only to the show listener, never to the load or C2S
                    // listeners.
                    override fun onAdShowedFail(error: TDError) {
                        mShowListener?.onAdVideoError(TPError(error.code.toString(), error.msg))
                    }

                    override fun onAdShowed() {
                        mShowListener?.onAdShown()
                    }

                    override fun onAdDismissed() {
                        mShowListener?.onAdClosed()
                    }

                    override fun onAdClicked() {
                        mShowListener?.onAdClicked()
                    }

                    override fun onAdLoaded(ad: TDInterstitial) {
                        // Reports success with a null ad object; showing happens later through
                        // showAd.
                        mLoadAdapterListener?.loadAdapterLoaded(null)
                        // The bid price goes into a one-entry map under "ecpm"; for example,
                        // bidPrice 2.0 yields {ecpm=2.0}.
                        c2sListener?.let {
                            val resultMap = LinkedHashMap<String, Any>()
                            resultMap[NetworkConst.ECPM] = ad.bidPrice
                            it.onC2SBiddingResult(resultMap)
                        }
                    }

                    // Load errors go to both listeners, with the numeric code turned into a
                    // string.
                    override fun onError(error: TDError) {
                        mLoadAdapterListener?.loadAdapterLoadFailed(
                            TPError(error.code.toString(), error.msg)
                        )
                        c2sListener?.onC2SBiddingFailed(error.code.toString(), error.msg)
                    }
                })
                // Called after the listener is set, so the load callbacks are delivered to it.
                ad.load()
            }

            override fun onSDKInitFail(error: TDError) {
                mLoadAdapterListener?.loadAdapterLoadFailed(
                    TPError(
                        error.code.toString(),
                        error.msg
                    )
                )
                c2sListener?.onC2SBiddingFailed(error.code.toString(), error.msg)
            }
        })
    }

    override fun isReady(): Boolean {
        // Returns false when init never succeeded or loading never started; otherwise it defers to
        // the SDK.
        return interstitialAd?.isReady() ?: false
    }

    override fun getNetworkName(): String {
        return "BrainXSDK"
    }

    override fun getNetworkVersion(): String {
        return "2101"
    }

    /**
     * Copied to a local so the null check and the show call act on the same object.
     */
    override fun showAd() {
        val ad = interstitialAd
        if (ad != null && ad.isReady()) {
            ad.show()
            return
        }
        // When no ready ad exists, AD_IS_INVALID is reported to the show listener as a video
        // error, and nothing is shown.
        mShowListener?.onAdVideoError(
            TPError(
                TDError.AD_IS_INVALID.code.toString(),
                TDError.AD_IS_INVALID.msg
            )
        )
    }
}
