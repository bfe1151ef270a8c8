/*
 * Connects the TD banner SDK to a TradPlus banner adapter. It checks the context and server
 * parameters, starts the SDK through TDInitHelper, and only then creates and loads a
 * TDBannerAdView. Each load outcome goes to the load listener and, when a client-side bid was
 * requested, to the stored C2S listener. Show, close and click events pass through a
 * TPBannerAdImpl that exists only after a load succeeds. clean destroys the view and drops the
 * reference.
 */
package com.td.network.tradplus

import android.content.Context
import android.widget.FrameLayout
import com.td.common.utils.LogUtil
import com.td.core.TDError
import com.td.core.TDSDK
import com.td.out.TDBanner
import com.td.out.TDBannerAdListener
import com.td.out.TDBannerAdView
import com.td.out.TDBannerConfig
import com.tradplus.ads.base.adapter.banner.TPBannerAdapter
import com.tradplus.ads.base.adapter.banner.TPBannerAdImpl
import com.tradplus.ads.base.common.TPError

class TDBannerAdapter : TPBannerAdapter() {

    private var bannerAdView: TDBannerAdView? = null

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
        // Must be stored before loading, because every success and failure path reads this field.
        this.c2sListener = c2sListener
        loadCustomAd(context, userParams, tpParams)
    }

    override fun loadCustomAd(context: Context?, userParams: Map<String, Any>?, tpParams: Map<String, String>?) {
        // Each early failure reports the same code and message to both listeners and returns
        // before the SDK is touched.
        if (context == null) {
            mLoadAdapterListener?.loadAdapterLoadFailed(TPError("17", "Context == null"))
            c2sListener?.onC2SBiddingFailed("17", "Context == null")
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
            c2sListener?.onC2SBiddingFailed(
                "17",
                "Native Network or Custom Event adapter was configured incorrectly."
            )
            return
        }
        val placementId = tpParams[NetworkConst.PLACEMENT_ID]!!
        // Init is asynchronous; the view is created only in the success callback, so bannerAdView
        // stays null if init fails.
        TDInitHelper.initSDK(context, userParams, tpParams, object : TDSDK.InitCallback {
            override fun onSDKInitSuccess() {
                val adView = TDBannerAdView(context, placementId, TDBannerConfig())
                // Kept so clean can destroy it later.
                bannerAdView = adView
                adView.setListener(object : TDBannerAdListener {

                    // Null until onAdLoaded runs; show, close or click events that arrive earlier
                    // only log a warning.
                    private var tpBannerImpl: TPBannerAdImpl? = null

                    override fun onAdLoaded(ad: TDBanner) {
                        // Wraps the loaded view with a new FrameLayout as its container; this
                        // object is what TradPlus receives and later notifies.
                        tpBannerImpl = TPBannerAdImpl(null, adView, FrameLayout(context))
                        mLoadAdapterListener?.loadAdapterLoaded(tpBannerImpl)
                        // The bid price goes into a one-entry map under "ecpm"; for example,
                        // bidPrice 1.5 yields {ecpm=1.5}.
                        c2sListener?.let {
                            val resultMap = LinkedHashMap<String, Any>()
                            resultMap[NetworkConst.ECPM] = ad.bidPrice
                            it.onC2SBiddingResult(resultMap)
                        }
                    }

                    override fun onAdShowed() {
                        checkTpBanner()
                        tpBannerImpl?.adShown()
                    }

                    override fun onAdDismissed() {
                        checkTpBanner()
                        tpBannerImpl?.adClosed()
                    }

                    override fun onAdClicked() {
                        checkTpBanner()
                        tpBannerImpl?.adClicked()
                    }

                    // Load errors from the view go to both listeners, with the numeric code turned
                    // into a string.
                    override fun onError(error: TDError) {
                        mLoadAdapterListener?.loadAdapterLoadFailed(
                            TPError(error.code.toString(), error.msg)
                        )
                        c2sListener?.onC2SBiddingFailed(error.code.toString(), error.msg)
                    }

                    private fun checkTpBanner() {
                        if (tpBannerImpl == null) {
                            LogUtil.w("TDBannerAdapter: banner: $placementId, tpBanner is null")
                        }
                    }
                })
                // Called after the listener is set, so the load callbacks have somewhere to go.
                adView.load()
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

    /**
     * Destroys only the view from the most recent successful init, because each load overwrites
     * bannerAdView; it does nothing if init never succeeded.
     */
    override fun clean() {
        bannerAdView?.destroy()
        bannerAdView = null
    }

    override fun getNetworkName(): String {
        return "BrainXSDK"
    }

    override fun getNetworkVersion(): String {
        return "2101"
    }
}
