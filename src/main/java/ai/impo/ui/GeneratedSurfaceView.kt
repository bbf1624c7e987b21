/*
 * Renders one generated card through AGenUI inside a scrolling view and passes the user's actions
 * on. Construction sets up the shared AGenUI instance. It registers a themed style set and a
 * rich-text function once per process, registers custom components on every construction, and
 * creates a SurfaceManager with this view as its listener. The card's document is streamed in on
 * the first non-zero size change. Listener callbacks are posted to the view's thread, where the
 * created surface container is attached and action events become either an https link opened by
 * intent or a text message handed to send. After dispose, late create and action callbacks return
 * without effect, and only an active view handles actions.
 */
package ai.impo.ui

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ScrollView
import com.amap.agenui.AGenUI
import com.amap.agenui.function.FunctionCallContext
import com.amap.agenui.function.FunctionConfig
import com.amap.agenui.function.FunctionResult
import com.amap.agenui.function.IFunction
import com.amap.agenui.render.surface.ISurfaceManagerListener
import com.amap.agenui.render.surface.Surface
import com.amap.agenui.render.surface.SurfaceManager
import com.amap.agenui.render.surface.SurfaceSize
import kotlinx.serialization.json.Json as JsonCodec
import kotlinx.serialization.json.jsonObject
import kotlinx.serialization.json.jsonPrimitive
import app.model2.GeneratedUI
import app.ui2.ComponentFactory
import app.ui2.ContextUtils
import app.ui2.IconComponent
import app.ui2.SurfaceRunnable
import app.ui2.WidgetWebView
import java.net.URI
import java.util.regex.Pattern
import org.json.JSONObject

/**
 * Hosts the AGenUI surface of one generated card: the card's document is streamed
 * into a [SurfaceManager] once, and the created surface is attached to this view.
 * Any setup or render failure leaves the view empty.
 */
class GeneratedSurfaceView(context: Context, private val card: GeneratedUI) : ScrollView(context), ISurfaceManagerListener {
    /**
     * Receives the message built by messageOf for each accepted action; while it is null,
     * postReceiveActionEvent drops every action, including open_url ones, and dispose sets it back
     * to null.
     */
    var send: ((String) -> Unit)? = null

    /**
     * Null when setup in init failed or after dispose, which makes onSizeChanged and updateTheme
     * skip all AGenUI work.
     */
    private var manager: SurfaceManager? = null
    /**
     * Becomes true on the first qualifying size change so the document is streamed only once per
     * view.
     */
    private var started = false
    /**
     * Checked by the posted callbacks so work queued before dispose does nothing once it runs.
     */
    private var disposed = false
    /**
     * Last visibility given to setActive; actions are handled only while it is true, and it is
     * re-applied to a newly attached surface.
     */
    private var active = false

