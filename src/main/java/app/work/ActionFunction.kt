/*
 * Bundles many small one-argument callbacks into one Function1, whose kind picks the behaviour.
 * The values in first and second are captured when the instance is built, and invoke's argument
 * supplies the value for each call. The branches cover workspec writes, copies of state objects
 * with changed fields, coroutine and lifecycle wiring, and helpers for regex replacement and index
 * lookups. Each branch casts its inputs to the types it expects, so pairing a kind with the wrong
 * inputs fails with ClassCastException.
 */
package app.work

import androidx.lifecycle.LifecycleOwner
import app.background.ErrorUpdate
import app.core.MainViewModel
import app.core.ProfileCache
import app.core.TaskRegistry
import app.core.UserSettings
import app.model2.BriefCard
import app.model2.BriefSource
import app.model2.CacheState
import app.model2.Family
import app.model2.KeptSpaces
import app.model2.OutboxEntry
import app.model2.PendingVoiceState
import app.model2.SpaceRange
import app.ui2.BooleanStateHolder
import app.ui2.ItemStore
import app.util.CommonUtils
import app.voiceinput.support.HelperUtils
import java.io.File
import kotlin.jvm.functions.Function1
import kotlin.jvm.functions.Function2
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.CoroutineStart
import kotlinx.coroutines.channels.ProducerScope
import kotlinx.coroutines.channels.trySendBlocking
import kotlinx.coroutines.launch

