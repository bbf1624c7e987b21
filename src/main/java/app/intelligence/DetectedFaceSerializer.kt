// UnknownFieldException is only published for generated serializers.
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")
@file:OptIn(kotlinx.serialization.InternalSerializationApi::class)

package app.intelligence

import kotlinx.serialization.KSerializer
import kotlinx.serialization.UnknownFieldException
import kotlinx.serialization.SerializationException
import kotlinx.serialization.builtins.nullable
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.descriptors.buildClassSerialDescriptor
import kotlinx.serialization.descriptors.element
import kotlinx.serialization.encoding.CompositeDecoder
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.encoding.decodeStructure
import kotlinx.serialization.encoding.encodeStructure

/**
 * Element indices 0 to 4 used by serialize and deserialize follow the order declared in
 * descriptor, so all three must change together.
 */
internal object DetectedFaceSerializer : KSerializer<DetectedFace> {
  override val descriptor: SerialDescriptor =
    buildClassSerialDescriptor("com.cyvidex.intelligence.DetectedFace") {
      element("box", NormalizedRect.serializer().descriptor)
      element<Double>("quality")
      element<Double>("roll")
      element<Double>("yaw")
      // points uses the nullable FacePoints descriptor and is marked optional, so input without it
      // decodes with points = null.
      element("points", FacePoints.serializer().nullable.descriptor, isOptional = true)
    }

  override fun serialize(encoder: Encoder, value: DetectedFace) {
    encoder.encodeStructure(descriptor) {
      encodeSerializableElement(descriptor, 0, NormalizedRect.serializer(), value.box)
      encodeDoubleElement(descriptor, 1, value.quality)
      encodeDoubleElement(descriptor, 2, value.roll)
      encodeDoubleElement(descriptor, 3, value.yaw)
      // A null points is omitted unless the format forces defaults to be encoded. A non-null
      // points is always written.
      if (shouldEncodeElementDefault(descriptor, 4) || value.points != null) {
        encodeNullableSerializableElement(descriptor, 4, FacePoints.serializer(), value.points)
      }
    }
  }

  /**
   * quality, roll and yaw start at 0.0, so any of them missing decodes as 0.0 rather than failing.
   * Only box is enforced after the loop.
   */
  override fun deserialize(decoder: Decoder): DetectedFace = decoder.decodeStructure(descriptor) {
    var box: NormalizedRect? = null
    var quality = 0.0
    var roll = 0.0
    var yaw = 0.0
    var points: FacePoints? = null
    while (true) {
      // Any index other than 0 to 4 or DECODE_DONE throws UnknownFieldException.
      when (val index = decodeElementIndex(descriptor)) {
        0 -> box = decodeSerializableElement(descriptor, 0, NormalizedRect.serializer(), box)
        1 -> quality = decodeDoubleElement(descriptor, 1)
        2 -> roll = decodeDoubleElement(descriptor, 2)
        3 -> yaw = decodeDoubleElement(descriptor, 3)
        // The current points value is handed to the decoder as the previous value, and a null or
        // absent entry leaves points null.
        4 -> points = decodeNullableSerializableElement(descriptor, 4, FacePoints.serializer(), points)
        CompositeDecoder.DECODE_DONE -> break
        else -> throw UnknownFieldException(index)
      }
    }
    // A missing box fails here with a SerializationException.
    DetectedFace(box ?: throw SerializationException("Field 'box' is required"), quality, roll, yaw, points)
  }
}
