/*
 * Bundles five deferred actions behind one zero-argument function object, whose untyped slots each
 * kind casts back to its own types inside invoke(). Kinds 0 and 3 update Compose state only when
 * the stored slice matches a counter. Kind 1 returns a pair of sums, and kind 2 forwards its
 * stored values to a stored function. Every other kind writes a batch of analyzed assets, plus one
 * summary row for the slice, through the SQLite connection owned by a PhotoSearchEngine. Which
 * slot holds which object depends on the constructor used, so a wrong pairing surfaces only when
 * invoke() casts.
 */
package app.ui2

import androidx.compose.runtime.IntState
import androidx.compose.runtime.MutableState
import app.core.MainViewModel
import app.intelligence.*
import app.memory.search.PhotoSearchEngine
import app.model2.ConversationSession
import java.time.Instant
import java.time.ZoneId
import kotlin.math.roundToInt
import kotlinx.serialization.builtins.ListSerializer

// Shared callback: kind selects which action invoke() performs.
class AssetIndexTask private constructor(
    private val kind: Int,
    private val first: Any?,
    private val second: Any?,
    private val slice: Int,
    private val third: Any?,
    private val fourth: Any?
) : () -> Any? {

    /**
     * This is the only constructor whose kind is chosen by the caller, so kind 2 and the
     * persistence branch (any kind other than 0, 1 or 3) can only be built here. The third slot
     * must be a List, which fits both kind 2's label list and the persistence branch's timestamps.
     */
    constructor(
        first: Any?,
        second: Any?,
        slice: Int,
        third: List<*>,
        fourth: Any?,
        kind: Int
    ) : this(kind, first, second, slice, third, fourth)

    /**
     * Fixes kind 0, with the predicate, default text, counter and title state landing in first,
     * second, third and fourth.
     */
    constructor(
        first: () -> Boolean,
        slice: Int,
        second: String,
        third: IntState,
        fourth: MutableState<String>
    ) : this(0, first, second, slice, third, fourth)

    /**
     * Fixes kind 1. The parameter order differs from the slot order: the first parameter goes to
     * third and the second goes to first.
     */
    constructor(
        third: IntState,
        first: IntState,
        slice: Int,
        second: PermissionsState,
        fourth: IntState
    ) : this(1, first, second, slice, third, fourth)

    /**
     * Fixes kind 3, with the view model in first, the length counter in second, the message text
     * in third and the session in fourth.
     */
    constructor(
        first: MainViewModel,
        slice: Int,
        fourth: MutableState<ConversationSession>,
        second: MutableState<Int>,
        third: MutableState<String>
    ) : this(3, first, second, slice, third, fourth)

    override fun invoke(): Any? {
        return when (kind) {
            0 -> {
                val predicate = first as () -> Boolean
                val defaultText = second as String
                val counter = third as IntState
                val taskTitle = fourth as MutableState<String>
                // All three conditions must hold, so text already in the title is never replaced.
                // Example: with counter 2, slice 2 and an empty title, the default text is set and
                // 3 is passed to NewTaskDialog.setPosition. With counter 3, nothing happens.
                if (predicate.invoke() && slice == counter.value && taskTitle.value.isEmpty()) {
                    taskTitle.value = defaultText
                    NewTaskDialog.setPosition(counter, counter.value + 1)
                }
                Unit
            }

            1 -> {
                val localCounter = third as IntState
                val contactCounter = first as IntState
                val permissions = second as PermissionsState
                val noteCounter = fourth as IntState
                // Example: counters 3 and 4 with slice 2 give 9.
                val localTotal = localCounter.value + contactCounter.value + slice
                // The offset and the note counter are added before rounding, so 1.6 plus 2 yields
                // 4, where truncating would give 3.
                val noteTotal = (permissions.position().offset() + noteCounter.value).roundToInt()
                Pair(localTotal, noteTotal)
            }

            2 -> {
                // The stored function receives the two lists, the slice and the callback in this
                // fixed order. Its return value is dropped, and the branch yields Unit.
                val updateStatus = first as (List<String>, Int, List<String>, (Any?, Any?) -> Any?) -> Any?
                val inputText = second as List<String>
                val ctaLabel = third as List<String>
                val ctaAction = fourth as (Any?, Any?) -> Any?
                updateStatus(inputText, slice, ctaLabel, ctaAction)
                Unit
            }

            3 -> {
                val viewModel = first as MainViewModel
                val session = fourth as MutableState<ConversationSession>
                val expectedLength = second as MutableState<Int>
                val messageText = third as MutableState<String>
                // === compares references, so the reset runs only while the view model still holds
                // the exact session object captured here; a replaced session is skipped even if it
                // is equal. Example: expectedLength 5 with slice 5 clears the text and moves the
                // counter to 6, after which this same instance no longer matches.
                if (viewModel.conversation.session.value === session.value && slice == expectedLength.value) {
                    messageText.value = ""
                    expectedLength.value = expectedLength.value + 1
                }
                Unit
            }

            else -> {
                // Stores the analysis results of one slice and records the slice as indexed.
                val batch = first as ArrayList<AnalyzedAsset>
                val engine = second as PhotoSearchEngine
                val times = third as List<Instant>
                // After the loop, one index_slices row records this slice. The first time becomes
                // newest and the last becomes oldest, both NULL when the list is empty.
                // skipped.size goes into selected, the count of indexed assets into indexed and
                // the current time into completed_at, while done_at stays NULL.
                val skipped = fourth as List<*>
                val savedSlice = slice
                // The SQL statements in this branch run on this connection; deleteAssets and
                // saveSearchText go through the engine itself.
                val session = engine.owner as SqliteConnection
                // Every asset in the batch, indexed or not, gets the index_seen upsert and the
                // index_failures delete. All later writes happen only when asset.indexed is true.
                for (asset in batch) {
                    val reference = asset.producer
                    val modified = asset.inputSha256
                    val content = asset.sensitiveKinds
                    val faces = asset.faces
                    // The zone is read per asset, so asset_days stores the device zone current at
                    // write time.
                    val zone = ZoneId.systemDefault()
                    val signText = asset.signText
                    val scores = asset.food
                    val textLines = asset.textLines
                    val classifications = asset.classifications
                    val labels = asset.labels
                    val view = asset.metadata
                    val assetId = view.assetId
                    val isFavorite = view.favorite
                    val duration = view.duration
                    val height = view.height
                    val width = view.width
                    val createdAt = view.createdAt
                    val year = view.mediaType
                    val raw = year.label
                    val savedModified = view.modifiedAt
                    val text = if (savedModified != null) DateTimes.formatUtc(savedModified) else null
                    // Upserts on asset_id, so an asset seen again moves to this slice and its
                    // latest saved modification time. A null modification time stays NULL.
                    session.execute(
                        "INSERT INTO index_seen(asset_id, slice, saved_modified) VALUES(?,?,?) ON CONFLICT(asset_id) DO UPDATE SET slice = excluded.slice, saved_modified = excluded.saved_modified",
                        listOf(assetId, savedSlice, text)
                    )
                    session.execute("DELETE FROM index_failures WHERE asset_id = ?", listOf(assetId))
                    if (asset.indexed) {
                        engine.deleteAssets(listOf(assetId), true)
                        // Each time is formatted twice. The nullable forms (selector, itemId) feed
                        // the SQL columns, and the empty-string forms (identifier, type) feed the
                        // hash input, so a missing time adds an empty field rather than the text
                        // null.
                        val selector = if (createdAt != null) DateTimes.formatUtc(createdAt) else null
                        val itemId = if (savedModified != null) DateTimes.formatUtc(savedModified) else null
                        val limitedText = year == MediaKind.screenshot
                        val identifier = if (createdAt != null) DateTimes.formatUtc(createdAt) else ""
                        val type = if (savedModified != null) DateTimes.formatUtc(savedModified) else ""
                        // Example: width 4032 and height 3024 give 4032x3024.
                        val imageHash = "${width}x$height"
                        val stopId = formatFixed(3, duration)
                        val videoId = view.latitude
                        val assetTypes = videoId?.let {
                            formatFixed(6, it)
                        } ?: ""
                        val isLivePhoto = view.longitude
                        val liveAndScreenshot = isLivePhoto?.let {
                            formatFixed(6, it)
                        } ?: ""
                        // Hashes these eight fields joined with |, so a change in id, times, media
                        // type label, size, duration or coordinates changes source_hash. Example:
                        // missing coordinates leave the last two fields empty, so the input ends
                        // with ||.
                        val sourceHash = PackCatalogs.sha256Hex(
                            listOf(
                                assetId,
                                identifier,
                                type,
                                raw,
                                imageHash,
                                stopId,
                                assetTypes,
                                liveAndScreenshot
                            ).joinToString("|")
                        )
                        val mimeType = view.mediaSubtypes
                        // The five fixed keys are always present. burstIdentifier and
                        // originalFilename are added only when non-null, so they are absent from
                        // the map rather than null.
                        val v = JsonUtil.toJsonString(
                            mutableMapOf<String, Any?>(
                                Pair("mediaSubtypes", mimeType),
                                Pair("pixelWidth", width),
                                Pair("pixelHeight", height),
                                Pair("isFavorite", isFavorite),
                                Pair("isScreenRecording", view.screenRecording)
                            ).also { map ->
                                val value = view.burstIdentifier
                                if (value != null) map["burstIdentifier"] = value
                                val fileName = view.originalFilename
                                if (fileName != null) map["originalFilename"] = fileName
                            }
                        )
                        // Upserts on asset_id. On both insert and update, preview_path becomes
                        // NULL and preview_status becomes 'discarded', while preview_sha256 takes
                        // the asset's inputSha256, held in modified. is_screenshot gets
                        // limitedText, which is true only for MediaKind.screenshot.
                        session.execute(
                            "INSERT INTO assets(asset_id, created_at, modified_at, media_type, width, height, duration, latitude, longitude, horizontal_accuracy,\n  is_screenshot, favorite, is_selfie, source_hash, raw_json, preview_path, preview_sha256, preview_status)\nVALUES(?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,NULL,?,'discarded')\nON CONFLICT(asset_id) DO UPDATE SET created_at=excluded.created_at, modified_at=excluded.modified_at, media_type=excluded.media_type,\n  width=excluded.width, height=excluded.height, duration=excluded.duration, latitude=excluded.latitude, longitude=excluded.longitude,\n  horizontal_accuracy=excluded.horizontal_accuracy, is_screenshot=excluded.is_screenshot, favorite=excluded.favorite, is_selfie=excluded.is_selfie,\n  source_hash=excluded.source_hash, raw_json=excluded.raw_json, preview_path=NULL, preview_sha256=excluded.preview_sha256, preview_status='discarded'",
                            listOf(
                                assetId,
                                selector,
                                itemId,
                                raw,
                                width,
                                height,
                                duration,
                                videoId,
                                isLivePhoto,
                                view.horizontalAccuracy,
                                limitedText,
                                isFavorite,
                                view.selfie,
                                sourceHash,
                                v,
                                modified
                            )
                        )
                        // Without a creation time, no asset_days row is written. With one, the
                        // local day, the local minute and the zone id all come from the zone read
                        // above.
                        if (createdAt != null) {
                            session.execute(
                                "INSERT OR REPLACE INTO asset_days(asset_id, local_day, local_minute, timezone) VALUES(?,?,?,?)",
                                listOf(
                                    assetId,
                                    DateTimes.formatDate(createdAt, zone),
                                    DateTimes.formatDateTime(createdAt, zone),
                                    zone.id
                                )
                            )
                        }
                        // The full label list is stored once as JSON under media_id
                        // "<inputSha256>:<assetId>", then fanned out into one label_index row per
                        // label. An empty list still writes the object_labels row.
                        val r = AppUtils.serializeToJson(ListSerializer(ScoredLabel.serializer()), labels)
                        session.execute(
                            "INSERT OR REPLACE INTO object_labels(media_id, asset_id, state, labels_json, decision_model_sha256) VALUES(?,?,?,?,?)",
                            listOf(
                                "$modified:$assetId",
                                assetId,
                                "complete",
                                r,
                                asset.decisionModelSha256
                            )
                        )
                        for (label in labels) {
                            session.execute(
                                "INSERT OR REPLACE INTO label_index(concept_id, asset_id, probability, source) VALUES(?,?,?,?)",
                                listOf(label.conceptId, assetId, label.probability, label.source)
                            )
                        }
                        // Observation ids are fixed per asset and kind, so re-indexing replaces
                        // the earlier row. Empty classification or text results write nothing.
                        if (classifications.isNotEmpty()) {
                            session.execute(
                                "INSERT OR REPLACE INTO observations(observation_id, asset_id, kind, value_json, producer, producer_revision, input_sha256) VALUES(?,?,?,?,?,?,?)",
                                listOf(
                                    "obs_classify_${assetId}",
                                    assetId,
                                    "classification",
                                    AppUtils.serializeToJson(
                                        ListSerializer(ImageClassification.serializer()),
                                        classifications
                                    ),
                                    reference,
                                    "classify",
                                    modified
                                )
                            )
                        }
                        if (textLines.isNotEmpty()) {
                            session.execute(
                                "INSERT OR REPLACE INTO observations(observation_id, asset_id, kind, value_json, producer, producer_revision, input_sha256) VALUES(?,?,?,?,?,?,?)",
                                listOf(
                                    "obs_text_${assetId}",
                                    assetId,
                                    "text",
                                    AppUtils.serializeToJson(
                                        ListSerializer(RecognizedLine.serializer()),
                                        textLines
                                    ),
                                    reference,
                                    "text",
                                    modified
                                )
                            )
                        }
                        // Food scores are written for every media type except screenshots: one
                        // food_photos row, plus one row per cuisine with its mass widened to
                        // Double.
                        if (year != MediaKind.screenshot) {
                            session.execute(
                                "INSERT OR REPLACE INTO food_photos(asset_id, food) VALUES(?,?)",
                                listOf(assetId, scores.food)
                            )
                            for ((key, item) in scores.cuisines) {
                                session.execute(
                                    "INSERT OR REPLACE INTO food_photo_cuisines(asset_id, cuisine_id, mass) VALUES(?,?,?)",
                                    listOf(assetId, key, item.toDouble())
                                )
                            }
                        }
                        val screenshot = asset.screenshot
                        // A screenshot result takes precedence over sign text. When it is present,
                        // signText is not saved for search, even if the OCR text is empty.
                        if (screenshot != null) {
                            val items = screenshot.entities
                            session.execute(
                                "INSERT OR REPLACE INTO screenshots(asset_id, recipe, app_kind, topic, action, confidence_json, sensitivity_json, event_time,\n  temporal_relation, entities_json, entity_status, ocr_text) VALUES(?,?,?,?,?,?,?,?,?,?,?,?)",
                                listOf(
                                    assetId,
                                    screenshot.recipe,
                                    screenshot.appKind,
                                    screenshot.topic,
                                    screenshot.action,
                                    JsonUtil.toJsonString(screenshot.confidence),
                                    JsonUtil.toJsonString(screenshot.sensitivity),
                                    screenshot.eventTime,
                                    screenshot.temporalRelation,
                                    items?.let {
                                        // Null entities skip serialization and store NULL in
                                        // entities_json.
                                        AppUtils.serializeToJson(
                                            ListSerializer(ScreenshotEntity.serializer()),
                                            it
                                        )
                                    },
                                    screenshot.entityStatus,
                                    screenshot.ocrText
                                )
                            )
                            if (screenshot.ocrText.isNotEmpty()) {
                                engine.saveSearchText(assetId, "screenshot", screenshot.ocrText)
                            }
                        } else if (signText.isNotEmpty()) {
                            engine.saveSearchText(assetId, "sign", signText)
                        }
                        // One row per frame, keyed by asset and seconds, with the vector stored as
                        // hex text.
                        for (frame in asset.videoFrames) {
                            session.execute(
                                "INSERT OR REPLACE INTO video_frames(asset_id, seconds, vector) VALUES(?,?,?)",
                                listOf(
                                    assetId,
                                    frame.first,
                                    ValueCodec.toHex(frame.second)
                                )
                            )
                        }
                        // Numbers faces 0, 1, 2 in list order.
                        var faceIndex = 0
                        for (face in faces) {
                            // The box is stored as edges, so left 10 with width 50 gives right 60,
                            // and bottom is top plus height. An empty vector is stored as NULL,
                            // and person starts NULL.
                            val box = face.box
                            session.execute(
                                "INSERT OR REPLACE INTO faces(asset_id, face, left, top, right, bottom, quality, size, source, vector, person, age, gender)\nVALUES(?,?,?,?,?,?,?,?,?,?,NULL,?,?)",
                                listOf(
                                    assetId,
                                    faceIndex,
                                    box.left,
                                    box.top,
                                    box.left + box.width,
                                    box.top + box.height,
                                    face.quality,
                                    face.size,
                                    face.source,
                                    if (face.vector.isEmpty()) null else ValueCodec.floatsToBytes(face.vector),
                                    face.age,
                                    face.gender
                                )
                            )
                            faceIndex++
                        }
                        // Marks the asset pending at most once, and only if some face has a
                        // vector. The loop stops after the first such face, and INSERT OR IGNORE
                        // keeps any existing row.
                        for (face in faces) {
                            if (face.vector.isEmpty()) continue
                            session.execute(
                                "INSERT OR IGNORE INTO face_pending(asset_id) VALUES(?)",
                                listOf(assetId)
                            )
                            break
                        }
                        if (content.isNotEmpty()) {
                            session.execute(
                                "INSERT OR REPLACE INTO sensitive_assets(asset_id, kinds_json) VALUES(?,?)",
                                listOf(
                                    assetId,
                                    JsonUtil.toJsonString(content)
                                )
                            )
                        }
                        // Each asset starts in its own duplicate group "single:<assetId>" together
                        // with its sharpness.
                        session.execute(
                            "INSERT OR REPLACE INTO photo_duplicates(asset_id, group_id, sharpness) VALUES(?,?,?)",
                            listOf(assetId, "single:$assetId", asset.sharpness)
                        )
                    }
                }
                (engine.owner as SqliteConnection)
                    .execute(
                        "INSERT OR REPLACE INTO index_slices(slice, newest, oldest, selected, indexed, completed_at, done_at) VALUES(?,?,?,?,?,?,NULL)",
                        listOf(
                            savedSlice,
                            times.firstOrNull()?.let { DateTimes.formatUtc(it) },
                            times.lastOrNull()?.let { DateTimes.formatUtc(it) },
                            skipped.size,
                            batch.count { it.indexed },
                            DateTimes.now2()
                        )
                    )
            }
        }
    }
}