class ActionFunction(@JvmField val kind: Int, @JvmField val first: Any?, @JvmField val second: Any?) : Function1<Any?, Any?> {
    override fun invoke(p1: Any?): Any? = when (kind) {
        // Kinds 0 to 3, 6 and 7 share one shape: the DAO in first writes the entity in second
        // through its insertAdapter, and the invoke argument is passed along.
        0 -> { (first as WorkDependencyDao).insertAdapter.c(p1 as ca.a_2, second as WorkDependency); Unit }
        1 -> { (first as PreferenceDao).insertAdapter.c(p1 as ca.a_2, second as Preference); Unit }
        2 -> { (first as SystemIdDao).insertAdapter.c(p1 as ca.a_2, second as SystemIdInfo); Unit }
        3 -> { (first as WorkNameDao).insertAdapter.c(p1 as ca.a_2, second as WorkName); Unit }
        4 -> {
            val a = first as ta.c0_2
            val b = second as String
            val c = p1 as ca.a_2
            val stmt = c.e0("UPDATE workspec SET state=? WHERE id=?")
            // The finally block closes the statement even when binding or execution throws.
            try {
                stmt.e(1, ua.t.f0(a))
                stmt.v(2, b)
                stmt.X()
                // number of rows changed by the update
                tk.a_2.c(c)
            } finally {
                stmt.close()
            }
        }
        5 -> { val a = first as ta.h_2; val b = second as String; val c = p1 as ca.a_2
            val stmt = c.e0("UPDATE workspec SET output=? WHERE id=?")
            try { stmt.g(1, fk.b_2.E0(a)); stmt.v(2, b); stmt.X() }
            finally { stmt.close() }
            Unit
        }
        6 -> { (first as WorkProgressDao).insertAdapter.c(p1 as ca.a_2, second as WorkProgress); Unit }
        7 -> { (first as WorkTagDao).insertAdapter.c(p1 as ca.a_2, second as WorkTag); Unit }
        8 -> {
            // A null or different name is ignored; trySendBlocking waits for room in the channel
            // rather than dropping the signal.
            val dir = first as File; val b = second as ProducerScope<Unit>; val c = p1 as String?
            // signal the watcher when the watched file itself changed
            if (c == dir.name) b.trySendBlocking(Unit)
            Unit
        }
        9 -> { val a = first as Ref.BooleanRef; val b = second as OutboxEntry; val state = p1 as CacheState
            val connected = a.element
            var draft = b.voiceDraft
            var voice: PendingVoiceState? = null
            if (draft != null) {
                // An attachment takes precedence over a voice draft: when both are present, voice
                // stays null.
                if (b.attachment != null) draft = null
                if (draft != null) voice = PendingVoiceState(draft.recording.path, true, true, draft.duration)
            }
            state.copy(isRestored = true, replyTo = null, showComposer = true, voice = voice, connected = connected)
        }
        10 -> { val a = first as Map<Any?, BriefCard?>; val b = second as BriefSource; val state = p1 as BriefCard
            val m = state.sourceKey?.let { a[Pair(b.id, it)] }
            // Only a strictly newer revision replaces the content: a stored revision of 5 against
            // a current 3 updates it, while equal revisions or a null sourceKey leave the state as
            // it is.
            if (m != null && m.revision > state.revision) state.copy(content = m.content, revision = m.revision) else state
        }
        11 -> { val s = second as Family; val cached = p1 as ProfileCache
            val pr = cached.settings
            cached.copy(settings = pr.copy(
                powerMode = if (!s.hasPremium() && pr.powerMode == "Power") "Balanced" else pr.powerMode,
                hasPremium = s.hasPremium(),
                planName = s.planName,
                isTrial = s.isTrial == true,
                planExpiry = s.planExpiry,
                planId = s.planId,
                renewal = s.renewal))
        }
        12 -> { val vm = first as MainViewModel; val a = second
            // The identity check removes only the exact job held in second, so a newer job stored
            // under the same key survives.
            if (vm.jobs["profile"] === a) vm.jobs.remove("profile")
            Unit
        }
        13 -> { val planHolder = first as TaskRegistry; val vm = second as MainViewModel; val p = p1 as List<*>
            // Launches only when invoking the registry yields true; a non-Boolean result throws
            // ClassCastException.
            if (planHolder.invoke() as Boolean) vm.scope.launch(block = androidx.lifecycle.o0_2(vm, p, null, 20))
            Unit
        }
        14 -> with(first as SpaceRange) { (p1 as KeptSpaces).withRange(start, end, CommonUtils.headOf(second as List<*>), CommonUtils.tailOf(second)) }
        // Same as kind 14, except that second must be an ArrayList.
        15 -> with(first as SpaceRange) { (p1 as KeptSpaces).withRange(start, end, CommonUtils.headOf(second as ArrayList<*>), CommonUtils.tailOf(second)) }
        16 -> { val a = first as (ProfileCache) -> ProfileCache; val b = second as UserSettings; val p = p1 as ProfileCache
            // The settings are merged into the profile before the function in first receives it.
            a.invoke(p.copy(settings = HelperUtils.mergeSettings(p.settings, b))) }
        17 -> {
            val destination = first as f9.w_2
            val c = (second as f9.c0_2).b
            val v = p1 as f9.g0_2
            val translator = v.a
            // Both counters are reset on every call, even when the destination check below changes
            // nothing.
            translator.d = 0
            translator.e = 0
            if (destination is f9.y_2) {
                var matched = false
                for (entry in f9.i_2.b(destination)) {
                    // Matching stops at the first entry equal to c.g()?.c; when c.g() is null,
                    // only a null entry matches.
                    if (entry == c.g()?.c) { matched = true; break }
                }
                if (!matched) {
                    // With no match, the last element of this sequence sets v.d and v.f is set to
                    // true; an empty sequence throws.
                    val iterator = kk.k_2.X(f9.u_2(1), c.h()).iterator()
                    if (!iterator.hasNext()) throw NoSuchElementException("Sequence is empty.")
                    var last = iterator.next()
                    while (iterator.hasNext()) last = iterator.next()
                    v.d = (last as f9.w_2).b.b
                    v.f = true
                }
            }
            Unit
        }
        18 -> ErrorUpdate(3, first, second)
        19 -> { val a = first as f9.c0_2; val b = second as LifecycleOwner
            val e = a.b; val d = e.r
            // The observer moves only when the owner changes, and it is removed from the old owner
            // first so it is never registered with both.
            if (b != e.n) {
                e.n?.lifecycle?.removeObserver(d); e.n = b; b.lifecycle.addObserver(d)
            }
            g9.x_2()
        }
        20 -> { val a = first as h0.g0_2; val b = second as h0.c0_2
            a.a.c(b); a.b.setValue(true); ErrorUpdate(4, a, b) }
        21 -> { val scope = first as CoroutineScope; val x = second as h0.t1_2
            // UNDISPATCHED runs the block on the caller's thread up to its first suspension.
            scope.launch(start = CoroutineStart.UNDISPATCHED, block = g9.v_2(x, null))
            h0.s1_2() }
        22 -> { val a = first as h0.t1_2; val b = second as h0.q1_2
            a.i.add(b); ErrorUpdate(7, a, b) }
        23 -> { val a = first as h0.t1_2; val b = second as h0.t1_2
            a.j.add(b); ErrorUpdate(5, a, b) }
        24 -> ErrorUpdate(6, first, second)
        25 -> { val firstRange = first as Ref.IntRef; val secondRange = second as Ref.IntRef
            val a = p1 as MatchResult
            // first keeps the start of the first match only, and second ends one past the latest
            // match, so matches at 2..4 and 8..9 give 2 and 10. Returning "" makes each match
            // yield an empty string.
            if (firstRange.element == -1) firstRange.element = a.range.first
            secondRange.element = a.range.last + 1; "" }
        26 -> { val a = first as LinkedHashMap<Any?, Int>; val b = second as Function1<Any?, Any?>; val p = p1 as IndexedValue<*>
            // Returns -1 when the derived key is absent.
            a[b.invoke(p.value)] ?: -1 }
        27 -> { val store = first as ItemStore; val cur = second as Map<String, Int>; val n = p1 as String
            val prev = store.positions
            // A name leaving the store gives its old position, or 0; a newly present name gives
            // the negated first stored position; any other name gives 0.
            if (store.items.containsKey(n) && !cur.containsKey(n)) prev[n] ?: 0
            else if (!store.items.containsKey(n) && cur.containsKey(n)) -(prev.values.firstOrNull() ?: 0)
            else 0 }
        28 -> { val a = first as Function2<String, Int, Unit>; val p = p1 as a4.l_2
            a.invoke(second as String, p.a.toInt()) }
        else -> { val a = first as BooleanStateHolder?; val c = second as Function1<String, Unit>; val d = p1 as String
            // The flag is cleared before the callback runs; a null holder is skipped.
            if (a != null) a.state.setValue(false)
            c.invoke(d) }
    }
}
