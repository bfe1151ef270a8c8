/*
 * Runs each adapter the way the mediation SDK does and compares callbacks. HostListener records
 * every load, show and bid callback as a line of text, and each test compares that list with the
 * exact expected order. Robolectric's setup() gives a resumed Activity, so setContentView attaches
 * views to a window, and activity.application stands in as a non-Activity Context. JUnit builds a
 * new instance for each test, so host.events starts empty.
 */
package com.td.network.tradplus

import android.app.Activity
import android.widget.FrameLayout
import com.td.core.TDConfig
import com.td.core.TDError
import com.td.core.TDSDK
import com.td.out.BID_PRICE
import com.td.out.TDBannerAdView
import com.tradplus.ads.base.adapter.banner.TPBannerAdImpl
import com.tradplus.ads.base.adapter.reward.TPRewardAdapter
import com.tradplus.ads.base.adapter.splash.TPSplashAdapter
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Assert.fail
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

/** Each adapter driven as the mediation SDK drives it: created, handed listeners, loaded or bid, shown. */
@RunWith(RobolectricTestRunner::class)
class TDAdaptersTest {

    private val activity = Robolectric.buildActivity(Activity::class.java).setup().get()

    private val host = HostListener()

    /**
     * The app id must parse as a number. An app id of "abc" is expected to fail.
     */
    private fun params(placementId: String) = mapOf(NetworkConst.APP_ID to "1", NetworkConst.PLACEMENT_ID to placementId)

    /**
     * A failure during a bid is expected to reach the load listener first and then the bid
     * listener, both with the same code and message. The code is Any? because TDError codes are
     * Ints while adapter-side codes are strings such as "17". Both print the same in the template,
     * for example "load failed 1003 placementId is empty".
     */
    private fun failed(code: Any?, msg: String) = listOf("load failed $code $msg", "bid failed $code $msg")

    private fun failed(error: TDError) = failed(error.code, error.msg)

    // Banner

    @Test
    fun bannerInAShownLayoutTellsTheHostShownClickedAndClosed() {
        val adapter = host.listen(TDBannerAdapter())
        adapter.loadCustomAd(activity, null, params("b1"))
        // The loaded object must be a TPBannerAdImpl that wraps the TDBannerAdView.
        val banner = host.loaded as TPBannerAdImpl
        assertTrue(banner.renderView is TDBannerAdView)
        // This must come before the view is attached. TPBannerAdImpl drops events while it has no
        // show listener, so "shown" would be lost.
        banner.setShowListener(host)
        // Attaching the view calls TDBannerAdView.onAttachedToWindow, which reports "shown".
        // performClick reports "clicked", and clean() is expected to destroy the view, which gives
        // "closed".
        activity.setContentView(banner.renderView)
        banner.renderView.performClick()
        adapter.clean()
        assertEquals(listOf("loaded", "shown", "clicked", "closed"), host.events)
    }

    // Interstitial

    @Test
    fun interstitialLoadedOnAnActivityShowsAndCloses() {
        val adapter = host.listen(TDInterAdapter())
        adapter.loadCustomAd(activity, null, params("i1"))
        assertTrue(adapter.isReady)
        adapter.showAd()
        assertEquals(listOf("loaded", "shown", "closed"), host.events)
    }

    @Test
    fun interstitialShownBeforeALoadIsInvalid() {
        // With no load, TDAd.play finds ready false and reports AD_IS_INVALID. It never reports
        // shown.
        host.listen(TDInterAdapter()).showAd()
        assertEquals(listOf("video error ${TDError.AD_IS_INVALID.code} ${TDError.AD_IS_INVALID.msg}"), host.events)
    }

    @Test
    fun interstitialRefusesTheApplicationContext() {
        host.listen(TDInterAdapter()).getC2SBidding(activity.application, null, params("i1"), host)
        // The Application is not an Activity, so code "20" is expected through both listeners. The
        // message text is matched exactly as written.
        assertEquals(failed("20", "Context is not Acvitiy context"), host.events)
    }

    // Rewarded video

    @Test
    fun rewardedVideoShowsRewardsAndCloses() {
        val adapter = host.listen<TPRewardAdapter>(TDRewardAdapter())
        adapter.loadCustomAd(activity, mapOf(NetworkConst.USER_ID to "u1"), params("r1"))
        assertTrue(adapter.isReady)
        adapter.showAd()
        // TDRewardVideoAd.show rewards TDRewardItem("coin", "10") between shown and dismissed.
        // HostListener.onReward takes an Int, so the amount arrives as 10.
        assertEquals(listOf("loaded", "shown", "reward coin 10", "closed"), host.events)
    }

