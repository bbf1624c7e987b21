package app.model2;

import app.functions.Action;
import app.json.JsonValueSerializer;
import app.lang.Unit;
import app.serialization.CollectionSerializer;
import app.serialization.JsonEncoder;
import app.serialization.JsonFormat;

/**
 * Produces a value chosen by kind. Every call builds a new object, except case 13, which returns
 * Unit.INSTANCE.
 */
public final class ServiceFactory implements Action {
    public final int kind;

    public ServiceFactory(int i) {
        this.kind = i;
    }

    @Override
    public final Object invoke() {
        switch (this.kind) {
            case 0:
                // Cases 0, 1, 7, 19, 25 and 27 all build the same JsonFormat collection
                // serializer.
                return new CollectionSerializer(JsonFormat.INSTANCE, 0);
            case 1:
                return new CollectionSerializer(JsonFormat.INSTANCE, 0);
            case 2:
                return new CollectionSerializer(BriefLinkSerializer.INSTANCE, 0);
            case 3:
                return new CollectionSerializer(BriefCardSerializer.INSTANCE, 0);
            case 4:
                return new CollectionSerializer(BriefSerializer.INSTANCE, 0);
            case 5:
                return new CollectionSerializer(AgeEstimator.INSTANCE, 0);
            case 6:
                return new CollectionSerializer(CodeInvitePersonSerializer.INSTANCE, 0);
            case 7:
                return new CollectionSerializer(JsonFormat.INSTANCE, 0);
            case 8:
                return new CollectionSerializer(ConnectorSerializer.INSTANCE, 0);
            case 9:
                return new CollectionSerializer(OwnerContextSerializer.INSTANCE, 0);
            case 10:
                return new CollectionSerializer(JsonValueSerializer.INSTANCE, 0);
            case 11:
                return new CollectionSerializer(ConversationMessageSerializer.INSTANCE, 0);
            case 12:
                return new CollectionSerializer(ActiveSubmissionSerializer.INSTANCE, 0);
            case 13:
                // Case 13 returns Unit.INSTANCE rather than a serializer, so the result of invoke
                // is not always a serializer.
                return Unit.INSTANCE;
            case 14:
                // The only case that builds a JsonEncoder; it passes JsonFormat for both
                // arguments.
                return new JsonEncoder(JsonFormat.INSTANCE, JsonFormat.INSTANCE);
            case 15:
                return new CollectionSerializer(DeviceRecoverySerializer.INSTANCE, 0);
            case 16:
                return new CollectionSerializer(EchoLocationSpanSerializer.INSTANCE, 0);
            case 17:
                return new CollectionSerializer(EchoNoteSourceSerializer.INSTANCE, 0);
            case 18:
                return new CollectionSerializer(EchoNoteChapterItemSerializer.INSTANCE, 0);
            case 19:
                return new CollectionSerializer(JsonFormat.INSTANCE, 0);
            case 20:
                // Cases 20, 22, 26 and 28 all build an EchoNoteItemSerializer collection.
                return new CollectionSerializer(EchoNoteItemSerializer.INSTANCE, 0);
            case 21:
                return new CollectionSerializer(EchoNoteParagraphSerializer.INSTANCE, 0);
            case 22:
                return new CollectionSerializer(EchoNoteItemSerializer.INSTANCE, 0);
            case 23:
                return new CollectionSerializer(EchoNoteChapterSerializer.INSTANCE, 0);
            case 24:
                return new CollectionSerializer(EchoNoteSectionSerializer.INSTANCE, 0);
            case 25:
                return new CollectionSerializer(JsonFormat.INSTANCE, 0);
            case 26:
                return new CollectionSerializer(EchoNoteItemSerializer.INSTANCE, 0);
            case 27:
                return new CollectionSerializer(JsonFormat.INSTANCE, 0);
            case 28:
                return new CollectionSerializer(EchoNoteItemSerializer.INSTANCE, 0);
            // Any kind not listed, including negatives and 29 or above, gets the paragraph
            // collection serializer, the same as case 21.
            default:
                return new CollectionSerializer(EchoNoteParagraphSerializer.INSTANCE, 0);
        }
    }
}
