/*
 * Builds the body of a conversation sheet as a Composer-driven content function, with two layouts
 * chosen by mode. Mode 1, from the ThemeColors constructor, sizes a container and hands every
 * captured value to a SheetFrameLambda. Mode 0, from the List constructor, emits a centred Box
 * node by hand. It remembers select and dismiss callbacks keyed on their inputs, then calls
 * ConversationSheet.show with a SheetBodyLambda. Several fields hold different types in each mode,
 * so each branch casts them back to what its own constructor stored.
 */
package app.ui2;

import app.compose.ComposeUtils;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.Composer.Companion;
import java.lang.Object;
import androidx.compose.runtime.MutableState;
import androidx.compose.runtime.CompositionLocalMap;
import app.core.AppState;
import callbacks.CallbackLambda;
import androidx.compose.runtime.internal.ComposableLambdaKt;
import java.util.List;
import kotlin.Function;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;
import androidx.compose.foundation.layout.BoxKt;
import androidx.compose.foundation.layout.PaddingKt;
import androidx.compose.foundation.layout.SizeKt;
import androidx.compose.ui.layout.MeasurePolicy;
import kotlin.jvm.functions.Function0;
import node.NodeUpdaters;
import androidx.compose.ui.node.ComposeUiNode;
import androidx.compose.ui.Alignment;
import ui.EmptyModifier;
import androidx.compose.ui.Modifier;
import ui.ModifierMaterializer;

/**
 * Composable content: mode 0 lays out the conversation sheet inside a padded box,
 * mode 1 wraps the sheet frame in a container that fills most of the height.
 */
public final class ContentLambda2 implements Function2 {
    public final int mode;
    /**
     * Holds a ThemeColors in mode 1 and a List in mode 0. The source, onDismiss and content fields
     * also change type with mode, so each cast only succeeds for the constructor that was used.
     */
    public final Object header;
    public final boolean enabled;
    public final String title;
    public final Object source;
    public final Function0 onClickFirst;
    public final Function0 onClickSecond;
    public final Function onDismiss;
    public final Object content;

    public ContentLambda2(ThemeColors header, boolean enabled, String title, MessageActions source,
            Function0 onClickFirst, Function0 onClickSecond, Function0 onDismiss, Function0 content) {
        // Any mode other than 0 takes the default branch. This is the only constructor that stores
        // 1.
        mode = 1;
        this.header = header;
        this.enabled = enabled;
        this.title = title;
        this.source = source;
        this.onClickFirst = onClickFirst;
        this.onClickSecond = onClickSecond;
        this.onDismiss = onDismiss;
        this.content = content;
    }

