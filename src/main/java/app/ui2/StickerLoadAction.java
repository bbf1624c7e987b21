/*
 * Zero-argument action over four shared p1.t0_2 holders that closes the sidebar search and updates
 * the loaded holder, with kind picking how. The two constructors take the same values with scope
 * and state swapped, and that parameter order alone fixes kind.
 */
package app.ui2;

public final class StickerLoadAction implements dk.a_2 {
    public final i2.l_2 scope;
    public final p1.t0_2 state;
    public final p1.t0_2 cache;
    public final p1.t0_2 pending;
    public final p1.t0_2 loaded;
    public final int kind;

    public StickerLoadAction(i2.l_2 scope, p1.t0_2 state, p1.t0_2 cache, p1.t0_2 pending, p1.t0_2 loaded) {
        this.kind = 0;
        this.scope = scope;
        this.state = state;
        this.cache = cache;
        this.pending = pending;
        this.loaded = loaded;
    }

    public StickerLoadAction(p1.t0_2 state, i2.l_2 scope, p1.t0_2 cache, p1.t0_2 pending, p1.t0_2 loaded) {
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
            case 0: {
                // closeSearch runs first, and loaded is set to true only after it returns.
                ChatSidebarKt.closeSearch(this.scope, this.state, this.cache, this.pending);
                this.loaded.setValue(true);
                return pj.b0_2.a;
            }
            default: {
                i2.l_2 owner = this.scope;
                p1.t0_2 state = this.state;
                // When readFlag reports true, the search is closed and loaded keeps its current
                // value. Otherwise only loaded is cleared.
                if (ChatSidebarKt.readFlag(state)) {
                    ChatSidebarKt.closeSearch(owner, state, this.cache, this.pending);
                } else {
                    this.loaded.setValue(false);
                }
                return pj.b0_2.a;
            }
        }
    }
}
