package app.memory.search

import app.intelligence.AnalyzedAsset
import app.intelligence.AnalyzedFace
import app.intelligence.DateTimes
import app.intelligence.HalfFloats
import app.intelligence.JsonUtil
import app.intelligence.MediaKind
import app.intelligence.PackCatalogs
import app.intelligence.ScoredLabel
import app.intelligence.ValueCodec
import app.intelligence.formatFixed
import java.time.ZoneId
import kotlinx.serialization.builtins.ListSerializer
import app.intelligence.IndexSummary
import app.intelligence.PhotoDatabaseSchema
import app.intelligence.SqliteConnection
import app.intelligence.StorageHelper
import app.intelligence.VectorStore
import app.messaging2.MessageStore
import app.prompts.LabelPromptSet
import java.io.File
import java.time.Instant
import kotlin.math.exp

/** The place-category bank is read through the same class (SearchEngine's clip). */
typealias PlaceCategoryClassifier = PhotoSearchEngine

/**
 * Two kinds share this class. The photo index of an account ([owner]: its SQLite database, [store]:
 * its image vectors, [support]: its folders), built from the account's storage and the installed
 * label prompts. Or a bank of text embeddings read from the model pack ([categories], one row of
 * [table] each, found by name through [rowIndex]), such as the place categories.
 */
