/*
 * Supplies the content for small composable slots, chosen by the variant fixed at construction.
 * Each invoke call casts its two arguments to a Composer and an Integer flag word. It then asks
 * the composer whether the group should run, and either passes one fixed label string or icon to a
 * library call or skips to the end of the group. The only state is the variant, so one instance
 * yields the same content on every call. Variants 0 to 28 have their own branch, and any other
 * int, negative ones too, goes to the default branch.
 */
package app.ui2;

/**
 * Implements dk.e_2 as a two-argument invoke with the composer first and the Integer flags second.
 * Passing them in another order fails at the casts with ClassCastException before anything is
 * emitted.
 */
public final class LabelContentLambda implements dk.e_2 {
    /**
     * Selects the branch in invoke. It is final and set once, so the choice cannot change after
     * construction, and values outside 0 to 28 reach the default branch.
     */
    public final int variant;

    /**
     * No range check is made here. Any int is accepted and only matters when invoke runs.
     */
    public LabelContentLambda(int i) {
        this.variant = i;
    }

    @Override // dk.e_2
    public final Object invoke(Object obj, Object obj2) {
        // Some branches use these shared locals and others declare their own composerN local.
        // Either way they hold the same cast of obj.
        androidx.compose.runtime.Composer composer;
        int intValue;
        switch (this.variant) {
            case 0:
                composer = (androidx.compose.runtime.Composer) obj;
                // Unboxing obj2 throws NullPointerException if the flags argument is null. Worked
                // example for the test below: intValue 2 gives 2 & 3 = 2, so the first argument is
                // false and the low bit passed is 0. intValue 3 gives 3 & 3 = 3, so the first
                // argument is true and the low bit is 1.
                intValue = (Integer) obj2;
                // When shouldExecute returns true, the branch emits its content and returns at
                // once. Otherwise it falls through to skipToGroupEnd, which moves the composer
                // past this group so the output of an earlier pass is kept. Every branch below
                // repeats this same test and the same two exits.
                if (composer.shouldExecute((intValue & 3) != 2, intValue & 1)) {
                    // In the plain label branches only the string literal and the composer change.
                    // The rest of the argument list stays the same, including the leading 6 and 0
                    // after the composer and the trailing 262142.
                    l1.f6_2.b("New code", null, 0L, 0L, null, null, 0L, null, 0L, 0, false, 0, 0, null, composer, 6, 0, 262142);
                    return pj.b0_2.a;
                }
                // Both exits return the same pj.b0_2.a value, so a caller cannot tell from the
                // result whether the content ran or was skipped.
                composer.skipToGroupEnd();
                return pj.b0_2.a;
            // Differs from branch 0 only by placing a real color in the third slot instead of 0L.
            // Every branch that does this (1, 8, 9 and 21) also ends with 262138 rather than
            // 262142, so a new colored label should copy both changes together.
            case 1:
                composer = (androidx.compose.runtime.Composer) obj;
                intValue = (Integer) obj2;
                if (composer.shouldExecute((intValue & 3) != 2, intValue & 1)) {
                    // The destructive color is read through composer.consume(AgentUiKt.LocalColors) each
                    // time the branch runs, so a change in the provided colors shows on the next
                    // pass.
                    l1.f6_2.b("Cancel invite", null, ((AppColors) composer.consume(AgentUiKt.LocalColors)).destructive, 0L, null, null, 0L, null, 0L, 0, false, 0, 0, null, composer, 6, 0, 262138);
                    return pj.b0_2.a;
                }
                composer.skipToGroupEnd();
                return pj.b0_2.a;
            case 2:
                androidx.compose.runtime.Composer composer2 = (androidx.compose.runtime.Composer) obj;
                intValue = (Integer) obj2;
                if (composer2.shouldExecute((intValue & 3) != 2, intValue & 1)) {
                    // Plain label like branch 0. Only the literal differs, and the text is passed
                    // exactly as written with nothing substituted into it.
                    l1.f6_2.b("They lose access at once. Everything they wrote stays in the group.", null, 0L, 0L, null, null, 0L, null, 0L, 0, false, 0, 0, null, composer2, 6, 0, 262142);
                    return pj.b0_2.a;
                }
                composer2.skipToGroupEnd();
                return pj.b0_2.a;
            case 3:
                androidx.compose.runtime.Composer composer3 = (androidx.compose.runtime.Composer) obj;
                intValue = (Integer) obj2;
                if (composer3.shouldExecute((intValue & 3) != 2, intValue & 1)) {
                    // Icon branches call l1.i1_2.b with an icon from ChatIconDefaults, a
                    // description string, and d2.o_2.a passed through p0.g2_2.m with a number: 16
                    // here, 20 in branches 18 and 19, and 18 in the rest. The tint is read from
                    // the composer on each run, and branches that give both a description and a
                    // tint end with 432 and 0.
                    l1.i1_2.b(ChatIconDefaults.dismissIcon(), "Dismiss", p0.g2_2.m(d2.o_2.a, 16), AgentUiKt.getIconTint(composer3), composer3, 432, 0);
                    return pj.b0_2.a;
                }
                composer3.skipToGroupEnd();
                return pj.b0_2.a;
            case 4:
                androidx.compose.runtime.Composer composer4 = (androidx.compose.runtime.Composer) obj;
                intValue = (Integer) obj2;
                if (composer4.shouldExecute((intValue & 3) != 2, intValue & 1)) {
                    // Another default-argument label. A long sentence goes through the same call
                    // as a one-word label, so any wrapping or truncation is decided outside this
                    // class.
                    l1.f6_2.b("Everyone in the group can use and manage it. People you shared it with lose access. Its earlier task stays in Personal.", null, 0L, 0L, null, null, 0L, null, 0L, 0, false, 0, 0, null, composer4, 6, 0, 262142);
                    return pj.b0_2.a;
                }
                composer4.skipToGroupEnd();
                return pj.b0_2.a;
            case 5:
                androidx.compose.runtime.Composer composer5 = (androidx.compose.runtime.Composer) obj;
                intValue = (Integer) obj2;
                if (composer5.shouldExecute((intValue & 3) != 2, intValue & 1)) {
                    l1.f6_2.b("Group name", null, 0L, 0L, null, null, 0L, null, 0L, 0, false, 0, 0, null, composer5, 6, 0, 262142);
                    return pj.b0_2.a;
                }
                composer5.skipToGroupEnd();
                return pj.b0_2.a;
            case 6:
                androidx.compose.runtime.Composer composer6 = (androidx.compose.runtime.Composer) obj;
                intValue = (Integer) obj2;
                if (composer6.shouldExecute((intValue & 3) != 2, intValue & 1)) {
                    // Branches 6 and 7 each hold only the question text as a label. What happens
                    // on an answer is not decided in this class.
                    l1.f6_2.b("Stop sharing your photos?", null, 0L, 0L, null, null, 0L, null, 0L, 0, false, 0, 0, null, composer6, 6, 0, 262142);
                    return pj.b0_2.a;
                }
                composer6.skipToGroupEnd();
                return pj.b0_2.a;
            case 7:
                androidx.compose.runtime.Composer composer7 = (androidx.compose.runtime.Composer) obj;
                intValue = (Integer) obj2;
                if (composer7.shouldExecute((intValue & 3) != 2, intValue & 1)) {
                    l1.f6_2.b("Share photos automatically?", null, 0L, 0L, null, null, 0L, null, 0L, 0, false, 0, 0, null, composer7, 6, 0, 262142);
                    return pj.b0_2.a;
                }
                composer7.skipToGroupEnd();
                return pj.b0_2.a;
            case 8:
                androidx.compose.runtime.Composer composer8 = (androidx.compose.runtime.Composer) obj;
                intValue = (Integer) obj2;
                if (composer8.shouldExecute((intValue & 3) != 2, intValue & 1)) {
                    // The secondary color comes from AgentUiKt.getSecondaryTextColor(composer8),
                    // called each time the branch runs rather than cached in this object. Branch 9
                    // uses the same source with its own literal.
                    l1.f6_2.b("Type to the gadget", null, AgentUiKt.getSecondaryTextColor(composer8), 0L, null, null, 0L, null, 0L, 0, false, 0, 0, null, composer8, 6, 0, 262138);
                    return pj.b0_2.a;
                }
                composer8.skipToGroupEnd();
                return pj.b0_2.a;
            case 9:
                androidx.compose.runtime.Composer composer9 = (androidx.compose.runtime.Composer) obj;
                intValue = (Integer) obj2;
                if (composer9.shouldExecute((intValue & 3) != 2, intValue & 1)) {
                    l1.f6_2.b("Email or phone number", null, AgentUiKt.getSecondaryTextColor(composer9), 0L, null, null, 0L, null, 0L, 0, false, 0, 0, null, composer9, 6, 0, 262138);
                    return pj.b0_2.a;
                }
                composer9.skipToGroupEnd();
                return pj.b0_2.a;
            case 10:
                androidx.compose.runtime.Composer composer10 = (androidx.compose.runtime.Composer) obj;
                intValue = (Integer) obj2;
                if (composer10.shouldExecute((intValue & 3) != 2, intValue & 1)) {
                    // Plain label. The literal is the only difference from branch 0, so replacing
                    // text in any of these branches needs no other argument change.
                    l1.f6_2.b("Stop Rewind?", null, 0L, 0L, null, null, 0L, null, 0L, 0, false, 0, 0, null, composer10, 6, 0, 262142);
                    return pj.b0_2.a;
                }
                composer10.skipToGroupEnd();
                return pj.b0_2.a;
            case 11:
                androidx.compose.runtime.Composer composer11 = (androidx.compose.runtime.Composer) obj;
                intValue = (Integer) obj2;
                if (composer11.shouldExecute((intValue & 3) != 2, intValue & 1)) {
                    l1.f6_2.b("Impo finishes the notes from what it heard so far.", null, 0L, 0L, null, null, 0L, null, 0L, 0, false, 0, 0, null, composer11, 6, 0, 262142);
                    return pj.b0_2.a;
                }
                composer11.skipToGroupEnd();
                return pj.b0_2.a;
            case 12:
                androidx.compose.runtime.Composer composer12 = (androidx.compose.runtime.Composer) obj;
                intValue = (Integer) obj2;
                if (composer12.shouldExecute((intValue & 3) != 2, intValue & 1)) {
                    l1.f6_2.b("Group", null, 0L, 0L, null, null, 0L, null, 0L, 0, false, 0, 0, null, composer12, 6, 0, 262142);
                    return pj.b0_2.a;
                }
                composer12.skipToGroupEnd();
                return pj.b0_2.a;
            case 13:
                composer = (androidx.compose.runtime.Composer) obj;
                intValue = (Integer) obj2;
                // Branches 13 and 14 invert the test. They skip when shouldExecute is false and
                // otherwise return without emitting anything, so on a run the group stays empty.
                if (!composer.shouldExecute((intValue & 3) != 2, intValue & 1)) {
                    composer.skipToGroupEnd();
                    return pj.b0_2.a;
                }
                return pj.b0_2.a;
            case 14:
                composer = (androidx.compose.runtime.Composer) obj;
                intValue = (Integer) obj2;
                if (!composer.shouldExecute((intValue & 3) != 2, intValue & 1)) {
                    composer.skipToGroupEnd();
                    return pj.b0_2.a;
                }
                return pj.b0_2.a;
            case 15:
                androidx.compose.runtime.Composer composer13 = (androidx.compose.runtime.Composer) obj;
                intValue = (Integer) obj2;
                if (composer13.shouldExecute((intValue & 3) != 2, intValue & 1)) {
                    l1.f6_2.b("Time zone", null, 0L, 0L, null, null, 0L, null, 0L, 0, false, 0, 0, null, composer13, 6, 0, 262142);
                    return pj.b0_2.a;
                }
                composer13.skipToGroupEnd();
                return pj.b0_2.a;
            case 16:
                androidx.compose.runtime.Composer composer14 = (androidx.compose.runtime.Composer) obj;
                intValue = (Integer) obj2;
                if (composer14.shouldExecute((intValue & 3) != 2, intValue & 1)) {
                    l1.f6_2.b("Search", null, 0L, 0L, null, null, 0L, null, 0L, 0, false, 0, 0, null, composer14, 6, 0, 262142);
                    return pj.b0_2.a;
                }
                composer14.skipToGroupEnd();
                return pj.b0_2.a;
            case 17:
                androidx.compose.runtime.Composer composer15 = (androidx.compose.runtime.Composer) obj;
                intValue = (Integer) obj2;
                if (composer15.shouldExecute((intValue & 3) != 2, intValue & 1)) {
                    // The literal, with its middle dot and date pattern, is shown as given.
                    // Nothing here parses or checks a date.
                    l1.f6_2.b("Date · YYYY-MM-DD", null, 0L, 0L, null, null, 0L, null, 0L, 0, false, 0, 0, null, composer15, 6, 0, 262142);
                    return pj.b0_2.a;
                }
                composer15.skipToGroupEnd();
                return pj.b0_2.a;
            case 18:
                androidx.compose.runtime.Composer composer16 = (androidx.compose.runtime.Composer) obj;
                intValue = (Integer) obj2;
                if (composer16.shouldExecute((intValue & 3) != 2, intValue & 1)) {
                    // Unlike the other icon branches, this tint is the iconStrong field of the
                    // consumed AppColors rather than AgentUiKt.getIconTint. A change in the
                    // provided colors shows on the next pass that runs this branch.
                    l1.i1_2.b(ChatIconDefaults.deleteIcon(), "Forget memory", p0.g2_2.m(d2.o_2.a, 20), ((AppColors) composer16.consume(AgentUiKt.LocalColors)).iconStrong, composer16, 432, 0);
                    return pj.b0_2.a;
                }
                composer16.skipToGroupEnd();
                return pj.b0_2.a;
            case 19:
                androidx.compose.runtime.Composer composer17 = (androidx.compose.runtime.Composer) obj;
                intValue = (Integer) obj2;
                if (composer17.shouldExecute((intValue & 3) != 2, intValue & 1)) {
                    // postOptionsIcon, shareIcon and pdfIcon are read through getValue() and cast
                    // to q2.f_2. dismissIcon(), deleteIcon(), imageIcon() and discussIcon() are
                    // method calls instead, so a new icon must use whichever form its holder in
                    // ChatIconDefaults has.
                    l1.i1_2.b((q2.f_2) ChatIconDefaults.postOptionsIcon.getValue(), "Post options", p0.g2_2.m(d2.o_2.a, 20), AgentUiKt.getIconTint(composer17), composer17, 432, 0);
                    return pj.b0_2.a;
                }
                composer17.skipToGroupEnd();
                return pj.b0_2.a;
            case 20:
                androidx.compose.runtime.Composer composer18 = (androidx.compose.runtime.Composer) obj;
                intValue = (Integer) obj2;
                if (composer18.shouldExecute((intValue & 3) != 2, intValue & 1)) {
                    l1.f6_2.b("Share", null, 0L, 0L, null, null, 0L, null, 0L, 0, false, 0, 0, null, composer18, 6, 0, 262142);
                    return pj.b0_2.a;
                }
                composer18.skipToGroupEnd();
                return pj.b0_2.a;
            case 21:
                androidx.compose.runtime.Composer composer19 = (androidx.compose.runtime.Composer) obj;
                intValue = (Integer) obj2;
                if (composer19.shouldExecute((intValue & 3) != 2, intValue & 1)) {
                    // Uses the same destructive color source as branch 1. Because a color fills
                    // the third slot, the trailing integer is 262138.
                    l1.f6_2.b("Delete post", null, ((AppColors) composer19.consume(AgentUiKt.LocalColors)).destructive, 0L, null, null, 0L, null, 0L, 0, false, 0, 0, null, composer19, 6, 0, 262138);
                    return pj.b0_2.a;
                }
                composer19.skipToGroupEnd();
                return pj.b0_2.a;
            case 22:
                androidx.compose.runtime.Composer composer20 = (androidx.compose.runtime.Composer) obj;
                intValue = (Integer) obj2;
                if (composer20.shouldExecute((intValue & 3) != 2, intValue & 1)) {
                    // Branches 22, 24 and 26 pass null as the description and 0L as the tint, and
                    // their last argument is 8 instead of 0. These three values change together,
                    // so editing one means matching a neighbouring branch's whole pattern.
                    l1.i1_2.b((q2.f_2) ChatIconDefaults.shareIcon.getValue(), null, p0.g2_2.m(d2.o_2.a, 18), 0L, composer20, 432, 8);
                    return pj.b0_2.a;
                }
                composer20.skipToGroupEnd();
                return pj.b0_2.a;
            case 23:
                androidx.compose.runtime.Composer composer21 = (androidx.compose.runtime.Composer) obj;
                intValue = (Integer) obj2;
                if (composer21.shouldExecute((intValue & 3) != 2, intValue & 1)) {
                    l1.f6_2.b("Share as PDF", null, 0L, 0L, null, null, 0L, null, 0L, 0, false, 0, 0, null, composer21, 6, 0, 262142);
                    return pj.b0_2.a;
                }
                composer21.skipToGroupEnd();
                return pj.b0_2.a;
            case 24:
                androidx.compose.runtime.Composer composer22 = (androidx.compose.runtime.Composer) obj;
                intValue = (Integer) obj2;
                if (composer22.shouldExecute((intValue & 3) != 2, intValue & 1)) {
                    l1.i1_2.b((q2.f_2) ChatIconDefaults.pdfIcon.getValue(), null, p0.g2_2.m(d2.o_2.a, 18), 0L, composer22, 432, 8);
                    return pj.b0_2.a;
                }
                composer22.skipToGroupEnd();
                return pj.b0_2.a;
            case 25:
                androidx.compose.runtime.Composer composer23 = (androidx.compose.runtime.Composer) obj;
                intValue = (Integer) obj2;
                if (composer23.shouldExecute((intValue & 3) != 2, intValue & 1)) {
                    l1.f6_2.b("Share as image", null, 0L, 0L, null, null, 0L, null, 0L, 0, false, 0, 0, null, composer23, 6, 0, 262142);
                    return pj.b0_2.a;
                }
                composer23.skipToGroupEnd();
                return pj.b0_2.a;
            case 26:
                androidx.compose.runtime.Composer composer24 = (androidx.compose.runtime.Composer) obj;
                intValue = (Integer) obj2;
                if (composer24.shouldExecute((intValue & 3) != 2, intValue & 1)) {
                    l1.i1_2.b(ChatIconDefaults.imageIcon(), null, p0.g2_2.m(d2.o_2.a, 18), 0L, composer24, 432, 8);
                    return pj.b0_2.a;
                }
                composer24.skipToGroupEnd();
                return pj.b0_2.a;
            case 27:
                androidx.compose.runtime.Composer composer25 = (androidx.compose.runtime.Composer) obj;
                intValue = (Integer) obj2;
                if (composer25.shouldExecute((intValue & 3) != 2, intValue & 1)) {
                    // Same deleteIcon() as branch 18, but with 18 instead of 20, no description
                    // and the destructive color. Because a tint is given, it ends with 432 and 0
                    // rather than 8.
                    l1.i1_2.b(ChatIconDefaults.deleteIcon(), null, p0.g2_2.m(d2.o_2.a, 18), ((AppColors) composer25.consume(AgentUiKt.LocalColors)).destructive, composer25, 432, 0);
                    return pj.b0_2.a;
                }
                composer25.skipToGroupEnd();
                return pj.b0_2.a;
            case 28:
                androidx.compose.runtime.Composer composer26 = (androidx.compose.runtime.Composer) obj;
                intValue = (Integer) obj2;
                if (composer26.shouldExecute((intValue & 3) != 2, intValue & 1)) {
                    // This branch alone fills the text-style slot, reading field k of the l1.q6_2
                    // consumed from l1.r6_2.a. Its trailing integer is 131066, not 262138, and the
                    // color comes from AgentUiKt.getSubtextColor.
                    o3.p0_2 textStyle = ((l1.q6_2) composer26.consume(l1.r6_2.a)).k;
                    l1.f6_2.b("•", null, AgentUiKt.getSubtextColor(composer26), 0L, null, null, 0L, null, 0L, 0, false, 0, 0, textStyle, composer26, 6, 0, 131066);
                    return pj.b0_2.a;
                }
                composer26.skipToGroupEnd();
                return pj.b0_2.a;
            default:
                // Reached by variant 29 and by every value not listed above, including negatives.
                // It passes discussIcon() with the description "Discuss" and the standard icon
                // tint.
                androidx.compose.runtime.Composer composer27 = (androidx.compose.runtime.Composer) obj;
                intValue = (Integer) obj2;
                if (composer27.shouldExecute((intValue & 3) != 2, intValue & 1)) {
                    l1.i1_2.b(ChatIconDefaults.discussIcon(), "Discuss", p0.g2_2.m(d2.o_2.a, 18), AgentUiKt.getIconTint(composer27), composer27, 432, 0);
                    return pj.b0_2.a;
                }
                composer27.skipToGroupEnd();
                return pj.b0_2.a;
        }
    }
}
