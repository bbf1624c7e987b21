/*
 * Packs many Compose content callbacks into one Function2 class: the caseIndex given at
 * construction picks one of 29 branches, and the three captured objects are cast to whatever that
 * branch needs, so a caller must pair each index with matching types or invoke throws
 * ClassCastException. Most branches take obj as the Composer and obj2 as a Number of flags. Some
 * check those flags and skip the group, some remember a callback in the composer and hand it to a
 * TextButton, and the rest forward straight to another composable with fixed flags. Case 3 instead
 * reads both arguments as Numbers and launches a coroutine.
 */
package app.action;

import ai.impo.ImpoApplication;
import ai.impo.MainActivity;

import android.content.Context;

import app.chat.ChatTarget;
import app.chat.compose.StateUpdater;

import app.belveto.ProgressSuspendLambda;

import app.core.Account;
import app.core.AppState;
import app.core.MainViewModel;

import app.events.EventMetadata;

import app.messages.ChatMessageList;

import app.model2.AppRelease;
import app.model2.CallInfo;
import app.model2.Connector;
import app.model2.EchoRecord;
import app.model2.EntryRecord;
import app.model2.Gadget;
import app.model2.InviteCode;
import app.model2.OtherAuthor;
import app.model2.CyviDexStatement;
import app.model2.ShareSpace;
import app.model2.StringUtils;

import app.photos.PhotoProfileController;

import app.tasks.TaskState;

import app.ui2.AiConsentScreenKt;
import app.ui2.ApplicationSettings;
import app.ui2.AssistantState;
import app.ui2.ChatCards;
import app.ui2.ChatFormatter;
import app.ui2.ChatScreenKt;
import app.ui2.ComponentDefaults;
import app.ui2.ComposerHolder;
import app.ui2.ContextUtils;
import app.ui2.DragAnchorController;
import app.ui2.FamilyMapKt;
import app.ui2.LocationIndexer;
import app.ui2.MapBoundsController;
import app.ui2.MapComposablesKt;
import app.ui2.MessageLink;
import app.ui2.SidebarKt;
import app.ui2.StateResetter;

import app.function.r0_2;
import app.function.x_2;

import androidx.compose.ui.Modifier;
import androidx.compose.ui.platform.TestTagKt;

import java.util.ArrayList;
import java.util.List;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.functions.Function3;

import androidx.compose.material3.ButtonKt;

import kotlin.coroutines.EmptyCoroutineContext;
import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineScope;
import kotlinx.coroutines.CoroutineStart;

import p0.q_2;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.CompositionLocalMap;
import androidx.compose.runtime.MutableState;
import androidx.compose.runtime.State;

// Composable content lambdas, selected by caseIndex.
public final class ScreenContentLambda implements Function2 {
    /**
     * Fixed at construction; values 0 to 27 pick their own branch and any other value falls to the
     * default branch.
     */
    public final int caseIndex;
    /**
     * The three captured values have no fixed type; each branch casts them, for example case 0
     * reads an ImpoApplication, a MainActivity and an AppRelease, while case 12 reads an
     * InviteCode and two Strings.
     */
    public final Object captured1;
    public final Object captured2;
    public final Object captured3;

