// UnknownFieldException and PluginGeneratedSerialDescriptor are only published for generated serializers.
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")
@file:OptIn(kotlinx.serialization.InternalSerializationApi::class)

package app.core

import kotlinx.serialization.KSerializer
import kotlinx.serialization.UnknownFieldException
import kotlinx.serialization.SerializationException
import kotlinx.serialization.builtins.serializer
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.CompositeDecoder
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.internal.GeneratedSerializer
import kotlinx.serialization.internal.PluginGeneratedSerialDescriptor
import app.model2.AccountDeletionReceipt

/**
 * One receipt serializer instance is shared by childSerializers, serialize and deserialize.
 */
private val AccountDeletionReceiptSerializer = AccountDeletionReceipt.serializer()

/**
 * Element indices 0 to 4 must agree across the descriptor, childSerializers, serialize and
 * deserialize, or values land in the wrong fields.
 */
internal object SavedAccountDeletionSerializer : GeneratedSerializer<SavedAccountDeletion> {
    // The descriptor declares five elements, and only localCleanupPending is marked optional.
    override val descriptor: SerialDescriptor = PluginGeneratedSerialDescriptor("ai.impo.data.SavedAccountDeletion", this, 5).apply {
        addElement("accountId", false)
        addElement("baseUrl", false)
        addElement("development", false)
        addElement("receipt", false)
        addElement("localCleanupPending", true)
    }

    override fun childSerializers(): Array<KSerializer<*>> {
        // The serializers are listed in element-index order, matching the addElement calls above.
        return arrayOf(String.serializer(), String.serializer(), Boolean.serializer(), AccountDeletionReceiptSerializer, Boolean.serializer())
    }

    override fun serialize(encoder: Encoder, value: SavedAccountDeletion) {
        // Every element write sits between beginStructure and endStructure on the same descriptor.
        val output = encoder.beginStructure(descriptor)
        output.encodeStringElement(descriptor, 0, value.accountId)
        output.encodeStringElement(descriptor, 1, value.baseUrl)
        output.encodeBooleanElement(descriptor, 2, value.development)
        // The receipt is nested through its own serializer rather than written as a primitive.
        output.encodeSerializableElement(descriptor, 3, AccountDeletionReceiptSerializer, value.receipt)
        // Written only when it differs from its default (true) or defaults are encoded.
        if (output.shouldEncodeElementDefault(descriptor, 4) || !value.localCleanupPending) {
            output.encodeBooleanElement(descriptor, 4, value.localCleanupPending)
        }
        output.endStructure(descriptor)
    }

    override fun deserialize(decoder: Decoder): SavedAccountDeletion {
        val input = decoder.beginStructure(descriptor)
        // Each slot starts as null so that a field missing from the input can be told apart after
        // the loop.
        var aid: String? = null; var baseUrl: String? = null; var v: Boolean? = null;
        var receipt: AccountDeletionReceipt? = null; var localCleanupPending: Boolean? = null
        var loop = true
        // The format may supply indices in any order, and a repeated index overwrites the earlier
        // value. DECODE_DONE ends the loop.
        while (loop) when (val index = input.decodeElementIndex(descriptor)) {
            CompositeDecoder.DECODE_DONE -> loop = false
            0 -> aid = input.decodeStringElement(descriptor, 0)
            1 -> baseUrl = input.decodeStringElement(descriptor, 1)
            2 -> v = input.decodeBooleanElement(descriptor, 2)
            // The receipt already decoded, if any, is passed as the previous value for the nested
            // decode.
            3 -> receipt = input.decodeSerializableElement(descriptor, 3, AccountDeletionReceiptSerializer, receipt)
            // If index 4 never arrives, the variable stays null and the default is applied at
            // construction.
            4 -> localCleanupPending = input.decodeBooleanElement(descriptor, 4)
            else -> throw UnknownFieldException(index)
        }
        // If any of the four required elements is absent, a SerializationException is thrown below.
        input.endStructure(descriptor)
        // A missing localCleanupPending falls back to its default, true.
        return SavedAccountDeletion(aid ?: throw SerializationException("Field 'accountId' is required"), baseUrl ?: throw SerializationException("Field 'baseUrl' is required"), v ?: throw SerializationException("Field 'development' is required"), receipt ?: throw SerializationException("Field 'receipt' is required"), localCleanupPending ?: true)
    }
}
