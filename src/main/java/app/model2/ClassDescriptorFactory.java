package app.model2;

import java.lang.annotation.Annotation;

/**
 * Builds a new serializer object on every invoke. kind selects which one, and an unknown kind gets
 * the same result as kind 0.
 */
public final class ClassDescriptorFactory implements dk.a_2 {
    public final int kind;

    public ClassDescriptorFactory(int kind) {
        this.kind = kind;
    }

    @Override
    public final Object invoke() {
        // Kinds 0, 2, 6, 13, 14 and 16 and the default build identical results, and so do kinds 5
        // and 8. In kind 26, names pair with ConversationKind.values() by position, so both lists
        // must stay in the same order.
        Object result; switch (kind) { case 0: result = new dl.d_2(dl.j1_2.a, 0); break; case 1: result = new dl.d_2(new dl.d_2(EchoNoteTableCellSerializer.INSTANCE, 0), 0); break; case 2: result = new dl.d_2(dl.j1_2.a, 0); break; case 3: result = new dl.d_2(EchoRecordSerializer.INSTANCE, 0); break; case 4: result = new dl.d_2(EchoUtteranceSerializer.INSTANCE, 0); break; case 5: result = new dl.d_2(EchoNoteSourceSerializer.INSTANCE, 0); break; case 6: result = new dl.d_2(dl.j1_2.a, 0); break; case 7: result = new dl.d_2(EchoNoteChapterSerializer.INSTANCE, 0); break; case 8: result = new dl.d_2(EchoNoteSourceSerializer.INSTANCE, 0); break; case 9: result = new dl.d_2(EchoSessionSerializer.INSTANCE, 0); break; case 10: result = new dl.d_2(EchoSpeakerLabelSerializer.instance, 0); break; case 11: result = new dl.d_2(EchoSpeakerQuestionSerializer.INSTANCE, 0); break; case 12: result = new dl.d_2(EchoSpeakerNameSerializer.serializer, 0); break; case 13: result = new dl.d_2(dl.j1_2.a, 0); break; case 14: result = new dl.d_2(dl.j1_2.a, 0); break; case 15: result = new dl.d_2(EchoTimelineDaySerializer.INSTANCE, 0); break; case 16: result = new dl.d_2(dl.j1_2.a, 0); break; case 17: result = new dl.d_2(FamilyInviteSerializer.INSTANCE, 0); break; case 18: result = new dl.d_2(FamilyLibraryPhotoSerializer.INSTANCE, 0); break; case 19: result = new dl.d_2(FamilyMemberLocationSerializer.INSTANCE, 0); break; case 20: result = new dl.d_2(LookPersonSerializer.INSTANCE, 0); break; case 21: result = new dl.d_2(FamilyMemberSerializer.INSTANCE, 0); break; case 22: result = new dl.d_2(FamilyLocationSerializer.INSTANCE, 0); break; case 23: result = new dl.d_2(GadgetCommandInfoSerializer.instance, 0); break; case 24: result = new dl.d_2(GadgetInviteSerializer.INSTANCE, 0); break; case 25: result = new dl.d_2(GadgetMemberSerializer.INSTANCE, 0); break; case 26: result = dl.u0_2.f("ai.impo.client.GadgetMentionScope", ConversationKind.values(), new String[]{"personal", "family"}, new Annotation[][]{null, null}); break; case 27: result = ConversationKind.Companion.serializer(); break; case 28: result = new dl.d_2(GadgetSerializer.INSTANCE, 0); break; default: result = new dl.d_2(dl.j1_2.a, 0); break; } return result; }
}
