package app.ui2;

public final class StickerLoadAction implements kotlin.jvm.functions.Function0 {
    public final i2.l_2 scope;
    public final androidx.compose.runtime.MutableState state;
    public final androidx.compose.runtime.MutableState cache;
    public final androidx.compose.runtime.MutableState pending;
    public final androidx.compose.runtime.MutableState loaded;
    public final int kind;

    /**
     * The two constructors differ only in whether scope or state comes first, so the argument
     * types alone pick kind 0 or 1.
     */
    public StickerLoadAction(i2.l_2 scope, androidx.compose.runtime.MutableState state, androidx.compose.runtime.MutableState cache, androidx.compose.runtime.MutableState pending, androidx.compose.runtime.MutableState loaded) {
        this.kind = 0;
        this.scope = scope;
        this.state = state;
        this.cache = cache;
        this.pending = pending;
        this.loaded = loaded;
    }

    public StickerLoadAction(androidx.compose.runtime.MutableState state, i2.l_2 scope, androidx.compose.runtime.MutableState cache, androidx.compose.runtime.MutableState pending, androidx.compose.runtime.MutableState loaded) {
        this.kind = 1;
        this.state = state;
        this.scope = scope;
        this.cache = cache;
        this.pending = pending;
        this.loaded = loaded;
    }

    @Override
    public final Object invoke() {
        switch (kind) {
            // kind 0 always closes the search and then sets loaded to true.
            case 0: {
                ChatSidebarKt.closeSearch(this.scope, this.state, this.cache, this.pending);
                this.loaded.setValue(true);
                return kotlin.Unit.INSTANCE;
            }
            default: {
                i2.l_2 owner = this.scope;
                androidx.compose.runtime.MutableState state = this.state;
                // When the flag is set, closeSearch runs and loaded keeps its value; otherwise
                // only loaded is set to false.
                if (ChatSidebarKt.readFlag(state)) {
                    ChatSidebarKt.closeSearch(owner, state, this.cache, this.pending);
                } else {
                    this.loaded.setValue(false);
                }
                return kotlin.Unit.INSTANCE;
            }
        }
    }
}
