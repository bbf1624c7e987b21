/*
 * One Function2 class that plays three roles, chosen by kind from the constructor used. Kinds 0
 * and 1 are recomposition callbacks: they forward the captured arguments and adjusted
 * changed-flags to SidebarKt.SpaceList or ContextUtils.ConfigScreen. Kind 2 is a scaffold-style
 * layout block: it obtains placeables for the top bar, snackbar, floating button and bottom bar
 * slots and works out the button and snackbar offsets from the bottom. It then computes the
 * content padding, writes it to shared state, obtains the main content, and hands everything to
 * one placement object. Fields are shared across kinds, so a field's name need not match what a
 * given kind stores in it.
 */
package app.ui2;

import app.core.AppState;

public final class ScaffoldContent implements dk.e_2 {
    /**
     * 0 comes from the AppState/x1 constructor, 1 from the ScaffoldConfig constructor, and 2 from
     * the insets constructor; any other value would also take the layout branch.
     */
    public final int kind;

    /**
     * Holds the AppState for kinds 0 and 1 and the window insets for kind 2.
     */
    public final Object state;
    public final pj.e_2 topBar;
    public final pj.e_2 snackbarHost;
    /**
     * In kind 2 this field holds the snackbar slot content and snackbarHost holds the button
     * content, because invoke reads them crosswise.
     */
    public final pj.e_2 fab;
    /**
     * Holds an x1.d_2 in kind 0, the ScaffoldConfig in kind 1 and the bottom bar content in kind
     * 2.
     */
    public final Object bottomBar;
    public final Object sheetState;
    public final Object mainContent;
    /**
     * In kinds 0 and 1 these are the changed-flags for recomposition. In kind 2 it is the button
     * position: 0, 2, 3 or any other value for centred.
     */
    public final int flags;