    init {
        // Set before the try block, so the title remains as the accessibility label even when
        // setup falls back to an empty view.
        contentDescription = card.title
        scrollBarStyle = View.SCROLLBARS_INSIDE_OVERLAY
        try {
            // SurfaceManager needs an Activity, so a context that resolves to none is turned into
            // an exception and ends in fallback.
            val activity = ContextUtils.findActivity(context)
                ?: throw IllegalStateException("Activity unavailable")
            val instance = AGenUI.getInstance()
            // initialize is called with the application context on every construction, not just
            // the first.
            instance.initialize(context.applicationContext)
            instance.setDebug(false)
            instance.setMinLogLevel(3)
            // The default theme and the rich-text function are global to AGenUI; register them once.
            if (!themeRegistered) {
                // The first JSON maps each component type's default style properties to named
                // tokens. The second string gives each token a light and a dark value, so the
                // day/night switch in updateTheme re-colours all of them.
                instance.registerDefaultTheme(
                    JSONObject()
                        .put(
                            "default",
                            JSONObject("{\"Text\":{\"styles\":{\"default\":{\"color\":{\"call\":\"token\",\"args\":{\"name\":\"Impo_text\"}}}}},\"RichText\":{\"styles\":{\"default\":{\"color\":{\"call\":\"token\",\"args\":{\"name\":\"Impo_text\"}}}}},\"Icon\":{\"styles\":{\"default\":{\"color\":{\"call\":\"token\",\"args\":{\"name\":\"Impo_text\"}}}}},\"Column\":{\"styles\":{\"default\":{\"background-color\":{\"call\":\"token\",\"args\":{\"name\":\"Impo_clear\"}}}}},\"Row\":{\"styles\":{\"default\":{\"background-color\":{\"call\":\"token\",\"args\":{\"name\":\"Impo_clear\"}}}}},\"List\":{\"styles\":{\"default\":{\"background-color\":{\"call\":\"token\",\"args\":{\"name\":\"Impo_clear\"}}}}},\"Card\":{\"styles\":{\"default\":{\"background-color\":{\"call\":\"token\",\"args\":{\"name\":\"Impo_surface\"}},\"border-color\":{\"call\":\"token\",\"args\":{\"name\":\"Impo_border\"}}}}},\"Divider\":{\"styles\":{\"default\":{\"background-color\":{\"call\":\"token\",\"args\":{\"name\":\"Impo_border\"}}}}},\"Button\":{\"styles\":{\"default\":{\"background-color\":{\"call\":\"token\",\"args\":{\"name\":\"Impo_primary\"}},\"border-color\":{\"call\":\"token\",\"args\":{\"name\":\"Impo_clear\"}}}}},\"TextField\":{\"styles\":{\"default\":{\"color\":{\"call\":\"token\",\"args\":{\"name\":\"Impo_text\"}},\"placeholder-color\":{\"call\":\"token\",\"args\":{\"name\":\"Impo_muted\"}},\"background-color\":{\"call\":\"token\",\"args\":{\"name\":\"Impo_fill\"}},\"border-color\":{\"call\":\"token\",\"args\":{\"name\":\"Impo_border\"}}}}},\"CheckBox\":{\"styles\":{\"default\":{\"color\":{\"call\":\"token\",\"args\":{\"name\":\"Impo_text\"}},\"text-color\":{\"call\":\"token\",\"args\":{\"name\":\"Impo_text\"}},\"text-color-disabled\":{\"call\":\"token\",\"args\":{\"name\":\"Impo_muted\"}},\"checkbox-background-color-selected\":{\"call\":\"token\",\"args\":{\"name\":\"Impo_primary\"}},\"checkbox-border-color-selected\":{\"call\":\"token\",\"args\":{\"name\":\"Impo_primary\"}},\"checkbox-background-color\":{\"call\":\"token\",\"args\":{\"name\":\"Impo_clear\"}},\"checkbox-border-color\":{\"call\":\"token\",\"args\":{\"name\":\"Impo_strongBorder\"}},\"checkbox-background-color-disabled\":{\"call\":\"token\",\"args\":{\"name\":\"Impo_fill\"}},\"checkbox-border-color-disabled\":{\"call\":\"token\",\"args\":{\"name\":\"Impo_border\"}},\"checkbox-checkmark-color\":{\"call\":\"token\",\"args\":{\"name\":\"Impo_onPrimary\"}}}}},\"ChoicePicker\":{\"styles\":{\"default\":{\"color\":{\"call\":\"token\",\"args\":{\"name\":\"Impo_text\"}},\"text-color\":{\"call\":\"token\",\"args\":{\"name\":\"Impo_text\"}},\"checkbox-background-color-selected\":{\"call\":\"token\",\"args\":{\"name\":\"Impo_primary\"}},\"checkbox-border-color-selected\":{\"call\":\"token\",\"args\":{\"name\":\"Impo_primary\"}},\"checkbox-background-color\":{\"call\":\"token\",\"args\":{\"name\":\"Impo_clear\"}},\"checkbox-border-color\":{\"call\":\"token\",\"args\":{\"name\":\"Impo_strongBorder\"}},\"chip-background-color-selected\":{\"call\":\"token\",\"args\":{\"name\":\"Impo_primary\"}},\"chip-text-color-selected\":{\"call\":\"token\",\"args\":{\"name\":\"Impo_onPrimary\"}},\"chip-background-color\":{\"call\":\"token\",\"args\":{\"name\":\"Impo_fill\"}},\"chip-border-color\":{\"call\":\"token\",\"args\":{\"name\":\"Impo_border\"}},\"chip-text-color\":{\"call\":\"token\",\"args\":{\"name\":\"Impo_text\"}},\"filter-background-color\":{\"call\":\"token\",\"args\":{\"name\":\"Impo_fill\"}},\"filter-border-color\":{\"call\":\"token\",\"args\":{\"name\":\"Impo_border\"}},\"filter-text-color\":{\"call\":\"token\",\"args\":{\"name\":\"Impo_text\"}},\"filter-hint-color\":{\"call\":\"token\",\"args\":{\"name\":\"Impo_muted\"}},\"checkbox-checkmark-color\":{\"call\":\"token\",\"args\":{\"name\":\"Impo_onPrimary\"}}}}},\"Tabs\":{\"styles\":{\"default\":{\"tab-font-color\":{\"call\":\"token\",\"args\":{\"name\":\"Impo_text\"}},\"tab-font-color-selected\":{\"call\":\"token\",\"args\":{\"name\":\"Impo_link\"}},\"indicator-color\":{\"call\":\"token\",\"args\":{\"name\":\"Impo_link\"}}}}},\"Slider\":{\"styles\":{\"default\":{\"color\":{\"call\":\"token\",\"args\":{\"name\":\"Impo_text\"}},\"minimum-track-color\":{\"call\":\"token\",\"args\":{\"name\":\"Impo_primary\"}},\"maximum-track-color\":{\"call\":\"token\",\"args\":{\"name\":\"Impo_fill\"}},\"thumb-outer-color\":{\"call\":\"token\",\"args\":{\"name\":\"Impo_surface\"}},\"thumb-inner-color\":{\"call\":\"token\",\"args\":{\"name\":\"Impo_primary\"}}}}},\"DateTimeInput\":{\"styles\":{\"default\":{\"color\":{\"call\":\"token\",\"args\":{\"name\":\"Impo_text\"}},\"selected-text-color\":{\"call\":\"token\",\"args\":{\"name\":\"Impo_link\"}},\"unselected-text-color\":{\"call\":\"token\",\"args\":{\"name\":\"Impo_text\"}},\"selected-color\":{\"call\":\"token\",\"args\":{\"name\":\"Impo_text\"}},\"unselected-color\":{\"call\":\"token\",\"args\":{\"name\":\"Impo_muted\"}},\"selected-background-color\":{\"call\":\"token\",\"args\":{\"name\":\"Impo_fill\"}},\"background-color\":{\"call\":\"token\",\"args\":{\"name\":\"Impo_surface\"}},\"divider-color\":{\"call\":\"token\",\"args\":{\"name\":\"Impo_border\"}},\"popup-mask-color\":{\"call\":\"token\",\"args\":{\"name\":\"Impo_overlay\"}}}}},\"Table\":{\"styles\":{\"default\":{\"header-bg-color\":{\"call\":\"token\",\"args\":{\"name\":\"Impo_fill\"}},\"header-font-color\":{\"call\":\"token\",\"args\":{\"name\":\"Impo_text\"}},\"body-bg-color-even\":{\"call\":\"token\",\"args\":{\"name\":\"Impo_surface\"}},\"body-bg-color-odd\":{\"call\":\"token\",\"args\":{\"name\":\"Impo_fill\"}},\"body-font-color\":{\"call\":\"token\",\"args\":{\"name\":\"Impo_text\"}},\"border-color\":{\"call\":\"token\",\"args\":{\"name\":\"Impo_border\"}}}}},\"Carousel\":{\"styles\":{\"default\":{\"indicator-active-dot-color\":{\"call\":\"token\",\"args\":{\"name\":\"Impo_text\"}},\"indicator-inactive-dot-color\":{\"call\":\"token\",\"args\":{\"name\":\"Impo_muted\"}},\"image-placeholder-color\":{\"call\":\"token\",\"args\":{\"name\":\"Impo_fill\"}}}}},\"AudioPlayer\":{\"styles\":{\"default\":{\"play-bg-color\":{\"call\":\"token\",\"args\":{\"name\":\"Impo_primary\"}},\"pause-bg-color\":{\"call\":\"token\",\"args\":{\"name\":\"Impo_surface\"}},\"ring-color\":{\"call\":\"token\",\"args\":{\"name\":\"Impo_primary\"}},\"play-icon-color\":{\"call\":\"token\",\"args\":{\"name\":\"Impo_onPrimary\"}},\"pause-icon-color\":{\"call\":\"token\",\"args\":{\"name\":\"Impo_primary\"}},\"loading-color\":{\"call\":\"token\",\"args\":{\"name\":\"Impo_primary\"}},\"error-bg-color\":{\"call\":\"token\",\"args\":{\"name\":\"Impo_fill\"}}}}},\"Modal\":{\"styles\":{\"default\":{\"overlay-color\":{\"call\":\"token\",\"args\":{\"name\":\"Impo_overlay\"}}}}},\"Image\":{\"styles\":{\"default\":{\"border-color\":{\"call\":\"token\",\"args\":{\"name\":\"Impo_border\"}}}}},\"Video\":{\"styles\":{\"default\":{}}},\"Chart\":{\"styles\":{\"default\":{\"color\":{\"call\":\"token\",\"args\":{\"name\":\"Impo_text\"}},\"chart-grid-color\":{\"call\":\"token\",\"args\":{\"name\":\"Impo_strongBorder\"}},\"chart-series-1-color\":{\"call\":\"token\",\"args\":{\"name\":\"Impo_chart1\"}},\"chart-series-2-color\":{\"call\":\"token\",\"args\":{\"name\":\"Impo_chart2\"}},\"chart-series-3-color\":{\"call\":\"token\",\"args\":{\"name\":\"Impo_chart3\"}},\"chart-series-4-color\":{\"call\":\"token\",\"args\":{\"name\":\"Impo_chart4\"}},\"chart-series-5-color\":{\"call\":\"token\",\"args\":{\"name\":\"Impo_chart5\"}},\"chart-series-6-color\":{\"call\":\"token\",\"args\":{\"name\":\"Impo_chart6\"}},\"chart-series-7-color\":{\"call\":\"token\",\"args\":{\"name\":\"Impo_chart7\"}},\"chart-series-8-color\":{\"call\":\"token\",\"args\":{\"name\":\"Impo_chart8\"}}}}}}")
                        )
                        .toString(),
                    "{\"designTokens\":{\"Impo_text\":{\"type\":\"color\",\"light\":\"#21382F\",\"dark\":\"#ECF0E8\"},\"Impo_muted\":{\"type\":\"color\",\"light\":\"#606B63\",\"dark\":\"#ADB9AF\"},\"Impo_surface\":{\"type\":\"color\",\"light\":\"#FCFBF8\",\"dark\":\"#272E2A\"},\"Impo_fill\":{\"type\":\"color\",\"light\":\"#E8ECE5\",\"dark\":\"#303B34\"},\"Impo_border\":{\"type\":\"color\",\"light\":\"#263E301C\",\"dark\":\"#E1EBDD1F\"},\"Impo_strongBorder\":{\"type\":\"color\",\"light\":\"#526A574D\",\"dark\":\"#D5E3D14D\"},\"Impo_primary\":{\"type\":\"color\",\"light\":\"#264D3D\",\"dark\":\"#C3D8C6\"},\"Impo_onPrimary\":{\"type\":\"color\",\"light\":\"#F9FBF6\",\"dark\":\"#20382C\"},\"Impo_link\":{\"type\":\"color\",\"light\":\"#2C6A4F\",\"dark\":\"#9FD3B4\"},\"Impo_clear\":{\"type\":\"color\",\"light\":\"#00000000\",\"dark\":\"#00000000\"},\"Impo_white\":{\"type\":\"color\",\"light\":\"#FFFFFF\",\"dark\":\"#FFFFFF\"},\"Impo_overlay\":{\"type\":\"color\",\"light\":\"#00000066\",\"dark\":\"#00000099\"},\"Impo_chart1\":{\"type\":\"color\",\"light\":\"#0171E3\",\"dark\":\"#0171E3\"},\"Impo_chart2\":{\"type\":\"color\",\"light\":\"#EB6E00\",\"dark\":\"#EB6E00\"},\"Impo_chart3\":{\"type\":\"color\",\"light\":\"#6B1EFD\",\"dark\":\"#6B1EFD\"},\"Impo_chart4\":{\"type\":\"color\",\"light\":\"#0B991F\",\"dark\":\"#0B991F\"},\"Impo_chart5\":{\"type\":\"color\",\"light\":\"#F351C0\",\"dark\":\"#F351C0\"},\"Impo_chart6\":{\"type\":\"color\",\"light\":\"#0171A4\",\"dark\":\"#0171A4\"},\"Impo_chart7\":{\"type\":\"color\",\"light\":\"#F5394F\",\"dark\":\"#F5394F\"},\"Impo_chart8\":{\"type\":\"color\",\"light\":\"#08A3A3\",\"dark\":\"#08A3A3\"}}}"
                )
                // The theme and this function are both registered under the themeRegistered flag.
                // If either call throws, the flag stays false and the next view tries the whole
                // registration again.
                instance.registerFunction(object : IFunction {
                    // Drops inline color attributes from rich-text tags so the theme color applies.
                    override fun execute(context: FunctionCallContext, params: String): FunctionResult {
                        // A missing text field gives an empty string to match against, and params
                        // that are not valid JSON make JSONObject throw out of execute.
                        val text = JSONObject(params).optString("text")
                        // Group 1 keeps the tag start up to the attribute, and the match then
                        // takes the whitespace, color, equals sign and a double-quoted,
                        // single-quoted or bare value, with case ignored.
                        val pattern = Pattern.compile(
                            """(<[^>]+?)\s+color\s*=\s*(?:"[^"]*"|'[^']*'|[^\s>]+)""",
                            Pattern.CASE_INSENSITIVE or Pattern.UNICODE_CASE
                        )
                        // Replacing each match with group 1 drops the attribute, so <font
                        // COLOR='red'>hi</font> becomes <font>hi</font>, and <span class="a"
                        // color=blue> becomes <span class="a">.
                        return FunctionResult.createSuccess(pattern.matcher(text).replaceAll("\$1"))
                    }

                    override fun getConfig(): FunctionConfig = FunctionConfig("impoRichText")
                })
                // Set only after both registrations have returned, because the flag lives in the
                // companion object and is shared by every instance in the process.
                themeRegistered = true
            }
            // The component registrations sit outside the once-only guard and run for every new
            // view; each name gets its own ComponentFactory argument.
            instance.registerComponent("ImpoHTML", ComponentFactory(0))
            instance.registerComponent("Icon", ComponentFactory(1))
            instance.registerComponent("Chart", ComponentFactory(2))
            val surfaceManager = SurfaceManager(activity)
            // The listener is added before the manager is stored; onSizeChanged later uses the
            // stored manager to start the stream.
            surfaceManager.addListener(this)
            manager = surfaceManager
        } catch (e: LinkageError) {
            // LinkageError is not an Exception, so it needs its own catch; class-loading or
            // native-linking failures in the library then leave an empty view instead of crashing
            // construction.
            fallback()
        } catch (e: Exception) {
            fallback()
        }
    }

