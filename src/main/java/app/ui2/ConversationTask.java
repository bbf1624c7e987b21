/*
 * Captures the arguments of one of three composable calls and replays them with a Composer and
 * change flags. Kind 0 calls FormComponents.formField, kind 1 calls CommonUtils.renderOverlay, and
 * any other kind calls Reducer.render. Each constructor sets kind and spreads its arguments over
 * context, the generic first to seventh slots, enabled and callback in its own order. invoke casts
 * them back by kind. flags, with bit 0 set, is always translated as the changed mask, while mask
 * is translated only in the default branch.
 */
package app.ui2;

import androidx.compose.runtime.RecomposeScopeImplKt;
import androidx.compose.runtime.Composer;
import app.transform.ContainerStyle;
import app.transform.ContentArrangement;
import app.transform.PlaybackViewModel;
import app.util.CommonUtils;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;
import androidx.compose.ui.graphics.vector.ImageVector;
import lists.ListPadding;
import modifiers.Modifier;
import settings.TextSettings;
import slots.AdornmentSlot;
import slots.ModeColor;
import slots.SideSlot;
import task.dispatch.Reducer;
import textfield.TitleStyle;
import typography.TextAppearance;

public final class ConversationTask implements Function2 {
    public final int kind;
    public final Modifier context;
    /**
     * The meaning of first through seventh depends on kind. A constructor and its branch must
     * agree on which value sits where.
     */
    public final Object first;
    public final Object second;
    public final Object third;
    public final Object fourth;
    public final boolean enabled;
    public final Object fifth;
    public final Object sixth;
    public final Object seventh;
    public final Function1 callback;
    /**
     * Has bit 0 forced on before updateChangedFlags in every branch. For example, 4 becomes 5.
     */
    public final int flags;
    /**
     * Passed raw for kinds 0 and 1, but run through updateChangedFlags in the default branch.
     */
    public final int mask;

    /**
     * Kind 1 layout: the ContainerStyle takes first, the modifier takes context, and the remaining
     * slot values follow in parameter order.
     */
    public ConversationTask(ContainerStyle containerStyle, Modifier modifier, PlaybackViewModel spokenText, ModeColor modeColor,
            SideSlot sideSlot, AdornmentSlot adornmentSlot, ListPadding listPadding, boolean fillHeight,
            TitleStyle titleStyle, Function1 dismissAction,
            int leadingActions, int dividerVisible) {
        this.kind = 1;
        this.first = containerStyle;
        this.context = modifier;
        this.second = spokenText;
        this.third = modeColor;
        this.fourth = sideSlot;
        this.fifth = adornmentSlot;
        this.sixth = listPadding;
        this.enabled = fillHeight;
        this.seventh = titleStyle;
        this.callback = dismissAction;
        this.flags = leadingActions;
        this.mask = dividerVisible;
    }

    /**
     * Sets kind 2, which only the default branch handles. spokenText goes to first, and titleStyle
     * goes to fifth ahead of the side and adornment slots.
     */
    public ConversationTask(Modifier modifier, PlaybackViewModel spokenText, ContentArrangement arrangement, ModeColor modeColor,
            ListPadding listPadding, boolean fillHeight, TitleStyle titleStyle, SideSlot sideSlot,
            AdornmentSlot adornmentSlot, Function1 dismissAction,
            int leadingActions, int dividerVisible) {
        this.kind = 2;
        this.context = modifier;
        this.first = spokenText;
        this.second = arrangement;
        this.third = modeColor;
        this.fourth = listPadding;
        this.enabled = fillHeight;
        this.fifth = titleStyle;
        this.sixth = sideSlot;
        this.seventh = adornmentSlot;
        this.callback = dismissAction;
        this.flags = leadingActions;
        this.mask = dividerVisible;
    }

