/*
 * Packs one of eight deferred actions into a single callable object. Each public constructor fixes
 * a stage number and stores its arguments in the generic slots arg0 to arg6, in an order that
 * differs from its parameter order. invoke switches on stage, casts the slots back to their types
 * and runs that stage's action. Stages 0 to 6 update Compose state and pass work on to the view
 * model, a coroutine, text views or activity-result launchers. Stage 7 rewrites the episode tables
 * and adds, removes or updates visit rows through the place syncer's SQLite connection. Nothing
 * runs at construction, and every call to invoke repeats the whole action.
 */
package app.ui2

import android.content.Context
import androidx.activity.result.ActivityResultLauncher
import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState
import app.core.MainViewModel
import app.intelligence.DateTimes
import app.intelligence.DeleteTreeVisitor
import app.intelligence.Episode
import app.intelligence.GeoMath
import app.intelligence.HomeLocation
import app.intelligence.JsonUtil
import app.intelligence.PlaceSyncer
import app.intelligence.SqliteConnection
import app.intelligence.StorageHelper
import app.intelligence.Visit
import app.model2.FamilyMemberLocation
import app.model2.MessageCommand
import app.model2.OutboxEntry
import java.io.File
import java.io.IOException
import java.nio.file.Files
import java.nio.file.LinkOption
import java.nio.file.Path
import java.time.DateTimeException
import java.time.ZoneId
import java.util.ArrayList
import java.util.HashSet
import java.util.LinkedHashSet
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

/**
 * Deferred action whose behaviour is chosen by [stage]; each constructor
 * captures the values that one stage needs.
 */
