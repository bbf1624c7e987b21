@file:OptIn(kotlinx.serialization.InternalSerializationApi::class)

package app.intelligence

import kotlinx.serialization.KSerializer
import kotlinx.serialization.builtins.ListSerializer
import kotlinx.serialization.builtins.serializer
import kotlinx.serialization.MissingFieldException

/**
 * One binary linear head of the screenshot models ("ScreenshotAnalyzer.ModelFile.Binary"): a
 * feature passes when the dot product with weights plus bias reaches 0.
 */
data class ModelFile(val weights: List<Float>, val bias: Float) {
    /** ModelFileSerializer's constructor: bit 0 marks weights and bit 1 bias; both are required. */
    constructor(seen: Int, weights: List<Float>?, bias: Float) : this(
        if ((seen and 3) != 3 || weights == null) {
            throw MissingFieldException(listOfNotNull("weights".takeIf { weights == null || (seen and 1) == 0 }, "bias".takeIf { (seen and 2) == 0 }), ModelFileSerializer.descriptor.serialName)
        } else {
            weights
        },
        bias,
    )

    companion object {
        val childSerializers: Array<Lazy<KSerializer<*>>> = arrayOf(
            lazy(LazyThreadSafetyMode.PUBLICATION) { ListSerializer(Float.serializer()) },
        )
    }
}
