// Stand-in for the ad network SDK's ad listeners, configs and loaded ads, which cannot be had here.
package com.td.out

import com.td.core.TDError

interface TDAdListener<A> {
    fun onAdLoaded(ad: A)

    fun onError(error: TDError)

    fun onAdShowed()

    fun onAdShowedFail(error: TDError) {}

    fun onAdDismissed()

    fun onAdClicked()
}

interface TDBannerAdListener : TDAdListener<TDBanner>

interface TDInterstitialAdListener : TDAdListener<TDInterstitial>

interface TDSplashAdListener : TDAdListener<TDSplash>

interface TDRewardVideoAdListener : TDAdListener<TDRewardVideo> {
    fun onRewardedSuccess(rewardItem: TDRewardItem)

    fun onRewardedFail()
}

class TDBanner(val bidPrice: Double)

class TDInterstitial(val bidPrice: Double)

class TDRewardVideo(val bidPrice: Double)

class TDSplash(val bidPrice: Double)

class TDRewardItem(val itemName: String, val itemNumber: String)

class TDBannerConfig

class TDInterstitialConfig

class TDSplashConfig

class TDRewardVideoConfig(val userId: String)
