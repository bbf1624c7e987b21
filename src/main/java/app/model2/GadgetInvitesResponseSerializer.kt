/*
 * Reads and writes GadgetInvitesResponse, whose only element, "invites", is a list handled by
 * ListSerializer over GadgetInviteSerializer. Decoding loops on element indices until DECODE_DONE,
 * fails on any other index with UnknownFieldException, and falls back to an empty list when
 * "invites" is absent. Encoding leaves out an empty list unless the encoder asks for defaults, so
 * an empty response and a missing key decode alike.
 */
@file:OptIn(InternalSerializationApi::class)
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package app.model2

import kotlinx.serialization.InternalSerializationApi
import kotlinx.serialization.KSerializer
import kotlinx.serialization.UnknownFieldException
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.CompositeDecoder.Companion.DECODE_DONE
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.encoding.decodeStructure
import kotlinx.serialization.internal.GeneratedSerializer
import kotlinx.serialization.internal.PluginGeneratedSerialDescriptor

internal object GadgetInvitesResponseSerializer : GeneratedSerializer<GadgetInvitesResponse> {
  override val descriptor: SerialDescriptor =
      PluginGeneratedSerialDescriptor("ai.impo.client.GadgetInvitesResponse", this, 1).apply {
        addElement("invites", isOptional = true)
      }

  override fun childSerializers(): Array<KSerializer<*>> = arrayOf(
      kotlinx.serialization.builtins.ListSerializer(GadgetInviteSerializer),
  )

  override fun deserialize(decoder: Decoder): GadgetInvitesResponse {
    val descriptor = descriptor
    // Bit 0x1 marks that "invites" appeared; an absent list decodes as empty.
    var seenMask0 = 0
    var local0: List<GadgetInvite>? = null
    decoder.decodeStructure(descriptor) {
      var isDone = false
      while (!isDone) {
        when (val index = decodeElementIndex(descriptor)) {
          DECODE_DONE -> isDone = true
          0 -> {
            // The list decoded so far is passed in as the previous value, so a repeated "invites"
            // key reaches the list serializer together with the earlier result.
            local0 = decodeSerializableElement(descriptor, 0,
                kotlinx.serialization.builtins.ListSerializer(GadgetInviteSerializer), local0)
            seenMask0 = seenMask0 or 0x1
          }
          else -> throw UnknownFieldException(index)
        }
      }
    }
    return GadgetInvitesResponse(
      invites = local0 ?: emptyList(),
    )
  }

  override fun serialize(encoder: Encoder, `value`: GadgetInvitesResponse) {
    val descriptor = descriptor
    val output = encoder.beginStructure(descriptor)
    // Example: with invites empty and shouldEncodeElementDefault false, nothing is written inside
    // the structure, giving {} in JSON, and decoding {} yields the empty list again.
    if (output.shouldEncodeElementDefault(descriptor, 0) || value.invites != emptyList<GadgetInvite>()) {
      output.encodeSerializableElement(descriptor, 0, kotlinx.serialization.builtins.ListSerializer(GadgetInviteSerializer),
          value.invites)
    }
    output.endStructure(descriptor)
  }
}
