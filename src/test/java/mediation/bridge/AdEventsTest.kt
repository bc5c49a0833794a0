/*
 * Drives AdEventBridge as each SDK listener type, with every mediation callback set to record, and
 * checks the order of event codes and the payloads under their keys. JUnit makes a fresh instance
 * per test, so events starts empty in each; within one test, loader-level and ad-level events land
 * in that one list in sending order.
 */
package mediation.bridge

import ads.AdnError
import ads.ExpressVideoLoader
import ads.FullScreenInterstitialLoader
import ads.InterstitialLoader
import ads.NativeItem
import ads.NativeLoader
import ads.RewardVideoLoader
import ads.UnifiedNativeItem
import ads.UnifiedNativeLoader
import android.util.SparseArray
import com.bytedance.msdk.adapter.gdt.base.config.MediationInitConfig
import com.bytedance.msdk.adapter.gdt.base.proto.MediationAdLoader
import com.bytedance.msdk.adapter.gdt.base.proto.MediationBaseAdBridge
import com.qq.e.ads.banner2.UnifiedBannerView
import com.qq.e.ads.interstitial2.UnifiedInterstitialAD
import com.qq.e.ads.nativ.NativeExpressADView
import com.qq.e.ads.nativ.NativeUnifiedADData
import com.qq.e.comm.util.AdError
import gdt.BannerAd
import gdt.BannerLoader
import gdt.ExpressAdBridge
import gdt.GdtInit
import gdt.NativeAdBridge
import java.util.function.Function
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotSame
import org.junit.Assert.assertNull
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class AdEventsTest {
    private val events = ArrayList<SparseArray<Any>>()
    private val record = Function<SparseArray<Any>, Any> { events.add(it) }

    /**
     * Reads the code each event carries under -99999987, the key that putEvent and the notify
     * methods use.
     */
    private fun codes() = events.map { it[-99999987] }

    /**
     * A failure event must carry 60001 and an AdnError under 50006 with the given code and
     * message.
     */
    private fun assertError(event: SparseArray<Any>, code: Int, message: String?) {
        assertEquals(60001, event[-99999987])
        val error = event[50006] as AdnError
        assertEquals(code, error.code)
        assertEquals(message, error.message)
    }

    /**
     * The banner's view reports the given ecpm and level, its load result goes to record, and
     * configure sets the bidding flags; mGMAd stays null unless the test sets it.
     */
    private fun banner(ecpm: Int, level: String?, configure: MediationAdLoader.() -> Unit = {}) = BannerAd().apply {
        bannerView = UnifiedBannerView(ecpm, level)
        loader = BannerLoader()
        loader.adLoader = MediationAdLoader().apply { callback = record }.apply(configure)
    }

    @Test
    fun rewardVideoEvents() {
        val loader = RewardVideoLoader().apply { callback = record }
        val bridge = AdEventBridge(loader, 7)
        // onADLoad creates loader.ad and sends it with 60000.
        bridge.onADLoad()
        val loaded = loader.ad
        bridge.onVideoCached()
        // onVideoCached replaces loader.ad, so the callback is attached only afterwards; set
        // earlier, it would sit on the discarded first wrapper.
        assertNotSame(loaded, loader.ad)
        loader.ad.callback = record
        bridge.onADShow()
        bridge.onADClick()
        bridge.onReward(mutableMapOf("amount" to 10))
        bridge.onVideoComplete()
        bridge.onADClose()
        bridge.onError(AdError(5004, "no fill"))
        // Eight calls give eight codes: 60000 and 60003 carry the two wrappers, then one code each
        // for show through close and 60001 for the error.
        assertEquals(listOf(60000, 60003, 60002, 60004, 60007, 60005, 60006, 60001), codes())
        assertSame(loaded, events[0][50005])
        assertSame(loader.ad, events[1][50005])
        // Ad events carry Void.class under the class key.
        assertSame(Void::class.java, events[2][-99999985])
        // The reward map is passed through under 50010.
        assertEquals(mapOf("amount" to 10), events[4][50010])
        assertError(events[7], 5004, "no fill")
    }

    @Test
    fun interstitialEvents() {
        val loader = InterstitialLoader().apply { callback = record; interstitialAd = UnifiedInterstitialAD() }
        val bridge = AdEventBridge(loader, 10)
        bridge.onADReceive()
        bridge.onVideoCached()
        // The plain loader's wrapper has kind 0 and shares the loader's SDK interstitial.
        assertEquals(0, loader.ad.kind)
        assertSame(loader.interstitialAd, loader.ad.interstitialAd)
        loader.ad.callback = record
        bridge.onADOpened()
        bridge.onADExposure()
        bridge.onADClicked()
        bridge.onADLeftApplication()
        bridge.onADClosed()
        bridge.onNoAD(AdError(4001, "timeout"))
        // Eight calls give six codes, so two of the five calls from onADOpened to onADClosed send
        // nothing for this wrapper.
        assertEquals(listOf(60008, 60003, 60009, 60004, 60006, 60001), codes())
        assertSame(loader.ad, events[1][50005])
        assertError(events[5], 4001, "timeout")
    }

    @Test
    fun fullScreenInterstitialEventsReuseOneWrapper() {
        val loader = FullScreenInterstitialLoader().apply { callback = record; interstitialAd = UnifiedInterstitialAD() }
        val bridge = AdEventBridge(loader, 11)
        bridge.onADReceive()
        // The wrapper exists right after onADReceive, so its callback can be set before
        // onVideoCached.
        val ad = loader.ad
        assertEquals(1, ad.kind)
        assertSame(loader.interstitialAd, ad.interstitialAd)
        ad.callback = record
        bridge.onVideoCached()
        bridge.onADOpened()
        bridge.onADExposure()
        bridge.onADClicked()
        bridge.onADLeftApplication()
        bridge.onADClosed()
        loader.interstitialAd = UnifiedInterstitialAD()
        // A second receive with a new SDK interstitial still sends the first wrapper (events[6]),
        // so the wrapper is reused rather than rebuilt.
        bridge.onADReceive()
        bridge.onNoAD(null)
        // Nine calls give eight codes, so one of the six calls between the two receives sends
        // nothing.
        assertEquals(listOf(60008, 60011, 60009, 60004, 60012, 60006, 60008, 60001), codes())
        assertSame(ad, events[6][50005])
        // A null error becomes code -1 with a null message, as AdnError's constructor gives.
        assertError(events[7], -1, null)
    }

    @Test
    fun bannerLoadPriceAndEvents() {
        val ad = banner(250, "A") { isClientBidding = true }
        ad.mGMAd = record
        val bridge = AdEventBridge(ad, 6)
        // With client bidding, the receive copies the view's ecpm 250 into cpm and leaves cpmLevel
        // null.
        bridge.onADReceive()
        // A failure after a receive sends nothing, so whichever of the two comes first decides the
        // load.
        bridge.onNoAD(AdError(1, "late"))
        bridge.onADExposure()
        bridge.onADClicked()
        bridge.onADClosed()
        bridge.onADLeftApplication()
        // 60000 is the load result from adLoader.callback; 1008 and 1009 are the codes
        // notifyOnShowAd and notifyOnClickAd send through mGMAd; both callbacks are record here.
        assertEquals(listOf(60000, 1008, 1009, 1014, 1016), codes())
        assertSame(ad, events[0][50005])
        assertEquals(250.0, ad.cpm, 0.0)
        assertNull(ad.cpmLevel)
    }

    @Test
    fun bannerPricingAndFailureRules() {
        // An ecpm of -1 leaves cpm at 0 and level null, even with both flags on.
        val unpriced = banner(-1, "B") { isClientBidding = true; isMultiBidding = true }
        AdEventBridge(unpriced, 6).onADReceive()
        assertEquals(0.0, unpriced.cpm, 0.0)
        assertNull(unpriced.cpmLevel)
        // Multi bidding alone sets the level from the view but leaves cpm at 0.
        val multi = banner(300, "C") { isMultiBidding = true }
        AdEventBridge(multi, 6).onADReceive()
        assertEquals("C", multi.cpmLevel)
        assertEquals(0.0, multi.cpm, 0.0)
        // Without a view no price is set, but the load still reports 60000.
        val noView = banner(300, "D") { isClientBidding = true }.apply { bannerView = null }
        AdEventBridge(noView, 6).onADReceive()
        assertEquals(0.0, noView.cpm, 0.0)
        val failed = banner(300, "E")
        val bridge = AdEventBridge(failed, 6)
        // onNoAD(null) here reports code -1 with a fixed message, unlike AdnError(null), which
        // gives a null message.
        bridge.onNoAD(null)
        bridge.onADReceive()
        // Neither call adds an event: the receive comes after the failure, and failed has no
        // mGMAd.
        bridge.onADExposure()
        // events is shared by all four banners in this test: three loads, then the failure.
        assertEquals(listOf(60000, 60000, 60000, 60001), codes())
        assertError(events[3], -1, "\u4f4d\u7f6e\u9519\u8bef")
    }

    @Test
    fun nativeAdList() {
        val loader = NativeLoader().apply { callback = record }
        val bridge = AdEventBridge(loader, 9)
        val data = listOf(NativeUnifiedADData(), NativeUnifiedADData())
        // The null and empty loads together yield one event with an empty list under 50015, so one
        // of them sends nothing.
        bridge.onADLoaded(null)
        bridge.onADLoaded(mutableListOf())
        // Each SDK item becomes a NativeItem in order, with a listener pointing back to it.
        bridge.onADLoaded(data.toMutableList())
        bridge.onNoAD(AdError(3, "none"))
        assertEquals(listOf(60000, 60000, 60001), codes())
        assertEquals(emptyList<Any>(), events[0][50015])
        val items = events[1][50015] as List<*>
        assertEquals(data, items.map { (it as NativeItem).data })
        items.forEach { assertSame(it, (it as NativeItem).listener.item) }
        assertError(events[2], 3, "none")
    }

    @Test
    fun unifiedNativeAdList() {
        val loader = UnifiedNativeLoader().apply { callback = record }
        val bridge = AdEventBridge(loader, 8)
        val data = listOf(NativeUnifiedADData(), NativeUnifiedADData())
        bridge.onADLoaded(data.toMutableList())
        bridge.onNoAD(AdError(3, "none"))
        assertEquals(listOf(60000, 60001), codes())
        val items = events[0][50015] as List<*>
        assertEquals(data, items.map { (it as UnifiedNativeItem).data })
        items.forEach { assertSame(it, (it as UnifiedNativeItem).listener.item) }
        assertError(events[1], 3, "none")
    }

    @Test
    fun nativeAndExpressAdClickAndShow() {
        // events is cleared per pass, and a new bridge per call works because the callback lives
        // on the ad.
        for ((ad, type) in listOf<Pair<MediationBaseAdBridge, Int>>(NativeAdBridge() to 4, ExpressAdBridge() to 5)) {
            events.clear()
            ad.mGMAd = record
            AdEventBridge(ad, type).onADClicked()
            AdEventBridge(ad, type).onADExposed()
            // Clicked maps to 1009 and exposed to 1008, the codes notifyOnClickAd and
            // notifyOnShowAd send.
            assertEquals(listOf(1009, 1008), codes())
            assertSame(Void::class.java, events[0][-99999985])
        }
    }

    @Test
    fun expressVideoCompletionAndError() {
        val loader = ExpressVideoLoader().apply { callback = record }
        val bridge = AdEventBridge(loader, 12)
        bridge.onVideoComplete(NativeExpressADView())
        bridge.onVideoError(NativeExpressADView(), AdError(6, "decode"))
        // The video error sends 60010, not the 60001 used for load failures, though it still
        // carries the AdnError under 50006.
        assertEquals(listOf(60005, 60010), codes())
        assertSame(Void::class.java, events[1][-99999985])
        assertEquals(6, (events[1][50006] as AdnError).code)
    }

    @Test
    fun appDownloadDialogButton() {
        val init = GdtInit().apply { initConfig = MediationInitConfig().apply { initCallback = record } }
        AdEventBridge(init, 13).onButtonClick(2)
        // The click goes to initConfig.initCallback as 8212, with the button code under 8095.
        assertEquals(listOf(8212), codes())
        assertEquals(2, events[0][8095])
    }

    @Test
    fun missingCallbackOrAdSendsNothing() {
        val loader = RewardVideoLoader()
        val bridge = AdEventBridge(loader, 7)
        // With no callback, onADLoad creates no ad.
        bridge.onADLoad()
        assertNull(loader.ad)
        // Setting the callback afterwards does not help: loader.ad is still null, so none of the
        // ad events is sent.
        loader.callback = record
        bridge.onADShow()
        bridge.onADClick()
        bridge.onReward(null)
        bridge.onVideoComplete()
        bridge.onADClose()
        assertTrue(events.isEmpty())
    }
}
