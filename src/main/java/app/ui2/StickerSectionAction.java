/*
 * Replays one of five composable sections, chosen by kind, from values kept in seven shared
 * fields. The first three constructors fix kind at 0, 1 and 2, and each routes its parameters into
 * the fields in its own order, so a parameter's name says little about where its value ends up.
 * The fourth constructor takes kind as an argument. invoke handles 3 and every other value in its
 * last branch. Each branch casts the fields back to the types it needs, so a constructor paired
 * with another branch's kind fails with ClassCastException. Most branches remember a callback
 * object so it survives recomposition until one of its inputs changes.
 */
package app.ui2;

import app.chat.RetryAction;
import app.core.AppState;
import app.core.MainViewModel;
import app.model2.ConversationMessage;
import app.model2.OtherAuthor;
import app.model2.StickerCatalog;

import java.util.List;

public final class StickerSectionAction implements dk.e_2 {
    public final Object stateA;
    public final Object stateB;
    public final Object stateC;
    public final String packName;
    public final Object onSelect;
    public final Object stateD;
    public final Object stateE;
    public final int kind;

    /**
     * The thumbnail string lands in stateA, and case 0 later passes it as QuotedMessage's final
     * text argument, while packName goes first.
     */
    public StickerSectionAction(String packName, OtherAuthor desc, CityInfo onRemove, dk.e_2 onLongClick, ConversationMessage onDismiss, dk.a_2 onSelect, String thumbnail) {
        this.kind = 0;
        this.packName = packName;
        this.stateB = desc;
        this.stateC = onRemove;
        this.stateD = onLongClick;
        this.stateE = onDismiss;
        this.onSelect = onSelect;
        this.stateA = thumbnail;
    }

    /**
     * stickers goes to stateA, userName to stateB and numbers to stateC. Case 1 reads them back
     * under its own local names.
     */
    public StickerSectionAction(dk.a_2 onSelect, MainViewModel viewModel, String packName, p1.t0_2 stickers, p1.t0_2 onTap, p1.z0_2 userName, p1.z0_2 numbers) {
        this.kind = 1;
        this.onSelect = onSelect;
        this.stateE = viewModel;
        this.packName = packName;
        this.stateA = stickers;
        this.stateC = numbers;
        this.stateD = onTap;
        this.stateB = userName;
    }

    /**
     * onTap lands in onSelect and onSelect in stateD. Case 2 casts them back in that crossed
     * order, so sidebarPage receives onTap, onSelect and onClick as passed. The last String
     * becomes packName.
     */
    public StickerSectionAction(MainViewModel viewModel, AppState notificationState, dk.c_2 sectionName, dk.a_2 onTap, dk.a_2 onSelect, dk.a_2 onClick, String onLongClick, int unused) {
        this.kind = 2;
        this.stateA = viewModel;
        this.stateB = notificationState;
        this.stateC = sectionName;
        this.onSelect = onTap;
        this.stateD = onSelect;
        this.stateE = onClick;
        this.packName = onLongClick;
    }

    /**
     * families, people, users and currentUserId go to stateA through stateD, onTap to stateE and
     * onLongClick to onSelect. For kind 3 and the last branch, these must have the types those
     * branches cast to.
     */
    public StickerSectionAction(String packName, Object families, Object people, Object users, Object currentUserId, p1.t0_2 onTap, p1.t0_2 onLongClick, int kind) {
        this.kind = kind;
        this.packName = packName;
        this.stateA = families;
        this.stateB = people;
        this.stateC = users;
        this.stateD = currentUserId;
        this.stateE = onTap;
        this.onSelect = onLongClick;
    }

