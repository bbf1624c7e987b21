/*
 * Converts a Connector to and from any kotlinx.serialization format by hand, one element at a
 * time. The descriptor gives each of the eighteen elements an index. childSerializers, deserialize
 * and serialize all address elements by those same indices, so the four must be changed together.
 * Decoding fills local variables in whatever order the input supplies keys and records each hit in
 * a bit mask. It then requires that the first three elements were present. Encoding always writes
 * the first three elements. Each optional element is written only when it differs from its default
 * or the encoder asks for defaults.
 */
package app.model2

import kotlinx.serialization.ExperimentalSerializationApi
import kotlinx.serialization.InternalSerializationApi
import kotlinx.serialization.KSerializer
import kotlinx.serialization.builtins.nullable
import kotlinx.serialization.builtins.serializer
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.descriptors.buildClassSerialDescriptor
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.internal.GeneratedSerializer
import kotlinx.serialization.internal.throwMissingFieldException
import kotlinx.serialization.SerializationException

@OptIn(InternalSerializationApi::class, ExperimentalSerializationApi::class)
internal object ConnectorSerializer : GeneratedSerializer<Connector> {
  /**
   * Element order here defines the indices 0 to 17 used everywhere below. Inserting or reordering
   * an element shifts every later index and every bit in the seen mask. Only toolkit, name and
   * status lack isOptional, which is why the decoder requires just the bits 0x7.
   */
  override val descriptor: SerialDescriptor =
    buildClassSerialDescriptor("ai.impo.client.Connector") {
      element("toolkit", String.serializer().descriptor)
      element("name", String.serializer().descriptor)
      element("status", String.serializer().descriptor)
      element("featured", Boolean.serializer().descriptor, isOptional = true)
      element("description", String.serializer().nullable.descriptor, isOptional = true)
      element("logoURL", String.serializer().nullable.descriptor, isOptional = true)
      element("email", String.serializer().nullable.descriptor, isOptional = true)
      element("expiresAt", String.serializer().nullable.descriptor, isOptional = true)
      element("id", String.serializer().nullable.descriptor, isOptional = true)
      element("kind", String.serializer().nullable.descriptor, isOptional = true)
      element("revision", Int.serializer().nullable.descriptor, isOptional = true)
      element("url", String.serializer().nullable.descriptor, isOptional = true)
      element("authType", String.serializer().nullable.descriptor, isOptional = true)
      // headerNames is the only element whose serializer comes from Connector.serializers, read at
      // slot 13 to match its index. Unlike its neighbours it is not declared nullable, and the
      // decoder falls back to an empty list when the key is absent.
      element("headerNames", Connector.serializers[13]!!.value.descriptor, isOptional = true)
      element("toolCount", Int.serializer().nullable.descriptor, isOptional = true)
      element("testedAt", String.serializer().nullable.descriptor, isOptional = true)
      element("pendingEdit", Boolean.serializer().descriptor, isOptional = true)
      element("error", String.serializer().nullable.descriptor, isOptional = true)
    }

  /**
   * Returns one serializer per element in descriptor order. The array position must equal the
   * element index, so the four rows below cover indices 0–3, 4–9, 10–13 and 14–17.
   */
  override fun childSerializers(): Array<KSerializer<*>> {
    val serializers = Connector.serializers
    val stringSerializer = String.serializer()
    val booleanSerializer = Boolean.serializer()
    val intSerializer = Int.serializer()
    return arrayOf(
      stringSerializer, stringSerializer, stringSerializer, booleanSerializer,
      stringSerializer.nullable, stringSerializer.nullable, stringSerializer.nullable, stringSerializer.nullable, stringSerializer.nullable, stringSerializer.nullable,
      intSerializer.nullable, stringSerializer.nullable, stringSerializer.nullable, serializers[13]!!.value,
      intSerializer.nullable, stringSerializer.nullable, booleanSerializer, stringSerializer.nullable
    )
  }

