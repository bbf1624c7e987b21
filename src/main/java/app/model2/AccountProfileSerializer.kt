/*
 * Converts AccountProfile to and from any kotlinx.serialization format as a structure of 24
 * indexed elements. The descriptor, built once when the object initialises, names the elements.
 * childSerializers lists their value serializers in the same order. deserialize reads elements in
 * whatever order the decoder reports them and records each one in a presence bitmask. It then
 * passes the constructor either the decoded value or a fixed default for each optional element.
 * serialize always writes onboarded and writes every other element only when it differs from that
 * same default or the format asks for defaults. The defaults in deserialize and the skip
 * conditions in serialize must agree, or a round trip would change values.
 */
@file:OptIn(kotlinx.serialization.InternalSerializationApi::class)

package app.model2

import kotlinx.serialization.KSerializer
import kotlinx.serialization.builtins.nullable
import kotlinx.serialization.builtins.serializer
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.internal.GeneratedSerializer
import kotlinx.serialization.descriptors.buildClassSerialDescriptor
import kotlinx.serialization.SerializationException
import kotlinx.serialization.internal.throwMissingFieldException

/**
 * Element index is the one key that ties together the element order, childSerializers, the
 * decode cases, the presence bit (1 shl index) and the constructor argument order. Changing one of
 * these means changing all of them.
 */
internal object AccountProfileSerializer : GeneratedSerializer<AccountProfile> {
    /**
     * Assigned exactly once in init. Everything that reads descriptor, in both directions of the
     * conversion, relies on the element order fixed there.
     */
    override val descriptor: SerialDescriptor

    /**
     * The descriptor is built once, when the object is first used. Inside the builder, each name's
     * index is fixed by the order of its element call.
     */
    init {
        // Formats see this serial name, not the Kotlin package, so it stays as written. The
        // element count of 24 must equal the number of element calls below.
        val pluginDesc = buildClassSerialDescriptor("ai.impo.client.AccountProfile") {
            // Each element's descriptor comes from the matching childSerializers entry, so
            // changing a serializer there changes the element type here too. The index into c must
            // equal the element's position.
            val c = childSerializers()
            // onboarded is the only element without isOptional, which matches deserialize treating
            // only bit 0 as required.
            element("onboarded", c[0].descriptor)
            element("displayName", c[1].descriptor, isOptional = true)
            element("assistantName", c[2].descriptor, isOptional = true)
            element("avatarIndex", c[3].descriptor, isOptional = true)
            element("mode", c[4].descriptor, isOptional = true)
            element("plan", c[5].descriptor, isOptional = true)
            element("accountId", c[6].descriptor, isOptional = true)
            element("familyChat", c[7].descriptor, isOptional = true)
            // languages uses the serializer held at AccountProfile.fieldSerializers[8]. The same
            // entry is used by childSerializers, deserialize and serialize for index 8.
            element("languages", c[8].descriptor, isOptional = true)
            element("locale", c[9].descriptor, isOptional = true)
            // localeAuto and timeZoneAuto are optional but non-null Booleans. When absent on input
            // they become true, not false.
            element("localeAuto", c[10].descriptor, isOptional = true)
            element("timeZone", c[11].descriptor, isOptional = true)
            element("timeZoneAuto", c[12].descriptor, isOptional = true)
            element("links", c[13].descriptor, isOptional = true)
            element("linksPrompted", c[14].descriptor, isOptional = true)
            element("customInstructions", c[15].descriptor, isOptional = true)
            element("location", c[16].descriptor, isOptional = true)
            element("aiConsent", c[17].descriptor, isOptional = true)
            element("photoConsent", c[18].descriptor, isOptional = true)
            element("family", c[19].descriptor, isOptional = true)
            element("photoModels", c[20].descriptor, isOptional = true)
            element("model", c[21].descriptor, isOptional = true)
            element("speechInput", c[22].descriptor, isOptional = true)
            element("rewindAudio", c[23].descriptor, isOptional = true)
        }
        descriptor = pluginDesc
    }