    /**
     * Kind 0 layout. listPadding is stored in third and the ImageVector in fourth, the reverse of
     * their parameter order, and the branch reads them back in that crossed way.
     */
    public ConversationTask(String containerStyle, Function1 receiverView, String modeColor, Modifier sideSlot, ImageVector adornmentSlot,
            String listPadding, boolean titleStyle, TextSettings fillHeight, TextAppearance dividerVisible, Function2 leadingActions,
            int dividerStyle, int unreadCount) {
        this.kind = 0;
        this.first = containerStyle;
        this.callback = receiverView;
        this.second = modeColor;
        this.context = sideSlot;
        this.fourth = adornmentSlot;
        this.third = listPadding;
        this.enabled = titleStyle;
        this.fifth = fillHeight;
        this.sixth = dividerVisible;
        this.seventh = leadingActions;
        this.flags = dividerStyle;
        this.mask = unreadCount;
    }

    @Override
    public final Object invoke(Object composerArg, Object changedArg) {
        // A kind other than 0 or 1 reaches the default branch, which expects the layout from the
        // ContentArrangement constructor.
        switch (kind) {
            case 0: {
                        String headerColor = (String) first;
                        String smallColor = (String) second;
                        ImageVector iconColorSecondary = (ImageVector) fourth;
                        String tertiaryLabel = (String) third;
                        TextSettings description = (TextSettings) fifth;
                        TextAppearance tintMode = (TextAppearance) sixth;
                        Function2 spaceScaled = (Function2) seventh;
                        Composer composer = (Composer) composerArg;
                        ((Integer) changedArg).getClass();
                        int dirty = RecomposeScopeImplKt.updateChangedFlags(flags | 1);
                        // Argument order follows formField's parameters. The Function1 callback
                        // comes second, and the Composer, translated flags and raw mask come last.
                        FormComponents.formField(headerColor, callback, smallColor, context, iconColorSecondary, tertiaryLabel, enabled, description, tintMode, spaceScaled, composer, dirty, mask);
                        break;
                    }
            case 1: {
                        ContainerStyle background = (ContainerStyle) first;
                        PlaybackViewModel uiState = (PlaybackViewModel) second;
                        ModeColor viewModel = (ModeColor) third;
                        SideSlot onNavigateToLogin = (SideSlot) fourth;
                        AdornmentSlot resultsSummary = (AdornmentSlot) fifth;
                        ListPadding onOpenExternalUrl = (ListPadding) sixth;
                        TitleStyle onOpenMap = (TitleStyle) seventh;
                        Composer composer = (Composer) composerArg;
                        ((Integer) changedArg).getClass();
                        int dirty = RecomposeScopeImplKt.updateChangedFlags(flags | 1);
                        // The ContainerStyle comes first, then the modifier, and enabled sits
                        // between the list padding and the title style.
                        CommonUtils.renderOverlay(background, context, uiState, viewModel, onNavigateToLogin, resultsSummary, onOpenExternalUrl, enabled, onOpenMap, callback, composer, dirty, mask);
                        break;
                    }
            default: {
                        PlaybackViewModel items = (PlaybackViewModel) first;
                        ContentArrangement arrangement = (ContentArrangement) second;
                        ModeColor program = (ModeColor) third;
                        ListPadding index = (ListPadding) fourth;
                        TitleStyle titleStyle = (TitleStyle) fifth;
                        SideSlot onChatRequested = (SideSlot) sixth;
                        AdornmentSlot onNavigateToSettings = (AdornmentSlot) seventh;
                        Composer composer = (Composer) composerArg;
                        ((Integer) changedArg).getClass();
                        int dirty = RecomposeScopeImplKt.updateChangedFlags(flags | 1);
                        // Only this branch translates mask as a second changed mask; the others
                        // forward it as given.
                        int changed = RecomposeScopeImplKt.updateChangedFlags(mask);
                        Reducer.render(context, items, arrangement, program, index, enabled, titleStyle, onChatRequested, onNavigateToSettings, callback, composer, dirty, changed);
                        break;
                    }
        }
        return Unit.INSTANCE;
    }
}
