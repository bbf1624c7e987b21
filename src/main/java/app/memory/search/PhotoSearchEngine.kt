package app.memory.search

import app.intelligence.HalfFloats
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
}
