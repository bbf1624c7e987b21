/*
 * Holds one composable body per caseId and runs the chosen one when Compose calls invoke with a
 * Composer and a changed bit mask. The constructors fill four untyped fields in differing orders,
 * and each case reads them back with casts, so a constructor and its case must agree on which
 * field holds which value or invoke throws ClassCastException. Most cases only forward the four
 * values and the Composer to a screen function. The rest build UI inline: they skip when Compose
 * allows, remember callbacks in the slot table keyed on their inputs, and emit dialogs, buttons,
 * text or a layout node. Every case returns Unit.
 */
package app.ui;

import app.action.ActionLambda;

import app.background.AttachmentList;
import app.background.StringLookup;

import app.binding.BoundSuspendReference;

import app.chat.compose.ComposeStateLambda;
import app.chat.compose.StateUpdater;

import androidx.compose.ui.graphics.vector.ImageVector;

import androidx.compose.runtime.internal.ComposableLambdaKt;
import app.chat.input.ChatInputState;

import androidx.compose.ui.Alignment;
import androidx.compose.ui.ComposedModifierKt;
import app.chat.layout.FillSize;
import androidx.compose.ui.Modifier;

import kotlin.jvm.functions.Function0;
import app.chat.theme.ChatTheme;
import app.chat.theme.ChatThemeTokens;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.Composer.Companion;
import androidx.compose.runtime.CompositionLocalMap;
import app.compose.ComposeUtils;
import java.lang.Object;
import androidx.compose.runtime.MutableState;
import androidx.compose.runtime.MutableState;

import app.core.AppState;
import app.core.ErrorState;
import app.core.FamilyLambda;
import app.core.MainViewModel;
import app.core.ScopedRequest;
import app.core.StrandedFamily;

import kotlinx.coroutines.CoroutineScope;

import app.flow.ChatMaterialTheme;
import androidx.compose.runtime.State;
import app.flow.ChatSurface;
import androidx.compose.material3.TextKt;
import app.flow.ChatTextField;
import app.flow.ChatThemeValues;
import app.flow.ConnectionPanel;
import app.flow.ConnectionStatus;

import androidx.compose.ui.focus.FocusManager;

import app.function.FunctionModifiers;
import androidx.compose.ui.layout.MeasurePolicy;

import androidx.compose.foundation.lazy.LazyDslKt;

import app.input.ScreenContent;

import app.kotlin.FunctionValue;
import kotlin.Unit;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;

import androidx.compose.foundation.layout.BoxKt;
import androidx.compose.foundation.layout.Arrangement;
import androidx.compose.ui.layout.MeasurePolicy;
import androidx.compose.foundation.layout.BoxKt;
import androidx.compose.foundation.layout.SizeKt;
import androidx.compose.foundation.layout.LayoutWeightElement;

import app.model2.ConversationState;
import app.model2.EchoNoteTable;
import app.model2.EchoRecord;
import app.model2.FamilyLibraryPhoto;
import app.model2.Gadget;
import app.model2.GadgetLiveState;
import app.model2.GadgetMember;
import app.model2.MessageAuthor;
import app.model2.ReceiverDispatchFunction;
import app.model2.SessionController;
import app.model2.StringUtils;

import androidx.compose.foundation.layout.internal.InlineClassHelperKt;

import app.rewind.EchoRecordingState;

import app.sharing.SharingHandler;

import app.tasks.LambdaDispatcher;
import app.tasks2.ActionRunner;

import kotlin.text.StringsKt;

import androidx.compose.ui.text.TextStyle;

import app.ui2.AgentUiKt;
import app.ui2.AiConsentScreenKt;
import app.ui2.AppColors;
import app.ui2.ApplicationSettings;
import app.ui2.ChatRenderOptions;
import app.ui2.ChatScreenKt;
import app.ui2.ContextUtils;
import app.ui2.DragAnchorController;
import app.ui2.FamilyMapKt;
import app.ui2.ImportSources;
import app.ui2.InviteRemoveButton;
import app.ui2.ModelListLambda;
import app.ui2.NoteScreens;
import app.ui2.NoteTableLayout;
import app.ui2.RewindParagraph;
import app.ui2.RouteSelection;
import app.ui2.ScreenActionFunction;
import app.ui2.ScreenLambda5;
import app.ui2.SessionScreensKt;
import app.ui2.SidebarKt2;
import app.ui2.SpacesKt;
import app.ui2.TextFieldCallbacks;
import app.ui2.UiCallbacks;
import app.ui2.ViewModelState;

import kotlin.collections.CollectionsKt;

import java.time.Instant;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Set;

/**
 * Composable lambda bodies sharing one class; {@link #caseId} selects
 * which body {@link #invoke(Object, Object)} runs with the four
 * captured values.
 */
public final class ComposableLambdaHost implements Function2 {
    /** Selects the body run by {@link #invoke}. */
    public final int caseId;
    /** Captured values; each case casts them to the types it needs. */
    public final Object state;
    /**
     * The constructor used decides which argument lands in each of these fields, and the overloads
     * assign them in different orders, so check the constructor before changing a case's casts.
     */
    public final Object data;
    /**
     * Holds a different type per case: a Modifier, a view model, a List, a String, a
     * CoroutineScope or others, as each case's cast shows.
     */
    public final Object callbacks;
    public final Object options;

    /**
     * Fixes caseId to 15 and stores request in state, photo in data, modifier in callbacks and
     * onBack in options, exactly the casts case 15 makes. The trailing int is not stored.
     */
    public ComposableLambdaHost(ScopedRequest request, FamilyLibraryPhoto photo, Modifier modifier, Function0 onBack, int i) {
        this.caseId = 15;
        this.state = request;
        this.data = photo;
        this.callbacks = modifier;
        this.options = onBack;
    }

