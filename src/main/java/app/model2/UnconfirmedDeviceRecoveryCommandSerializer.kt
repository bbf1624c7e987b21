/*
 * Converts UnconfirmedDeviceRecoveryCommand to and from a four-element structure: accountId,
 * recoveryId, previousSubmissionId and clientMessageId, at indices 0 to 3. During decoding each
 * element has its own bit in a mask, and all four bits are required. So previousSubmissionId may
 * be null, but its key must still appear. Serialize writes all four elements in index order and
 * skips none as defaults.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")
@file:OptIn(InternalSerializationApi::class, ExperimentalSerializationApi::class)

package app.model2

import kotlinx.serialization.ExperimentalSerializationApi
import kotlinx.serialization.InternalSerializationApi
import kotlinx.serialization.KSerializer
import kotlinx.serialization.builtins.nullable
import kotlinx.serialization.builtins.serializer
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.CompositeDecoder
import kotlinx.serialization.encoding.CompositeEncoder
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.internal.GeneratedSerializer
import kotlinx.serialization.descriptors.buildClassSerialDescriptor
import kotlinx.serialization.SerializationException
import kotlinx.serialization.internal.throwMissingFieldException

public object UnconfirmedDeviceRecoveryCommandSerializer : GeneratedSerializer<UnconfirmedDeviceRecoveryCommand> {
  public override val descriptor: SerialDescriptor = buildClassSerialDescriptor("ai.impo.client.UnconfirmedDeviceRecoveryCommand") {
      val c = childSerializers()
      element("accountId", c[0].descriptor)
      element("recoveryId", c[1].descriptor)
      element("previousSubmissionId", c[2].descriptor)
      element("clientMessageId", c[3].descriptor)
  }

  /**
   * Slot 2 is nullable, which marks element 2 in the descriptor as able to hold null.
   */
  public override fun childSerializers(): Array<KSerializer<*>> = arrayOf(String.serializer(), String.serializer(), String.serializer().nullable, String.serializer())

  public override fun deserialize(decoder: Decoder): UnconfirmedDeviceRecoveryCommand {
    val descriptor = this.descriptor
    val input: CompositeDecoder = decoder.beginStructure(descriptor)
    // bit mask of the elements read; the constructor checks it for missing fields
    var seen = 0
    var previousSubmissionId = null as String?
    var reading = 1
    var clientMessageId = null as String?
    var accountId = null as String?
    var recoveryId = null as String?
    while (reading != 0) {
      // Elements may arrive in any order; an index outside 0 to 3 throws SerializationException.
      val index = input.decodeElementIndex(descriptor)
      when (index) {
        CompositeDecoder.DECODE_DONE -> reading = 0
        0 -> {
          accountId = input.decodeStringElement(descriptor, 0)
          seen = seen or 0x00000001
        }
        1 -> {
          recoveryId = input.decodeStringElement(descriptor, 1)
          seen = seen or 0x00000002
        }
        2 -> {
          // Accepts an explicit null and passes the value read so far as the previous value.
          previousSubmissionId = input.decodeNullableSerializableElement(descriptor, 2, String.serializer(), previousSubmissionId)
          seen = seen or 0x00000004
        }
        3 -> {
          clientMessageId = input.decodeStringElement(descriptor, 3)
          seen = seen or 0x00000008
        }
        else -> throw SerializationException("An unknown field for index $index")
      }
    }
    input.endStructure(descriptor)
    // With previousSubmissionId absent, seen is 1 or 2 or 8, which is 11; 11 and 15 is 11, not 15,
    // so decoding fails even though the property is nullable.
    if ((seen and 15) != 15) throwMissingFieldException(seen, 15, descriptor)
    // previousSubmissionId goes in without !!, since null is a valid decoded value for it.
    return UnconfirmedDeviceRecoveryCommand(accountId = accountId!!, recoveryId = recoveryId!!, previousSubmissionId = previousSubmissionId, clientMessageId = clientMessageId!!)
  }

  public override fun serialize(encoder: Encoder, value: UnconfirmedDeviceRecoveryCommand) {
    val descriptor = this.descriptor
    val output: CompositeEncoder = encoder.beginStructure(descriptor)
    output.encodeStringElement(descriptor, 0, value.accountId)
    output.encodeStringElement(descriptor, 1, value.recoveryId)
    // A null value is written as an explicit null rather than left out, so the output always
    // carries all four keys.
    output.encodeNullableSerializableElement(descriptor, 2, String.serializer(), value.previousSubmissionId)
    output.encodeStringElement(descriptor, 3, value.clientMessageId)
    output.endStructure(descriptor)
  }
}
