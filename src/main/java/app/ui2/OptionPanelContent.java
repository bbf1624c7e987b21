/*
 * Emits one fixed piece of UI in a composition slot, chosen by switchId. Most cases draw a single
 * text or icon with fixed arguments. Cases 9 and 12 instead build a layout node whose children are
 * styled text, with an icon before the text in case 12, and case 26 draws nothing. Every case runs
 * the same skip check on the changed flags before emitting and returns pj.b0_2.a. Colors are read
 * through the composer, either from AgentUiKt helpers or from ChatTypography.LocalColors, so they
 * follow whatever those supply in the current composition.
 */
package app.ui2;

public final class OptionPanelContent implements dk.e_2 {
    /**
     * Set once in the constructor and read on every invoke, so one instance always renders the
     * same case, and showing a different case takes a different instance.
     */
    public final int switchId;

    public OptionPanelContent(int switchId) {
        this.switchId = switchId;
    }

    @Override
    public final Object invoke(Object composerArg, Object changedArg) {
        // Values 0 to 28 each have their own case; anything else, such as 29 or -1, falls to the
        // default branch and shows its fixed message.
        switch (this.switchId) {
            case 0:
                {
                    androidx.compose.runtime.Composer composer = (androidx.compose.runtime.Composer) composerArg;
                    // Unboxing throws NullPointerException when changedArg is null and
                    // ClassCastException when it is not an Integer, and the same holds in every
                    // case below.
                    int changed = (Integer) changedArg;
                    // The first argument is false only when the low two bits of changed equal 2.
                    // For example, changed 6 gives 6 & 3 = 2 and so false, while changed 5 gives 1
                    // and so true. From that value and bit 0, the composer decides whether this
                    // group runs or is skipped.
                    if (composer.shouldExecute((changed & 3) != 2, changed & 1)) {
                        // The icon is tinted with AgentUiKt.getIconTint and carries a content
                        // description, unlike the icons in cases 11 and 19, which pass null for
                        // it.
                        l1.i1_2.b((q2.f_2) ChatIconDefaults.suggestionsIcon.getValue(), "Suggestion options", p0.g2_2.m(d2.o_2.a, 20), AgentUiKt.getIconTint(composer), composer, 432, 0);
                    } else {
                        // Taken when the check fails; it skips past the rest of this group, so
                        // nothing is drawn here.
                        composer.skipToGroupEnd();
                    }
                    // Every case returns this same value, whether it drew or skipped.
                    return pj.b0_2.a;
                }
            case 1:
                {
                    androidx.compose.runtime.Composer composer = (androidx.compose.runtime.Composer) composerArg;
                    int changed = (Integer) changedArg;
                    if (composer.shouldExecute((changed & 3) != 2, changed & 1)) {
                        // The plain text cases pass only the string and the composer, leave every
                        // other argument at zero or null, and end with the same masks 6, 0 and
                        // 262142.
                        l1.f6_2.b("Hide for a week", null, 0L, 0L, null, null, 0L, null, 0L, 0, false, 0, 0, null, composer, 6, 0, 262142);
                    } else {
                        composer.skipToGroupEnd();
                    }
                    return pj.b0_2.a;
                }
            case 2:
                {
                    androidx.compose.runtime.Composer composer = (androidx.compose.runtime.Composer) composerArg;
                    int changed = (Integer) changedArg;
                    if (composer.shouldExecute((changed & 3) != 2, changed & 1)) {
                        // Differs from case 1 only in its literal; each plain text case holds its
                        // own string inline, so changing its wording means editing that case.
                        l1.f6_2.b("Hide this suggestion", null, 0L, 0L, null, null, 0L, null, 0L, 0, false, 0, 0, null, composer, 6, 0, 262142);
                    } else {
                        composer.skipToGroupEnd();
                    }
                    return pj.b0_2.a;
                }
            case 3:
                {
                    androidx.compose.runtime.Composer composer = (androidx.compose.runtime.Composer) composerArg;
                    int changed = (Integer) changedArg;
                    if (composer.shouldExecute((changed & 3) != 2, changed & 1)) {
                        l1.f6_2.b("Delete the profile Fotora wrote from your photos?", null, 0L, 0L, null, null, 0L, null, 0L, 0, false, 0, 0, null, composer, 6, 0, 262142);
                    } else {
                        composer.skipToGroupEnd();
                    }
                    return pj.b0_2.a;
                }
            case 4:
                {
                    androidx.compose.runtime.Composer composer = (androidx.compose.runtime.Composer) composerArg;
                    int changed = (Integer) changedArg;
                    if (composer.shouldExecute((changed & 3) != 2, changed & 1)) {
                        l1.f6_2.b("The profile and the text your phones sent are erased from Fotora. Photos and indexes stay on the phones.", null, 0L, 0L, null, null, 0L, null, 0L, 0, false, 0, 0, null, composer, 6, 0, 262142);
                    } else {
                        composer.skipToGroupEnd();
                    }
                    return pj.b0_2.a;
                }
            case 5:
                {
                    androidx.compose.runtime.Composer composer = (androidx.compose.runtime.Composer) composerArg;
                    int changed = (Integer) changedArg;
                    if (composer.shouldExecute((changed & 3) != 2, changed & 1)) {
                        l1.f6_2.b("Allow Photo Recap?", null, 0L, 0L, null, null, 0L, null, 0L, 0, false, 0, 0, null, composer, 6, 0, 262142);
                    } else {
                        composer.skipToGroupEnd();
                    }
                    return pj.b0_2.a;
                }
            case 6:
                {
                    androidx.compose.runtime.Composer composer = (androidx.compose.runtime.Composer) composerArg;
                    int changed = (Integer) changedArg;
                    if (composer.shouldExecute((changed & 3) != 2, changed & 1)) {
                        // Shows the same string as case 3, so changing the wording of one leaves
                        // the other as it is.
                        l1.f6_2.b("Delete the profile Fotora wrote from your photos?", null, 0L, 0L, null, null, 0L, null, 0L, 0, false, 0, 0, null, composer, 6, 0, 262142);
                    } else {
                        composer.skipToGroupEnd();
                    }
                    return pj.b0_2.a;
                }
            case 7:
                {
                    androidx.compose.runtime.Composer composer = (androidx.compose.runtime.Composer) composerArg;
                    int changed = (Integer) changedArg;
                    if (composer.shouldExecute((changed & 3) != 2, changed & 1)) {
                        l1.f6_2.b("Where did I eat in March?", null, 0L, 0L, null, null, 0L, null, 0L, 0, false, 0, 0, null, composer, 6, 0, 262142);
                    } else {
                        composer.skipToGroupEnd();
                    }
                    return pj.b0_2.a;
                }
            case 8:
                {
                    androidx.compose.runtime.Composer composer = (androidx.compose.runtime.Composer) composerArg;
                    int changed = (Integer) changedArg;
                    if (composer.shouldExecute((changed & 3) != 2, changed & 1)) {
                        // The trailing ellipsis is a single character, not three dots, so a search
                        // for three dots will not find this string.
                        l1.f6_2.b("Beach, birthday cake, Tokyo in March…", null, 0L, 0L, null, null, 0L, null, 0L, 0, false, 0, 0, null, composer, 6, 0, 262142);
                    } else {
                        composer.skipToGroupEnd();
                    }
                    return pj.b0_2.a;
                }
            case 9:
                {
                    androidx.compose.runtime.Composer composer = (androidx.compose.runtime.Composer) composerArg;
                    int changed = (Integer) changedArg;
                    if (composer.shouldExecute((changed & 3) != 2, changed & 1)) {
                        // composer.g0 opens the group that composer.endNode() closes. Everything in
                        // between, including the styled text, belongs to it, so no call may move
                        // outside that pair.
                        d2.r_2 modifier = p0.g2_2.i(d2.o_2.a, 48, 0.0F, 2);
                        // The value built here from d2.c_2.g and false reaches the node through
                        // the first of the p1.q_2.M calls below.
                        b3.r0_2 padding = p0.q_2.d(d2.c_2.g, false);
                        // The key hash, the composition-local map and the composer-resolved
                        // modifier are all read before startReusableNode and handed to the node by
                        // the calls after it.
                        int hashCode = Long.hashCode(composer.getCompositeKeyHashCode());
                        p1.i1_2 scope = composer.getCurrentCompositionLocalMap();
                        d2.r_2 resolved = d2.a_2.c(modifier, composer);
                        // The getClass call only throws NullPointerException if d3.h_2.e_3 is
                        // null, and its result is discarded.
                        d3.h_2.e_3.getClass();
                        d3.f_2 colors = d3.g_2.b;
                        composer.startReusableNode();
                        // getInserting is true while this slot is being composed for the first
                        // time, so a node is created from d3.g_2.b. On later recompositions the
                        // existing node is taken up with useNode instead, and the calls below run
                        // against that node either way.
                        if (composer.getInserting()) {
                            composer.createNode(colors);
                        } else {
                            composer.useNode();
                        }
                        // These five calls run in a fixed order after the node is in place and
                        // before its child is emitted. Four of them pair a d3.g_2 member with a
                        // value read above, and p1.q_2.I takes only d3.g_2.h.
                        p1.q_2.M(d3.g_2.f, padding, composer);
                        p1.q_2.M(d3.g_2.e, scope, composer);
                        p1.q_2.A(composer, hashCode, d3.g_2.g);
                        p1.q_2.I(composer, d3.g_2.h);
                        p1.q_2.M(d3.g_2.d, resolved, composer);
                        // Copies field j of the theme read through composer.consume(l1.r6_2.a),
                        // replacing one argument with s3.k_2.g and passing zero or null for the
                        // rest.
                        o3.p0_2 textStyle = o3.p0_2.a(((l1.q6_2) composer.consume(l1.r6_2.a)).j, 0L, 0L, s3.k_2.g, null, 0L, null, 0L, null, null, 16777211);
                        // The node's only child is this text, drawn in AgentUiKt.getAccentColor
                        // with the style copied above.
                        l1.f6_2.b("Open browser", null, AgentUiKt.getAccentColor(composer), 0L, null, null, 0L, null, 0L, 0, false, 0, 0, textStyle, composer, 6, 0, 131066);
                        composer.endNode();
                    } else {
                        composer.skipToGroupEnd();
                    }
                    return pj.b0_2.a;
                }
            case 10:
                {
                    androidx.compose.runtime.Composer composer = (androidx.compose.runtime.Composer) composerArg;
                    int changed = (Integer) changedArg;
                    if (composer.shouldExecute((changed & 3) != 2, changed & 1)) {
                        l1.f6_2.b("Refresh connection", null, 0L, 0L, null, null, 0L, null, 0L, 0, false, 0, 0, null, composer, 6, 0, 262142);
                    } else {
                        composer.skipToGroupEnd();
                    }
                    return pj.b0_2.a;
                }
            case 11:
                {
                    androidx.compose.runtime.Composer composer = (androidx.compose.runtime.Composer) composerArg;
                    int changed = (Integer) changedArg;
                    if (composer.shouldExecute((changed & 3) != 2, changed & 1)) {
                        l1.i1_2.b(ChatIconDefaults.defaultIcon(), null, p0.g2_2.m(d2.o_2.a, 18), 0L, composer, 432, 8);
                    } else {
                        composer.skipToGroupEnd();
                    }
                    return pj.b0_2.a;
                }
            case 12:
                {
                    androidx.compose.runtime.Composer composer = (androidx.compose.runtime.Composer) composerArg;
                    int changed = (Integer) changedArg;
                    if (composer.shouldExecute((changed & 3) != 2, changed & 1)) {
                        // Kept in a local because it begins both the node's modifier chain and the
                        // icon's size modifier.
                        d2.o_2 fill = d2.o_2.a;
                        d2.r_2 modifier = p0.f_2.F(p0.g2_2.i(fill, 50, 0.0F, 2), 20, 0.0F, 2);
                        d2.i_2 vertical = d2.c_2.x;
                        // The node's layout value comes from p0.z1_2.a with p0.k_2.g(8) and
                        // d2.c_2.x, and takes the place of the p0.q_2.d value that case 9 uses.
                        p0.b2_2 column = p0.z1_2.a(p0.k_2.g(8), vertical, composer, 54);
                        int hashCode = Long.hashCode(composer.getCompositeKeyHashCode());
                        p1.i1_2 scope = composer.getCurrentCompositionLocalMap();
                        d2.r_2 resolved = d2.a_2.c(modifier, composer);
                        d3.h_2.e_3.getClass();
                        d3.f_2 colors = d3.g_2.b;
                        // Runs the same create-or-reuse sequence and the same five setup calls as
                        // case 9, with the column value passed first.
                        composer.startReusableNode();
                        if (composer.getInserting()) {
                            composer.createNode(colors);
                        } else {
                            composer.useNode();
                        }
                        p1.q_2.M(d3.g_2.f, column, composer);
                        p1.q_2.M(d3.g_2.e, scope, composer);
                        p1.q_2.A(composer, hashCode, d3.g_2.g);
                        p1.q_2.I(composer, d3.g_2.h);
                        p1.q_2.M(d3.g_2.d, resolved, composer);
                        // Children are emitted in call order, so the icon comes before the text;
                        // both take AgentUiKt.getAccentColor, read separately for each.
                        l1.i1_2.b(ChatIconDefaults.stopIcon(), null, p0.g2_2.m(fill, 18), AgentUiKt.getAccentColor(composer), composer, 432, 0);
                        // Copies theme field j as case 9 does, but passes s3.k_2.d where case 9
                        // passes s3.k_2.g, so the two texts differ in that one argument.
                        o3.p0_2 textStyle = o3.p0_2.a(((l1.q6_2) composer.consume(l1.r6_2.a)).j, 0L, 0L, s3.k_2.d, null, 0L, null, 0L, null, null, 16777211);
                        l1.f6_2.b("Stop current action", null, AgentUiKt.getAccentColor(composer), 0L, null, null, 0L, null, 0L, 0, false, 0, 0, textStyle, composer, 6, 0, 131066);
                        composer.endNode();
                    } else {
                        composer.skipToGroupEnd();
                    }
                    return pj.b0_2.a;
                }
            case 13:
                {
                    androidx.compose.runtime.Composer composer = (androidx.compose.runtime.Composer) composerArg;
                    int changed = (Integer) changedArg;
                    if (composer.shouldExecute((changed & 3) != 2, changed & 1)) {
                        // Cases 13 and 18 show the same string, and each must be edited
                        // separately.
                        l1.f6_2.b("Go to website", null, 0L, 0L, null, null, 0L, null, 0L, 0, false, 0, 0, null, composer, 6, 0, 262142);
                    } else {
                        composer.skipToGroupEnd();
                    }
                    return pj.b0_2.a;
                }
            case 14:
                {
                    androidx.compose.runtime.Composer composer = (androidx.compose.runtime.Composer) composerArg;
                    int changed = (Integer) changedArg;
                    if (composer.shouldExecute((changed & 3) != 2, changed & 1)) {
                        // Shows the literal address as plain text only; nothing in this case acts
                        // on it.
                        l1.f6_2.b("https://example.com", null, 0L, 0L, null, null, 0L, null, 0L, 0, false, 0, 0, null, composer, 6, 0, 262142);
                    } else {
                        composer.skipToGroupEnd();
                    }
                    return pj.b0_2.a;
                }
            case 15:
                {
                    androidx.compose.runtime.Composer composer = (androidx.compose.runtime.Composer) composerArg;
                    int changed = (Integer) changedArg;
                    if (composer.shouldExecute((changed & 3) != 2, changed & 1)) {
                        l1.f6_2.b("Clear saved cookies and website logins?", null, 0L, 0L, null, null, 0L, null, 0L, 0, false, 0, 0, null, composer, 6, 0, 262142);
                    } else {
                        composer.skipToGroupEnd();
                    }
                    return pj.b0_2.a;
                }
            case 16:
                {
                    androidx.compose.runtime.Composer composer = (androidx.compose.runtime.Composer) composerArg;
                    int changed = (Integer) changedArg;
                    if (composer.shouldExecute((changed & 3) != 2, changed & 1)) {
                        l1.f6_2.b("Type in the selected field", null, 0L, 0L, null, null, 0L, null, 0L, 0, false, 0, 0, null, composer, 6, 0, 262142);
                    } else {
                        composer.skipToGroupEnd();
                    }
                    return pj.b0_2.a;
                }
            case 17:
                {
                    androidx.compose.runtime.Composer composer = (androidx.compose.runtime.Composer) composerArg;
                    int changed = (Integer) changedArg;
                    if (composer.shouldExecute((changed & 3) != 2, changed & 1)) {
                        // Reads the icon through getValue() and casts it to q2.f_2, as cases 0,
                        // 21, 23, 24, 25 and 28 do, whereas cases 11, 12, 19 and 27 call a
                        // ChatIconDefaults method.
                        l1.i1_2.b((q2.f_2) ChatIconDefaults.sendIcon.getValue(), "Send text", p0.g2_2.m(d2.o_2.a, 20), 0L, composer, 432, 8);
                    } else {
                        composer.skipToGroupEnd();
                    }
                    return pj.b0_2.a;
                }
            case 18:
                {
                    androidx.compose.runtime.Composer composer = (androidx.compose.runtime.Composer) composerArg;
                    int changed = (Integer) changedArg;
                    if (composer.shouldExecute((changed & 3) != 2, changed & 1)) {
                        l1.f6_2.b("Go to website", null, 0L, 0L, null, null, 0L, null, 0L, 0, false, 0, 0, null, composer, 6, 0, 262142);
                    } else {
                        composer.skipToGroupEnd();
                    }
                    return pj.b0_2.a;
                }
            case 19:
                {
                    androidx.compose.runtime.Composer composer = (androidx.compose.runtime.Composer) composerArg;
                    int changed = (Integer) changedArg;
                    if (composer.shouldExecute((changed & 3) != 2, changed & 1)) {
                        // Has the same call shape as case 11, with ChatIconDefaults.browserIcon in
                        // place of defaultIcon.
                        l1.i1_2.b(ChatIconDefaults.browserIcon(), null, p0.g2_2.m(d2.o_2.a, 18), 0L, composer, 432, 8);
                    } else {
                        composer.skipToGroupEnd();
                    }
                    return pj.b0_2.a;
                }
            case 20:
                {
                    androidx.compose.runtime.Composer composer = (androidx.compose.runtime.Composer) composerArg;
                    int changed = (Integer) changedArg;
                    if (composer.shouldExecute((changed & 3) != 2, changed & 1)) {
                        // Unlike the other single text calls without a style, this one sets a
                        // color, AgentUiKt.getSecondaryTextColor, and ends with mask 262138
                        // instead of 262142.
                        l1.f6_2.b("Search countries", null, AgentUiKt.getSecondaryTextColor(composer), 0L, null, null, 0L, null, 0L, 0, false, 0, 0, null, composer, 6, 0, 262138);
                    } else {
                        composer.skipToGroupEnd();
                    }
                    return pj.b0_2.a;
                }
            case 21:
                {
                    androidx.compose.runtime.Composer composer = (androidx.compose.runtime.Composer) composerArg;
                    int changed = (Integer) changedArg;
                    if (composer.shouldExecute((changed & 3) != 2, changed & 1)) {
                        // Uses the same icon holder as case 28, but sizes it to 18 and tints it
                        // with the secondary text color instead of the icon tint.
                        q2.f_2 icon = (q2.f_2) ChatIconDefaults.selectIcon.getValue();
                        long secondary = AgentUiKt.getSecondaryTextColor(composer);
                        l1.i1_2.b(icon, null, p0.g2_2.m(d2.o_2.a, 18), secondary, composer, 432, 0);
                    } else {
                        composer.skipToGroupEnd();
                    }
                    return pj.b0_2.a;
                }
            case 22:
                {
                    androidx.compose.runtime.Composer composer = (androidx.compose.runtime.Composer) composerArg;
                    int changed = (Integer) changedArg;
                    if (composer.shouldExecute((changed & 3) != 2, changed & 1)) {
                        // The modifier from p0.g2_2.e with 1.0F makes this the only single text
                        // call in the class with a non-null modifier.
                        d2.r_2 modifier = p0.g2_2.e(d2.o_2.a, 1.0F);
                        // The color is the secondary text color passed through k2.t.c with 0.5F,
                        // and the values from nm.b_2.v(8) and a new z3.k_2(3) fill two further
                        // argument slots.
                        long faded = k2.t.c(0.5F, AgentUiKt.getSecondaryTextColor(composer));
                        long strokeWidth = nm.b_2.v(8);
                        // The style is theme field g rather than the field j that cases 9 and 12
                        // copy, and it is passed as read, without a copy.
                        o3.p0_2 textStyle = ((l1.q6_2) composer.consume(l1.r6_2.a)).g;
                        l1.f6_2.b("000000", modifier, faded, 0L, null, null, strokeWidth, new z3.k_2(3), 0L, 0, false, 0, 0, textStyle, composer, 100663350, 0, 129784);
                    } else {
                        composer.skipToGroupEnd();
                    }
                    return pj.b0_2.a;
                }
            case 23:
                {
                    androidx.compose.runtime.Composer composer = (androidx.compose.runtime.Composer) composerArg;
                    int changed = (Integer) changedArg;
                    if (composer.shouldExecute((changed & 3) != 2, changed & 1)) {
                        // The tint is the iconStrong field of the ThemeColors that
                        // ChatTypography.LocalColors supplies, as in cases 24 and 25. The size 22
                        // is shared with case 24, while case 25 uses 20.
                        l1.i1_2.b((q2.f_2) ChatIconDefaults.rewindIcon.getValue(), "Back 15 seconds", p0.g2_2.m(d2.o_2.a, 22), ((ThemeColors) composer.consume(ChatTypography.LocalColors)).iconStrong, composer, 432, 0);
                    } else {
                        composer.skipToGroupEnd();
                    }
                    return pj.b0_2.a;
                }
            case 24:
                {
                    androidx.compose.runtime.Composer composer = (androidx.compose.runtime.Composer) composerArg;
                    int changed = (Integer) changedArg;
                    if (composer.shouldExecute((changed & 3) != 2, changed & 1)) {
                        // Mirrors case 23 with forwardIcon and its own description, at the same
                        // size 22.
                        l1.i1_2.b((q2.f_2) ChatIconDefaults.forwardIcon.getValue(), "Forward 15 seconds", p0.g2_2.m(d2.o_2.a, 22), ((ThemeColors) composer.consume(ChatTypography.LocalColors)).iconStrong, composer, 432, 0);
                    } else {
                        composer.skipToGroupEnd();
                    }
                    return pj.b0_2.a;
                }
            case 25:
                {
                    androidx.compose.runtime.Composer composer = (androidx.compose.runtime.Composer) composerArg;
                    int changed = (Integer) changedArg;
                    if (composer.shouldExecute((changed & 3) != 2, changed & 1)) {
                        l1.i1_2.b((q2.f_2) ChatIconDefaults.followIcon.getValue(), "Follow playback", p0.g2_2.m(d2.o_2.a, 20), ((ThemeColors) composer.consume(ChatTypography.LocalColors)).iconStrong, composer, 432, 0);
                    } else {
                        composer.skipToGroupEnd();
                    }
                    return pj.b0_2.a;
                }
            case 26:
                {
                    androidx.compose.runtime.Composer composer = (androidx.compose.runtime.Composer) composerArg;
                    int changed = (Integer) changedArg;
                    // Emits nothing: when the check passes the case simply returns, and otherwise
                    // it only skips to the group end.
                    if (!composer.shouldExecute((changed & 3) != 2, changed & 1)) {
                        composer.skipToGroupEnd();
                    }
                    return pj.b0_2.a;
                }
            case 27:
                {
                    androidx.compose.runtime.Composer composer = (androidx.compose.runtime.Composer) composerArg;
                    int changed = (Integer) changedArg;
                    if (composer.shouldExecute((changed & 3) != 2, changed & 1)) {
                        // Follows case 0's pattern, with ChatIconDefaults.skipIcon at size 18 and
                        // its own description.
                        l1.i1_2.b(ChatIconDefaults.skipIcon(), "Not sure, skip", p0.g2_2.m(d2.o_2.a, 18), AgentUiKt.getIconTint(composer), composer, 432, 0);
                    } else {
                        composer.skipToGroupEnd();
                    }
                    return pj.b0_2.a;
                }
            case 28:
                {
                    androidx.compose.runtime.Composer composer = (androidx.compose.runtime.Composer) composerArg;
                    int changed = (Integer) changedArg;
                    if (composer.shouldExecute((changed & 3) != 2, changed & 1)) {
                        // Passes null for both the description and the modifier, with 48 and 4 as
                        // the masks instead of the 432 and 0 used in case 0.
                        l1.i1_2.b((q2.f_2) ChatIconDefaults.selectIcon.getValue(), null, null, AgentUiKt.getIconTint(composer), composer, 48, 4);
                    } else {
                        composer.skipToGroupEnd();
                    }
                    return pj.b0_2.a;
                }
            default:
                {
                    androidx.compose.runtime.Composer composer = (androidx.compose.runtime.Composer) composerArg;
                    int changed = (Integer) changedArg;
                    if (composer.shouldExecute((changed & 3) != 2, changed & 1)) {
                        // Reached by every switchId outside 0 to 28, with the same plain text call
                        // shape as case 1.
                        l1.f6_2.b("Your agent will no longer be able to use this connection. You can connect it again later.", null, 0L, 0L, null, null, 0L, null, 0L, 0, false, 0, 0, null, composer, 6, 0, 262142);
                    } else {
                        composer.skipToGroupEnd();
                    }
                    return pj.b0_2.a;
                }
        }
    }
}