    // Splash

    @Test
    fun splashShowsInTheContainerItIsGiven() {
        val container = FrameLayout(activity)
        val adapter = host.listen<TPSplashAdapter>(TDSplashAdapter())
        adapter.loadCustomAd(activity, null, params("s1"))
        // The container must be set before showAd. TDSplashAd.show adds exactly one view and never
        // reports dismissed, so no "closed" is expected.
        adapter.setAdContainerView(container)
        adapter.showAd()
        assertEquals(1, container.childCount)
        assertEquals(listOf("loaded", "shown"), host.events)
    }

    @Test
    fun splashWithoutAContainerFailsToShow() {
        val adapter = host.listen<TPSplashAdapter>(TDSplashAdapter())
        adapter.loadCustomAd(activity, null, params("s1"))
        adapter.showAd()
        // This error carries no code, as with TPError(msg), so the text reads "null".
        assertEquals(listOf("loaded", "video error null adContainer is null"), host.events)
    }

    // C2S bidding

    @Test
    fun bidGivesThePriceAndALoadFailureReachesTheBidListener() {
        host.listen(TDBannerAdapter()).getC2SBidding(activity, null, params("b1"), host)
        // A bid is expected to report the load first, then a map whose ecpm is BID_PRICE, giving
        // "{ecpm=1.5}".
        assertEquals(listOf("loaded", "bid result {ecpm=$BID_PRICE}"), host.events)
        host.events.clear()
        // TDAd.load checks isBlank, so a single space counts as an empty placement id.
        host.listen(TDBannerAdapter()).getC2SBidding(activity, null, params(" "), host)
        assertEquals(failed(TDError.PLACEMENT_ID_IS_EMPTY), host.events)
    }

    // SDK init

    @Test
    fun consentValuesAndAppIdReachTheSdkConfig() {
        fun config(userParams: Map<String, Any>?): List<Any> {
            TDInitHelper.initSDK(activity, userParams, mapOf(NetworkConst.APP_ID to "7"), object : TDSDK.InitCallback {
                override fun onSDKInitSuccess() {}

                override fun onSDKInitFail(error: TDError) = fail(error.msg)
            })
            // TDSDK.init calls back synchronously and sets config only on success, so the !! holds
            // unless onSDKInitFail has already failed the test.
            val config: TDConfig = TDSDK.config!!
            return listOf(config.appId, config.gdpr, config.coppa, config.ccpa)
        }
        // Expected mapping: gdpr is true unless gdpr_consent is 1, coppa is the opposite of COPPA,
        // and ccpa follows CCPA. With no userParams, all three default to true.
        assertEquals(listOf(7, true, true, true), config(null))
        assertEquals(listOf(7, false, false, false), config(mapOf("gdpr_consent" to 1, "COPPA" to true, "CCPA" to false)))
        assertEquals(listOf(7, true, true, true), config(mapOf("gdpr_consent" to 0, "COPPA" to false, "CCPA" to true)))
    }

    @Test
    fun appIdThatIsNotANumberFailsLoadAndBid() {
        host.listen<TPRewardAdapter>(TDRewardAdapter()).getC2SBidding(activity, null, mapOf(NetworkConst.APP_ID to "abc", NetworkConst.PLACEMENT_ID to "r1"), host)
        assertEquals(failed(TDError.APP_ID_IS_EMPTY), host.events)
    }

    // Configuration errors, in every adapter

    @Test
    fun configurationErrorsGiveCode17ToTheLoadAndBidListeners() {
        val incorrect = "Native Network or Custom Event adapter was configured incorrectly."
        // Each adapter object is reused for all three bad configurations, so a failed check must
        // leave it able to report the next one.
        for (adapter in listOf(TDBannerAdapter(), TDInterAdapter(), TDRewardAdapter(), TDSplashAdapter())) {
            for ((context, tpParams, msg) in listOf(
                Triple(null, params("p1"), "Context == null"),
                Triple(activity, null, incorrect),
                Triple(activity, mapOf(NetworkConst.APP_ID to "1"), incorrect)
            )) {
                host.events.clear()
                host.listen(adapter).getC2SBidding(context, null, tpParams, host)
                // The message names the adapter and the case that broke.
                assertEquals("${adapter.javaClass.simpleName} $msg", failed("17", msg), host.events)
            }
        }
    }
}
