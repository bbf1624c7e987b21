/*
 * Deferred composable call sharing one set of captured values: the view model, the app state, a
 * Function1 and a Function0. Kind 1 decides which setup prompt to show from the current user, the
 * family and its membership, and the connector list, emitting cards whose callbacks are remembered
 * across recompositions; the other kinds hand all four values to a screen composable with a fixed
 * changed mask. The first constructor always produces kind 1, and the second takes kind from its
 * last argument.
 */
package app.ui2;

import app.background.StringLookup;
import app.compose.ComposeUtils;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.Composer.Companion;
import androidx.compose.runtime.CompositionLocalMap;
import java.lang.Object;
import app.core.ActiveContext;
import app.core.AppState;
import app.core.LazyValueSupplier;
import app.core.MainViewModel;
import androidx.compose.material3.TextKt;
import app.flow.ChatThemeValues;
import app.flow.LocalChatThemeValues;
import app.model2.Family;
import app.model2.FamilyMember;
import app.model2.StringUtils;
import app.chat.compose.MethodRefAction;
import androidx.compose.ui.Alignment;
import androidx.compose.ui.ComposedModifierKt;
import d2.EmptyModifier;
import androidx.compose.ui.Modifier;
import d3.ChatThemeTokens;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;
import java.util.Collection;
import java.util.List;
import lk.TextCompare;
import mathutil.CodeApi;
import androidx.compose.ui.text.TextStyle;
import androidx.compose.foundation.layout.Arrangement;
import androidx.compose.ui.layout.MeasurePolicy;
import androidx.compose.foundation.layout.SizeKt;
import androidx.compose.foundation.layout.PaddingKt;
import androidx.compose.foundation.layout.ColumnKt;
import kotlin.Unit;
import androidx.compose.ui.graphics.vector.ImageVector;

// Composable content built on the view model, app state and two callbacks.
// Kind 1 renders the chat setup prompts (sign-in setup, family loading,
// pending invites or the first-message hint); every other kind forwards the
// captured values to its screen composable.

public final class SetupScreenLambda implements Function2 {

    /**
     * 0 and 2 through 6 select specific screens, 1 the inline setup prompts, and every other value
     * MainScreens.render.
     */
    public final int kind;
    public final AppState state;
    public final MainViewModel viewModel;
    public final Function1 onInvite;
    public final Function0 onCreate;

    /**
     * Fixes kind at 1, so instances built here always render the setup prompts.
     */
    public SetupScreenLambda(Function0 onCreate, AppState state, MainViewModel viewModel, Function1 onInvite) {
        super();
        this.kind = 1;
        this.state = state;
        this.viewModel = viewModel;
        this.onInvite = onInvite;
        this.onCreate = onCreate;
    }

