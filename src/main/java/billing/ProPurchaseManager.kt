/*
 * One instance takes one of three roles, chosen by its constructor, and the untyped fields are
 * cast back to that role's types on each use. In the billing role, a Mutex in config and a
 * BillingClient in handle back ensureConnected. That step runs before each 15-second request, and
 * queryMonthlyPrice caches its product details and offer token in display and session. In the EGL
 * role, prepare must run first: it loads EGL10 into service, initializes the display and creates
 * the context. createSurface then binds a TextureView surface, and terminate tears down surface,
 * context and display in that order. The companion converts a Purchase's raw JSON into a
 * PlayPurchase for the monthly product only.
 */
package billing

import ai.impo.ImpoApplication
import android.content.Context
import android.view.TextureView
import defaults.ServiceDefaults
import handlers.ActionHandler
import java.lang.ref.WeakReference
import javax.microedition.khronos.egl.EGL10
import javax.microedition.khronos.egl.EGLConfig
import javax.microedition.khronos.egl.EGLContext
import javax.microedition.khronos.egl.EGLDisplay
import javax.microedition.khronos.egl.EGLSurface
import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.PendingPurchasesParams
import com.android.billingclient.api.ProductDetails
import com.android.billingclient.api.Purchase
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock
import kotlinx.coroutines.withTimeout
import org.json.JSONArray
import org.json.JSONObject
import org.maplibre.android.log.Logger
import org.maplibre.android.maps.renderer.egl.EGLConfigChooser
import requests.ConnectionRequestQueue

/**
 * Shared holder whose fields are reused by several roles: the Google Play billing
 * connection, the billing broadcast receivers and an EGL display/context/surface set.
 */
class ProPurchaseManager {

    /**
     * Holds a Context in the first and fourth constructors, the actions function in the billing
     * one and the TextureView WeakReference in the EGL one, so each cast on it depends on which
     * constructor ran.
     */
    @JvmField
    val owner: Any?

    @JvmField
    var service: Any? = null

    /**
     * Holds the request queue, the Mutex that serializes ensureConnected, or the EGLConfig chosen
     * by prepare, which prepare clears when owner is null.
     */
    @JvmField
    var config: Any? = null

    /**
     * Holds the empty list, the BillingClient, or the current EGLSurface, with EGL_NO_SURFACE
     * meaning no surface.
     */
    @JvmField
    var handle: Any? = null

    /**
     * Holds the EGLDisplay, or the monthly ProductDetails after a successful queryMonthlyPrice.
     */
    @JvmField
    var display: Any? = null

    /**
     * Holds the EGLContext, or the monthly base plan's offer token.
     */
    @JvmField
    var session: Any? = null

    /**
     * In the EGL role it is the translucent option passed to EGLConfigChooser; ensureConnected
     * refuses to run while it is true.
     */
    @JvmField
    var flag: Boolean = false

    constructor(owner: Context, listener: ActionHandler, queue: ConnectionRequestQueue) {
        // The library's empty list and its two broadcast receivers (one exported, one not) are
        // internal to Play Billing; the public client registers its own, so they stay empty here.
        handle = emptyList<Any>()
        this.owner = owner
        service = listener
        config = queue
    }

    /**
     * The billing role uses a fresh Mutex as config, so connection attempts from this instance
     * never overlap.
     */
    constructor(context: ImpoApplication, actions: (Any?) -> Any?, content: Function2<*, *, *>) {
        owner = actions
        service = content
        config = Mutex()
        val applicationContext = context.applicationContext
        // BillingClient.Builder with the purchases listener and one-time pending purchases; build()
        // makes the same checks (context, listener, pending purchases) and picks the client.
        if (applicationContext == null) {
            throw IllegalArgumentException("Please provide a valid Context.")
        }
        handle = BillingClient.newBuilder(applicationContext)
            .setListener(ActionHandler(this, 6))
            .enablePendingPurchases(PendingPurchasesParams.newBuilder().enableOneTimeProducts().build())
            .build()
    }

    /**
     * All three handles start at the EGL sentinels, which the identity checks in prepare, the
     * destroy methods and terminate rely on. Called before prepare, terminate returns at each
     * sentinel without touching service.
     */
    constructor(owner: WeakReference<*>?, translucentSurface: Boolean) {
        display = EGL10.EGL_NO_DISPLAY
        session = EGL10.EGL_NO_CONTEXT
        handle = EGL10.EGL_NO_SURFACE
        this.owner = owner
        flag = translucentSurface
    }

    constructor(owner: Context) {
        this.owner = owner
        service = ServiceDefaults.DEFAULT
    }