  @Suppress("UNCHECKED_CAST")
  override fun deserialize(decoder: Decoder): Connector {
    val descriptor: SerialDescriptor = this.descriptor
    val compositeDecoder = decoder.beginStructure(descriptor)
    val serializers = Connector.serializers
    var toolkit: String? = null
    var name: String? = null
    var status: String? = null
    var featured = false
    var description: String? = null
    var logoURL: String? = null
    var email: String? = null
    var expiresAt: String? = null
    var id: String? = null
    var kind: String? = null
    var revision: Int? = null
    var url: String? = null
    var authType: String? = null
    var headerNames: List<String>? = null
    var toolCount: Int? = null
    var testedAt: String? = null
    var pendingEdit = false
    var error: String? = null
    // Bit mask of the elements actually read: element i sets bit 1 shl i, so index 13 sets 0x2000.
    // Optional elements set their bit too, even though only the low three bits are checked after
    // the loop.
    var seen = 0
    var continueDecoding = true
    while (continueDecoding) {
      // Returns the next element index found in the input, or -1 at the end of the structure,
      // which stops the loop. Any index outside 0 to 17 raises a SerializationException that names
      // it.
      val decodeElementIndex = compositeDecoder.decodeElementIndex(descriptor)
      when (decodeElementIndex) {
        -1 -> continueDecoding = false
        0 -> {
          toolkit = compositeDecoder.decodeStringElement(descriptor, 0)
          seen = seen or 0x1
        }
        1 -> {
          name = compositeDecoder.decodeStringElement(descriptor, 1)
          seen = seen or 0x2
        }
        2 -> {
          status = compositeDecoder.decodeStringElement(descriptor, 2)
          seen = seen or 0x4
        }
        3 -> {
          featured = compositeDecoder.decodeBooleanElement(descriptor, 3)
          seen = seen or 0x8
        }
        4 -> {
          // The current value is passed as the previous value, so a repeated key is decoded with
          // the earlier value available. An explicit null in the input leaves description null,
          // the same as an absent key.
          description = compositeDecoder.decodeNullableSerializableElement(descriptor, 4, String.serializer(), description)
          seen = seen or 0x10
        }
        5 -> {
          logoURL = compositeDecoder.decodeNullableSerializableElement(descriptor, 5, String.serializer(), logoURL)
          seen = seen or 0x20
        }
        6 -> {
          email = compositeDecoder.decodeNullableSerializableElement(descriptor, 6, String.serializer(), email)
          seen = seen or 0x40
        }
        7 -> {
          expiresAt = compositeDecoder.decodeNullableSerializableElement(descriptor, 7, String.serializer(), expiresAt)
          seen = seen or 0x80
        }
        8 -> {
          id = compositeDecoder.decodeNullableSerializableElement(descriptor, 8, String.serializer(), id)
          seen = seen or 0x100
        }
        9 -> {
          kind = compositeDecoder.decodeNullableSerializableElement(descriptor, 9, String.serializer(), kind)
          seen = seen or 0x200
        }
        10 -> {
          revision = compositeDecoder.decodeNullableSerializableElement(descriptor, 10, Int.serializer(), revision)
          seen = seen or 0x400
        }
        11 -> {
          url = compositeDecoder.decodeNullableSerializableElement(descriptor, 11, String.serializer(), url)
          seen = seen or 0x800
        }
        12 -> {
          authType = compositeDecoder.decodeNullableSerializableElement(descriptor, 12, String.serializer(), authType)
          seen = seen or 0x1000
        }
        13 -> {
          // The cast is unchecked because Connector.serializers holds KSerializer<*>. It only
          // holds if slot 13 really serializes a List<String>.
          headerNames = compositeDecoder.decodeSerializableElement(descriptor, 13, serializers[13]!!.value as KSerializer<List<String>>, headerNames)
          seen = seen or 0x2000
        }
        14 -> {
          toolCount = compositeDecoder.decodeNullableSerializableElement(descriptor, 14, Int.serializer(), toolCount)
          seen = seen or 0x4000
        }
        15 -> {
          testedAt = compositeDecoder.decodeNullableSerializableElement(descriptor, 15, String.serializer(), testedAt)
          seen = seen or 0x8000
        }
        16 -> {
          pendingEdit = compositeDecoder.decodeBooleanElement(descriptor, 16)
          seen = seen or 0x10000
        }
        17 -> {
          error = compositeDecoder.decodeNullableSerializableElement(descriptor, 17, String.serializer(), error)
          seen = seen or 0x20000
        }
        else -> throw SerializationException("An unknown field for index $decodeElementIndex")
      }
    }
    // endStructure must follow the loop so the decoder consumes the end of the structure before
    // the object is built.
    compositeDecoder.endStructure(descriptor)
    // toolkit, name and status are required
    if ((seen and 0x7) != 0x7) {
      // Worked case: input with toolkit and status but no name gives seen = 0x5. Since 0x5 and 0x7
      // is 0x5, not 0x7, this throws and reports the element whose bit is missing. Optional bits
      // such as 0x2000 are masked off and never affect the check.
      throwMissingFieldException(seen, 0x7, descriptor)
    }
    // The !! on the three required strings cannot fail once the mask check has passed. Absent
    // optional values keep their initial null or false, and a missing headerNames becomes an empty
    // list.
    return Connector(
      toolkit!!,
      name!!,
      status!!,
      featured,
      description,
      logoURL,
      email,
      expiresAt,
      id,
      kind,
      revision,
      url,
      authType,
      headerNames ?: emptyList(),
      toolCount,
      testedAt,
      pendingEdit,
      error
    )
  }

