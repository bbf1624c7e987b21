// UnknownFieldException and PluginGeneratedSerialDescriptor are only published for generated serializers.
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package app.photos

import kotlinx.serialization.ExperimentalSerializationApi
import kotlinx.serialization.InternalSerializationApi
import kotlinx.serialization.KSerializer
import kotlinx.serialization.UnknownFieldException
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.CompositeDecoder
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.internal.BooleanSerializer
import kotlinx.serialization.internal.GeneratedSerializer
import kotlinx.serialization.internal.PluginGeneratedSerialDescriptor

@OptIn(InternalSerializationApi::class, ExperimentalSerializationApi::class)
object MyPhotosOptionsSerializer : GeneratedSerializer<MyPhotosOptions> {
    /**
     * Element indices follow the addElement order, 0 to 3, and every element is marked optional so
     * input may omit any of them.
     */
    override val descriptor: SerialDescriptor = PluginGeneratedSerialDescriptor("ai.impo.photos.MyPhotosOptions", this, 4).apply {
        addElement("range", true)
        addElement("chosen", true)
        addElement("people", true)
        addElement("cellular", true)
    }

    override fun childSerializers(): Array<KSerializer<*>> {
        // The range and chosen serializers are read through .value, while the two Boolean fields
        // use BooleanSerializer directly; positions must match the descriptor indices.
        val serializerArr = MyPhotosOptions.`$childSerializers`
        return arrayOf<KSerializer<*>>(serializerArr[0].value, serializerArr[1].value, BooleanSerializer, BooleanSerializer)
    }

    @Suppress("UNCHECKED_CAST")
    override fun deserialize(decoder: Decoder): MyPhotosOptions {
        val desc = descriptor
        val beginStructure = decoder.beginStructure(desc)
        val serializerArr = MyPhotosOptions.`$childSerializers`
        var range: PhotoRange? = null
        var chosen: List<String>? = null
        var people = false
        var cellular = false
        // One bit per decoded element, 1 range, 2 chosen, 4 people, 8 cellular; input holding only
        // people and cellular yields 12, and the mask goes to the MyPhotosOptions constructor with
        // the values.
        var seenMask = 0
        var reading = true
        while (reading) {
            // Indices arrive in input order and may repeat; the previous range or chosen is passed
            // back in, and a later Boolean overwrites the earlier one.
            when (val decodeElementIndex = beginStructure.decodeElementIndex(desc)) {
                CompositeDecoder.DECODE_DONE -> reading = false
                0 -> {
                    range = beginStructure.decodeSerializableElement(desc, 0, serializerArr[0].value as KSerializer<PhotoRange?>, range)
                    seenMask = seenMask or 1
                }
                1 -> {
                    chosen = beginStructure.decodeSerializableElement(desc, 1, serializerArr[1].value as KSerializer<List<String>?>, chosen)
                    seenMask = seenMask or 2
                }
                2 -> {
                    people = beginStructure.decodeBooleanElement(desc, 2)
                    seenMask = seenMask or 4
                }
                3 -> {
                    cellular = beginStructure.decodeBooleanElement(desc, 3)
                    seenMask = seenMask or 8
                }
                else -> throw UnknownFieldException(decodeElementIndex)
            }
        }
        // Called only after DECODE_DONE ends the loop, closing the structure opened above.
        beginStructure.endStructure(desc)
        return MyPhotosOptions(seenMask, range, chosen, people, cellular)
    }

    @Suppress("UNCHECKED_CAST")
    override fun serialize(encoder: Encoder, value: MyPhotosOptions) {
        val desc = descriptor
        val beginStructure = encoder.beginStructure(desc)
        val serializerArr = MyPhotosOptions.`$childSerializers`
        // Each element is written when the format asks for defaults or the value differs from its
        // default here: range recent, chosen empty, booleans false. With defaults off, options
        // differing only by people = true encode just that one element.
        if (beginStructure.shouldEncodeElementDefault(desc, 0) || value.range != PhotoRange.recent) {
            beginStructure.encodeSerializableElement(desc, 0, serializerArr[0].value as KSerializer<PhotoRange?>, value.range)
        }
        // A null chosen is not equal to the empty list, so it is written.
        if (beginStructure.shouldEncodeElementDefault(desc, 1) || value.chosen != emptyList<Any?>()) {
            beginStructure.encodeSerializableElement(desc, 1, serializerArr[1].value as KSerializer<List<String>?>, value.chosen)
        }
        if (beginStructure.shouldEncodeElementDefault(desc, 2) || value.people) {
            beginStructure.encodeBooleanElement(desc, 2, value.people)
        }
        if (beginStructure.shouldEncodeElementDefault(desc, 3) || value.cellular) {
            beginStructure.encodeBooleanElement(desc, 3, value.cellular)
        }
        beginStructure.endStructure(desc)
    }

}