    /**
     * Compose calls this with the Composer and the changed mask. Casts happen here, so a field of
     * the wrong type fails at invoke rather than at construction. Forwarding cases ignore
     * changedArg and always call their screen function; inline cases read it to decide whether to
     * skip.
     */
    @Override
    public final Object invoke(Object composerArg, Object changedArg) {
        // Alias of the state field; cases 1, 13 to 18, 21 and 22 read the state value through it.
        Object o = state;
        switch (caseId) {
            case 0: {
                // Case 0 wraps the callbacks modifier with a clear callback, emits one layout node
                // aligned by Alignment.Default, composes entry inside it, then renders onClear
                // with a retry lambda, both callbacks bound to the scoped MutableState.
                Modifier canClear_outer = (Modifier) callbacks;
                MutableState scoped = (MutableState) state;
                ChatInputState entry = (ChatInputState) data;
                Callback onClear = (Callback) options;
                Composer composer = (Composer) composerArg;
                int changed = ((Number) changedArg).intValue();
                // When the low two bits of changed equal 2 and Compose permits skipping,
                // shouldExecute returns false and skipToGroupEnd keeps the slot table in step
                // without re-running the body. The same test opens every inline case.
                if (composer.shouldExecute((changed & 3) != 2, changed & 1)) {
                    // Remembered with no keys: the StateUpdater is built once, on the first
                    // composition of this slot, and keeps the scoped state captured then even if a
                    // later host passes a different one.
                    Object clearMod_inner = composer.rememberedValue();
                    Object sentinel = Companion.EMPTY;
                    if (clearMod_inner == sentinel) {
                        clearMod_inner = new StateUpdater(2, scoped);
                        composer.updateRememberedValue(clearMod_inner);
                    }
                    // The result passes through ComposedModifierKt.compose with this composer
                    // before being set on the node as its modifier.
                    Modifier clearMod = FunctionModifiers.withCallback(canClear_outer, (Function1) clearMod_inner);
                    MeasurePolicy hint = BoxKt.align(Alignment.Default, true);
                    // Folds the 64-bit composite key into an int with Long.hashCode, high half XOR
                    // low half; e.g. 0x0000000100000002 gives 1 ^ 2 = 3.
                    int cachedKey = Long.hashCode(composer.getCompositeKeyHashCode());
                    CompositionLocalMap cl = composer.getCurrentCompositionLocalMap();
                    Modifier retryMod = ComposedModifierKt.compose(clearMod, composer);
                    // getClass() only forces the read of INSTANCE and throws if it is null; the
                    // node factory itself comes from ChatThemeTokens.
                    ChatTheme.INSTANCE.getClass();
                    Function0 applier = ChatThemeTokens.nodeConstructor;
                    // Emit the layout node, then apply its policy, locals, key hash and modifier.
                    composer.startReusableNode();
                    // On first composition the node is built with applier; on recomposition the
                    // existing node is reused. Both paths must be followed by the same property
                    // writes and children so the slot table matches.
                    if (composer.getInserting()) {
                        composer.createNode(applier);
                    } else {
                        composer.useNode();
                    }
                    ComposeUtils.set(ChatThemeTokens.setPadding, hint, composer);
                    ComposeUtils.set(ChatThemeTokens.setScope, cl, composer);
                    ComposeUtils.setHash(composer, cachedKey, ChatThemeTokens.setHash);
                    ComposeUtils.initialize(composer, ChatThemeTokens.initBlock);
                    ComposeUtils.set(ChatThemeTokens.setModifier, retryMod, composer);
                    // entry and the onClear render run between startReusableNode and endNode, so
                    // they become children of this node; moving them after endNode would place
                    // them beside it.
                    entry.invoke(composer, 0);
                    // Second remember in this body; its slot follows the StateUpdater's, so the
                    // two remember blocks must keep this order.
                    Object retry_inner = composer.rememberedValue();
                    if (retry_inner == sentinel) {
                        retry_inner = new ComposeStateLambda(2, scoped);
                        composer.updateRememberedValue(retry_inner);
                    }
                    // The 6 handed to render is a fixed literal, not derived from changedArg.
                    onClear.render((Function0) retry_inner, composer, 6);
                    // Closes the node opened by startReusableNode; both the create and reuse paths
                    // reach it.
                    composer.endNode();
                } else {
                    composer.skipToGroupEnd();
                }
                return Unit.INSTANCE;
            }
            case 1: {
                // Case 1 draws a 44-unit camera icon button, enabled by imports.enabled, with a
                // remembered action over imports, traveler and capturing.
                ImportSources imports = (ImportSources) callbacks;
                String prefix = (String) data;
                MutableState traveler = (MutableState) o;
                MutableState capturing = (MutableState) options;
                Composer composer = (Composer) composerArg;
                int changed = ((Number) changedArg).intValue();
                if (composer.shouldExecute((changed & 3) != 2, changed & 1)) {
                    boolean enabled = imports.enabled;
                    // The lookup key is prefix plus ".camera"; e.g. prefix "chat" gives
                    // "chat.camera".
                    Modifier cameraDesc = StringLookup.lookup(SizeKt.fixedSize(FillSize.Fill, 44),
                            prefix.concat(".camera"));
                    // The bitwise | makes every changed call run; each records its argument in the
                    // slot table, and a short-circuit || would skip records and shift the slots
                    // read on the next pass.
                    boolean changed2 = composer.changed(traveler)
                            | composer.changed(capturing) | composer.changed(imports);
                    Object rememberedValue = composer.rememberedValue();
                    Object empty = Companion.EMPTY;
                    // The action is rebuilt when any key changed, or on first composition when
                    // rememberedValue is the EMPTY sentinel.
                    if (changed2 || rememberedValue == empty) {
                        ActionLambda actionLambda = new ActionLambda(imports, traveler, capturing, 4);
                        composer.updateRememberedValue(actionLambda);
                        rememberedValue = actionLambda;
                    }
                    Function0 action = (Function0) rememberedValue;
                    ChatSurface.iconButton(action, cameraDesc, enabled, null, null, ApplicationSettings.CameraIcon, composer, 1572864, 56);
                } else {
                    composer.skipToGroupEnd();
                }
                return Unit.INSTANCE;
            }
            case 2: {
                // Case 2 draws a 44-unit add-attachment button passed enabled = false, whose icon
                // is a composable lambda over runner and whose action is remembered on runner,
                // focus, reading and traveler.
                MutableState runner = (MutableState) state;
                FocusManager focus = (FocusManager) callbacks;
                AttachmentList reading = (AttachmentList) data;
                MutableState traveler = (MutableState) options;
                Composer composer = (Composer) composerArg;
                int changed = ((Number) changedArg).intValue();
                if (composer.shouldExecute((changed & 3) != 2, changed & 1)) {
                    // focus is compared with changedInstance, which checks reference identity,
                    // while the others use changed, which compares with equals; a new but equal
                    // FocusManager still rebuilds the action.
                    boolean changed2 = composer.changed(runner)
                            | composer.changedInstance(focus) | composer.changed(reading)
                            | composer.changed(traveler);
                    Object rememberedValue = composer.rememberedValue();
                    Object empty = Companion.EMPTY;
                    if (changed2 || rememberedValue == empty) {
                        ActionRunner actionRunner = new ActionRunner(focus, reading, runner, traveler, 4);
                        composer.updateRememberedValue(actionRunner);
                        rememberedValue = actionRunner;
                    }
                    Function0 action = (Function0) rememberedValue;
                    ChatSurface.iconButton(action,
                            StringLookup.lookup(SizeKt.fixedSize(FillSize.Fill, 44), "attachments.add"), false, null, null,
                            ComposableLambdaKt.composableLambda(2103893160, new ScreenLambda5(3, runner), composer), composer, 1572912, 60);
                } else {
                    composer.skipToGroupEnd();
                }
                return Unit.INSTANCE;
            }
            case 3: {
                String visible = (String) callbacks;
                // Cases 3 to 12, 15, 19, 23 to 27 and the default only cast and forward to one
                // screen function, passing a mask built from a fixed constant instead of
                // changedArg, so they never skip here.
                Function0 onBack = (Function0) state;
                Function0 dismiss = (Function0) data;
                Function0 resolve = (Function0) options;
                Composer composer = (Composer) composerArg;
                // break falls to the shared return after the switch, the same Unit the inline
                // cases return directly.
                ChatScreenKt.openTaskLink(visible, onBack, dismiss, resolve, composer, ComposeUtils.changedMask(1));
                break;
            }
            case 4: {
                // Here state holds the String and callbacks the ConversationState; a constructor
                // that swaps them makes these casts throw.
                ConversationState bubble = (ConversationState) callbacks;
                String onBack = (String) state;
                Function0 dismiss = (Function0) data;
                Function0 resolve = (Function0) options;
                Composer composer = (Composer) composerArg;
                ChatScreenKt.MessageStatus(bubble, onBack, dismiss, resolve, composer, ComposeUtils.changedMask(1));
                break;
            }
            case 5: {
                String modifier = (String) state;
                Function1 clear = (Function1) data;
                Function0 trailing = (Function0) options;
                // Only the Modifier in callbacks is typed differently from case 4's layout; this
                // forwarder's mask constant is 49.
                Modifier query = (Modifier) callbacks;
                Composer composer = (Composer) composerArg;
                SidebarKt2.searchBar(modifier, clear, trailing, query, composer, ComposeUtils.changedMask(49));
                break;
            }
            case 6: {
                // Three of the four values are Strings, so a mix-up among callbacks, state and
                // data still passes the casts and only hands text to the wrong parameter.
                String onBack = (String) callbacks;
                String label = (String) state;
                String onOpenInOwnTab = (String) data;
                MessageAuthor author = (MessageAuthor) options;
                Composer composer = (Composer) composerArg;
                NoteScreens.renderSpanHeader(onBack, label, onOpenInOwnTab, author, composer, ComposeUtils.changedMask(1));
                break;
            }
            case 7: {
                EchoNoteTable onBack = (EchoNoteTable) state;
                NoteTableLayout table = (NoteTableLayout) data;
                Function1 onOpenCart = (Function1) options;
                // callbacks must hold a Modifier; the constructors taking a typed Modifier put it
                // there.
                Modifier modifier = (Modifier) callbacks;
                Composer composer = (Composer) composerArg;
                NoteScreens.renderTable(onBack, table, onOpenCart, modifier, composer, ComposeUtils.changedMask(1));
                break;
            }
            case 8: {
                // Cases 8 and 9 share their casts of callbacks, state and options and differ in
                // the data type, EchoRecord or ErrorState, and in the callee.
                MainViewModel viewModel = (MainViewModel) callbacks;
                AppState onBack = (AppState) state;
                EchoRecord modifier = (EchoRecord) data;
                Function0 wrappedBack = (Function0) options;
                Composer composer = (Composer) composerArg;
                ContextUtils.showEchoRecord(viewModel, onBack, modifier, wrappedBack, composer, ComposeUtils.changedMask(1));
                break;
            }
            case 9: {
                MainViewModel viewModel = (MainViewModel) callbacks;
                AppState onBack = (AppState) state;
                ErrorState modifier = (ErrorState) data;
                Function0 wrappedBack = (Function0) options;
                Composer composer = (Composer) composerArg;
                AiConsentScreenKt.ShowInviteSheet(viewModel, onBack, modifier, wrappedBack, composer, ComposeUtils.changedMask(513));
                break;
            }
            case 10: {
                // data and options are both ChatInputState, so swapping them passes the casts and
                // only changes which parameter the callee receives.
                DragAnchorController onEditGoals = (DragAnchorController) callbacks;
                ViewModelState onRename = (ViewModelState) state;
                ChatInputState onNameCard = (ChatInputState) data;
                ChatInputState onCall = (ChatInputState) options;
                Composer composer = (Composer) composerArg;
                FamilyMapKt.FamilyBottomSheet(onEditGoals, onRename, onNameCard, onCall, composer, ComposeUtils.changedMask(3457));
                break;
            }
            case 11: {
                // Cases 11 and 12 both read a List from callbacks; they differ in whether state
                // holds an Instant or a String.
                List onClose = (List) callbacks;
                Instant now = (Instant) state;
                Function1 onOpenTask = (Function1) data;
                Function0 openMap = (Function0) options;
                Composer composer = (Composer) composerArg;
                FamilyMapKt.FamilyActivityList(onClose, now, onOpenTask, openMap, composer, ComposeUtils.changedMask(1));
                break;
            }
            case 12: {
                List onClose = (List) callbacks;
                String title = (String) state;
                Function1 onLeave = (Function1) data;
                Function0 onCall = (Function0) options;
                Composer composer = (Composer) composerArg;
                FamilyMapKt.FamilySection(onClose, title, onLeave, onCall, composer, ComposeUtils.changedMask(1));
                break;
            }
            case 13: {
                // Case 13 shows a move-to-family confirm dialog with MoveIcon. viewModel and
                // gadget are keyed by identity and local by equals; visible goes into the
                // ActionRunner without being a key, so the remembered action keeps the
                // MutableState it first saw until a key changes.
                MainViewModel viewModel = (MainViewModel) callbacks;
                Gadget gadget = (Gadget) data;
                Function0 local = (Function0) options;
                MutableState visible = (MutableState) o;
                Composer composer = (Composer) composerArg;
                int changed = ((Number) changedArg).intValue();
                if (composer.shouldExecute((changed & 3) != 2, changed & 1)) {
                    boolean changed2 = composer.changedInstance(viewModel)
                            | composer.changedInstance(gadget) | composer.changed(local);
                    Object rememberedValue = composer.rememberedValue();
                    Object empty = Companion.EMPTY;
                    if (changed2 || rememberedValue == empty) {
                        ActionRunner actionRunner = new ActionRunner(viewModel, gadget, local, visible, 12);
                        composer.updateRememberedValue(actionRunner);
                        rememberedValue = actionRunner;
                    }
                    Function0 confirm = (Function0) rememberedValue;
                    Modifier subline = StringLookup.lookup(FillSize.Fill, "gadget.moveToFamily.confirm");
                    ChatSurface.confirmDialog(confirm, subline, false, null, null, null,
                            ApplicationSettings.MoveIcon, composer, 0x30000030, 508);
                } else {
                    composer.skipToGroupEnd();
                }
                return Unit.INSTANCE;
            }
            case 14: {
                // Case 14 shows the stranded-family delete confirm with an icon lambda built from
                // onDismiss; the action is keyed on isConfirming and family by equals and
                // viewModel by identity.
                MutableState isConfirming = (MutableState) o;
                MainViewModel viewModel = (MainViewModel) callbacks;
                StrandedFamily family = (StrandedFamily) data;
                AppColors onDismiss = (AppColors) options;
                Composer composer = (Composer) composerArg;
                int changed = ((Number) changedArg).intValue();
                if (composer.shouldExecute((changed & 3) != 2, changed & 1)) {
                    boolean changed2 = composer.changed(isConfirming)
                            | composer.changedInstance(viewModel) | composer.changed(family);
                    Object rememberedValue = composer.rememberedValue();
                    Object empty = Companion.EMPTY;
                    if (changed2 || rememberedValue == empty) {
                        ActionLambda actionLambda = new ActionLambda(viewModel, family, isConfirming, 10);
                        composer.updateRememberedValue(actionLambda);
                        rememberedValue = actionLambda;
                    }
                    Function0 confirm = (Function0) rememberedValue;
                    Modifier retry = StringLookup.lookup(FillSize.Fill, "stranded.delete.confirm");
                    ChatSurface.confirmDialog(confirm, retry, false, null, null, null,
                            ComposableLambdaKt.composableLambda(154215133, new ScreenContent(onDismiss, 7), composer), composer, 0x30000030, 508);
                } else {
                    composer.skipToGroupEnd();
                }
                return Unit.INSTANCE;
            }
            case 15: {
                // The local named state shadows the field inside this block; it is the
                // ScopedRequest the caseId-15 constructor stored.
                ScopedRequest state = (ScopedRequest) o;
                FamilyLibraryPhoto mediaFile = (FamilyLibraryPhoto) data;
                Modifier modifier = (Modifier) callbacks;
                Function0 wrappedBack = (Function0) options;
                Composer p_composer = (Composer) composerArg;
                ContextUtils.showFamilyPhoto(state, mediaFile, modifier, wrappedBack, p_composer, ComposeUtils.changedMask(1));
                break;
            }
            case 16: {
                // Case 16 writes a subline naming gadgets, then a running line when runningNames
                // is non-empty. data must be an ArrayList, since the cast is to ArrayList even
                // though the local is typed Collection.
                ArrayList mountedGadgets = (ArrayList) callbacks;
                Collection runningNames = (ArrayList) data;
                MutableState state = (MutableState) o;
                Gadget modifier = (Gadget) options;
                Composer composer = (Composer) composerArg;
                int changed = ((Number) changedArg).intValue();
                if (composer.shouldExecute((changed & 3) != 2, changed & 1)) {
                    String subline;
                    // With no mounted gadgets the subline is the live state's name, or the
                    // gadget's name when that is empty; the live name must be non-null or length()
                    // throws. With mounted gadgets, e.g. [Lamp, Fan], it becomes "Lamp · Fan".
                    if (mountedGadgets.isEmpty()) {
                        GadgetLiveState live = (GadgetLiveState) state.getValue();
                        String visible = live.name;
                        if (visible.length() == 0) {
                            visible = modifier.name;
                        }
                        subline = visible;
                    } else {
                        subline = CollectionsKt.joinToString(mountedGadgets, " \u00b7 ", null, null, null, 62);
                    }
                    // The style comes from the LocalChatTheme composition local, so a different
                    // provider above this composable changes it.
                    ChatThemeValues theme = (ChatThemeValues) composer.consume(ChatMaterialTheme.LocalChatTheme);
                    TextKt.text(subline, null, 0L, 0L, null, null, 0L,
                            null, 0L, 0, false, 0, 0, theme.textStyle, composer, 0, 0, 131070);
                    // Both branches open a replace group with its own key and share the
                    // endReplaceGroup below, so the slot table keeps the two shapes apart and the
                    // group stays balanced.
                    if (!runningNames.isEmpty()) {
                        composer.startReplaceGroup(-1339542284);
                        // Remembered without keys inside the replace group, so it lasts while
                        // runningNames stays non-empty and is created again after the group is
                        // left and re-entered.
                        Object slotName = composer.rememberedValue();
                        if (slotName == Companion.EMPTY) {
                            slotName = new UiCallbacks(16);
                            composer.updateRememberedValue(slotName);
                        }
                        String running = CollectionsKt.joinToString(
                                runningNames, ", ", null, null, (Function1) slotName, 30);
                        // E.g. two names transformed to "a" and "b" give "Running a, b".
                        String subline2 = StringUtils.concat("Running ", running);
                        TextStyle style2 = ((ChatThemeValues) composer.consume(ChatMaterialTheme.LocalChatTheme)).textStyle;
                        TextKt.text(subline2, null, AgentUiKt.getSecondaryTextColor(composer), 0L, null, null, 0L,
                                null, 0L, 0, false, 0, 0, style2, composer, 0, 0, 131066);
                    } else {
                        composer.startReplaceGroup(-1339431769);
                    }
                    composer.endReplaceGroup();
                } else {
                    composer.skipToGroupEnd();
                }
                return Unit.INSTANCE;
            }
            case 17: {
                MutableState isConfirming = (MutableState) o;
                // Case 17 confirms removing member from gadget, with an icon lambda over member.
                // viewModel, gadget and member are keyed by identity, isConfirming by equals.
                MainViewModel viewModel = (MainViewModel) callbacks;
                Gadget gadget = (Gadget) data;
                GadgetMember member = (GadgetMember) options;
                Composer composer = (Composer) composerArg;
                int changed = ((Number) changedArg).intValue();
                if (composer.shouldExecute((changed & 3) != 2, changed & 1)) {
                    boolean changed2 = composer.changed(isConfirming)
                            | composer.changedInstance(viewModel) | composer.changedInstance(gadget)
                            | composer.changedInstance(member);
                    Object rememberedValue = composer.rememberedValue();
                    Object empty = Companion.EMPTY;
                    if (changed2 || rememberedValue == empty) {
                        ActionRunner actionRunner = new ActionRunner(viewModel, gadget, member, isConfirming, 16);
                        composer.updateRememberedValue(actionRunner);
                        rememberedValue = actionRunner;
                    }
                    Function0 confirm = (Function0) rememberedValue;
                    Modifier subline = StringLookup.lookup(FillSize.Fill, "gadget.member.remove.confirm");
                    ChatSurface.confirmDialog(confirm, subline, false, null, null, null,
                            ComposableLambdaKt.composableLambda(903770491, new InviteRemoveButton(1, member), composer), composer, 0x30000030, 508);
                } else {
                    composer.skipToGroupEnd();
                }
                return Unit.INSTANCE;
            }
            case 18: {
                // Case 18 builds a searchable zone list: a box holds a text field bound to the
                // search state, a lazy column whose content comes from onTap, onClick and
                // selectedKey, and a message when the list is empty.
                MutableState onSelected = (MutableState) o;
                List onTap = (List) callbacks;
                String onClick = (String) data;
                Function1 selectedKey = (Function1) options;
                Composer composer = (Composer) composerArg;
                int changed = ((Number) changedArg).intValue();
                if (composer.shouldExecute((changed & 3) != 2, changed & 1)) {
                    MutableState search = onSelected;
                    String dynamicSuffix = "languageRegion.zone.search";
                    // BoxKt.box returns the MeasurePolicy for the node, built from
                    // Arrangement.of(8) and Alignment.Center; the local name modifier does not
                    // hold a Modifier.
                    MeasurePolicy modifier = BoxKt.box(Arrangement.of(8), Alignment.Center, composer, 6);
                    int cachedKey = Long.hashCode(composer.getCompositeKeyHashCode());
                    CompositionLocalMap cl = composer.getCurrentCompositionLocalMap();
                    FillSize fill = FillSize.Fill;
                    Modifier retryMod = ComposedModifierKt.compose(fill, composer);
                    ChatTheme.INSTANCE.getClass();
                    Function0 applier = ChatThemeTokens.nodeConstructor;
                    // The node is opened before the text field, column and message so all three
                    // compose as its children; endNode after the replace group closes it.
                    composer.startReusableNode();
                    if (composer.getInserting()) {
                        composer.createNode(applier);
                    } else {
                        composer.useNode();
                    }
                    ComposeUtils.set(ChatThemeTokens.setPadding, modifier, composer);
                    ComposeUtils.set(ChatThemeTokens.setScope, cl, composer);
                    ComposeUtils.setHash(composer, cachedKey, ChatThemeTokens.setHash);
                    ComposeUtils.initialize(composer, ChatThemeTokens.initBlock);
                    ComposeUtils.set(ChatThemeTokens.setModifier, retryMod, composer);
                    // search must hold a String; reading its value during composition makes this
                    // body recompose when the state changes.
                    String query = (String) search.getValue();
                    Modifier searchMod = StringLookup.lookup(
                            SizeKt.fillWidth(fill, 1.0F), dynamicSuffix);
                    // The text field callback is rebuilt only when search compares unequal to the
                    // one recorded last time, or on first composition.
                    boolean changed2 = composer.changed(search);
                    Object rememberedValue = composer.rememberedValue();
                    Object empty = Companion.EMPTY;
                    if (changed2 || rememberedValue == empty) {
                        TextFieldCallbacks textFieldCallbacks = new TextFieldCallbacks(4, search);
                        composer.updateRememberedValue(textFieldCallbacks);
                        rememberedValue = textFieldCallbacks;
                    }
                    ChatTextField.textField(query,
                            (Function1) rememberedValue, searchMod, false, null, ApplicationSettings.SearchIcon, null, null, false, null, null, null,
                            true, 0, 0, null, null, composer, 1573248, 12582912, 8257464);
                    Modifier listMod = SizeKt.rotate(fill, 0.0F, 360, 1);
                    // onTap is keyed by identity and onClick and selectedKey by equals; a new list
                    // instance rebuilds the column content even with the same elements.
                    boolean changed3 = composer.changedInstance(onTap)
                            | composer.changed(onClick) | composer.changed(selectedKey);
                    Object rememberedValue2 = composer.rememberedValue();
                    if (changed3 || rememberedValue2 == empty) {
                        LambdaDispatcher lambdaDispatcher = new LambdaDispatcher(
                                onTap, onClick, selectedKey, 23);
                        composer.updateRememberedValue(lambdaDispatcher);
                        rememberedValue2 = lambdaDispatcher;
                    }
                    LazyDslKt.lazyColumn(listMod, null, null,
                            null, null, null, false, null, (Function1) rememberedValue2, composer, 6, 510);
                    // An empty onTap list shows the message under the column; otherwise an empty
                    // group with its own key keeps the structure balanced.
                    if (onTap.isEmpty()) {
                        composer.startReplaceGroup(385805147);
                        String subline3 = "No time zone matches.";
                        TextKt.text(subline3, null, AgentUiKt.getSecondaryTextColor(composer), 0L, null, null, 0L, null,
                                0L, 0, false, 0, 0, null, composer, 6, 0, 262138);
                    } else {
                        composer.startReplaceGroup(-924900045);
                    }
                    composer.endReplaceGroup();
                    composer.endNode();
                } else {
                    composer.skipToGroupEnd();
                }
                return Unit.INSTANCE;
            }
            case 19: {
                // Case 19 reads the MainViewModel from callbacks and the AppState from state, the
                // reverse of case 20's casts.
                MainViewModel holder = (MainViewModel) callbacks;
                AppState d = (AppState) state;
                Function0 save = (Function0) data;
                Function0 beforeChat = (Function0) options;
                Composer arg = (Composer) composerArg;
                ContextUtils.showPhotoSection(holder, d, save, beforeChat,
                        arg, ComposeUtils.changedMask(1));
                break;
            }
            case 20: {
                // Case 20 renders the photo chat screen inside a weight-1 layout element, wiring
                // five remembered callbacks and one composable lambda into renderChat.
                AppState state2 = (AppState) callbacks;
                MainViewModel viewModel = (MainViewModel) state;
                ConversationState onBack = (ConversationState) data;
                ChatRenderOptions opt = (ChatRenderOptions) options;
                Composer composer = (Composer) composerArg;
                int changed = ((Number) changedArg).intValue();
                if (composer.shouldExecute((changed & 3) != 2, changed & 1)) {
                    if (!(1.0F > 0.0f)) {
                        InlineClassHelperKt.require("invalid weight; must be greater than zero");
                    }
                    LayoutWeightElement weight = new LayoutWeightElement(1.0F, true);
                    // getClass() on profile throws NullPointerException when profile is null, so
                    // this fails before any remember block runs.
                    state2.profile.getClass();
                    // Each of the five remember blocks below is keyed only on the viewModel
                    // instance and reads the next slot in turn; they must keep this order, and all
                    // are rebuilt when a different MainViewModel arrives.
                    boolean changedShouldDownload = composer.changedInstance(viewModel);
                    Object localState = composer.rememberedValue();
                    Object sentinel = Companion.EMPTY;
                    if (changedShouldDownload || localState == sentinel) {
                        // The strings give the name and JVM descriptor of the MainViewModel member
                        // this reference targets.
                        localState = new BoundSuspendReference(
                                2, viewModel, MainViewModel.class,
                                "downloadPhotoChatFile",
                                "downloadPhotoChatFile(Lai/impo/client/DeliveredFile;Lkotlin/coroutines/Continuation;)Ljava/lang/Object;",
                                0, 11);
                        composer.updateRememberedValue(localState);
                    }
                    // The remembered objects are cast to SharingHandler here and to Function types
                    // at the renderChat call, so each class must implement both or the later cast
                    // throws.
                    SharingHandler fileDownloadAction = (SharingHandler) localState;
                    boolean changedTestEndpoint = composer.changedInstance(viewModel);
                    Object localState2 = composer.rememberedValue();
                    if (changedTestEndpoint || localState2 == sentinel) {
                        ScreenActionFunction olderReference = new ScreenActionFunction(
                                0, viewModel, MainViewModel.class,
                                "olderPhotoChat", "olderPhotoChat()V",
                                0, 3);
                        composer.updateRememberedValue(olderReference);
                        localState2 = olderReference;
                    }
                    SharingHandler rotateAction = (SharingHandler) localState2;
                    boolean changedNavigateBack = composer.changedInstance(viewModel);
                    Object localState3 = composer.rememberedValue();
                    if (changedNavigateBack || localState3 == sentinel) {
                        ScreenActionFunction retryReference = new ScreenActionFunction(
                                0, viewModel, MainViewModel.class,
                                "retryPhotoChat", "retryPhotoChat()V",
                                0, 4);
                        composer.updateRememberedValue(retryReference);
                        localState3 = retryReference;
                    }
                    SharingHandler copyNavigateBack = (SharingHandler) localState3;
                    boolean changedReceiverForChat = composer.changedInstance(viewModel);
                    Object localState4 = composer.rememberedValue();
                    if (changedReceiverForChat || localState4 == sentinel) {
                        ReceiverDispatchFunction sendReference = new ReceiverDispatchFunction(
                                1, viewModel, MainViewModel.class,
                                "sendPhotoChat", "sendPhotoChat(Ljava/lang/String;)V",
                                0, 17);
                        composer.updateRememberedValue(sendReference);
                        localState4 = sendReference;
                    }
                    SharingHandler noteBarReceiverForChat = (SharingHandler) localState4;
                    Function2 downloadCallback = (Function2) fileDownloadAction;
                    Function0 olderAction = (Function0) rotateAction;
                    // Passes a fixed key to composableLambda rather than going through a remember
                    // block like the callbacks around it.
                    ChatInputState chatScreen = ComposableLambdaKt.composableLambda(
                            -1210060894, new ModelListLambda(1, viewModel), composer);
                    Function0 retryAction = (Function0) copyNavigateBack;
                    boolean changedGroupDetailChatInputState = composer.changedInstance(viewModel);
                    Object localState5 = composer.rememberedValue();
                    if (changedGroupDetailChatInputState || localState5 == sentinel) {
                        Function1 newChatFromNote = new FamilyLambda(
                                10, viewModel);
                        localState5 = newChatFromNote;
                        composer.updateRememberedValue(localState5);
                    }
                    Function1 userPickerReceiverForChat = (Function1) localState5;
                    // renderChat gets onBack, the weight, the download callback, the older and
                    // retry actions, the chat lambda, opt, the user picker and the send receiver;
                    // every other argument is null, false, 0 or a fixed int.
                    ChatScreenKt.renderChat(
                            onBack, weight, downloadCallback, null, null, null,
                            olderAction, null, chatScreen, opt, null, null, null, false, 0,
                            retryAction, userPickerReceiverForChat, null, (Function1) noteBarReceiverForChat,
                            composer, 805306368, 0, 326000);
                } else {
                    composer.skipToGroupEnd();
                }
                // Breaks to the shared return instead of returning directly like the other inline
                // cases; the result is the same Unit.
                break;
            }
            case 21: {
                // Case 21 is the address bar's go button, shown through confirmDialog with GoIcon
                // and enabled by visible.
                CoroutineScope scope = (CoroutineScope) callbacks;
                SessionController flex = (SessionController) data;
                MutableState target = (MutableState) o;
                MutableState addr = (MutableState) options;
                Composer composer = (Composer) composerArg;
                int changed = ((Number) changedArg).intValue();
                if (composer.shouldExecute((changed & 3) != 2, changed & 1)) {
                    // The go button is enabled only while target holds text that
                    // StringsKt.isBlank rejects. target must hold a String.
                    boolean visible = !StringsKt.isBlank((String) target.getValue());
                    Modifier label = StringLookup.lookup(FillSize.Fill, "browser.address.go");
                    // Only scope and flex are keys, both by identity; target and addr go into the
                    // ActionRunner as MutableState holders, so the remembered action keeps the
                    // holders it was first built with until scope or flex change.
                    boolean changed2 = composer.changedInstance(scope)
                            | composer.changedInstance(flex);
                    Object rememberedValue = composer.rememberedValue();
                    Object empty = Companion.EMPTY;
                    if (changed2 || rememberedValue == empty) {
                        ActionRunner actionRunner = new ActionRunner(scope, addr, target, flex, 28);
                        composer.updateRememberedValue(actionRunner);
                        rememberedValue = actionRunner;
                    }
                    Function0 confirm = (Function0) rememberedValue;
                    ChatSurface.confirmDialog(confirm, label, visible, null, null, null,
                            ApplicationSettings.GoIcon, composer, 0x30000030, 504);
                } else {
                    composer.skipToGroupEnd();
                }
                return Unit.INSTANCE;
            }
            case 22: {
                // Case 22 confirms a browser reset with ResetIcon; visible, the state alias, goes
                // into the ActionRunner without being a key, while scope and flex are keyed by
                // identity and onClose by equals.
                CoroutineScope scope = (CoroutineScope) callbacks;
                SessionController flex = (SessionController) data;
                Function0 onClose = (Function0) options;
                MutableState visible = (MutableState) o;
                Composer composer = (Composer) composerArg;
                int changed = ((Number) changedArg).intValue();
                if (composer.shouldExecute((changed & 3) != 2, changed & 1)) {
                    boolean changed2 = composer.changedInstance(scope)
                            | composer.changedInstance(flex) | composer.changed(onClose);
                    Object rememberedValue = composer.rememberedValue();
                    Object empty = Companion.EMPTY;
                    if (changed2 || rememberedValue == empty) {
                        ActionRunner actionRunner = new ActionRunner(scope, visible, flex, onClose, 27);
                        composer.updateRememberedValue(actionRunner);
                        rememberedValue = actionRunner;
                    }
                    Function0 confirm = (Function0) rememberedValue;
                    Modifier subline = StringLookup.lookup(FillSize.Fill, "browser.reset.confirm");
                    ChatSurface.confirmDialog(confirm, subline, false, null, null, null,
                            ApplicationSettings.ResetIcon, composer, 0x30000030, 508);
                } else {
                    composer.skipToGroupEnd();
                }
                return Unit.INSTANCE;
            }
            case 23: {
                // Pairs with the constructor that fixes caseId at 23, which puts the String in
                // state, the Set in options, the Modifier in callbacks and the ChatInputState in
                // data.
                String modifier = (String) state;
                Set sessionsToRun = (Set) options;
                Modifier relativeTo = (Modifier) callbacks;
                ChatInputState toolSpinnersStatic = (ChatInputState) data;
                Composer composer = (Composer) composerArg;
                RouteSelection.scopedRouteSection(modifier, sessionsToRun, relativeTo, toolSpinnersStatic,
                        composer, ComposeUtils.changedMask(3457));
                break;
            }
            case 24: {
                MainViewModel holder = (MainViewModel) callbacks;
                AppState outerSession = (AppState) state;
                String body = (String) data;
                Function1 rewindPlan = (Function1) options;
                Composer composer = (Composer) composerArg;
                // Cases 24 to 26 all forward to SessionScreensKt, each with its own four casts.
                SessionScreensKt.renderQuestion(holder, outerSession, body, rewindPlan, composer, ComposeUtils.changedMask(1));
                break;
            }
            case 25: {
                RewindParagraph chapterClosing = (RewindParagraph) callbacks;
                String chapterTitle = (String) state;
                // chapterBody is forwarded as the MutableState holder, not its current value.
                MutableState chapterBody = (MutableState) data;
                Function1 chapterAngle = (Function1) options;
                Composer composer = (Composer) composerArg;
                SessionScreensKt.renderChapter(chapterClosing, chapterTitle, chapterBody, chapterAngle, composer, ComposeUtils.changedMask(9));
                break;
            }
            case 26: {
                EchoRecordingState recorder = (EchoRecordingState) callbacks;
                Function0 startRecording = (Function0) state;
                Function0 stopRecording = (Function0) data;
                Function0 extraAction = (Function0) options;
                Composer composer = (Composer) composerArg;
                SessionScreensKt.renderRecordingControls(recorder, startRecording, stopRecording, extraAction, composer, ComposeUtils.changedMask(1));
                break;
            }
            case 27: {
                String subtitle = (String) callbacks;
                ImageVector accent = (ImageVector) state;
                String onBack = (String) data;
                Function0 title = (Function0) options;
                Composer composer = (Composer) composerArg;
                // showHeader takes the mask first and the ImageVector last, unlike the other
                // forwarders; the String in callbacks goes as subtitle and the one in data as
                // onBack.
                SpacesKt.showHeader(ComposeUtils.changedMask(1), title, subtitle, onBack, composer, accent);
                break;
            }
            default: {
                // Any caseId outside 0 to 27, including the 28 set by the ConnectionStatus
                // constructor, lands here and casts as a connection panel; any other unmatched
                // caseId throws ClassCastException here unless its fields happen to fit.
                ConnectionStatus status = (ConnectionStatus) callbacks;
                State peer = (State) state;
                ChatThemeValues panel = (ChatThemeValues) options;
                ChatInputState awaitingPanel = (ChatInputState) data;
                Composer composer = (Composer) composerArg;
                ConnectionPanel.showConnection(status, peer, panel, awaitingPanel, composer, ComposeUtils.changedMask(1));
                break;
            }
        }
        // Shared return for every case that breaks out of the switch.
        return Unit.INSTANCE;
    }

