/*
 * Implements a single Function1 whose behaviour is fixed by caseIndex at construction. Each
 * numbered branch casts the three captured values and the invoked argument to the types it
 * expects, then runs its own callback: merging chat stream snapshots, normalizing invite-code
 * input, building text-selection menus, recording profile usage in preferences, wiring map and
 * lifecycle objects, and similar. Instances hold only read-only fields, so every effect lands on
 * objects passed in as captures or as the argument. A capture of the wrong type for the chosen
 * branch fails with ClassCastException at its cast. Results vary by branch: Unit, null, a copied
 * state, a view or a disposal object.
 */
package app.tasks

import android.app.RemoteAction
import android.content.Context
import android.graphics.drawable.Drawable
import android.util.TypedValue
import android.view.textclassifier.TextClassification
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.lifecycle.Lifecycle

import billing.ProBillingState

import effects.DisposeCallback

import invite.InviteCodeFormat

import app.model2.AccountProfile
import app.model2.ChatRequest
import app.model2.CodeEdit
import model.CompletionLambda
import app.model2.ConversationMessage
import app.model2.Event
import app.model2.FamilyMapBounds
import app.model2.JsonTypeUtils
import app.model2.MentionHelper
import app.model2.ProfileLinkKind
import app.model2.ProfileLinks
import app.model2.SignedInAccountChangedException
import model.StatsHolder
import app.model2.StreamSnapshot
import app.model2.SubmissionTracker
import model.SyncCache
import app.model2.Visit

import app.core.ErrorState
import app.core.InviteInfo
import app.core.MainViewModel
import app.core.ProfileCache
import app.core.VerificationState

import app.rewind.EchoSessionManager

import photos.PhotoQuery
import app.photos.PhotoViewModel

import app.memory.search.PhotoSearchEngine

import timefmt.VisitTimeFormatter

import app.ui2.ActionDispatcher
import app.ui2.ActionLambda5
import app.ui2.AttachmentUploadManager
import app.ui2.BooleanStateHolder
import app.ui2.ChatCards
import app.ui2.ChatMention
import app.ui2.ChatScreenKt
import app.ui2.ConversationStateHolder
import app.ui2.DraftParser
import app.ui2.ItemLookup
import app.ui2.LanguageRegionItem
import app.ui2.LifecycleEventHandler
import app.ui2.MapBoundsController
import ui.SelectableTextView
import app.ui2.SetupStep
import app.ui2.UiCallbacks

import j1.i1_2
import j1.n1_2
import j1.q1_2
import j1.x0_2

import java.time.Instant
import java.time.ZoneId
import java.util.Locale

import kotlin.coroutines.CoroutineContext
import kotlin.jvm.internal.Ref
import kotlin.math.roundToInt

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.ensureActive
import kotlinx.coroutines.launch

import o3.o0_2

import org.maplibre.android.maps.d0_2

import t3.w_2

// Shared callback body: caseIndex picks the behaviour, the captures hold the values it was bound to.
class LambdaDispatcher : Function1<Any?, Any?> {
    /**
     * Chooses the branch in invoke; any value outside 0 to 28, including negatives, falls to the
     * else branch that builds the text-edit menu.
     */
    val caseIndex: Int
    /**
     * The three captures have no fixed meaning; each branch casts them to its own types, so the
     * argument order at construction must match the branch's expectations.
     */
    val captureA: Any?
    val captureB: Any?
    val captureC: Any?

    constructor(o: Any?, o1: Any?, o2: Any?, i: Int) {
        // Assignment order does not matter here, since the fields are only read later in invoke.
        captureC = o2
        caseIndex = i
        captureA = o
        captureB = o1
    }

    /**
     * Always produces a branch-2 instance: key goes to captureA and is compared as the profile id,
     * gold becomes the execution id, and d is the preference key for the set of profile ids. The h
     * argument is not stored.
     */
    constructor(h: cg.h_2, key: String, gold: String, d: g5.d_2) {
        captureC = d
        caseIndex = 2
        captureA = key
        captureB = gold
    }

