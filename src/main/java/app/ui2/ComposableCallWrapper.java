/*
 * Packs one of six composable calls into a two-argument function object, picked by caseIndex and
 * fed the stored target and key. Cases 0 to 2 call a fixed composable with the target and changed
 * flags built from key, and ignore the second argument. Case 3, case 4 and the code after the
 * switch treat key as an absolute index. They look up its entry in a holder's intervals and call
 * that entry's content with the index made local to the entry. The Composer always arrives as the
 * first argument, and only the indexed paths read the second, as int flags.
 */
package app.ui2;

import app.core.MainViewModel;
import kotlin.Unit;
import kotlin.jvm.functions.Function2;

public final class ComposableCallWrapper implements Function2 {
    /**
     * Cases 0, 1 and 2 are direct calls and cases 3 and 4 are indexed lookups. Any other value
     * takes the indexed branch after the switch.
     */
    public final int caseIndex;
    /**
     * In cases 0 to 2 this is used as changed flags, and in every other path as an absolute item
     * index.
     */
    public final int key;
    public final Object target;

    public ComposableCallWrapper(Object object, int n, int n2) {
        this.caseIndex = n2;
        this.target = object;
        this.key = n;
    }

    @Override
    public final Object invoke(Object object, Object object2) {
        androidx.compose.runtime.Composer composer;
        int n;
        switch (this.caseIndex) {
            case 0: {
                x1.d_2 content = (x1.d_2)this.target;
                composer = (androidx.compose.runtime.Composer)object;
                // The stored flags get their lowest bit set before going through
                // updateChangedFlags, as Compose restart calls do.
                n = androidx.compose.runtime.RecomposeScopeImplKt.updateChangedFlags(this.key | 1);
                ImagePreviewKt.withDownload(content, composer, n);
                return Unit.INSTANCE;
            }
            case 1: {
                MainViewModel mainViewModel = (MainViewModel)this.target;
                composer = (androidx.compose.runtime.Composer)object;
                n = androidx.compose.runtime.RecomposeScopeImplKt.updateChangedFlags(this.key | 1);
                ContextUtils.showSettingsPanel(mainViewModel, composer, n);
                return Unit.INSTANCE;
            }
            case 2: {
                String text = (String)this.target;
                composer = (androidx.compose.runtime.Composer)object;
                n = androidx.compose.runtime.RecomposeScopeImplKt.updateChangedFlags(this.key | 1);
                FormComponents.showFormField(text, composer, n);
                return Unit.INSTANCE;
            }
            case 3: {
                r0.g_2 itemHolder = (r0.g_2)this.target;
                composer = (androidx.compose.runtime.Composer)object;
                n = (Integer)object2;
                // With incoming flags 2, (2 & 3) == 2, so false is passed and the composer may
                // skip to the group end, keeping its earlier output. With flags 3, (3 & 3) != 2,
                // so true is passed.
                if (composer.shouldExecute((n & 0x3) != 2, n & 1)) {
                    b2.c0_2 intervals = itemHolder.b.b;
                    int n2 = this.key;
                    t0.h_2 indexEntry = intervals.d(n2);
                    // Subtracting the entry's a from the absolute key makes the index relative to
                    // that entry. For example, key 7 in an entry with a = 5 gives localIndex 2.
                    int localIndex = n2 - indexEntry.a;
                    ((r0.e_2)indexEntry.c).c.g(itemHolder.c, localIndex, composer, 0);
                } else {
                    composer.skipToGroupEnd();
                }
                return Unit.INSTANCE;
            }
            case 4: {
                s0.i_2 itemSource = (s0.i_2)this.target;
                composer = (androidx.compose.runtime.Composer)object;
                n = (Integer)object2;
                if (composer.shouldExecute((n & 0x3) != 2, n & 1)) {
                    b2.c0_2 intervals = itemSource.b.c;
                    int n2 = this.key;
                    t0.h_2 indexEntry = intervals.d(n2);
                    int localIndex = n2 - indexEntry.a;
                    x1.d_2 itemContent = ((s0.g_2)indexEntry.c).d;
                    itemContent.g(s0.j_2.a, localIndex, composer, 6);
                } else {
                    composer.skipToGroupEnd();
                }
                return Unit.INSTANCE;
            }
        }
        // Every caseIndex outside 0 to 4 lands here: a third indexed variant that reads its
        // intervals through k() on the owner's b.
        u0.q_2 itemOwner = (u0.q_2)this.target;
        composer = (androidx.compose.runtime.Composer)object;
        n = (Integer)object2;
        if (composer.shouldExecute((n & 0x3) != 2, n & 1)) {
            b2.c0_2 intervals = itemOwner.b.k();
            int n2 = this.key;
            t0.h_2 indexEntry = intervals.d(n2);
            int localIndex = n2 - indexEntry.a;
            x1.d_2 itemContent = ((u0.l_2)indexEntry.c).b;
            itemContent.g(u0.u_2.a, localIndex, composer, 0);
        } else {
            composer.skipToGroupEnd();
        }
        return Unit.INSTANCE;
    }
}