    /**
     * Call this when the view is discarded; it stops further rendering and callbacks from this
     * view's manager.
     */
    fun dispose() {
        // disposed is set first so any runnables already posted see it and return; clearing send
        // drops the message callback.
        disposed = true; send = null
        // The listener is removed before destroy, so teardown notifications from the manager do
        // not reach this view.
        manager?.removeListener(this); manager?.destroy(); manager = null
        removeAllViews()
    }

    // Container measurement is only ready at first real layout.  Start the
    // token stream once; every relayout width is then handed back to AGenUI.
    @Volatile private var availableWidth = 0f

    // Propagates the visibility to every embedded widget web view below this view.
    private fun visitActive(visible: Boolean, view: View) {
        // The second argument is always false on this path.
        if (view is WidgetWebView) view.updateVisibility(visible, false)
        // Depth-first recursion reaches web views nested at any depth in the surface container.
        if (view is ViewGroup) for (i in 0 until view.childCount) visitActive(visible, view.getChildAt(i))
    }
    /**
     * Repeated calls with the same value do nothing unless force is set. postCreateSurface uses
     * force to push the current state into web views that did not exist at the previous call.
     */
    fun setActive(visible: Boolean, force: Boolean = false) {
        if (active == visible && !force) return
        active = visible
        visitActive(visible, this)
    }

