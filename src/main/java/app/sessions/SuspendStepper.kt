/*
 * Adapts one upstream flow to one downstream FlowCollector. Each value passed to emit is cast to
 * the type that caseIndex expects, then turned into a field, a tuple, a derived object or a gated
 * pass-through, and handed to next. caseIndex is fixed at construction, so an instance applies a
 * single mapping for its whole life. The gated cases drop values until a load flag is set, so
 * downstream sees nothing before then.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package app.sessions

import app.core.AccountProfileState
import app.core.AuthState
import app.core.AccountPhone
import app.core.AppState
import app.core.PhoneNumberRules
import app.model2.ConversationState
import app.model2.StreamState
import app.photos.CyviDexAnswerUpdate
import app.photos.SearchState
import app.rewind.EchoMeterLevel
import app.voice.ViewState
import app.voiceinput.support.HelperUtils
import app.action.AppHelpers
import androidx.datastore.core.Data as d_2
import androidx.datastore.core.State as i1_2
import androidx.datastore.core.UnInitialized as j1_2
import androidx.datastore.core.Final as m0_2
import androidx.datastore.core.ReadException as y0_2
import com.dradalin.api.user.User
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.serialization.json.JsonPrimitive

/** Maps each collected value to the value selected by [caseIndex] and forwards it to [next]. */
class SuspendStepper(
    val next: FlowCollector<Any?>,
    val caseIndex: Int,
) : FlowCollector<Object?> {

    /**
     * The entry its saved frames resume into (app.core FirstStepContinuation..EighthStepContinuation and
     * app.ui2.SuspendFlowContinuation* call step(null, frame); StepperContinuation, SecondStepperContinuation,
     * ClientStepContinuation, RetryStepContinuation call invoke(null, frame)) and return from invokeSuspend:
     * emit under R8's names, Object in, Unit (or COROUTINE_SUSPENDED) out.
     */
    suspend fun step(value: Any?): Any? {
        // The cast to Object? accepts any value, including null. The real type check happens in
        // emit's chosen branch, which throws when the value has another type.
        emit(value as Object?)
        return Unit
    }

    /**
     * Delegates to step, so it emits and returns Unit in the same way.
     */
    suspend fun invoke(value: Any?): Any? = step(value)

    override suspend fun emit(value: Object?) {
        // Each branch casts value to its own expected type. Case 16 is the only one that accepts
        // null, and every other branch throws on null or on a mismatched type. Any index outside 0
        // to 22, including a negative one, falls through to the else branch.
        when (caseIndex) {
            0 -> {
                val e = value as i1_2<*>
                // Only d_2 yields a value to emit. y0_2 rethrows its stored readException, and
                // m0_2 and j1_2 throw IllegalStateException, so nothing is emitted in those three
                // cases.
                val result = when (e) {
                    is y0_2 -> throw e.readException
                    is d_2 -> e.value
                    is m0_2, is j1_2 -> throw IllegalStateException("This is a bug in DataStore. Please file a bug at: https://issuetracker.google.com/issues/new?component=907884&template=1466542")
                }
                // The d_2 value may itself be null, and it is forwarded as is.
                next.emit(result)
            }
            1 -> {
                val a = value as AuthState
                // A null account emits null rather than being skipped.
                val accountSession = a.account?.let { AppHelpers.toAccountSession(it) }
                next.emit(accountSession)
            }
            2 -> {
                val a = value as AccountProfileState
                // The state passes through unchanged only once loaded is true, and earlier states
                // are dropped. Case 4 repeats this gate, and cases 6 and 8 apply the same gate to
                // localLoaded.
                if (a.loaded) next.emit(a)
            }
            3 -> {
                val a = value as AccountProfileState
                val galleryName = a.settings.links
                next.emit(galleryName)
            }
            4 -> {
                val a = value as AccountProfileState
                if (a.loaded) next.emit(a)
            }
            5 -> {
                val a = value as AccountProfileState
                val isBold = a.settings.calendarEnabled
                next.emit(isBold)
            }
            6 -> {
                val a = value as AccountProfileState
                if (a.localLoaded) next.emit(a)
            }
            7 -> {
                val a = value as AccountProfileState
                val timeZoneId = a.settings.recordingLocation
                next.emit(timeZoneId)
            }
            8 -> {
                val a = value as AccountProfileState
                if (a.localLoaded) next.emit(a)
            }
            9 -> {
                val a = value as AccountProfileState
                // The Triple's order (displayName, avatar, mode) is what collectors that
                // destructure it rely on.
                val builder = Triple(
                    a.settings.displayName,
                    a.settings.avatar,
                    a.settings.mode
                )
                next.emit(builder)
            }
            10 -> {
                val c2 = value as ConversationState
                val kotlinEnabled = Pair(c2.title, c2.messages)
                next.emit(kotlinEnabled)
            }
            11 -> {
                val a = value as AppState
                // This builds a five-element list in a fixed order, and the account id is null
                // when there is no account. Connectors whose status is exactly "expired" are left
                // out, so statuses active and expired give a one-toolkit list.
                val q = listOf(
                    a.isSignedIn,
                    a.account?.id,
                    a.connectors.filter { it.status != "expired" }.map { it.toolkit },
                    a.settings.planStore,
                    a.settings.locale
                )
                next.emit(q)
            }
            12 -> {
                val s = value as SearchState
                val pair = Pair(s.isSearching, s.session?.id)
                next.emit(pair)
            }
            13 -> {
                val s = value as SearchState
                val yearStart = s.yearStart
                next.emit(yearStart)
            }
            14 -> {
                val s = value as SearchState
                val monthStart = s.monthStart
                next.emit(monthStart)
            }
            15 -> {
                val s = value as SearchState
                val filters = HelperUtils.toFilters(s.query)
                next.emit(filters)
            }
            16 -> {
                val user = value as User?
                val b = user?.let {
                    val primary = it.primaryPhoneNumber
                    // The primary number is used only if PhoneNumberRules accepts it. Otherwise
                    // the first usable entry in phoneNumbers is taken, and phone is null when none
                    // qualifies.
                    val phone = if (primary != null && PhoneNumberRules.isUsable(primary)) {
                        primary
                    } else {
                        it.phoneNumbers.find { number -> PhoneNumberRules.isUsable(number) }
                    }?.phoneNumber
                    // skipped2 is true only when the metadata entry is a JSON primitive whose
                    // content is exactly "true". A missing key, a non-primitive value or "TRUE"
                    // all give false.
                    val skipped = (it.unsafeMetadata?.get("phonePromptSkipped") as? JsonPrimitive)?.content
                    val skipped2 = skipped == "true"
                    AccountPhone(phone, skipped2)
                }
                next.emit(b)
            }
            17 -> {
                val l = value as CyviDexAnswerUpdate
                next.emit(l)
            }
            18 -> {
                val l = value as StreamState
                // Tool chunks [{c1, output available}, {c2, input only}] give {c1, c2} and true
                // (c2 still runs). No tool chunks give an empty set and false.
                val k = CyviDexAnswerUpdate(
                    l.text,
                    l.tools.mapNotNull { it.toolCallId }.toSet(),
                    l.tools.any { it.toolCallId != null && l.tools.none { o -> o.toolCallId == it.toolCallId && o.chunkType == "tool-output-available" } },
                    null
                )
                // Chunks without a toolCallId are left out of the set. The running flag rescans
                // every chunk for each chunk, so its cost grows with the square of the chunk
                // count, and the last argument is always null.
                next.emit(k)
            }
            19 -> {
                val s = value as SearchState
                val monthStart = s.monthStart
                // This reads the same field as case 14, and case 20 matches case 13, so each of
                // those index pairs emits identical output.
                next.emit(monthStart)
            }
            20 -> {
                val s = value as SearchState
                val yearStart = s.yearStart
                next.emit(yearStart)
            }
            21 -> {
                val e = value as EchoMeterLevel
                val c = e.speech
                next.emit(c)
            }
            22 -> {
                val v = value as ViewState
                val enabled = v.isActive
                next.emit(enabled)
            }
            else -> {
                val v = value as ViewState
                // This emits true whenever a session exists and false when it is null.
                val state = v.session != null
                next.emit(state)
            }
        }
    }
}

/** A tool chunk's call id and chunk type (the stream keeps tool chunks as JSON objects). */
private val Any?.toolCallId: String?
    get() = ((this as? kotlinx.serialization.json.JsonObject)?.get("toolCallId") as? JsonPrimitive)?.content

/**
 * Like toolCallId, this returns the "type" string of a JSON object. It gives null for any other
 * value, a missing key or a non-primitive entry.
 */
private val Any?.chunkType: String?
    get() = ((this as? kotlinx.serialization.json.JsonObject)?.get("type") as? JsonPrimitive)?.content