    /**
     * The surface and context are released before the display they belong to. The display is reset
     * to the sentinel even when eglTerminate fails, so a second call returns at once.
     */
    fun terminate() {
        destroySurface()
        destroyContext()
        val current = display as EGLDisplay?
        val noDisplay = EGL10.EGL_NO_DISPLAY
        if (current === noDisplay) {
            return
        }
        if (!(service as EGL10).eglTerminate(current)) {
            Logger.w(
                "Mbgl-TextureViewRenderThread",
                String.format("Could not terminate egl. Display %s", display as EGLDisplay?),
            )
        }
        display = noDisplay
    }

    suspend fun ensureConnected() {
        (config as Mutex).withLock {
            // Throws IllegalStateException when flag is true; the billing constructor leaves it
            // false.
            check(!flag)
            val client = handle as BillingClient
            if (!client.isReady) {
                // Callers wait on the mutex, so each one re-reads isReady only after the previous
                // attempt has finished or timed out. withTimeout throws
                // TimeoutCancellationException after 15000 ms, and withLock still releases the
                // lock.
                withTimeout(15000L, BillingRequest(this, null, 0))
            }
        }
    }

    /**
     * Needs display, config and session from prepare. Any previous surface is destroyed first, so
     * at most one window surface exists. The method returns true only when the new surface was
     * made current with session.
     */
    fun createSurface(): Boolean {
        destroySurface()
        val view = (owner as WeakReference<*>).get() as TextureView?
        val noSurface = EGL10.EGL_NO_SURFACE
        if (view != null && view.surfaceTexture != null) {
            // A list holding only the EGL_NONE terminator requests default surface attributes.
            val attributes = intArrayOf(EGL10.EGL_NONE)
            handle = (service as EGL10).eglCreateWindowSurface(
                display as EGLDisplay?,
                config as EGLConfig?,
                view.surfaceTexture,
                attributes,
            )
        } else {
            handle = noSurface
        }
        val surface = handle as EGLSurface?
        if (surface != null && surface !== noSurface) {
            // The same surface is bound for both drawing and reading.
            if (!(service as EGL10).eglMakeCurrent(display as EGLDisplay?, surface, surface, session as EGLContext?)) {
                Logger.w("Mbgl-TextureViewRenderThread", "eglMakeCurrent: " + (service as EGL10).eglGetError())
                return false
            }
            return true
        }
        // Only a bad native window is logged here; any other failure returns false silently.
        if ((service as EGL10).eglGetError() == EGL10.EGL_BAD_NATIVE_WINDOW) {
            Logger.e("Mbgl-TextureViewRenderThread", "createWindowSurface returned EGL_BAD_NATIVE_WINDOW.")
        }
        return false
    }

    /**
     * Does nothing when no context exists. On failure it only logs, and session is still reset, so
     * the next prepare creates a new context.
     */
    fun destroyContext() {
        val current = session as EGLContext?
        val noContext = EGL10.EGL_NO_CONTEXT
        if (current === noContext) {
            return
        }
        if (!(service as EGL10).eglDestroyContext(display as EGLDisplay?, current)) {
            Logger.w(
                "Mbgl-TextureViewRenderThread",
                String.format(
                    "Could not destroy egl context. Display %s, Context %s",
                    display as EGLDisplay?,
                    session as EGLContext?,
                ),
            )
        }
        session = noContext
    }

    /**
     * Same pattern as destroyContext; createSurface and terminate both call it first.
     */
    fun destroySurface() {
        val current = handle as EGLSurface?
        val noSurface = EGL10.EGL_NO_SURFACE
        if (current === noSurface) {
            return
        }
        if (!(service as EGL10).eglDestroySurface(display as EGLDisplay?, current)) {
            Logger.w(
                "Mbgl-TextureViewRenderThread",
                String.format(
                    "Could not destroy egl surface. Display %s, Surface %s",
                    display as EGLDisplay?,
                    handle as EGLSurface?,
                ),
            )
        }
        handle = noSurface
    }

    /**
     * Of the offers, only one with base plan "monthly" and no offer id is taken, which skips
     * promotional offers. For example, a plan whose first phase bills "P1Y" fails the takeIf, so
     * the call throws.
     */
    suspend fun queryMonthlyPrice(): ProOffer {
        ensureConnected()

        // The result is cast, so any other result type throws ClassCastException.
        val details = withTimeout(15000L, BillingRequest(this, null, 1)) as ProductDetails
        val basePlan = details.subscriptionOfferDetails?.firstOrNull {
            val offer = it
            offer.basePlanId == "monthly" && offer.offerId == null
        }
        // Only a monthly billing period with the recurrence mode value 1 is accepted.
        val phase = basePlan?.pricingPhases?.pricingPhaseList
            ?.firstOrNull()
            ?.takeIf { it.billingPeriod == "P1M" && it.recurrenceMode == 1 }
        if (basePlan == null || phase == null) {
            error("The monthly plan isn't available from Google Play yet.")
        }

        // These fields change only after validation passes, so a failed query keeps earlier
        // values.
        display = details
        session = basePlan.offerToken
        return ProOffer(phase.formattedPrice)
    }