    @Override
    public final Object invoke(Object composer, Object changedArg) {
        Composer c = (Composer) composer;
        int $changed = ((Integer) changedArg).intValue();
        switch (kind) {
            case 0: {
                // Forwarding branches set only the lowest mask bit, except kind 2, which passes
                // 3073.
                int flags = ComposeUtils.updateChangedFlags(1);
                AiConsentScreenKt.showAboutYou(viewModel, state, onInvite, onCreate, c, flags);
                break;
            }
            case 1: {
                // Skips recomposition when the low two bits of $changed equal 2 and the composer
                // allows skipping; the else branch then keeps the earlier output.
                if (c.shouldExecute(($changed & 3) != 2, $changed & 1)) {
                    AppState appState = state;
                    ActiveContext activeContext = appState.currentUser();
                    Family family = appState.family;
                    String statusText = null;
                    // Only keep the family when its owner matches the current user.
                    if (family == null
                            || !TextCompare.equals(family.ownerId,
                                activeContext != null ? activeContext.ownerId : null, true)) {
                        // A null current user is compared as null here, but that case is handled
                        // by the first branch below, so the filtered family only matters once a
                        // user exists.
                        family = null;
                    }
                    EmptyModifier modifier = EmptyModifier.INSTANCE;
                    MainViewModel viewModel = this.viewModel;
                    Function1 onInvite = this.onInvite;
                    // Sentinel the composer returns for a slot that has never been written;
                    // comparing against it detects the first composition.
                    Object empty = Companion.none;
                    // The branches cover four exclusive states: no current user, a user without a
                    // matching family, a sole-member family the user owns, and everything else.
                    if (activeContext == null) {
                        c.startReplaceableGroup(-425427811);
                        List connectors = appState.connectors;
                        // An empty connector list is treated like none, so no connect prompt
                        // appears until connectors have arrived.
                        if (((Collection) connectors).isEmpty()) {
                            connectors = null;
                        }
                        boolean hasSubscriptionIssue = appState.profile.hasSubscriptionIssue;
                        if (connectors != null) {
                            boolean gmailConnected = ChatScreenKt.hasConnectedOrExpired("gmail", connectors);
                            int calendarConnected;
                            // A subscription issue counts the calendar as satisfied. For example,
                            // a missing Gmail with a connected calendar gives Connect Gmail, and
                            // both present gives no status text and no connect card.
                            if (!hasSubscriptionIssue && !ChatScreenKt.hasConnectedOrExpired("googlecalendar", connectors)) {
                                calendarConnected = 0;
                            } else {
                                calendarConnected = 1;
                            }
                            if (!gmailConnected && calendarConnected == 0) {
                                statusText = "Connect Gmail or Calendar";
                            } else if (!gmailConnected) {
                                statusText = "Connect Gmail";
                            } else if (calendarConnected == 0) {
                                statusText = "Connect your calendar";
                            }
                        }

                        // Full-width column with 2 units between children, built with the same
                        // node protocol as the other layouts: create on first insert, reuse
                        // afterwards, then push the policy, locals, key hash and modifier.
                        Modifier col = SizeKt.fillWidth(modifier, 1.0F);
                        MeasurePolicy socialHeader = ColumnKt.measurePolicy(Arrangement.of(2), Alignment.BottomCenter, c, 6);
                        int hash = Long.hashCode(c.getCompositeKeyHashCode());
                        CompositionLocalMap currentComposerScope = c.getCurrentCompositionLocalMap();
                        Modifier materialized = ComposedModifierKt.materialize(col, c);
                        Function0 factory = ChatThemeTokens.BoxColorScheme;

                        c.startNode();
                        if (c.getInserting()) {
                            c.createNode(factory);
                        } else {
                            c.useNode();
                        }
                        ComposeUtils.setUpdate(ChatThemeTokens.boxSetter, socialHeader, c);
                        ComposeUtils.setUpdate(ChatThemeTokens.scopeSetter, currentComposerScope, c);
                        ComposeUtils.setHash(c, hash, ChatThemeTokens.hashSetter);
                        ComposeUtils.setFlags(c, ChatThemeTokens.flagsSetter);
                        ComposeUtils.setUpdate(ChatThemeTokens.modifierSetter, materialized, c);

                        // Reads the body style from the chat theme composition local, so the
                        // header follows the theme in scope.
                        TextStyle bodyStyle = ((ChatThemeValues) c.consume(LocalChatThemeValues.local)).bodyStyle;
                        long subtextColor = AgentUiKt.getSubtextColor(c);
                        TextKt.text("Get started", PaddingKt.paddingEdges(modifier, 0.0F, 0.0F, 0.0F, 4, 7),
                                subtextColor, 0L, null, null, 0L, null, 0L, 0, false, 0, 0, bodyStyle, c, 54, 0, 131064);

                        Modifier host = StringLookup.testTag(modifier, "scenario.setup.rewind");
                        // The Rewind card invokes onCreate directly, with no remembered wrapper.
                        ChatScreenKt.messageCard("Capture your day with Rewind",
                                LinkClickHandler.INSTANCE, host, null, this.onCreate, c, 438, 8);
                        if (statusText != null) {
                            // The connect branch opens group 303002596 and the else branch opens
                            // 803242947, so the single endReplaceGroup after them always has
                            // exactly one group to close.
                            c.startReplaceableGroup(303002596);
                            ImageVector mailIcon = (ImageVector) ChatIconDefaults.connectIcon.getValue();
                            Modifier connectorPanelModifier = StringLookup.testTag(modifier, "scenario.setup.connect");
                            // changed(onInvite) and rememberedValue must run in this order on
                            // every pass through the branch, because they advance the composer's
                            // slot cursor; a fresh CaptureRunnable is stored only when onInvite
                            // changed or the slot is new.
                            boolean changedOnInvite = c.changed(onInvite);
                            Object rememberedValue = c.rememberedValue();
                            if (changedOnInvite || rememberedValue == empty) {
                                // Each remembered CaptureRunnable pairs onInvite with a different
                                // code: 3 here, 4 for group creation and 5 for invites.
                                rememberedValue = new CaptureRunnable(onInvite, 3);
                                c.updateRememberedValue(rememberedValue);
                            }
                            ChatScreenKt.messageCard(statusText, mailIcon, connectorPanelModifier, null, (Function0) rememberedValue, c, 384, 8);
                        } else {
                            c.startReplaceableGroup(803242947);
                        }
                        c.endReplaceGroup();
                        // The create-group card needs both an account and permission to create;
                        // otherwise an empty group keeps the slot structure identical.
                        if (appState.hasAccount() && appState.familyCanCreate) {
                            c.startReplaceableGroup(803318184);
                            ImageVector peopleIcon = ChatIconDefaults.groupIcon();
                            Modifier createGroupModifier = StringLookup.testTag(modifier, "chat.createGroup");
                            boolean changedCreate = c.changed(onInvite);
                            Object createAction = c.rememberedValue();
                            if (changedCreate || createAction == empty) {
                                createAction = new CaptureRunnable(onInvite, 4);
                                c.updateRememberedValue(createAction);
                            }
                            ChatScreenKt.messageCard("Create a group", peopleIcon, createGroupModifier, null, (Function0) createAction, c, 390, 8);
                            c.endReplaceGroup();
                        } else {
                            c.startReplaceableGroup(803467139);
                            c.endReplaceGroup();
                        }
                        ImageVector sendIcon = (ImageVector) ChatIconDefaults.inviteIcon.getValue();
                        Modifier sendAttachmentModifier = StringLookup.testTag(modifier, "chat.joinGroup");
                        // changedInstance compares the view model by identity, so a new view model
                        // instance rebuilds the join action.
                        boolean payload = c.changedInstance(viewModel);
                        Object prev = c.rememberedValue();
                        if (payload || prev == empty) {
                            // The join card's action is a LazyValueSupplier built from code 11 and
                            // the view model.
                            prev = new LazyValueSupplier(11, viewModel);
                            c.updateRememberedValue(prev);
                        }
                        ChatScreenKt.messageCard("Join with invite code", sendIcon, sendAttachmentModifier, null, (Function0) prev, c, 390, 8);
                        // The column node closes before the branch's replaceable group, mirroring
                        // the order in which they were opened.
                        c.endNode();
                        c.endReplaceGroup();
                    } else if (family == null) {
                        c.startReplaceableGroup(-424390241);
                        // The family name comes from the app metadata map; while it is absent, a
                        // loading label is shown instead of the header.
                        String familyName = (String) appState.metadata.get("family");
                        if (familyName != null) {
                            c.startReplaceableGroup(-1260613387);
                            boolean title = c.changedInstance(viewModel);
                            Object rememberedValue = c.rememberedValue();
                            if (title || rememberedValue == empty) {
                                // A method reference to refreshFamily on the captured view model,
                                // rebuilt only when the view model instance changes.
                                MethodRefAction refresh = new MethodRefAction(0, viewModel, MainViewModel.class, "refreshFamily", "refreshFamily()V", 0, 8);
                                c.updateRememberedValue(refresh);
                                rememberedValue = refresh;
                            }
                            ChatTypography.SectionHeader(familyName, (Function0) rememberedValue, c, 0, 0);
                            c.endReplaceGroup();
                        } else {
                            c.startReplaceableGroup(-1260611454);
                            TextStyle captionStyle = ((ChatThemeValues) c.consume(LocalChatThemeValues.local)).captionStyle;
                            ChatScreenKt.showLabelWithIcon("Loading your group…", 24, captionStyle, c, 54);
                            c.endReplaceGroup();
                        }
                        c.endReplaceGroup();
                    } else if (family.isOwner() && family.members == 1) {
                        c.startReplaceableGroup(-424076676);
                        int pendingCount;
                        // Once member details are loaded, pending invites are counted as inactive
                        // members; before that, the family's own pending figure is used.
                        if (appState.familyMembersLoaded) {
                            Iterable familyMembers = (Iterable) appState.familyMembers;
                            if (familyMembers instanceof Collection && ((Collection) familyMembers).isEmpty()) {
                                pendingCount = 0;
                            } else {
                                pendingCount = 0;
                                for (FamilyMember member : (Iterable<FamilyMember>) familyMembers) {
                                    // The && short-circuits, so only inactive members increment
                                    // the count; an increment that wraps past Integer.MAX_VALUE
                                    // goes negative and raises a count overflow instead of
                                    // returning a wrong total.
                                    if (member.isInactive() && ++pendingCount < 0) {
                                        CodeApi.throwCountOverflow();
                                        throw null;
                                    }
                                }
                            }
                        } else {
                            pendingCount = family.pending;
                        }
                        // For example, with 3 pending the status comes from StringUtils.withCount
                        // and the button reads View pending invites; with 1 the status is the
                        // fixed singular text; with 0 there is no status and the button reads
                        // Invite people.
                        if (pendingCount != 0) {
                            if (pendingCount != 1) {
                                statusText = StringUtils.withCount(pendingCount, " invites waiting");
                            } else {
                                statusText = "1 invite waiting";
                            }
                        }
                        String buttonText = pendingCount > 0 ? "View pending invites" : "Invite people";

                        ImageVector peopleIcon = (ImageVector) ChatIconDefaults.inviteIcon.getValue();
                        Modifier col = StringLookup.testTag(modifier, "chat.group.invites");
                        boolean changedInvites = c.changed(onInvite);
                        Object prev = c.rememberedValue();
                        if (changedInvites || prev == empty) {
                            prev = new CaptureRunnable(onInvite, 5);
                            c.updateRememberedValue(prev);
                        }
                        // Unlike the setup cards, this one passes the status text as its fourth
                        // argument and 0 as its last mask.
                        ChatScreenKt.messageCard(buttonText, peopleIcon, col, statusText, (Function0) prev, c, 384, 0);
                        c.endReplaceGroup();
                    } else {
                        // Fallback for every other case with a user and a family, such as a family
                        // with other members or one the user does not own.
                        c.startReplaceableGroup(-423536966);
                        TextStyle bodyStyle = ((ChatThemeValues) c.consume(LocalChatThemeValues.local)).bodyStyle;
                        TextKt.text("Send the first message", null,
                                AgentUiKt.getSubtextColor(c), 0L, null, null, 0L, null, 0L, 0, false, 0, 0, bodyStyle, c, 6, 0, 131066);
                        c.endReplaceGroup();
                    }
                } else {
                    c.skipToGroupEnd();
                }
                return Unit.INSTANCE;
            }
            case 2: {
                int flags = ComposeUtils.updateChangedFlags(3073);
                ChatScreenKt.showTaskDialog(viewModel, state, onInvite, onCreate, c, flags);
                break;
            }
            case 3: {
                int flags = ComposeUtils.updateChangedFlags(1);
                ContextUtils.showSettings(viewModel, state, onInvite, onCreate, c, flags);
                break;
            }
            case 4: {
                int flags = ComposeUtils.updateChangedFlags(1);
                ContextUtils.showChatSettings(viewModel, state, onInvite, onCreate, c, flags);
                break;
            }
            case 5: {
                int flags = ComposeUtils.updateChangedFlags(1);
                GadgetScreens.assistantScreen(viewModel, state, onInvite, onCreate, c, flags);
                break;
            }
            case 6: {
                int flags = ComposeUtils.updateChangedFlags(1);
                ChatFormatter.render(viewModel, state, onInvite, onCreate, c, flags);
                break;
            }
            default: {
                int flags = ComposeUtils.updateChangedFlags(1);
                MainScreens.render(viewModel, state, onInvite, onCreate, c, flags);
                break;
            }
        }
        return Unit.INSTANCE;
    }

    /**
     * Takes kind from its last argument, so passing 1 gives the setup prompts just as the first
     * constructor does.
     */
    public SetupScreenLambda(MainViewModel viewModel, AppState state, Function1 onInvite, Function0 onCreate, int changed, int flags) {
        super();
        this.kind = flags;
        this.viewModel = viewModel;
        this.state = state;
        this.onInvite = onInvite;
        this.onCreate = onCreate;
    }
}
