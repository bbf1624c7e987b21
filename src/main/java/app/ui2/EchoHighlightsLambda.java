/*
 * Emits a Column layout node for an echo note document, filling it with either one rendered
 * section per paragraph or one tree node per highlight item. Both paths follow the same node
 * protocol: build a measure policy, start a node, create or reuse it, push the policy, local map,
 * key hash and modifier into it, then emit children inside a fixed-key replaceable group before
 * closing the node. The item click handler and the action callback are handed unchanged to every
 * child renderer.
 */
package app.ui2;

import app.background.StringLookup;
import app.compose.ComposeUtils;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.CompositionLocalMap;
import app.model2.EchoNoteDocument;
import app.model2.EchoNoteItem;
import app.model2.EchoNoteParagraph;
import androidx.compose.ui.Alignment;
import androidx.compose.ui.ComposedModifierKt;
import d2.EmptyModifier;
import androidx.compose.ui.Modifier;
import d3.ChatThemeTokens;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;
import androidx.compose.foundation.BackgroundKt;
import java.util.List;
import androidx.compose.ui.text.TextStyle;
import androidx.compose.foundation.layout.Arrangement;
import androidx.compose.ui.layout.MeasurePolicy;
import androidx.compose.foundation.layout.SizeKt;
import androidx.compose.foundation.layout.PaddingKt;
import androidx.compose.foundation.layout.ColumnKt;
import kotlin.Unit;
import androidx.compose.foundation.shape.RoundedCornerShapeKt;

// Column content for an echo note document:
//   kind 0 -> one section per paragraph of the document
//   kind 1 -> the highlight items in a tinted, rounded, padded column tagged "echo.note.highlights"

public final class EchoHighlightsLambda implements Function2 {

    /**
     * Passed to each section or tree node as its item click target.
     */
    public final TokenIndex onItemClick;
    public final EchoNoteDocument highlights;
    public final Function1 onAction;
    public final int kind;

    public EchoHighlightsLambda(EchoNoteDocument highlights, TokenIndex onItemClick, Function1 onAction, int flags) {
        super();
        // The constructor's last argument is the kind selector, not a changed mask.
        this.kind = flags;
        this.highlights = highlights;
        this.onItemClick = onItemClick;
        this.onAction = onAction;
    }

    @Override
    public final Object invoke(Object composer, Object changedArg) {
        if (kind == 0) {
            Composer c = (Composer) composer;
            int $changed = ((Integer) changedArg).intValue();
            // Runs the body unless the low two bits of $changed equal 2 and the composer permits
            // skipping; in that case skipToGroupEnd keeps the previously emitted content.
            if (c.shouldExecute(($changed & 3) != 2, $changed & 1)) {
                MeasurePolicy box = ColumnKt.measurePolicy(Arrangement.of(12), Alignment.BottomCenter, c, 6);
                // Long.hashCode folds the 64-bit composite key into an int by XOR-ing its two
                // halves.
                int hash = Long.hashCode(c.getCompositeKeyHashCode());
                CompositionLocalMap currentComposerScope = c.getCurrentCompositionLocalMap();
                Modifier modifier = ComposedModifierKt.materialize(EmptyModifier.INSTANCE, c);
                Function0 factory = ChatThemeTokens.BoxColorScheme;
                c.startNode();
                // A new node is created only while inserting for the first time; on recomposition
                // the existing node is reused and only its properties are updated below.
                if (c.getInserting()) {
                    c.createNode(factory);
                } else {
                    c.useNode();
                }
                ComposeUtils.setUpdate(ChatThemeTokens.boxSetter, box, c);
                ComposeUtils.setUpdate(ChatThemeTokens.scopeSetter, currentComposerScope, c);
                ComposeUtils.setHash(c, hash, ChatThemeTokens.hashSetter);
                ComposeUtils.setFlags(c, ChatThemeTokens.flagsSetter);
                ComposeUtils.setUpdate(ChatThemeTokens.modifierSetter, modifier, c);
                // The fixed-key group wraps the loop so that a changing number of sections stays
                // inside one group; it must close before endNode.
                c.startReplaceableGroup(-779135177);
                for (EchoNoteParagraph section : (List<EchoNoteParagraph>) highlights.sections) {
                    String title = section.title;
                    List items = section.items;
                    TextStyle headingStyle = NoteScreens.headingStyle;
                    // Each section gets its title and items, a null second argument, the shared
                    // heading style and the fixed mask 24624.
                    NoteScreens.renderSection(title, null, items, onItemClick, headingStyle, onAction, c, 24624);
                }
                c.endReplaceGroup();
                c.endNode();
            } else {
                c.skipToGroupEnd();
            }
            return Unit.INSTANCE;
        }
        Composer c = (Composer) composer;
        int $changed = ((Integer) changedArg).intValue();
        if (c.shouldExecute(($changed & 3) != 2, $changed & 1)) {
            // Modifiers apply in chain order: full width first, then the tinted rounded
            // background, then 16 of padding inside it, so the highlights sit inset within the
            // tinted area; the test tag is outermost.
            Modifier tagged = StringLookup.testTag(
                    PaddingKt.padding(
                            BackgroundKt.background(
                                    SizeKt.fillWidth(EmptyModifier.INSTANCE, 1.0F),
                                    AgentUiKt.getHighlightTint(c),
                                    RoundedCornerShapeKt.rounded(14)), 16),
                    "echo.note.highlights");
            MeasurePolicy box = ColumnKt.measurePolicy(Arrangement.of(12), Alignment.BottomCenter, c, 6);
            int hash = Long.hashCode(c.getCompositeKeyHashCode());
            CompositionLocalMap currentComposerScope = c.getCurrentCompositionLocalMap();
            Modifier modifier = ComposedModifierKt.materialize(tagged, c);
            Function0 factory = ChatThemeTokens.BoxColorScheme;
            c.startNode();
            if (c.getInserting()) {
                c.createNode(factory);
            } else {
                c.useNode();
            }
            ComposeUtils.setUpdate(ChatThemeTokens.boxSetter, box, c);
            ComposeUtils.setUpdate(ChatThemeTokens.scopeSetter, currentComposerScope, c);
            ComposeUtils.setHash(c, hash, ChatThemeTokens.hashSetter);
            ComposeUtils.setFlags(c, ChatThemeTokens.flagsSetter);
            ComposeUtils.setUpdate(ChatThemeTokens.modifierSetter, modifier, c);
            c.startReplaceableGroup(212603312);
            for (EchoNoteItem item : (List<EchoNoteItem>) highlights.highlightItems) {
                // Every highlight item is rendered with a literal 0 as its second argument, null
                // as its fifth, and masks 48 and 16.
                NoteScreens.renderTreeNode(item, 0, onItemClick, onAction, null, c, 48, 16);
            }
            c.endReplaceGroup();
            c.endNode();
        } else {
            c.skipToGroupEnd();
        }
        return Unit.INSTANCE;
    }
}