    /**
     * Arguments fill captured1, captured2 and captured3 in order; nothing is checked here, so a
     * wrong type shows up only when invoke reaches the branch that casts it.
     */
    public ScreenContentLambda(Object obj, Object obj2, Object obj3, int caseIndex) {
        this.caseIndex = caseIndex;
        this.captured1 = obj;
        this.captured2 = obj2;
        this.captured3 = obj3;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        // Every branch returns Unit.INSTANCE; the result carries no value.
        switch (this.caseIndex) {
            case 0:
                ImpoApplication app = (ImpoApplication) this.captured1;
                MainActivity activity = (MainActivity) this.captured2;
                AppRelease release = (AppRelease) this.captured3;
                Composer composer = (Composer) obj;
                int intValue = ((Number) obj2).intValue();
                int i = MainActivity.DEFAULT_FLAGS;
                // Flags 3 pass true and 1 to shouldExecute, flags 0 pass true and 0, and flags 2
                // pass false and 0. When it returns false the group is skipped with
                // skipToGroupEnd, so its remembered slots stay as they were.
                if (composer.shouldExecute((intValue & 3) != 2, intValue & 1)) {
                    // The three checks are joined with | rather than ||, so each changedInstance
                    // call runs on every pass and visits its own slot; short-circuiting would
                    // leave later slots unread once an earlier check returned true. These calls
                    // come before rememberedValue, keeping the slot order the same on each pass.
                    boolean flags = composer.changedInstance(app) | composer.changedInstance(activity) | composer.changedInstance(release);
                    Object result = composer.rememberedValue();
                    // A new action is built when any captured value changed or Q returns androidx.compose.runtime.Composer.Companion.getEmpty().
                    // Otherwise the object from Q is passed on.
                    if (flags || result == androidx.compose.runtime.Composer.Companion.getEmpty()) {
                        // ActionLambda case 0 receives all three captured values, so a new
                        // instance is needed whenever any of them is a different object.
                        result = new ActionLambda(app, activity, release, 0);
                        composer.updateRememberedValue(result);
                    }
                    // The remembered ActionLambda becomes the button's click handler and
                    // AppHelpers.updateButtonContent its label content; the other argument
                    // positions are passed as null or false.
                    ButtonKt.TextButton((Function0) result, null, false, null, null, null, null, null, null, (Function3) AppHelpers.updateButtonContent, composer, 805306368, 510);
                } else {
                    composer.skipToGroupEnd();
                }
                return Unit.INSTANCE;
            case 1:
                Modifier modifier = (Modifier) this.captured1;
                MutableState state = (MutableState) this.captured2;
                x1.d_2 inputState = (x1.d_2) this.captured3;
                Composer composer2 = (Composer) obj;
                int flags2 = ((Number) obj2).intValue();
                if (composer2.shouldExecute((flags2 & 3) != 2, flags2 & 1)) {
                    Object target = composer2.rememberedValue();
                    // Built only when Q returns androidx.compose.runtime.Composer.Companion.getEmpty(). state is not checked with h, so later
                    // calls with another captured2 reuse the StateUpdater built first.
                    if (target == androidx.compose.runtime.Composer.Companion.getEmpty()) {
                        target = new StateUpdater(0, state);
                        composer2.updateRememberedValue(target);
                    }
                    // The captured Modifier and the remembered StateUpdater go into x_2.m, and the
                    // Modifier it returns is what gets resolved into modifierChain below.
                    Modifier modifier2 = x_2.m(modifier, (Function1) target);
                    r0_2 padding = q_2.d(d2.c_2.a, true);
                    // The composite key hash is folded from long to int with Long.hashCode before
                    // it is handed on.
                    int id = Long.hashCode(composer2.getCompositeKeyHashCode());
                    CompositionLocalMap context = composer2.getCurrentCompositionLocalMap();
                    Modifier modifierChain = d2.a_2.c(modifier2, composer2);
                    d3.h_2.e_3.getClass();
                    d3.f_2 colorScheme = d3.g_2.b;
                    // startReusableNode must be matched by the endNode further down. Between them
                    // the node is created when the composer is inserting new content and reused
                    // otherwise, and its fields are set before any child content runs.
                    composer2.startReusableNode();
                    if (composer2.getInserting()) {
                        // The object taken from d3.g_2.b is what createNode receives as its
                        // factory.
                        composer2.createNode(colorScheme);
                    } else {
                        composer2.useNode();
                    }
                    // The four property calls run after the node is created or reused and before
                    // the child content, so the node is set up before inputState adds anything to
                    // it.
                    p1.q_2.M(d3.g_2.f, padding, composer2);
                    p1.q_2.M(d3.g_2.e, context, composer2);
                    p1.q_2.A(composer2, id, d3.g_2.g);
                    p1.q_2.I(composer2, d3.g_2.h);
                    p1.q_2.M(d3.g_2.d, modifierChain, composer2);
                    // Child content runs inside the open node with flags 0, so whatever it emits
                    // is placed under the node started above.
                    inputState.invoke(composer2, 0);
                    composer2.endNode();
                } else {
                    composer2.skipToGroupEnd();
                }
                return Unit.INSTANCE;
            case 2:
                f9.j_2 entry = (f9.j_2) this.captured1;
                TaskState task = (TaskState) this.captured2;
                x1.d_2 inputState2 = (x1.d_2) this.captured3;
                Composer composer3 = (Composer) obj;
                // This branch does not read obj2 or check shouldExecute; it forwards a fixed value
                // from updateChangedFlags, leaving any skipping to TaskContent.
                EventMetadata.TaskContent(entry, task, inputState2, composer3, androidx.compose.runtime.RecomposeScopeImplKt.updateChangedFlags(385));
                return Unit.INSTANCE;
            case 3:
                CoroutineScope graph = (CoroutineScope) this.captured1;
                ChatTarget scope = (ChatTarget) this.captured2;
                f9.j_2 task2 = (f9.j_2) this.captured3;
                ((Number) obj2).floatValue();
                // Not a composable branch: obj and obj2 must both be Numbers. The coroutine starts
                // in graph with no extra context and the default start mode, so it is scheduled at
                // once and invoke returns without waiting for it; the float from obj, scope and
                // task2 go into ProgressSuspendLambda.
                BuildersKt.launch(graph, EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, new ProgressSuspendLambda(((Number) obj).floatValue(), scope, task2, null));
                return Unit.INSTANCE;
            case 4:
                String indent = (String) this.captured1;
                EntryRecord entry2 = (EntryRecord) this.captured2;
                Function0 onIdentifyTap = (Function0) this.captured3;
                Composer composer4 = (Composer) obj;
                int composerFlags2 = ((Number) obj2).intValue();
                if (composer4.shouldExecute((composerFlags2 & 3) != 2, composerFlags2 & 1)) {
                    // entry2 must be non-null, since isCode and name are read from it. The test
                    // tag comes from ChatMessageList.prefixedTag with the prefix
                    // "conversation.sticker." and the entry name, and onIdentifyTap is handed on
                    // as the tap handler.
                    ChatFormatter.StickerButton(indent, entry2.isCode, ComponentDefaults.smallSize, ChatMessageList.prefixedTag("conversation.sticker.", entry2.name, Modifier.Companion), true, false, null, null, onIdentifyTap, composer4, 24960, 224);
                } else {
                    composer4.skipToGroupEnd();
                }
                return Unit.INSTANCE;
            case 5:
                OtherAuthor author = (OtherAuthor) this.captured1;
                Modifier footerModifier = (Modifier) this.captured2;
                x1.d_2 inputState3 = (x1.d_2) this.captured3;
                Composer composer5 = (Composer) obj;
                // Same shape as case 2: incoming flags unread, fixed flags from
                // updateChangedFlags(385).
                ChatScreenKt.deliveryFooter(author, footerModifier, inputState3, composer5, androidx.compose.runtime.RecomposeScopeImplKt.updateChangedFlags(385));
                return Unit.INSTANCE;
            case 6:
                Account account = (Account) this.captured1;
                String user = (String) this.captured2;
                Function1 screen = (Function1) this.captured3;
                Composer composer6 = (Composer) obj;
                int flags3 = ((Number) obj2).intValue();
                if (composer6.shouldExecute((flags3 & 3) != 2, flags3 & 1)) {
                    // A null account passes null to StickerGrid instead of calling sessionKey, so
                    // this branch still works with no account. The second argument is
                    // StringUtils.concat of user and ".stickers".
                    ChatFormatter.StickerGrid(account != null ? account.sessionKey() : null, StringUtils.concat(user, ".stickers"), screen, composer6, 0);
                } else {
                    composer6.skipToGroupEnd();
                }
                return Unit.INSTANCE;
            case 7:
                List groups = (List) this.captured1;
                Function1 onGroupSelected = (Function1) this.captured2;
                Function0 onSkip = (Function0) this.captured3;
                Composer composer7 = (Composer) obj;
                // Cases 7 to 19, 22 to 24, 27 and the default follow one shape: cast the captured
                // values, take obj as the Composer, and call one composable with
                // updateChangedFlags of a constant, never reading obj2.
                AiConsentScreenKt.ChatLivePicker(groups, onGroupSelected, onSkip, composer7, androidx.compose.runtime.RecomposeScopeImplKt.updateChangedFlags(1));
                return Unit.INSTANCE;
            case 8:
                MainViewModel viewModel = (MainViewModel) this.captured1;
                AppState state2 = (AppState) this.captured2;
                String instructions = (String) this.captured3;
                Composer composer8 = (Composer) obj;
                AiConsentScreenKt.CustomInstructionsSection(viewModel, state2, instructions, composer8, androidx.compose.runtime.RecomposeScopeImplKt.updateChangedFlags(1));
                return Unit.INSTANCE;
            case 9:
                MainViewModel viewModel2 = (MainViewModel) this.captured1;
                AppState state3 = (AppState) this.captured2;
                EchoRecord echo = (EchoRecord) this.captured3;
                Composer composer9 = (Composer) obj;
                ContextUtils.EchoSection(viewModel2, state3, echo, composer9, androidx.compose.runtime.RecomposeScopeImplKt.updateChangedFlags(1));
                return Unit.INSTANCE;
            case 10:
                DragAnchorController dragAnchor = (DragAnchorController) this.captured1;
                Function0 onAllow = (Function0) this.captured2;
                Function0 onDeny = (Function0) this.captured3;
                Composer composer10 = (Composer) obj;
                FamilyMapKt.LocationAccessControls(dragAnchor, onAllow, onDeny, composer10, androidx.compose.runtime.RecomposeScopeImplKt.updateChangedFlags(1));
                return Unit.INSTANCE;
            case 11:
                MapBoundsController controller = (MapBoundsController) this.captured1;
                ArrayList records = (ArrayList) this.captured2;
                Composer composer11 = (Composer) obj;
                // captured2 must be an ArrayList, not just any List, because of its cast;
                // captured3 is cast to List only at the call.
                MapComposablesKt.MapOverlay(controller, records, (List) this.captured3, composer11, androidx.compose.runtime.RecomposeScopeImplKt.updateChangedFlags(1));
                return Unit.INSTANCE;
            case 12:
                InviteCode invite = (InviteCode) this.captured1;
                String message1 = (String) this.captured2;
                String message2 = (String) this.captured3;
                Composer composer12 = (Composer) obj;
                ContextUtils.InviteCodeCard(invite, message1, message2, composer12, androidx.compose.runtime.RecomposeScopeImplKt.updateChangedFlags(1));
                return Unit.INSTANCE;
            case 13:
                CallInfo callInfo = (CallInfo) this.captured1;
                String label = (String) this.captured2;
                Function0 screen2 = (Function0) this.captured3;
                Composer composer13 = (Composer) obj;
                ChatCards.showCallCard(callInfo, label, screen2, composer13, androidx.compose.runtime.RecomposeScopeImplKt.updateChangedFlags(1));
                return Unit.INSTANCE;
            case 14:
                String path = (String) this.captured1;
                Function0 onPick = (Function0) this.captured2;
                Modifier modifier4 = (Modifier) this.captured3;
                Composer composer14 = (Composer) obj;
                ChatCards.showOpenButton(path, onPick, modifier4, composer14, androidx.compose.runtime.RecomposeScopeImplKt.updateChangedFlags(1));
                return Unit.INSTANCE;
            case 15:
                AssistantState state4 = (AssistantState) this.captured1;
                Function0 onPick2 = (Function0) this.captured2;
                Modifier modifier5 = (Modifier) this.captured3;
                Composer composer15 = (Composer) obj;
                ContextUtils.AssistantCard(state4, onPick2, modifier5, composer15, androidx.compose.runtime.RecomposeScopeImplKt.updateChangedFlags(385));
                return Unit.INSTANCE;
            case 16:
                Gadget gadget = (Gadget) this.captured1;
                Function1 onSave = (Function1) this.captured2;
                Function0 onCancel = (Function0) this.captured3;
                Composer composer16 = (Composer) obj;
                ContextUtils.GadgetEditor(gadget, onSave, onCancel, composer16, androidx.compose.runtime.RecomposeScopeImplKt.updateChangedFlags(1));
                return Unit.INSTANCE;
            case 17:
                MainViewModel viewModel3 = (MainViewModel) this.captured1;
                AppState state5 = (AppState) this.captured2;
                Gadget gadget2 = (Gadget) this.captured3;
                Composer composer17 = (Composer) obj;
                ContextUtils.GadgetSection(viewModel3, state5, gadget2, composer17, androidx.compose.runtime.RecomposeScopeImplKt.updateChangedFlags(1));
                return Unit.INSTANCE;
            case 18:
                MessageLink messageLink = (MessageLink) this.captured1;
                Context context = (Context) this.captured2;
                Function0 relationId = (Function0) this.captured3;
                Composer composer18 = (Composer) obj;
                ContextUtils.MessageLinkCard(messageLink, context, relationId, composer18, androidx.compose.runtime.RecomposeScopeImplKt.updateChangedFlags(385));
                return Unit.INSTANCE;
            case 19:
                CyviDexStatement photo = (CyviDexStatement) this.captured1;
                List options = (List) this.captured2;
                Function1 str = (Function1) this.captured3;
                Composer composer19 = (Composer) obj;
                ContextUtils.PhotoStatementPicker(photo, options, str, composer19, androidx.compose.runtime.RecomposeScopeImplKt.updateChangedFlags(1));
                return Unit.INSTANCE;
            case 20:
                MutableState joinedState = (MutableState) this.captured1;
                MutableState isProcessingState = (MutableState) this.captured2;
                State hasPhotoConsent = (MutableState) this.captured3;
                Composer composer20 = (Composer) obj;
                int composerFlags17 = ((Number) obj2).intValue();
                if (composer20.shouldExecute((composerFlags17 & 3) != 2, composerFlags17 & 1)) {
                    Object stateX = composer20.rememberedValue();
                    if (stateX == androidx.compose.runtime.Composer.Companion.getEmpty()) {
                        // Built only when Q returns androidx.compose.runtime.Composer.Companion.getEmpty(). Later calls therefore keep the
                        // StateResetter made from the first joinedState and isProcessingState.
                        stateX = new StateResetter(joinedState, isProcessingState, 8);
                        // The StateResetter, case 8, is stored right after it is built, so the
                        // next pass finds it instead of the empty marker.
                        composer20.updateRememberedValue(stateX);
                    }
                    // The button is enabled only while hasPhotoConsent holds false; a true value
                    // disables it. The value is unboxed, so a null state value would throw. The
                    // test tag "mine.photoConsent.notNow" marks the button, and
                    // ApplicationSettings.notNowButtonContent is its label content.
                    ButtonKt.TextButton((Function0) stateX, TestTagKt.testTag(Modifier.Companion, "mine.photoConsent.notNow"), !(Boolean) hasPhotoConsent.getValue(), null, null, null, null, null, null, (Function3) ApplicationSettings.notNowButtonContent, composer20, 805306422, 504);
                } else {
                    composer20.skipToGroupEnd();
                }
                return Unit.INSTANCE;
            case 21:
                ArrayList members = (ArrayList) this.captured1;
                PhotoProfileController controller2 = (PhotoProfileController) this.captured2;
                MutableState selectedMemberKey = (MutableState) this.captured3;
                Composer composer21 = (Composer) obj;
                int composerFlags18 = ((Number) obj2).intValue();
                if (composer21.shouldExecute((composerFlags18 & 3) != 2, composerFlags18 & 1)) {
                    // Only members and controller2 are compared, so a new selectedMemberKey state
                    // alone keeps the old ActionLambda. The two checks use | so both slots are
                    // visited on every pass.
                    boolean membersChanged = composer21.changedInstance(members) | composer21.changedInstance(controller2);
                    Object seed = composer21.rememberedValue();
                    if (membersChanged || seed == androidx.compose.runtime.Composer.Companion.getEmpty()) {
                        // ActionLambda case 24 receives all three captured values and is the
                        // confirm button's click handler.
                        seed = new ActionLambda(members, controller2, selectedMemberKey, 24);
                        composer21.updateRememberedValue(seed);
                    }
                    ButtonKt.TextButton((Function0) seed, null, false, null, null, null, null, null, null, (Function3) ApplicationSettings.confirmButtonContent, composer21, 805306368, 510);
                } else {
                    composer21.skipToGroupEnd();
                }
                return Unit.INSTANCE;
            case 22:
                AppState state6 = (AppState) this.captured1;
                ShareSpace mailbox = (ShareSpace) this.captured2;
                Function0 onPick3 = (Function0) this.captured3;
                Composer composer22 = (Composer) obj;
                SidebarKt.SharedSpaceItem(state6, mailbox, onPick3, composer22, androidx.compose.runtime.RecomposeScopeImplKt.updateChangedFlags(1));
                return Unit.INSTANCE;
            case 23:
                List documents = (List) this.captured1;
                ComposerHolder callback = (ComposerHolder) this.captured2;
                Function1 onReplace = (Function1) this.captured3;
                Composer composer23 = (Composer) obj;
                ContextUtils.DocumentList(documents, callback, onReplace, composer23, androidx.compose.runtime.RecomposeScopeImplKt.updateChangedFlags(65));
                return Unit.INSTANCE;
            case 24:
                String text = (String) this.captured1;
                ComposerHolder callback2 = (ComposerHolder) this.captured2;
                Function0 onOpen = (Function0) this.captured3;
                Composer composer25 = (Composer) obj;
                ContextUtils.DocumentItem(text, callback2, onOpen, composer25, androidx.compose.runtime.RecomposeScopeImplKt.updateChangedFlags(1));
                return Unit.INSTANCE;
            case 25:
                x1.d_2 inputState4 = (x1.d_2) this.captured1;
                String trimmed = (String) this.captured2;
                String message = (String) this.captured3;
                Composer composer26 = (Composer) obj;
                int flags4 = ((Number) obj2).intValue();
                if (composer26.shouldExecute((flags4 & 3) != 2, flags4 & 1)) {
                    // The second argument is true only when message equals trimmed: "a" and "a"
                    // give true, "a" and "a " give false. message must not be null because equals
                    // is called on it, while a null trimmed just yields false.
                    inputState4.g(trimmed, message.equals(trimmed), composer26, 0);
                } else {
                    composer26.skipToGroupEnd();
                }
                return Unit.INSTANCE;
            case 26:
                MainViewModel viewModel4 = (MainViewModel) this.captured1;
                Connector connector = (Connector) this.captured2;
                MutableState state7 = (MutableState) this.captured3;
                Composer composer27 = (Composer) obj;
                int flags5 = ((Number) obj2).intValue();
                if (composer27.shouldExecute((flags5 & 3) != 2, flags5 & 1)) {
                    // state7 is not checked with h. Only a change in viewModel4 or connector, or Q
                    // returning androidx.compose.runtime.Composer.Companion.getEmpty(), builds a new LocationIndexer.
                    boolean notify = composer27.changedInstance(viewModel4) | composer27.changedInstance(connector);
                    Object notifyOthers = composer27.rememberedValue();
                    if (notify || notifyOthers == androidx.compose.runtime.Composer.Companion.getEmpty()) {
                        notifyOthers = new LocationIndexer(viewModel4, connector, state7, 9);
                        composer27.updateRememberedValue(notifyOthers);
                    }
                    // The remembered LocationIndexer, case 9, is the click handler and
                    // AiConsentScreenKt.connectorButtonContent the label content.
                    ButtonKt.TextButton((Function0) notifyOthers, null, false, null, null, null, null, null, null, (Function3) AiConsentScreenKt.connectorButtonContent, composer27, 805306368, 510);
                } else {
                    composer27.skipToGroupEnd();
                }
                return Unit.INSTANCE;
            case 27:
                String path2 = (String) this.captured1;
                String targetVideoId = (String) this.captured2;
                Function1 state8 = (Function1) this.captured3;
                Composer composer28 = (Composer) obj;
                // Calls the same StickerGrid as case 6, but passes captured1 and captured2 as they
                // are, with no account lookup or suffix, and with fixed flags instead of a skip
                // check.
                ChatFormatter.StickerGrid(path2, targetVideoId, state8, composer28, androidx.compose.runtime.RecomposeScopeImplKt.updateChangedFlags(1));
                return Unit.INSTANCE;
            default:
                String url = (String) this.captured1;
                String name2 = (String) this.captured2;
                Modifier modifier6 = (Modifier) this.captured3;
                Composer composer29 = (Composer) obj;
                // Reached by any caseIndex outside 0 to 27. Such a value requires captured1 and
                // captured2 to be String or null, and captured3 a Modifier or null.
                ChatFormatter.StickerImage(url, name2, modifier6, composer29, androidx.compose.runtime.RecomposeScopeImplKt.updateChangedFlags(1));
                return Unit.INSTANCE;
        }
    }

    // The fourth argument is ignored; the fifth selects the case.
    public ScreenContentLambda(Object obj, Object obj2, Object obj3, int unused, int caseIndex) {
        // Stores values exactly as the four-argument constructor does, so both forms build the
        // same instance for the same captured values and caseIndex.
        this.caseIndex = caseIndex;
        this.captured1 = obj;
        this.captured2 = obj2;
        this.captured3 = obj3;
    }
}
