/*
 * Converts EchoSession values to and from any kotlinx.serialization format. It uses a descriptor
 * of 23 named elements, a matching array of child serializers, and paired serialize and
 * deserialize methods. Element indices tie these parts together: position n in the descriptor, in
 * childSerializers, in each encode call and in each decode branch must name the same field, so
 * reordering one of them alone breaks the mapping. Encoding always writes the three required
 * elements. It skips each optional one that still holds its default, unless the format asks for
 * defaults. Decoding accepts elements in whatever order the format reports them and records which
 * arrived in a bitmask. It rejects input that lacks a required element and fills in defaults for
 * the rest.
 */
package app.model2

import kotlinx.serialization.ExperimentalSerializationApi
import kotlinx.serialization.InternalSerializationApi
import kotlinx.serialization.KSerializer
import kotlinx.serialization.builtins.ListSerializer
import kotlinx.serialization.builtins.nullable
import kotlinx.serialization.builtins.serializer
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.CompositeDecoder
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.internal.GeneratedSerializer
import kotlinx.serialization.internal.throwMissingFieldException
import kotlinx.serialization.descriptors.buildClassSerialDescriptor
import kotlinx.serialization.SerializationException

/**
 * Opts into the internal and experimental library API used below, including GeneratedSerializer,
 * throwMissingFieldException and shouldEncodeElementDefault.
 */
@OptIn(InternalSerializationApi::class, ExperimentalSerializationApi::class)
internal object EchoSessionSerializer : GeneratedSerializer<EchoSession> {
  /**
   * Each element is named by the key it is written under. The serial name given here is the type
   * name formats see, independent of this object's Kotlin package. Elements marked optional may be
   * absent from input. Only id, startedAt and status are not marked, and their presence is
   * enforced by the mask check in deserialize.
   */
  override val descriptor: SerialDescriptor = buildClassSerialDescriptor("ai.impo.client.EchoSession") {
      // Takes each element's descriptor, including its nullability, from the same child serializer
      // entry that encodes and decodes it, so the two cannot disagree.
      val c = childSerializers()
      element("id", c[0].descriptor)
      element("startedAt", c[1].descriptor)
      element("plannedEndAt", c[2].descriptor, isOptional = true)
      element("endedAt", c[3].descriptor, isOptional = true)
      element("endReason", c[4].descriptor, isOptional = true)
      element("status", c[5].descriptor)
      element("recordingCount", c[6].descriptor, isOptional = true)
      element("noteId", c[7].descriptor, isOptional = true)
      element("timeZone", c[8].descriptor, isOptional = true)
      element("title", c[9].descriptor, isOptional = true)
      element("summary", c[10].descriptor, isOptional = true)
      element("transcription", c[11].descriptor, isOptional = true)
      element("transcriptionIncomplete", c[12].descriptor, isOptional = true)
      element("missingBatchCount", c[13].descriptor, isOptional = true)
      element("chaptersIncomplete", c[14].descriptor, isOptional = true)
      element("failedBatchIds", c[15].descriptor, isOptional = true)
      element("live", c[16].descriptor, isOptional = true)
      element("transcriptionUsage", c[17].descriptor, isOptional = true)
      element("speakers", c[18].descriptor, isOptional = true)
      element("speakerLabels", c[19].descriptor, isOptional = true)
      element("author", c[20].descriptor, isOptional = true)
      element("audioRetention", c[21].descriptor, isOptional = true)
      element("audioAvailable", c[22].descriptor, isOptional = true)
  }


  /**
   * Entries are ordered by element index, matching the descriptor. The entries for id, startedAt,
   * status, recordingCount, timeZone, failedBatchIds and audioAvailable are not nullable, so those
   * elements cannot be written as null. Every other element accepts an explicit null.
   */
  override fun childSerializers(): Array<KSerializer<*>> = arrayOf(
    String.serializer(),
    String.serializer(),
    String.serializer().nullable,
    String.serializer().nullable,
    String.serializer().nullable,
    String.serializer(),
    Int.serializer(),
    String.serializer().nullable,
    String.serializer(),
    String.serializer().nullable,
    String.serializer().nullable,
    ListSerializer(EchoNoteSource.serializer()).nullable,
    Boolean.serializer().nullable,
    Int.serializer().nullable,
    Boolean.serializer().nullable,
    ListSerializer(String.serializer()),
    EchoSessionLive.serializer().nullable,
    RewindTranscriptionUsage.serializer().nullable,
    EchoSessionSpeakers.serializer().nullable,
    EchoSpeakerLabels.serializer().nullable,
    MessageAuthor.serializer().nullable,
    String.serializer().nullable,
    Boolean.serializer(),
  )