    /**
     * The field order here is callbacks, data, options, state. Java picks this overload over the
     * all-Object one when the third and fourth arguments are typed Function0 and MutableState, so the
     * second argument lands in data rather than state.
     */
    public ComposableLambdaHost(Object callbacks, Object data, Function0 options, MutableState state, int caseId) {
        // Its arrangement fits cases 13 and 22, which read options as a Function0 and the alias o
        // as a MutableState.
        this.caseId = caseId;
        this.callbacks = callbacks;
        this.data = data;
        this.options = options;
        this.state = state;
    }

    /**
     * Stores its arguments in call order as callbacks, state, data, options; the forwarding cases
     * cast these positions, e.g. case 8 reads callbacks as MainViewModel and state as AppState.
     */
    public ComposableLambdaHost(Object callbacks, Object state, Object data, Object options, int caseId) {
        this.caseId = caseId;
        this.callbacks = callbacks;
        this.state = state;
        this.data = data;
        this.options = options;
    }

    /**
     * Same field order as the five-argument all-Object overload; the extra int i is accepted and
     * not stored, and caseId comes from the last argument.
     */
    public ComposableLambdaHost(Object callbacks, Object state, Object data, Object options, int i, int caseId) {
        this.caseId = caseId;
        this.callbacks = callbacks;
        this.state = state;
        this.data = data;
        this.options = options;
    }

