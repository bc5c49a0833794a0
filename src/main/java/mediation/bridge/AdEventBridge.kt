/*
 * Forwards callbacks from the ad SDK's listener interfaces to the loader or ad object held in
 * adTarget. Most events are packed into a SparseArray keyed by integers and passed to a callback's
 * apply. The same class also serves as Gson contexts, an ObjectConstructor, a Flow and a byte
 * holder, and each of those methods just casts adTarget to the type its role needs. So adTarget
 * and adType must be chosen together, and a mismatched pair fails with ClassCastException at the
 * first call. Load and receive callbacks create or attach the ad object, and later show, click and
 * close callbacks reach it only once it and its callback exist.
 */
package mediation.bridge

import ads.AdnError
import ads.ExpressVideoLoader
import ads.FullScreenInterstitialLoader
import ads.InterstitialAd
import ads.InterstitialLoader
import ads.NativeItem
import ads.NativeItemListener
import ads.NativeLoader
import ads.RewardVideoLoader
import ads.UnifiedNativeItem
import ads.UnifiedNativeItemListener
import ads.UnifiedNativeLoader

import android.util.SparseArray

import bind.TreeTypeAdapter

import collectors.SafeCollector

import com.bytedance.msdk.adapter.gdt.base.config.MediationInitConfig
import com.google.gson.JsonDeserializationContext
import com.google.gson.JsonElement
import com.google.gson.JsonSerializationContext
import com.qq.e.ads.banner2.UnifiedBannerADListener
import com.qq.e.ads.banner2.UnifiedBannerView
import com.qq.e.ads.dfa.GDTAppDialogClickListener
import com.qq.e.ads.interstitial2.UnifiedInterstitialADListener
import com.qq.e.ads.nativ.NativeADEventListener
import com.qq.e.ads.nativ.NativeADUnifiedListener
import com.qq.e.ads.nativ.NativeExpressADView
import com.qq.e.ads.nativ.NativeExpressMediaListener
import com.qq.e.ads.nativ.NativeUnifiedADData
import com.qq.e.ads.rewardvideo.RewardVideoADListener
import com.qq.e.comm.util.AdError

import com.google.crypto.tink.subtle.Random

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

import gdt.BannerAd
import gdt.BannerLoader
import gdt.ExpressAdBridge
import gdt.GdtInit
import gdt.NativeAdBridge

import com.google.gson.internal.ObjectConstructor
import com.google.gson.internal.UnsafeAllocator

import com.google.crypto.tink.SecretKeyAccess
import com.google.crypto.tink.util.Bytes

import logging.Logger

import java.lang.reflect.Type
import java.util.concurrent.atomic.AtomicBoolean

import kotlin.coroutines.coroutineContext

import org.json.JSONObject

import util.BridgeUtils

/**
 * Multi-purpose bridge: [adType] selects how [adTarget] is used, e.g. which wrapped ad object
 * receives the GDT SDK callbacks, or whether it serves as a Gson context, object constructor,
 * flow or secret byte holder.
 */
