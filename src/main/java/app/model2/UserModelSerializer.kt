/*
 * Converts UserModel to and from a structure of four optional elements: portrait, which is a
 * string, and threads, commitments and people, which are lists. Decoding never fails for a missing
 * key. Bits in a mask show which elements arrived, and the rest get an empty string or an empty
 * list. Encoding leaves out elements equal to those empty values unless the encoder asks for
 * defaults, so decoding and encoding both treat empty as the default.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")
@file:OptIn(InternalSerializationApi::class, ExperimentalSerializationApi::class)

package app.model2

import kotlinx.serialization.ExperimentalSerializationApi
import kotlinx.serialization.InternalSerializationApi
import kotlinx.serialization.KSerializer
import kotlinx.serialization.builtins.serializer
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.CompositeDecoder
import kotlinx.serialization.encoding.CompositeEncoder
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.internal.GeneratedSerializer
import kotlinx.serialization.descriptors.buildClassSerialDescriptor
import kotlinx.serialization.SerializationException

public object UserModelSerializer : GeneratedSerializer<UserModel> {
  public override val descriptor: SerialDescriptor = buildClassSerialDescriptor("ai.impo.client.UserModel") {
      val c = childSerializers()
      // isOptional marks each key as one the input may omit.
      element("portrait", c[0].descriptor, isOptional = true)
      element("threads", c[1].descriptor, isOptional = true)
      element("commitments", c[2].descriptor, isOptional = true)
      element("people", c[3].descriptor, isOptional = true)
  }

  public override fun childSerializers(): Array<KSerializer<*>> {
    val listSerializers = UserModel.serializers
    // Slot 0 is the plain string serializer; only slots 1 to 3 come from UserModel.serializers.
    // The same slots are used with unchecked casts in deserialize and serialize.
    return arrayOf(String.serializer(), listSerializers[1].value, listSerializers[2].value, listSerializers[3].value)
  }

  public override fun deserialize(decoder: Decoder): UserModel {
    val descriptor = this.descriptor
    val input: CompositeDecoder = decoder.beginStructure(descriptor)
    val listSerializers = UserModel.serializers
    // bit mask of the elements read; the constructor fills in defaults for the rest
    var seen = 0
    var portrait = null as String?
    var threads = null as List<UserModelThread>?
    var commitments = null as List<UserModelCommitment>?
    var people = null as List<UserModelPerson>?
    var reading = 1
    // Reads until DECODE_DONE; an index outside 0 to 3 throws SerializationException.
    while (reading != 0) {
      val index = input.decodeElementIndex(descriptor)
      when (index) {
        CompositeDecoder.DECODE_DONE -> reading = 0
        0 -> {
          portrait = input.decodeStringElement(descriptor, 0)
          seen = seen or 0x00000001
        }
        1 -> {
          threads = input.decodeSerializableElement(descriptor, 1, listSerializers[1].value as KSerializer<List<UserModelThread>>, threads)
          seen = seen or 0x00000002
        }
        2 -> {
          commitments = input.decodeSerializableElement(descriptor, 2, listSerializers[2].value as KSerializer<List<UserModelCommitment>>, commitments)
          seen = seen or 0x00000004
        }
        3 -> {
          people = input.decodeSerializableElement(descriptor, 3, listSerializers[3].value as KSerializer<List<UserModelPerson>>, people)
          seen = seen or 0x00000008
        }
        else -> throw SerializationException("An unknown field for index $index")
      }
    }
    input.endStructure(descriptor)
    // With only threads in the input, seen is 2: threads is taken as read, portrait becomes an
    // empty string, and commitments and people become empty lists.
    return UserModel(portrait = if ((seen and 1) != 0) portrait!! else "", threads = if ((seen and 2) != 0) threads!! else emptyList(), commitments = if ((seen and 4) != 0) commitments!! else emptyList(), people = if ((seen and 8) != 0) people!! else emptyList())
  }

  public override fun serialize(encoder: Encoder, value: UserModel) {
    val descriptor = this.descriptor
    val output: CompositeEncoder = encoder.beginStructure(descriptor)
    val listSerializers = UserModel.serializers
    // shouldEncodeElementDefault reflects the encoder's settings; when it says no, an empty
    // portrait is left out.
    if ((output.shouldEncodeElementDefault(descriptor, 0) || value.portrait != "")) {
      output.encodeStringElement(descriptor, 0, value.portrait)
    }
    // List equality compares contents, so any empty list, whatever its list type, counts as the
    // default and is skipped, while a non-empty list is always written.
    if ((output.shouldEncodeElementDefault(descriptor, 1) || value.threads != ArrayList<Any>())) {
      output.encodeSerializableElement(descriptor, 1, listSerializers[1].value as KSerializer<List<UserModelThread>>, value.threads)
    }
    if ((output.shouldEncodeElementDefault(descriptor, 2) || value.commitments != ArrayList<Any>())) {
      output.encodeSerializableElement(descriptor, 2, listSerializers[2].value as KSerializer<List<UserModelCommitment>>, value.commitments)
    }
    if ((output.shouldEncodeElementDefault(descriptor, 3) || value.people != ArrayList<Any>())) {
      output.encodeSerializableElement(descriptor, 3, listSerializers[3].value as KSerializer<List<UserModelPerson>>, value.people)
    }
    output.endStructure(descriptor)
  }
}
