/*
 * A Function0 that builds a kotlinx serializer selected by the integer kind fixed at construction.
 * invoke constructs a new ArrayListSerializer around one element serializer for almost every kind;
 * kind 13 instead returns Unit.INSTANCE and kind 14 a map serializer. Nothing is cached, so every
 * invoke call allocates a fresh object except for kind 13.
 */
package app.model2;

import kotlin.jvm.functions.Function0;
import kotlinx.serialization.json.JsonElementSerializer;
import kotlin.Unit;
import kotlinx.serialization.internal.ArrayListSerializer;
import kotlinx.serialization.internal.LinkedHashMapSerializer;
import kotlinx.serialization.internal.StringSerializer;

public final class ServiceFactory implements Function0 {
    /**
     * Selects the branch in invoke; it is not validated, so any value outside 0 to 28, including
     * negatives, gets the EchoNoteParagraphSerializer list of the default branch.
     */
    public final int kind;

    public ServiceFactory(int i) {
        this.kind = i;
    }

    @Override
    public final Object invoke() {
        switch (this.kind) {
            case 0:
                // Cases 0, 1, 7, 19, 25 and 27 all build the same StringSerializer collection
                // serializer.
                return new ArrayListSerializer(StringSerializer.INSTANCE);
            case 1:
                return new ArrayListSerializer(StringSerializer.INSTANCE);
            case 2:
                return new ArrayListSerializer(BriefLinkSerializer.INSTANCE);
            case 3:
                return new ArrayListSerializer(BriefCardSerializer.INSTANCE);
            case 4:
                return new ArrayListSerializer(BriefSerializer.INSTANCE);
            case 5:
                // Kinds 5, 6 and 11 obtain their element serializer by calling a companion's
                // serializer() rather than reading a singleton INSTANCE field.
                return new ArrayListSerializer(BrowserPage.Companion.serializer());
            case 6:
                return new ArrayListSerializer(CodeInvitePerson.Companion.serializer());
            case 7:
                return new ArrayListSerializer(StringSerializer.INSTANCE);
            case 8:
                return new ArrayListSerializer(ConnectorSerializer.INSTANCE);
            case 9:
                return new ArrayListSerializer(OwnerContextSerializer.INSTANCE);
            case 10:
                // Kind 10 wraps JsonElementSerializer, so the list holds arbitrary JSON values.
                return new ArrayListSerializer(JsonElementSerializer.INSTANCE);
            case 11:
                return new ArrayListSerializer(ConversationMessage.Companion.serializer());
            case 12:
                return new ArrayListSerializer(ActiveSubmissionSerializer.INSTANCE);
            case 13:
                // Kind 13 returns Unit.INSTANCE, not a serializer, so its result has a different
                // type from every other kind.
                return Unit.INSTANCE;
            case 14:
                // The only case that builds a LinkedHashMapSerializer; it passes StringSerializer for both
                // arguments.
                return new LinkedHashMapSerializer(StringSerializer.INSTANCE, StringSerializer.INSTANCE);
            case 15:
                return new ArrayListSerializer(DeviceRecoverySerializer.INSTANCE);
            case 16:
                return new ArrayListSerializer(EchoLocationSpanSerializer.INSTANCE);
            case 17:
                return new ArrayListSerializer(EchoNoteSourceSerializer.INSTANCE);
            case 18:
                return new ArrayListSerializer(EchoNoteChapterItemSerializer.INSTANCE);
            case 19:
                return new ArrayListSerializer(StringSerializer.INSTANCE);
            case 20:
                // Kinds 20, 22, 26 and 28 all wrap EchoNoteItemSerializer and give equivalent list
                // serializers.
                return new ArrayListSerializer(EchoNoteItemSerializer.INSTANCE);
            case 21:
                // Kind 21 wraps EchoNoteParagraphSerializer, the same element type the default
                // branch uses.
                return new ArrayListSerializer(EchoNoteParagraphSerializer.INSTANCE);
            case 22:
                return new ArrayListSerializer(EchoNoteItemSerializer.INSTANCE);
            case 23:
                return new ArrayListSerializer(EchoNoteChapterSerializer.INSTANCE);
            case 24:
                return new ArrayListSerializer(EchoNoteSectionSerializer.INSTANCE);
            case 25:
                return new ArrayListSerializer(StringSerializer.INSTANCE);
            case 26:
                return new ArrayListSerializer(EchoNoteItemSerializer.INSTANCE);
            case 27:
                return new ArrayListSerializer(StringSerializer.INSTANCE);
            case 28:
                return new ArrayListSerializer(EchoNoteItemSerializer.INSTANCE);
            default:
                return new ArrayListSerializer(EchoNoteParagraphSerializer.INSTANCE);
        }
    }
}