  /**
   * Writes elements in index order inside one structure. Each optional element is skipped when it
   * equals the value deserialize would restore for a missing element, so dropping it loses nothing
   * on a round trip. A format that returns true from shouldEncodeElementDefault gets every element
   * written anyway.
   */
  override fun serialize(encoder: Encoder, `value`: EchoSession) {
    val descriptor = descriptor
    val _encoder = encoder.beginStructure(descriptor)
    _encoder.encodeStringElement(descriptor, 0, value.id)
    _encoder.encodeStringElement(descriptor, 1, value.startedAt)
    // Example: with plannedEndAt = null and a format that does not encode defaults, this element
    // is left out entirely rather than written as an explicit null.
    if ((_encoder.shouldEncodeElementDefault(descriptor, 2)) || (value.plannedEndAt != null)) {
            _encoder.encodeNullableSerializableElement(descriptor, 2, String.serializer(), value.plannedEndAt)
    }
    if ((_encoder.shouldEncodeElementDefault(descriptor, 3)) || (value.endedAt != null)) {
            _encoder.encodeNullableSerializableElement(descriptor, 3, String.serializer(), value.endedAt)
    }
    if ((_encoder.shouldEncodeElementDefault(descriptor, 4)) || (value.endReason != null)) {
            _encoder.encodeNullableSerializableElement(descriptor, 4, String.serializer(), value.endReason)
    }
    _encoder.encodeStringElement(descriptor, 5, value.status)
    // The default here is 0, so a session with 0 recordings omits the element and one with 3
    // writes it.
    if ((_encoder.shouldEncodeElementDefault(descriptor, 6)) || (value.recordingCount != 0)) {
            _encoder.encodeIntElement(descriptor, 6, value.recordingCount)
    }
    if ((_encoder.shouldEncodeElementDefault(descriptor, 7)) || (value.noteId != null)) {
            _encoder.encodeNullableSerializableElement(descriptor, 7, String.serializer(), value.noteId)
    }
    // Plain string equality with "UTC" decides this. Only that exact string is left out; any other
    // value, even "utc" in lower case, is written.
    if ((_encoder.shouldEncodeElementDefault(descriptor, 8)) || (value.timeZone != "UTC")) {
            _encoder.encodeStringElement(descriptor, 8, value.timeZone)
    }
    if ((_encoder.shouldEncodeElementDefault(descriptor, 9)) || (value.title != null)) {
            _encoder.encodeNullableSerializableElement(descriptor, 9, String.serializer(), value.title)
    }
    if ((_encoder.shouldEncodeElementDefault(descriptor, 10)) || (value.summary != null)) {
            _encoder.encodeNullableSerializableElement(descriptor, 10, String.serializer(), value.summary)
    }
    if ((_encoder.shouldEncodeElementDefault(descriptor, 11)) || (value.transcription != null)) {
            _encoder.encodeNullableSerializableElement(descriptor, 11, ListSerializer(EchoNoteSource.serializer()), value.transcription)
    }
    if ((_encoder.shouldEncodeElementDefault(descriptor, 12)) || (value.transcriptionIncomplete != null)) {
            _encoder.encodeNullableSerializableElement(descriptor, 12, Boolean.serializer(), value.transcriptionIncomplete)
    }
    if ((_encoder.shouldEncodeElementDefault(descriptor, 13)) || (value.missingBatchCount != null)) {
            _encoder.encodeNullableSerializableElement(descriptor, 13, Int.serializer(), value.missingBatchCount)
    }
    if ((_encoder.shouldEncodeElementDefault(descriptor, 14)) || (value.chaptersIncomplete != null)) {
            _encoder.encodeNullableSerializableElement(descriptor, 14, Boolean.serializer(), value.chaptersIncomplete)
    }
    // The comparison is structural list equality, so any empty list counts as the default and is
    // left out, while a list holding one id is written.
    if ((_encoder.shouldEncodeElementDefault(descriptor, 15)) || (value.failedBatchIds != emptyList<Nothing>())) {
            _encoder.encodeSerializableElement(descriptor, 15, ListSerializer(String.serializer()), value.failedBatchIds)
    }
    if ((_encoder.shouldEncodeElementDefault(descriptor, 16)) || (value.live != null)) {
            _encoder.encodeNullableSerializableElement(descriptor, 16, EchoSessionLive.serializer(), value.live)
    }
    if ((_encoder.shouldEncodeElementDefault(descriptor, 17)) || (value.transcriptionUsage != null)) {
            _encoder.encodeNullableSerializableElement(descriptor, 17, RewindTranscriptionUsage.serializer(), value.transcriptionUsage)
    }
    if ((_encoder.shouldEncodeElementDefault(descriptor, 18)) || (value.speakers != null)) {
            _encoder.encodeNullableSerializableElement(descriptor, 18, EchoSessionSpeakers.serializer(), value.speakers)
    }
    if ((_encoder.shouldEncodeElementDefault(descriptor, 19)) || (value.speakerLabels != null)) {
            _encoder.encodeNullableSerializableElement(descriptor, 19, EchoSpeakerLabels.serializer(), value.speakerLabels)
    }
    if ((_encoder.shouldEncodeElementDefault(descriptor, 20)) || (value.author != null)) {
            _encoder.encodeNullableSerializableElement(descriptor, 20, MessageAuthor.serializer(), value.author)
    }
    if ((_encoder.shouldEncodeElementDefault(descriptor, 21)) || (value.audioRetention != null)) {
            _encoder.encodeNullableSerializableElement(descriptor, 21, String.serializer(), value.audioRetention)
    }
    // Only true is written by default, because false is what deserialize assumes when the element
    // is missing.
    if ((_encoder.shouldEncodeElementDefault(descriptor, 22)) || value.audioAvailable) {
            _encoder.encodeBooleanElement(descriptor, 22, value.audioAvailable)
    }
    _encoder.endStructure(descriptor)
  }

