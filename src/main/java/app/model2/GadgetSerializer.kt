/*
 * Serializes Gadget as a 16-element structure: three required strings (pairingId, nodeId, name)
 * and thirteen optional elements. The optional elements include nested structures handled by other
 * Gadget* serializers, a raw JSON object and a list of command entries. The descriptor,
 * childSerializers, serialize and deserialize all share one index numbering, so a field must sit
 * at the same index in each. Encoding skips optional elements that hold their default unless the
 * format asks for defaults. Decoding fills locals in any order, tracks them in a bitmask and
 * enforces only the three required strings. The file-level suppression lets it call
 * library-internal members such as throwMissingFieldException.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")
package app.model2

import kotlinx.serialization.internal.throwMissingFieldException

import kotlinx.serialization.json.JsonObjectSerializer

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

@OptIn(InternalSerializationApi::class)
object GadgetSerializer : GeneratedSerializer<Gadget> {
    /**
     * 16 is the element count and must equal the number of addElement calls. The boolean marks an
     * element optional, meaning it may be absent from input.
     */
    override val descriptor: SerialDescriptor = PluginGeneratedSerialDescriptor("ai.impo.client.Gadget", this, 16).apply {
        addElement("pairingId", false)
        addElement("nodeId", false)
        addElement("name", false)
        // Every element from here on is optional, so decoding requires only indices 0 to 2.
        addElement("platform", true)
        addElement("version", true)
        addElement("online", true)
        addElement("conversation", true)
        addElement("capabilities", true)
        addElement("instructions", true)
        addElement("origin", true)
        addElement("product", true)
        addElement("environment", true)
        addElement("live", true)
        addElement("share", true)
        addElement("location", true)
        addElement("commands", true)
    }

    /**
     * Child serializers in descriptor index order. Index 5, online, is a plain Boolean; every
     * other optional slot from 3 to 15 is nullable.
     */
    override fun childSerializers(): Array<KSerializer<*>> {
        return arrayOf(
            String.serializer(), String.serializer(), String.serializer(), String.serializer().nullable, String.serializer().nullable, Boolean.serializer(),
            GadgetConversationSerializer.nullable, JsonObjectSerializer.nullable, String.serializer().nullable, String.serializer().nullable,
            GadgetProductSerializer.nullable, String.serializer().nullable, GadgetLiveSerializer.nullable,
            GadgetShareSerializer.nullable,
            GadgetLocationSerializer.nullable, (kotlinx.serialization.builtins.ListSerializer(GadgetCommandInfoSerializer)).nullable,
        )
    }

    /**
     * Writes the three required strings unconditionally. Each optional element is written only
     * when the format requests defaults or the value differs from its default, which is null, or
     * false for online.
     */
    override fun serialize(encoder: Encoder, value: Gadget) {
        val output = encoder.beginStructure(descriptor)
        output.encodeStringElement(descriptor, 0, value.pairingId)
        output.encodeStringElement(descriptor, 1, value.nodeId)
        output.encodeStringElement(descriptor, 2, value.name)
        if (output.shouldEncodeElementDefault(descriptor, 3) || value.platform != null) {
            output.encodeNullableSerializableElement(descriptor, 3, String.serializer(), value.platform)
        }
        if (output.shouldEncodeElementDefault(descriptor, 4) || value.version != null) {
            output.encodeNullableSerializableElement(descriptor, 4, String.serializer(), value.version)
        }
        // The default for online is false, so false is omitted unless defaults are requested,
        // while true is always written.
        if (output.shouldEncodeElementDefault(descriptor, 5) || value.online) {
            output.encodeBooleanElement(descriptor, 5, value.online)
        }
        if (output.shouldEncodeElementDefault(descriptor, 6) || value.conversation != null) {
            output.encodeNullableSerializableElement(descriptor, 6, GadgetConversationSerializer, value.conversation)
        }
        if (output.shouldEncodeElementDefault(descriptor, 7) || value.capabilities != null) {
            output.encodeNullableSerializableElement(descriptor, 7, JsonObjectSerializer, value.capabilities)
        }
        if (output.shouldEncodeElementDefault(descriptor, 8) || value.instructions != null) {
            output.encodeNullableSerializableElement(descriptor, 8, String.serializer(), value.instructions)
        }
        if (output.shouldEncodeElementDefault(descriptor, 9) || value.origin != null) {
            output.encodeNullableSerializableElement(descriptor, 9, String.serializer(), value.origin)
        }
        if (output.shouldEncodeElementDefault(descriptor, 10) || value.product != null) {
            output.encodeNullableSerializableElement(descriptor, 10, GadgetProductSerializer, value.product)
        }
        if (output.shouldEncodeElementDefault(descriptor, 11) || value.environment != null) {
            output.encodeNullableSerializableElement(descriptor, 11, String.serializer(), value.environment)
        }
        if (output.shouldEncodeElementDefault(descriptor, 12) || value.live != null) {
            output.encodeNullableSerializableElement(descriptor, 12, GadgetLiveSerializer, value.live)
        }
        if (output.shouldEncodeElementDefault(descriptor, 13) || value.share != null) {
            output.encodeNullableSerializableElement(descriptor, 13, GadgetShareSerializer, value.share)
        }
        if (output.shouldEncodeElementDefault(descriptor, 14) || value.location != null) {
            output.encodeNullableSerializableElement(descriptor, 14, GadgetLocationSerializer, value.location)
        }
        if (output.shouldEncodeElementDefault(descriptor, 15) || value.commands != null) {
            // A fresh ListSerializer is built on each call, and it must stay element-compatible
            // with slot 15 of childSerializers.
            output.encodeNullableSerializableElement(descriptor, 15, kotlinx.serialization.builtins.ListSerializer(GadgetCommandInfoSerializer), value.commands)
        }
        output.endStructure(descriptor)
    }

    /**
     * Reads elements in the order the decoder reports them, so field order in the input does not
     * matter. Each branch stores its value and marks its bit in seen.
     */
    override fun deserialize(decoder: Decoder): Gadget {
        val input = decoder.beginStructure(descriptor)
        // bit n is set once element n has been read
        var seen = 0
        var pairingId: String? = null
        var nodeId: String? = null
        var name: String? = null
        var platform: String? = null
        var version: String? = null
        // online starts as false, which is also its value when the element is absent.
        var online = false
        var conversation: GadgetConversation? = null
        var capabilities: kotlinx.serialization.json.JsonObject? = null
        var instructions: String? = null
        var origin: String? = null
        var product: GadgetProduct? = null
        var environment: String? = null
        var live: GadgetLive? = null
        var share: GadgetShare? = null
        var location: GadgetLocation? = null
        var commands: List<GadgetCommandInfo>? = null
        var active = true
        while (active) {
            // Each index from 0 to 15 maps to one element, and -1 ends the loop.
            when (val index = input.decodeElementIndex(descriptor)) {
                -1 -> active = false
                0 -> {
                    pairingId = input.decodeStringElement(descriptor, 0)
                    seen = seen or 0x1
                }
                1 -> {
                    nodeId = input.decodeStringElement(descriptor, 1)
                    seen = seen or 0x2
                }
                2 -> {
                    name = input.decodeStringElement(descriptor, 2)
                    seen = seen or 0x4
                }
                3 -> {
                    // A repeated key overwrites the earlier value. The current value is handed to
                    // the decoder as the previous value.
                    platform = input.decodeNullableSerializableElement(descriptor, 3, String.serializer(), platform)
                    seen = seen or 0x8
                }
                4 -> {
                    version = input.decodeNullableSerializableElement(descriptor, 4, String.serializer(), version)
                    seen = seen or 0x10
                }
                5 -> {
                    // The bit for online is recorded, but the required-field check below looks
                    // only at bits 0x1 to 0x4.
                    online = input.decodeBooleanElement(descriptor, 5)
                    seen = seen or 0x20
                }
                6 -> {
                    conversation = input.decodeNullableSerializableElement(descriptor, 6, GadgetConversationSerializer, conversation)
                    seen = seen or 0x40
                }
                7 -> {
                    capabilities = input.decodeNullableSerializableElement(descriptor, 7, JsonObjectSerializer, capabilities)
                    seen = seen or 0x80
                }
                8 -> {
                    instructions = input.decodeNullableSerializableElement(descriptor, 8, String.serializer(), instructions)
                    seen = seen or 0x100
                }
                9 -> {
                    origin = input.decodeNullableSerializableElement(descriptor, 9, String.serializer(), origin)
                    seen = seen or 0x200
                }
                10 -> {
                    product = input.decodeNullableSerializableElement(descriptor, 10, GadgetProductSerializer, product)
                    seen = seen or 0x400
                }
                11 -> {
                    environment = input.decodeNullableSerializableElement(descriptor, 11, String.serializer(), environment)
                    seen = seen or 0x800
                }
                12 -> {
                    live = input.decodeNullableSerializableElement(descriptor, 12, GadgetLiveSerializer, live)
                    seen = seen or 0x1000
                }
                13 -> {
                    share = input.decodeNullableSerializableElement(descriptor, 13, GadgetShareSerializer, share)
                    seen = seen or 0x2000
                }
                14 -> {
                    location = input.decodeNullableSerializableElement(descriptor, 14, GadgetLocationSerializer, location)
                    seen = seen or 0x4000
                }
                15 -> {
                    commands = input.decodeNullableSerializableElement(descriptor, 15, kotlinx.serialization.builtins.ListSerializer(GadgetCommandInfoSerializer), commands)
                    seen = seen or 0x8000
                }
                else -> throw UnknownFieldException(index)
            }
        }
        input.endStructure(descriptor)
        // 0x7 covers bits 0 to 2, the three required strings. For example, input lacking nodeId
        // leaves seen = 0x5, and 0x5 and 0x7 is 0x5, not 0x7, so throwMissingFieldException
        // reports the missing element.
        if ((seen and 0x7) != 0x7) throwMissingFieldException(seen, 0x7, descriptor)
        // The mask check above guarantees that the three !! assertions succeed. Optional fields
        // pass through as null, or as false for online, when absent.
        return Gadget(
            pairingId = pairingId!!,
            nodeId = nodeId!!,
            name = name!!,
            platform = platform,
            version = version,
            online = online,
            conversation = conversation,
            capabilities = capabilities,
            instructions = instructions,
            origin = origin,
            product = product,
            environment = environment,
            live = live,
            share = share,
            location = location,
            commands = commands,
        )
    }
}