    /**
     * Returns a new array on every call, and position i must hold the serializer for element i.
     * The non-null Booleans (onboarded, familyChat, localeAuto, timeZoneAuto) use plain Boolean
     * serializers. Index 8 takes its list serializer from AccountProfile.fieldSerializers, and
     * every other element is wrapped with .nullable.
     */
    override fun childSerializers(): Array<KSerializer<*>> {
        return arrayOf(
            Boolean.serializer(),
            String.serializer().nullable,
            String.serializer().nullable,
            Int.serializer().nullable,
            String.serializer().nullable,
            AccountPlanSerializer.nullable,
            String.serializer().nullable,
            Boolean.serializer(),
            AccountProfile.fieldSerializers[8].value,
            String.serializer().nullable,
            Boolean.serializer(),
            String.serializer().nullable,
            Boolean.serializer(),
            ProfileLinksSerializer.nullable,
            Boolean.serializer().nullable,
            String.serializer().nullable,
            BriefLocationSerializer.nullable,
            Boolean.serializer().nullable,
            Boolean.serializer().nullable,
            Boolean.serializer().nullable,
            Boolean.serializer().nullable,
            String.serializer().nullable,
            String.serializer().nullable,
            String.serializer().nullable
        )
    }

    /**
     * Reads one AccountProfile structure. fieldsUsed, not the starting values of the locals,
     * decides which values reach the constructor, and only onboarded must be present.
     */
    override fun deserialize(decoder: Decoder): AccountProfile {
        val descriptor = this.descriptor
        val input = decoder.beginStructure(descriptor)
        // onboarded starts as false only to give the Boolean a value. It is never passed on
        // without bit 0 set, because the check after the loop throws first.
        var onboarded: Boolean = false
        var displayName: String? = null
        var assistantName: String? = null
        var avatarIndex: Int? = null
        var mode: String? = null
        var plan: AccountPlan? = null
        var accountId: String? = null
        var familyChat: Boolean = false
        var languages: List<String>? = null
        var locale: String? = null
        var localeAuto: Boolean = false
        var timeZone: String? = null
        var timeZoneAuto: Boolean = false
        var links: ProfileLinks? = null
        var linksPrompted: Boolean? = null
        var customInstructions: String? = null
        var location: BriefLocation? = null
        var aiConsent: Boolean? = null
        var photoConsent: Boolean? = null
        var family: Boolean? = null
        var photoModels: Boolean? = null
        var model: String? = null
        var speechInput: String? = null
        var rewindAudio: String? = null
        // Bitmask of the elements present in the input; absent ones get their defaults in the constructor.
        var fieldsUsed = 0x0
        var done = false
        // Loops until the decoder signals the end of the structure with -1. The decoder chooses
        // the order, so elements may arrive in any order.
        while (!done) {
            // Any index other than -1 and 0..23 falls to the else branch and stops decoding with a
            // SerializationException.
            when (val index = input.decodeElementIndex(descriptor)) {
                -1 -> {
                    done = true
                }
                0 -> {
                    // Setting bit 0 here is what lets the required-field check after the loop
                    // pass.
                    onboarded = input.decodeBooleanElement(descriptor, 0)
                    fieldsUsed = fieldsUsed or 0x1
                }
                1 -> {
                    // The value decoded so far is passed as the previous value. An explicit null
                    // in the input sets the bit but leaves null, so an explicit null and an absent
                    // key both end as null.
                    displayName = input.decodeNullableSerializableElement(
                        descriptor,
                        1,
                        String.serializer(),
                        displayName
                    )
                    fieldsUsed = fieldsUsed or 0x2
                }
                2 -> {
                    assistantName = input.decodeNullableSerializableElement(
                        descriptor,
                        2,
                        String.serializer(),
                        assistantName
                    )
                    fieldsUsed = fieldsUsed or 0x4
                }
                3 -> {
                    avatarIndex = input.decodeNullableSerializableElement(
                        descriptor,
                        3,
                        Int.serializer(),
                        avatarIndex
                    )
                    fieldsUsed = fieldsUsed or 0x8
                }
                4 -> {
                    mode = input.decodeNullableSerializableElement(
                        descriptor,
                        4,
                        String.serializer(),
                        mode
                    )
                    fieldsUsed = fieldsUsed or 0x10
                }
                5 -> {
                    plan = input.decodeNullableSerializableElement(
                        descriptor,
                        5,
                        AccountPlanSerializer,
                        plan
                    )
                    fieldsUsed = fieldsUsed or 0x20
                }
                6 -> {
                    accountId = input.decodeNullableSerializableElement(
                        descriptor,
                        6,
                        String.serializer(),
                        accountId
                    )
                    fieldsUsed = fieldsUsed or 0x40
                }
                7 -> {
                    // If this branch never runs, bit 0x80 stays clear and the constructor gets
                    // false.
                    familyChat = input.decodeBooleanElement(descriptor, 7)
                    fieldsUsed = fieldsUsed or 0x80
                }
                8 -> {
                    // Unlike the nullable elements, languages is read with
                    // decodeSerializableElement. The constructor therefore gets a non-null list,
                    // whether it comes from the input or from the emptyList() default.
                    languages = input.decodeSerializableElement(
                        descriptor,
                        8,
                        AccountProfile.fieldSerializers[8].value as KSerializer<List<String>>,
                        languages
                    ) as List<String>
                    fieldsUsed = fieldsUsed or 0x100
                }
                9 -> {
                    locale = input.decodeNullableSerializableElement(
                        descriptor,
                        9,
                        String.serializer(),
                        locale
                    )
                    fieldsUsed = fieldsUsed or 0x200
                }
                10 -> {
                    // A decoded false is kept. Only an absent key turns into the default true in
                    // the constructor call.
                    localeAuto = input.decodeBooleanElement(descriptor, 10)
                    fieldsUsed = fieldsUsed or 0x400
                }
                11 -> {
                    timeZone = input.decodeNullableSerializableElement(
                        descriptor,
                        11,
                        String.serializer(),
                        timeZone
                    )
                    fieldsUsed = fieldsUsed or 0x800
                }
                12 -> {
                    timeZoneAuto = input.decodeBooleanElement(descriptor, 12)
                    fieldsUsed = fieldsUsed or 0x1000
                }
                13 -> {
                    // ProfileLinksSerializer decodes the nested structure. A null result and an
                    // absent key both give links = null.
                    links = input.decodeNullableSerializableElement(
                        descriptor,
                        13,
                        ProfileLinksSerializer,
                        links
                    )
                    fieldsUsed = fieldsUsed or 0x2000
                }
                14 -> {
                    linksPrompted = input.decodeNullableSerializableElement(
                        descriptor,
                        14,
                        Boolean.serializer(),
                        linksPrompted
                    )
                    fieldsUsed = fieldsUsed or 0x4000
                }
                15 -> {
                    customInstructions = input.decodeNullableSerializableElement(
                        descriptor,
                        15,
                        String.serializer(),
                        customInstructions
                    )
                    fieldsUsed = fieldsUsed or 0x8000
                }
                16 -> {
                    location = input.decodeNullableSerializableElement(
                        descriptor,
                        16,
                        BriefLocationSerializer,
                        location
                    )
                    fieldsUsed = fieldsUsed or 0x10000
                }
                17 -> {
                    aiConsent = input.decodeNullableSerializableElement(
                        descriptor,
                        17,
                        Boolean.serializer(),
                        aiConsent
                    )
                    fieldsUsed = fieldsUsed or 0x20000
                }
                18 -> {
                    photoConsent = input.decodeNullableSerializableElement(
                        descriptor,
                        18,
                        Boolean.serializer(),
                        photoConsent
                    )
                    fieldsUsed = fieldsUsed or 0x40000
                }
                19 -> {
                    family = input.decodeNullableSerializableElement(
                        descriptor,
                        19,
                        Boolean.serializer(),
                        family
                    )
                    fieldsUsed = fieldsUsed or 0x80000
                }
                20 -> {
                    photoModels = input.decodeNullableSerializableElement(
                        descriptor,
                        20,
                        Boolean.serializer(),
                        photoModels
                    )
                    fieldsUsed = fieldsUsed or 0x100000
                }
                21 -> {
                    model = input.decodeNullableSerializableElement(
                        descriptor,
                        21,
                        String.serializer(),
                        model
                    )
                    fieldsUsed = fieldsUsed or 0x200000
                }
                22 -> {
                    speechInput = input.decodeNullableSerializableElement(
                        descriptor,
                        22,
                        String.serializer(),
                        speechInput
                    )
                    fieldsUsed = fieldsUsed or 0x400000
                }
                23 -> {
                    rewindAudio = input.decodeNullableSerializableElement(
                        descriptor,
                        23,
                        String.serializer(),
                        rewindAudio
                    )
                    fieldsUsed = fieldsUsed or 0x800000
                }
                else -> {
                    // An index the descriptor does not have means the decoder and this serializer
                    // disagree about the element list.
                    throw SerializationException("An unknown field for index $index")
                }
            }
        }
        // endStructure runs before the required-field check, so the decoder has consumed the whole
        // structure even when the result is rejected.
        input.endStructure(descriptor)
        // Only bit 0 (onboarded) is required. With fieldsUsed = 0x6, for example, 0x6 and 1 is 0,
        // so throwMissingFieldException is called with mask 1 and the descriptor to name the
        // absent element.
        if ((fieldsUsed and 1) != 1) throwMissingFieldException(fieldsUsed, 1, descriptor)
        // Each optional element is passed only when its bit is set, and otherwise gets its
        // default. Bit 128 (1 shl 7) for familyChat falls back to false, and bit 256 for languages
        // falls back to emptyList(). Bits 1024 and 4096 for localeAuto and timeZoneAuto fall back
        // to true, and every nullable element falls back to null. For example, fieldsUsed = 0x401
        // passes onboarded and localeAuto as read and the defaults for everything else.
        return AccountProfile(onboarded = onboarded!!, displayName = if ((fieldsUsed and 2) != 0) displayName else null, assistantName = if ((fieldsUsed and 4) != 0) assistantName else null, avatarIndex = if ((fieldsUsed and 8) != 0) avatarIndex else null, mode = if ((fieldsUsed and 16) != 0) mode else null, plan = if ((fieldsUsed and 32) != 0) plan else null, accountId = if ((fieldsUsed and 64) != 0) accountId else null, familyChat = if ((fieldsUsed and 128) != 0) familyChat!! else false, languages = if ((fieldsUsed and 256) != 0) languages!! else emptyList(), locale = if ((fieldsUsed and 512) != 0) locale else null, localeAuto = if ((fieldsUsed and 1024) != 0) localeAuto!! else true, timeZone = if ((fieldsUsed and 2048) != 0) timeZone else null, timeZoneAuto = if ((fieldsUsed and 4096) != 0) timeZoneAuto!! else true, links = if ((fieldsUsed and 8192) != 0) links else null, linksPrompted = if ((fieldsUsed and 16384) != 0) linksPrompted else null, customInstructions = if ((fieldsUsed and 32768) != 0) customInstructions else null, location = if ((fieldsUsed and 65536) != 0) location else null, aiConsent = if ((fieldsUsed and 131072) != 0) aiConsent else null, photoConsent = if ((fieldsUsed and 262144) != 0) photoConsent else null, family = if ((fieldsUsed and 524288) != 0) family else null, photoModels = if ((fieldsUsed and 1048576) != 0) photoModels else null, model = if ((fieldsUsed and 2097152) != 0) model else null, speechInput = if ((fieldsUsed and 4194304) != 0) speechInput else null, rewindAudio = if ((fieldsUsed and 8388608) != 0) rewindAudio else null)
    }