  /**
   * Loops over the element indices the format reports. Each value is stored into a local and the
   * bit 1 shl index is set in seen, for example index 8 sets 0x100. After the loop it checks the
   * required bits and builds the EchoSession, substituting defaults for optional elements whose
   * bits are clear. All 23 bits, up to 0x400000, fit in an Int.
   */
  override fun deserialize(decoder: Decoder): EchoSession {
    val descriptor = descriptor
    val _decoder = decoder.beginStructure(descriptor)
    var id: String? = null
    var startedAt: String? = null
    var plannedEndAt: String? = null
    var endedAt: String? = null
    var endReason: String? = null
    var status: String? = null
    // The 0 here matches the default, but at construction the seen bit 0x40 still decides between
    // this local and the literal 0.
    var recordingCount: Int = 0
    var noteId: String? = null
    var timeZone: String? = null
    var title: String? = null
    var summary: String? = null
    var transcription: List<EchoNoteSource>? = null
    var transcriptionIncomplete: Boolean? = null
    var missingBatchCount: Int? = null
    var chaptersIncomplete: Boolean? = null
    var failedBatchIds: List<String>? = null
    var live: EchoSessionLive? = null
    var transcriptionUsage: RewindTranscriptionUsage? = null
    var speakers: EchoSessionSpeakers? = null
    var speakerLabels: EchoSpeakerLabels? = null
    var author: MessageAuthor? = null
    var audioRetention: String? = null
    // audioAvailable has no seen-bit check at construction, so this initial false is the value
    // used when the element is absent.
    var audioAvailable: Boolean = false
    // Bit per element index that was present in the input
    var seen = 0
    // The loop ends only on DECODE_DONE. Any index outside 0..22 throws SerializationException. If
    // an element appears twice, the later read replaces the earlier value and its bit is simply
    // set again.
    loop@while (true) {
      when (val index = _decoder.decodeElementIndex(descriptor)) {
        0 -> {
          id = _decoder.decodeStringElement(descriptor, 0)
          seen = seen or 0x1
        }
        1 -> {
          startedAt = _decoder.decodeStringElement(descriptor, 1)
          seen = seen or 0x2
        }
        2 -> {
          // The current local is passed as the previous value, which only matters when the element
          // repeats; on its first appearance the local is still null.
          plannedEndAt = _decoder.decodeNullableSerializableElement(descriptor, 2, String.serializer(), plannedEndAt)
          seen = seen or 0x4
        }
        3 -> {
          endedAt = _decoder.decodeNullableSerializableElement(descriptor, 3, String.serializer(), endedAt)
          seen = seen or 0x8
        }
        4 -> {
          endReason = _decoder.decodeNullableSerializableElement(descriptor, 4, String.serializer(), endReason)
          seen = seen or 0x10
        }
        5 -> {
          status = _decoder.decodeStringElement(descriptor, 5)
          seen = seen or 0x20
        }
        6 -> {
          recordingCount = _decoder.decodeIntElement(descriptor, 6)
          seen = seen or 0x40
        }
        7 -> {
          noteId = _decoder.decodeNullableSerializableElement(descriptor, 7, String.serializer(), noteId)
          seen = seen or 0x80
        }
        8 -> {
          // A non-null string is read here. When the element never appears the local stays null
          // and construction substitutes "UTC" instead of dereferencing it.
          timeZone = _decoder.decodeStringElement(descriptor, 8)
          seen = seen or 0x100
        }
        9 -> {
          title = _decoder.decodeNullableSerializableElement(descriptor, 9, String.serializer(), title)
          seen = seen or 0x200
        }
        10 -> {
          summary = _decoder.decodeNullableSerializableElement(descriptor, 10, String.serializer(), summary)
          seen = seen or 0x400
        }
        11 -> {
          transcription = _decoder.decodeNullableSerializableElement(descriptor, 11, ListSerializer(EchoNoteSource.serializer()), transcription)
          seen = seen or 0x800
        }
        12 -> {
          transcriptionIncomplete = _decoder.decodeNullableSerializableElement(descriptor, 12, Boolean.serializer(), transcriptionIncomplete)
          seen = seen or 0x1000
        }
        13 -> {
          missingBatchCount = _decoder.decodeNullableSerializableElement(descriptor, 13, Int.serializer(), missingBatchCount)
          seen = seen or 0x2000
        }
        14 -> {
          chaptersIncomplete = _decoder.decodeNullableSerializableElement(descriptor, 14, Boolean.serializer(), chaptersIncomplete)
          seen = seen or 0x4000
        }
        15 -> {
          // This uses a non-nullable list serializer, so the local is non-null exactly when bit
          // 0x8000 is set, which the !! at construction relies on.
          failedBatchIds = _decoder.decodeSerializableElement(descriptor, 15, ListSerializer(String.serializer()), failedBatchIds)
          seen = seen or 0x8000
        }
        16 -> {
          live = _decoder.decodeNullableSerializableElement(descriptor, 16, EchoSessionLive.serializer(), live)
          seen = seen or 0x10000
        }
        17 -> {
          transcriptionUsage = _decoder.decodeNullableSerializableElement(descriptor, 17, RewindTranscriptionUsage.serializer(), transcriptionUsage)
          seen = seen or 0x20000
        }
        18 -> {
          speakers = _decoder.decodeNullableSerializableElement(descriptor, 18, EchoSessionSpeakers.serializer(), speakers)
          seen = seen or 0x40000
        }
        19 -> {
          speakerLabels = _decoder.decodeNullableSerializableElement(descriptor, 19, EchoSpeakerLabels.serializer(), speakerLabels)
          seen = seen or 0x80000
        }
        20 -> {
          author = _decoder.decodeNullableSerializableElement(descriptor, 20, MessageAuthor.serializer(), author)
          seen = seen or 0x100000
        }
        21 -> {
          audioRetention = _decoder.decodeNullableSerializableElement(descriptor, 21, String.serializer(), audioRetention)
          seen = seen or 0x200000
        }
        22 -> {
          audioAvailable = _decoder.decodeBooleanElement(descriptor, 22)
          seen = seen or 0x400000
        }
        // DECODE_DONE signals that this structure has no more elements in the input.
        CompositeDecoder.DECODE_DONE -> {
          break@loop
        }
        else -> throw SerializationException("An unknown field for index $index")
      }
    }
    // The structure is closed before the required-field check, so a missing field is reported only
    // after the whole object has been consumed. Example: input with id and status but no startedAt
    // gives seen = 0x21; 0x21 and 0x23 is 0x21, not 0x23, so throwMissingFieldException is called.
    _decoder.endStructure(descriptor)
    // "id", "startedAt" and "status" are required
    if ((seen and 0x23) != 0x23) throwMissingFieldException(seen, 0x23, descriptor)
    // Example: input holding only id, startedAt and status gives seen = 0x23 and builds
    // recordingCount 0, timeZone "UTC", an empty failedBatchIds, audioAvailable false and every
    // nullable field null. The !! on id, startedAt and status follow the mask check, and each of
    // those bits is set only by a read that assigns a non-null string.
    return EchoSession(
      id = id!!,
      startedAt = startedAt!!,
      plannedEndAt = plannedEndAt,
      endedAt = endedAt,
      endReason = endReason,
      status = status!!,
      recordingCount = if ((seen and 0x40) == 0) 0 else recordingCount,
      noteId = noteId,
      timeZone = if ((seen and 0x100) == 0) "UTC" else timeZone!!,
      title = title,
      summary = summary,
      transcription = transcription,
      transcriptionIncomplete = transcriptionIncomplete,
      missingBatchCount = missingBatchCount,
      chaptersIncomplete = chaptersIncomplete,
      failedBatchIds = if ((seen and 0x8000) == 0) emptyList<String>() else failedBatchIds!!,
      live = live,
      transcriptionUsage = transcriptionUsage,
      speakers = speakers,
      speakerLabels = speakerLabels,
      author = author,
      audioRetention = audioRetention,
      audioAvailable = audioAvailable,
    )
  }
}