    @Override
    public final Object invoke(Object obj, Object obj2) {
        switch (this.kind) {
            case 0:
                androidx.compose.runtime.Composer composer = (androidx.compose.runtime.Composer) obj;
                ((Integer) obj2).getClass();
                // The captured flags with bit 0 set pass through updateChangedFlags before the
                // composable is called again with the same arguments.
                int changed = androidx.compose.runtime.RecomposeScopeImplKt.updateChangedFlags(flags | 1);
                SidebarKt.SpaceList((AppState) state, (dk.a_2) topBar, (dk.c_2) snackbarHost, (dk.a_2) fab, (x1.d_2) bottomBar, (x1.d_2) sheetState, (d2.r_2) mainContent, composer, changed);
                return pj.b0_2.a;
            case 1:
                androidx.compose.runtime.Composer composer2 = (androidx.compose.runtime.Composer) obj;
                ((Integer) obj2).intValue();
                int changed2 = androidx.compose.runtime.RecomposeScopeImplKt.updateChangedFlags(flags | 1);
                ContextUtils.ConfigScreen((AppState) state, (ScaffoldConfig) bottomBar, (dk.a_2) topBar, (dk.a_2) fab, (dk.a_2) sheetState, (dk.a_2) mainContent, (dk.c_2) snackbarHost, composer2, changed2);
                return pj.b0_2.a;
            default:
                {
                    p0.q2_2 insets = (p0.q2_2) this.state;
                    dk.e_2 topBarContent = (dk.e_2) this.topBar;
                    dk.e_2 snackbarContent = (dk.e_2) this.fab;
                    dk.e_2 fabContent = (dk.e_2) this.snackbarHost;
                    dk.e_2 bottomBarContent = (dk.e_2) this.bottomBar;
                    l1.d4_2 paddingState = (l1.d4_2) this.sheetState;
                    dk.e_2 mainContentBody = (dk.e_2) this.mainContent;
                    b3.u1_2 scope = (b3.u1_2) obj;
                    a4.a_2 constraints = (a4.a_2) obj2;
                    float fabSpacing = l1.e4_2.a;
                    int width = a4.a_2.h(constraints.a);
                    int height = a4.a_2.g(constraints.a);
                    // Derived from the incoming constraints through a4.a_2.a. The top bar, bottom
                    // bar and main content use it as is; the snackbar and button use it shifted by
                    // the inset offsets below.
                    long looseConstraints = a4.a_2.a(constraints.a, 0, 0, 0, 0, 10);
                    int leftInset = insets.c(scope, scope.getLayoutDirection());
                    int rightInset = insets.d(scope, scope.getLayoutDirection());
                    int bottomInset = insets.a(scope);
                    b3.i1_2 topBarPlaceable = ((b3.q0_2) qj.m_2.a1(scope.A(topBarContent, l1.f4_2.TopBar))).x(looseConstraints);
                    b3.q0_2 snackbarMeasurable = (b3.q0_2) qj.m_2.a1(scope.A(snackbarContent, l1.f4_2.Snackbar));
                    // Negative offsets shrink the snackbar and button constraints by the side and
                    // bottom insets. Example: left 0, right 48, bottom 24 gives offsets -48 and
                    // -24.
                    int horizontalOffset = -leftInset - rightInset;
                    int verticalOffset = -bottomInset;
                    b3.i1_2 snackbarPlaceable = snackbarMeasurable.x(a4.b_2.i(horizontalOffset, verticalOffset, looseConstraints));
                    b3.i1_2 fabPlaceable = ((b3.q0_2) qj.m_2.a1(scope.A(fabContent, l1.f4_2.Fab))).x(a4.b_2.i(horizontalOffset, verticalOffset, looseConstraints));
                    int fabWidth = fabPlaceable.a;
                    int fabPosition = this.flags;
                    i7.i_2 fabPlacement;
                    // A zero-by-zero button result is treated as no button, so fabPlacement stays
                    // null and the later steps fall back to the bottom bar or the insets.
                    if (fabWidth == 0 && fabPlaceable.b == 0) {
                        fabPlacement = null;
                    } else {
                        int fabHeight = fabPlaceable.b;
                        a4.m_2 ltr = a4.m_2.Ltr;
                        int fabLeft;
                        // Position 0 puts the button at the start edge and 2 or 3 at the end edge;
                        // right-to-left layouts mirror both, and any other value centres it.
                        // Example: width 1080, scope.m0(fabSpacing) 48, button width 168, zero
                        // insets, LTR. Position 0 gives 48, position 2 gives 1080-48-168 = 864,
                        // and position 1 gives (1080-168)/2 = 456.
                        if (fabPosition == 0) {
                            if (scope.getLayoutDirection() == ltr) {
                                fabLeft = scope.m0(fabSpacing) + leftInset;
                            } else {
                                fabLeft = width - scope.m0(fabSpacing) - fabWidth - rightInset;
                            }
                        } else if (fabPosition != 2 && fabPosition != 3) {
                            fabLeft = (width - fabWidth + leftInset - rightInset) / 2;
                        } else if (scope.getLayoutDirection() != ltr) {
                            fabLeft = scope.m0(fabSpacing) + leftInset;
                        } else {
                            fabLeft = width - scope.m0(fabSpacing) - fabWidth - rightInset;
                        }
                        // Keeps the computed left coordinate and the button's height; the height
                        // is read back below for the bottom offset.
                        fabPlacement = new i7.i_2(fabLeft, fabHeight);
                    }
                    b3.i1_2 bottomBarPlaceable = ((b3.q0_2) qj.m_2.a1(scope.A(bottomBarContent, l1.f4_2.BottomBar))).x(looseConstraints);
                    int bottomBarWidth = bottomBarPlaceable.a;
                    int snackbarOffset = 0;
                    boolean bottomBarEmpty = bottomBarWidth == 0 && bottomBarPlaceable.b == 0;
                    Integer fabOffsetFromBottom;
                    if (fabPlacement != null) {
                        int placedFabHeight = fabPlacement.b;
                        int offset;
                        int extra;
                        // With a non-empty bottom bar and a position other than 3, the offset is
                        // bar height + button height + spacing; otherwise it is spacing + button
                        // height + bottom inset. Example: bar 160, button 168, spacing 48 gives
                        // 376, while position 3 with inset 24 gives 240.
                        if (!bottomBarEmpty && fabPosition != 3) {
                            offset = bottomBarPlaceable.b + placedFabHeight;
                            extra = scope.m0(fabSpacing);
                        } else {
                            offset = scope.m0(fabSpacing) + placedFabHeight;
                            extra = insets.a(scope);
                        }
                        fabOffsetFromBottom = extra + offset;
                    } else {
                        fabOffsetFromBottom = null;
                    }
                    int snackbarHeight = snackbarPlaceable.b;
                    // The snackbar offset stays 0 when its height is 0. Otherwise it sits above
                    // the button offset if present, else above a non-empty bottom bar, else above
                    // the bottom inset. Example: no button, bar 160, snackbar 120 gives 280.
                    if (snackbarHeight != 0) {
                        int base;
                        if (fabOffsetFromBottom != null) {
                            base = fabOffsetFromBottom;
                        } else {
                            Integer bottomBarHeight = bottomBarPlaceable.b;
                            if (bottomBarEmpty) {
                                bottomBarHeight = null;
                            }
                            base = bottomBarHeight != null ? bottomBarHeight.intValue() : insets.a(scope);
                        }
                        snackbarOffset = base + snackbarHeight;
                    }
                    p0.z0_2 insetsPadding = new p0.z0_2(insets, scope);
                    // A zero-sized top bar falls back to the top inset, otherwise its height goes
                    // through scope.K; bottom padding follows the same rule with the bottom bar.
                    // Side paddings come from the insets for the current layout direction.
                    float topPadding = topBarPlaceable.a == 0 && topBarPlaceable.b == 0 ? insetsPadding.c() : scope.K(topBarPlaceable.b);
                    float bottomPadding = bottomBarEmpty ? insetsPadding.a() : scope.K(bottomBarPlaceable.b);
                    float startPadding = p0.f_2.m(insetsPadding, scope.getLayoutDirection());
                    float endPadding = p0.f_2.l(insetsPadding, scope.getLayoutDirection());
                    p0.u1_2 contentPadding = new p0.u1_2(startPadding, topPadding, endPadding, bottomPadding);
                    // The padding is stored before the main content is requested, so the content
                    // reads this pass's padding rather than an earlier one.
                    paddingState.a.setValue(contentPadding);
                    b3.i1_2 contentPlaceable = ((b3.q0_2) qj.m_2.a1(scope.A(mainContentBody, l1.f4_2.MainContent))).x(looseConstraints);
                    // Every placeable and computed offset is captured here, and scope.O receives
                    // it with the full incoming width and height as the layout size.
                    l1.a4_2 placement = new l1.a4_2(contentPlaceable, topBarPlaceable, snackbarPlaceable, width, insets, scope, height, snackbarOffset, bottomBarPlaceable, fabPlacement, fabPlaceable, fabOffsetFromBottom);
                    return scope.O(width, height, qj.s_2.a, placement);
                }
        }
    }

