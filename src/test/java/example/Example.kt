/*
 * Builds each kind of target, wraps it in AdEventBridge with the matching type number and fires
 * the SDK callbacks, printing each event instead of asserting. printer makes the mediation
 * callbacks and show turns payload values into short text. The bridge's other roles then run in
 * turn: object construction, a flow, a JSON colour, a Gson context and byte holders.
 */
package example

import ads.AdnError
import ads.ExpressVideoLoader
import ads.FullScreenInterstitialLoader
import ads.InterstitialLoader
import ads.NativeLoader
import ads.RewardVideoLoader
import ads.UnifiedNativeLoader
import android.util.SparseArray
import bind.TreeTypeAdapter
import com.bytedance.msdk.adapter.gdt.base.config.MediationInitConfig
import com.bytedance.msdk.adapter.gdt.base.proto.MediationAdLoader
import com.google.crypto.tink.InsecureSecretKeyAccess
import com.google.gson.Gson
import com.google.gson.GsonBuilder
import com.google.gson.JsonDeserializer
import com.google.gson.JsonObject
import com.google.gson.JsonSerializer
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
import kotlinx.coroutines.flow.toList
import kotlinx.coroutines.runBlocking
import mediation.bridge.AdEventBridge
import org.json.JSONObject
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** Plays the mediation side and the ad network SDK once for every job, printing what comes back. */
@RunWith(RobolectricTestRunner::class)
class Example {
    /**
     * AdnError prints as its code and message, a list as its elements' class names, numbers, maps
     * and null as they are, and anything else by class name; a null list element throws.
     */
    private fun show(value: Any?): Any? = when (value) {
        is AdnError -> "AdnError(${value.code}, ${value.message})"
        is List<*> -> value.map { it!!.javaClass.simpleName }
        is Number, is Map<*, *>, null -> value
        else -> value.javaClass.simpleName
    }

    // The mediation side's callback: prints the event code and the payload keys of each map.
    private fun printer(name: String) = Function<SparseArray<Any>, Any?> { map ->
        val payload = (0 until map.size()).map { map.keyAt(it) }.filter { it != -99999987 && it != -99999985 }
        // Keys -99999987 and -99999985 hold the event code and class, so only the other keys are
        // listed as payload.
        println("$name: event ${map[-99999987]} " + payload.joinToString { "$it=${show(map[it])}" })
        null
    }