class PhotoSearchEngine private constructor(
    private val database: SqliteConnection?,
    private val vectors: VectorStore?,
    private val storage: StorageHelper?,
    val categories: List<String>,
    val table: EmbeddingTable,
) {
    /** One row per category, [dimension] floats each, back to back in [values]. */
    class EmbeddingTable(val dimension: Int, val values: FloatArray)

    /** One label of an asset with its probability. */
    class AssetLabel(val name: String, val probability: Double)

    /** The index of [layout]'s account, for the vectors of [prompts]' pack. */
    constructor(layout: StorageHelper, prompts: LabelPromptSet) : this(
        SqliteConnection(File(layout.getDataDir(), "index.sqlite"), false)
            .also { it.executeScript(PhotoDatabaseSchema.createSchemaSql); it.executeScript(PhotoDatabaseSchema.createDerivedSchemaSql) },
        VectorStore(File(layout.getDataDir(), "vector-index"), prompts.packId),
        layout,
        emptyList(),
        EmbeddingTable(0, FloatArray(0)),
    )

    /** The embedding bank [name] of the pack: resources/[name].json lists the labels, resources/[name].f16 holds 768 halves per label. */
    constructor(environment: MessageStore, name: String) : this(environment.readJson("resources/$name.json"), environment, name)

    private constructor(index: Map<*, *>, environment: MessageStore, name: String) : this(
        null,
        null,
        null,
        (index["labels"] as? List<*>)?.map { it as String } ?: emptyList(),
        EmbeddingTable(768, HalfFloats.fromHalfBytes(environment.resolveFile("resources/$name.f16").readBytes())),
    )

    val owner: SqliteConnection get() = database ?: throw IllegalStateException("not a photo index")
    internal val store: VectorStore get() = vectors ?: throw IllegalStateException("not a photo index")
    /** The store assets are removed from alongside the database rows. */
    internal val secondary: VectorStore get() = store
    val support: StorageHelper get() = storage ?: throw IllegalStateException("not a photo index")

    /** Row of each category in [table]. */
    val rowIndex: Map<String, Int> = categories.withIndex().associate { it.value to it.index }

    /** Scores an embedding against every category. */
    val model: PhotoSearchEngine get() = this

    /** Softmax over the cosine similarities (scaled by 100) of [embedding] with each category row. */
    fun classify(embedding: FloatArray): FloatArray {
        val width = table.dimension
        val logits = FloatArray(categories.size) { row ->
            var dot = 0f
            for (i in 0 until minOf(width, embedding.size)) dot += embedding[i] * table.values[row * width + i]
            dot * 100f
        }
        val max = logits.maxOrNull() ?: return logits
        var sum = 0f
        for (i in logits.indices) {
            logits[i] = exp(logits[i] - max)
            sum += logits[i]
        }
        for (i in logits.indices) logits[i] /= sum
        return logits
    }

    /** The asset's labels, most probable first. */
    fun labelsFor(assetId: String): List<AssetLabel> =
        owner.queryList("SELECT concept_id, probability FROM label_index WHERE asset_id = ? ORDER BY probability DESC", listOf(assetId))
            .mapNotNull { row -> row.field("concept_id").asString()?.let { AssetLabel(it, row.double("probability") ?: 0.0) } }

    /** What the index holds now: counts by kind, the date span, unfinished slices and failures. */
    fun snapshot(): IndexSummary {
        val db = owner
        val indexed = db.queryInt("SELECT COUNT(*) FROM index_seen", emptyList())
        val span = db.queryList("SELECT MIN(created_at) AS oldest, MAX(created_at) AS newest FROM assets", emptyList()).firstOrNull()
        return IndexSummary(
            indexedCount = indexed,
            photoCount = db.queryInt("SELECT COUNT(*) FROM assets WHERE media_type = ? AND is_screenshot = 0", listOf("photo")),
            videoCount = db.queryInt("SELECT COUNT(*) FROM assets WHERE media_type = ?", listOf("video")),
            screenshotCount = db.queryInt("SELECT COUNT(*) FROM assets WHERE is_screenshot = 1", emptyList()),
            oldest = span?.field("oldest")?.asString(),
            newest = span?.field("newest")?.asString(),
            unfinishedSlices = db.queryInt("SELECT COUNT(*) FROM index_slices WHERE done_at IS NULL", emptyList()),
            failedCount = db.queryInt("SELECT COUNT(*) FROM index_failures", emptyList()),
            isSearchable = indexed > 0,
            updatedAt = Instant.now().toString(),
        )
    }

    /** The assets indexed or tried so far, by id, with the modification time they were indexed at (the index_seen rows). */
    fun seenAssets(): LinkedHashMap<String, String?> {
        val seen = LinkedHashMap<String, String?>()
        for (row in owner.queryList("SELECT asset_id, saved_modified FROM index_seen", emptyList())) {
            val id = row.field("asset_id").asString() ?: continue
            seen[id] = row.field("saved_modified").asString()
        }
        return seen
    }

    /** Drops the catalog rows and vectors of [assetIds]; their index_seen rows stay when [keepSeen]. */
    fun deleteAssets(assetIds: List<String>, keepSeen: Boolean) {
        val tables = listOf(
            "assets", "asset_days", "object_labels", "label_index", "observations", "food_photos", "food_photo_cuisines",
            "search_text", "search_text_fts", "screenshots", "video_frames", "faces", "face_pending", "sensitive_assets",
            "photo_duplicates",
        ) + if (keepSeen) emptyList() else listOf("index_seen", "index_failures")
        for (id in assetIds) {
            for (table in tables) owner.executeChanges("DELETE FROM $table WHERE asset_id = ?", listOf(id))
        }
        store.removeAssets(assetIds.toSet())
    }

    /** The searchable text of an asset (what OCR read), found through the full-text table. */
    fun saveSearchText(assetId: String, source: String, text: String) {
        owner.executeChanges("INSERT OR REPLACE INTO search_text(asset_id, source, text) VALUES(?,?,?)", listOf(assetId, source, text))
        owner.executeChanges("DELETE FROM search_text_fts WHERE asset_id = ?", listOf(assetId))
        owner.executeChanges("INSERT INTO search_text_fts(asset_id, text) VALUES(?,?)", listOf(assetId, text))
    }

    /** An asset that could not be analyzed: its attempts are counted, and it is tried again on the next pass. */
    fun recordFailure(assetId: String, error: String) {
        owner.executeChanges(
            "INSERT INTO index_failures(asset_id, attempts, error, failed_at) VALUES(?,1,?,?) ON CONFLICT(asset_id) DO UPDATE SET attempts = attempts + 1, error = excluded.error, failed_at = excluded.failed_at",
            listOf(assetId, error, DateTimes.nowUtc()),
        )
    }

    /**
     * Stores the analysis of one slice (the rows AssetIndexTask's indexing kind writes): every
     * asset is marked seen with the slice, indexed ones get their catalog rows, labels, food, text,
     * faces and image vector, and the slice is recorded with its newest and oldest time and counts.
     */
    fun saveBatch(batch: List<AnalyzedAsset>, slice: Int, selected: Int) {
        owner.transaction {
            for (analyzed in batch) {
                val asset = analyzed.asset
                val assetId = asset.id
                val modified = asset.modificationDate?.let { DateTimes.formatUtc(it) }
                owner.executeChanges(
                    "INSERT INTO index_seen(asset_id, slice, saved_modified) VALUES(?,?,?) ON CONFLICT(asset_id) DO UPDATE SET slice = excluded.slice, saved_modified = excluded.saved_modified",
                    listOf(assetId, slice, modified),
                )
                owner.executeChanges("DELETE FROM index_failures WHERE asset_id = ?", listOf(assetId))
                if (!analyzed.isIndexed) continue
                deleteAssets(listOf(assetId), true)
                val created = asset.creationDate?.let { DateTimes.formatUtc(it) }
                val latitude = asset.latitude?.let { formatFixed(6, it) } ?: ""
                val longitude = asset.longitude?.let { formatFixed(6, it) } ?: ""
                val sourceHash = PackCatalogs.sha256Hex(
                    listOf(assetId, created ?: "", modified ?: "", asset.kind.name, "${asset.pixelWidth}x${asset.pixelHeight}",
                        formatFixed(3, asset.duration), latitude, longitude).joinToString("|"),
                )
                val raw = JsonUtil.toJsonString(
                    mutableMapOf<String, Any?>(
                        "mediaSubtypes" to asset.mediaSubtypes, "pixelWidth" to asset.pixelWidth, "pixelHeight" to asset.pixelHeight,
                        "isFavorite" to asset.isFavorite, "isScreenRecording" to asset.isScreenRecording,
                    ).also { map ->
                        asset.burstIdentifier?.let { map["burstIdentifier"] = it }
                        asset.originalFilename?.let { map["originalFilename"] = it }
                    },
                )
                val isScreenshot = asset.kind == MediaKind.screenshot
                owner.executeChanges(
                    "INSERT INTO assets(asset_id, created_at, modified_at, media_type, width, height, duration, latitude, longitude, horizontal_accuracy,\n  is_screenshot, favorite, is_selfie, source_hash, raw_json, preview_path, preview_sha256, preview_status)\nVALUES(?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,NULL,?,'discarded')",
                    listOf(assetId, created, modified, asset.kind.name, asset.pixelWidth, asset.pixelHeight, asset.duration, asset.latitude,
                        asset.longitude, asset.horizontalAccuracy, isScreenshot, asset.isFavorite, asset.isSelfie, sourceHash, raw, analyzed.previewSHA256),
                )
                asset.creationDate?.let { createdAt ->
                    val zone = ZoneId.systemDefault()
                    owner.executeChanges(
                        "INSERT OR REPLACE INTO asset_days(asset_id, local_day, local_minute, timezone) VALUES(?,?,?,?)",
                        listOf(assetId, DateTimes.formatDate(createdAt, zone), DateTimes.formatDateTime(createdAt, zone), zone.id),
                    )
                }
                val labels = analyzed.labels.filterIsInstance<ScoredLabel>()
                owner.executeChanges(
                    "INSERT OR REPLACE INTO object_labels(media_id, asset_id, state, labels_json, decision_model_sha256) VALUES(?,?,?,?,?)",
                    listOf("${analyzed.previewSHA256}:$assetId", assetId, "complete",
                        ValueCodec.JSON_FORMAT.encodeToString(ListSerializer(ScoredLabel.serializer()), labels), analyzed.labelModelSHA256),
                )
                for (label in labels) {
                    owner.executeChanges(
                        "INSERT OR REPLACE INTO label_index(concept_id, asset_id, probability, source) VALUES(?,?,?,?)",
                        listOf(label.conceptID, assetId, label.probability, label.source),
                    )
                }
                if (!isScreenshot) {
                    owner.executeChanges("INSERT OR REPLACE INTO food_photos(asset_id, food) VALUES(?,?)", listOf(assetId, analyzed.food.isFood))
                    for ((cuisine, mass) in analyzed.food.cuisines) {
                        owner.executeChanges(
                            "INSERT OR REPLACE INTO food_photo_cuisines(asset_id, cuisine_id, mass) VALUES(?,?,?)",
                            listOf(assetId, cuisine, mass),
                        )
                    }
                }
                val screenshot = analyzed.screenshot
                if (screenshot != null) {
                    if (screenshot.ocrText.isNotEmpty()) saveSearchText(assetId, "screenshot", screenshot.ocrText)
                } else if (analyzed.signText.isNotEmpty()) {
                    saveSearchText(assetId, "sign", analyzed.signText)
                }
                for ((index, face) in analyzed.faces.filterIsInstance<AnalyzedFace>().withIndex()) {
                    val box = face.box ?: continue
                    val vector = face.vector
                    owner.executeChanges(
                        "INSERT OR REPLACE INTO faces(asset_id, face, left, top, right, bottom, quality, size, source, vector, person, age, gender)\nVALUES(?,?,?,?,?,?,?,?,?,?,NULL,?,?)",
                        listOf(assetId, index, box.x, box.y, box.x + box.width, box.y + box.height, face.quality, face.size, face.source,
                            if (vector == null || vector.isEmpty()) null else HalfFloats.floatsToBytes(vector), face.age, face.gender),
                    )
                    if (vector != null && vector.isNotEmpty()) {
                        owner.executeChanges("INSERT OR IGNORE INTO face_pending(asset_id) VALUES(?)", listOf(assetId))
                    }
                }
                if (analyzed.sensitivity.isNotEmpty()) {
                    owner.executeChanges(
                        "INSERT OR REPLACE INTO sensitive_assets(asset_id, kinds_json) VALUES(?,?)",
                        listOf(assetId, JsonUtil.toJsonString(analyzed.sensitivity)),
                    )
                }
                owner.executeChanges(
                    "INSERT OR REPLACE INTO photo_duplicates(asset_id, group_id, sharpness) VALUES(?,?,?)",
                    listOf(assetId, "single:$assetId", analyzed.sharpness),
                )
            }
            val times = batch.mapNotNull { it.asset.creationDate }.sortedDescending()
            owner.executeChanges(
                "INSERT OR REPLACE INTO index_slices(slice, newest, oldest, selected, indexed, completed_at, done_at) VALUES(?,?,?,?,?,?,NULL)",
                listOf(slice, times.firstOrNull()?.let { DateTimes.formatUtc(it) }, times.lastOrNull()?.let { DateTimes.formatUtc(it) },
                    selected, batch.count { it.isIndexed }, DateTimes.nowUtc()),
            )
        }
        store.upsert(batch.filter { it.isIndexed && it.embedding.isNotEmpty() }.map { Triple(it.asset.id, it.embedding, it.hubness) })
    }
}
