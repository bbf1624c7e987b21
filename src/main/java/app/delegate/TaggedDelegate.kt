/*
 * Wraps a single untyped delegate behind many interfaces: codec input, WebView factory boundary
 * calls, spring and fling animation specs, pager actions, an OkHttp callback, value providers and
 * profile requests. Each method casts delegate to the type it needs, so the object must be built
 * with a delegate matching the methods later called, or the cast throws ClassCastException. The
 * HTTP path runs from onHttpResponse or onHttpFailure through handleRequestError into
 * NativeHttpRequest. The profile methods build a JSON body for the path "profile" and run a
 * request object on Dispatchers.IO with the delegate as the account.
 */
package app.delegate

import android.media.MediaCodec
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.view.autofill.AutofillManager
import android.webkit.WebView
import android.widget.TextView
import app.snapshot.MissingAccountException
import com.amap.agenui.render.component.WebViewFactoryBridge
import com.google.android.gms.tasks.OnSuccessListener
import app.model2.ApiClient
import app.model2.ApiClient2
import app.model2.ApiJson
import app.model2.BriefLocation
import app.model2.ChatRequest
import app.model2.HttpRequestCall
import app.model2.ProfileLinkKind
import app.model2.ResponseFetcher
import app.model2.RetentionPolicy2
import app.model2.SpeechInputOptions
import app.session.QaBranchReceiptSerializer
import app.session.QaBranchReceiptStore
import androidx.media3.decoder.CryptoInfo as CryptoData
import app.core2.VectorSprings
import androidx.compose.animation.core.ArcSpline.Arc as ArcSegment
import app.chat.ConceptEntry
import app.chat.SearchQuery
import app.chat.VectorizedSpec
import app.chat.animationStateOf
import hh.ValueFactory
import hh.ValueProvider
import java.io.IOException
import java.io.InterruptedIOException
import java.net.NoRouteToHostException
import java.net.ProtocolException
import java.net.SocketException
import java.net.UnknownHostException
import java.util.concurrent.atomic.AtomicInteger
import javax.net.ssl.SSLException
import k5.TextViewHelper
import app.memory.search.PhotoSearchEngine
import okhttp3.Call as HttpCall
import okhttp3.Callback as HttpCallback
import okhttp3.Response as HttpResponse
import okhttp3.ResponseBody
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import kotlinx.serialization.json.JsonElement
import kotlinx.serialization.json.JsonNull
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonPrimitive
import kotlinx.serialization.json.buildJsonObject
import kotlinx.serialization.json.jsonObject
import kotlinx.serialization.json.put
import app.coroutines.Session2
import okhttp3.internal.connection.RealConnectionPool as PooledConnections
import m0.FlingApproach
import m0.FlingResult
import m0.decayTowards
import m7.PageAction
import na.PagerView
import nj.FeatureSource
import okhttp3.internal.concurrent.TaskRunner as TaskScheduler
import app.voiceinput.support.BoundaryReflection
import okhttp3.internal.connection.RealCall as RealHttpCall
import org.chromium.support_lib_boundary.StaticsBoundaryInterface
import org.chromium.support_lib_boundary.WebViewProviderBoundaryInterface
import org.chromium.support_lib_boundary.WebViewProviderFactoryBoundaryInterface
import org.maplibre.android.http.NativeHttpRequest
import pa.FloatSprings
import pa.Startable
import t4.CodecInputQueue
import tk.ProvisionChecks
import vl.Logging
import we.ServiceComponent

