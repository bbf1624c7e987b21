/*
 * Converts Message to and from a five-element structure: required scope, id and role strings, plus
 * optional nullable clientId and receiptKey. Deserialize reads keys in any order, gives each one
 * its own bit in seen0, and rejects unknown indices. Serialize always writes the three required
 * strings, and writes each optional one only when it is non-null or the format asks for defaults.
 * The element order in the descriptor, childSerializers and both methods must stay the same.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")
package app.model2

import kotlinx.serialization.internal.throwMissingFieldException

import kotlinx.serialization.ExperimentalSerializationApi
import kotlinx.serialization.InternalSerializationApi
import kotlinx.serialization.KSerializer
import kotlinx.serialization.UnknownFieldException
import kotlinx.serialization.builtins.nullable
import kotlinx.serialization.builtins.serializer
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.internal.GeneratedSerializer
import kotlinx.serialization.internal.PluginGeneratedSerialDescriptor

@OptIn(InternalSerializationApi::class, ExperimentalSerializationApi::class)
object OutgoingDeliveryMessageSerializer : GeneratedSerializer<Message> {
  override val descriptor: SerialDescriptor = PluginGeneratedSerialDescriptor(
    "ai.impo.client.OutgoingDelivery.Message",
    this,
    5,
  ).apply {
    addElement("scope", false)
    addElement("id", false)
    addElement("role", false)
    // The true flags mark clientId and receiptKey as optional, which is why the mask 7 check below
    // leaves out bits 8 and 16.
    addElement("clientId", true)
    addElement("receiptKey", true)
  }

  override fun childSerializers(): Array<KSerializer<*>> {
    val stringSerializer = String.serializer()
    return arrayOf(
      stringSerializer,
      stringSerializer,
      stringSerializer,
      stringSerializer.nullable,
      stringSerializer.nullable,
    )
  }

  override fun deserialize(decoder: Decoder): Message {
    var scope: String? = null
    var id: String? = null
    var role: String? = null
    var clientId: String? = null
    var receiptKey: String? = null
    var seen0 = 0
    var reading = true
    val composite = decoder.beginStructure(descriptor)
    while (reading) {
      when (val index = composite.decodeElementIndex(descriptor)) {
        -1 -> reading = false
        0 -> {
          scope = composite.decodeStringElement(descriptor, 0)
          seen0 = 1 or seen0
        }
        1 -> {
          id = composite.decodeStringElement(descriptor, index = 1)
          seen0 = 2 or seen0
        }
        2 -> {
          role = composite.decodeStringElement(descriptor, index = 2)
          seen0 = 4 or seen0
        }
        3 -> {
          // A present JSON null and an absent key both leave clientId null; only a present key,
          // even with a null value, sets bit 8.
          clientId = composite.decodeNullableSerializableElement(descriptor, 3, String.serializer(), clientId)
          seen0 = 8 or seen0
        }
        4 -> {
          receiptKey = composite.decodeNullableSerializableElement(descriptor, 4, String.serializer(), receiptKey)
          seen0 = 16 or seen0
        }
        else -> throw UnknownFieldException(index)
      }
    }
    composite.endStructure(descriptor)
    // seen0 tells absent elements apart from ones that were present; scope, id and role are
    // required.
    if ((seen0 and 7) != 7) throwMissingFieldException(seen0, 7, descriptor)
    return Message(
      scope = scope!!,
      id = id!!,
      role = role!!,
      clientId = clientId,
      receiptKey = receiptKey,
    )
  }

  override fun serialize(encoder: Encoder, value: Message) {
    val composite = encoder.beginStructure(descriptor)
    composite.encodeStringElement(descriptor, 0, value.scope)
    composite.encodeStringElement(descriptor, 1, value.id)
    composite.encodeStringElement(descriptor, 2, value.role)
    // A null clientId is omitted unless shouldEncodeElementDefault returns true, and an omitted
    // key decodes back to null.
    if (composite.shouldEncodeElementDefault(descriptor, 3) || value.clientId != null) {
      composite.encodeNullableSerializableElement(descriptor, 3, String.serializer(), value.clientId)
    }
    if (composite.shouldEncodeElementDefault(descriptor, 4) || value.receiptKey != null) {
      composite.encodeNullableSerializableElement(descriptor, 4, String.serializer(), value.receiptKey)
    }
    composite.endStructure(descriptor)
  }
}
