/*
 * Converts AccountPlan to and from kotlinx.serialization formats using six elements, of which only
 * tier is required. The descriptor takes each element's descriptor from childSerializers, and
 * serialize and deserialize address elements by the same indices 0 to 5. serialize writes tier
 * unconditionally and each nullable field only when it is set or when the format asks for
 * defaults. deserialize accepts elements in whatever order the decoder reports them, records which
 * ones arrived in a bit set, and rejects input that lacks tier.
 */
package app.model2

import kotlinx.serialization.ExperimentalSerializationApi
import kotlinx.serialization.InternalSerializationApi
import kotlinx.serialization.KSerializer
import kotlinx.serialization.builtins.nullable
import kotlinx.serialization.builtins.serializer
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.CompositeDecoder
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.internal.GeneratedSerializer
import kotlinx.serialization.internal.throwMissingFieldException
import kotlinx.serialization.descriptors.buildClassSerialDescriptor
import kotlinx.serialization.SerializationException

@OptIn(InternalSerializationApi::class, ExperimentalSerializationApi::class)
public object AccountPlanSerializer : GeneratedSerializer<AccountPlan> {
  /**
   * Element indices follow the order of the element calls below. encode, decode and
   * childSerializers all rely on that order, so reordering here breaks all three.
   */
  override val descriptor: SerialDescriptor = buildClassSerialDescriptor("ai.impo.client.AccountPlan") {
      // childSerializers is called here only to borrow element descriptors, so c[i] must be the
      // serializer for the i-th element added; for example, c[3] is the nullable Boolean
      // serializer for willRenew.
      val c = childSerializers()
      element("tier", c[0].descriptor)
      // Elements 1 to 5 may be omitted from input, while element 0, tier, is the one deserialize
      // insists on.
      element("since", c[1].descriptor, isOptional = true)
      element("expiresAt", c[2].descriptor, isOptional = true)
      element("willRenew", c[3].descriptor, isOptional = true)
      element("store", c[4].descriptor, isOptional = true)
      element("environment", c[5].descriptor, isOptional = true)
  }


  /**
   * Builds a new array on each call, with position i holding the serializer for element i: a
   * non-null String for tier and nullable serializers for the other five.
   */
  override fun childSerializers(): Array<KSerializer<*>> = arrayOf(
    String.serializer(),
    String.serializer().nullable,
    String.serializer().nullable,
    Boolean.serializer().nullable,
    String.serializer().nullable,
    String.serializer().nullable,
  )

  override fun serialize(encoder: Encoder, `value`: AccountPlan) {
    val descriptor = descriptor
    // Every element write goes through this structure encoder, which must be closed by the
    // endStructure call at the end.
    val _encoder = encoder.beginStructure(descriptor)
    _encoder.encodeStringElement(descriptor, 0, value.tier)
    // A null optional field is skipped unless the format asks for defaults to be written. For
    // example, since = null with shouldEncodeElementDefault false writes no since element, while a
    // non-null since is written regardless.
    if ((_encoder.shouldEncodeElementDefault(descriptor, 1)) || (value.since != null)) {
            _encoder.encodeNullableSerializableElement(descriptor, 1, String.serializer(), value.since)
    }
    if ((_encoder.shouldEncodeElementDefault(descriptor, 2)) || (value.expiresAt != null)) {
            _encoder.encodeNullableSerializableElement(descriptor, 2, String.serializer(), value.expiresAt)
    }
    if ((_encoder.shouldEncodeElementDefault(descriptor, 3)) || (value.willRenew != null)) {
            _encoder.encodeNullableSerializableElement(descriptor, 3, Boolean.serializer(), value.willRenew)
    }
    if ((_encoder.shouldEncodeElementDefault(descriptor, 4)) || (value.store != null)) {
            _encoder.encodeNullableSerializableElement(descriptor, 4, String.serializer(), value.store)
    }
    if ((_encoder.shouldEncodeElementDefault(descriptor, 5)) || (value.environment != null)) {
            _encoder.encodeNullableSerializableElement(descriptor, 5, String.serializer(), value.environment)
    }
    _encoder.endStructure(descriptor)
  }

  override fun deserialize(decoder: Decoder): AccountPlan {
    val descriptor = descriptor
    val _decoder = decoder.beginStructure(descriptor)
    var tier: String? = null
    var since: String? = null
    var expiresAt: String? = null
    var willRenew: Boolean? = null
    var store: String? = null
    var environment: String? = null
    // Bit per element index that was present in the input
    var seen = 0
    loop@while (true) {
      // Elements are read in the order the decoder reports them until DECODE_DONE. Any index the
      // descriptor does not define, such as 6, throws.
      when (val index = _decoder.decodeElementIndex(descriptor)) {
        0 -> {
          tier = _decoder.decodeStringElement(descriptor, 0)
          seen = seen or 0x1
        }
        1 -> {
          // The current value is passed as previousValue, so if since appears twice, the value
          // decoded last is kept. A null in the input is accepted here.
          since = _decoder.decodeNullableSerializableElement(descriptor, 1, String.serializer(), since)
          seen = seen or 0x2
        }
        2 -> {
          expiresAt = _decoder.decodeNullableSerializableElement(descriptor, 2, String.serializer(), expiresAt)
          seen = seen or 0x4
        }
        3 -> {
          willRenew = _decoder.decodeNullableSerializableElement(descriptor, 3, Boolean.serializer(), willRenew)
          seen = seen or 0x8
        }
        4 -> {
          store = _decoder.decodeNullableSerializableElement(descriptor, 4, String.serializer(), store)
          seen = seen or 0x10
        }
        5 -> {
          environment = _decoder.decodeNullableSerializableElement(descriptor, 5, String.serializer(), environment)
          seen = seen or 0x20
        }
        CompositeDecoder.DECODE_DONE -> {
          break@loop
        }
        else -> throw SerializationException("An unknown field for index $index")
      }
    }
    // After the loop, seen has one bit per element read. For example, input with only since and
    // store gives 0x2 or 0x10 = 0x12, which lacks bit 0x1, so the check below throws.
    _decoder.endStructure(descriptor)
    // "tier" is required
    if ((seen and 0x1) != 0x1) throwMissingFieldException(seen, 0x1, descriptor)
    // tier!! cannot fail here because bit 0x1 is set only after decodeStringElement returns a
    // String. Absent optional elements are passed as explicit nulls, so the constructor's own
    // defaults are not used on this path.
    return AccountPlan(
      tier = tier!!,
      since = since,
      expiresAt = expiresAt,
      willRenew = willRenew,
      store = store,
      environment = environment,
    )
  }
}
