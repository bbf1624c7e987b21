package app.model2;

// Builds the serializer selected by id when it is first needed.
public final class SerializerSupplier implements dk.a_2 {

    public final int id;

    public SerializerSupplier(int id) {
        this.id = id;
    }

    /**
     * Each call builds a new serializer object for the selected id; nothing is cached here.
     */
    @Override
    public final Object invoke() {
        // Callers choose by number, so every case must keep its number when cases are added or
        // moved.
        switch (this.id) {
            case 0:
                return new dl.d_2(GeneratedChartSeriesSerializer.INSTANCE, 0);
            case 1:
                return new dl.d_2(PointSerializer.INSTANCE, 0);
            case 2:
                return new dl.d_2(DeviceInvocationSerializer.serializer, 0);
            case 3:
                return new dl.i0_2(dl.j1_2.a, FamilyLookSerializer.INSTANCE);
            case 4:
                return new dl.d_2(OwnerContextSerializer.INSTANCE, 0);
            case 5:
                return new dl.d_2(MadeStickerSerializer.INSTANCE, 0);
            // This builds the MainChatRoute enum serializer from its values, while id 17 takes the
            // enum's companion serializer instead.
            case 6:
                return dl.u0_2.g("ai.impo.client.MainChatRoute", MainChatRoute.values());
            case 7:
                return new dl.d_2(ManifestItemSerializer.instance, 0);
            case 8:
                return new dl.d_2(EchoLocationSpanSerializer.INSTANCE, 0);
            // Ids 9, 10, 13 and 28 build the same serializer, as do 15 and 16, and 18 and 19.
            case 9:
                return new dl.d_2(dl.j1_2.a, 0);
            case 10:
                return new dl.d_2(dl.j1_2.a, 0);
            case 11:
                return new dl.d_2(MemorySerializer.INSTANCE, 0);
            case 12:
                return new dl.i0_2(dl.j1_2.a, dl.g0_2.a);
            case 13:
                return new dl.d_2(dl.j1_2.a, 0);
            case 14:
                return new dl.d_2(MineAssetSerializer.INSTANCE, 0);
            case 15:
                return new dl.d_2(AgentModelChoiceSerializer.INSTANCE, 0);
            case 16:
                return new dl.d_2(AgentModelChoiceSerializer.INSTANCE, 0);
            case 17:
                return MainChatRoute.Companion.serializer();
            case 18:
                return new dl.d_2(DeliveredFileSerializer.INSTANCE, 0);
            case 19:
                return new dl.d_2(DeliveredFileSerializer.INSTANCE, 0);
            case 20:
                return new dl.d_2(CyviDexSourceSerializer.INSTANCE, 0);
            // Nesting one level inside another gives a two-level keyed structure whose innermost
            // values are CyviDexItem entries.
            case 21:
                return new dl.i0_2(dl.j1_2.a, new dl.i0_2(dl.j1_2.a, CyviDexItemSerializer.INSTANCE));
            case 22:
                return new dl.d_2(CyviDexEvidenceItemSerializer.INSTANCE, 0);
            case 23:
                return new dl.i0_2(dl.j1_2.a, fk.b_2.T(new dl.d_2(CyviDexStatementSerializer.INSTANCE, 0)));
            case 24:
                return new dl.d_2(CyviDexEvidenceRefSerializer.INSTANCE, 0);
            case 25:
                return new dl.d_2(ProfileResearchFactSerializer.INSTANCE, 0);
            case 26:
                return new dl.d_2(ProfileResearchSuggestionSerializer.instance, 0);
            case 27:
                return new dl.d_2(ProfileResearchSourceSerializer.INSTANCE, 0);
            case 28:
                return new dl.d_2(dl.j1_2.a, 0);
            // Every id outside 0 to 28, negatives included, falls through to the SpaceUnread list
            // serializer.
            default:
                return new dl.d_2(SpaceUnreadSerializer.INSTANCE, 0);
        }
    }
}
