package app.prompts

import app.intelligence.HalfFloats
import app.intelligence.TextEmbedder
import app.messaging2.MessageStore
import linalg.Matrix2

/**
 * A bank of label prompts and their 768-wide text embeddings. Either read from the model pack
 * (resources/[name].json lists one label per row and may name the pack in "packId"; resources/[name].f16
 * holds the rows as half floats), or, built over the text model, embedding prompts as they are asked for.
 * [packId] names the bank the image vectors and the relevance model were made against.
 */
class LabelPromptSet private constructor(
    val packId: String,
    val labels: List<String>,
    val embeddings: Matrix2,
    private val embedder: TextEmbedder?,
) {
    /** The pack's bank [name]. */
    constructor(assets: MessageStore, name: String) : this(assets.readJson("resources/$name.json"), assets, name)

    private constructor(index: Map<*, *>, assets: MessageStore, name: String) : this(
        index["packId"] as? String ?: name,
        (index["labels"] as? List<*>)?.map { it as String } ?: emptyList(),
        HalfFloats.fromHalfBytes(assets.resolveFile("resources/$name.f16").readBytes()).let { Matrix2(it.size / 768, 768, it) },
        null,
    )

    /** Prompts embedded on demand by [embedder]. */
    constructor(assets: MessageStore, embedder: TextEmbedder) : this("text", emptyList(), Matrix2(0, 768, FloatArray(0)), embedder)

    /** The loaded bank. */
    val value: LabelPromptSet get() = this
}