class StepTask private constructor(
    val stage: Int,
    val arg0: Any?,
    val arg1: Any?,
    val arg2: Any?,
    val arg3: Any?,
    val arg4: Any?,
    val arg5: Any?,
    val arg6: Any?
) : () -> Unit {

    /**
     * Stage 0 stores its arguments as shouldApply to arg0, text to arg1, viewModel to arg2,
     * textState to arg3, positionState to arg4, offsetState to arg5 and streamingState to arg6.
     * The casts in invoke depend on this order, so a change here must be matched there.
     */
    constructor(
        shouldApply: () -> Boolean,
        viewModel: MainViewModel,
        text: String,
        textState: MutableState<String?>,
        streamingState: MutableState<Boolean>,
        positionState: MutableIntState,
        offsetState: MutableIntState
    ) : this(0, shouldApply, text, viewModel, textState, positionState, offsetState, streamingState)

    /**
     * Stage 1 stores member in arg0, mapState in arg1, sheet in arg2, firstState in arg3, history
     * in arg4, camera in arg5 and secondState in arg6. invoke puts them back into selectMember's
     * parameter order.
     */
    constructor(
        member: FamilyMemberLocation,
        camera: MapCameraController,
        sheet: MemberSheetState,
        history: VisitHistoryCache,
        mapState: FamilyMapState,
        firstState: MutableState<*>,
        secondState: MutableState<*>
    ) : this(1, member, mapState, sheet, firstState, history, camera, secondState)

    /**
     * Stage 2 stores scope in arg0, textState in arg1, onActionSelected in arg2, seenState in
     * arg3, context in arg4, resultState in arg5 and downloadingState in arg6.
     */
    constructor(
        scope: CoroutineScope,
        seenState: MutableState<Boolean>,
        downloadingState: MutableState<Boolean>,
        textState: MutableState<String?>,
        onActionSelected: (String?) -> Unit,
        context: Context,
        resultState: MutableState<*>
    ) : this(2, scope, textState, onActionSelected, seenState, context, resultState, downloadingState)

    /**
     * Stage 3 shares its slot layout with stage 4 from arg1 onward: conversationId, viewModel,
     * errorState, messageId, onResult and sendingState. Only arg0 differs, holding the outbox
     * entry here and the command in stage 4.
     */
    constructor(
        entry: OutboxEntry,
        viewModel: MainViewModel,
        conversationId: String,
        errorState: MutableState<String?>,
        messageId: String,
        onResult: (Boolean) -> Unit,
        sendingState: MutableState<Boolean>
    ) : this(3, entry, conversationId, viewModel, errorState, messageId, onResult, sendingState)

    constructor(
        viewModel: MainViewModel,
        conversationId: String,
        command: MessageCommand,
        errorState: MutableState<String?>,
        messageId: String,
        onResult: (Boolean) -> Unit,
        sendingState: MutableState<Boolean>
    ) : this(4, command, conversationId, viewModel, errorState, messageId, onResult, sendingState)

    /**
     * Stage 5 stores onSpeaking in arg0, the haltNodes array in arg1, flags in arg2, speakingState
     * in arg3, sizeState in arg4, fallback in arg5 and the onChanged holder in arg6.
     */
    constructor(
        haltNodes: Array<HaltNode?>,
        onSpeaking: () -> Any?,
        speakingState: MutableState<String?>,
        flags: BusyFlags,
        fallback: StringFallback,
        sizeState: MutableIntState,
        onChanged: MutableState<(Boolean) -> Unit>
    ) : this(5, onSpeaking, haltNodes, flags, speakingState, sizeState, fallback, onChanged)

    /**
     * Stage 6 stores the calendar launcher in arg0, the permission key in arg1, viewModel in arg2,
     * pendingState in arg3, the contacts launcher in arg4, the other launcher in arg5 and
     * enabledState in arg6.
     */
    constructor(
        requestedPermission: String,
        calendarLauncher: ActivityResultLauncher<String>,
        contactsLauncher: ActivityResultLauncher<String>,
        otherLauncher: ActivityResultLauncher<String>,
        viewModel: MainViewModel,
        pendingState: MutableState<String?>,
        enabledState: MutableState<Boolean>
    ) : this(6, calendarLauncher, requestedPermission, viewModel, pendingState, contactsLauncher, otherLauncher, enabledState)

    /**
     * Stage 7 stores home in arg4, insertedCount in arg5 and visits in arg6, after the syncer,
     * episodes and both id sets in arg0 to arg3.
     */
    constructor(
        placeSyncer: PlaceSyncer,
        episodes: ArrayList<Episode>,
        visitIds: LinkedHashSet<String>,
        retainedIds: HashSet<String>,
        visits: ArrayList<Visit>,
        home: HomeLocation?,
        insertedCount: Ref.IntRef
    ) : this(7, placeSyncer, episodes, visitIds, retainedIds, home, insertedCount, visits)

    override fun invoke() {
        // Only the constructors choose stage, and they use 0 to 7, so the else branch is reached
        // only by the stage-7 constructor.
        when (stage) {
            0 -> {
                val originalText = arg1 as String
                val isWaiting = arg3 as MutableState<String?>
                val isStreaming = arg6 as MutableState<Boolean>
                val positionState = arg4 as MutableIntState
                val offsetState = arg5 as MutableIntState
                // The streaming flag is cleared and refresh is called on every invocation. Text
                // restoration and the two counter bumps happen only when the shouldApply predicate
                // returns true at this moment.
                if ((arg0 as () -> Boolean)()) {
                    isWaiting.value = originalText
                    // Both counters advance by one. For example, a position of 4 and an offset of
                    // 9 are passed on as 5 and 10.
                    setPosition(positionState, positionState.intValue + 1)
                    setOffset(offsetState, offsetState.intValue + 1)
                }
                isStreaming.value = false
                (arg2 as MainViewModel).refresh()
            }
            1 -> {
                selectMember(
                    arg0 as FamilyMemberLocation,
                    arg5 as MapCameraController,
                    arg2 as MemberSheetState,
                    arg4 as VisitHistoryCache,
                    arg1 as FamilyMapState,
                    arg3 as MutableState<*>,
                    arg6 as MutableState<*>
                )
            }
            2 -> {
                val seen = arg3 as MutableState<Boolean>
                val text = arg1 as MutableState<String?>
                val downloading = arg6 as MutableState<Boolean>
                val onActionSelected = arg2 as (String?) -> Unit
                // All three states are reset before the coroutine is launched, so they show the
                // new attempt immediately. The coroutine body then receives the same text and
                // downloading state objects.
                seen.value = false
                downloading.value = true
                text.value = null
                (arg0 as CoroutineScope).launch(
                    block = ShareAction3(
                        onActionSelected,
                        arg4 as Context,
                        arg5 as MutableState<*>,
                        text,
                        downloading,
                        null,
                        0
                    )
                )
            }
            3 -> {
                (arg0 as OutboxEntry).let {
                    // The double-bang throws a NullPointerException if the entry has no pending
                    // command, and in that case no message is sent.
                    val cmd = it.pending!!.command
                    (arg2 as MainViewModel).sendMessage(
                        arg1 as String, cmd.text, cmd.attachmentIds,
                        TaskNotifier(arg3 as MutableState<String?>, arg1 as String, arg4 as String, arg5 as (Boolean) -> Unit, arg6 as MutableState<Boolean>, 2)
                    )
                }
            }
            // This is the same send as stage 3, except that the command is passed in directly and
            // the notifier's last argument is 0 instead of 2.
            4 -> {
                (arg2 as MainViewModel).sendMessage(
                    arg1 as String, (arg0 as MessageCommand).text, (arg0 as MessageCommand).attachmentIds,
                    TaskNotifier(arg3 as MutableState<String?>, arg1 as String, arg4 as String, arg5 as (Boolean) -> Unit, arg6 as MutableState<Boolean>, 0)
                )
            }
            5 -> {
                val speaking = arg3 as MutableState<String?>
                // onSpeaking runs only when a speaking value is present; the value is cleared
                // either way.
                speaking.value?.let { (arg0 as () -> Any?)() }
                speaking.value = null

                val counter = arg4 as MutableIntState
                val newPolicy = arg2 as BusyFlags
                // Only the result of hasAnyFlag before and after the two assignments is compared.
                // The fallback, counter and listener react only when that result actually changes.
                val hadFirstFlag = newPolicy.hasAnyFlag()
                newPolicy.firstFlag = false
                newPolicy.secondFlag = true

                if (newPolicy.hasAnyFlag() != hadFirstFlag) {
                    // A true result calls resolve on the fallback, while a false one drops its
                    // cached value. In both cases the size counter is bumped and the current
                    // listener in the onChanged holder gets the new result.
                    if (newPolicy.hasAnyFlag()) (arg5 as StringFallback).resolve()
                    else (arg5 as StringFallback).cachedValue = null
                    counter.intValue = counter.intValue + 1
                    @Suppress("UNCHECKED_CAST")
                    (arg6 as MutableState<(Boolean) -> Unit>).value.invoke(newPolicy.hasAnyFlag())
                }

                val halt = (arg1 as Array<HaltNode?>)[0]
                // With no halt node in slot 0, secondFlag is cleared straight away, and the change
                // check is repeated against the value from just before this clearing.
                if (halt == null) {
                    val hadAnyFlag = newPolicy.hasAnyFlag()
                    newPolicy.secondFlag = false
                    if (newPolicy.hasAnyFlag() != hadAnyFlag) {
                        if (newPolicy.hasAnyFlag()) (arg5 as StringFallback).resolve()
                        else (arg5 as StringFallback).cachedValue = null
                        counter.intValue = counter.intValue + 1
                        @Suppress("UNCHECKED_CAST")
                        (arg6 as MutableState<(Boolean) -> Unit>).value.invoke(newPolicy.hasAnyFlag())
                    }
                } else {
                    // The handler gets the same flags, fallback, counter and listener holder, so
                    // it can apply the change logic later instead of immediately.
                    val handler = ToggleHandler(newPolicy, arg5 as StringFallback, counter, arg6 as MutableState<*>, 1)
                    val itemNode = halt
                    val views = ContextUtils.findTextViews(itemNode)
                    var textView: SelectableTextView? = itemNode.model
                    // The remembered view is used only if it is still among the views found under
                    // the node and is attached to a window. Otherwise the handler is spread over
                    // every found view.
                    if (textView == null || !views.contains(textView)) {
                        textView = null
                    } else if (!textView.isAttachedToWindow()) {
                        textView = null
                    }
                    // The node's model reference is always cleared here, whether or not the view
                    // was reused.
                    itemNode.model = null
                    if (textView != null) {
                        textView.bindCallbacks(
                            SelectedTextSupplier(textView, 0),
                            handler
                        )
                    } else {
                        ContextUtils.applyToViews(views, handler)
                    }
                }
            }
            6 -> {
                (arg3 as MutableState<String?>).value = null
                val requestedPermission = arg1 as String
                if (requestedPermission == "calendar") {
                    (arg0 as ActivityResultLauncher<String>).launch("android.permission.READ_CALENDAR", null)
                } else if (requestedPermission == "contacts") {
                    (arg4 as ActivityResultLauncher<String>).launch("android.permission.READ_CONTACTS", null)
                } else {
                    // For any key other than calendar or contacts, the launch happens only while
                    // enabledState is true, and the permission comes from the view model. When the
                    // state is false, nothing is launched.
                    if ((arg6 as MutableState<Boolean>).value) {
                        (arg5 as ActivityResultLauncher<String>).launch(
                            (arg2 as MainViewModel).permissions.requiredPermission(),
                            null
                        )
                    }
                }
            }
            else -> {
                val placeSyncer = arg0 as PlaceSyncer
                val episodes = arg1 as ArrayList<Episode>
                val visitIds = arg2 as LinkedHashSet<String>
                val retainedIds = arg3 as HashSet<String>
                val visits = arg6 as ArrayList<Visit>
                val home = arg4 as HomeLocation?
                val insertedCount = arg5 as Ref.IntRef
                // Every query below goes through the syncer's database cast to SqliteConnection. A
                // different database type would fail the cast before anything is written.
                val deps = placeSyncer.deps

                // write episodes
                (deps.database as SqliteConnection).execute("DELETE FROM event_members", emptyList())
                // event_members is emptied before events, so no member row refers to an event that
                // has already been removed. Both tables are then fully rebuilt from the episodes
                // list.
                val db = deps.database as SqliteConnection
                db.execute("DELETE FROM events", emptyList())

                for (episode in episodes) {
                    db.execute(
                        "INSERT INTO events(event_id, start_at, end_at, asset_count, latitude, longitude, method, version, boundary_json) VALUES(?,?,?,?,?,?,?,?,?)",
                        listOf(
                            episode.id,
                            episode.startAt?.let { DateTimes.toIso(it) },
                            episode.endAt?.let { DateTimes.toIso(it) },
                            episode.assetIds.size,
                            episode.latitude,
                            episode.longitude,
                            "temporal-and-observed-movement",
                            "episodes-v1-gap6h-distance30km-max24h",
                            JsonUtil.encodeBoundary(episode.boundary)
                        )
                    )
                    // INSERT OR IGNORE makes a repeated asset id within one episode produce a
                    // single member row instead of an error.
                    for (assetId in episode.assetIds) {
                        db.execute(
                            "INSERT OR IGNORE INTO event_members(event_id, asset_id) VALUES(?,?)",
                            listOf(episode.id, assetId)
                        )
                    }
                }

                // Remove visits that are not retained, with their rows and cached place file
                for (visitId in visitIds - retainedIds) {
                    // visitIds minus retainedIds gives the ids to drop. For example, {a, b, c}
                    // minus {b} removes a and c, each from four visit tables.
                    db.execute("DELETE FROM visits WHERE visit_id = ?", listOf(visitId))
                    db.execute("DELETE FROM visit_members WHERE visit_id = ?", listOf(visitId))
                    db.execute("DELETE FROM visit_cuisines WHERE visit_id = ?", listOf(visitId))
                    db.execute("DELETE FROM visit_activities WHERE visit_id = ?", listOf(visitId))
                    // This photo prune runs once per removed visit. It deletes poi photos whose
                    // asset no longer belongs to any visit member row.
                    db.execute(
                        "DELETE FROM place_photos WHERE place_id LIKE 'poi:%' AND asset_id NOT IN (SELECT asset_id FROM visit_members)",
                        emptyList()
                    )
                    val storage = deps.storage as StorageHelper
                    val path: Path = File(File(storage.rootDir(), "places"), visitId + ".json").toPath()
                    // The existence check does not follow symbolic links. continue skips only the
                    // file removal, because the database rows are already gone by this point.
                    if (!Files.exists(path, LinkOption.NOFOLLOW_LINKS)) {
                        continue
                    }
                    try {
                        // Any IOException from the tree walk is swallowed, so a failed file delete
                        // never stops the sync loop.
                        Files.walkFileTree(path, DeleteTreeVisitor())
                    } catch (e: IOException) {
                        // Cleanup failures are ignored.
                    }
                }

                for (visit in visits) {
                    val visitId = visit.id
                    // Only visits whose id is not already known are inserted. Known visits are
                    // handled by the update loop below.
                    if (!visitIds.contains(visitId)) {
                        // Local day uses the first asset's recorded timezone, else the device zone
                        val firstAssetId = visit.assetIds.firstOrNull()
                        val zone: ZoneId
                        if (firstAssetId != null) {
                            // runCatching turns any query failure into null, so a missing or
                            // failing timezone lookup falls back to the device zone, just like an
                            // absent value.
                            val timezoneName = runCatching {
                                db.query(
                                    "SELECT timezone FROM asset_days WHERE asset_id = ?",
                                    listOf(firstAssetId)
                                ).scalar()
                            }.getOrNull() as String?
                            if (timezoneName != null) {
                                var parsed: ZoneId? = null
                                try {
                                    // ZoneId.of throws DateTimeException for a malformed or
                                    // unknown id. For example, Europe/Paris parses, while an
                                    // invalid string leaves parsed null.
                                    parsed = ZoneId.of(timezoneName)
                                } catch (e: DateTimeException) {
                                    // Falls back to the device zone below.
                                }
                                zone = parsed ?: ZoneId.systemDefault()
                            } else {
                                zone = ZoneId.systemDefault()
                            }
                        } else {
                            zone = ZoneId.systemDefault()
                        }

                        // Visits more than 50 km from home count as away
                        val awayFromHome = home != null && GeoMath.distanceMeters(
                            home.latitude,
                            home.longitude,
                            visit.latitude,
                            visit.longitude
                        ) > 50000.0

                        // resolved is the literal 0, so the twelve placeholders match the twelve
                        // listed values. The local day is computed from start_at in the zone
                        // chosen above.
                        db.execute(
                            "INSERT INTO visits(visit_id, event_id, start_at, end_at, local_day, latitude, longitude, radius_m, best_accuracy_m, asset_count,\n  away_from_home, recipe, resolved) VALUES(?,?,?,?,?,?,?,?,?,?,?,?,0)",
                            listOf(
                                visitId,
                                visit.eventId,
                                DateTimes.toIso(visit.startAt),
                                DateTimes.toIso(visit.endAt),
                                DateTimes.localDay(visit.startAt, zone),
                                visit.latitude,
                                visit.longitude,
                                visit.radiusM,
                                visit.bestAccuracyM,
                                visit.assetIds.size,
                                awayFromHome,
                                "visit-clustering-v3-stops/content-split-v1"
                            )
                        )

                        for (assetId in visit.assetIds) {
                            db.execute(
                                "INSERT OR IGNORE INTO visit_members(visit_id, asset_id) VALUES(?,?)",
                                listOf(visitId, assetId)
                            )
                        }
                        // The shared IntRef lets the caller read how many new visits were
                        // inserted; visits that were already known do not add to it.
                        insertedCount.element++
                    }
                }

                for (visit in visits) {
                    val visitId = visit.id
                    if (visitIds.contains(visitId)) {
                        // Existing visits keep their stored columns, and only away_from_home is
                        // recomputed. It is true when the distance is over 50,000 m, so exactly 50
                        // km or no home gives false.
                        val awayFromHome = home != null && GeoMath.distanceMeters(
                            home.latitude,
                            home.longitude,
                            visit.latitude,
                            visit.longitude
                        ) > 50000.0
                        db.execute(
                            "UPDATE visits SET away_from_home = ? WHERE visit_id = ?",
                            listOf(awayFromHome, visitId)
                        )
                    }
                }
            }
        }
    }
}
