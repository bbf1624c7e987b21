/*
 * Renders one string in one of twenty-five composable forms chosen by kind. Most branches pass the
 * changed bits to shouldExecute and then either draw the label through l1.f6_2.b, with a style or
 * color read from the composer, or call skipToGroupEnd. Kinds 1, 2, 10, 19 and the default instead
 * give the label to a named composable with a constant changed value. Kinds 16, 18 and 20 wrap the
 * text in a layout node that they open and close themselves.
 */
package app.ui2;

import com.google.android.gms.internal.mlkit_vision_text_common.a_2;

// Composable content lambda that renders the given string; kind selects the variant.
public final class StringActionLambda implements kotlin.jvm.functions.Function2 {
    /**
     * Fixed at construction; 0 to 23 each have a branch, and any other value, negative ones
     * included, reaches the Caption branch.
     */
    public final int kind;
    /**
     * The only data each branch draws or passes on; it is passed to the text calls without a null
     * check.
     */
    public final String label;

    public StringActionLambda(String label, int kind) {
        this.kind = kind;
        this.label = label;
    }

    public StringActionLambda(String label, int flags, int kind) {
        this.kind = kind;
        this.label = label;
    }

    /**
     * changedArg must be an Integer, even in branches that ignore its value. A null or any other
     * type throws when it is unboxed. Every branch returns kotlin.Unit.INSTANCE.
     */
    @Override
    public final Object invoke(Object composerArg, Object changedArg) {
        // Each case ends in its own return, so no branch falls through into the next.
        switch (this.kind) {
            case 0:
                androidx.compose.runtime.Composer composer = (androidx.compose.runtime.Composer) composerArg;
                int changed = ((Integer) changedArg).intValue();
                // The first argument is false only when the two low bits equal 2; e.g. changed 6
                // gives 6 & 3 = 2, while 0, 1 or 5 give true. When it is false the composer may
                // report that the body can be skipped.
                if (composer.shouldExecute((changed & 3) != 2, changed & 1)) {
                    // Read from the composer on each executed pass: l1.r6_2.a is the composition
                    // local consumed, and its d field becomes the text style.
                    o3.p0_2 labelStyle = ((l1.q6_2) composer.consume(l1.r6_2.a)).d;
                    // Fetched on every executed pass rather than kept between passes.
                    long subtextColor = AgentUiKt.getSubtextColor(composer);
                    // A new SemanticsCallback(10) is built only when Q() yields androidx.compose.runtime.Composer.Companion.getEmpty(), and it
                    // is then handed to n0. Any other result from Q() is passed on as it is.
                    Object remembered = composer.rememberedValue();
                    if (remembered == androidx.compose.runtime.Composer.Companion.getEmpty()) {
                        remembered = new SemanticsCallback(10);
                        // Once stored, later passes get this same instance back from
                        // rememberedValue, so one callback object serves every recomposition
                        // instead of a new one each time.
                        composer.updateRememberedValue(remembered);
                    }
                    // The remembered callback goes into the modifier built from d2.o_2.a and
                    // false, the subtext color is the third argument, and labelStyle is the style
                    // argument.
                    l1.f6_2.b(this.label, l3.q_2.b(d2.o_2.a, false, (kotlin.jvm.functions.Function1) remembered), subtextColor, 0L, null, null, 0L, null, 0L, 0, false, 0, 0, labelStyle, composer, 0, 0, 131064);
                }
                else {
                    // Leaves what the previous pass emitted in place; reached only when
                    // shouldExecute returns false.
                    composer.skipToGroupEnd();
                }
                return kotlin.Unit.INSTANCE;
            case 1:
                androidx.compose.runtime.Composer composer2 = (androidx.compose.runtime.Composer) composerArg;
                ((Integer) changedArg).intValue();
                // Delegates with changed 7, not the 1 used by kinds 2, 10 and the default; kind 19
                // passes 7 to FormattedText as well.
                AppSettings.LabelText((String) this.label, composer2, androidx.compose.runtime.RecomposeScopeImplKt.updateChangedFlags(7));
                return kotlin.Unit.INSTANCE;
            case 2:
                androidx.compose.runtime.Composer composer3 = (androidx.compose.runtime.Composer) composerArg;
                ((Integer) changedArg).intValue();
                // changedArg is unboxed but its value is unused here; only the constant reaches
                // LocationNotice.
                ChatSettingsContent.LocationNotice((String) this.label, composer3, androidx.compose.runtime.RecomposeScopeImplKt.updateChangedFlags(1));
                return kotlin.Unit.INSTANCE;
            case 3:
                androidx.compose.runtime.Composer composer4 = (androidx.compose.runtime.Composer) composerArg;
                int changed2 = ((Integer) changedArg).intValue();
                // Unlike kind 0, nothing is read from the composer; only the label and fixed text
                // feed the call.
                if (composer4.shouldExecute((changed2 & 3) != 2, changed2 & 1)) {
                    // The label is the middle of three arguments to a_2.h, between two fixed
                    // sentences, and the result is drawn with a null style argument.
                    l1.f6_2.b(a_2.h("The copies of your photos are deleted from ", (String) this.label, ". The photos stay on this phone."), null, 0L, 0L, null, null, 0L, null, 0L, 0, false, 0, 0, null, composer4, 0, 0, 262142);
                }
                else {
                    composer4.skipToGroupEnd();
                }
                return kotlin.Unit.INSTANCE;
            case 4:
                androidx.compose.runtime.Composer composer5 = (androidx.compose.runtime.Composer) composerArg;
                int changed3 = ((Integer) changedArg).intValue();
                if (composer5.shouldExecute((changed3 & 3) != 2, changed3 & 1)) {
                    // Kinds 4 to 8, 11 to 13, 21 and 22 share this exact call with no color and a
                    // null style, so they draw the same output; edit each branch separately if one
                    // of them must change.
                    l1.f6_2.b((String) this.label, null, 0L, 0L, null, null, 0L, null, 0L, 0, false, 0, 0, null, composer5, 0, 0, 262142);
                }
                else {
                    composer5.skipToGroupEnd();
                }
                return kotlin.Unit.INSTANCE;
            case 5:
                androidx.compose.runtime.Composer composer6 = (androidx.compose.runtime.Composer) composerArg;
                int changed4 = ((Integer) changedArg).intValue();
                if (composer6.shouldExecute((changed4 & 3) != 2, changed4 & 1)) {
                    l1.f6_2.b((String) this.label, null, 0L, 0L, null, null, 0L, null, 0L, 0, false, 0, 0, null, composer6, 0, 0, 262142);
                }
                else {
                    composer6.skipToGroupEnd();
                }
                return kotlin.Unit.INSTANCE;
            case 6:
                androidx.compose.runtime.Composer composer7 = (androidx.compose.runtime.Composer) composerArg;
                int changed5 = ((Integer) changedArg).intValue();
                if (composer7.shouldExecute((changed5 & 3) != 2, changed5 & 1)) {
                    l1.f6_2.b((String) this.label, null, 0L, 0L, null, null, 0L, null, 0L, 0, false, 0, 0, null, composer7, 0, 0, 262142);
                }
                else {
                    composer7.skipToGroupEnd();
                }
                return kotlin.Unit.INSTANCE;
            case 7:
                androidx.compose.runtime.Composer composer8 = (androidx.compose.runtime.Composer) composerArg;
                int changed6 = ((Integer) changedArg).intValue();
                if (composer8.shouldExecute((changed6 & 3) != 2, changed6 & 1)) {
                    l1.f6_2.b((String) this.label, null, 0L, 0L, null, null, 0L, null, 0L, 0, false, 0, 0, null, composer8, 0, 0, 262142);
                }
                else {
                    composer8.skipToGroupEnd();
                }
                return kotlin.Unit.INSTANCE;
            case 8:
                androidx.compose.runtime.Composer composer9 = (androidx.compose.runtime.Composer) composerArg;
                int changed7 = ((Integer) changedArg).intValue();
                if (composer9.shouldExecute((changed7 & 3) != 2, changed7 & 1)) {
                    l1.f6_2.b((String) this.label, null, 0L, 0L, null, null, 0L, null, 0L, 0, false, 0, 0, null, composer9, 0, 0, 262142);
                }
                else {
                    composer9.skipToGroupEnd();
                }
                return kotlin.Unit.INSTANCE;
            case 9:
                androidx.compose.runtime.Composer composer10 = (androidx.compose.runtime.Composer) composerArg;
                int changed8 = ((Integer) changedArg).intValue();
                if (composer10.shouldExecute((changed8 & 3) != 2, changed8 & 1)) {
                    // Matches the plain branches except that the subtext color is the third
                    // argument and the trailing constant differs; kinds 17 and 23 do the same with
                    // getSecondaryTextColor.
                    l1.f6_2.b((String) this.label, null, AgentUiKt.getSubtextColor(composer10), 0L, null, null, 0L, null, 0L, 0, false, 0, 0, null, composer10, 0, 0, 262138);
                }
                else {
                    composer10.skipToGroupEnd();
                }
                return kotlin.Unit.INSTANCE;
            case 10:
                androidx.compose.runtime.Composer composer11 = (androidx.compose.runtime.Composer) composerArg;
                ((Integer) changedArg).intValue();
                // Passes changed 1, as kind 2 and the default do.
                AppSettings.TitleText((String) this.label, composer11, androidx.compose.runtime.RecomposeScopeImplKt.updateChangedFlags(1));
                return kotlin.Unit.INSTANCE;
            case 11:
                androidx.compose.runtime.Composer composer12 = (androidx.compose.runtime.Composer) composerArg;
                int changed9 = ((Integer) changedArg).intValue();
                if (composer12.shouldExecute((changed9 & 3) != 2, changed9 & 1)) {
                    l1.f6_2.b((String) this.label, null, 0L, 0L, null, null, 0L, null, 0L, 0, false, 0, 0, null, composer12, 0, 0, 262142);
                }
                else {
                    composer12.skipToGroupEnd();
                }
                return kotlin.Unit.INSTANCE;
            case 12:
                androidx.compose.runtime.Composer composer13 = (androidx.compose.runtime.Composer) composerArg;
                int changed10 = ((Integer) changedArg).intValue();
                if (composer13.shouldExecute((changed10 & 3) != 2, changed10 & 1)) {
                    l1.f6_2.b((String) this.label, null, 0L, 0L, null, null, 0L, null, 0L, 0, false, 0, 0, null, composer13, 0, 0, 262142);
                }
                else {
                    composer13.skipToGroupEnd();
                }
                return kotlin.Unit.INSTANCE;
            case 13:
                androidx.compose.runtime.Composer composer14 = (androidx.compose.runtime.Composer) composerArg;
                int changed11 = ((Integer) changedArg).intValue();
                if (composer14.shouldExecute((changed11 & 3) != 2, changed11 & 1)) {
                    l1.f6_2.b((String) this.label, null, 0L, 0L, null, null, 0L, null, 0L, 0, false, 0, 0, null, composer14, 0, 0, 262142);
                }
                else {
                    composer14.skipToGroupEnd();
                }
                return kotlin.Unit.INSTANCE;
            case 14:
                androidx.compose.runtime.Composer composer15 = (androidx.compose.runtime.Composer) composerArg;
                int changed12 = ((Integer) changedArg).intValue();
                if (composer15.shouldExecute((changed12 & 3) != 2, changed12 & 1)) {
                    // Kinds 14 and 15 draw the label with the k field of the consumed composition
                    // local as the style, and kind 18 uses the same style inside its padded node.
                    l1.f6_2.b((String) this.label, null, 0L, 0L, null, null, 0L, null, 0L, 0, false, 0, 0, ((l1.q6_2) composer15.consume(l1.r6_2.a)).k, composer15, 0, 0, 131070);
                }
                else {
                    composer15.skipToGroupEnd();
                }
                return kotlin.Unit.INSTANCE;
            case 15:
                androidx.compose.runtime.Composer composer16 = (androidx.compose.runtime.Composer) composerArg;
                int changed13 = ((Integer) changedArg).intValue();
                if (composer16.shouldExecute((changed13 & 3) != 2, changed13 & 1)) {
                    l1.f6_2.b((String) this.label, null, 0L, 0L, null, null, 0L, null, 0L, 0, false, 0, 0, ((l1.q6_2) composer16.consume(l1.r6_2.a)).k, composer16, 0, 0, 131070);
                }
                else {
                    composer16.skipToGroupEnd();
                }
                return kotlin.Unit.INSTANCE;
            case 16:
                androidx.compose.runtime.Composer composer17 = (androidx.compose.runtime.Composer) composerArg;
                int changed14 = ((Integer) changedArg).intValue();
                // When this is false no node is opened, so the skipToGroupEnd path has no node to
                // close.
                if (composer17.shouldExecute((changed14 & 3) != 2, changed14 & 1)) {
                    // Emits a padded layout node holding the text
                    d2.r_2 paddedModifier = p0.f_2.F(d2.o_2.a, 12, 0.0f, 2);
                    b3.r0_2 measurePolicy = p0.q_2.d(d2.c_2.g, false);
                    // The key hash, the current locals and the resolved modifier are all read
                    // before the node is opened, then handed to the p1.q_2 calls once it exists.
                    int keyHash = Long.hashCode(composer17.getCompositeKeyHashCode());
                    p1.i1_2 localMap = composer17.getCurrentCompositionLocalMap();
                    d2.r_2 materializedModifier = d2.a_2.c(paddedModifier, composer17);
                    d3.h_2.e_3.getClass();
                    // Used only when a new node has to be created.
                    d3.f_2 nodeFactory = d3.g_2.b;
                    composer17.startReusableNode();
                    // On the first pass getInserting is true and a node is built from nodeFactory;
                    // on later passes useNode reuses the existing node, so it is not recreated on
                    // each recomposition.
                    if (composer17.getInserting()) {
                        composer17.createNode(nodeFactory);
                    }
                    else {
                        composer17.useNode();
                    }
                    // These five calls run in this order between opening the node and drawing the
                    // text; the text call below becomes the node's child because it runs before
                    // endNode.
                    p1.q_2.M(d3.g_2.f, measurePolicy, composer17);
                    p1.q_2.M(d3.g_2.e, localMap, composer17);
                    p1.q_2.A(composer17, keyHash, d3.g_2.g);
                    p1.q_2.I(composer17, d3.g_2.h);
                    p1.q_2.M(d3.g_2.d, materializedModifier, composer17);
                    // Built by o3.p0_2.a from the j field of the consumed composition local and
                    // nm.b_2.v(22); kind 20 builds the same style.
                    o3.p0_2 titleStyle = o3.p0_2.a(((l1.q6_2) composer17.consume(l1.r6_2.a)).j, 0L, 0L, null, null, 0L, null, nm.b_2.v(22), null, null, 16646143);
                    l1.f6_2.b((String) this.label, null, 0L, 0L, null, null, 0L, null, 0L, 0, false, 0, 0, titleStyle, composer17, 0, 0, 131070);
                    // Closes the node opened by startReusableNode; it stays inside the executing
                    // branch so every open is matched by a close.
                    composer17.endNode();
                }
                else {
                    composer17.skipToGroupEnd();
                }
                return kotlin.Unit.INSTANCE;
            case 17:
                androidx.compose.runtime.Composer composer18 = (androidx.compose.runtime.Composer) composerArg;
                int changed15 = ((Integer) changedArg).intValue();
                if (composer18.shouldExecute((changed15 & 3) != 2, changed15 & 1)) {
                    l1.f6_2.b((String) this.label, null, AgentUiKt.getSecondaryTextColor(composer18), 0L, null, null, 0L, null, 0L, 0, false, 0, 0, null, composer18, 0, 0, 262138);
                }
                else {
                    composer18.skipToGroupEnd();
                }
                return kotlin.Unit.INSTANCE;
            case 18:
                androidx.compose.runtime.Composer composer19 = (androidx.compose.runtime.Composer) composerArg;
                int changed16 = ((Integer) changedArg).intValue();
                if (composer19.shouldExecute((changed16 & 3) != 2, changed16 & 1)) {
                    // Emits a padded layout node holding the text
                    d2.r_2 paddedModifier2 = p0.f_2.E(d2.o_2.a, 14, 12);
                    b3.r0_2 measurePolicy2 = p0.q_2.d(d2.c_2.g, false);
                    int keyHash2 = Long.hashCode(composer19.getCompositeKeyHashCode());
                    p1.i1_2 localMap2 = composer19.getCurrentCompositionLocalMap();
                    d2.r_2 materializedModifier2 = d2.a_2.c(paddedModifier2, composer19);
                    d3.h_2.e_3.getClass();
                    d3.f_2 nodeFactory2 = d3.g_2.b;
                    composer19.startReusableNode();
                    if (composer19.getInserting()) {
                        composer19.createNode(nodeFactory2);
                    }
                    else {
                        composer19.useNode();
                    }
                    p1.q_2.M(d3.g_2.f, measurePolicy2, composer19);
                    p1.q_2.M(d3.g_2.e, localMap2, composer19);
                    p1.q_2.A(composer19, keyHash2, d3.g_2.g);
                    p1.q_2.I(composer19, d3.g_2.h);
                    p1.q_2.M(d3.g_2.d, materializedModifier2, composer19);
                    l1.f6_2.b((String) this.label, null, 0L, 0L, null, null, 0L, null, 0L, 0, false, 0, 0, ((l1.q6_2) composer19.consume(l1.r6_2.a)).k, composer19, 0, 0, 131070);
                    composer19.endNode();
                }
                else {
                    composer19.skipToGroupEnd();
                }
                return kotlin.Unit.INSTANCE;
            case 19:
                androidx.compose.runtime.Composer composer20 = (androidx.compose.runtime.Composer) composerArg;
                ((Integer) changedArg).intValue();
                // Like kind 1, delegates with changed 7.
                ChatFormatter.FormattedText((String) this.label, composer20, androidx.compose.runtime.RecomposeScopeImplKt.updateChangedFlags(7));
                return kotlin.Unit.INSTANCE;
            case 20:
                androidx.compose.runtime.Composer composer21 = (androidx.compose.runtime.Composer) composerArg;
                int changed17 = ((Integer) changedArg).intValue();
                if (composer21.shouldExecute((changed17 & 3) != 2, changed17 & 1)) {
                    // Emits a padded layout node holding the text
                    d2.r_2 paddedModifier3 = p0.f_2.E(d2.o_2.a, 16, 14);
                    // Differs from kind 16 in the measure policy, built from d2.c_2.d rather than
                    // d2.c_2.g, and in padding values 16 and 14.
                    b3.r0_2 measurePolicy3 = p0.q_2.d(d2.c_2.d, false);
                    int keyHash3 = Long.hashCode(composer21.getCompositeKeyHashCode());
                    p1.i1_2 localMap3 = composer21.getCurrentCompositionLocalMap();
                    d2.r_2 materializedModifier3 = d2.a_2.c(paddedModifier3, composer21);
                    d3.h_2.e_3.getClass();
                    d3.f_2 nodeFactory3 = d3.g_2.b;
                    composer21.startReusableNode();
                    if (composer21.getInserting()) {
                        composer21.createNode(nodeFactory3);
                    }
                    else {
                        composer21.useNode();
                    }
                    p1.q_2.M(d3.g_2.f, measurePolicy3, composer21);
                    p1.q_2.M(d3.g_2.e, localMap3, composer21);
                    p1.q_2.A(composer21, keyHash3, d3.g_2.g);
                    p1.q_2.I(composer21, d3.g_2.h);
                    p1.q_2.M(d3.g_2.d, materializedModifier3, composer21);
                    o3.p0_2 titleStyle2 = o3.p0_2.a(((l1.q6_2) composer21.consume(l1.r6_2.a)).j, 0L, 0L, null, null, 0L, null, nm.b_2.v(22), null, null, 16646143);
                    l1.f6_2.b((String) this.label, null, 0L, 0L, null, null, 0L, null, 0L, 0, false, 0, 0, titleStyle2, composer21, 0, 0, 131070);
                    composer21.endNode();
                }
                else {
                    composer21.skipToGroupEnd();
                }
                return kotlin.Unit.INSTANCE;
            case 21:
                androidx.compose.runtime.Composer composer22 = (androidx.compose.runtime.Composer) composerArg;
                int changed18 = ((Integer) changedArg).intValue();
                if (composer22.shouldExecute((changed18 & 3) != 2, changed18 & 1)) {
                    l1.f6_2.b((String) this.label, null, 0L, 0L, null, null, 0L, null, 0L, 0, false, 0, 0, null, composer22, 0, 0, 262142);
                }
                else {
                    composer22.skipToGroupEnd();
                }
                return kotlin.Unit.INSTANCE;
            case 22:
                androidx.compose.runtime.Composer composer23 = (androidx.compose.runtime.Composer) composerArg;
                int changed19 = ((Integer) changedArg).intValue();
                if (composer23.shouldExecute((changed19 & 3) != 2, changed19 & 1)) {
                    l1.f6_2.b((String) this.label, null, 0L, 0L, null, null, 0L, null, 0L, 0, false, 0, 0, null, composer23, 0, 0, 262142);
                }
                else {
                    composer23.skipToGroupEnd();
                }
                return kotlin.Unit.INSTANCE;
            case 23:
                androidx.compose.runtime.Composer composer24 = (androidx.compose.runtime.Composer) composerArg;
                int changed20 = ((Integer) changedArg).intValue();
                if (composer24.shouldExecute((changed20 & 3) != 2, changed20 & 1)) {
                    // Same call as kind 17: the secondary text color with a null style.
                    l1.f6_2.b((String) this.label, null, AgentUiKt.getSecondaryTextColor(composer24), 0L, null, null, 0L, null, 0L, 0, false, 0, 0, null, composer24, 0, 0, 262138);
                }
                else {
                    composer24.skipToGroupEnd();
                }
                return kotlin.Unit.INSTANCE;
            default:
                androidx.compose.runtime.Composer composer25 = (androidx.compose.runtime.Composer) composerArg;
                ((Integer) changedArg).intValue();
                // Reached for any kind above 23 or below 0; e.g. new StringActionLambda(s, 40)
                // draws s through AgentUiKt.Caption.
                AgentUiKt.Caption((String) this.label, composer25, androidx.compose.runtime.RecomposeScopeImplKt.updateChangedFlags(1));
                return kotlin.Unit.INSTANCE;
        }
    }
}
