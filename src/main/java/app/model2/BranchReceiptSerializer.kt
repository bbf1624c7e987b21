/*
 * Encodes and decodes a one-field receipt object that holds a task id, in the same shape the
 * serialization plugin generates. The descriptor lists a single element, and deserialize and
 * serialize both refer to it by index 0. If a field is added, the descriptor, childSerializers and
 * both methods have to change together.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")
package app.model2

import kotlinx.serialization.InternalSerializationApi
import kotlinx.serialization.KSerializer
import kotlinx.serialization.UnknownFieldException
import kotlinx.serialization.builtins.serializer
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.descriptors.buildClassSerialDescriptor
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.internal.GeneratedSerializer
import kotlinx.serialization.internal.throwMissingFieldException

@OptIn(InternalSerializationApi::class)
object BranchReceiptSerializer : GeneratedSerializer<BranchReceipt> {

    override val descriptor: SerialDescriptor = buildClassSerialDescriptor("ai.impo.client.BranchReceipt") {

        element("taskId", String.serializer().descriptor)

    }

    override fun childSerializers(): Array<KSerializer<*>> = arrayOf(String.serializer())

    override fun deserialize(decoder: Decoder): BranchReceipt {
        val descriptor = descriptor
        val input = decoder.beginStructure(descriptor)
        var taskId: String? = null
        var running = true
        var seen = 0

        while (running) {
            // decodeElementIndex returns -1 once the structure is exhausted. Any index other than
            // 0 means the input and the descriptor disagree, so it is rejected with
            // UnknownFieldException.
            when (val index = input.decodeElementIndex(descriptor)) {
                -1 -> running = false
                0 -> {
                    taskId = input.decodeStringElement(descriptor, 0)
                    seen = 1
                }
                else -> throw UnknownFieldException(index)
            }

        }

        input.endStructure(descriptor)

        // taskId is required
        if ((seen and 1) != 1) throwMissingFieldException(seen, 1, descriptor)

        // seen is the only record that taskId arrived, so once the mask check above has passed,
        // the non-null assertion cannot fail.
        return BranchReceipt(taskId!!)

    }

    override fun serialize(encoder: Encoder, value: BranchReceipt) {
        val descriptor = descriptor
        val output = encoder.beginStructure(descriptor)
        output.encodeStringElement(descriptor, 0, value.taskId)
        output.endStructure(descriptor)
    }

}
