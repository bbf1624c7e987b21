/*
 * Runs one of many unrelated actions from a single invoke, picked by the caseIndex fixed at
 * construction. The actions parse shared family links, forward to store or view-model methods,
 * persist preference toggles and hand them to flows, clear selection state, quote CSV fields and
 * turn key events into text edits. Each case casts receiver and/or p1 to the type it expects, so a
 * caseIndex paired with the wrong receiver fails with a ClassCastException when called. Cases that
 * act only for their effect return pj.b0_2.a, and the link-parsing cases return null for rejected
 * input.
 */
package app.model2

import ai.impo.nativebridge.EchoRecordingService
import android.content.Context
import android.view.KeyCharacterMap
import android.view.KeyEvent
import app.core.AnalyticsTracker
import app.core.DebugPrefs
import app.core.FetchCoroutine
import app.core.MainViewModel
import app.core.SuspendAction
import app.core.ThemeMode
import app.core.ThemePrefs
import app.core.ToggleStateSuspend
import app.rewind.EffectCoroutine
import java.net.URI
import java.util.Locale

/**
 * A bound callable reference whose [invoke] runs one of several receiver members,
 * chosen by [caseIndex].
 */
class ReceiverDispatchFunction(
    arity: Int,
    receiver: Any?,
    owner: Class<*>,
    name: String?,
    signature: String?,
    flags: Int,
    val caseIndex: Int,
) : kotlin.jvm.internal.j_2(arity, flags, owner, receiver, name, signature),
    dk.c_2<Any?, Any?> {

    override fun invoke(p1: Any?): Any? {
        when (caseIndex) {
            0 -> {
                // A link is accepted only when its parsed path is exactly photos/<ids> and the
                // second parsed part is null; any rejection yields null instead of an exception.
                val shareUrl = p1 as String
                val pl = FamilyApi.parseDeepLink(shareUrl)
                    ?: return null
                val segments = pl.a as List<String>
                val band = pl.b as String?
                if (band != null) return null
                if (segments.size != 2 || segments[0] != "photos") return null
                // Ids are lowercased and deduplicated in first-seen order; for the segment
                // AB,ab,,cd with every part passing FamilyApi.EMPTY.f, the empty part is dropped
                // and seen ends as [ab, cd].
                val seen = ArrayList<String>()
                for (part in lk.m_2.Q0(segments[1], charArrayOf(','), 6)
                    .filter { it.length > 0 }) {
                    // One part failing FamilyApi.EMPTY.f rejects the whole link, not just that
                    // part.
                    if (!FamilyApi.EMPTY.f(part)) return null
                    val id = part.lowercase(Locale.ROOT)
                    if (!seen.contains(id)) {
                        seen.add(id)
                    }
                }
                // Between one and twelve distinct ids are allowed; duplicates do not count toward
                // the limit.
                if (seen.isEmpty() || seen.size > 12) return null

                return FamilyPhotosLink(seen)
            }
            1 -> {
                val shareUrl = p1 as String
                val pl = FamilyApi.parseDeepLink(shareUrl)
                    ?: return null
                val segments = pl.a as List<String>
                val query = pl.b as String?
                if (segments.size != 2 || segments[0] != "trail") return null
                val tripId = segments[1]
                if (!FamilyApi.EMPTY.f(tripId)) return null
                val params = LinkedHashMap<String, String>()
                // For each &-separated query piece, the result of lk.m_2.Y0 is the key and the
                // percent-decoded result of lk.m_2.U0 the value. A piece that fails to decode
                // rejects the whole link, and putIfAbsent keeps the first value for a repeated
                // key.
                if (query != null) (lk.m_2.Q0(query, charArrayOf('&'), 6) as List<String>).forEach { pair ->
                    val eq = lk.m_2.Y0('=', pair)
                    val key = lk.m_2.U0('=', pair, "")
                    val value = FamilyApi.percentDecode(key)
                        ?: return null
                    params.putIfAbsent(eq, value)
                }
                // Both from and to must parse and from must be strictly earlier, so equal instants
                // are rejected; the link stores them re-formatted through InstantFormats, not as
                // given in the query.
                val from = InstantFormats.parseInstant(params["from"])
                    ?: return null
                val to = InstantFormats.parseInstant(params["to"])
                    ?: return null
                if (!from.isBefore(to)) return null

                return FamilyTrailLink(
                    tripId.lowercase(Locale.ROOT), InstantFormats.formatInstant(from),
                    InstantFormats.formatInstant(to)
                )
            }
            2 -> {
                // Cases 2 through 6 only cast and forward to one receiver method, returning its
                // result directly.
                return (receiver as MessageStore).read2((p1 as Number).toInt())
            }
            3 -> {
                return (receiver as JsonDescriber).describe2(
                    p1 as kotlinx.serialization.json.b_2,
                )
            }
            4 -> {
                return (receiver as FeedCache).getCursor(p1 as tj.c_2<Any?>)
            }
            5 -> {
                return (receiver as FeedCache).getReady(p1 as tj.c_2<Any?>)
            }
            6 -> {
                return (receiver as FeedCache).getLabel(p1 as tj.c_2<Any?>)
            }
            7 -> {
                val peer = (p1 as j2.a_2).a
                val node = receiver as e1.i_2
                // When d3.l_2.h gives no f1.f_2, nothing is passed to ok.z.z and the case just
                // returns.
                val im = d3.l_2.h(node, f1.g_2.a) as f1.f_2? ?: return pj.b0_2.a
                val remove = e1.g_2(node, peer)
                ok.z.z(node.D0(), null,
                    null, e1.h_2(node, peer, im, remove, null), 3)
                return pj.b0_2.a
            }
            8 -> {
                (receiver as a1.a_2).b.a(
                    p1 as dk.c_2<Any?, Any?>,
                )
                return pj.b0_2.a
            }
            9 -> {
                // The wantAec flag and the service go into an EffectCoroutine, which is passed to
                // ok.z.z with the service's scope.
                val wantAec = p1 as Boolean
                val service = receiver as EchoRecordingService
                ok.z.z(service.scope, null, null,
                    EffectCoroutine(service, wantAec, null,
                        0), 3)
                return pj.b0_2.a
            }
            10 -> {
                // CSV field: quote it when it holds a separator, quote or line break.
                val s = p1 as String
                // The scan stops at the first comma, quote, line feed or carriage return; a string
                // without any of them is returned unchanged.
                var needsQuote = false
                for (ch in s) {
                    if (ch == ',' || ch == '"' || ch == '\n' || ch == '\r') {
                        needsQuote = true
                        break
                    }
                }
                return if (needsQuote) com.google.android.gms.internal.mlkit_vision_text_common.a_2.h(
                    "\"", lk.t.h0(s, "\"", "\"\""), "\""
                ) else s
            }
            11 -> {
                val text = p1 as String
                val viewModel = receiver as MainViewModel
                // Nothing happens when fetchSource is null; cases 11 and 12 differ only in the
                // last FetchCoroutine argument, 1 versus 0.
                viewModel.fetchSource?.let { source ->
                    ok.z.z(viewModel.scope, null, null,
                        FetchCoroutine(source, text, null,
                            1), 3)
                }
                return pj.b0_2.a
            }
            12 -> {
                val raw = p1 as String
                val viewModel = receiver as MainViewModel
                viewModel.fetchSource?.let { source ->
                    ok.z.z(viewModel.scope, null, null,
                        FetchCoroutine(source, raw, null,
                            0), 3)
                }
                return pj.b0_2.a
            }
            13 -> {
                return (receiver as MainViewModel).fetchBrowserPreview(p1 as tj.c_2<Any?>)
            }
            14 -> {
                return (receiver as MainViewModel).fetchBrowserPreview(p1 as tj.c_2<Any?>)
            }
            15 -> {
                val ready = p1 as Boolean
                val viewModel = receiver as MainViewModel
                viewModel.launchNamedWithCallback("familyLocationSharing",
                    ToggleStateSuspend(ready, viewModel, null))
                return pj.b0_2.a
            }
            16 -> {
                val ready = p1 as Boolean
                val viewModel = receiver as MainViewModel
                viewModel.launchNamedWithCallback("familyLocationSharing",
                    ToggleStateSuspend(ready, viewModel, null))
                return pj.b0_2.a
            }
            17 -> {
                val caption = p1 as String
                val viewModel = receiver as MainViewModel
                // Without a current ConversationSession no photoChat job starts and the caption is
                // dropped.
                val session = viewModel.sessionState.value as ConversationSession?
                    ?: return pj.b0_2.a
                viewModel.launchJob("photoChat",
                    SuspendAction(session, caption, null, 1))
                return pj.b0_2.a
            }
            18 -> {
                val url = p1 as String
                val svc = receiver as SessionController
                // The loop rereads browserState.value and rebuilds the copy on each pass,
                // repeating until svc.browserState.j returns true for that pair.
                while (true) {
                    val before = svc.browserState.value
                    val current = before as PersonalBrowserState
                    val host = try {
                        URI(url).host
                    } catch (e: Throwable) {
                        null
                    }
                    val u = host?.takeIf { t -> !lk.m_2.D0(t) } ?: "Your browser"
                    if (svc.browserState.j(before, current.copy(hostLabel = u))) {
                        break
                    }
                }
                return pj.b0_2.a
            }
            19 -> {
                val value = p1 as Boolean
                val debugPrefs = receiver as DebugPrefs
                // The value is saved with apply, which writes to disk asynchronously, before
                // enabledFlow.l receives it; cases 20 and 22 keep the same order for overlay and
                // theme.
                debugPrefs.prefs.edit().putBoolean("enabled", value).apply()
                debugPrefs.enabledFlow.l(null, value)
                return pj.b0_2.a
            }
            20 -> {
                val value = p1 as Boolean
                val debugPrefs = receiver as DebugPrefs
                debugPrefs.prefs.edit().putBoolean("overlay", value).apply()
                debugPrefs.overlayFlow.l(null, value)
                return pj.b0_2.a
            }
            21 -> {
                val on = p1 as Boolean
                val tracker = receiver as AnalyticsTracker
                tracker.prefs.edit().putBoolean("enabled", on).apply()
                tracker.consentFlowMutable.l(null, on)
                // Consent is stored and applied before anything is tracked, so a screen view is
                // recorded only after enabling. Disabling calls a.zzs on the analytics instance
                // when one exists and forgets lastScreen.
                tracker.applyConsent()
                if (on) {
                    tracker.trackScreenView()
                } else {
                    tracker.firebaseAnalytics?.let { it.a.zzs() }
                    tracker.lastScreen = null
                }
                return pj.b0_2.a
            }
            22 -> {
                val mode = p1 as ThemeMode
                val themePrefs = receiver as ThemePrefs
                // The ThemeMode key string is what gets stored under theme, so it must stay stable
                // for saved settings to map back.
                themePrefs.prefs.edit().putString("theme", mode.key).apply()
                themePrefs.themeFlow.l(null, mode)
                return pj.b0_2.a
            }
            23 -> {
                val on = p1 as Boolean
                val node = receiver as j0.h_2
                val selection = node.S
                // Turning on only calls node.Z0. Turning off visits the selection entries only
                // while node.F is non-null, but clears the selection and node.U and calls node.a1
                // either way.
                if (on) {
                    node.Z0()
                } else {
                    if (node.F != null) {
                        // Walk every occupied slot of the map, eight control bytes per group.
                        val values = selection.c
                        val metadata = selection.a
                        val lastGroup = metadata.size - 2
                        if (lastGroup >= 0) {
                            var group = 0
                            while (true) {
                                var word = metadata[group]
                                // A group is skipped only when every control byte has its high bit
                                // set and its lowest bit clear, so none of its eight slots can be
                                // occupied.
                                if (((word.inv() shl 7) and word and -0x7f7f7f7f7f7f7f80L) != -0x7f7f7f7f7f7f7f80L) {
                                    // Earlier groups scan eight slots and the last group seven.
                                    // Below lastGroup the difference is negative, its inverse
                                    // non-negative and the shift gives 0; at lastGroup the inverse
                                    // of 0 is -1 and the shift gives 1.
                                    val count = 8 - ((group - lastGroup).inv() ushr 31)
                                    for (slot in 0 until count) {
                                        if ((word and 0xffL) < 128L) {
                                            // The slot index is group times eight plus the byte
                                            // position, so byte 3 of group 2 reads values[19].
                                            val peer = values[(group shl 3) + slot] as n0.m_2
                                            ok.z.z(node.D0(), null,
                                                null, j0.f_2(node, peer, null, 0), 3)
                                        }
                                        word = word shr 8
                                    }
                                    if (count != 8) {
                                        break
                                    }
                                }
                                if (group == lastGroup) {
                                    break
                                }
                                group++
                            }
                        }
                        // node.U, when set, gets the same j0.f_2 call with final argument 1, after
                        // all map entries were handled with 0.
                        node.U?.let { state ->
                            ok.z.z(node.D0(), null,
                                null, j0.f_2(node, state, null, 1), 3)
                        }
                    }
                    selection.a()
                    node.U = null
                    node.a1()
                }
                return pj.b0_2.a
            }
            24 -> {
                val e = p1 as Throwable
                (receiver as ok.f1_2).l(
                    e,
                )
                return pj.b0_2.a
            }
            25 -> {
                val targets = p1 as Collection<String>
                (receiver as Context).revokeSelfPermissionsOnKill(targets)
                return pj.b0_2.a
            }
            26 -> {
                val registry = receiver as s9.g_2
                registry.d.lock()
                // The snapshot is taken while registry.d is held, and the finally block releases
                // it even if P1 throws, so iteration runs outside the lock.
                val listeners = try {
                    qj.m_2.P1(registry.c.values)
                } finally {
                    registry.d.unlock()
                }
                val iterator = listeners.iterator()
                if (iterator.hasNext()) {
                    iterator.next() as s9.l_2
                    throw NullPointerException()
                }
                return pj.b0_2.a
            }
            27 -> {
                val ev = (p1 as v2.b_2).a
                val v = receiver as y0.b1_2
                val watcher = v.f
                val typing = v.d
                // Typed character, combined with a pending dead key when there is one.
                val positioned: t3.a_2? = if (ev.action == KeyEvent.ACTION_DOWN && !Character.isISOControl(ev.unicodeChar)) {
                    val deadKeys = v.i
                    val c = ev.unicodeChar
                    // A key with the COMBINING_ACCENT bit is kept as a pending dead accent and
                    // inserts nothing. The next character is combined with it through getDeadChar,
                    // or used unchanged when getDeadChar returns 0, and the pending accent is
                    // cleared either way.
                    val resolved: Int? = if ((c and KeyCharacterMap.COMBINING_ACCENT) != 0) {
                        deadKeys.a = c and KeyCharacterMap.COMBINING_ACCENT_MASK
                        null
                    } else {
                        val mark = deadKeys.a
                        if (mark != null) {
                            deadKeys.a = null
                            val combined = KeyCharacterMap.getDeadChar(mark, c)
                            combined.takeIf { that -> that != 0 } ?: c
                        } else {
                            c
                        }
                    }
                    resolved?.let { code -> t3.a_2(StringBuilder().appendCodePoint(code).toString(), 1) }
                } else null

                if (positioned != null) {
                    // A printable character is consumed only while typing is true; otherwise false
                    // is returned and the key command path is not tried.
                    return if (typing) {
                        v.a(fk.b_2.Z(positioned))
                        watcher.a = null
                        true
                    } else false
                }
                // Key-down events (type 2) go through the key command mapping.
                if (v2.c_2.c(ev) != 2) return false
                val command = v.j.a(ev)
                // A command with command.a set is ignored while typing is false.
                if (command == null || (command.a && !typing)) return false
                // consumed.a starts true and is shared with the l0.g_2 action built next, and its
                // final value is what this case returns.
                val consumed = kotlin.jvm.internal.t(0)
                consumed.a = true
                val action = l0.g_2(command, v, consumed, 11)
                val value = v.c
                val offsetMapping = v.g
                val layout = v.a.d()
                val edit = j1.f1_2(value, offsetMapping, layout, watcher)
                action.invoke(edit)
                val sameSelection = o3.o0_2.b(edit.f, value.b)
                val text = edit.g
                // v.k is called only when the edit moved the selection or changed the text, so a
                // command with no effect reports nothing.
                if (!sameSelection || text != value.a) {
                    v.k.invoke(t3.w_2.a(value, text, edit.f, 4))
                }
                v.h?.e = true
                return consumed.a
            }
            28 -> {
                // Case 28 and any higher caseIndex both convert the number to Double for e6.e_2.a.
                return e6.e_2.a(
                    (p1 as Number).toDouble(),
                )
            }
            else -> {
                return e6.e_2.a(
                    (p1 as Number).toDouble(),
                )
            }
        }
    }
}