    /**
     * Writes elements in index order inside one structure. Apart from onboarded, each element is
     * skipped when it holds the value deserialize would substitute for an absent key. The
     * exception is when shouldEncodeElementDefault for that index returns true, which lets the
     * format force defaults out.
     */
    override fun serialize(encoder: Encoder, value: AccountProfile) {
        val descriptor = this.descriptor
        val output = encoder.beginStructure(descriptor)
        // onboarded is required on input, so it is always written.
        output.encodeBooleanElement(descriptor, 0, value.onboarded)
        // This pattern repeats for each nullable element. Null is the default, so only non-null
        // values are written unless the format asks for defaults, and a skipped null decodes back
        // to null.
        if (output.shouldEncodeElementDefault(descriptor, 1) || value.displayName != null) {
            output.encodeNullableSerializableElement(
                descriptor,
                1,
                String.serializer(),
                value.displayName
            )
        }
        if (output.shouldEncodeElementDefault(descriptor, 2) || value.assistantName != null) {
            output.encodeNullableSerializableElement(
                descriptor,
                2,
                String.serializer(),
                value.assistantName
            )
        }
        if (output.shouldEncodeElementDefault(descriptor, 3) || value.avatarIndex != null) {
            output.encodeNullableSerializableElement(
                descriptor,
                3,
                Int.serializer(),
                value.avatarIndex
            )
        }
        if (output.shouldEncodeElementDefault(descriptor, 4) || value.mode != null) {
            output.encodeNullableSerializableElement(descriptor, 4, String.serializer(), value.mode)
        }
        if (output.shouldEncodeElementDefault(descriptor, 5) || value.plan != null) {
            output.encodeNullableSerializableElement(
                descriptor,
                5,
                AccountPlanSerializer,
                value.plan
            )
        }
        if (output.shouldEncodeElementDefault(descriptor, 6) || value.accountId != null) {
            output.encodeNullableSerializableElement(
                descriptor,
                6,
                String.serializer(),
                value.accountId
            )
        }
        // familyChat defaults to false, so by default only true is written. A false written anyway
        // still decodes to false.
        if (output.shouldEncodeElementDefault(descriptor, 7) || value.familyChat) {
            output.encodeBooleanElement(descriptor, 7, value.familyChat)
        }
        // Compares by list equality, so any empty list counts as the default and is skipped. It
        // decodes back to emptyList().
        if (output.shouldEncodeElementDefault(descriptor, 8) || value.languages != emptyList<String>()) {
            output.encodeSerializableElement(
                descriptor,
                8,
                AccountProfile.fieldSerializers[8].value as KSerializer<List<String>>,
                value.languages
            )
        }
        if (output.shouldEncodeElementDefault(descriptor, 9) || value.locale != null) {
            output.encodeNullableSerializableElement(descriptor, 9, String.serializer(), value.locale)
        }
        // localeAuto defaults to true, so the condition is the reverse of familyChat's: only false
        // is written unless defaults are requested.
        if (output.shouldEncodeElementDefault(descriptor, 10) || value.localeAuto != true) {
            output.encodeBooleanElement(descriptor, 10, value.localeAuto)
        }
        if (output.shouldEncodeElementDefault(descriptor, 11) || value.timeZone != null) {
            output.encodeNullableSerializableElement(
                descriptor,
                11,
                String.serializer(),
                value.timeZone
            )
        }
        if (output.shouldEncodeElementDefault(descriptor, 12) || value.timeZoneAuto != true) {
            output.encodeBooleanElement(descriptor, 12, value.timeZoneAuto)
        }
        if (output.shouldEncodeElementDefault(descriptor, 13) || value.links != null) {
            output.encodeNullableSerializableElement(
                descriptor,
                13,
                ProfileLinksSerializer,
                value.links
            )
        }
        if (output.shouldEncodeElementDefault(descriptor, 14) || value.linksPrompted != null) {
            output.encodeNullableSerializableElement(
                descriptor,
                14,
                Boolean.serializer(),
                value.linksPrompted
            )
        }
        if (output.shouldEncodeElementDefault(descriptor, 15) || value.customInstructions != null) {
            output.encodeNullableSerializableElement(
                descriptor,
                15,
                String.serializer(),
                value.customInstructions
            )
        }
        if (output.shouldEncodeElementDefault(descriptor, 16) || value.location != null) {
            output.encodeNullableSerializableElement(
                descriptor,
                16,
                BriefLocationSerializer,
                value.location
            )
        }
        if (output.shouldEncodeElementDefault(descriptor, 17) || value.aiConsent != null) {
            output.encodeNullableSerializableElement(
                descriptor,
                17,
                Boolean.serializer(),
                value.aiConsent
            )
        }
        if (output.shouldEncodeElementDefault(descriptor, 18) || value.photoConsent != null) {
            output.encodeNullableSerializableElement(
                descriptor,
                18,
                Boolean.serializer(),
                value.photoConsent
            )
        }
        if (output.shouldEncodeElementDefault(descriptor, 19) || value.family != null) {
            output.encodeNullableSerializableElement(
                descriptor,
                19,
                Boolean.serializer(),
                value.family
            )
        }
        if (output.shouldEncodeElementDefault(descriptor, 20) || value.photoModels != null) {
            output.encodeNullableSerializableElement(
                descriptor,
                20,
                Boolean.serializer(),
                value.photoModels
            )
        }
        if (output.shouldEncodeElementDefault(descriptor, 21) || value.model != null) {
            output.encodeNullableSerializableElement(descriptor, 21, String.serializer(), value.model)
        }
        if (output.shouldEncodeElementDefault(descriptor, 22) || value.speechInput != null) {
            output.encodeNullableSerializableElement(
                descriptor,
                22,
                String.serializer(),
                value.speechInput
            )
        }
        if (output.shouldEncodeElementDefault(descriptor, 23) || value.rewindAudio != null) {
            output.encodeNullableSerializableElement(
                descriptor,
                23,
                String.serializer(),
                value.rewindAudio
            )
        }
        // Closes the structure opened by beginStructure, so every element write must come before
        // it.
        output.endStructure(descriptor)
    }
}
