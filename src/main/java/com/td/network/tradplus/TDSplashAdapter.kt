/*
 * Connects the TradPlus splash adapter contract to TDSplashAd, using the same flow as the rewarded
 * adapter. A load can come straight in or through getC2SBidding. It checks the context and the
 * required tpParams keys, waits for the success callback of TDInitHelper.initSDK, and then builds
 * and loads the splash ad. The ad's listener sends load outcomes to mLoadAdapterListener and the
 * stored c2sListener, and sends display events to mShowListener. showAd needs both a ready ad and
 * the container view that the base class holds in mAdContainerView.
 */
package com.td.network.tradplus

import android.content.Context
import com.td.core.TDError
import com.td.core.TDSDK
import com.td.out.TDSplash
import com.td.out.TDSplashAd
import com.td.out.TDSplashAdListener
import com.td.out.TDSplashConfig
import com.tradplus.ads.base.adapter.TPBaseAdapter
import com.tradplus.ads.base.adapter.splash.TPSplashAdapter
import com.tradplus.ads.base.common.TPError

class TDSplashAdapter : TPSplashAdapter() {
    private var splashAd: TDSplashAd? = null
    /**
     * Only getC2SBidding assigns this field, and it then stays set for later loads. On a plain
     * load that comes first, the bidding callbacks are skipped.
     */
    private var c2sListener :  TPBaseAdapter.OnC2STokenListener? = null
    override fun getC2SBidding(
        context: Context?,
        userParams: Map<String?, Any?>?,
        tpParams: Map<String?, String?>?,
        c2sListener: TPBaseAdapter.OnC2STokenListener?
    ) {
        // This is stored before loadCustomAd so that its callbacks can report the bid price or the
        // failure.
        this.c2sListener = c2sListener
        loadCustomAd(context,userParams,tpParams)

    }


    override fun clean() {
    }

    override fun isReady(): Boolean {
         // Returns false until a successful initialization has created splashAd.
         return splashAd?.isReady?:false
    }

    override fun getNetworkName(): String {
        return "BrainXSDK"
    }

    override fun getNetworkVersion(): String {
        return "2101"
    }

    override fun loadCustomAd(
        context: Context?,
        userParams: Map<String?, Any?>?,
        tpParams: Map<String?, String?>?
    ) {
        context ?: run {
            mLoadAdapterListener?.loadAdapterLoadFailed(TPError("17", "Context == null"))
            c2sListener?.onC2SBiddingFailed("17", "Context == null")
            return
        }
        tpParams ?: run {
            mLoadAdapterListener?.loadAdapterLoadFailed(TPError("17", "Native Network or Custom Event adapter was configured incorrectly."))
            c2sListener?.onC2SBiddingFailed("17", "Native Network or Custom Event adapter was configured incorrectly.")
            return
        }
        // Only key presence is checked. An empty map fails here just as a missing key does.
        if (tpParams.isEmpty() || !tpParams.containsKey(NetworkConst.APP_ID) || !tpParams.containsKey(NetworkConst.PLACEMENT_ID)) {
            mLoadAdapterListener?.loadAdapterLoadFailed(TPError("17", "Native Network or Custom Event adapter was configured incorrectly."))
            c2sListener?.onC2SBiddingFailed("17", "Native Network or Custom Event adapter was configured incorrectly.")
            return
        }

        val placementId = tpParams[NetworkConst.PLACEMENT_ID]!!
        TDInitHelper.initSDK(context, userParams, tpParams, object : TDSDK.InitCallback {
            override fun onSDKInitSuccess() {
                // A default TDSplashConfig is used, so unlike the rewarded adapter no user id from
                // userParams reaches the ad.
                splashAd = TDSplashAd(placementId, TDSplashConfig())
                splashAd?.setListener(object : TDSplashAdListener {
                    override fun onAdShowed() {
                        mShowListener?.onAdShown()
                    }

                    override fun onAdDismissed() {
                         mShowListener?.onAdClosed()
                    }

                    override fun onAdClicked() {
                         mShowListener?.onAdClicked()
                    }

                    override fun onAdShowedFail(error: TDError) {
                         mShowListener?.onAdVideoError(TPError("${error.code}",error.msg))
                    }
                    override fun onAdLoaded(ad: TDSplash) {
                        mLoadAdapterListener?.loadAdapterLoaded(null)
                        // The bid price is reported under NetworkConst.ECPM after the load
                        // listener has been told of the load.
                        c2sListener?.onC2SBiddingResult(mutableMapOf<String, Any>().apply {
                            this[NetworkConst.ECPM] = ad.bidPrice
                        })
                    }

                    override fun onError(error: TDError) {
                        mLoadAdapterListener?.loadAdapterLoadFailed(TPError("${error.code}",error.msg))
                        c2sListener?.onC2SBiddingFailed("${error.code}",error.msg)
                    }
                })
                // load is called only after the listener is attached, so no load outcome is
                // missed.
                splashAd?.load()

            }

            override fun onSDKInitFail(error: TDError) {
                mLoadAdapterListener?.loadAdapterLoadFailed(TPError("${error.code}",error.msg))
                c2sListener?.onC2SBiddingFailed("${error.code}",error.msg)
            }

        })


    }

    override fun showAd() {
        // The mutable field is read once into a local val. This lets the null check smart-cast and
        // makes sure the same instance is checked and shown.
        val ad = splashAd
        if (ad != null && ad.isReady) {
             // The splash needs a host view. Without one, the error goes to mShowListener instead
             // of showing.
             mAdContainerView?.let { adContainer ->
                 ad.show(adContainer)
             } ?:run {
                 mShowListener?.onAdVideoError(TPError("adContainer is null"))
             }
        }else{
            // This covers both a missing ad and a loaded one that is not yet ready.
            mShowListener?.onAdVideoError(TPError("show ad failed, ad not ready"))
        }
    }

}
