// The start: plays the mediation SDK's part for one ad, under Robolectric, and prints every callback.
//   mvn -q test -Dtest=HostExample -Dad="reward load appId=1 placementId=p1 userId=u1"
// -Dad: the format (banner, interstitial, reward, splash), load or bid, then key=value pairs:
// appId and placementId go into tpParams; userId, gdpr_consent, COPPA and CCPA into userParams;
// context=app hands the adapter the application Context, container=none shows a splash without one.
package com.td.network.tradplus

import android.app.Activity
import android.widget.FrameLayout
import com.tradplus.ads.base.adapter.TPBaseAdapter
import com.tradplus.ads.base.adapter.banner.TPBannerAdImpl
import com.tradplus.ads.base.adapter.splash.TPSplashAdapter
import com.tradplus.ads.base.common.TPError
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

/** The host's listeners: each callback becomes a line in [events] and goes to [out]. */
class HostListener(private val out: (String) -> Unit = {}) : TPBaseAdapter.LoadAdapterListener,
    TPBaseAdapter.ShowAdapterListener, TPBaseAdapter.OnC2STokenListener {

    // Every callback in arrival order; the tests compare the whole list, so order and count both
    // matter.
    val events = mutableListOf<String>()

    // The last object a successful load handed over; it stays null until one arrives.
    var loaded: Any? = null

    /** Hands [adapter] the load and show listeners, as the mediation SDK does on creating it. */
    fun <T : TPBaseAdapter> listen(adapter: T) = adapter.apply {
        setLoadAdapterListener(this@HostListener)
        setShowListener(this@HostListener)
    }

    private fun hear(event: String) {
        events += event
        out(event)
    }

    override fun loadAdapterLoaded(ad: Any?) {
        loaded = ad
        hear("loaded")
    }

    override fun loadAdapterLoadFailed(error: TPError) = hear("load failed ${error.errorCode} ${error.errorMsg}")

    override fun onAdShown() = hear("shown")

    override fun onAdClosed() = hear("closed")

    override fun onAdClicked() = hear("clicked")

    override fun onAdVideoError(error: TPError) = hear("video error ${error.errorCode} ${error.errorMsg}")

    override fun onReward(rewardName: String, rewardAmount: Int) = hear("reward $rewardName $rewardAmount")

    override fun onC2SBiddingResult(result: Map<String, Any>) = hear("bid result $result")

    override fun onC2SBiddingFailed(code: String, msg: String) = hear("bid failed $code $msg")
}

@RunWith(RobolectricTestRunner::class)
class HostExample {

    @Test
    fun run() {
        // Empty pieces are dropped, so extra spaces between words are harmless; with no -Dad the
        // run stops with a usage line.
        val words = System.getProperty("ad")?.split(' ')?.filter { it.isNotEmpty() }
            ?: error("give the ad: -Dad=\"reward load appId=1 placementId=p1\"")
        // Fewer than two words throws IndexOutOfBoundsException here, as list destructuring reads
        // by index.
        val (format, action) = words
        // A word without '=' becomes both key and value, and for a repeated key the last word
        // wins.
        val pairs = words.drop(2).associate { it.substringBefore('=') to it.substringAfter('=') }
        val tpParams = pairs.filterKeys { it == NetworkConst.APP_ID || it == NetworkConst.PLACEMENT_ID }
        val userParams = pairs.filterKeys { it in listOf(NetworkConst.USER_ID, "gdpr_consent", "COPPA", "CCPA") }
            .mapValues { (_, value) -> value.toIntOrNull() ?: value.toBooleanStrictOrNull() ?: value }
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        val host = HostListener { println(it) }
        val adapter = host.listen(
            when (format) {
                "banner" -> TDBannerAdapter()
                "interstitial" -> TDInterAdapter()
                "reward" -> TDRewardAdapter()
                "splash" -> TDSplashAdapter()
                else -> error("unknown format $format")
            }
        )
        // The interstitial refuses the application Context with code 20, so context=app shows that
        // failure.
        val context = if (pairs["context"] == "app") activity.application else activity
        if (action == "bid") adapter.getC2SBidding(context, userParams, tpParams, host)
        else adapter.loadCustomAd(context, userParams, tpParams)
        println("network ${adapter.networkName} ${adapter.networkVersion}, ready ${adapter.isReady}")
        val content = FrameLayout(activity).also(activity::setContentView)
        // Only a banner's load hands over a TPBannerAdImpl; the other formats are shown through
        // the adapter itself.
        val banner = host.loaded as? TPBannerAdImpl
        if (banner != null) {
            banner.setShowListener(host)
            content.addView(banner.renderView)
        } else if (adapter.isReady) {
            (adapter as? TPSplashAdapter)?.setAdContainerView(content.takeIf { pairs["container"] != "none" })
            adapter.showAd()
        }
        // Runs even when nothing was shown; for a banner, cleaning up is what reports "closed".
        adapter.clean()
    }
}
