/*
 * Converts ScheduledTaskRunPage, a list of runs plus a nullable nextCursor, to and from a
 * two-element structure. Neither element is optional: encoding always writes both, and decoding
 * throws unless both appear. Each run goes through ScheduledTaskRunSerializer inside a list
 * serializer. A bit mask records which elements were read before the final check.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")
@file:OptIn(InternalSerializationApi::class)

package app.model2

import kotlinx.serialization.InternalSerializationApi
import kotlinx.serialization.KSerializer
import kotlinx.serialization.UnknownFieldException
import kotlinx.serialization.builtins.nullable
import kotlinx.serialization.builtins.serializer
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.CompositeDecoder
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.internal.GeneratedSerializer
import kotlinx.serialization.internal.PluginGeneratedSerialDescriptor
import kotlinx.serialization.internal.throwMissingFieldException

object ScheduledTaskRunPageSerializer : GeneratedSerializer<ScheduledTaskRunPage> {
    override val descriptor: SerialDescriptor = PluginGeneratedSerialDescriptor("ai.impo.client.ScheduledTaskRunPage", this, 2).apply {
        addElement("runs", false)
        // Marked not optional even though it is nullable, so a page without a next cursor must
        // carry an explicit null rather than omit the key.
        addElement("nextCursor", false)
    }

    override fun serialize(encoder: Encoder, value: ScheduledTaskRunPage) {
        val output = encoder.beginStructure(descriptor)
        output.encodeSerializableElement(descriptor, 0, kotlinx.serialization.builtins.ListSerializer(ScheduledTaskRunSerializer), value.runs)
        // Written with no default check, so a null cursor goes out as an explicit null value.
        output.encodeNullableSerializableElement(descriptor, 1, String.serializer(), value.nextCursor)
        output.endStructure(descriptor)
    }

    override fun deserialize(decoder: Decoder): ScheduledTaskRunPage {
        val input = decoder.beginStructure(descriptor)
        var seen = 0
        var runs: List<app.model2.ScheduledTaskRun>? = null
        var nextCursor: String? = null

        var running = true
        while (running) {
            when (val index = input.decodeElementIndex(descriptor)) {
                CompositeDecoder.DECODE_DONE -> {
                    running = false
                }
                0 -> {
                    runs = input.decodeSerializableElement(descriptor, 0, kotlinx.serialization.builtins.ListSerializer(ScheduledTaskRunSerializer), runs)
                    // Bit 1 marks runs and bit 2 marks nextCursor; or-ing keeps earlier bits in
                    // whichever order the elements arrive.
                    seen = seen or 1
                }
                1 -> {
                    nextCursor = input.decodeNullableSerializableElement(descriptor, 1, String.serializer(), nextCursor)
                    seen = seen or 2
                }
                else -> throw UnknownFieldException(index)
            }
        }

        input.endStructure(descriptor)
        // Both fields are required, "nextCursor" even though it may be null.
        if ((seen and 3) != 3) throwMissingFieldException(seen, 3, descriptor)
        // Example: {"runs":[]} gives seen = 1, and 1 and 3 = 1, so the check throws.
        // {"runs":[],"nextCursor":null} gives seen = 3 and builds a page with no cursor.
        return ScheduledTaskRunPage(runs = runs!!, nextCursor = nextCursor)
    }

    override fun childSerializers(): Array<KSerializer<*>> {
        // Order matches descriptor indices 0 and 1.
        return arrayOf(kotlinx.serialization.builtins.ListSerializer(ScheduledTaskRunSerializer), String.serializer().nullable)
    }

}
