@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")
/*
 * Converts BrowserPage to and from any kotlinx.serialization format as a structure of three string
 * elements: id, title and url. The descriptor fixes their names and indices 0 to 2, and
 * childSerializers, deserialize and serialize all depend on that same order. Decoding takes the
 * elements in whatever order the input yields them, records each in a bitmask, and builds the page
 * only once all three have been seen.
 */
package app.model2

import kotlinx.serialization.InternalSerializationApi
import kotlinx.serialization.KSerializer
import kotlinx.serialization.UnknownFieldException
import kotlinx.serialization.builtins.serializer
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.CompositeDecoder
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.internal.GeneratedSerializer
import kotlinx.serialization.internal.PluginGeneratedSerialDescriptor
import kotlinx.serialization.internal.throwMissingFieldException

@OptIn(InternalSerializationApi::class)
internal object BrowserPageSerializer : GeneratedSerializer<BrowserPage> {
    /**
     * The count 3 must equal the number of addElement calls, and false marks each element as
     * required. Reordering these calls changes the index under which each element is read and
     * written.
     */
    override val descriptor: SerialDescriptor = PluginGeneratedSerialDescriptor("ai.impo.client.BrowserPage", this, 3).apply {
        addElement("id", false)
        addElement("title", false)
        addElement("url", false)
    }

    override fun childSerializers(): Array<KSerializer<*>> = arrayOf(
        String.serializer(),
        String.serializer(),
        String.serializer()
    )

    override fun deserialize(decoder: Decoder): BrowserPage = decoder.beginStructure(descriptor).run {
        var seen1 = 0
        var local0: String? = null
        var local1: String? = null
        var local2: String? = null
        var index: Int
        // The assignment inside let keeps the decoded index for the when block while the loop
        // compares it with DECODE_DONE. Any index other than 0, 1 or 2 raises
        // UnknownFieldException.
        while (decodeElementIndex(descriptor).let { index = it; it } != CompositeDecoder.DECODE_DONE) {
            when (index) {
                0 -> {
                    local0 = decodeStringElement(descriptor, 0)
                    seen1 = seen1 or 1
                }
                1 -> {
                    local1 = decodeStringElement(descriptor, 1)
                    seen1 = seen1 or 2
                }
                2 -> {
                    local2 = decodeStringElement(descriptor, 2)
                    seen1 = seen1 or 4
                }
                else -> throw UnknownFieldException(index)
            }
        }
        endStructure(descriptor)
        // All three elements are required
        if ((seen1 and 7) != 7) throwMissingFieldException(seen1, 7, descriptor)
        // Example: input holding only id and url leaves seen1 at 1 or 4 = 5, and 5 and 7 is 5, not
        // 7. The check above then throws before these non-null assertions are reached.
        return@run BrowserPage(local0!!, local1!!, local2!!)
    }

    override fun serialize(encoder: Encoder, value: BrowserPage) { encoder.beginStructure(descriptor).apply {
        encodeStringElement(descriptor, 0, value.id)
        encodeStringElement(descriptor, 1, value.title)
        encodeStringElement(descriptor, 2, value.url)
        endStructure(descriptor)
    } }
}
