// UnknownFieldException and PluginGeneratedSerialDescriptor are only published for generated serializers.
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")
@file:OptIn(kotlinx.serialization.InternalSerializationApi::class)

package app.intelligence

import kotlinx.serialization.KSerializer
import kotlinx.serialization.UnknownFieldException
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.CompositeDecoder
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.internal.DoubleSerializer
import kotlinx.serialization.internal.GeneratedSerializer
import kotlinx.serialization.internal.IntSerializer
import kotlinx.serialization.internal.PluginGeneratedSerialDescriptor
import kotlinx.serialization.internal.throwMissingFieldException

/**
 * Handles HomeLocation as four required elements: a GeoCell handled by GeoCellSerializer, two
 * doubles and an int.
 */
internal object HomeLocationSerializer : GeneratedSerializer<HomeLocation> {
    /**
     * Element order gives indexes 0 to 3, and index i owns bit 1 shl i in the seen mask, so the
     * mask reads 15 when all four are present.
     */
    override val descriptor: SerialDescriptor =
        PluginGeneratedSerialDescriptor("com.cyvidex.intelligence.HomeLocation", this, 4).apply {
            addElement("cell", false)
            addElement("latitude", false)
            addElement("longitude", false)
            addElement("days", false)
        }

    /**
     * cell uses GeoCellSerializer; the other elements use primitive serializers.
     */
    override fun childSerializers(): Array<KSerializer<*>> =
        arrayOf(GeoCellSerializer, DoubleSerializer, DoubleSerializer, IntSerializer)

    /**
     * Reads elements in any order until DECODE_DONE, sets each one's bit, closes the structure,
     * then requires all four bits.
     */
    override fun deserialize(decoder: Decoder): HomeLocation {
        val input = decoder.beginStructure(descriptor)
        var latitude = 0.0
        var longitude = 0.0
        var reading = true
        var days = 0
        var seen = 0
        // cell stays null until element 0 is read. The numeric fields start at zero, but they are
        // only returned once the mask proves each was decoded.
        var cell: GeoCell? = null
        while (reading) {
            val index = input.decodeElementIndex(descriptor)
            when (index) {
                CompositeDecoder.DECODE_DONE -> reading = false
                0 -> {
                    cell = input.decodeSerializableElement(descriptor, 0, GeoCellSerializer, cell)
                    seen = seen or 1
                }
                1 -> {
                    latitude = input.decodeDoubleElement(descriptor, 1)
                    seen = seen or 2
                }
                2 -> {
                    longitude = input.decodeDoubleElement(descriptor, 2)
                    seen = seen or 4
                }
                3 -> {
                    days = input.decodeIntElement(descriptor, 3)
                    seen = seen or 8
                }
                else -> throw UnknownFieldException(index)
            }
        }
        input.endStructure(descriptor)
        // All four elements are required
        if ((seen and 15) != 15) {
            // For example, if days never arrives then seen = 7 and 7 and 15 = 7, so the exception
            // names "days" as missing.
            throwMissingFieldException(seen, 15, descriptor)
        }
        // The !! holds because a passing mask means branch 0 assigned cell.
        return HomeLocation(cell!!, latitude, longitude, days) // cell, latitude, longitude, days
    }

    /**
     * Always writes the four elements in index order, with cell going through GeoCellSerializer.
     */
    override fun serialize(encoder: Encoder, value: HomeLocation) {
        val output = encoder.beginStructure(descriptor)
        output.encodeSerializableElement(descriptor, 0, GeoCellSerializer, value.cell)
        output.encodeDoubleElement(descriptor, 1, value.latitude)
        output.encodeDoubleElement(descriptor, 2, value.longitude)
        output.encodeIntElement(descriptor, 3, value.days)
        output.endStructure(descriptor)
    }
}
