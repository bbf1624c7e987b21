/*
 * Writes and reads a UserModelCommitment as a seven-element structure. id, direction and what are
 * required; counterpart, dueAt, status and closedAt are optional. serialize omits an optional
 * element when it holds its default, which is null for the three nullable strings and "open" for
 * status, unless the format asks for defaults. deserialize restores those same defaults when an
 * element is absent. Elements arrive in any order and are tracked in a bit mask that is checked
 * after the loop. Because what sits at index 3, between optional elements, the required mask is
 * not a contiguous run of low bits.
 */
@file:OptIn(InternalSerializationApi::class)
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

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

object UserModelCommitmentSerializer : GeneratedSerializer<UserModelCommitment> {

  /**
   * The true flags mark indices 2, 4, 5 and 6 as optional, matching the four force flags in
   * serialize.
   */
  override val descriptor: SerialDescriptor = PluginGeneratedSerialDescriptor("ai.impo.client.UserModelCommitment", this, 7).apply {
        addElement("id", false)
        addElement("direction", false)
        addElement("counterpart", true)
        addElement("what", false)
        addElement("dueAt", true)
        addElement("status", true)
        addElement("closedAt", true)
      }

  override fun serialize(encoder: Encoder, value: UserModelCommitment) {
    val output = encoder.beginStructure(descriptor)
    // force0 to force3 belong to indices 2, 4, 5 and 6, which are not consecutive.
    val force0 = output.shouldEncodeElementDefault(this.descriptor, 2)
    val force1 = output.shouldEncodeElementDefault(this.descriptor, 4)
    val force2 = output.shouldEncodeElementDefault(this.descriptor, 5)
    val force3 = output.shouldEncodeElementDefault(this.descriptor, 6)
    output.encodeStringElement(descriptor, 0, value.id)
    output.encodeStringElement(descriptor, 1, value.direction)
    if (force0 || value.counterpart != null) output.encodeNullableSerializableElement(descriptor, 2, String.serializer().nullable, value.counterpart)
    output.encodeStringElement(descriptor, 3, value.what)
    if (force1 || value.dueAt != null) output.encodeNullableSerializableElement(descriptor, 4, String.serializer().nullable, value.dueAt)
    // status is compared by value with "open", so an "open" status is skipped. deserialize must
    // therefore map an absent status back to "open", which the return does.
    if (force2 || value.status != "open") output.encodeStringElement(descriptor, 5, value.status)
    if (force3 || value.closedAt != null) output.encodeNullableSerializableElement(descriptor, 6, String.serializer().nullable, value.closedAt)
    output.endStructure(descriptor)
  }

  override fun deserialize(decoder: Decoder): UserModelCommitment {
    val input = decoder.beginStructure(descriptor)
    // Bit mask of the elements that were present in the input
    var seen = 0
    var id: String? = null
    var direction: String? = null
    var counterpart: String? = null
    var what: String? = null
    var dueAt: String? = null
    // status is nullable here only to detect absence; in the result it is never null.
    var status: String? = null
    var closedAt: String? = null
        while (true) {
      when(val componentIndex = input.decodeElementIndex(descriptor)) {
        CompositeDecoder.Companion.DECODE_DONE -> break
                0 -> {
                  id = input.decodeStringElement(descriptor, componentIndex)
                  seen = seen or 0x1
                }
                1 -> {
                  direction = input.decodeStringElement(descriptor, componentIndex)
                  seen = seen or 0x2
                }
                2 -> {
                  counterpart = input.decodeNullableSerializableElement(descriptor, componentIndex, String.serializer().nullable, counterpart)
                  seen = seen or 0x4
                }
                3 -> {
                  what = input.decodeStringElement(descriptor, componentIndex)
                  seen = seen or 0x8
                }
                4 -> {
                  dueAt = input.decodeNullableSerializableElement(descriptor, componentIndex, String.serializer().nullable, dueAt)
                  seen = seen or 0x10
                }
                5 -> {
                  status = input.decodeStringElement(descriptor, componentIndex)
                  seen = seen or 0x20
                }
                6 -> {
                  closedAt = input.decodeNullableSerializableElement(descriptor, componentIndex, String.serializer().nullable, closedAt)
                  seen = seen or 0x40
                }
                else -> throw UnknownFieldException(componentIndex)
      }
    }
    input.endStructure(descriptor)
    // 0xB is bits 0x1, 0x2 and 0x8, which are id, direction and what. Input with id, what and
    // status but no direction gives seen = 0x29, and 0x29 and 0xB = 0x9, so it throws.
    if ((seen and 0xB) != 0xB) throwMissingFieldException(seen, 0xB, descriptor)
    // status ?: "open" applies the default when status is absent, while the other optional values
    // pass through as null.
    return UserModelCommitment(id!!, direction!!, counterpart, what!!, dueAt, status ?: "open", closedAt)
  }

  /**
   * The order follows the descriptor indices. Only indices 2, 4 and 6 are nullable, and status at
   * index 5 uses the plain string serializer.
   */
  override fun childSerializers(): Array<KSerializer<*>> {
    val string = String.serializer()
    return arrayOf(string, string, string.nullable, string, string.nullable, string, string.nullable)
  }
}
