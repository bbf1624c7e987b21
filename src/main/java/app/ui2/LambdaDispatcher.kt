/*
 * Packs many unrelated callbacks into one function object. kind picks the branch, first and second
 * are the values captured when it was built, and arg is the value passed at each call. Every
 * branch casts its captures and argument to the types it expects, so a kind paired with the wrong
 * captures fails with ClassCastException only when invoked. Branches 6, 12, 14, 17, 21, 25 and 27
 * return an object (a disposable, a tab result or a web view); the rest fall through to Unit.
 * Every kind outside 0 to 28 takes the last branch.
 */
package app.ui2

import android.content.ContentResolver
import android.content.Context
import android.os.Handler
import android.os.Looper
import android.provider.Settings
import app.background.EffectDisposer
import app.background.SettingObserver
import app.briefs.BriefUpdates
import app.core.AppState
import app.core.ErrorState
import app.core.MainViewModel
import app.core.ModelFilterTask
import app.core.VerificationState
import app.intelligence.LifeGroup
import app.lifecycle.LifecycleCallback
import app.model2.Brief
import app.model2.BriefCard
import app.model2.BrowserViewer
import app.model2.DeliveredFile
import app.model2.EchoSpeakerReview
import app.model2.FamilyMember
import app.model2.Gadget
import app.model2.GadgetLiveState
import app.model2.GadgetLocation
import app.model2.GadgetPhase
import app.model2.InviteCode
import app.model2.OwnerContext
import app.model2.CyviDexStatement
import app.model2.RewindLink
import app.model2.SessionController
import app.model2.SwitchMenu
import app.model2.TabUnchanged
import app.photos.PhotoProfileController
import app.photos.Tile
import app.tasks.ActionHandler
import kotlinx.serialization.json.JsonObject

/**
 * kind is read on every call to choose how first, second and arg are cast; it is a val, so one
 * instance always runs the same branch.
 */
