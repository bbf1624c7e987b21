/*
 * Deferred write to a MessageStore, where the constructor's argument order picks the kind. The
 * (value, store) form writes the value to the title file, and the (store, value) form writes it to
 * the conversation file. Calling invoke does the write and returns Unit.
 */
package app.model2;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public final class TitleAction implements Function0 {
    public final int kind;
    public final MessageStore store;
    public final String value;

    public TitleAction(MessageStore store, String value) {
        this.kind = 1;
        this.store = store;
        this.value = value;
    }

    public TitleAction(String value, MessageStore store) {
        this.kind = 0;
        this.value = value;
        this.store = store;
    }

    @Override
    public final Object invoke() {
        switch (this.kind) {
            case 0:
                String str = this.value;
                MessageStore messageStore = this.store;
                // A null value deletes the title file instead of writing one.
                if (str == null) {
                    messageStore.fileFor("title").delete();
                } else {
                    messageStore.writeAtomically(messageStore.fileFor("title"), str);
                }
                return Unit.INSTANCE;
            default:
                MessageStore messageStore2 = this.store;
                messageStore2.writeAtomically(messageStore2.fileFor("conversation"), this.value);
                return Unit.INSTANCE;
        }
    }
}
