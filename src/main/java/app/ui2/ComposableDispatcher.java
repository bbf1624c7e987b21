/*
 * Holds the arguments for one of several composables and calls it when invoked with a composer and
 * flags. Each constructor sets kind and writes its arguments into the six Object fields. invoke
 * switches on kind, casts those fields back and calls DetailCard, OptionPicker, FilterList or
 * l1.x3.j. The flags passed on are a fixed constant per branch, run through updateChangedFlags.
 */
package app.ui2;

import app.model2.FilterConfig;

import java.util.ArrayList;
import java.util.List;

/**
 * Four composables behind one kotlin.jvm.functions.Function2. kind selects the branch, and the six Object fields carry
 * different roles per kind. The constructors differ only in parameter order, so each must store
 * every argument in the field its branch reads.
 */
public final class ComposableDispatcher implements kotlin.jvm.functions.Function2 {
    /**
     * 0 is DetailCard, 1 is OptionPicker and 2 is FilterList; 3 and any other value reach the
     * default branch.
     */
    public final int kind;
    /**
     * A String title for kinds 0 and 1, the query for kind 2 and a modifier for kind 3.
     */
    public final Object primary;
    public final Object secondary;
    /**
     * Holds the detail item, the ArrayList of options, the first list or the colors, depending on
     * kind.
     */
    public final Object items;
    public final Object extra;
    /**
     * For kind 1 this is the hint String, not a callback; kind 2 keeps its query-change function
     * here.
     */
    public final Object handler;
    public final Object content;

    /**
     * Kind 3 constructor; the default branch reads these six fields in the same order they are
     * assigned here.
     */
    public ComposableDispatcher(d2.r_2 primary, k2.n0_2 secondary, l1.z items, l1.a0_2 extra, j0.x_2 handler, x1.d_2 content, int changed) {
        kind = 3;
        this.primary = primary;
        this.secondary = secondary;
        this.items = items;
        this.extra = extra;
        this.handler = handler;
        this.content = content;
    }

    @Override
    public final Object invoke(Object composerArg, Object changedArg) {
        switch (kind) {
            case 0:
                {
                    String title = (String) this.primary;
                    app.feature.DetailItem item = (app.feature.DetailItem) this.items;
                    String subtitle = (String) this.secondary;
                    kotlin.jvm.functions.Function0 onClick = (kotlin.jvm.functions.Function0) this.extra;
                    DetailStyle style = (DetailStyle) this.handler;
                    DetailState detailState = (DetailState) this.content;
                    androidx.compose.runtime.Composer composer = (androidx.compose.runtime.Composer) composerArg;
                    ((Integer) changedArg).getClass();
                    DetailViews.DetailCard(title, item, subtitle, onClick, style, detailState, composer, androidx.compose.runtime.RecomposeScopeImplKt.updateChangedFlags(1));
                    break;
                }
            case 1:
                {
                    String title = (String) this.primary;
                    ArrayList options = (ArrayList) this.items;
                    String selected = (String) this.secondary;
                    String hint = (String) this.handler;
                    kotlin.jvm.functions.Function0 onDismiss = (kotlin.jvm.functions.Function0) this.extra;
                    kotlin.jvm.functions.Function1 onSelect = (kotlin.jvm.functions.Function1) this.content;
                    androidx.compose.runtime.Composer composer = (androidx.compose.runtime.Composer) composerArg;
                    ((Integer) changedArg).getClass();
                    // OptionPicker gets 3079 where the other branches use 1 or 196609; each
                    // constant is fixed per branch and does not depend on the stored arguments.
                    ContextUtils.OptionPicker(title, options, selected, hint, onDismiss, onSelect, composer, androidx.compose.runtime.RecomposeScopeImplKt.updateChangedFlags(3079));
                    break;
                }
            case 2:
                {
                    // Kind 2 reads secondary first because the config is FilterList's first
                    // parameter, while the query sits in primary.
                    FilterConfig config = (FilterConfig) this.secondary;
                    List firstList = (List) this.items;
                    List secondList = (List) this.extra;
                    String query = (String) this.primary;
                    kotlin.jvm.functions.Function1 onQueryChange = (kotlin.jvm.functions.Function1) this.handler;
                    kotlin.jvm.functions.Function1 onSelect = (kotlin.jvm.functions.Function1) this.content;
                    androidx.compose.runtime.Composer composer = (androidx.compose.runtime.Composer) composerArg;
                    ((Integer) changedArg).getClass();
                    ListViews.FilterList(config, firstList, secondList, query, onQueryChange, onSelect, composer, androidx.compose.runtime.RecomposeScopeImplKt.updateChangedFlags(1));
                    break;
                }
            default:
                {
                    d2.r_2 modifier = (d2.r_2) this.primary;
                    k2.n0_2 shape = (k2.n0_2) this.secondary;
                    l1.z colors = (l1.z) this.items;
                    l1.a0_2 elevation = (l1.a0_2) this.extra;
                    j0.x_2 border = (j0.x_2) this.handler;
                    x1.d_2 body = (x1.d_2) this.content;
                    androidx.compose.runtime.Composer composer = (androidx.compose.runtime.Composer) composerArg;
                    ((Integer) changedArg).getClass();
                    l1.x3.j(modifier, shape, colors, elevation, border, body, composer, androidx.compose.runtime.RecomposeScopeImplKt.updateChangedFlags(196609));
                    break;
                }
        }
        return kotlin.Unit.INSTANCE;
    }

    /**
     * Kind 2 constructor: the FilterConfig goes to secondary and the query string to primary, the
     * reverse of how kinds 0 and 1 place their title and subtitle.
     */
    public ComposableDispatcher(FilterConfig secondary, List items, List extra, String primary, kotlin.jvm.functions.Function1 handler, kotlin.jvm.functions.Function1 content, int changed) {
        kind = 2;
        this.secondary = secondary;
        this.items = items;
        this.extra = extra;
        this.primary = primary;
        this.handler = handler;
        this.content = content;
    }

    public ComposableDispatcher(String primary, app.feature.DetailItem items, String secondary, kotlin.jvm.functions.Function0 extra, DetailStyle handler, DetailState content, int changed) {
        kind = 0;
        this.primary = primary;
        this.items = items;
        this.secondary = secondary;
        this.extra = extra;
        this.handler = handler;
        this.content = content;
    }

    /**
     * Kind 1 constructor: the hint string is stored in handler and the dismiss callback in extra,
     * which is where branch 1 reads them.
     */
    public ComposableDispatcher(String primary, ArrayList items, String secondary, String handler, kotlin.jvm.functions.Function0 extra, kotlin.jvm.functions.Function1 content, int changed) {
        kind = 1;
        this.primary = primary;
        this.items = items;
        this.secondary = secondary;
        this.handler = handler;
        this.extra = extra;
        this.content = content;
    }
}
