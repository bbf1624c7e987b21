/*
 * Converts EchoLocationSpan to and from a nine-element structure with kotlinx.serialization. The
 * descriptor is built in init from childSerializers and fixes each element's name, index and
 * optionality. Deserialize and serialize both address elements by the same indexes 0 to 8.
 * Decoding stores each value and sets its bit in a mask, then checks that the seven required
 * elements arrived before building the object. Two elements have defaults, source ("device") and
 * district (null), and serialize skips each one while it holds its default unless the encoder asks
 * for defaults.
 */
package app.model2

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

@OptIn(InternalSerializationApi::class)
public object EchoLocationSpanSerializer : GeneratedSerializer<EchoLocationSpan> {
   public override val descriptor: SerialDescriptor

   init {
      // The order of the element calls sets the indexes, so c[i] must be the serializer of the
      // i-th element declared here. District therefore takes the nullable string descriptor.
      val pluginGeneratedSerialDescriptor = buildClassSerialDescriptor("ai.impo.client.EchoLocationSpan") {
          val c = childSerializers()
          element("from", c[0].descriptor)
          element("to", c[1].descriptor)
          element("capturedAt", c[2].descriptor)
          element("accuracyMeters", c[3].descriptor)
          // Source may be absent from the input; deserialize then substitutes "device".
          element("source", c[4].descriptor, isOptional = true)
          element("granularity", c[5].descriptor)
          element("city", c[6].descriptor)
          element("country", c[7].descriptor)
          element("district", c[8].descriptor, isOptional = true)
      }
      descriptor = pluginGeneratedSerialDescriptor
   }

   public override fun childSerializers(): Array<KSerializer<*>> {
      val stringSerializer: KSerializer<String> = String.serializer()
      // The nullable wrapper lets district be written and read as an explicit null.
      val districtSerializer: KSerializer<String?> = stringSerializer.nullable
      return arrayOf(
         stringSerializer,
         stringSerializer,
         stringSerializer,
         Double.serializer(),
         stringSerializer,
         stringSerializer,
         stringSerializer,
         stringSerializer,
         districtSerializer
      )
   }

   public override fun deserialize(decoder: Decoder): EchoLocationSpan {
      val compositeDecoder: CompositeDecoder = decoder.beginStructure(descriptor)
      var district: String? = null
      // Bit mask of decoded elements: from 1, to 2, capturedAt 4, accuracyMeters 8, source 16,
      // granularity 32, city 64, country 128, district 256.
      var seen: Int = 0
      var from: String? = null
      var to: String? = null
      var capturedAt: String? = null
      var source: String? = null
      var granularity: String? = null
      var city: String? = null
      var country: String? = null
      // A Double cannot start as null, so 0.0 holds the place. The required-field check later
      // ensures it was actually read.
      var accuracyMeters: Double = 0.0
      var reading: Boolean = true

      while (reading) {
         val index: Int = compositeDecoder.decodeElementIndex(descriptor)
         when (index) {
            -1 -> reading = false
            0 -> {
               from = compositeDecoder.decodeStringElement(descriptor, 0)
               seen = seen or 1
            }
            1 -> {
               to = compositeDecoder.decodeStringElement(descriptor, 1)
               seen = seen or 2
            }
            2 -> {
               capturedAt = compositeDecoder.decodeStringElement(descriptor, 2)
               seen = seen or 4
            }
            3 -> {
               accuracyMeters = compositeDecoder.decodeDoubleElement(descriptor, 3)
               seen = seen or 8
            }
            4 -> {
               source = compositeDecoder.decodeStringElement(descriptor, 4)
               seen = seen or 16
            }
            5 -> {
               granularity = compositeDecoder.decodeStringElement(descriptor, 5)
               seen = seen or 32
            }
            6 -> {
               city = compositeDecoder.decodeStringElement(descriptor, 6)
               seen = seen or 64
            }
            7 -> {
               country = compositeDecoder.decodeStringElement(descriptor, 7)
               seen = seen or 128
            }
            8 -> {
               // The nullable decode accepts an explicit null, and the current value is passed
               // along as the previous one.
               district = compositeDecoder.decodeNullableSerializableElement(descriptor, 8, String.serializer(), district)
               seen = seen or 256
            }
            else -> throw SerializationException("An unknown field for index $index")
         }
      }

      compositeDecoder.endStructure(descriptor)
      // 239 is 1+2+4+8+32+64+128, every bit except source (16) and district (256). For example,
      // input lacking only country gives seen = 111, and 111 and 239 = 111 ≠ 239, so a
      // missing-field error is raised.
      if ((seen and 239) != 239) throwMissingFieldException(seen, 239, descriptor)
      // Bit 16 decides between the decoded source and "device". Bit 256 decides between the
      // decoded district and null.
      return EchoLocationSpan(from = from!!, to = to!!, capturedAt = capturedAt!!, accuracyMeters = accuracyMeters!!, source = if ((seen and 16) != 0) source!! else "device", granularity = granularity!!, city = city!!, country = country!!, district = if ((seen and 256) != 0) district else null)
   }

   public override fun serialize(encoder: Encoder, value: EchoLocationSpan) {
      val compositeEncoder: CompositeEncoder = encoder.beginStructure(descriptor)
      val from: String = value.from
      val district: String? = value.district
      val source: String = value.source
      compositeEncoder.encodeStringElement(descriptor, 0, from)
      compositeEncoder.encodeStringElement(descriptor, 1, value.to)
      compositeEncoder.encodeStringElement(descriptor, 2, value.capturedAt)
      compositeEncoder.encodeDoubleElement(descriptor, 3, value.accuracyMeters)
      // "device" is the default source and is only written when defaults are encoded
      if (compositeEncoder.shouldEncodeElementDefault(descriptor, 4) || source != "device") {
         compositeEncoder.encodeStringElement(descriptor, 4, source)
      }

      compositeEncoder.encodeStringElement(descriptor, 5, value.granularity)
      compositeEncoder.encodeStringElement(descriptor, 6, value.city)
      compositeEncoder.encodeStringElement(descriptor, 7, value.country)
      // District is written only when it is non-null or defaults are requested. In the second case
      // a null is encoded explicitly.
      if (compositeEncoder.shouldEncodeElementDefault(descriptor, 8) || district != null) {
         compositeEncoder.encodeNullableSerializableElement(descriptor, 8, String.serializer(), district)
      }

      compositeEncoder.endStructure(descriptor)
   }
}
