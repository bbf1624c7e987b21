/*
 * Hand-written kotlinx serializer for SettingsResponse, whose only element, settings, is nullable
 * and optional and is delegated to BriefSettingsSerializer. Serialize may leave the element out,
 * and deserialize returns null settings when it is absent.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")
@file:OptIn(kotlinx.serialization.InternalSerializationApi::class)
package app.model2

import kotlinx.serialization.KSerializer
import kotlinx.serialization.UnknownFieldException
import kotlinx.serialization.builtins.nullable
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.internal.GeneratedSerializer
import kotlinx.serialization.internal.PluginGeneratedSerialDescriptor

object SettingsResponseSerializer : GeneratedSerializer<SettingsResponse> {
    override val descriptor: SerialDescriptor =
        PluginGeneratedSerialDescriptor("ai.impo.client.SettingsResponse", this, 1).apply {
            // True marks settings as optional, so input without it decodes without error.
            addElement("settings", true)
        }

    override fun serialize(encoder: Encoder, value: SettingsResponse) {
        val output = encoder.beginStructure(descriptor)
        // Null settings are skipped unless the encoder asks for defaults: with Json encodeDefaults
        // off, SettingsResponse(null) encodes as {}, and with it on, as {"settings":null}.
        if (output.shouldEncodeElementDefault(descriptor, 0) || value.settings != null) {
            output.encodeNullableSerializableElement(descriptor, 0, BriefSettingsSerializer, value.settings)
        }
        output.endStructure(descriptor)
    }

    override fun deserialize(decoder: Decoder): SettingsResponse {
        val input = decoder.beginStructure(descriptor)
        var settings: BriefSettings? = null
        var complete = true
        while (complete) {
            when (val index = input.decodeElementIndex(descriptor)) {
                -1 -> complete = false
                // The current value is passed as the previous one, which a decoder may use when
                // the key repeats.
                0 -> settings = input.decodeNullableSerializableElement(descriptor, 0, BriefSettingsSerializer, settings)
                else -> throw UnknownFieldException(index)
            }
        }
        input.endStructure(descriptor)
        return SettingsResponse(
            settings = settings,
        )
    }

    override fun childSerializers(): Array<KSerializer<*>> = arrayOf(
        BriefSettingsSerializer.nullable,
    )
}
