/*
 * Returns one kotlinx serializer per fixed id and builds a new object on every invoke, since no
 * result is cached. Ids 0 to 28 have explicit cases, mostly list serializers over one element type
 * and a few String-keyed map serializers. The only other state is the id itself. An id outside
 * that range falls to the default SpaceUnread list.
 */
package app.model2;

// Builds the serializer selected by id when it is first needed.
public final class SerializerSupplier implements kotlin.jvm.functions.Function0 {

    /**
     * The id is fixed at construction and selects the switch branch. Values outside 0 to 28 reach
     * the default branch.
     */
    public final int id;

    public SerializerSupplier(int id) {
        this.id = id;
    }

    @Override
    public final Object invoke() {
        switch (this.id) {
            case 0:
                return new kotlinx.serialization.internal.ArrayListSerializer(GeneratedChartSeriesSerializer.INSTANCE);
            case 1:
                return new kotlinx.serialization.internal.ArrayListSerializer(PointSerializer.INSTANCE);
            case 2:
                return new kotlinx.serialization.internal.ArrayListSerializer(DeviceInvocationSerializer.INSTANCE);
            case 3:
                // Decodes a JSON object of String keys to FamilyLook values into a LinkedHashMap
                // that keeps input order.
                return new kotlinx.serialization.internal.LinkedHashMapSerializer(kotlinx.serialization.internal.StringSerializer.INSTANCE, FamilyLookSerializer.INSTANCE);
            case 4:
                return new kotlinx.serialization.internal.ArrayListSerializer(OwnerContextSerializer.INSTANCE);
            case 5:
                return new kotlinx.serialization.internal.ArrayListSerializer(MadeStickerSerializer.INSTANCE);
            case 6:
                // Builds an enum serializer over AudienceType.values() under the given serial
                // name. Constants are encoded by their names, so renaming a constant changes the
                // encoded form.
                return kotlinx.serialization.internal.EnumsKt.createSimpleEnumSerializer("ai.impo.client.MainChatRoute", AudienceType.values());
            case 7:
                return new kotlinx.serialization.internal.ArrayListSerializer(ManifestItemSerializer.INSTANCE);
            case 8:
                return new kotlinx.serialization.internal.ArrayListSerializer(EchoLocationSpanSerializer.INSTANCE);
            case 9:
                // Ids 9, 10, 13 and 28 all produce an identical List of String serializer, and
                // each case can be changed independently.
                return new kotlinx.serialization.internal.ArrayListSerializer(kotlinx.serialization.internal.StringSerializer.INSTANCE);
            case 10:
                return new kotlinx.serialization.internal.ArrayListSerializer(kotlinx.serialization.internal.StringSerializer.INSTANCE);
            case 11:
                return new kotlinx.serialization.internal.ArrayListSerializer(MemorySerializer.INSTANCE);
            case 12:
                // Map from String keys to Int values. For example, {"a":1} decodes to a one-entry
                // map.
                return new kotlinx.serialization.internal.LinkedHashMapSerializer(kotlinx.serialization.internal.StringSerializer.INSTANCE, kotlinx.serialization.internal.IntSerializer.INSTANCE);
            case 13:
                return new kotlinx.serialization.internal.ArrayListSerializer(kotlinx.serialization.internal.StringSerializer.INSTANCE);
            case 14:
                return new kotlinx.serialization.internal.ArrayListSerializer(MineAssetSerializer.INSTANCE);
            case 15:
                // Ids 15 and 16 give the same AgentModelChoice list serializer, and ids 18 and 19
                // likewise share DeliveredFile.
                return new kotlinx.serialization.internal.ArrayListSerializer(AgentModelChoiceSerializer.INSTANCE);
            case 16:
                return new kotlinx.serialization.internal.ArrayListSerializer(AgentModelChoiceSerializer.INSTANCE);
            case 17:
                // Unlike case 6, which builds a fresh enum serializer here, this returns whatever
                // the AudienceType companion provides.
                return AudienceType.Companion.serializer();
            case 18:
                return new kotlinx.serialization.internal.ArrayListSerializer(DeliveredFileSerializer.INSTANCE);
            case 19:
                return new kotlinx.serialization.internal.ArrayListSerializer(DeliveredFileSerializer.INSTANCE);
            case 20:
                return new kotlinx.serialization.internal.ArrayListSerializer(CyviDexSourceSerializer.INSTANCE);
            // Nesting one level inside another gives a two-level keyed structure whose innermost
            // values are CyviDexItem entries.
            case 21:
                return new kotlinx.serialization.internal.LinkedHashMapSerializer(kotlinx.serialization.internal.StringSerializer.INSTANCE, new kotlinx.serialization.internal.LinkedHashMapSerializer(kotlinx.serialization.internal.StringSerializer.INSTANCE, CyviDexItemSerializer.INSTANCE));
            case 22:
                return new kotlinx.serialization.internal.ArrayListSerializer(CyviDexEvidenceItemSerializer.INSTANCE);
            case 23:
                // getNullable lets a key map to JSON null instead of a list. For example,
                // {"k":null} decodes to an entry whose value is null.
                return new kotlinx.serialization.internal.LinkedHashMapSerializer(kotlinx.serialization.internal.StringSerializer.INSTANCE, kotlinx.serialization.builtins.BuiltinSerializersKt.getNullable(new kotlinx.serialization.internal.ArrayListSerializer(CyviDexStatementSerializer.INSTANCE)));
            case 24:
                return new kotlinx.serialization.internal.ArrayListSerializer(CyviDexEvidenceRefSerializer.INSTANCE);
            case 25:
                return new kotlinx.serialization.internal.ArrayListSerializer(ProfileResearchFactSerializer.INSTANCE);
            case 26:
                return new kotlinx.serialization.internal.ArrayListSerializer(ProfileResearchSuggestionSerializer.INSTANCE);
            case 27:
                return new kotlinx.serialization.internal.ArrayListSerializer(ProfileResearchSourceSerializer.INSTANCE);
            case 28:
                return new kotlinx.serialization.internal.ArrayListSerializer(kotlinx.serialization.internal.StringSerializer.INSTANCE);
            default:
                // Reached for id 29 and for every id without its own case, including negatives.
                return new kotlinx.serialization.internal.ArrayListSerializer(SpaceUnreadSerializer.INSTANCE);
        }
    }
}