    /**
     * Null until the first updateTheme with a manager, so that first call always sets AGenUI's
     * mode.
     */
    private var appliedDark: Boolean? = null

    /** Publishes the dark-mode flag and switches AGenUI's day/night mode when it changes. */
    fun updateTheme(dark: Boolean) {
        // Published even when setup failed, before the manager check, so icon rendering sees the
        // flag either way.
        IconComponent.FALSE_STATE.value = dark
        if (manager == null) return
        // Skipping an unchanged value avoids repeated calls into the shared instance on every
        // theme notification.
        if (appliedDark == dark) return
        appliedDark = dark
        // setDayNightMode goes through the process-wide AGenUI instance, while appliedDark only
        // records what this view last requested.
        AGenUI.getInstance().setDayNightMode(if (dark) "dark" else "light")
    }

    /**
     * Removes the surface container or anything else attached, leaving the scroll view blank.
     */
    private fun fallback() { removeAllViews() }

    companion object {
        /**
         * Process-wide flag guarding the one-time theme and rich-text function registration in
         * init.
         */
        private var themeRegistered = false

        /** A blank surface leaves the view empty. */
        @JvmStatic fun runBlankCheckFallback(v: GeneratedSurfaceView) { if (!v.disposed) v.fallback() }

        /**
         * Handles an action of this card while it is active: a valid impo.open_url
         * opens its https url, any other named action is handed to [send] as a message.
         */
        @JvmStatic fun postReceiveActionEvent(v: GeneratedSurfaceView, env: String) {
            // Actions arriving while the view is hidden or after dispose are dropped.
            if (v.disposed || !v.active) return
            val sink = v.send ?: return
            val card = v.card
            // Any parse or URI error inside openUrlOf becomes null through runCatching, and the
            // event then falls through to messageOf.
            runCatching { openUrlOf(env, card) }.getOrNull()?.let {
                // A failing startActivity, for example when no app handles the intent, is
                // swallowed, and return still ends handling, so an open_url action never produces
                // a message.
                runCatching { v.context.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(it))) }; return
            }
            // For a malformed open_url action both helpers return null: messageOf rejects that
            // name, so nothing is sent.
            runCatching { messageOf(env, card) }.getOrNull()?.let { sink(it) }
        }

        /**
         * The url of an impo.open_url action for this card, if it is https, has a host
         * and carries no user info.
         */
        private fun openUrlOf(env: String, card: GeneratedUI): String? {
            // Only cards whose schemaVersion is 2, 3 or 4 may open links, and events over 8192
            // UTF-8 bytes are refused before any parsing.
            if (card.schemaVersion !in 2..4 ||
                env.toByteArray(Charsets.UTF_8).size > 8192) return null
            // Only the action member is considered here; unlike messageOf there is no userAction
            // or top-level fallback.
            val action = JsonCodec.Default.parseToJsonElement(env).jsonObject["action"] ?: return null
            val object2 = action.jsonObject
            // An event from another surface, or one with no surfaceId, is ignored.
            if (object2["surfaceId"]?.jsonPrimitive?.content != card.surfaceId) return null
            val name = object2["name"]?.jsonPrimitive?.content
            if (name != "impo.open_url") return null
            // Missing context or url returns null; a context that is not an object makes
            // jsonObject throw, which the caller's runCatching absorbs.
            val text = object2["context"]?.jsonObject?.get("url")
                ?.jsonPrimitive?.content ?: return null
            // A malformed url makes the URI constructor throw, so the caller gets null.
            val uri = URI(text)
            return text.takeIf {
                // The scheme compare ignores case and is false for a null scheme, so a url with an
                // http scheme, no host, user info or over 4000 characters yields null.
                text.length <= 4000 && uri.scheme.equals("https", true) &&
                    uri.host != null && uri.rawUserInfo == null
            }
        }

        /** The action name of this card's event, followed by its form values if any. */
        private fun messageOf(env: String, card: GeneratedUI): String? {
            // Applies the same 8192-byte limit as openUrlOf, whatever the card's schemaVersion.
            if (env.toByteArray(Charsets.UTF_8).size > 8192) return null
            // The payload is taken from action, then userAction, then the whole object, in that
            // order of preference.
            val root = JsonCodec.Default.parseToJsonElement(env).jsonObject.let {
                it["action"] ?: it["userAction"] ?: it
            }.jsonObject
            // Events that name a different surface are dropped, so this view only reports its own
            // card.
            if (root["surfaceId"]?.jsonPrimitive?.content != card.surfaceId) return null
            // Names that are blank or longer than 120 characters are refused, and impo.open_url is
            // left to openUrlOf.
            val n = root["name"]?.jsonPrimitive?.content?.takeIf {
                !it.isBlank() && it.length <= 120 && it != "impo.open_url"
            } ?: return null
            // With name submit and context {"a":"1"}, the result is submit, a newline, then Form
            // values (user data): {"a":"1"}; with no context, it is just submit.
            return n + root["context"]?.let { "\nForm values (user data): $it" }.orEmpty()
        }

        /**
         * Detaches the deleted surface's container from whatever parent holds it, without a
         * disposed check.
         */
        private fun postDeleteSurface(s: Surface) {
            (s.container.parent as? ViewGroup)?.removeView(s.container)
        }

        /** Moves this card's surface container into the view, detaching it from any old parent. */
        @JvmStatic fun postCreateSurface(v: GeneratedSurfaceView, s: Surface) {
            // The manager may report surfaces for other ids, so only this card's surfaceId is
            // attached.
            if (v.disposed || s.surfaceId != v.card.surfaceId) return
            // Clears any earlier surface before the new container is added.
            v.removeAllViews()
            (s.container.parent as? ViewGroup)?.removeView(s.container)
            // A view that still has a parent cannot be added again, hence the detach first. The
            // width matches the scroll view and the height wraps content, so tall cards scroll.
            v.addView(s.container, FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT))
            // Forces the current active state onto the web views inside the newly attached
            // container.
            v.setActive(v.active, force = true)
        }

        /** A render error leaves the view empty. */
        @JvmStatic fun postErrorFallback(v: GeneratedSurfaceView) { if (!v.disposed) v.fallback() }
    }

    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        super.onSizeChanged(w, h, oldw, oldh)
        // Recorded before the started check, so later relayouts update the width that surfaceSize
        // reports.
        availableWidth = (w - paddingLeft - paddingRight).toFloat()
        // Streaming waits for a positive width and happens at most once; a disposed view never
        // starts.
        if (started || w <= 0 || disposed) return
        // Set before the manager check, so a view whose setup failed does not try again on later
        // resizes.
        started = true
        val m = manager ?: return
        // The begin, chunk and end calls must run in this order; the whole document is sent as one
        // chunk.
        m.beginTextStream()
        // Blank lines are dropped and each line trimmed, so "  a \n\n b" becomes "a\nb" and, with
        // the trailing newline, "a\nb\n".
        val join = card.document.lineSequence()
            .filter { it.isNotBlank() }
            .joinToString("\n") { it.trim() }
        m.receiveTextChunk(join + "\n")
        m.endTextStream()
    }

    /**
     * Reports the latest padded content width for any surface id.
     */
    override fun surfaceSize(surfaceId: String) = SurfaceSize(availableWidth, 0f)

    // --- ISurfaceManagerListener ------------------------------------------
    // Surface work is posted to the view's thread.
    override fun onComponentAppeared(surface: Surface?, componentId: String?, componentType: String?, properties: Map<String, Any>?) { }
    /**
     * The action is handled later on the view's thread, where the disposed and active flags are
     * read.
     */
    override fun onReceiveActionEvent(event: String) { post { postReceiveActionEvent(this, event) } }
    override fun onDeleteSurface(surface: Surface) { post { postDeleteSurface(surface) } }
    /**
     * The error code and message are not used; only a SurfaceRunnable for this view is posted.
     */
    override fun onError(surface: Surface?, errorCode: Int, errorMessage: String?) {
        post(SurfaceRunnable(this, 0)) }
    /**
     * Results that are not blank are ignored; only a blank result posts work.
     */
    override fun onBlankCheckResult(surface: Surface?, isBlank: Boolean) { if (isBlank) post(SurfaceRunnable(this, 1)) }
    override fun onCreateSurface(surface: Surface) {
        // Attachment runs on the view's thread, where postCreateSurface checks disposal and the
        // surface id.
        post { postCreateSurface(this, surface) } }
    override fun onRootComponentUpdate(surface: Surface, rootComponentIds: Map<String, String>?) {}
}