  @Suppress("UNCHECKED_CAST")
  override fun serialize(encoder: Encoder, value: Connector) {
    val serialDesc: SerialDescriptor = this.descriptor
    val compositeEncoder = encoder.beginStructure(serialDesc)
    val serializers = Connector.serializers
    compositeEncoder.encodeStringElement(serialDesc, 0, value.toolkit)
    compositeEncoder.encodeStringElement(serialDesc, 1, value.name)
    compositeEncoder.encodeStringElement(serialDesc, 2, value.status)
    // Each optional element is written only when the encoder asks for defaults or the value
    // differs from its default: false for featured and pendingEdit, null for the nullable fields.
    // A Connector with featured = false is therefore written without that key unless defaults are
    // requested, and decoding it gives false again.
    if (compositeEncoder.shouldEncodeElementDefault(serialDesc, 3) || value.featured) {
      compositeEncoder.encodeBooleanElement(serialDesc, 3, value.featured)
    }
    if (compositeEncoder.shouldEncodeElementDefault(serialDesc, 4) || value.description != null) {
      compositeEncoder.encodeNullableSerializableElement(serialDesc, 4, String.serializer(), value.description)
    }
    if (compositeEncoder.shouldEncodeElementDefault(serialDesc, 5) || value.logoURL != null) {
      compositeEncoder.encodeNullableSerializableElement(serialDesc, 5, String.serializer(), value.logoURL)
    }
    if (compositeEncoder.shouldEncodeElementDefault(serialDesc, 6) || value.email != null) {
      compositeEncoder.encodeNullableSerializableElement(serialDesc, 6, String.serializer(), value.email)
    }
    if (compositeEncoder.shouldEncodeElementDefault(serialDesc, 7) || value.expiresAt != null) {
      compositeEncoder.encodeNullableSerializableElement(serialDesc, 7, String.serializer(), value.expiresAt)
    }
    if (compositeEncoder.shouldEncodeElementDefault(serialDesc, 8) || value.id != null) {
      compositeEncoder.encodeNullableSerializableElement(serialDesc, 8, String.serializer(), value.id)
    }
    if (compositeEncoder.shouldEncodeElementDefault(serialDesc, 9) || value.kind != null) {
      compositeEncoder.encodeNullableSerializableElement(serialDesc, 9, String.serializer(), value.kind)
    }
    if (compositeEncoder.shouldEncodeElementDefault(serialDesc, 10) || value.revision != null) {
      compositeEncoder.encodeNullableSerializableElement(serialDesc, 10, Int.serializer(), value.revision)
    }
    if (compositeEncoder.shouldEncodeElementDefault(serialDesc, 11) || value.url != null) {
      compositeEncoder.encodeNullableSerializableElement(serialDesc, 11, String.serializer(), value.url)
    }
    if (compositeEncoder.shouldEncodeElementDefault(serialDesc, 12) || value.authType != null) {
      compositeEncoder.encodeNullableSerializableElement(serialDesc, 12, String.serializer(), value.authType)
    }
    // The default compared against here is an empty list, matching the decoder's fallback. A
    // non-empty headerNames is always written; an empty one is written only when defaults are
    // requested.
    if (compositeEncoder.shouldEncodeElementDefault(
        serialDesc,
        13
      ) || value.headerNames != emptyList<String>()
    ) {
      compositeEncoder.encodeSerializableElement(serialDesc, 13, serializers[13]!!.value as KSerializer<List<String>>, value.headerNames)
    }
    if (compositeEncoder.shouldEncodeElementDefault(serialDesc, 14) || value.toolCount != null) {
      compositeEncoder.encodeNullableSerializableElement(serialDesc, 14, Int.serializer(), value.toolCount)
    }
    if (compositeEncoder.shouldEncodeElementDefault(serialDesc, 15) || value.testedAt != null) {
      compositeEncoder.encodeNullableSerializableElement(serialDesc, 15, String.serializer(), value.testedAt)
    }
    if (compositeEncoder.shouldEncodeElementDefault(
        serialDesc,
        16
      ) || value.pendingEdit
    ) {
      compositeEncoder.encodeBooleanElement(serialDesc, 16, value.pendingEdit)
    }
    if (compositeEncoder.shouldEncodeElementDefault(serialDesc, 17) || value.error != null) {
      compositeEncoder.encodeNullableSerializableElement(serialDesc, 17, String.serializer(), value.error)
    }
    // Closes the structure opened at the start; every element write must happen before this call.
    compositeEncoder.endStructure(serialDesc)
  }
}
