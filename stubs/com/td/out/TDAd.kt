// Stand-in for the ad network SDK's ads, which cannot be had here: nothing is fetched. A load
// succeeds once the SDK has started and a placement id is given, and every ad bids BID_PRICE.
package com.td.out

import android.content.Context
import android.view.View
import android.view.ViewGroup
import com.td.core.TDError
import com.td.core.TDSDK

const val BID_PRICE = 1.5

/** One ad of a placement: loads once, then is ready until it is shown. */
open class TDAd<A, L : TDAdListener<A>>(private val placementId: String, private val loaded: (Double) -> A) {

    var adListener: L? = null
        private set

    protected var ready = false

    fun setListener(listener: L) {
        adListener = listener
    }

    fun load() {
        val listener = adListener
        when {
            TDSDK.config == null -> listener?.onError(TDError.SDK_NOT_INIT)
            placementId.isBlank() -> listener?.onError(TDError.PLACEMENT_ID_IS_EMPTY)
            else -> {
                ready = true
                listener?.onAdLoaded(loaded(BID_PRICE))
            }
        }
    }

    /** Shows a full-screen ad from start to close; [during] runs while it is on screen. */
    protected fun play(during: (L) -> Unit = {}) {
        val listener = adListener ?: return
        if (!ready) return listener.onAdShowedFail(TDError.AD_IS_INVALID)
        ready = false
        listener.onAdShowed()
        during(listener)
        listener.onAdDismissed()
    }
}

class TDInterstitialAd(placementId: String, config: TDInterstitialConfig) :
    TDAd<TDInterstitial, TDInterstitialAdListener>(placementId, ::TDInterstitial) {

    fun isReady() = ready

    fun show() = play()
}

class TDRewardVideoAd(placementId: String, config: TDRewardVideoConfig) :
    TDAd<TDRewardVideo, TDRewardVideoAdListener>(placementId, ::TDRewardVideo) {

    val isReady get() = ready

    fun show() = play { it.onRewardedSuccess(TDRewardItem("coin", "10")) }
}

class TDSplashAd(placementId: String, config: TDSplashConfig) :
    TDAd<TDSplash, TDSplashAdListener>(placementId, ::TDSplash) {

    val isReady get() = ready

    /** Puts the splash's view, which reports clicks, into the container. */
    fun show(container: ViewGroup) {
        ready = false
        container.addView(View(container.context).apply { setOnClickListener { adListener?.onAdClicked() } })
        adListener?.onAdShowed()
    }
}

/** A banner that reports itself shown once it is attached to a window. */
class TDBannerAdView(context: Context, placementId: String, config: TDBannerConfig) : View(context) {

    private val ad = TDAd<TDBanner, TDBannerAdListener>(placementId, ::TDBanner)

    init {
        setOnClickListener { ad.adListener?.onAdClicked() }
    }

    fun setListener(listener: TDBannerAdListener) = ad.setListener(listener)

    fun load() = ad.load()

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        ad.adListener?.onAdShowed()
    }

    fun destroy() {
        ad.adListener?.onAdDismissed()
    }
}
