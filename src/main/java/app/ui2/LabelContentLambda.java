package app.ui2;

/**
 * One two-argument callback class covers many fixed labels and icons. The variant set at
 * construction picks the branch that runs. Every branch returns the same pj.b0_2.a value, so a
 * caller cannot tell from the result what was drawn.
 */
public final class LabelContentLambda implements dk.e_2 {
    public final int variant;

    /**
     * The variant is not range-checked. Any value outside 0..28, negative ones included, falls to
     * the default branch and draws the "Discuss" icon.
     */
    public LabelContentLambda(int i) {
        this.variant = i;
    }

    @Override // dk.e_2
    public final Object invoke(Object obj, Object obj2) {
        p1.p_2 composer;
        int intValue;
        switch (this.variant) {
            case 0:
                composer = (p1.p_2) obj;
                intValue = (Integer) obj2;
                if (composer.T(intValue & 1, (intValue & 3) != 2)) {
                    // The trailing constants must stay in step with the arguments supplied.
                    // Plain-text branches pass 262142. Branches that also pass a color as the
                    // third argument (1, 8, 9, 21) pass 262138, which is 4 less. Case 28, which
                    // passes a color and a text style, uses 131066.
                    l1.f6_2.b("New code", null, 0L, 0L, null, null, 0L, null, 0L, 0, false, 0, 0, null, composer, 6, 0, 262142);
                    return pj.b0_2.a;
                }
                composer.W();
                return pj.b0_2.a;
            case 1:
                composer = (p1.p_2) obj;
                intValue = (Integer) obj2;
                if (composer.T(intValue & 1, (intValue & 3) != 2)) {
                    // The destructive color is read through composer.j(AgentUiKt.LocalColors) each
                    // time the branch runs, so a change in the provided colors shows on the next
                    // pass.
                    l1.f6_2.b("Cancel invite", null, ((AppColors) composer.j(AgentUiKt.LocalColors)).destructive, 0L, null, null, 0L, null, 0L, 0, false, 0, 0, null, composer, 6, 0, 262138);
                    return pj.b0_2.a;
                }
                composer.W();
                return pj.b0_2.a;
            case 2:
                p1.p_2 composer2 = (p1.p_2) obj;
                intValue = (Integer) obj2;
                if (composer2.T(intValue & 1, (intValue & 3) != 2)) {
                    l1.f6_2.b("They lose access at once. Everything they wrote stays in the group.", null, 0L, 0L, null, null, 0L, null, 0L, 0, false, 0, 0, null, composer2, 6, 0, 262142);
                    return pj.b0_2.a;
                }
                composer2.W();
                return pj.b0_2.a;
            case 3:
                p1.p_2 composer3 = (p1.p_2) obj;
                intValue = (Integer) obj2;
                if (composer3.T(intValue & 1, (intValue & 3) != 2)) {
                    // Icon branches pass a size of 16, 18 or 20 through p0.g2_2.m, then 432. Those
                    // that supply a tint end with 0. Cases 22, 24 and 26 pass 0L as the tint and
                    // end with 8, so the two values must change together.
                    l1.i1_2.b(ChatIconDefaults.dismissIcon(), "Dismiss", p0.g2_2.m(d2.o_2.a, 16), AgentUiKt.getIconTint(composer3), composer3, 432, 0);
                    return pj.b0_2.a;
                }
                composer3.W();
                return pj.b0_2.a;
            case 4:
                p1.p_2 composer4 = (p1.p_2) obj;
                intValue = (Integer) obj2;
                if (composer4.T(intValue & 1, (intValue & 3) != 2)) {
                    l1.f6_2.b("Everyone in the group can use and manage it. People you shared it with lose access. Its earlier task stays in Personal.", null, 0L, 0L, null, null, 0L, null, 0L, 0, false, 0, 0, null, composer4, 6, 0, 262142);
                    return pj.b0_2.a;
                }
                composer4.W();
                return pj.b0_2.a;
            case 5:
                p1.p_2 composer5 = (p1.p_2) obj;
                intValue = (Integer) obj2;
                if (composer5.T(intValue & 1, (intValue & 3) != 2)) {
                    l1.f6_2.b("Group name", null, 0L, 0L, null, null, 0L, null, 0L, 0, false, 0, 0, null, composer5, 6, 0, 262142);
                    return pj.b0_2.a;
                }
                composer5.W();
                return pj.b0_2.a;
            case 6:
                p1.p_2 composer6 = (p1.p_2) obj;
                intValue = (Integer) obj2;
                if (composer6.T(intValue & 1, (intValue & 3) != 2)) {
                    l1.f6_2.b("Stop sharing your photos?", null, 0L, 0L, null, null, 0L, null, 0L, 0, false, 0, 0, null, composer6, 6, 0, 262142);
                    return pj.b0_2.a;
                }
                composer6.W();
                return pj.b0_2.a;
            case 7:
                p1.p_2 composer7 = (p1.p_2) obj;
                intValue = (Integer) obj2;
                if (composer7.T(intValue & 1, (intValue & 3) != 2)) {
                    l1.f6_2.b("Share photos automatically?", null, 0L, 0L, null, null, 0L, null, 0L, 0, false, 0, 0, null, composer7, 6, 0, 262142);
                    return pj.b0_2.a;
                }
                composer7.W();
                return pj.b0_2.a;
            case 8:
                p1.p_2 composer8 = (p1.p_2) obj;
                intValue = (Integer) obj2;
                if (composer8.T(intValue & 1, (intValue & 3) != 2)) {
                    l1.f6_2.b("Type to the gadget", null, AgentUiKt.getSecondaryTextColor(composer8), 0L, null, null, 0L, null, 0L, 0, false, 0, 0, null, composer8, 6, 0, 262138);
                    return pj.b0_2.a;
                }
                composer8.W();
                return pj.b0_2.a;
            case 9:
                p1.p_2 composer9 = (p1.p_2) obj;
                intValue = (Integer) obj2;
                if (composer9.T(intValue & 1, (intValue & 3) != 2)) {
                    l1.f6_2.b("Email or phone number", null, AgentUiKt.getSecondaryTextColor(composer9), 0L, null, null, 0L, null, 0L, 0, false, 0, 0, null, composer9, 6, 0, 262138);
                    return pj.b0_2.a;
                }
                composer9.W();
                return pj.b0_2.a;
            case 10:
                p1.p_2 composer10 = (p1.p_2) obj;
                intValue = (Integer) obj2;
                if (composer10.T(intValue & 1, (intValue & 3) != 2)) {
                    l1.f6_2.b("Stop Rewind?", null, 0L, 0L, null, null, 0L, null, 0L, 0, false, 0, 0, null, composer10, 6, 0, 262142);
                    return pj.b0_2.a;
                }
                composer10.W();
                return pj.b0_2.a;
            case 11:
                p1.p_2 composer11 = (p1.p_2) obj;
                intValue = (Integer) obj2;
                if (composer11.T(intValue & 1, (intValue & 3) != 2)) {
                    l1.f6_2.b("Impo finishes the notes from what it heard so far.", null, 0L, 0L, null, null, 0L, null, 0L, 0, false, 0, 0, null, composer11, 6, 0, 262142);
                    return pj.b0_2.a;
                }
                composer11.W();
                return pj.b0_2.a;
            case 12:
                p1.p_2 composer12 = (p1.p_2) obj;
                intValue = (Integer) obj2;
                if (composer12.T(intValue & 1, (intValue & 3) != 2)) {
                    l1.f6_2.b("Group", null, 0L, 0L, null, null, 0L, null, 0L, 0, false, 0, 0, null, composer12, 6, 0, 262142);
                    return pj.b0_2.a;
                }
                composer12.W();
                return pj.b0_2.a;
            case 13:
                composer = (p1.p_2) obj;
                intValue = (Integer) obj2;
                // Cases 13 and 14 emit nothing on either path. They still call W when T returns
                // false, so they keep the same call sequence as every other branch.
                if (!composer.T(intValue & 1, (intValue & 3) != 2)) {
                    composer.W();
                    return pj.b0_2.a;
                }
                return pj.b0_2.a;
            case 14:
                composer = (p1.p_2) obj;
                intValue = (Integer) obj2;
                if (!composer.T(intValue & 1, (intValue & 3) != 2)) {
                    composer.W();
                    return pj.b0_2.a;
                }
                return pj.b0_2.a;
            case 15:
                p1.p_2 composer13 = (p1.p_2) obj;
                intValue = (Integer) obj2;
                if (composer13.T(intValue & 1, (intValue & 3) != 2)) {
                    l1.f6_2.b("Time zone", null, 0L, 0L, null, null, 0L, null, 0L, 0, false, 0, 0, null, composer13, 6, 0, 262142);
                    return pj.b0_2.a;
                }
                composer13.W();
                return pj.b0_2.a;
            case 16:
                p1.p_2 composer14 = (p1.p_2) obj;
                intValue = (Integer) obj2;
                if (composer14.T(intValue & 1, (intValue & 3) != 2)) {
                    l1.f6_2.b("Search", null, 0L, 0L, null, null, 0L, null, 0L, 0, false, 0, 0, null, composer14, 6, 0, 262142);
                    return pj.b0_2.a;
                }
                composer14.W();
                return pj.b0_2.a;
            case 17:
                p1.p_2 composer15 = (p1.p_2) obj;
                intValue = (Integer) obj2;
                if (composer15.T(intValue & 1, (intValue & 3) != 2)) {
                    l1.f6_2.b("Date · YYYY-MM-DD", null, 0L, 0L, null, null, 0L, null, 0L, 0, false, 0, 0, null, composer15, 6, 0, 262142);
                    return pj.b0_2.a;
                }
                composer15.W();
                return pj.b0_2.a;
            case 18:
                p1.p_2 composer16 = (p1.p_2) obj;
                intValue = (Integer) obj2;
                if (composer16.T(intValue & 1, (intValue & 3) != 2)) {
                    // Unlike the other icon branches, this one takes the tint from the iconStrong
                    // field of the provided colors rather than from AgentUiKt.getIconTint.
                    l1.i1_2.b(ChatIconDefaults.deleteIcon(), "Forget memory", p0.g2_2.m(d2.o_2.a, 20), ((AppColors) composer16.j(AgentUiKt.LocalColors)).iconStrong, composer16, 432, 0);
                    return pj.b0_2.a;
                }
                composer16.W();
                return pj.b0_2.a;
            case 19:
                p1.p_2 composer17 = (p1.p_2) obj;
                intValue = (Integer) obj2;
                if (composer17.T(intValue & 1, (intValue & 3) != 2)) {
                    l1.i1_2.b((q2.f_2) ChatIconDefaults.postOptionsIcon.getValue(), "Post options", p0.g2_2.m(d2.o_2.a, 20), AgentUiKt.getIconTint(composer17), composer17, 432, 0);
                    return pj.b0_2.a;
                }
                composer17.W();
                return pj.b0_2.a;
            case 20:
                p1.p_2 composer18 = (p1.p_2) obj;
                intValue = (Integer) obj2;
                if (composer18.T(intValue & 1, (intValue & 3) != 2)) {
                    l1.f6_2.b("Share", null, 0L, 0L, null, null, 0L, null, 0L, 0, false, 0, 0, null, composer18, 6, 0, 262142);
                    return pj.b0_2.a;
                }
                composer18.W();
                return pj.b0_2.a;
            case 21:
                p1.p_2 composer19 = (p1.p_2) obj;
                intValue = (Integer) obj2;
                if (composer19.T(intValue & 1, (intValue & 3) != 2)) {
                    l1.f6_2.b("Delete post", null, ((AppColors) composer19.j(AgentUiKt.LocalColors)).destructive, 0L, null, null, 0L, null, 0L, 0, false, 0, 0, null, composer19, 6, 0, 262138);
                    return pj.b0_2.a;
                }
                composer19.W();
                return pj.b0_2.a;
            case 22:
                p1.p_2 composer20 = (p1.p_2) obj;
                intValue = (Integer) obj2;
                if (composer20.T(intValue & 1, (intValue & 3) != 2)) {
                    // This icon passes null as its description. Case 25 right after it labels the
                    // same kind of row in text.
                    l1.i1_2.b((q2.f_2) ChatIconDefaults.shareIcon.getValue(), null, p0.g2_2.m(d2.o_2.a, 18), 0L, composer20, 432, 8);
                    return pj.b0_2.a;
                }
                composer20.W();
                return pj.b0_2.a;
            case 23:
                p1.p_2 composer21 = (p1.p_2) obj;
                intValue = (Integer) obj2;
                if (composer21.T(intValue & 1, (intValue & 3) != 2)) {
                    l1.f6_2.b("Share as PDF", null, 0L, 0L, null, null, 0L, null, 0L, 0, false, 0, 0, null, composer21, 6, 0, 262142);
                    return pj.b0_2.a;
                }
                composer21.W();
                return pj.b0_2.a;
            case 24:
                p1.p_2 composer22 = (p1.p_2) obj;
                intValue = (Integer) obj2;
                if (composer22.T(intValue & 1, (intValue & 3) != 2)) {
                    l1.i1_2.b((q2.f_2) ChatIconDefaults.pdfIcon.getValue(), null, p0.g2_2.m(d2.o_2.a, 18), 0L, composer22, 432, 8);
                    return pj.b0_2.a;
                }
                composer22.W();
                return pj.b0_2.a;
            case 25:
                p1.p_2 composer23 = (p1.p_2) obj;
                intValue = (Integer) obj2;
                if (composer23.T(intValue & 1, (intValue & 3) != 2)) {
                    l1.f6_2.b("Share as image", null, 0L, 0L, null, null, 0L, null, 0L, 0, false, 0, 0, null, composer23, 6, 0, 262142);
                    return pj.b0_2.a;
                }
                composer23.W();
                return pj.b0_2.a;
            case 26:
                p1.p_2 composer24 = (p1.p_2) obj;
                intValue = (Integer) obj2;
                if (composer24.T(intValue & 1, (intValue & 3) != 2)) {
                    l1.i1_2.b(ChatIconDefaults.imageIcon(), null, p0.g2_2.m(d2.o_2.a, 18), 0L, composer24, 432, 8);
                    return pj.b0_2.a;
                }
                composer24.W();
                return pj.b0_2.a;
            case 27:
                p1.p_2 composer25 = (p1.p_2) obj;
                intValue = (Integer) obj2;
                if (composer25.T(intValue & 1, (intValue & 3) != 2)) {
                    // This branch supplies the destructive color, so it ends with 0 where the
                    // other null-description icons end with 8.
                    l1.i1_2.b(ChatIconDefaults.deleteIcon(), null, p0.g2_2.m(d2.o_2.a, 18), ((AppColors) composer25.j(AgentUiKt.LocalColors)).destructive, composer25, 432, 0);
                    return pj.b0_2.a;
                }
                composer25.W();
                return pj.b0_2.a;
            case 28:
                p1.p_2 composer26 = (p1.p_2) obj;
                intValue = (Integer) obj2;
                if (composer26.T(intValue & 1, (intValue & 3) != 2)) {
                    // Case 28 is the only branch that reads a text style, field k of the value
                    // provided under l1.r6_2.a. It passes the style along with the subtext color,
                    // which is why its trailing constant differs.
                    o3.p0_2 textStyle = ((l1.q6_2) composer26.j(l1.r6_2.a)).k;
                    l1.f6_2.b("•", null, AgentUiKt.getSubtextColor(composer26), 0L, null, null, 0L, null, 0L, 0, false, 0, 0, textStyle, composer26, 6, 0, 131066);
                    return pj.b0_2.a;
                }
                composer26.W();
                return pj.b0_2.a;
            // This branch catches variant 29 and every value not listed above.
            default:
                p1.p_2 composer27 = (p1.p_2) obj;
                intValue = (Integer) obj2;
                if (composer27.T(intValue & 1, (intValue & 3) != 2)) {
                    l1.i1_2.b(ChatIconDefaults.discussIcon(), "Discuss", p0.g2_2.m(d2.o_2.a, 18), AgentUiKt.getIconTint(composer27), composer27, 432, 0);
                    return pj.b0_2.a;
                }
                composer27.W();
                return pj.b0_2.a;
        }
    }
}
