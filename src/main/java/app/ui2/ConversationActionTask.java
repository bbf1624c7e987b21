/*
 * Captures the arguments of one of three composable calls and replays them when invoked with a
 * Composer and change flags. Each constructor fixes kind to 0, 1 or 2 and spreads its arguments
 * across the shared generic fields in its own order. invoke switches on kind, casts the fields
 * back and calls TaskScreen, titledMessage or renderSummaryCard. In every case the stored flags,
 * with bit 0 forced on, go through updateChangedFlags as the changed mask, and mask is passed
 * through unchanged as the last int.
 */
package app.ui2;

import androidx.compose.runtime.RecomposeScopeImplKt;
import androidx.compose.runtime.Composer;
import app.core.AppState;
import app.core.MainViewModel;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;
import androidx.compose.ui.graphics.vector.ImageVector;
import modifiers.Modifier;
import settings.TextSettings;
import typography.TextAppearance;

public final class ConversationActionTask implements Function2 {
    public final int kind;
    /**
     * The first through fifth slots, title, flag and callback hold different arguments depending
     * on kind. A change to any constructor's assignments must be matched in the branch of invoke
     * that reads them.
     */
    public final Object first;
    public final Object second;
    public final String title;
    public final Object third;
    public final Object fourth;
    public final boolean flag;
    public final Object fifth;
    public final Object callback;
    /**
     * This value is used as the changed mask after its lowest bit is set. For example, 6 becomes 7
     * before updateChangedFlags sees it.
     */
    public final int flags;
    /**
     * Forwarded untouched as the final int argument of every target call.
     */
    public final int mask;

    /**
     * Builds the kind 2 layout read by the default branch. cardShape goes to second, cardMaxWidth
     * to fourth, ringModifier to fifth and the corner-radius function to third, so positions
     * differ from the parameter order.
     */
    public ConversationActionTask(ImageVector vector, String titleSmall, String cardShape, String cardMaxWidth,
            Modifier ringModifier, boolean iosShape, Function0 cardBackgroundCornerRadius,
            Function2 actionSlot,
            int content, int padding) {
        this.kind = 2;
        this.first = vector;
        this.title = titleSmall;
        this.second = cardShape;
        this.fourth = cardMaxWidth;
        this.fifth = ringModifier;
        this.flag = iosShape;
        this.third = cardBackgroundCornerRadius;
        this.callback = actionSlot;
        this.flags = content;
        this.mask = padding;
    }
    /**
     * Builds the kind 1 layout for titledMessage. The message is stored in first, the Function1 in
     * callback, and the two text settings in third and fourth.
     */
    public ConversationActionTask(String title, Function1 receiverView, String message, Modifier accentColor,
            boolean containerStyle, TextSettings shapeModifier,
            TextAppearance shapeModifier2, Function2 shapeModifier3,
            int content, int padding) {
        this.kind = 1;
        this.title = title;
        this.callback = receiverView;
        this.first = message;
        this.second = accentColor;
        this.flag = containerStyle;
        this.third = shapeModifier;
        this.fourth = shapeModifier2;
        this.fifth = shapeModifier3;
        this.flags = content;
        this.mask = padding;
    }
    /**
     * Builds the kind 0 layout for TaskScreen. The view model and state take first and second, and
     * the three Function0 values go to third, fourth and fifth in parameter order.
     */
    public ConversationActionTask(MainViewModel viewModel, AppState state, String headerColor, Function0 smallColor,
            Function0 generalGradient, boolean sportGradient, Function0 todayGradient,
            Function1 dismissAction,
            int bits, int bits2) {
        this.kind = 0;
        this.first = viewModel;
        this.second = state;
        this.title = headerColor;
        this.third = smallColor;
        this.fourth = generalGradient;
        this.flag = sportGradient;
        this.fifth = todayGradient;
        this.callback = dismissAction;
        this.flags = bits;
        this.mask = bits2;
    }
    @Override
    public final Object invoke(Object composerArg, Object changedArg) {
        // Only the ImageVector constructor sets kind 2, and any kind other than 0 or 1 lands in
        // the default branch.
        switch (kind) {
            case 0: {
                        MainViewModel viewModel = (MainViewModel) first;
                        AppState state = (AppState) second;
                        Function0 mobileOverlay = (Function0) third;
                        Function0 previousTitle = (Function0) fourth;
                        Function0 rootVisible = (Function0) fifth;
                        // The field is an Object, so each branch casts it to the function
                        // type its constructor stored; a mismatch throws here.
                        Function1 sessionPreview = (Function1) callback;
                        Composer composer = (Composer) composerArg;
                        ((Integer) changedArg).getClass();
                        int dirty = RecomposeScopeImplKt.updateChangedFlags(flags | 1);
                        // Arguments are passed in TaskScreen's parameter order, with title and
                        // flag read straight from their fields rather than cast.
                        ChatScreenKt.TaskScreen(viewModel, state, title, mobileOverlay, previousTitle, flag, rootVisible, sessionPreview, composer, dirty, mask);
                        break;
                    }
            case 1: {
                        Function1 leadingContent = (Function1) callback;
                        String myAccountId = (String) first;
                        Modifier titleModifier = (Modifier) second;
                        TextSettings bodyModifier = (TextSettings) third;
                        TextAppearance actionModifier = (TextAppearance) fourth;
                        Function2 actionUi = (Function2) fifth;
                        Composer composer = (Composer) composerArg;
                        ((Integer) changedArg).getClass();
                        int dirty = RecomposeScopeImplKt.updateChangedFlags(flags | 1);
                        // The captured title leads and the Function1 follows, matching
                        // titledMessage's order rather than the slot order.
                        ContextUtils.titledMessage(title, leadingContent, myAccountId, titleModifier, flag, bodyModifier, actionModifier, actionUi, composer, dirty, mask);
                        break;
                    }
            default: {
                        ImageVector previewVector = (ImageVector) first;
                        String titleSmall = title;
                        String cardShape = (String) second;
                        String cardMaxWidth = (String) fourth;
                        Modifier ringModifier = (Modifier) fifth;
                        Function0 cardBackgroundCornerRadius = (Function0) third;
                        Function2 actionSlot = (Function2) callback;
                        boolean iosShape = flag;
                        Composer composer = (Composer) composerArg;
                        ((Integer) changedArg).getClass();
                        int dirty = RecomposeScopeImplKt.updateChangedFlags(flags | 1);
                        // The corner-radius function stored in third is passed after iosShape, not
                        // in slot order.
                        SessionScreensKt.renderSummaryCard(previewVector, titleSmall, cardShape, cardMaxWidth, ringModifier, iosShape, cardBackgroundCornerRadius, actionSlot, composer, dirty, mask);
                        break;
                    }
        }
        return Unit.INSTANCE;
    }
}