class TaggedDelegate : OnSuccessListener<Any?>, ValueFactory, VectorizedSpec, WebViewFactoryBridge, FlingApproach,
    PageAction, CodecInputQueue, HttpCallback, Startable, FeatureSource {
    /**
     * Chosen once per constructor and never changed afterwards; only the single-int constructor
     * and get() read it to pick behavior, and other constructors fix it at 11, 12 or 18.
     */
    @JvmField
    val kind: Int

    /**
     * Public and mutable, so callers can set or replace it after construction; every method reads
     * it through a cast at call time rather than caching it.
     */
    @JvmField
    var delegate: Any? = null

    /**
     * The flag parameter is ignored and delegate stays null until a caller assigns the field.
     */
    constructor(kind: Int, flag: Boolean) {
        this.kind = kind
    }

    constructor(delegate: Any?, kind: Int) {
        this.kind = kind
        this.delegate = delegate
    }

    constructor(kind: Int) {
        this.kind = kind
        // Kind 20 starts a connection pool on the shared task scheduler, kind 21 an empty HashSet,
        // and every other kind a counter at zero.
        when (kind) {
            20 -> delegate = PooledConnections(TaskScheduler.INSTANCE)
            21 -> delegate = HashSet<Any?>()
            else -> delegate = AtomicInteger(0)
        }
    }

    /**
     * Builds one ArcSegment array per interval between consecutive times. times needs at least one
     * entry: one entry gives an empty array, three give two segments. points needs at least
     * times.size rows, and modes needs at least times.size - 1 entries.
     */
    constructor(modes: IntArray, times: FloatArray, points: Array<FloatArray>) {
        this.kind = 11
        val segmentCount = times.size - 1
        val profiles = arrayOfNulls<Array<ArcSegment?>>(segmentCount)
        // lastMode keeps the orientation that mode 3 flips, while modes 0, 4 and 5 set mode
        // without changing it. With modes [3, 3], lastMode goes 1 to 2 to 1, so the segments get
        // modes 2 and 1.
        var lastMode = 1
        var mode = 1
        var index = 0
        // A mode value outside 0 to 5 leaves mode as it was for the previous segment.
        while (index < segmentCount) {
            when (modes[index]) {
                0 -> mode = 3
                1 -> {
                    lastMode = 1
                    mode = lastMode
                }
                2 -> {
                    lastMode = 2
                    mode = lastMode
                }
                // Alternates with the previous orientation
                3 -> {
                    lastMode = if (lastMode != 1) 1 else 2
                    mode = lastMode
                }
                4 -> mode = 4
                5 -> mode = 5
            }
            val startPoints = points[index]
            val next = index + 1
            val endPoints = points[next]
            val startTime = times[index]
            val endTime = times[next]
            // Each row holds x,y pairs, and each pair becomes one arc. A row of 4 values gives
            // pairCount 2: pair 0 uses offsets 0 and 1, pair 1 uses offsets 2 and 3, each spanning
            // startTime to endTime.
            val pairCount = startPoints.size / 2 + startPoints.size % 2
            val scaledPaths = arrayOfNulls<ArcSegment>(pairCount)
            for (pairIndex in 0 until pairCount) {
                val offset = pairIndex * 2
                scaledPaths[pairIndex] = ArcSegment(
                    mode,
                    startTime,
                    endTime,
                    startPoints[offset],
                    startPoints[offset + 1],
                    endPoints[offset],
                    endPoints[offset + 1]
                )
            }
            profiles[index] = scaledPaths
            index = next
        }
        this.delegate = profiles
    }

    constructor(text: TextView) {
        this.kind = 18
        delegate = TextViewHelper(text)
    }

    constructor(dampingRatio: Float, stiffness: Float, threshold: SearchQuery?) {
        this.kind = 12
        // A non-null threshold picks the vector springs and null picks the float variant; either
        // way the result is wrapped in a PhotoSearchEngine, which the spec and get() methods later
        // unwrap.
        val springs: Any = if (threshold != null) {
            VectorSprings(dampingRatio, stiffness, threshold)
        } else {
            FloatSprings(dampingRatio, stiffness)
        }
        delegate = PhotoSearchEngine(springs, 13)
    }

    /**
     * Always returns false. The cast runs first, so a delegate that is not a PhotoSearchEngine
     * makes this getter throw.
     */
    override val isEnabled: Boolean
        get() {
            // Only validates the wrapped spec; it never runs forever
            delegate as PhotoSearchEngine
            return false
        }

    override fun setParameters2(params: Bundle) {
        (delegate as MediaCodec).setParameters(params)
    }

    override fun getDurationNanos(
        initialValue: SearchQuery,
        targetValue: SearchQuery,
        initialVelocity: SearchQuery
    ): Long {
        return (delegate as PhotoSearchEngine).getDurationNanos(initialValue, targetValue, initialVelocity)
    }

    override fun createWebView(webView: WebView): WebViewProviderBoundaryInterface {
        return BoundaryReflection.castTo(
            WebViewProviderBoundaryInterface::class.java,
            (delegate as WebViewProviderFactoryBoundaryInterface).createWebView(webView)
        ) as WebViewProviderBoundaryInterface
    }

    /**
     * Maps the interface's argument order onto MediaCodec's: the offset is fixed at 0 and flags
     * move after the timestamp.
     */
    override fun queueInputBuffer2(index: Int, size: Int, flags: Int, presentationTimeUs: Long) {
        (delegate as MediaCodec).queueInputBuffer(index, 0, size, presentationTimeUs, flags)
    }

    /**
     * Also passes offset 0 and hands MediaCodec the framework CryptoInfo held inside the media3
     * wrapper.
     */
    override fun queueSecureInputBuffer2(index: Int, cryptoInfo: CryptoData, presentationTimeUs: Long, flags: Int) {
        (delegate as MediaCodec).queueSecureInputBuffer(
            index,
            0,
            cryptoInfo.frameworkCryptoInfo,
            presentationTimeUs,
            flags
        )
    }

    /**
     * The index comes from the view passed in, but the move is applied to the engine's host pager.
     * If the current item is 2, the host moves to 3, but only while it accepts user input. True is
     * returned either way.
     */
    override fun onPageChanged(view: View): Boolean {
        val pager = view as PagerView
        val engine = delegate as PhotoSearchEngine
        val nextItem = pager.currentItem + 1
        val target = engine.host as PagerView
        if (target.userInputEnabled) {
            target.moveToItem(nextItem)
        }
        return true
    }

    override fun flush() {
    }

    override fun onHttpResponse(httpRequest: HttpCall, httpResponse: HttpResponse) {
        // Reads status, message and code before the body, so they are logged even if reading the
        // body fails.
        val requestSuccessful: Boolean = httpResponse.successful

        val responseMessage: String? = httpResponse.message

        val responseCode: Int = httpResponse.code

        when {
            // Success logs at level 2 and failure at level 3. An empty or null message is replaced
            // with fixed text, so code 404 with no message logs "404: No additional information".
            requestSuccessful -> Logging.log(2, "[HTTP] Request was successful (code = $responseCode).")
            else -> Logging.log(
                3,
                "[HTTP] Request with response = " + responseCode + ": " + (if (TextUtils.isEmpty(
                        responseMessage
                    )
                ) "No additional information" else responseMessage)
            )
        }

        val body: ResponseBody? = httpResponse.body
        // A missing body ends handling after the log, without calling onResponse or handleFailure.
        if (body == null) {
            Logging.log(6, "[HTTP] Received empty response body")
            return
        }

        // If reading the bytes throws, the error goes through handleRequestError and the method
        // returns. The finally block still closes the response on both paths.
        val bytes = try {
            body.bytes()
        } catch (exception: IOException) {
            handleRequestError(httpRequest, exception)
            return
        } finally {
            // Close the response so that its connection is released.
            httpResponse.close()
        }
        (delegate as NativeHttpRequest).onResponse(
            httpResponse.code,
            httpResponse.header("ETag"),
            httpResponse.header("Last-Modified"),
            httpResponse.header("Cache-Control"),
            httpResponse.header("Expires"),
            httpResponse.header("Retry-After"),
            httpResponse.header("x-rate-limit-reset"),
            bytes
        )
    }

    /**
     * Kind 8 wraps the serializer from the delegate provider in a new QaBranchReceiptStore on
     * every call. Every other kind unwraps the component held inside a PhotoSearchEngine and
     * passes it through ProvisionChecks.requireProvided before returning it.
     */
    override fun get(): Any {
        when (kind) {
            8 -> {
                val serializer = (delegate as ValueProvider).get() as QaBranchReceiptSerializer
                return QaBranchReceiptStore(serializer)
            }
            else -> {
                val instance = (delegate as PhotoSearchEngine).delegate as ServiceComponent
                ProvisionChecks.requireProvided(instance)
                return instance
            }
        }
    }

    /**
     * Like createWebView, the factory's raw result goes through BoundaryReflection.castTo with the
     * target interface class before being returned as that interface.
     */
    override fun getStatics(): StaticsBoundaryInterface {
        return BoundaryReflection.castTo(
            StaticsBoundaryInterface::class.java,
            (delegate as WebViewProviderFactoryBoundaryInterface).getStatics()
        ) as StaticsBoundaryInterface
    }

    override fun getEndVelocity(
        initialValue: SearchQuery,
        targetValue: SearchQuery,
        initialVelocity: SearchQuery
    ): SearchQuery {
        return (delegate as PhotoSearchEngine).getEndVelocity(initialValue, targetValue, initialVelocity)
    }

    override fun listFeatures(): Array<String> {
        return (delegate as WebViewProviderFactoryBoundaryInterface).getSupportedFeatures()
    }

    override fun release() {
    }

    override fun onHttpFailure(httpRequest: HttpCall, exception: IOException) {
        handleRequestError(httpRequest, exception)
    }

    /**
     * The animation starts at value 0 with the given velocity and decays toward a target whose
     * size is the offset's magnitude and whose sign follows the velocity. Offset -120 with
     * velocity 800 gives target 120. The delegate must be a ConceptEntry.
     */
    override suspend fun fling(
        scope: Session2,
        offset: Float,
        velocity: Float,
        onProgress: (Float) -> Unit
    ): FlingResult {
        val animationState = animationStateOf(0.0f, velocity)
        val distance = Math.abs(offset)
        return decayTowards(
            scope,
            Math.signum(velocity) * distance,
            offset,
            animationState,
            delegate as ConceptEntry,
            onProgress
        )
    }

    override fun getValueFromNanos(
        playTime: Long,
        initialValue: SearchQuery,
        targetValue: SearchQuery,
        initialVelocity: SearchQuery
    ): SearchQuery {
        return (delegate as PhotoSearchEngine).getValueFromNanos(playTime, initialValue, targetValue, initialVelocity)
    }

    @Throws(MissingAccountException::class)
    fun getSignedInAccount(): ApiClient2 {
        // The delegate must be a function returning an account or null. Null becomes a
        // MissingAccountException, so callers never receive null.
        val result = (delegate as () -> ApiClient2?).invoke()
        if (result == null) {
            throw MissingAccountException("No signed-in account for this Rewind")
        }
        return result
    }

    suspend fun fetchProfile(): Any? {
        val account = delegate as ApiClient2
        val path = listOf("profile")
        // The ResponseFetcher is the suspend block for withContext, so the request runs on the IO
        // dispatcher and its result is returned unchanged.
        return withContext(Dispatchers.IO, ResponseFetcher(account, path, null, 25))
    }

    override fun onSuccess(result: Any?) {
        (delegate as (Any?) -> Unit).invoke(result)
    }

    fun handleRequestError(httpRequest: HttpCall?, exception: Exception) {
        val errorMessage = exception.message ?: "Error processing the request"

        // 0 = connection error, 1 = temporary error, 2 = permanent error
        val failureType = if (exception !is NoRouteToHostException && exception !is UnknownHostException &&
            exception !is SocketException && exception !is ProtocolException && exception !is SSLException
        ) {
            if (exception is InterruptedIOException) {
                1
            } else {
                2
            }
        } else {
            0
        }

        // Only calls with a request are logged. Connection errors log at level 4, temporary at 3
        // and permanent at 5, and the message ends with the request URL.
        if (httpRequest != null) {
            val url = (httpRequest as RealHttpCall).request.url.text
            val level = when (failureType) {
                1 -> 3
                0 -> 4
                else -> 5
            }

            val errorTypeSection = when (failureType) {
                1 -> "temporary"
                0 -> "connection"
                else -> "permanent"
            }

            Logging.log(
                level,
                com.google.android.gms.internal.mlkit_vision_text_common.a_2.j(
                    "Request failed due to a ",
                    errorTypeSection,
                    " error: ",
                    errorMessage,
                    " " + url
                )
            )
        }

        (delegate as NativeHttpRequest).handleFailure(failureType, errorMessage)
    }

    fun notifyVisibilityChanged(view: View, virtualId: Int, isVisible: Boolean) {
        (delegate as AutofillManager).notifyViewVisibilityChanged(view, virtualId, isVisible)
    }

    suspend fun setAiConsent(enabled: Boolean): Any? {
        val account = delegate as ApiClient2
        val path = listOf("profile")
        // Sends only the aiConsent field, so other profile fields are left out of the body.
        val body = buildJsonObject {
            put("aiConsent", JsonPrimitive(enabled))
        }
        return withContext(Dispatchers.IO, ApiClient(26, account, path, body, null))
    }

    override fun shutdown() {
    }

    override fun start() {
    }

    suspend fun setPhotoConsent(enabled: Boolean): Any? {
        val account = delegate as ApiClient2
        val path = listOf("profile")
        val body = buildJsonObject {
            put("photoConsent", JsonPrimitive(enabled))
        }
        return withContext(Dispatchers.IO, ApiClient(28, account, path, body, null))
    }

    override fun getVelocityFromNanos(
        playTime: Long,
        initialValue: SearchQuery,
        targetValue: SearchQuery,
        initialVelocity: SearchQuery
    ): SearchQuery {
        return (delegate as PhotoSearchEngine).getVelocityFromNanos(playTime, initialValue, targetValue, initialVelocity)
    }

    suspend fun setRewindAudio(newValue: String): Any? {
        val account = delegate as ApiClient2
        // A value outside RetentionPolicy2.allowed throws IllegalArgumentException before any
        // request is built.
        require(RetentionPolicy2.allowed.contains(newValue))
        val path = listOf("profile")
        val body = buildJsonObject {
            put("rewindAudio", newValue)
        }
        return withContext(Dispatchers.IO, ApiClient(29, account, path, body, null))
    }

    suspend fun setSpeechInput(newValue: String): Any? {
        val account = delegate as ApiClient2
        // Validated the same way against SpeechInputOptions.allowed before the body is built.
        require(SpeechInputOptions.allowed.contains(newValue))
        val path = listOf("profile")
        val body = buildJsonObject {
            put("speechInput", newValue)
        }
        return withContext(Dispatchers.IO, HttpRequestCall(0, account, path, body, null))
    }

    suspend fun updateProfile(profile: ChatRequest): Any? {
        val account = delegate as ApiClient2
        val json = ApiJson.json
        // Starts from the serializer's own encoding as a mutable map, so the links and model
        // entries below replace whatever the serializer wrote for those keys.
        val content = json.encodeToJsonElement(ChatRequest.serializer(), profile).jsonObject.toMutableMap()
        val links = profile.links
        if (links != null) {
            // Blank or missing links are sent as explicit nulls
            content["links"] = JsonObject(ProfileLinkKind.entries.associate { linkKind ->
                linkKind.key to (links.valueFor(linkKind)?.takeUnless { it.isBlank() }?.let { JsonPrimitive(it) }
                    ?: JsonNull)
            })
        }
        val model = profile.model
        if (model != null) {
            // The nested model object is replaced by its id alone, or null when the id is missing.
            content["model"] = model.id?.let { JsonPrimitive(it) } ?: JsonNull
        }
        val path = listOf("profile")
        val body = JsonObject(content)
        return withContext(Dispatchers.IO, HttpRequestCall(10, account, path, body, null))
    }

    suspend fun setLocation(location: BriefLocation?): Any? {
        val account = delegate as ApiClient2
        val path = listOf("profile")
        // A null location still sends a "location" key with a JSON null, rather than omitting the
        // field.
        val element: JsonElement = if (location != null) {
            ApiJson.json.encodeToJsonElement(BriefLocation.serializer(), location)
        } else {
            JsonNull
        }
        val body = buildJsonObject {
            put("location", element)
        }
        return withContext(Dispatchers.IO, HttpRequestCall(11, account, path, body, null))
    }
}