    /**
     * Dispatches on caseIndex; value is the single runtime argument, whose expected type depends
     * on the branch, and some branches ignore it.
     */
    override fun invoke(value: Any?): Any? {
        return when (caseIndex) {
            0 -> {
                // captureB is the owner key, and the branch returns whatever k_2 returns.
                val dependency = captureA as l_2
                val onChange = captureC as s_2
                val owner = captureB
                val tree = dependency.b
                // A key already present in the tree is rejected before anything changes, so a
                // duplicate leaves both dependency.a and the tree untouched.
                if (tree.b(owner)) {
                    throw IllegalArgumentException("Key $owner was used multiple times ")
                }
                // The owner is removed from dependency.a before it is registered in the tree, so
                // it never sits in both places after this branch.
                dependency.a.remove(owner)
                tree.m(owner, onChange)
                k_2(dependency, owner, onChange, 0)
            }
            1 -> {
                // Completion handler: value is the failure cause, or null on normal completion.
                val invokeOnCompletion = captureA as h_2
                val invocation = captureB as PhotoSearchEngine
                val handle = captureC as c_2
                val throwable = value as Throwable?
                invokeOnCompletion.invoke(throwable)
                val state = invocation.queue as qk.e_2
                state.h(false, throwable)
                // Drains queued items one at a time, handing each to the handle with the same
                // throwable; the only way out is the return when dequeue yields null.
                while (true) {
                    val dequeue = qk.l_2.a(state.d())
                    if (dequeue == null) {
                        return Unit
                    }
                    handle.invoke(dequeue, throwable)
                }
                @Suppress("UNREACHABLE_CODE")
                Unit
            }
            2 -> {
                // Records which profile ran last and keeps a bounded usage count in preferences;
                // the branch returns null.
                val profileId = captureA as String
                val executionId = captureB as String
                val task = captureC as g5.d_2
                val preferences = value as g5.a_2
                val countKey = cg.h_2.c
                val lastUsedKey = cg.h_2.d
                // When the same profile was used last, the counter is left alone; the profile is
                // re-added to the task set only if a different execution is active for it.
                if ((u0.r_2.c(preferences, lastUsedKey, "") as String) == profileId) {
                    val activeExecutionId = cg.h_2.c(preferences, profileId)
                    if (activeExecutionId != null && activeExecutionId.a != executionId) {
                        cg.h_2.d(preferences, profileId)
                        val values = HashSet(u0.r_2.c(preferences, task, HashSet<String>()) as Collection<String>)
                        values.add(profileId)
                        preferences.f(task, values)
                    }
                } else {
                    // Eviction triggers only when the next count would equal exactly 30. For
                    // example, a stored count of 29 evicts one entry, sets currentCount to 28 and
                    // finally writes 29. A stored count of 5 just writes 6.
                    var currentCount = u0.r_2.c(preferences, countKey, 0L) as Long
                    if (currentCount + 1L == 30L) {
                        val storedCount = u0.r_2.c(preferences, countKey, 0L) as Long
                        var victimExecutionId: String? = null
                        var victimKeyName = ""
                        var victimKeys: Set<String> = HashSet()
                        // Pick the smallest stored value across all set entries.
                        for (it in preferences.a().entries) {
                            if (it.value is Set<*>) {
                                for (potentialVictim in it.value as Set<String>) {
                                    // compareTo picks the lexicographically smallest string, so
                                    // "a1" is chosen over "b0" no matter which key holds it.
                                    if (victimExecutionId == null || victimExecutionId.compareTo(potentialVictim) > 0) {
                                        victimKeyName = (it.key as g5.d_2).a
                                        victimExecutionId = potentialVictim
                                        victimKeys = it.value as Set<String>
                                    }
                                }
                            }
                        }
                        // A fresh HashSet is written back, rather than the set taken from the
                        // preferences map being changed in place.
                        val updatedKeys = HashSet(victimKeys)
                        updatedKeys.remove(victimExecutionId)
                        preferences.f(nm.b_2.K(victimKeyName), updatedKeys)
                        currentCount = storedCount - 1L
                        preferences.f(countKey, currentCount)
                    }
                    // Reads the task's set with an empty default, adds the profile and writes a
                    // new copy; adding an id that is already present leaves the set unchanged.
                    val values = HashSet(u0.r_2.c(preferences, task, HashSet<String>()) as Collection<String>)
                    values.add(profileId)
                    preferences.f(task, values)
                    // Written after any eviction, so the stored count becomes currentCount + 1 in
                    // both paths.
                    preferences.f(countKey, currentCount + 1L)
                    preferences.f(lastUsedKey, profileId)
                }
                null
            }
            3 -> {
                val showProManage = captureA as Ref.BooleanRef
                val pendingPlanChange = captureB as Ref.BooleanRef
                val awaitingPurchaseAfterChange = captureC as Ref.BooleanRef
                // Turns three flags into a copy of the billing state: purchasePending comes from
                // showProManage and resumeRequired from pendingPlanChange.
                val current = value as ProBillingState
                var message = current.statusMessage
                val pending = showProManage.element
                val settled = pendingPlanChange.element
                // Message precedence: the pending flag wins, then the captureC flag; the resume
                // message is used only when no status message exists yet.
                if (pending) {
                    message = "Waiting for approval. Pro starts as soon as the purchase completes."
                } else if (awaitingPurchaseAfterChange.element) {
                    message = "Your Example Pro subscription is ready on every device."
                } else if (settled && message == null) {
                    message = "Manage your Google Play subscription to resume Pro."
                }
                current.copy(purchasePending = pending, resumeRequired = settled, statusMessage = message)
            }
            4 -> {
                // Builds context-menu entries from selection metadata; entries of any type other
                // than the three checked below are skipped.
                val selectionMetadata = captureA as b1.c_2
                val context = captureB as Context?
                val textClassifier = captureC as b1.g_2
                val callbackMenu = value as k0.d_2
                val metadataItems = selectionMetadata.a as List<*>
                for (index in 0 until metadataItems.size) {
                    val metadata = metadataItems[index] as b1.b_2
                    if (metadata is b1.d_2) {
                        val label = a_2(metadata, 4)
                        // A metadata value c of 0 means no icon is passed for that entry.
                        val icon = if (metadata.c == 0) {
                            null
                        } else {
                            x1.d_2(d1.p_2(metadata, 0), true, -1930700965)
                        }
                        k0.d_2.b(callbackMenu, label, icon, c2.d_2(5, metadata, textClassifier), 6)
                    } else if (metadata is b1.h_2) {
                        // Classification-based entries need a Context; when it is null, these
                        // items are skipped and only the other entry kinds are added.
                        if (context != null) {
                            val actionIndex = metadata.c
                            val classification: TextClassification = metadata.b
                            // A negative action index means the classification itself supplies the
                            // label, icon and callback instead of one of its RemoteActions.
                            if (actionIndex < 0) {
                                val label = a_2(classification, 5)
                                val drawable: Drawable? = classification.icon
                                val icon = if (drawable != null) {
                                    x1.d_2(d1.p_2(drawable, 1), true, -1123224187)
                                } else {
                                    null
                                }
                                k0.d_2.b(callbackMenu, label, icon, c2.d_2(6, context, classification), 6)
                            } else {
                                val action: RemoteAction = classification.actions[actionIndex]
                                val isPrimary = actionIndex == 0
                                val label = a_2(action, 6)
                                // The first action (index 0) always gets an icon; later actions
                                // get one only when shouldShowIcon() returns true.
                                val icon = if (!isPrimary && !action.shouldShowIcon()) {
                                    null
                                } else {
                                    x1.d_2(d1.p_2(action, 2), true, -1261173016)
                                }
                                k0.d_2.b(callbackMenu, label, icon, e_2(action, 11), 6)
                            }
                        }
                    } else if (metadata is b1.f_2) {
                        // This metadata kind adds k0.b_2.b directly to the menu's list instead of
                        // a labelled entry.
                        callbackMenu.a.add(k0.b_2.b)
                    }
                }
                Unit
            }
            5 -> {
                // Merges a stream snapshot into the tracker's message list and recomputes the
                // connection status.
                val syncCache = captureA as SyncCache
                val streamId = captureB as String
                val snapshot = captureC as StreamSnapshot
                val state = value as SubmissionTracker
                // The syncing flag is cleared before any tracker state is changed.
                syncCache.isSyncing = false
                val now = Instant.now().toString()
                val terminalStatus = snapshot.errorCode
                val finished = snapshot.finished
                val messageId = snapshot.messageId
                // The stream is mapped to the snapshot's message id before the message lookup
                // below.
                state.streamMessageIds[streamId] = messageId
                val existingMessage = state.messages.find { it.id == messageId }
                // Only parts of the existing message whose JSON type is in visibleTypes are kept,
                // and they are appended after the snapshot's own parts.
                val toolCalls = existingMessage?.parts.orEmpty().filter {
                    JsonTypeUtils.typeOf(it) in JsonTypeUtils.visibleTypes
                }
                // An unfinished snapshot is reported as streaming even if it has an error code;
                // the snapshot's own status is used only once it is finished with no error.
                val status = when {
                    !finished -> "streaming"
                    terminalStatus != null -> "failed"
                    else -> snapshot.status
                }
                // An existing message keeps its sequence; a new one gets the highest sequence plus
                // one, so sequences 3 and 7 give 8, and an empty list gives 1.
                val sequence = existingMessage?.sequence
                    ?: ((state.messages.maxOfOrNull { it.sequence } ?: 0) + 1)
                val roleValue = snapshot.text
                // createdAt is kept from the existing message, so repeated snapshots do not move
                // its timestamp; only new messages get the current time.
                val timestamp = existingMessage?.createdAt ?: now
                // Only error codes that have a known explanation are kept; others fall back to the stored one.
                val errorCode = terminalStatus?.takeIf {
                    when (it) {
                        "content_policy_violation" -> "The model blocked this reply after a content safety check."
                        "max_steps" -> "This reply reached its step limit. Send a message to continue."
                        else -> null
                    } != null
                } ?: existingMessage?.errorCode
                val renderedMessage = ConversationMessage(
                    messageId,
                    "assistant",
                    sequence,
                    roleValue,
                    status,
                    timestamp,
                    snapshot.parts + toolCalls,
                    errorCode,
                )
                // Replacing by id keeps the message's position in the list; a new message is
                // appended at the end.
                val updatedMessages = if (existingMessage != null) {
                    state.messages.map { if (it.id == messageId) renderedMessage else it }
                } else {
                    state.messages + renderedMessage
                }
                state.messages = updatedMessages
                state.linkStream(messageId, streamId)
                // A finished stream with a terminal status leaves the active set and is queued on
                // every subscriber's pending list.
                if (finished && StatsHolder.terminalStatuses.contains(status)) {
                    state.activeStreamIds = state.activeStreamIds - streamId
                    for (stats in state.subscribers.values) {
                        stats.pendingStreamIds.add(streamId)
                    }
                }
                // A stream counts as failing only while it has retried at least once and has no
                // message id recorded.
                val failingStreamIds = state.activeStreamIds.filter {
                    state.retryCount(it) > 0 && state.streamMessageIds[it] == null
                }
                // One failing stream with 5 or more retries marks the whole connection offline.
                // Retries of 2 and 5 give "offline"; 2 alone gives "reconnecting"; no failing
                // streams clear the status to null.
                val offline = failingStreamIds.any {
                    state.retryCount(it) >= 5
                }
                state.connectionStatus = if (offline) {
                    "offline"
                } else {
                    if (failingStreamIds.isNotEmpty()) "reconnecting" else null
                }
                Unit
            }
            6 -> {
                val relativeTo = captureA as Instant
                val timeZone = captureB as ZoneId
                val locale = captureC as Locale
                val visit = value as Visit
                val person = visit.person
                // "You" for the user's own visits; otherwise the first non-empty word of the full
                // name, so "Ana  Maria" gives "Ana", and shortName() is used when every word is
                // empty.
                val displayName = if (person.isSelf) "You" else person.fullName.split(' ').firstOrNull { it.isNotEmpty() } ?: person.shortName()
                // The result is the display name and the formatted visit range joined by one
                // space.
                displayName + " " + VisitTimeFormatter.formatRange(
                    visit.start,
                    visit.end,
                    relativeTo,
                    timeZone,
                    locale,
                )
            }
            7 -> {
                val requestedHouseholdId = captureA as ChatRequest
                val selectedAccountId = captureB as InviteInfo
                val requestedAccountId = captureC as AccountProfile
                val entry = value as ProfileCache
                // Only the cache entry keyed by the captured request is rebuilt, through
                // withAccount with a null second argument; every other entry is returned as is.
                if (entry.key == requestedHouseholdId) {
                    ProfileCache.of(selectedAccountId.withAccount(entry.value, requestedAccountId), null)
                } else {
                    entry
                }
            }
            8 -> {
                val requestedScope = captureA as CoroutineContext
                val requestedAccount = captureB as InviteInfo
                val currentAccount = captureC as Function1<Any?, Any?>
                val entry = value as ProfileCache
                // Cancellation is checked before the account test, so a cancelled coroutine throws
                // CancellationException rather than SignedInAccountChangedException.
                requestedScope.ensureActive()
                if (!(requestedAccount.isCurrent.invoke() as Boolean)) {
                    throw SignedInAccountChangedException()
                }
                // Runs only while the captured account is still current, and delegates the entry
                // update to the captured function.
                currentAccount.invoke(entry) as ProfileCache
            }
            9 -> {
                val entry = captureA as MainViewModel
                val messageId = captureB as String
                val conductor = captureC as Job
                // Identity comparison removes the job only if the map still holds this exact job;
                // a newer job stored under the same message id stays in place.
                if (entry.activeJobs[messageId] === conductor) {
                    entry.activeJobs.remove(messageId)
                }
                Unit
            }
            10 -> {
                val task = captureA as b2.v_2
                val scopeId = captureB as f9.j_2
                val translationUiState = captureC as g9.o_2
                // scopeId is added to the task before k_2 is called with both, and k_2's result is
                // returned.
                task.add(scopeId)
                k_2(translationUiState, scopeId, task, 2)
            }
            11 -> {
                val languageFormatCache = captureA as h0.b_2
                val resolvedId = captureB as h0.j_2
                val cacheEviction = captureC as Ref.BooleanRef
                val selectedId = value as h0.h_2
                // Recomputes the resolved id and, only when it differs from the previous value,
                // pushes it into both states and sets the eviction flag.
                h0.c_2.r(selectedId, languageFormatCache.c)
                val previous = selectedId.e
                val nextId = h0.b_2.a(languageFormatCache, previous.value)
                if (nextId != previous.value) {
                    languageFormatCache.c.b.value = nextId
                    resolvedId.b.value = nextId
                    selectedId.a()
                    // The flag is only ever set to true here; resetting it is left to whoever owns
                    // the Ref.
                    cacheEviction.element = true
                }
                Unit
            }
            12 -> {
                val profile = captureA as ProfileLinkKind
                val links = captureB as MutableState<ProfileLinks>
                val searchLoading = captureC as MutableState<Boolean>
                val searchQuery = value as String
                // The entered text is cut to its first 300 characters before it is stored as the
                // link.
                links.value = links.value.withLink(profile, searchQuery.take(300))
                // Loading is turned off once the link state is updated.
                searchLoading.value = false
                Unit
            }
            13 -> {
                val actions = captureA as BooleanStateHolder?
                val invocation = captureB as Function1<Any?, Any?>
                val actionsLoading = captureC as MutableState<Boolean>
                val actionJson = value as String
                // Hides the action holder when there is one, then marks loading before the
                // callback runs, so the flag is already set inside the callback.
                if (actions != null) {
                    actions.visible.value = false
                }
                ChatScreenKt.setFlag(actionsLoading, true)
                invocation.invoke(actionJson)
                Unit
            }
            14 -> {
                val colors = captureA as String
                val scrollFingers = captureB as ik.d_2
                val onScroll = captureC as ConversationStateHolder
                // Builds a selectable text view for a chat message from the Context argument and
                // returns it.
                val registry = SelectableTextView(value as Context)
                val metrics = registry.resources.displayMetrics
                // setTextSize with a bare float uses sp; the 26 line height below also uses sp
                // (unit 2), so both scale with the user's font size.
                registry.setTextSize(17.0f)
                registry.setIncludeFontPadding(false)
                // Zeros select the simple break strategy and no hyphenation.
                registry.setBreakStrategy(0)
                registry.setHyphenationFrequency(0)
                registry.setLineHeight(TypedValue.applyDimension(2, 26.0f, metrics).roundToInt())
                // Extra space is the set line height minus the font's natural spacing; a negative
                // value is treated as 0.
                val extraLineSpacing = registry.lineHeight - registry.paint.getFontMetricsInt(null)
                // Horizontal and base vertical padding are 15 dp and 11 dp, converted to pixels
                // and rounded.
                val horizontalPadding = (15.0f * metrics.density).roundToInt()
                val baseVerticalPadding = (11.0f * metrics.density).roundToInt()
                // The extra space is split so the top gets the lower half; for example an extra 15
                // pixels gives 7 on top and 8 at the bottom.
                val offset = (if (extraLineSpacing < 0) 0 else extraLineSpacing) / 2
                registry.setPadding(
                    horizontalPadding,
                    baseVerticalPadding + offset,
                    horizontalPadding,
                    baseVerticalPadding + (if (extraLineSpacing < 0) 0 else extraLineSpacing) - offset,
                )
                registry.setTextIsSelectable(true)
                registry.setText(colors)
                val selectionCallback = h_2(onScroll, 29)
                // Selection handling gets both the ActionDispatcher built over this view and the
                // callback made from the captured conversation holder.
                registry.bindSelection(
                    ActionDispatcher(24, scrollFingers, registry),
                    selectionCallback,
                )
                registry
            }
            15 -> {
                val badgeCount = captureA as p1.z0_2
                val onMention = captureB as MutableState<ChatMention?>
                val onSelected = captureC as MutableState<String>
                val mention = value as String
                // Every change raises the badge count by one before the mention check.
                ChatScreenKt.setCount(badgeCount, badgeCount.f() + 1)
                val current = onMention.value
                if (current != null) {
                    // An open mention is cleared once the draft's mention query no longer matches
                    // it; with no open mention, nothing is compared.
                    if (!MentionHelper.sameMention(DraftParser(mention).mentionQuery, current.mentionQuery)) {
                        onMention.value = null
                    }
                }
                onSelected.value = mention
                Unit
            }
            16 -> {
                val scope = captureA as CoroutineScope
                val draggableState = captureB as h0.b_2
                val offsetState = captureC as p1.y0_2
                val velocity = value as Float
                // Launches the settle work with the release velocity and returns at once, without
                // waiting for it.
                scope.launch(block = g9.v_2(draggableState, velocity, offsetState, null, 2))
                Unit
            }
            17 -> {
                val manager = captureA as AttachmentUploadManager
                val suggestionId = captureB as String
                val cancelledUpload = captureC as Job
                if (manager.uploads[suggestionId] === cancelledUpload) {
                    manager.uploads.remove(suggestionId)
                }
                Unit
            }
            18 -> {
                val colors = captureA as MutableState<String>
                val inputText = captureB as MutableState<Boolean>
                val toolDrawerVisible = captureC as MutableState<Boolean>
                val selectedText = value as String
                // Stores the chosen text, sets the input flag and closes the tool drawer, all in
                // one call.
                colors.value = selectedText
                inputText.value = true
                toolDrawerVisible.value = false
                Unit
            }
            19 -> {
                val verification = captureA as VerificationState
                val scrollFingers = captureB as ErrorState
                val request = captureC as MutableState<w_2>
                // Normalizes an invite-code text field edit, writes it back, and syncs the
                // normalized code into the error state.
                val documentEdit = value as w_2
                val previousText = request.value.a.b
                val updatedText = documentEdit.a.b
                // The selection is packed into one Long, with the start in the high 32 bits and
                // the end in the low 32; (3 shl 32) or 5 gives start 3 and end 5.
                val selectionStart = (documentEdit.b shr 32).toInt()
                val selectionEnd = (4294967295L and documentEdit.b).toInt()
                // A growth of more than one character is treated as a paste, and a code is looked
                // for first as a link and then in plain text.
                val inserted = if (updatedText.length - previousText.length > 1) {
                    InviteCodeFormat.extractFromLink(updatedText) ?: InviteCodeFormat.extractFromText(updatedText)
                } else {
                    null
                }
                // A code found in a paste replaces the whole field, with the cursor placed at its
                // end.
                val edit = if (inserted != null) {
                    val normalizedInserted = InviteCodeFormat.normalize(inserted)
                    CodeEdit(
                        normalizedInserted,
                        normalizedInserted.length,
                        normalizedInserted.length,
                    )
                } else {
                    // Otherwise the whole text is normalized, and both selection ends are mapped
                    // from the raw text to the normalized one.
                    val normalized = InviteCodeFormat.normalize(updatedText)
                    CodeEdit(
                        normalized,
                        InviteCodeFormat.mapOffset(selectionStart, updatedText, normalized),
                        InviteCodeFormat.mapOffset(selectionEnd, updatedText, normalized),
                    )
                }
                val cursor = o3.f0_2.b(edit.start, edit.end)
                val composition = documentEdit.c
                val normalizedText = edit.text
                // The IME composition is kept only when normalization left the text unchanged;
                // otherwise its range could point into changed text.
                val nextComposition = if (composition != null && normalizedText == updatedText) {
                    composition
                } else {
                    null
                }
                request.value = w_2(normalizedText, cursor, nextComposition)
                // The error state is updated only when the normalized text differs from the code
                // already in verification.
                if (normalizedText != verification.code) {
                    val mutableState = scrollFingers.state
                    // Compare-and-set retry loop: if another writer changes the state between read
                    // and write, it reads again and rebuilds.
                    while (true) {
                        val state = mutableState.value
                        val characters = StringBuilder()
                        // Upper-cases with Locale.ROOT, drops every character outside the allowed
                        // set and keeps at most 8, so "ab-c1" becomes "ABC".
                        for (ch in normalizedText.uppercase(Locale.ROOT)) {
                            if ("ABCDEFGHJKMNPQRSTUVWXYZ23456789".contains(ch)) {
                                characters.append(ch)
                            }
                        }
                        // The new code also clears any previous error.
                        if (mutableState.compareAndSet(state, state.copy(code = characters.toString().take(8), error = null))) {
                            break
                        }
                    }
                }
                Unit
            }
            20 -> {
                val lifecycle = captureA as Lifecycle
                val activity = captureB as Context
                val rateLimitError = captureC as MutableState<*>
                // The observer is added before the disposal object is built and returned, so the
                // caller gets back the same lifecycle and listener.
                val listener = LifecycleEventHandler(0, activity, rateLimitError)
                lifecycle.addObserver(listener)
                DisposeCallback(9, lifecycle, listener)
            }
            21 -> {
                val activeMapProvider = captureA as MapBoundsController
                val mapProvider = captureB as d0_2
                val mapFilter = captureC as State<*>
                // The map view and style are set before pending bounds are applied, so applyBounds
                // runs with the new map in place.
                activeMapProvider.mapView = mapProvider
                activeMapProvider.mapStyle.value = mapFilter.value as org.maplibre.android.maps.v_2
                // Bounds requested before the map was ready are applied now, with the pair's
                // second value passed as a nullable flag.
                activeMapProvider.pendingBounds?.let {
                    activeMapProvider.applyBounds(it.first as FamilyMapBounds, it.second as Boolean?)
                }
                // Returned to the caller, built with the same controller and map.
                DisposeCallback(10, activeMapProvider, mapProvider)
            }
            22 -> {
                val tag = captureA as String
                val tool = captureB as Event
                val errorSummary = captureC as String?
                val statusValue = value as l3.b0_2
                val progress = tool.label
                val label = ChatCards.displayTitle(tag)
                // The error summary, when present, is appended after a comma; for example "Search:
                // running, timeout", or "Search: running" without one.
                val details = errorSummary?.let { ", $it" }.orEmpty()
                l3.z.d(statusValue, "$label: $progress$details")
                Unit
            }
            23 -> {
                val screens = captureA as List<Any?>
                val selectedKey = captureB as String
                val onNavigateMutable = captureC as Function1<Any?, Any?>
                val scope = value as r0.f_2
                // Sets up a lazy list: the item count comes from screens, and the key, type and
                // content lambdas all read from the same list.
                val key = UiCallbacks(21)
                val itemCount = screens.size
                val itemKey = ItemLookup(key, screens)
                val itemType = ItemLookup(screens, 9)
                val itemContent = LanguageRegionItem(screens, selectedKey, onNavigateMutable, 0)
                scope.s(
                    itemCount,
                    itemKey,
                    itemType,
                    x1.d_2(itemContent, true, 802480018),
                )
                Unit
            }
            24 -> {
                val scopeId = captureA as i2.l_2
                val translation = captureB as PhotoViewModel
                val viewModel = captureC as PhotoQuery
                // i2.l_2.a runs before the search, which uses the current query text, an empty
                // list and null.
                i2.l_2.a(scopeId)
                val conversationId = translation.queryText.value as String
                translation.search(
                    conversationId,
                    viewModel,
                    emptyList(),
                    null,
                )
                Unit
            }
            25 -> {
                val onExternalLink = captureA as Function1<Any?, Any?>
                val links = captureB as ProfileLinks
                val profile = captureC as ProfileLinkKind
                // Same 300-character cut as the state-based link edit, but the updated links go to
                // the callback instead of into state.
                onExternalLink.invoke(links.withLink(profile, (value as String).take(300)))
                Unit
            }
            26 -> {
                val context = captureA as Context
                val viewModel = captureB as MainViewModel
                val locationPermissionError = captureC as MutableState<String?>
                val permissionContext = value as Map<*, *>
                // Either coarse or fine location being granted is enough; a missing key counts as
                // denied, since only the value true passes.
                val coarse = permissionContext["android.permission.ACCESS_COARSE_LOCATION"]
                if (coarse != true && permissionContext["android.permission.ACCESS_FINE_LOCATION"] != true) {
                    locationPermissionError.value =
                        "Location wasn't allowed. Rewind still works without location."
                } else {
                    // On grant, location is enabled in the session manager first, then the
                    // settings are saved with locationEnabled set to true.
                    EchoSessionManager.setLocationEnabled(context, true)
                    viewModel.updateSettings(
                        viewModel.store.state.value.settings.copy(locationEnabled = true),
                        CompletionLambda(13),
                    )
                }
                Unit
            }
            27 -> {
                val launcher = captureA as Function0<Any?>
                val vm = captureB as MainViewModel
                val navigateTo = captureC as Function1<Any?, Any?>
                val step = value as SetupStep
                // The launcher runs before any step is handled, whichever step was chosen.
                launcher.invoke()
                when (step.ordinal) {
                    0 -> {
                        // The first step starts rewind only when the state says it is ready;
                        // otherwise nothing more happens.
                        if (vm.store.state.value.isRewindReady()) {
                            vm.rewindVisible.value = true
                            vm.startRewind(null)
                        }
                    }
                    1 -> navigateTo.invoke("family")
                    2 -> navigateTo.invoke("family-create")
                    3 -> MainViewModel.runPendingAction(vm)
                    else -> throw NoWhenBranchMatchedException()
                }
                Unit
            }
            28 -> {
                val indicator = captureA as j1.j_2
                val address = captureB as j1.v_2
                val inertialAnimator = captureC as Ref.BooleanRef
                val slotId = value as x2.s_2
                // Only when indicator.d accepts the slot's value at this address is the slot
                // updated and the flag set.
                if (indicator.d(slotId.c, address)) {
                    slotId.a()
                    inertialAnimator.element = true
                }
                Unit
            }
            else -> {
                // Builds the fallback text-edit menu with up to five entries, in order: cut, copy,
                // paste, select all and autofill.
                val element = captureA as n1_2
                val backing = captureB as CoroutineScope
                val navigator = captureC as Context
                val session = value as a1.a_2
                // session.a() is called both before and after the entries are added to session.a.
                session.a()
                val showFallbackEntry = session.a
                // Cut needs everything copy needs plus element.j(), so copy can appear without cut
                // but never the other way round.
                val canCut = !o0_2.c(element.n().b) && element.j() && element.f !is t3.q_2 && element.h != null
                val host = i1_2(element, null, 1)
                val dispatcher = ActionLambda5(backing, host)
                val source = navigator.resources
                // Each entry's action wrappers are built even when its condition is false, and
                // only the add is skipped.
                val identity = x0_2(dispatcher, null, 1)
                if (canCut) {
                    val label = source.getString(android.R.string.cut)
                    showFallbackEntry.a(b1.d_2(b1.e_2.a, label, android.R.attr.actionModeCutDrawable, identity))
                }
                val canCopy = !o0_2.c(element.n().b) && element.f !is t3.q_2 && element.h != null
                val host2 = i1_2(element, null, 2)
                val dispatcher2 = ActionLambda5(backing, host2)
                val source2 = navigator.resources
                val identity2 = x0_2(dispatcher2, null, 1)
                if (canCopy) {
                    val label = source2.getString(android.R.string.copy)
                    showFallbackEntry.a(b1.d_2(b1.e_2.b, label, android.R.attr.actionModeCopyDrawable, identity2))
                }
                // Paste depends on j(), the x state being true and h being set, not on the o0_2.c
                // test.
                val canPaste = element.j() && (element.x.value as Boolean) && element.h != null
                val host3 = i1_2(element, null, 3)
                val dispatcher3 = ActionLambda5(backing, host3)
                val source3 = navigator.resources
                val identity3 = x0_2(dispatcher3, null, 1)
                if (canPaste) {
                    val label = source3.getString(android.R.string.paste)
                    showFallbackEntry.a(b1.d_2(b1.e_2.c, label, android.R.attr.actionModePasteDrawable, identity3))
                }
                // Select all is offered while o0_2.d of the selection differs from the text
                // length.
                val canSelectAll = o0_2.d(element.n().b) != element.n().a.b.length
                val selectAllGuard = q1_2(element, 0)
                val selectAllAction = q1_2(element, 1)
                val source4 = navigator.resources
                val identity4 = x0_2(selectAllAction, selectAllGuard, 1)
                if (canSelectAll) {
                    val label = source4.getString(android.R.string.selectAll)
                    showFallbackEntry.a(b1.d_2(b1.e_2.d, label, android.R.attr.actionModeSelectAllDrawable, identity4))
                }
                // Autofill needs the opposite o0_2.c result from cut and copy, so it never appears
                // alongside either; it is added with 0 in place of an icon attribute.
                val canAutofill = element.j() && o0_2.c(element.n().b)
                val autofillAction = q1_2(element, 2)
                val source5 = navigator.resources
                val identity5 = x0_2(autofillAction, null, 1)
                if (canAutofill) {
                    val label = source5.getString(android.R.string.autofill)
                    showFallbackEntry.a(b1.d_2(b1.e_2.e, label, 0, identity5))
                }
                session.a()
                Unit
            }
        }
    }
}
