// UnknownFieldException and PluginGeneratedSerialDescriptor are only published for generated serializers.
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package app.intelligence

import kotlinx.serialization.KSerializer
import kotlinx.serialization.UnknownFieldException
import kotlinx.serialization.SerializationException
import kotlinx.serialization.builtins.serializer
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.descriptors.buildClassSerialDescriptor
import kotlinx.serialization.descriptors.element
import kotlinx.serialization.encoding.CompositeDecoder
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.encoding.decodeStructure
import kotlinx.serialization.encoding.encodeStructure

/**
 * The casts below are unchecked and pick each list serializer from ActivityNode.TYPE_SERIALIZERS
 * by element index. Slot 3 must therefore hold a serializer for List<IabCategory>, and slots 5 to
 * 9 serializers for List<String>. A serializer in the wrong slot is not caught by the cast itself.
 */
@Suppress("UNCHECKED_CAST")
internal object ActivityNodeSerializer : KSerializer<ActivityNode> {
  /**
   * The order of elements fixes the indices 0 to 9 that serialize and deserialize pass by number,
   * so adding or reordering an element means changing both methods to match. Every element except
   * parent is marked required. Even so, deserialize accepts a missing typicalDaysPerYear.
   */
  override val descriptor: SerialDescriptor =
    buildClassSerialDescriptor("com.cyvidex.intelligence.ActivityNode") {
      element<String>("id")
      element<String>("label")
      // parent is declared nullable and optional, so a format may leave it out entirely, and
      // deserialize then keeps it null.
      element<String?>("parent", isOptional = true)
      element("iab", ActivityNode.TYPE_SERIALIZERS[3].value.descriptor)
      element<Double>("typicalDaysPerYear")
      element("venues", ActivityNode.TYPE_SERIALIZERS[5].value.descriptor)
      element("concepts", ActivityNode.TYPE_SERIALIZERS[6].value.descriptor)
      element("cuisines", ActivityNode.TYPE_SERIALIZERS[7].value.descriptor)
      element("eventTypes", ActivityNode.TYPE_SERIALIZERS[8].value.descriptor)
      element("genres", ActivityNode.TYPE_SERIALIZERS[9].value.descriptor)
    }

  /**
   * Writes every element in descriptor order, pairing each field with its index. The one exception
   * is parent, which may be skipped as described below.
   */
  override fun serialize(encoder: Encoder, value: ActivityNode) {
    val serializers = ActivityNode.TYPE_SERIALIZERS
    encoder.encodeStructure(descriptor) {
      encodeStringElement(descriptor, 0, value.id)
      encodeStringElement(descriptor, 1, value.label)
      // A null parent is skipped unless the format asks for defaults to be encoded. For example, a
      // node with parent = null yields no parent key in JSON by default. A non-null parent is
      // always written.
      if (shouldEncodeElementDefault(descriptor, 2) || value.parent != null) {
        encodeNullableSerializableElement(descriptor, 2, String.serializer(), value.parent)
      }
      encodeSerializableElement(descriptor, 3, serializers[3].value as KSerializer<List<IabCategory>>, value.iab)
      encodeDoubleElement(descriptor, 4, value.typicalDaysPerYear)
      encodeSerializableElement(descriptor, 5, serializers[5].value as KSerializer<List<String>>, value.venues)
      encodeSerializableElement(descriptor, 6, serializers[6].value as KSerializer<List<String>>, value.concepts)
      encodeSerializableElement(descriptor, 7, serializers[7].value as KSerializer<List<String>>, value.cuisines)
      encodeSerializableElement(descriptor, 8, serializers[8].value as KSerializer<List<String>>, value.eventTypes)
      encodeSerializableElement(descriptor, 9, serializers[9].value as KSerializer<List<String>>, value.genres)
    }
  }

  /**
   * Reads elements in whatever order the decoder reports them and keeps each in a local. It builds
   * the node only after DECODE_DONE, so the required checks see the whole input.
   */
  override fun deserialize(decoder: Decoder): ActivityNode = decoder.decodeStructure(descriptor) {
    val serializers = ActivityNode.TYPE_SERIALIZERS
    var id: String? = null
    var label: String? = null
    var parent: String? = null
    var iab: List<IabCategory>? = null
    // typicalDaysPerYear has no null marker, so an absent value quietly becomes 0.0 instead of
    // failing like the other required fields.
    var days = 0.0
    var venues: List<String>? = null
    var concepts: List<String>? = null
    var cuisines: List<String>? = null
    var eventTypes: List<String>? = null
    var genres: List<String>? = null
    while (true) {
      // Any index that is neither 0 to 9 nor DECODE_DONE ends decoding with UnknownFieldException.
      when (val index = decodeElementIndex(descriptor)) {
        // If id is reported twice, the later string replaces the earlier one.
        0 -> id = decodeStringElement(descriptor, 0)
        1 -> label = decodeStringElement(descriptor, 1)
        2 -> parent = decodeNullableSerializableElement(descriptor, 2, String.serializer(), parent)
        3 -> iab = decodeSerializableElement(descriptor, 3, serializers[3].value as KSerializer<List<IabCategory>>, iab)
        4 -> days = decodeDoubleElement(descriptor, 4)
        5 -> venues = decodeSerializableElement(descriptor, 5, serializers[5].value as KSerializer<List<String>>, venues)
        6 -> concepts = decodeSerializableElement(descriptor, 6, serializers[6].value as KSerializer<List<String>>, concepts)
        7 -> cuisines = decodeSerializableElement(descriptor, 7, serializers[7].value as KSerializer<List<String>>, cuisines)
        8 -> eventTypes = decodeSerializableElement(descriptor, 8, serializers[8].value as KSerializer<List<String>>, eventTypes)
        9 -> genres = decodeSerializableElement(descriptor, 9, serializers[9].value as KSerializer<List<String>>, genres)
        CompositeDecoder.DECODE_DONE -> break
        else -> throw UnknownFieldException(index)
      }
    }
    // Any missing required element other than typicalDaysPerYear fails here with a
    // SerializationException. parent may stay null.
    ActivityNode(
      id = id ?: throw SerializationException("Field 'id' is required"),
      label = label ?: throw SerializationException("Field 'label' is required"),
      parent = parent,
      iab = iab ?: throw SerializationException("Field 'iab' is required"),
      typicalDaysPerYear = days,
      venues = venues ?: throw SerializationException("Field 'venues' is required"),
      concepts = concepts ?: throw SerializationException("Field 'concepts' is required"),
      cuisines = cuisines ?: throw SerializationException("Field 'cuisines' is required"),
      eventTypes = eventTypes ?: throw SerializationException("Field 'eventTypes' is required"),
      genres = genres ?: throw SerializationException("Field 'genres' is required"),
    )
  }
}