    @Override
    public final Object invoke(Object receiver, Object marker) {
        switch (kind) {
            case 0: {
                OtherAuthor replyMessage = (OtherAuthor) stateB;
                CityInfo pickName = (CityInfo) stateC;
                dk.e_2 thumbnail = (dk.e_2) stateD;
                ConversationMessage selectedCallback = (ConversationMessage) stateE;
                dk.a_2 callback = (dk.a_2) onSelect;
                String text = (String) stateA;
                androidx.compose.runtime.Composer composer = (androidx.compose.runtime.Composer) receiver;
                int int60 = ((Integer) marker).intValue();
                int t61 = int60 & 1;
                int t62 = int60 & 3;
                // The body runs unless the low two bits of the Integer argument equal 2 and the
                // composer is skipping. For example, 3 runs, while 2 may skip to the group end.
                boolean changed62 = t62 != 2;
                boolean bool62 = composer.shouldExecute(changed62, t61);
                if (bool62) {
                    // Only whether a reply author is present is handed on, as a boolean. The
                    // author object itself is not passed.
                    boolean t63 = replyMessage != null;
                    // changed compares by equality and changedInstance by identity. The
                    // non-short-circuit OR keeps every check running on each pass, so the composer
                    // sees the same sequence of checks each time.
                    boolean changed63 = composer.changed(thumbnail);
                    boolean changed64 = changed63 | composer.changedInstance(selectedCallback);
                    Object next67 = composer.rememberedValue();
                    boolean changed65 = changed64;
                    p1.e_2 marker65 = androidx.compose.runtime.Composer.Companion.getEmpty();
                    // A new ValueForwarder is built and stored with n0 only when a check returned
                    // true or Q returned androidx.compose.runtime.Composer.Companion.getEmpty(); otherwise the object from Q is reused.
                    if (changed65 || next67 == marker65) {
                        ValueForwarder forwarder79 = new ValueForwarder(thumbnail, selectedCallback, 3);
                        next67 = forwarder79;
                        composer.updateRememberedValue(next67);
                    }
                    // The remembered forwarder is passed as the dk.c_2 callback. packName and the
                    // stateA text go first and last.
                    NewTaskDialog.QuotedMessage(packName, t63, pickName, (dk.c_2) next67, callback, text, composer, 0, 0);
                } else {
                    composer.skipToGroupEnd();
                }
                return pj.b0_2.a;
            }
            case 1: {
                dk.a_2 block = (dk.a_2) onSelect;
                p1.t0_2 pickId = (p1.t0_2) stateA;
                p1.z0_2 state = (p1.z0_2) stateB;
                p1.z0_2 callback = (p1.z0_2) stateC;
                p1.t0_2 state2 = (p1.t0_2) stateD;
                MainViewModel viewModel = (MainViewModel) stateE;
                androidx.compose.runtime.Composer composer = (androidx.compose.runtime.Composer) receiver;
                int int60 = ((Integer) marker).intValue();
                int condition = int60 & 1;
                boolean condition2 = (int60 & 3) != 2;
                if (composer.shouldExecute(condition2, condition)) {
                    // Seven checks guard the StepTask: block, pickId, packName, both p1.z0_2
                    // holders and state2 by equality, and the view model by identity. A change in
                    // any one builds a new StepTask.
                    boolean changed11 = composer.changed(block);
                    boolean changed12 = changed11 | composer.changed(pickId);
                    boolean changed13 = changed12 | composer.changed(packName);
                    boolean changed14 = changed13 | composer.changed(state);
                    boolean changed15 = changed14 | composer.changed(callback);
                    boolean changed16 = changed15 | composer.changed(state2);
                    boolean changed17 = changed16 | composer.changedInstance(viewModel);
                    Object next50 = composer.rememberedValue();
                    if (changed17 || next50 == androidx.compose.runtime.Composer.Companion.getEmpty()) {
                        StepTask skip28 = new StepTask(block, viewModel, packName, pickId, state2, state, callback);
                        composer.updateRememberedValue(skip28);
                        next50 = skip28;
                    }
                    // The remembered StepTask is the first argument to l1.x3.l, with
                    // ApplicationSettings.defaultIcon as content. The integer arguments are fixed.
                    l1.x3.l((dk.a_2) next50, null, false, null, null, null, ApplicationSettings.defaultIcon, composer, 805306368, 510);
                } else {
                    composer.skipToGroupEnd();
                }
                return pj.b0_2.a;
            }
            case 2: {
                MainViewModel viewModel = (MainViewModel) stateA;
                AppState notificationState = (AppState) stateB;
                dk.c_2 sectionName = (dk.c_2) stateC;
                dk.a_2 onTap = (dk.a_2) onSelect;
                dk.a_2 onSelect = (dk.a_2) stateD;
                dk.a_2 onClick = (dk.a_2) stateE;
                androidx.compose.runtime.Composer composer = (androidx.compose.runtime.Composer) receiver;
                int int60 = ((Integer) marker).intValue();
                // This branch makes no skip check and always calls sidebarPage, passing a fixed
                // changed-flag word through updateChangedFlags.
                int changedFlags = androidx.compose.runtime.RecomposeScopeImplKt.updateChangedFlags(27649);
                ChatSidebarKt.sidebarPage(viewModel, notificationState, sectionName, onTap, onSelect, onClick, packName, composer, changedFlags);
                return pj.b0_2.a;
            }
            case 3: {
                m.i_2 callback = (m.i_2) stateA;
                m.i_2 selectedId = (m.i_2) stateB;
                m.i_2 users = (m.i_2) stateC;
                MainViewModel viewModel = (MainViewModel) stateD;
                p1.t0_2 state2 = (p1.t0_2) stateE;
                p1.t0_2 state = (p1.t0_2) onSelect;
                androidx.compose.runtime.Composer composer = (androidx.compose.runtime.Composer) receiver;
                int int60 = ((Integer) marker).intValue();
                int t52 = int60 & 1;
                int t53 = int60 & 3;
                boolean t54 = t53 != 2;
                boolean someResult = composer.shouldExecute(t54, t52);
                if (someResult) {
                    String text2 = packName;
                    // This StepTask is keyed on packName by equality and on the three m.i_2 values
                    // and the view model by identity. The two p1.t0_2 holders are captured but are
                    // not keys.
                    boolean changed10 = composer.changed(text2);
                    boolean next36 = changed10 | composer.changedInstance(callback);
                    boolean next37 = next36 | composer.changedInstance(selectedId);
                    boolean next38 = next37 | composer.changedInstance(users);
                    boolean next39 = next38 | composer.changedInstance(viewModel);
                    Object next41 = composer.rememberedValue();
                    if (next39 || next41 == androidx.compose.runtime.Composer.Companion.getEmpty()) {
                        // The constructor arguments run text first, then the three m.i_2 values,
                        // the view model and the two holders.
                        StepTask skip31 = new StepTask(text2, callback, selectedId, users, viewModel, state2, state);
                        composer.updateRememberedValue(skip31);
                        next41 = skip31;
                    }
                    l1.x3.l((dk.a_2) next41, null, false, null, null, null, ChatSettingsContent.spec67, composer, 805306368, 510);
                } else {
                    composer.skipToGroupEnd();
                }
                return pj.b0_2.a;
            }
            default: {
                dk.c_2 callback = (dk.c_2) stateA;
                ok.x_2 client = (ok.x_2) stateB;
                p1.r2_2 sessionToken = (p1.r2_2) stateC;
                p1.r2_2 user = (p1.t0_2) stateD;
                p1.r2_2 currentUserId = (p1.r2_2) stateE;
                p1.r2_2 onLongClick = (p1.r2_2) onSelect;
                androidx.compose.runtime.Composer composer = (androidx.compose.runtime.Composer) receiver;
                int int60 = ((Integer) marker).intValue();
                int someFlag = int60 & 1;
                boolean someResult = (int60 & 3) != 2;
                boolean someResult2 = composer.shouldExecute(someResult, someFlag);
                if (someResult2) {
                    // The catalog's current value picks one of three outcomes. A non-null catalog
                    // shows the sticker list. A null catalog shows an error with retry when the
                    // flag in onSelect is set, and a loading indicator otherwise.
                    StickerCatalog onTap = (StickerCatalog) sessionToken.getValue();
                    String text3 = packName;
                    p1.e_2 marker32 = androidx.compose.runtime.Composer.Companion.getEmpty();
                    if (onTap != null) {
                        // Each outcome opens a replace group with its own key, so switching
                        // outcomes replaces the group's contents rather than matching them against
                        // the previous outcome's slots.
                        composer.startReplaceGroup(42770798);
                        // Both holder values are cast to List, so a value of another type throws
                        // ClassCastException here.
                        List t35 = (List) user.getValue();
                        List t36 = (List) currentUserId.getValue();
                        boolean someBool = composer.changedInstance(client);
                        Object thumbnail30 = composer.rememberedValue();
                        if (someBool || thumbnail30 == marker32) {
                            // Rebuilt only when composer.changedInstance(client) returns true or Q returns
                            // androidx.compose.runtime.Composer.Companion.getEmpty().
                            thumbnail30 = new EchoLocationSpanCompanion(29, client, user);
                            composer.updateRememberedValue(thumbnail30);
                        }
                        // The remembered EchoLocationSpanCompanion goes in as the second dk.c_2
                        // callback, after the callback taken from stateA.
                        ChatFormatter.formatStickers(onTap, t35, t36, text3, callback, (dk.c_2) thumbnail30, composer, 0);
                        composer.endReplaceGroup();
                    } else {
                        // Unboxing throws NullPointerException if the holder's value is null.
                        boolean selectedValue = (Boolean) onLongClick.getValue();
                        d2.o_2 local37 = d2.o_2.a;
                        if (selectedValue) {
                            composer.startReplaceGroup(42776609);
                            p0.g0_2 margin = p0.g2_2.c;
                            p0.x_2 box = p0.w_2.a(p0.k_2.d, d2.c_2.C, composer, 54);
                            long keyHash = composer.getCompositeKeyHashCode();
                            // Long.hashCode folds the 64-bit key hash into an int by XORing its
                            // two halves.
                            int hashScalar = Long.hashCode(keyHash);
                            p1.i1_2 compositionLevel = composer.getCurrentCompositionLocalMap();
                            d2.r_2 shape = d2.a_2.c(margin, composer);
                            d3.h_2.e_3.getClass();
                            d3.f_2 scheme = d3.g_2.b;
                            // The node is created only while the composer is inserting, which is
                            // the first composition of this outcome. Later passes reuse the
                            // existing node through useNode.
                            composer.startReusableNode();
                            boolean inserting = composer.getInserting();
                            if (inserting) {
                                composer.createNode(scheme);
                            } else {
                                composer.useNode();
                            }
                            // The values computed above are written into the node before its
                            // children are emitted, and endNode closes the node after them.
                            p1.q_2.M(d3.g_2.f, box, composer);
                            p1.q_2.M(d3.g_2.e, compositionLevel, composer);
                            p1.q_2.A(composer, hashScalar, d3.g_2.g);
                            p1.q_2.I(composer, d3.g_2.h);
                            p1.q_2.M(d3.g_2.d, shape, composer);
                            l1.q6_2 themeValues = (l1.q6_2) composer.consume(l1.r6_2.a);
                            o3.p0_2 typography = themeValues.n;
                            long secondaryColor = AgentUiKt.getSecondaryTextColor(composer);
                            l1.f6_2.b("Stickers couldn't load.", null, secondaryColor, 0L, null, null, 0L, null, 0L, 0, false, 0, 0, typography, composer, 6, 0, 131066);
                            // The retry action is a RetryAction over client, rebuilt only when
                            // client's identity changes or nothing is remembered yet.
                            boolean someBool2 = composer.changedInstance(client);
                            Object thumbnail32 = composer.rememberedValue();
                            if (someBool2 || thumbnail32 == marker32) {
                                RetryAction pickWallpaper = new RetryAction(client, 1);
                                thumbnail32 = pickWallpaper;
                                composer.updateRememberedValue(thumbnail32);
                            }
                            // The string given to e3.j0_2.t is packName plus ".retry". For
                            // example, "emoji" gives "emoji.retry", and a null packName gives
                            // "null.retry" through String.valueOf.
                            l1.x3.l((dk.a_2) thumbnail32, e3.j0_2.t(local37, String.valueOf(text3).concat(".retry")), false, null, null, null, ChatSettingsContent.spec78, composer, 805306368, 508);
                            composer.endNode();
                            composer.endReplaceGroup();
                        } else {
                            composer.startReplaceGroup(42790587);
                            p0.g0_2 margin2 = p0.g2_2.c;
                            // The loading outcome builds its node the same way as the error
                            // outcome, but takes its layout from p0.q_2.d instead of p0.w_2.a.
                            b3.r0_2 padding = p0.q_2.d(d2.c_2.g, false);
                            long keyHash = composer.getCompositeKeyHashCode();
                            int hashScalar2 = Long.hashCode(keyHash);
                            p1.i1_2 compositionLevel2 = composer.getCurrentCompositionLocalMap();
                            d2.r_2 shape2 = d2.a_2.c(margin2, composer);
                            d3.h_2.e_3.getClass();
                            d3.f_2 scheme2 = d3.g_2.b;
                            composer.startReusableNode();
                            boolean inserting2 = composer.getInserting();
                            if (inserting2) {
                                composer.createNode(scheme2);
                            } else {
                                composer.useNode();
                            }
                            p1.q_2.M(d3.g_2.f, padding, composer);
                            p1.q_2.M(d3.g_2.e, compositionLevel2, composer);
                            p1.q_2.A(composer, hashScalar2, d3.g_2.g);
                            p1.q_2.I(composer, d3.g_2.h);
                            p1.q_2.M(d3.g_2.d, shape2, composer);
                            // The loading indicator is labelled "Loading stickers" and sits inside
                            // the node just opened.
                            AppSettings.showLoading(54, 0, p0.g2_2.m(local37, 28), "Loading stickers", composer);
                            composer.endNode();
                            composer.endReplaceGroup();
                        }
                    }
                } else {
                    // Skipping leaves this section's previously composed content as it was.
                    composer.skipToGroupEnd();
                }
                return pj.b0_2.a;
            }
        }
    }
}