    /**
     * The display is initialized only when it is still the sentinel, and a context is created only
     * when none exists, so repeat calls reuse both. With a null owner, config is cleared and
     * session set to the sentinel, which the final check rejects by throwing.
     */
    fun prepare() {
        val egl = EGLContext.getEGL() as EGL10
        service = egl
        val current = display as EGLDisplay?
        val noDisplay = EGL10.EGL_NO_DISPLAY
        if (current === noDisplay) {
            val defaultDisplay = egl.eglGetDisplay(EGL10.EGL_DEFAULT_DISPLAY)
            display = defaultDisplay
            if (defaultDisplay === noDisplay) {
                throw RuntimeException("eglGetDisplay failed")
            }
            // eglInitialize writes the major and minor version into this array; the values are not
            // read afterwards.
            val version = IntArray(2)
            if (!(service as EGL10).eglInitialize(defaultDisplay, version)) {
                throw RuntimeException("eglInitialize failed")
            }
        }
        val reference = owner as WeakReference<*>?
        val noContext = EGL10.EGL_NO_CONTEXT
        if (reference == null) {
            config = null
            session = noContext
        } else if (session as EGLContext? === noContext) {
            val chosen = EGLConfigChooser(flag).chooseConfig(service as EGL10, display as EGLDisplay?)
            config = chosen
            // 12440 is EGL_CONTEXT_CLIENT_VERSION, requesting an OpenGL ES 2 context.
            val attributes = intArrayOf(12440, 2, EGL10.EGL_NONE)
            // EGL_NO_CONTEXT as the share argument means the new context shares no objects with
            // another.
            session = (service as EGL10).eglCreateContext(display as EGLDisplay?, chosen, noContext, attributes)
        }
        if (session as EGLContext? === noContext) {
            throw RuntimeException("createContext")
        }
    }

    /**
     * Runs the same connection step, then a 15-second request whose result is returned uncast.
     */
    suspend fun runTimedRequest(): Any? {
        ensureConnected()

        return withTimeout(15000L, BillingRequest(this, null, 2))
    }

    /** The Play Billing client the billing constructor built (BillingQueryCoroutine's requests use it). */
    val billingClient: BillingClient
        get() = handle as BillingClient

    companion object {
        /**
         * Only builds the exception; callers decide whether to throw it.
         */
        @JvmStatic
        fun unavailableError(): IllegalStateException =
            IllegalStateException("Google Play is unavailable. Check that you are signed in to the Play Store, then try again.")

        /**
         * Parses originalJson, accepting either a "productIds" array or a single "productId". It
         * returns null unless the monthly id is among them. For example,
         * {"productId":"ai.impo.pro.monthly","purchaseToken":"t","purchaseState":4} gives token
         * "t", pending true and suspended false.
         */
        @JvmStatic
        fun toPlayPurchase(purchase: Purchase): PlayPurchase? {
            val productIds = ArrayList<String>()
            val json: JSONObject = JSONObject(purchase.originalJson)
            if (json.has("productIds")) {
                val array: JSONArray? = json.optJSONArray("productIds")
                if (array != null) {
                    for (i in 0 until array.length()) {
                        productIds.add(array.optString(i))
                    }
                }
            } else if (json.has("productId")) {
                productIds.add(json.optString("productId"))
            }
            if (!productIds.contains("ai.impo.pro.monthly")) {
                return null
            }

            // A "token" key takes precedence; otherwise the "purchaseToken" value is used.
            val purchaseToken = json.optString("token", json.optString("purchaseToken"))
            val obfuscatedAccountId = json.optString("obfuscatedAccountId")
            val obfuscatedProfileId = json.optString("obfuscatedProfileId")
            val accountIdentifiers = if (obfuscatedAccountId == null && obfuscatedProfileId == null) {
                null
            } else {
                obfuscatedAccountId
            }
            // A raw purchase state of 4 marks a pending purchase.
            val pending = json.optInt("purchaseState", 1) == 4
            // A missing "suspended" key reads as false.
            val suspended = json.optBoolean("suspended")
            return PlayPurchase(purchaseToken, accountIdentifiers, pending, suspended)
        }
    }
}
