/*
 * Connects the TradPlus rewarded-video adapter contract to TDRewardVideoAd. A load can come
 * straight in or through getC2SBidding. It checks the context and the required tpParams keys, then
 * calls TDInitHelper.initSDK, and it creates and loads the ad only inside that call's success
 * callback. The TD listener events are sent to mLoadAdapterListener for load results, to the
 * stored c2sListener for bidding results, and to mShowListener for display and reward events. The
 * rewardAd field is the state that loading and showing share, so isReady and showAd give a useful
 * answer only after a load has created it.
 */
package com.td.network.tradplus

import android.content.Context
import com.td.core.TDError
import com.td.core.TDSDK
import com.td.out.TDRewardItem
import com.td.out.TDRewardVideo
import com.td.out.TDRewardVideoAd
import com.td.out.TDRewardVideoAdListener
import com.td.out.TDRewardVideoConfig
import com.tradplus.ads.base.adapter.TPBaseAdapter
import com.tradplus.ads.base.adapter.reward.TPRewardAdapter
import com.tradplus.ads.base.common.TPError

class TDRewardAdapter : TPRewardAdapter() {

    private var rewardAd: TDRewardVideoAd? = null
    /**
     * Only getC2SBidding assigns this field, so on a plain loadCustomAd call that comes first,
     * every c2sListener?. call below is skipped. Once set, it is kept for later loads of this
     * instance.
     */
    private var c2sListener: TPBaseAdapter.OnC2STokenListener? = null

    override fun getC2SBidding(
        context: Context?,
        userParams: Map<String?, Any?>?,
        tpParams: Map<String?, String?>?,
        c2sListener: TPBaseAdapter.OnC2STokenListener?
    ) {
        // This must be stored before loading starts, because the load and error callbacks read the
        // field to report the bid result or the failure.
        this.c2sListener = c2sListener
        loadCustomAd(context, userParams, tpParams)
    }

    override fun loadCustomAd(
        context: Context?,
        userParams: Map<String?, Any?>?,
        tpParams: Map<String?, String?>?
    ) {
        // Each failure branch reports the same code to both listeners, so both a bidding caller
        // and a plain load caller get an answer. It then returns before any SDK work.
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
        // Only the presence of the keys is checked here. The APP_ID value is not read in this
        // method and travels on inside tpParams to initSDK.
        if (tpParams.isEmpty() || !tpParams.containsKey(NetworkConst.APP_ID) || !tpParams.containsKey(NetworkConst.PLACEMENT_ID)) {
            mLoadAdapterListener?.loadAdapterLoadFailed(TPError("17", "Native Network or Custom Event adapter was configured incorrectly."))
            c2sListener?.onC2SBiddingFailed("17", "Native Network or Custom Event adapter was configured incorrectly.")
            return
        }

        val placementId = tpParams[NetworkConst.PLACEMENT_ID]!!
        // A missing userId becomes an empty value.
        val userId = userParams?.get(NetworkConst.USER_ID)?.toString() ?: ""

        TDInitHelper.initSDK(context, userParams, tpParams, object : TDSDK.InitCallback {
            override fun onSDKInitSuccess() {
                // The ad is built only after initialization succeeds. Each successful load
                // replaces any earlier rewardAd of this adapter.
                rewardAd = TDRewardVideoAd(placementId, TDRewardVideoConfig(userId))
                rewardAd?.setListener(object : TDRewardVideoAdListener {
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
                         mShowListener?.onAdVideoError(
                        TPError("${error.code}", error.msg)
                    )
                    }

                    override fun onRewardedSuccess(rewardItem: TDRewardItem) {
                        // Integer.parseInt throws NumberFormatException unless itemNumber is a
                        // plain decimal integer string; for example, "10" becomes 10.
                        mShowListener?.onReward(
                            rewardItem.itemName,
                            Integer.parseInt(rewardItem.itemNumber)
                        )
                    }

                    override fun onRewardedFail() {

                    }

                    override fun onAdLoaded(ad: TDRewardVideo) {
                        mLoadAdapterListener?.loadAdapterLoaded(null)
                        // The bid price goes into a new map under NetworkConst.ECPM. This runs
                        // after loadAdapterLoaded, so the load listener and the bidding listener
                        // both learn of the same load.
                        c2sListener?.onC2SBiddingResult(mutableMapOf<String, Any>().apply {
                            this[NetworkConst.ECPM] = ad.bidPrice
                        })
                    }

                    override fun onError(error: TDError) {
                        mLoadAdapterListener?.loadAdapterLoadFailed(
                            TPError(
                                "${error.code}",
                                error.msg
                            )
                        )
                        c2sListener?.onC2SBiddingFailed(
                            "${error.code}",
                            error.msg
                        )
                    }

                })
                // This call comes after setListener so that the load outcome reaches the
                // forwarding listener above.
                rewardAd?.load()

            }

            override fun onSDKInitFail(error: TDError) {
                mLoadAdapterListener?.loadAdapterLoadFailed(
                    TPError(
                        "${error.code}",
                        error.msg
                    )
                )
                c2sListener?.onC2SBiddingFailed("${error.code}", error.msg)
            }
        })


    }

    override fun isReady(): Boolean {
        // Returns false until a successful initialization has created rewardAd.
        return rewardAd?.isReady ?: false
    }

    override fun getNetworkName(): String {
        return "BrainXSDK"
    }

    override fun getNetworkVersion(): String {
        return "2101"
    }

    override fun showAd() {
        // If no ad was loaded, or the ad is not ready, AD_IS_INVALID is reported to mShowListener
        // and nothing is shown.
        if (rewardAd?.isReady == true){
            rewardAd?.show()
        }else{
            mShowListener?.onAdVideoError(TPError(TDError.AD_IS_INVALID.code.toString(), TDError.AD_IS_INVALID.msg))
        }

    }
}