    /**
     * A MutableState third argument makes Java pick this overload over the all-Object one, so that
     * argument goes to state and the second to data; cases 1 and 16 read their fields in exactly
     * this arrangement.
     */
    public ComposableLambdaHost(Object callbacks, Object data, MutableState state, Object options, int caseId) {
        this.caseId = caseId;
        this.callbacks = callbacks;
        this.data = data;
        this.state = state;
        this.options = options;
    }

    /**
     * The field order here is state, data, options, callbacks. The Modifier goes to callbacks,
     * the field cases 0, 5, 7 and 23 cast to Modifier.
     */
    public ComposableLambdaHost(Object state, Object data, FunctionValue options, Modifier callbacks, int i, int caseId) {
        // The int i is not stored; caseId comes from the last argument.
        this.caseId = caseId;
        this.state = state;
        this.data = data;
        this.options = options;
        this.callbacks = callbacks;
    }

    /**
     * Fixes caseId at 23 and ignores i; the four assignments match the casts in case 23.
     */
    public ComposableLambdaHost(String state, Set options, Modifier callbacks, ChatInputState data, int i) {
        this.caseId = 23;
        this.state = state;
        this.options = options;
        this.callbacks = callbacks;
        this.data = data;
    }

    public ComposableLambdaHost(ConnectionStatus callbacks, State state, ChatThemeValues options, ChatInputState data, int i) {
        // No case label matches 28, so invoke's default branch reads these four fields.
        this.caseId = 28;
        this.callbacks = callbacks;
        this.state = state;
        this.options = options;
        this.data = data;
    }

    public ComposableLambdaHost(MutableState state, Object callbacks, Object data, Object options, int caseId) {
        // With a MutableState first argument Java prefers this overload to the all-Object one, so
        // that argument goes to state, not callbacks; cases 14, 17 and 18 read it through the
        // alias o.
        this.caseId = caseId;
        this.state = state;
        this.callbacks = callbacks;
        this.data = data;
        this.options = options;
    }
}