    @Test
    fun run() {
        val reward = RewardVideoLoader().apply { callback = printer("reward loader") }
        // Type 7 pairs with a reward loader; onADLoad and onVideoCached each build a new
        // reward.ad, so the ad callback is set only after both.
        AdEventBridge(reward, 7).run {
            onADLoad(); onVideoCached()
            reward.ad.callback = printer("reward ad")
            // The reward map goes out under key 50010.
            onADShow(); onADClick(); onReward(mutableMapOf("amount" to 10)); onVideoComplete(); onADClose()
            onError(AdError(5004, "no fill"))
        }

        // interstitialAd is set before the bridge runs, because the wrapper copies the reference
        // when it is created.
        val interstitial = InterstitialLoader().apply { callback = printer("interstitial loader"); interstitialAd = UnifiedInterstitialAD() }
        AdEventBridge(interstitial, 10).run {
            // The plain wrapper is sent with onVideoCached, so its callback is set after that.
            onADReceive(); onVideoCached()
            interstitial.ad.callback = printer("interstitial ad")
            onADExposure(); onADClicked(); onADClosed(); onNoAD(AdError(4001, "timeout"))
        }

        // The full-screen wrapper exists right after onADReceive; onNoAD(null) later prints code
        // -1 and a null message.
        val fullScreen = FullScreenInterstitialLoader().apply { callback = printer("full-screen loader"); interstitialAd = UnifiedInterstitialAD() }
        AdEventBridge(fullScreen, 11).run {
            onADReceive()
            fullScreen.ad.callback = printer("full-screen ad")
            onADOpened(); onADExposure(); onADClicked(); onADLeftApplication(); onADClosed(); onNoAD(null)
        }

        // With client bidding on, the receive copies ecpm 250 into cpm, so the line after the run
        // prints cpm 250.0 and level null.
        val banner = BannerAd().apply {
            bannerView = UnifiedBannerView(250, "A")
            loader = BannerLoader().apply { adLoader = MediationAdLoader().apply { callback = printer("banner ad loader"); isClientBidding = true } }
            mGMAd = printer("banner ad")
        }
        AdEventBridge(banner, 6).run {
            // A failure after a receive prints nothing.
            onADReceive(); onNoAD(AdError(1, "ignored after receive"))
            onADExposure(); onADClicked(); onADClosed(); onADLeftApplication()
        }
        println("banner price: cpm ${banner.cpm}, level ${banner.cpmLevel}")

        // The same two SDK items feed both native loaders, and each prints them under 50015 as a
        // list of its own item class.
        val ads = mutableListOf(NativeUnifiedADData(), NativeUnifiedADData())
        AdEventBridge(NativeLoader().apply { callback = printer("native loader") }, 9).run { onADLoaded(ads); onNoAD(AdError(3, "none")) }
        AdEventBridge(UnifiedNativeLoader().apply { callback = printer("unified native loader") }, 8).run { onADLoaded(ads); onNoAD(AdError(3, "none")) }

        // Types 4 and 5 send exposure and click to mGMAd as 1008 and 1009.
        AdEventBridge(NativeAdBridge().apply { mGMAd = printer("native ad") }, 4).run { onADExposed(); onADClicked() }
        AdEventBridge(ExpressAdBridge().apply { mGMAd = printer("express ad") }, 5).run { onADExposed(); onADClicked() }

        // Completion prints 60005, and the error prints 60010 with the AdnError.
        AdEventBridge(ExpressVideoLoader().apply { callback = printer("express video loader") }, 12).run {
            onVideoComplete(NativeExpressADView()); onVideoError(NativeExpressADView(), AdError(6, "decode"))
        }

        val init = GdtInit().apply { initConfig = MediationInitConfig().apply { initCallback = printer("init config") } }
        // Prints event 8212 with 8095=2.
        AdEventBridge(init, 13).onButtonClick(2)

        // construct skips AdnError's constructor, so this prints AdnError(0, null) rather than
        // code -1.
        println("constructed: " + show(AdEventBridge(AdnError::class.java, 15).construct()))

        // Prints [1, 2], the block's emits collected in order.
        println("flow: " + runBlocking { AdEventBridge { emit(1); emit(2) }.toList() })

        // Type 15 with a JSONObject reads backgroundColor; the next config has none and prints
        // null.
        println("background colour: " + AdEventBridge(JSONObject("""{"backgroundColor":"#FF336699"}"""), 15).backgroundColor)
        println("background colour of a config without one: " + AdEventBridge(JSONObject("{}"), 15).backgroundColor)

        val serializer = JsonSerializer<AdError> { src, _, context ->
            JsonObject().apply { add("code", context.serialize(src.errorCode)); add("msg", context.serialize(src.errorMsg, String::class.java)) }
        }
        val deserializer = JsonDeserializer { json, _, context ->
            AdError(context.deserialize(json.asJsonObject["code"], Int::class.java), context.deserialize(json.asJsonObject["msg"], String::class.java))
        }
        // Registering the adapter for AdError sends toJson and fromJson through its serializer and
        // deserializer, and these reach nested values through the bridge context.
        val gson = GsonBuilder().registerTypeAdapter(AdError::class.java, TreeTypeAdapter(serializer, deserializer, Gson(), AdError::class.java)).create()
        val json = gson.toJson(AdError(5004, "no fill"))
        val back = gson.fromJson(json, AdError::class.java)
        // Prints {"code":5004,"msg":"no fill"} and the rebuilt code and message.
        println("gson: $json -> AdError(${back.errorCode}, ${back.errorMsg})")

        val access = InsecureSecretKeyAccess.get()
        // Prints [1, 2, 3]; both the factory and the export take the same access token.
        println("bytes: " + AdEventBridge.fromBytes(byteArrayOf(1, 2, 3), access).exportBytes(access)!!.toList())
        // fromId(16) gives 16 bytes, so this prints 16.
        println("random bytes: " + AdEventBridge.fromId(16).exportBytes(access)!!.size)
    }
}
