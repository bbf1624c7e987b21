/*
 * Takes one field from a ConversationMessage when invoked and passes it to the callback: markdown
 * for kind 0, plain text for kind 1, and the id for any other kind. The field is read at invoke
 * time, not at construction.
 */
package app.ui2;

import app.model2.ConversationMessage;

public final class StringForwarder implements kotlin.jvm.functions.Function0 {
    public final int kind;
    public final kotlin.jvm.functions.Function1 callback;
    public final ConversationMessage source;

    public StringForwarder(kotlin.jvm.functions.Function1 function1, ConversationMessage message, int i) {
        this.kind = i;
        this.callback = function1;
        this.source = message;
    }

    @Override
    public final Object invoke() {
        switch (this.kind) {
            case 0:
                String markdown = this.source.getMarkdown();
                this.callback.invoke(markdown);
                break;
            case 1:
                String str = this.source.getText();
                this.callback.invoke(str);
                break;
            default:
                String str2 = this.source.getId();
                this.callback.invoke(str2);
                break;
        }
        return kotlin.Unit.INSTANCE;
    }
}