    public ScaffoldContent(AppState appState, dk.a_2 topBar, dk.c_2 snackbarHost, dk.a_2 fab, x1.d_2 bottomBar, x1.d_2 sheetState, d2.r_2 mainContent, int flags) {
        this.kind = 0;
        this.state = appState;
        this.topBar = topBar;
        this.snackbarHost = snackbarHost;
        this.fab = fab;
        this.bottomBar = bottomBar;
        this.sheetState = sheetState;
        this.mainContent = mainContent;
        this.flags = flags;
    }

    /**
     * The ScaffoldConfig is stored in bottomBar, and kind 1 reads it back from there.
     */
    public ScaffoldContent(AppState appState, ScaffoldConfig scaffoldConfig, dk.a_2 topBar, dk.a_2 fab, dk.a_2 sheetState, dk.a_2 mainContent, dk.c_2 snackbarHost, int flags) {
        this.kind = 1;
        this.state = appState;
        this.bottomBar = scaffoldConfig;
        this.topBar = topBar;
        this.fab = fab;
        this.sheetState = sheetState;
        this.mainContent = mainContent;
        this.snackbarHost = snackbarHost;
        this.flags = flags;
    }

    /**
     * Parameters are stored under same-named fields, but invoke reads fab as the snackbar slot and
     * snackbarHost as the button slot.
     */
    public ScaffoldContent(p0.q2_2 insets, dk.e_2 topBar, dk.e_2 fab, dk.e_2 snackbarHost, int flags, dk.e_2 bottomBar, l1.d4_2 sheetState, dk.e_2 mainContent) {
        this.kind = 2;
        this.state = insets;
        this.topBar = topBar;
        this.fab = fab;
        this.snackbarHost = snackbarHost;
        this.flags = flags;
        this.bottomBar = bottomBar;
        this.sheetState = sheetState;
        this.mainContent = mainContent;
    }
}