class LambdaDispatcher(
    val kind: Int,
    val first: Any?,
    val second: Any?,
) : (Any?) -> Any? {

    /**
     * Only reorders its arguments into the primary constructor, so callers pass second before kind
     * and first.
     */
    constructor(second: String, kind: Int, first: Any?) : this(kind, first, second)

    override fun invoke(arg: Any?): Any? {
        when (kind) {
            0 -> {
                val file = first as DeliveredFile
                val label = second as String
                // Joins the file name and label with a comma and space: a file named report.pdf
                // with label Received gives "report.pdf, Received", which goes to l3.z.d.
                val semantics = arg as l3.b0_2
                l3.z.d(semantics, "${file.name}, $label")
            }
            1 -> {
                val status = second as String
                // resultHolder.value must be an EchoSpeakerReview; the Boolean passed on is true
                // only when its status equals the captured status string.
                val resultHolder = first as p1.t0_2<*>
                val semantics = arg as l3.b0_2
                l3.z.j(semantics, (resultHolder.value as EchoSpeakerReview).status == status)
            }
            2 -> {
                val outgoing = first as b3.i1_2
                val incoming = second as b3.i1_2?
                val layoutScope = arg as b3.h1_2
                // outgoing is always placed at zero offsets; a non-null incoming is placed at the
                // values m0 returns for 46 and -18, and a null incoming leaves only outgoing
                // placed.
                layoutScope.h(outgoing, 0, 0, 0f)
                if (incoming != null) {
                    layoutScope.h(incoming, layoutScope.m0(46), layoutScope.m0(-18), 0f)
                }
            }
            3 -> {
                val verification = first as VerificationState
                val goHome = second as ErrorState
                // goHome fires only when H gives a non-null result for the code and state is
                // false; if either condition fails, nothing happens.
                if (jc.f0_2.H(verification.code) != null && !verification.state) {
                    goHome.trigger()
                }
            }
            4 -> {
                val gadget = first as Gadget
                val location = second as GadgetLocation
                val semantics = arg as l3.b0_2
                l3.z.d(semantics, "${gadget.name}, ${location.nearbyLabel()}")
            }
            5 -> {
                val drawScope = first as ViewModelState
                val receiver = second as RowItem
                val constraint = arg as b3.u_2
                // With no parent the offset falls back to 0L, whose low bits read as 0f, so the
                // stored position becomes 0f rather than an error.
                val parent = constraint.H()
                // Low 32 bits hold the vertical position, the packed size's low half its height
                val measF = Float.fromBits(((parent?.X(constraint, 0L) ?: 0L) and 0xffffffffL).toInt())
                val measS = (constraint.l() and 0xffffffffL).toInt().toFloat()
                val removedIds = drawScope.removedIds
                val shrinkingIds = drawScope.shrinkingIds
                // Writes only on change. A receiver not yet in a map gives null, which never
                // equals a Float, so the first call for each receiver always stores both values.
                if (removedIds.get(receiver) != measF) drawScope.removedIds.put(receiver, measF)
                if (shrinkingIds.get(receiver) != measS) shrinkingIds.put(receiver, measS)
            }
            6 -> {
                val lifecycleOwner = first as androidx.lifecycle.q_2
                val map = second as org.maplibre.android.maps.d0_2
                // Both refs start from t(0) and are handed to both the observer and the returned
                // object, so the two share the same holders.
                val firstRef = kotlin.jvm.internal.t(0)
                val secondRef = kotlin.jvm.internal.t(0)
                val observer = MapLifecycleObserver(firstRef, map, secondRef)
                lifecycleOwner.a(observer)
                // The returned object gets the same owner, observer, map and refs that were wired
                // up here.
                return MapViewDisposable(lifecycleOwner, observer, secondRef, map, firstRef)
            }
            7 -> {
                @Suppress("UNCHECKED_CAST")
                val callback = first as (Any?) -> Any?
                val member = second as FamilyMember
                val code = arg as InviteCode
                // Pairs the member's id with the code arg in a ShownCode and passes only that
                // object to callback.
                callback.invoke(ShownCode(member.id, code))
            }
            8 -> {
                @Suppress("UNCHECKED_CAST")
                val sources = first as List<String>
                @Suppress("UNCHECKED_CAST")
                val state = second as p1.t0_2<Any?>
                val event = arg as String
                // Replaces whatever the state held with the event string and the captured source
                // list.
                state.value = OpenedPhotos(event, sources)
            }
            9 -> {
                val session = first as ViewerSession
                @Suppress("UNCHECKED_CAST")
                val inputText = second as p1.t0_2<Any?>
                val value = inputText.value as String
                val text = lk.m_2.a1(2000, lk.m_2.c1(value).toString())
                // Sends only when the prepared text is non-empty and the live phase is not ENDED;
                // a null socket also skips sending.
                if (text.length != 0 && (session.connectionState.value as GadgetLiveState).phase != GadgetPhase.ENDED) {
                    val socket = session.webSocket
                    if (socket != null) {
                        // Builds an object with a type key set from "text" and a text key set from
                        // the prepared input, then passes its string form to g.
                        val payload = JsonObject(
                            mapOf(
                                Pair("type", el.j_2.c("text")),
                                Pair("text", el.j_2.c(text)),
                            )
                        )
                        socket.g(payload.toString())
                    }
                }
                // Cleared on every path, including when nothing was sent, so input that was
                // skipped is dropped rather than kept.
                inputText.value = ""
            }
            10 -> {
                val viewModel = first as MainViewModel
                @Suppress("UNCHECKED_CAST")
                val shared = second as p1.t0_2<Any?>
                val result = arg as String
                shared.value = result
                // The shared value is set before updateEchoState runs with the gadgetShare key.
                viewModel.updateEchoState("gadgetShare")
            }
            11 -> {
                @Suppress("UNCHECKED_CAST")
                val resultSet = first as LinkedHashSet<String>
                val pattern = second as String
                val navOptions = arg as f9.g0_2
                // Only when the set holds pattern are e, d, f and c set, with e as chat and d as
                // -1; b is set true whether or not the pattern matched.
                if (resultSet.contains(pattern)) {
                    if ("chat".isBlank()) {
                        throw IllegalArgumentException("Cannot pop up to an empty route")
                    }
                    navOptions.e = "chat"
                    navOptions.d = -1
                    navOptions.f = true
                    navOptions.c = true
                }
                navOptions.b = true
            }
            12 -> {
                val pattern = second as String
                val appState = first as AppState
                val tab = arg as MainTab
                val route = tab.route
                // A tab whose route equals pattern gets the TabUnchanged object without calling
                // selectTab; any other route goes to HomeScreens.selectTab with the app state.
                return if (pattern == route) TabUnchanged else HomeScreens.selectTab(appState, route)
            }
            13 -> {
                @Suppress("UNCHECKED_CAST")
                val tabOffsets = first as b2.y_2<Any?, Any?>
                val tab = second as MainTab
                val constraint = arg as b3.u_2
                val route = tab.route
                val parent = constraint.H()
                // High 32 bits hold the horizontal position, the packed size's high half its width
                val left = Float.fromBits(((parent?.X(constraint, 0L) ?: 0L) shr 32).toInt())
                val width = (constraint.l() shr 32).toInt().toFloat()
                // Keyed by route, so a later layout of the same tab replaces its earlier left and
                // width; with no parent, left is 0f.
                tabOffsets.put(route, Pair(left, width))
            }
            14 -> {
                val resolver = first as ContentResolver
                @Suppress("UNCHECKED_CAST")
                val state = second as p1.t0_2<Any?>
                val mainLooper = Looper.getMainLooper()
                val handler = Handler(mainLooper)
                val observer = SettingObserver(state, handler, 3)
                // Only this exact URI is watched, since notifyForDescendants is false; the
                // returned EffectDisposer gets the same resolver and observer.
                resolver.registerContentObserver(Settings.Global.getUriFor("animator_duration_scale"), false, observer)
                return EffectDisposer(11, resolver, observer)
            }
            15 -> {
                val viewModel = first as MainViewModel
                val brief = second as Brief
                val card = arg as BriefCard
                // A card with a null id does nothing at all: no state change and no job.
                val cardId = card.id
                if (cardId != null) {
                    val briefId = brief.id
                    // The new flag inverts the card's current one, so a starred card becomes
                    // unstarred and the reverse.
                    val starred = !card.starred
                    val stateFlow = viewModel.stateFlow
                    // Re-reads the state and rebuilds the copy until stateFlow.j accepts the read
                    // value together with the copy; when j returns false, the next pass starts
                    // from the newer value.
                    do {
                        val current = stateFlow.value
                        val appState = current as AppState
                    } while (
                        !stateFlow.j(
                            current,
                            appState.copy(briefs = BriefUpdates.withStarred(appState.briefs, starred, briefId, cardId)),
                        )
                    )
                    // The job starts only after the state holds the new flag, and it gets the same
                    // brief id, card id and flag.
                    viewModel.launchJob("briefAction", ModelFilterTask(viewModel, briefId, cardId, null, starred))
                }
            }
            16 -> {
                @Suppress("UNCHECKED_CAST")
                val handler = first as (Any?, Any?) -> Any?
                val key = second as BriefCard
                val flag = arg as Boolean
                // Forwards the captured card as the first argument and the Boolean arg as the
                // second.
                handler.invoke(key, flag)
            }
            17 -> {
                val lifecycleOwner = first as androidx.lifecycle.q_2
                val className = second as String
                val observer = LifecycleCallback(className, 2)
                lifecycleOwner.a(observer)
                // The returned ActionHandler holds the same owner, observer and class name that
                // were registered above.
                return ActionHandler(lifecycleOwner, observer, className, 3)
            }
            18 -> {
                val tile = first as Tile
                val item = second as LifeGroup
                val semantics = arg as l3.b0_2
                l3.z.d(
                    semantics,
                    if (tile.id != null) {
                        "Photo from " + item.title
                    } else {
                        "${tile.more} more photos from ${item.title}"
                    },
                )
            }
            19 -> {
                val photoProfileController = first as PhotoProfileController
                @Suppress("UNCHECKED_CAST")
                val callback = second as p1.t0_2<Any?>
                val card = arg as CyviDexStatement
                val photos = photoProfileController.photosFor(card)
                val title = card.text
                val notes = card.evidence
                    .mapNotNull { reference ->
                        photoProfileController.profile
                            ?.evidence
                            ?.get(reference.source)
                            ?.get(reference.item)
                            ?.text
                    }
                // The fallback body is set only when no photos were found; otherwise it stays
                // null.
                val body = if (photos.isEmpty()) "The photos behind this are on another phone." else null
                callback.value = PhotoSheet(title, body, null, notes, photos)
            }
            20 -> {
                val info = second as String
                val session = first as SwitchMenu
                val semantics = arg as l3.b0_2
                l3.z.d(semantics, info)
                l3.z.l(
                    semantics,
                    if (session.families.size > 1) "Switch between Personal and your groups" else "Switch spaces",
                )
            }
            21 -> {
                val sessionController = first as SessionController
                val session = second as BrowserViewer
                val viewer = arg as Context
                // The web view gets bound references to the controller's setLocation and
                // disconnected.
                val webView = BrowserWebView(
                    viewer,
                    sessionController::setLocation,
                    sessionController::disconnected,
                )
                val url = session.url
                // A URL that fails UrlChecks.isAllowed is never loaded; onDisconnected runs
                // instead, and the unloaded web view is still returned.
                if (UrlChecks.isAllowed(url)) {
                    webView.loadUrl(url)
                } else {
                    webView.onDisconnected.invoke()
                }
                return webView
            }
            22 -> {
                val scope = first as ok.x_2
                val viewModel = second as SessionController
                val request = arg as String
                // Builds a RequestPermissionAction from the controller and request string and
                // hands it with scope to ok.z.z; this branch returns Unit without waiting on it.
                ok.z.z(scope, null, null, RequestPermissionAction(viewModel, request, null, 0), 3)
            }
            23 -> {
                val action = first as ActionContent
                val result = second as List<*>
                val key = arg as String
                // Passes the key first and the captured list second.
                action.onSelect.invoke(key, result)
            }
            24 -> {
                val content = first as PlanCardView
                val action = second as RewindLink
                val binding = content.binding
                // When binding is null, this branch does nothing.
                if (binding != null) {
                    binding.invoke(action)
                }
            }
            25 -> {
                val lifecycle = first as androidx.lifecycle.x_2
                val player = second as PlayerController
                // Registers through lifecycle.lifecycle rather than on the owner itself; the
                // EffectDisposer gets the owner and observer.
                val observer = LifecycleCallback(player, 3)
                lifecycle.lifecycle.a(observer)
                return EffectDisposer(13, lifecycle, observer)
            }
            26 -> {
                val header = first as p1.r2_2<*>
                val state = second as RewindParagraph
                val semantics = arg as l3.b0_2
                // Passes true only when header's current value equals this paragraph's id.
                l3.z.j(semantics, header.value == state.paragraphId)
            }
            27 -> {
                val lifecycleOwner = first as androidx.lifecycle.x_2
                @Suppress("UNCHECKED_CAST")
                val isResuming = second as p1.t0_2<Any?>
                val observer = LifecycleCallback(isResuming, 4)
                lifecycleOwner.lifecycle.a(observer)
                return EffectDisposer(14, lifecycleOwner, observer)
            }
            28 -> {
                @Suppress("UNCHECKED_CAST")
                val action = first as () -> Any?
                val viewModel = second as MainViewModel
                val owner = arg as OwnerContext
                // The action runs before the suggestion for this owner is removed.
                action.invoke()
                viewModel.removeSuggestion(owner)
            }
            else -> {
                // Handles kind 29 and every other unlisted kind, negative values included, by
                // handing a SelectIdAction with the id and state to ok.z.z.
                val scope = first as ok.x_2
                @Suppress("UNCHECKED_CAST")
                val state = second as p1.t0_2<Any?>
                val id = arg as String
                ok.z.z(scope, null, null, SelectIdAction(id, state, null, 1), 3)
            }
        }
        // Reached by every branch that does not return early, so those branches yield Unit.
        return Unit
    }
}