    @Override
    public final Object invoke(Object o1, Object o2) {
        switch (mode) {
            case 0:
                {
                    List header = (List) this.header;
                    AppState source = (AppState) this.source;
                    // Mode 0 must have received a Function1 here; anything else makes this cast
                    // throw ClassCastException.
                    Function1 onDismiss = (Function1) this.onDismiss;
                    MutableState content = (MutableState) this.content;
                    Composer composer = (Composer) o1;
                    int intValue = (Integer) o2;
                    // A value of 2 in the low two bits means the caller reports no change, and the
                    // low bit forces a run. For example, 2 lets the Composer skip, while 3 always
                    // runs.
                    if (composer.shouldExecute((intValue & 3) != 2, intValue & 1)) {
                        // Each modifier wraps the one before it. The width fill comes first, then
                        // the insets padding, then padding of 14 horizontally and 6 vertically on
                        // both sides of each axis.
                        Modifier modifier = PaddingKt.insetsPadding(
                                SizeKt.fillMaxWidth(EmptyModifier.INSTANCE, 1.0F));
                        float horizontal = 14;
                        float vertical = 6;
                        Modifier padded = PaddingKt.padding(modifier, horizontal, vertical, horizontal, vertical);
                        MeasurePolicy policy = BoxKt.measurePolicy(Alignment.CENTER, false);
                        int hashCode = Long.hashCode(composer.getCompositeKeyHashCode());
                        CompositionLocalMap localMap = composer.getCurrentCompositionLocalMap();
                        Modifier materialized = ModifierMaterializer.materialize(padded, composer);
                        ComposeUiNode.Companion.getClass();
                        Function0 factory = NodeUpdaters.CONSTRUCTOR;
                        composer.startReusableNode();
                        // On first composition the Composer is inserting, so a node is created
                        // from the factory. On later passes, the node already in place is reused.
                        if (composer.getInserting()) {
                            composer.createNode(factory);
                        } else {
                            composer.useNode();
                        }
                        // Applies the measure policy, locals, key hash and modifier to the node
                        // just opened. These calls must stay between startReusableNode and
                        // endNode.
                        ComposeUtils.setNodeValue(NodeUpdaters.SET_MEASURE_POLICY, policy, composer);
                        ComposeUtils.setNodeValue(NodeUpdaters.SET_LOCAL_MAP, localMap, composer);
                        ComposeUtils.setCompositeKeyHash(composer, hashCode, NodeUpdaters.SET_KEY_HASH);
                        ComposeUtils.reconcile(composer, NodeUpdaters.DEACTIVATED_CHECK);
                        ComposeUtils.setNodeValue(NodeUpdaters.SET_MODIFIER, materialized, composer);
                        String title = this.title;
                        // Uses | rather than || so that both changed calls always run. Each call
                        // reads a slot in the Composer, and short-circuiting would shift the slots
                        // read on later passes.
                        boolean changed = composer.changed(title) | composer.changedInstance(source);
                        Object remembered = composer.rememberedValue();
                        Object empty = Companion.EMPTY;
                        // The callback is rebuilt only when title or source changed, or when the
                        // slot holds EMPTY because it was never written. Otherwise the stored
                        // instance is reused, so the first composition always builds it and later
                        // ones keep it stable.
                        if (changed || remembered == empty) {
                            remembered = new SelectionCallback(title, 12, source);
                            composer.updateRememberedValue(remembered);
                        }
                        Function1 onSelect = (Function1) remembered;
                        boolean dismissChanged = composer.changed(onDismiss);
                        Object rememberedDismiss = composer.rememberedValue();
                        // Same rule for the dismiss wrapper, keyed only on onDismiss. A new
                        // onDismiss instance produces a new CallbackLambda, and an unchanged one
                        // reuses the stored wrapper.
                        if (dismissChanged || rememberedDismiss == empty) {
                            rememberedDismiss = new CallbackLambda(onDismiss, 5);
                            composer.updateRememberedValue(rememberedDismiss);
                        }
                        // The sheet gets the header list, the title and the two remembered
                        // callbacks. Its body is a SheetBodyLambda holding the enabled flag,
                        // title, onDismiss, the content state and both click callbacks.
                        ConversationSheet.show(header, title, onSelect, (Function1) rememberedDismiss,
                                ComposableLambdaKt.remember(524664195,
                                        new SheetBodyLambda(this.enabled, title, onDismiss, content, onClickFirst,
                                                onClickSecond),
                                        composer),
                                composer, 196992);
                        // Closes the Box node opened above, so the sheet is emitted as that Box's
                        // content.
                        composer.endNode();
                    } else {
                        // Nothing changed and nothing forced a run, so the Composer keeps this
                        // group's previous output.
                        composer.skipToGroupEnd();
                    }
                    return Unit.INSTANCE;
                }
            default:
                {
                    ThemeColors colors = (ThemeColors) this.header;
                    MessageActions actions = (MessageActions) this.source;
                    Function0 dismissAction = (Function0) this.onDismiss;
                    Function0 contentAction = (Function0) this.content;
                    Composer composer = (Composer) o1;
                    int intValue = (Integer) o2;
                    if (composer.shouldExecute((intValue & 3) != 2, intValue & 1)) {
                        // Width is filled fully and height to 0.94 of the space available. For
                        // example, an 800 height gives 752, and symmetric padding built from 16
                        // and 0 is applied after that.
                        PaddingKt.container(PaddingKt.symmetricPadding(
                                SizeKt.fillMaxHeight(SizeKt.fillMaxWidth(EmptyModifier.INSTANCE, 1.0F),
                                        0.94F),
                                16, 0.0F, 2), null,
                                ComposableLambdaKt.remember(-2050216402,
                                        new SheetFrameLambda(colors, this.enabled, this.title, actions, onClickFirst,
                                                onClickSecond, dismissAction, contentAction),
                                        composer),
                                composer, 3078);
                    } else {
                        composer.skipToGroupEnd();
                    }
                    return Unit.INSTANCE;
                }
        }
    }

    /**
     * Mode 0: header holds a List, source holds AppState, onDismiss holds a Function1 and content
     * holds an MutableState.
     */
    public ContentLambda2(List header, String title, AppState source, Function1 onDismiss, boolean enabled,
            MutableState content, Function0 onClickFirst, Function0 onClickSecond) {
        mode = 0;
        this.header = header;
        this.title = title;
        this.source = source;
        this.onDismiss = onDismiss;
        this.enabled = enabled;
        this.content = content;
        this.onClickFirst = onClickFirst;
        this.onClickSecond = onClickSecond;
    }
}
