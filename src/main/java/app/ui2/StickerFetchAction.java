/*
 * Replays one of two composable calls, chosen by kind. The two constructors put differently typed
 * values into the same Object fields: request holds a FamilyPerson or an l1.y4, url a String or an
 * n0.k_2, and callback a dk.a_2 or an l1.s4_2. invoke casts them back for its branch. The timeout,
 * cached flag and painter are passed through unchanged in both branches.
 */
package app.ui2;

import app.model2.FamilyPerson;

public final class StickerFetchAction implements dk.e_2 {
    public final Object request;
    public final long timeout;
    public final boolean cached;
    public final Object url;
    public final Object callback;
    public final d2.r_2 painter;
    public final int kind;

    public StickerFetchAction(FamilyPerson request, long timeout, boolean cached, String url, dk.a_2 callback, d2.r_2 painter, int unused) {
        this.kind = 0;
        this.request = request;
        this.timeout = timeout;
        this.cached = cached;
        this.url = url;
        this.callback = callback;
        this.painter = painter;
    }

    public StickerFetchAction(l1.y4 flow, n0.k_2 key, d2.r_2 painter, l1.s4_2 content, boolean cached, long timeout, int unused) {
        this.kind = 1;
        this.request = flow;
        this.url = key;
        this.painter = painter;
        this.callback = content;
        this.cached = cached;
        this.timeout = timeout;
    }

    @Override
    public final Object invoke(Object receiver, Object marker) {
        switch (kind) {
            case 0: {
                FamilyPerson request = (FamilyPerson) this.request;
                String url = (String) this.url;
                dk.a_2 callback = (dk.a_2) this.callback;
                androidx.compose.runtime.Composer composer = (androidx.compose.runtime.Composer) receiver;
                int int60 = ((Integer) marker).intValue();
                // Only the force bit is set here, because this branch stores no changed-flag word
                // of its own.
                int t61 = androidx.compose.runtime.RecomposeScopeImplKt.updateChangedFlags(1);
                AppSettings.showPerson(request, timeout, cached, url, callback, painter, composer, t61);
                return pj.b0_2.a;
            }
            default: {
                l1.y4 flow = (l1.y4) this.request;
                n0.k_2 key = (n0.k_2) this.url;
                l1.s4_2 content = (l1.s4_2) this.callback;
                androidx.compose.runtime.Composer composer = (androidx.compose.runtime.Composer) receiver;
                int int60 = ((Integer) marker).intValue();
                // This branch uses a fixed flag word rather than one taken from a field.
                int t61 = androidx.compose.runtime.RecomposeScopeImplKt.updateChangedFlags(196609);
                // flow receives key, painter, content, cached and timeout in that order, which
                // differs from the constructor's parameter order.
                flow.a(key, painter, content, cached, timeout, composer, t61);
                return pj.b0_2.a;
            }
        }
    }
}
