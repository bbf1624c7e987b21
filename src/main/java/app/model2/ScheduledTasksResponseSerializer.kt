/*
 * Writes and reads a ScheduledTasksResponse as a structure with one required element, schedules, a
 * list of TaskSummary. serialize, deserialize and childSerializers all read the list serializer
 * from ScheduledTasksResponse.serializers at index 0, so changing that entry changes all three.
 * deserialize reads elements in any order, throws UnknownFieldException for any index other than
 * 0, and fails if schedules never appears.
 */
@file:OptIn(InternalSerializationApi::class)
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package app.model2

import kotlinx.serialization.InternalSerializationApi
import kotlinx.serialization.KSerializer
import kotlinx.serialization.UnknownFieldException
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.CompositeDecoder
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.internal.GeneratedSerializer
import kotlinx.serialization.internal.PluginGeneratedSerialDescriptor
import kotlinx.serialization.internal.throwMissingFieldException

internal object ScheduledTasksResponseSerializer : GeneratedSerializer<ScheduledTasksResponse> {

  override val descriptor: SerialDescriptor = PluginGeneratedSerialDescriptor("ai.impo.client.ScheduledTasksResponse", this, 1).apply {
        addElement("schedules", false)
      }

  override fun serialize(encoder: Encoder, value: ScheduledTasksResponse) {
    val output = encoder.beginStructure(descriptor)
    output.encodeSerializableElement(descriptor, 0, ScheduledTasksResponse.serializers[0].value, value.schedules)
    output.endStructure(descriptor)
  }

  override fun deserialize(decoder: Decoder): ScheduledTasksResponse {
    val input = decoder.beginStructure(descriptor)
    val indexSerializers = ScheduledTasksResponse.serializers
    // Bit mask of the elements that were present in the input
    var seen = 0
    var schedules: List<TaskSummary>? = null
        while (true) {
      when(val componentIndex = input.decodeElementIndex(descriptor)) {
        CompositeDecoder.Companion.DECODE_DONE -> break
                0 -> {
                  // The current value is passed as the previous value. It is null the first time
                  // the key is seen and holds the earlier list if the key repeats.
                  schedules = input.decodeSerializableElement(descriptor, componentIndex, indexSerializers.get(0).value, schedules)
                  seen = seen or 1
                }
                else -> throw UnknownFieldException(componentIndex)
      }
    }
    input.endStructure(descriptor)
    // seen is either 0 or 1 here. A value of 0 means the input had no schedules key, and decoding
    // fails instead of returning an empty list.
    if ((seen and 1) != 1) throwMissingFieldException(seen, 1, descriptor)
    // schedules!! cannot throw once the mask check has passed.
    return ScheduledTasksResponse(schedules!!)
  }

  override fun childSerializers(): Array<KSerializer<*>> = arrayOf(ScheduledTasksResponse.serializers[0].value)
}
