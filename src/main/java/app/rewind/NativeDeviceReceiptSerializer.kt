/*
 * Encodes and decodes NativeDeviceReceipt as a five-field structure in a fixed order: four
 * strings, then a DeviceResult. The descriptor, childSerializers and the element indices used in
 * serialize and deserialize must all agree, so adding or reordering a field means changing all of
 * them together.
 */
package app.rewind

import app.model2.DeviceResult
import app.model2.DeviceResultSerializer
import kotlinx.serialization.InternalSerializationApi
import kotlinx.serialization.KSerializer
import kotlinx.serialization.SerializationException
import kotlinx.serialization.builtins.serializer
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.descriptors.buildClassSerialDescriptor
import kotlinx.serialization.encoding.CompositeDecoder
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.internal.GeneratedSerializer
import kotlinx.serialization.internal.throwMissingFieldException

@OptIn(InternalSerializationApi::class)
object NativeDeviceReceiptSerializer : GeneratedSerializer<NativeDeviceReceipt> {
    /**
     * The serial name differs from the class's own package, and any format that writes a type name
     * will write this one.
     */
    override val descriptor: SerialDescriptor =
        buildClassSerialDescriptor("ai.impo.nativebridge.NativeDeviceReceipt") {
            element("accountId", String.serializer().descriptor)
            element("invocationId", String.serializer().descriptor)
            element("toolName", String.serializer().descriptor)
            element("inputHash", String.serializer().descriptor)
            element("result", DeviceResultSerializer.descriptor)
        }

    override fun childSerializers(): Array<KSerializer<*>> {
        return arrayOf(
            String.serializer(),
            String.serializer(),
            String.serializer(),
            String.serializer(),
            DeviceResultSerializer
        )
    }

    override fun deserialize(decoder: Decoder): NativeDeviceReceipt {
        val desc = descriptor
        val dec = decoder.beginStructure(desc)
        var local0: String? = null
        var local1: String? = null
        var local2: String? = null
        var local3: String? = null
        var local4: DeviceResult? = null
        // One bit per decoded field: accountId sets 1, invocationId 2, toolName 4, inputHash 8 and
        // result 16, so all five together give 31.
        var mask0 = 0
        // Despite its name, done stays true while decoding continues and turns false only at
        // DECODE_DONE.
        var done = true
        while (done) {
            // Elements may arrive in any order; a repeated index overwrites the value decoded
            // before.
            val i = dec.decodeElementIndex(desc)
            when (i) {
                CompositeDecoder.DECODE_DONE -> done = false
                0 -> { local0 = dec.decodeStringElement(desc, 0); mask0 = mask0 or 1 }
                1 -> { local1 = dec.decodeStringElement(desc, 1); mask0 = mask0 or 2 }
                2 -> { local2 = dec.decodeStringElement(desc, 2); mask0 = mask0 or 4 }
                3 -> { local3 = dec.decodeStringElement(desc, 3); mask0 = mask0 or 8 }
                4 -> { local4 = dec.decodeSerializableElement(desc, 4, DeviceResultSerializer, local4); mask0 = mask0 or 16 }
                else -> throw SerializationException("An unknown field for index $i")
            }
        }
        dec.endStructure(desc)
        // All five fields are required.
        if ((mask0 and 31) != 31) {
            // Example: if inputHash is absent, mask0 is 1+2+4+16 = 23, and the exception names the
            // fields whose bits are unset.
            throwMissingFieldException(mask0, 31, desc)
        }
        // The non-null assertions hold because the mask check above proved every field was set.
        return NativeDeviceReceipt(local0!!, local1!!, local2!!, local3!!, local4!!)
    }

    /**
     * Every field is written each time, in index order, with no defaults skipped.
     */
    override fun serialize(encoder: Encoder, value: NativeDeviceReceipt) {
        val desc = descriptor
        val enc = encoder.beginStructure(desc)
        enc.encodeStringElement(desc, 0, value.accountId)
        enc.encodeStringElement(desc, 1, value.invocationId)
        enc.encodeStringElement(desc, 2, value.toolName)
        enc.encodeStringElement(desc, 3, value.inputHash)
        enc.encodeSerializableElement(desc, 4, DeviceResultSerializer, value.result)
        enc.endStructure(desc)
    }
}