class AdEventBridge(val adTarget: Any?, val adType: Int) :
    ObjectConstructor<Any?>,
    JsonSerializationContext,
    JsonDeserializationContext,
    Flow<Any?>,
    NativeADEventListener,
    UnifiedBannerADListener,
    GDTAppDialogClickListener,
    NativeADUnifiedListener,
    UnifiedInterstitialADListener,
    NativeExpressMediaListener,
    RewardVideoADListener {

    /**
     * Wraps a fresh AtomicBoolean holding false, with type 15. No when branch in this class tests
     * 15, so any listener method called on such an instance takes its else branch.
     */
    constructor() : this(AtomicBoolean(false), 15)

    // Flow backed by a suspending block run against a SafeCollector.
    constructor(block: suspend FlowCollector<Any?>.() -> Unit) : this(block, 3)

    /**
     * Factories for byte-holding instances, always created with type 0.
     */
    companion object {
        @JvmStatic
        fun fromBytes(bytes: ByteArray, key: SecretKeyAccess?): AdEventBridge {
            // The key is only checked for null and its contents are never read. A null key throws
            // before any bytes are copied.
            if (key == null) {
                throw NullPointerException("SecretKeyAccess required")
            }
            // Bytes.copyFrom takes its own copy, so later writes to the caller's array do not
            // change the stored value.
            return AdEventBridge(Bytes.copyFrom(bytes), 0)
        }

        @JvmStatic
        fun fromId(code: Int): AdEventBridge {
            // code is the number of random bytes to generate, so fromId(16) holds a fresh 16-byte
            // value.
            return AdEventBridge(Bytes.copyFrom(Random.randBytes(code)), 0)
        }
    }

    /**
     * adTarget must be a Class. UnsafeAllocator creates the object without running any constructor
     * or field initializer, so fields keep JVM defaults such as null, 0 and false.
     */
    override fun construct(): Any? {
        val type = adTarget as Class<Any>
        try {
            return UnsafeAllocator.INSTANCE.newInstance(type)
        } catch (e: Exception) {
            // Any allocation failure is rethrown unchecked with the class name, and the original
            // exception is kept as the cause.
            throw RuntimeException("Unable to create instance of " + type + ". Registering an InstanceCreator"
                    + " or a TypeAdapter for this type, or adding a no-args constructor may fix this problem.", e)
        }
    }

    /**
     * Runs the suspending block stored by the block constructor (type 3), with a SafeCollector
     * built from the caller's collector and current coroutine context as its receiver. The block
     * emits through that wrapper, not through the raw collector.
     */
    override suspend fun collect(collector: FlowCollector<Any?>) {
        val safeCollector = SafeCollector(collector, coroutineContext)
        try {
            (adTarget as suspend FlowCollector<Any?>.() -> Unit).invoke(safeCollector)
        } finally {
            // Runs in finally, so the wrapper is released even when the block throws or the
            // coroutine is cancelled.
            safeCollector.releaseIntercepted()
        }
    }

    /**
     * Reads backgroundColor from a JSONObject target. For {"backgroundColor":"#FFFFFF"} it returns
     * "#FFFFFF". A missing key throws inside getString, and a non-JSONObject target fails the
     * cast. Both are caught, logged with a stack trace and turned into null.
     */
    val backgroundColor: String?
        get() = try {
            (adTarget as JSONObject).getString("backgroundColor")
        } catch (e: Throwable) {
            e.printStackTrace()
            null
        }

    /**
     * Delegates to the Gson instance owned by a TreeTypeAdapter target. The result is cast
     * unchecked to R, so a wrong typeOfT shows up only where the caller uses the value.
     */
    override fun <R> deserialize(json: JsonElement?, typeOfT: Type?): R {
        return (adTarget as TreeTypeAdapter<*>).gson.fromJson(json, typeOfT)
    }

    /**
     * Rewarded-video click, whatever adType is. It goes to the ad's callback with code 60004,
     * using the same two marker keys that onADLoad fills by hand.
     */
    override fun onADClick() {
        Logger.d("adn onADClick")
        val entity = (adTarget as RewardVideoLoader).ad
        // The ad exists only after onADLoad or onVideoCached has run createAd. Until then, and
        // while its callback is null, the click is dropped silently.
        if (entity != null && entity.callback != null) {
            val result = SparseArray<Any?>()
            BridgeUtils.putEvent(60004, result, -99999987, -99999985, Void::class.java)
            entity.callback.apply(result)
        }
    }

    override fun onADClicked() {
        // Type 4 notifies a NativeAdBridge and type 5 an ExpressAdBridge, with no event map. Type
        // 6 sends 1009 to the banner's mGMAd. Type 10 and every other value send 60004, the same
        // click code as rewarded video.
        when (adType) {
            4 -> {
                (adTarget as NativeAdBridge).notifyOnClickAd()
            }
            5 -> {
                (adTarget as ExpressAdBridge).notifyOnClickAd()
            }
            // Banner events go to mGMAd.apply rather than a callback field, and are skipped while
            // mGMAd is null.
            6 -> {
                val gdtBannerAd = adTarget as BannerAd
                if (gdtBannerAd.mGMAd != null) {
                    val result = SparseArray<Any?>()
                    BridgeUtils.putEvent(1009, result, -99999987, -99999985, Void::class.java)
                    gdtBannerAd.mGMAd.apply(result)
                }
            }
            10 -> {
                Logger.d("onADClicked")
                val ad = (adTarget as InterstitialLoader).ad
                if (ad != null && ad.callback != null) {
                    val result = SparseArray<Any?>()
                    BridgeUtils.putEvent(60004, result, -99999987, -99999985, Void::class.java)
                    ad.callback.apply(result)
                }
            }
            else -> {
                Logger.d("onADClicked")
                val entity = (adTarget as FullScreenInterstitialLoader).ad
                if (entity != null && entity.callback != null) {
                    val result = SparseArray<Any?>()
                    BridgeUtils.putEvent(60004, result, -99999987, -99999985, Void::class.java)
                    entity.callback.apply(result)
                }
            }
        }
    }

    /**
     * Rewarded-video close, code 60006, under the same null guards as onADClick.
     */
    override fun onADClose() {
        Logger.d("adn onADClose")
        val entity = (adTarget as RewardVideoLoader).ad
        if (entity != null && entity.callback != null) {
            val result = SparseArray<Any?>()
            BridgeUtils.putEvent(60006, result, -99999987, -99999985, Void::class.java)
            entity.callback.apply(result)
        }
    }

    override fun onADClosed() {
        // The banner sends 1014. Interstitial (type 10) and the fallback full-screen loader both
        // send 60006, the code rewarded video uses for close.
        when (adType) {
            6 -> {
                val gdtBannerAd = adTarget as BannerAd
                if (gdtBannerAd.mGMAd != null) {
                    val result = SparseArray<Any?>()
                    BridgeUtils.putEvent(1014, result, -99999987, -99999985, Void::class.java)
                    gdtBannerAd.mGMAd.apply(result)
                }
            }
            10 -> {
                Logger.d("onADClose")
                val ad = (adTarget as InterstitialLoader).ad
                if (ad != null && ad.callback != null) {
                    val result = SparseArray<Any?>()
                    BridgeUtils.putEvent(60006, result, -99999987, -99999985, Void::class.java)
                    ad.callback.apply(result)
                }
            }
            else -> {
                Logger.d("onADClose")
                val entity = (adTarget as FullScreenInterstitialLoader).ad
                if (entity != null && entity.callback != null) {
                    val result = SparseArray<Any?>()
                    BridgeUtils.putEvent(60006, result, -99999987, -99999985, Void::class.java)
                    entity.callback.apply(result)
                }
            }
        }
    }

    /**
     * Left empty. The failures that reach callbacks come from onError, onNoAD and onVideoError.
     */
    override fun onADError(adError: AdError?) {
    }

    override fun onADExpose() {
    }

    override fun onADExposed() {
        // Type 4 goes to NativeAdBridge and every other type to ExpressAdBridge. The bridge
        // objects handle notification themselves, with no SparseArray built here.
        when (adType) {
            4 -> {
                (adTarget as NativeAdBridge).notifyOnShowAd()
            }
            else -> {
                (adTarget as ExpressAdBridge).notifyOnShowAd()
            }
        }
    }

    override fun onADExposure() {
        // Exposure is 1008 for the banner's mGMAd and 60009 for both interstitial loaders.
        when (adType) {
            6 -> {
                val gdtBannerAd = adTarget as BannerAd
                if (gdtBannerAd.mGMAd != null) {
                    val result = SparseArray<Any?>()
                    BridgeUtils.putEvent(1008, result, -99999987, -99999985, Void::class.java)
                    gdtBannerAd.mGMAd.apply(result)
                }
            }
            10 -> {
                Logger.d("onADExposure")
                val ad = (adTarget as InterstitialLoader).ad
                if (ad != null && ad.callback != null) {
                    val result = SparseArray<Any?>()
                    BridgeUtils.putEvent(60009, result, -99999987, -99999985, Void::class.java)
                    ad.callback.apply(result)
                }
            }
            else -> {
                Logger.d("onADExposure")
                val entity = (adTarget as FullScreenInterstitialLoader).ad
                if (entity != null && entity.callback != null) {
                    val result = SparseArray<Any?>()
                    BridgeUtils.putEvent(60009, result, -99999987, -99999985, Void::class.java)
                    entity.callback.apply(result)
                }
            }
        }
    }

    override fun onADLeftApplication() {
        // The banner sends 1016 and the fallback full-screen loader sends 60012. Type 10 sends
        // nothing.
        when (adType) {
            6 -> {
                val gdtBannerAd = adTarget as BannerAd
                if (gdtBannerAd.mGMAd != null) {
                    val result = SparseArray<Any?>()
                    BridgeUtils.putEvent(1016, result, -99999987, -99999985, Void::class.java)
                    gdtBannerAd.mGMAd.apply(result)
                }
            }
            10 -> {

            }
            else -> {
                Logger.d("onADLeftApplication")
                val entity = (adTarget as FullScreenInterstitialLoader).ad
                if (entity != null && entity.callback != null) {
                    val result = SparseArray<Any?>()
                    BridgeUtils.putEvent(60012, result, -99999987, -99999985, Void::class.java)
                    entity.callback.apply(result)
                }
            }
        }
    }

    /**
     * createAd runs before the map is built, so key 50005 carries the newly made ad with success
     * code 60000 and null under -99999985. If the loader's callback is null, no ad is created at
     * all.
     */
    override fun onADLoad() {
        Logger.d("adn onADLoad")
        val entity = adTarget as RewardVideoLoader
        if (entity.callback != null) {
            entity.createAd()
            val result = SparseArray<Any?>()
            result.put(-99999987, 60000)
            result.put(-99999985, null)
            result.put(50005, entity.ad)
            entity.callback.apply(result)
        }
    }

    override fun onADLoaded(list: MutableList<NativeUnifiedADData>?) {
        // Each NativeUnifiedADData is wrapped in an item marked not closed, holding the data and
        // its own listener built from that item. For example, a list of three yields three items
        // in the same order under 50015. Type 9 builds NativeItem and every other type
        // UnifiedNativeItem. The order of puts differs between the branches, but the keys and
        // values sent are the same.
        when (adType) {
            9 -> {
                Logger.d("onADLoaded native list = $list list.size = ${list?.size ?: 0}")
                val entity = adTarget as NativeLoader
                // A null list sends nothing, not even an empty success, so the caller waits for
                // onNoAD or nothing.
                if (entity.callback != null && list != null) {
                    val result = SparseArray<Any?>()
                    result.put(-99999987, 60000)
                    result.put(-99999985, null)
                    val dataList = ArrayList<Any?>(list.size)
                    for (data in list) {
                        val item = NativeItem()
                        item.closed = false
                        item.listener = NativeItemListener(item)
                        item.data = data
                        dataList.add(item)
                    }
                    result.put(50015, dataList)
                    entity.callback.apply(result)
                }
            }
            else -> {
                Logger.d("onADLoaded native list = $list list.size = ${list?.size ?: 0}")
                val entity = adTarget as UnifiedNativeLoader
                if (entity.callback != null && list != null) {
                    val result = SparseArray<Any?>()
                    val dataList = ArrayList<Any?>(list.size)
                    for (data in list) {
                        val item = UnifiedNativeItem()
                        item.closed = false
                        item.listener = UnifiedNativeItemListener(item)
                        item.data = data
                        dataList.add(item)
                    }
                    result.put(50015, dataList)
                    result.put(-99999987, 60000)
                    result.put(-99999985, null)
                    entity.callback.apply(result)
                }
            }
        }
    }

    override fun onADOpened() {
        when (adType) {
            10 -> {

            }
            else -> {
                Logger.d("onADOpened")
                val entity = (adTarget as FullScreenInterstitialLoader).ad
                if (entity != null && entity.callback != null) {
                    val result = SparseArray<Any?>()
                    BridgeUtils.putEvent(60011, result, -99999987, -99999985, Void::class.java)
                    entity.callback.apply(result)
                }
            }
        }
    }

    /**
     * For the banner, handled lets only the first of onADReceive and onNoAD report. Later calls of
     * either are ignored.
     */
    override fun onADReceive() {
        when (adType) {
            6 -> {
                val ad = adTarget as BannerAd
                if (!ad.handled) {
                    ad.handled = true
                    val bannerView: UnifiedBannerView? = ad.bannerView
                    val loader: BannerLoader = ad.loader
                    if (bannerView != null) {
                        // Client bidding is checked before multi-bidding, so only one price form
                        // is set. A positive ecpm such as 150 becomes 150.0, while 0 or -1 becomes
                        // 0.0. Without a bannerView no price is set, but success is still
                        // reported.
                        if (loader.adLoader.isClientBidding) {
                            val ecpm = bannerView.ecpm
                            ad.setCpm(if (ecpm > 0) ecpm.toDouble() else 0.0)
                        } else if (loader.adLoader.isMultiBidding) {
                            ad.setCpmLevel(bannerView.ecpmLevel)
                        }
                    }
                    loader.adLoader.notifyAdSuccess(ad, ad.mGMAd)
                }
            }
            // Interstitial receive calls createAd every time and reports the ad under 50005 with
            // code 60008.
            10 -> {
                Logger.d("adn onADReceive")
                val entity = adTarget as InterstitialLoader
                if (entity.callback != null) {
                    entity.createAd()
                    val result = SparseArray<Any?>()
                    result.put(-99999987, 60008)
                    result.put(-99999985, null)
                    result.put(50005, entity.ad)
                    entity.callback.apply(result)
                }
            }
            else -> {
                // The full-screen loader makes an InterstitialAd(1) around its interstitialAd only
                // when none exists yet, so repeated receives resend the same ad object.
                Logger.d("adn onADReceive")
                val entity = adTarget as FullScreenInterstitialLoader
                if (entity.callback != null) {
                    if (entity.ad == null) {
                        val interstitialAd = InterstitialAd(1)
                        interstitialAd.interstitialAd = entity.interstitialAd
                        entity.ad = interstitialAd
                    }
                    val result = SparseArray<Any?>()
                    result.put(-99999987, 60008)
                    result.put(-99999985, null)
                    result.put(50005, entity.ad)
                    entity.callback.apply(result)
                }
            }
        }
    }

    /**
     * Rewarded-video show, code 60002, sent to the ad's callback.
     */
    override fun onADShow() {
        Logger.d("adn onADShow")
        val entity = (adTarget as RewardVideoLoader).ad
        if (entity != null && entity.callback != null) {
            val result = SparseArray<Any?>()
            BridgeUtils.putEvent(60002, result, -99999987, -99999985, Void::class.java)
            entity.callback.apply(result)
        }
    }

    override fun onADStatusChanged() {
    }

    /**
     * The target here is GdtInit. Code 8212 goes to the init callback with the pressed button code
     * under 8095. Nothing is sent while the config or its callback is null.
     */
    override fun onButtonClick(buttonCode: Int) {
        val entity = adTarget as GdtInit
        val mediationConfig: MediationInitConfig? = entity.initConfig
        if (mediationConfig != null && mediationConfig.initCallback != null) {
            val result = SparseArray<Any?>()
            BridgeUtils.putEvent(8212, result, -99999987, -99999985, Void::class.java)
            result.put(8095, buttonCode)
            mediationConfig.initCallback.apply(result)
        }
    }

    /**
     * Load errors go to the loader's callback, not the ad's, because the ad may not exist yet. The
     * error is wrapped in AdnError under 50006 with code 60001, even when adError is null.
     */
    override fun onError(adError: AdError?) {
        Logger.d("adnOnError adError = $adError")
        val entity = adTarget as RewardVideoLoader
        if (entity.callback != null) {
            val result = SparseArray<Any?>()
            result.put(-99999987, 60001)
            result.put(-99999985, null)
            result.put(50006, AdnError(adError))
            entity.callback.apply(result)
        }
    }

    override fun onNoAD(error: AdError?) {
        // The banner reports failure once, guarded by handled. Without an error object it passes
        // -1 and a fixed message. Types 9, 10 and 11 send 60001 with AdnError under 50006 to their
        // loader callback. Every other type is handed to UnifiedNativeLoader.notifyError.
        when (adType) {
            6 -> {
                val ad = adTarget as BannerAd
                if (!ad.handled) {
                    ad.handled = true
                    ad.loader.adLoader.notifyAdFailed(
                        if (error != null) error.errorCode else -1,
                        if (error != null) error.errorMsg else "\u4f4d\u7f6e\u9519\u8bef"
                    )
                }
            }
            9 -> {
                Logger.d("onNoAD adError = $error")
                val entity = adTarget as NativeLoader
                if (entity.callback != null) {
                    val result = SparseArray<Any?>()
                    result.put(-99999987, 60001)
                    result.put(-99999985, null)
                    result.put(50006, AdnError(error))
                    entity.callback.apply(result)
                }
            }
            10 -> {
                Logger.d("adnOnError adError = $error")
                val entity = adTarget as InterstitialLoader
                if (entity.callback != null) {
                    val result = SparseArray<Any?>()
                    result.put(-99999987, 60001)
                    result.put(-99999985, null)
                    result.put(50006, AdnError(error))
                    entity.callback.apply(result)
                }
            }
            11 -> {
                Logger.d("adnOnError adError = $error")
                val entity = adTarget as FullScreenInterstitialLoader
                if (entity.callback != null) {
                    val result = SparseArray<Any?>()
                    result.put(-99999987, 60001)
                    result.put(-99999985, null)
                    result.put(50006, AdnError(error))
                    entity.callback.apply(result)
                }
            }
            else -> {
                Logger.d("onNoAD adError = $error")
                UnifiedNativeLoader.notifyError(adTarget as UnifiedNativeLoader, error)
            }
        }
    }

    override fun onRenderFail() {
    }

    override fun onRenderSuccess() {
    }

    /**
     * The reward map is logged, then passed as is under 50010, null included, with code 60007.
     */
    override fun onReward(hashMap: MutableMap<String, Any>?) {
        BridgeUtils.logValue("adn onReward map = ", hashMap)
        val entity = (adTarget as RewardVideoLoader).ad
        if (entity != null && entity.callback != null) {
            val result = SparseArray<Any?>()
            BridgeUtils.putEvent(60007, result, -99999987, -99999985, Void::class.java)
            result.put(50010, hashMap)
            entity.callback.apply(result)
        }
    }

    override fun onVideoCached() {
        // Type 10 creates the interstitial ad and sends 60003. Type 11 does nothing. Every other
        // type treats the target as RewardVideoLoader, calls createAd again after onADLoad, and
        // sends 60003 with the ad.
        when (adType) {
            10 -> {
                Logger.d("adn onVideoCached")
                val entity = adTarget as InterstitialLoader
                if (entity.callback != null) {
                    entity.createAd()
                    val result = SparseArray<Any?>()
                    result.put(-99999987, 60003)
                    result.put(-99999985, null)
                    result.put(50005, entity.ad)
                    entity.callback.apply(result)
                }
            }
            11 -> {

            }
            else -> {
                Logger.d("adn onVideoCached")
                val entity = adTarget as RewardVideoLoader
                if (entity.callback != null) {
                    entity.createAd()
                    val result = SparseArray<Any?>()
                    result.put(-99999987, 60003)
                    result.put(-99999985, null)
                    result.put(50005, entity.ad)
                    entity.callback.apply(result)
                }
            }
        }
    }

    /**
     * Rewarded-video completion, code 60005, sent to the ad's callback.
     */
    override fun onVideoComplete() {
        Logger.d("adn onVideoComplete")
        val entity = (adTarget as RewardVideoLoader).ad
        if (entity != null && entity.callback != null) {
            val result = SparseArray<Any?>()
            BridgeUtils.putEvent(60005, result, -99999987, -99999985, Void::class.java)
            entity.callback.apply(result)
        }
    }

    /**
     * Unlike the other error maps, this one puts Void::class.java rather than null under
     * -99999985, with code 60010 and AdnError under 50006.
     */
    override fun onVideoError(nativeExpressADView: NativeExpressADView?, adError: AdError?) {
        Logger.d("onVideoError nativeExpressADView = " + nativeExpressADView + " adError = " + adError)
        val entity = adTarget as ExpressVideoLoader
        if (entity.callback != null) {
            val result = SparseArray<Any?>()
            result.put(-99999987, 60010)
            result.put(-99999985, Void::class.java)
            result.put(50006, AdnError(adError))
            entity.callback.apply(result)
        }
    }

    /**
     * These express video progress callbacks, down to onVideoStart, forward nothing. Only
     * onVideoError and onVideoComplete(view) reach ExpressVideoLoader.
     */
    override fun onVideoInit(view: NativeExpressADView?) {
    }

    override fun onVideoLoading(view: NativeExpressADView?) {
    }

    override fun onVideoPageClose(view: NativeExpressADView?) {
    }

    override fun onVideoPageOpen(view: NativeExpressADView?) {
    }

    override fun onVideoPause(view: NativeExpressADView?) {
    }

    override fun onVideoReady(view: NativeExpressADView?, time: Long) {
    }

    override fun onVideoStart(view: NativeExpressADView?) {
    }

    /**
     * Requires a non-null key like fromBytes, then returns the stored value through
     * Bytes.toByteArray, so the caller gets its own array.
     */
    fun exportBytes(key: SecretKeyAccess?): ByteArray? {
        if (key == null) {
            throw NullPointerException("SecretKeyAccess required")
        }
        return (adTarget as Bytes).toByteArray()
    }

    /**
     * Without a type, Gson serializes src by its runtime class. The two-argument form below uses
     * typeOfSrc, which generic values need.
     */
    override fun serialize(src: Any?): JsonElement {
        return (adTarget as TreeTypeAdapter<*>).gson.toJsonTree(src)
    }

    override fun serialize(src: Any?, typeOfSrc: Type?): JsonElement {
        return (adTarget as TreeTypeAdapter<*>).gson.toJsonTree(src, typeOfSrc)
    }

    /**
     * The one-argument overload from the express media listener, separate from the no-argument
     * onVideoCached above, does nothing.
     */
    override fun onVideoCached(view: NativeExpressADView?) {
    }

    /**
     * Express video completion uses code 60005, the same as rewarded video, but goes to the
     * loader's callback since no ad object is involved.
     */
    override fun onVideoComplete(view: NativeExpressADView?) {
        Logger.d("onVideoComplete nativeExpressADView = $view")
        val entity = adTarget as ExpressVideoLoader
        if (entity.callback != null) {
            val result = SparseArray<Any?>()
            BridgeUtils.putEvent(60005, result, -99999987, -99999985, Void::class.java)
            entity.callback.apply(result)
        }
    }
}
