/*
 * Checks AdEventBridge in its non-ad roles: building an object without running its constructor, a
 * flow from a suspending block, a colour read from JSON, a Gson context, and a byte holder guarded
 * by Tink's key access token.
 */
package mediation.bridge

import ads.AdnError
import bind.TreeTypeAdapter
import com.google.crypto.tink.InsecureSecretKeyAccess
import com.google.gson.Gson
import com.google.gson.GsonBuilder
import com.google.gson.JsonDeserializer
import com.google.gson.JsonObject
import com.google.gson.JsonSerializer
import com.qq.e.comm.util.AdError
import java.lang.reflect.InvocationTargetException
import kotlinx.coroutines.CoroutineName
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.toList
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withContext
import org.json.JSONObject
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertThrows
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class BridgeRolesTest {
    private val access = InsecureSecretKeyAccess.get()

    @Test
    fun constructSkipsTheConstructor() {
        // AdnError's constructor would set code -1, so getting 0 and null shows construct only
        // allocates and leaves the fields at their defaults.
        val error = AdEventBridge(AdnError::class.java, 15).construct() as AdnError
        assertEquals(0, error.code)
        assertNull(error.message)
    }

    @Test
    fun constructFailures() {
        // java.lang.Class cannot be built this way: the failure is a RuntimeException naming the
        // class, caused by an InvocationTargetException.
        val failure = assertThrows(RuntimeException::class.java) { AdEventBridge(Class::class.java, 15).construct() }
        assertTrue(failure.message!!.startsWith("Unable to create instance of class java.lang.Class"))
        assertTrue(failure.cause is InvocationTargetException)
        // An interface fails with an AssertionError instead.
        assertThrows(AssertionError::class.java) { AdEventBridge(Runnable::class.java, 15).construct() }
    }

    @Test
    fun flowFromSuspendingBlock() = runBlocking {
        assertEquals(listOf<Any?>(1, "two"), AdEventBridge { emit(1); emit("two") }.toList())
    }

    @Test
    fun flowCollectorRules() = runBlocking {
        val received = ArrayList<Any?>()
        var kept: FlowCollector<Any?>? = null
        // kept holds the collector past the block, which then throws.
        val failing = AdEventBridge { kept = this; throw IllegalArgumentException() }
        assertTrue(runCatching { failing.collect { received.add(it) } }.exceptionOrNull() is IllegalArgumentException)
        // Once collection has ended, emitting to the kept collector throws IllegalStateException.
        assertTrue(runCatching { kept!!.emit(1) }.exceptionOrNull() is IllegalStateException)
        val other = AdEventBridge { withContext(CoroutineName("other")) { emit(2) } }
        // Emitting from another coroutine context also throws IllegalStateException; received
        // stays empty because neither value reached the collector.
        assertTrue(runCatching { other.collect { received.add(it) } }.exceptionOrNull() is IllegalStateException)
        assertTrue(received.isEmpty())
    }

    @Test
    fun backgroundColorOfJsonConfig() {
        assertEquals("#FF336699", AdEventBridge(JSONObject("""{"backgroundColor":"#FF336699"}"""), 15).backgroundColor)
        // A config without backgroundColor gives null, not an exception.
        assertNull(AdEventBridge(JSONObject("{}"), 15).backgroundColor)
    }

    @Test
    fun gsonContextRoundTrip() {
        val serializer = JsonSerializer<AdError> { src, _, context ->
            JsonObject().apply {
                add("code", context.serialize(src.errorCode))
                add("msg", context.serialize(src.errorMsg, String::class.java))
            }
        }
        val deserializer = JsonDeserializer { json, _, context ->
            val fields = json.asJsonObject
            AdError(context.deserialize(fields["code"], Int::class.java), context.deserialize(fields["msg"], String::class.java))
        }
        val gson = GsonBuilder()
            .registerTypeAdapter(AdError::class.java, TreeTypeAdapter(serializer, deserializer, Gson(), AdError::class.java))
            .create()
        val json = gson.toJson(AdError(5004, "no fill"))
        // The key order follows the JsonObject adds, and the Int went through the context as a
        // JSON number.
        assertEquals("""{"code":5004,"msg":"no fill"}""", json)
        val back = gson.fromJson(json, AdError::class.java)
        assertEquals(5004, back.errorCode)
        assertEquals("no fill", back.errorMsg)
    }

    @Test
    fun secretBytes() {
        val bytes = byteArrayOf(1, 2, 3)
        val holder = AdEventBridge.fromBytes(bytes, access)
        bytes[0] = 9
        // fromBytes copies the array, so changing the caller's array afterwards does not change
        // what is exported.
        assertArrayEquals(byteArrayOf(1, 2, 3), holder.exportBytes(access))
        // fromId(16) yields 16 bytes.
        assertEquals(16, AdEventBridge.fromId(16).exportBytes(access)!!.size)
        // Both the factory and the export reject a null access token with NullPointerException.
        assertThrows(NullPointerException::class.java) { AdEventBridge.fromBytes(bytes, null) }
        assertThrows(NullPointerException::class.java) { holder.exportBytes(null) }
    }
}
