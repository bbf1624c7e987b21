/*
 * Supplies item content for lazy lists and for one lazy grid. invoke receives the item scope, the
 * item index, the composer and the changed bits, and draws the entry of items at that index. The
 * variant fixed at construction picks one of five layouts: rows of count buttons, note chapters,
 * family photo cells, timeline rows of dates and records, or paragraphs. source, handler and
 * holder are untyped slots whose cast type changes with the variant, so a caller must pair the
 * right objects with the right variant. Every branch wraps its output in its own replace group.
 */
package app.ui2;

import app.background.StringLookup;
import androidx.compose.runtime.internal.ComposableLambdaKt;
import app.compose.ComposeUtils;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.Composer.Companion;
import androidx.compose.runtime.CompositionLocalMap;
import java.lang.Object;
import androidx.compose.runtime.MutableState;
import app.core.AppState;
import app.core.MainViewModel;
import app.core.ScopedRequest;
import app.delegate.MultiCaseLambda;
import androidx.compose.material3.ButtonKt;
import app.foundation.ContainerLayouts;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function4;
import androidx.compose.ui.graphics.vector.ImageVector;
import androidx.compose.ui.Alignment;
import androidx.compose.foundation.layout.Arrangement;
import androidx.compose.ui.ComposedModifierKt;
import androidx.compose.foundation.layout.RowKt;
import androidx.compose.foundation.layout.SizeKt;
import androidx.compose.foundation.layout.PaddingKt;
import androidx.compose.foundation.layout.LayoutWeightElement;
import app.layout.FillSize;
import androidx.compose.ui.Modifier;
import androidx.compose.ui.layout.MeasurePolicy;
import androidx.compose.foundation.layout.Arrangement;
import app.layout.WeightModifiers;
import androidx.compose.foundation.lazy.LazyItemScope;
import androidx.compose.foundation.ClickableKt;
import app.model2.EchoNoteChapter;
import app.model2.EchoRecord;
import app.model2.EchoSession;
import app.model2.FamilyLibraryImage;
import app.model2.FamilyLibraryPhoto;
import androidx.compose.ui.semantics.SemanticsModifierKt;
import androidx.compose.ui.semantics.Role;
import app.records.RecordCardContent;
import app.tags.TagHelper;
import app.theme.ChatThemeTokens;
import kotlin.jvm.functions.Function0;
import androidx.compose.foundation.lazy.grid.LazyGridItemScope;
import kotlin.Pair;
import kotlin.Triple;
import kotlin.Unit;
import androidx.compose.foundation.shape.RoundedCornerShapeKt;
import androidx.compose.foundation.layout.internal.InlineClassHelperKt;
import androidx.compose.ui.graphics.ColorKt;
import kotlin.collections.CollectionsKt;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public final class ListContent implements Function4 {
    /**
     * Chooses the branch in invoke: 0 to 3 select their own cases, and any other value selects the
     * paragraph layout.
     */
    public final int variant;
    /**
     * Every branch indexes this list directly with the lazy index, so an index past its end
     * throws.
     */
    public final List items;
    /**
     * Cast types by variant: 0 and 3 read source as AppState, handler as Function1 and holder as
     * MainViewModel. 1 reads EchoSession, Function1 and TokenIndex. 2 reads ScopedRequest, a List
     * of photos and a MutableState selection. Any other variant reads EchoSession, Function1 and
     * MutableState. A mismatch throws ClassCastException when the item is composed.
     */
    public final Object source;
    public final Object handler;
    public final Object holder;

    /**
     * Builds the timeline variant 3, storing onEvent as handler and callbacks as holder to match
     * the casts in that branch.
     */
    public ListContent(List items, AppState viewModel, Function1 onEvent, MainViewModel callbacks) {
        variant = 3;
        this.items = items;
        source = viewModel;
        handler = onEvent;
        holder = callbacks;
    }

    @Override
    public final Object invoke(Object o1, Object o2, Object o3, Object o4) {
        switch (this.variant) {
            case 0:
                {
                    LazyItemScope scope = (LazyItemScope) o1;
                    int index = ((Number) o2).intValue();
                    Composer composer = (Composer) o3;
                    int changed = ((Number) o4).intValue();
                    Function1 onEvent = (Function1) handler;
                    MainViewModel callbacks = (MainViewModel) holder;
                    int dirty;
                    // Bits 6 of changed describe the scope. When neither bit is set,
                    // composer.changed decides, adding 4 for changed or 2 for same. Bits 0x30 do
                    // the same for the index, with 32 or 16.
                    if ((changed & 6) == 0) {
                        dirty = (composer.changed(scope) ? 4 : 2) | changed;
                    } else {
                        dirty = changed;
                    }
                    if ((changed & 0x30) == 0) {
                        dirty |= composer.changed(index) ? 32 : 16;
                    }
                    // The body runs unless dirty & 0x93 equals 146, which needs scope same (2),
                    // index same (16), 0x80 set and bit 1 clear. For example, changed 0 with both
                    // inputs unchanged gives dirty 2 | 16 = 18, and 18 & 0x93 is 18, so the row is
                    // still composed.
                    if (composer.shouldExecute((dirty & 0x93) != 146, dirty & 1)) {
                        // Variant 0 needs items to be an ArrayList of rows. Each row is a list of
                        // Triple entries holding name, label and icon.
                        List row = (List) ((ArrayList) this.items).get(index);
                        composer.startReplaceGroup(-2063418848);
                        // Buttons sit 12 apart in a full-width row that uses the row vertical
                        // alignment.
                        Arrangement spacing = Arrangement.spacedBy(12);
                        Modifier rowModifier = PaddingKt.fullWidth(FillSize.INSTANCE);
                        MeasurePolicy measurePolicy = RowKt.rowMeasurePolicy(spacing,
                                Alignment.rowAlignment, composer, 6);
                        // The key hash, composition locals and materialized modifier are read
                        // before the node is opened, then written onto it by the setters below.
                        int keyHash = Long.hashCode(composer.getCompositeKeyHashCode());
                        CompositionLocalMap localMap = composer.getCurrentCompositionLocalMap();
                        Modifier materialized = ComposedModifierKt.materialize(rowModifier, composer);
                        Function0 factory = ChatThemeTokens.nodeFactory;
                        // Row layout node: create it on first composition, reuse it afterwards
                        composer.startReusableNode();
                        if (composer.getInserting()) {
                            composer.createNode(factory);
                        } else {
                            composer.useNode();
                        }
                        // The node setters run in this order: measure policy, composition locals,
                        // key hash, reuse update, then modifier.
                        ComposeUtils.set(ChatThemeTokens.setMeasurePolicy, measurePolicy, composer);
                        ComposeUtils.set(ChatThemeTokens.setLocalMap, localMap, composer);
                        ComposeUtils.applyKeyHash(composer, keyHash, ChatThemeTokens.setKeyHash);
                        ComposeUtils.applyUpdate(composer, ChatThemeTokens.applyReuse);
                        ComposeUtils.set(ChatThemeTokens.setModifier, materialized, composer);
                        composer.startReplaceGroup(-1328708428);
                        Iterator iterator = ((Iterable) row).iterator();
                        while (true) {
                            boolean hasNext = iterator.hasNext();
                            // alpha is reset to 1.0 for each entry before the break check, so a
                            // dimmed entry never carries its 0.6 over to the next one.
                            float alpha = 1.0F;
                            if (!hasNext) {
                                break;
                            }
                            Triple entry = (Triple) iterator.next();
                            String name = (String) entry.first;
                            String label = (String) entry.second;
                            ImageVector icon = (ImageVector) entry.third;
                            // A name missing from memorySummary.counts counts as 0.
                            Integer count = (Integer) ((AppState) source).memorySummary.counts.get(name);
                            int countValue;
                            if (count != null) {
                                countValue = count;
                            } else {
                                countValue = 0;
                            }
                            // The click handler is rebuilt only when callbacks, name or onEvent
                            // changed, or when nothing is remembered yet. Remembered slots are
                            // positional, so each pass of the loop owns its own slot in order.
                            boolean invalid = composer.changedInstance(callbacks) | composer.changed(name)
                                    | composer.changed(onEvent);
                            Object remembered = composer.rememberedValue();
                            if (invalid || remembered == Companion.EMPTY) {
                                remembered = new SemanticsSource(callbacks, name, onEvent, 0);
                                composer.updateRememberedValue(remembered);
                            }
                            Function0 onClick = (Function0) remembered;
                            if (!(1.0F > 0.0)) {
                                InlineClassHelperKt.requireFailed("invalid weight; must be greater than zero");
                            }
                            // Every button gets weight 1 and fills the row height, so the entries
                            // of a row split its width evenly; with two entries, each takes half.
                            Modifier weighted = SizeKt.fillHeight(new LayoutWeightElement(1.0F, true), 1.0F);
                            // Entries whose count is 0 are drawn at 0.6 alpha; all others are
                            // fully opaque.
                            if (countValue == 0) {
                                alpha = 0.6F;
                            }
                            // The button colour comes from LocalThemeColors.buttonColor, with a
                            // rounded 18 shape and a width-1 border in borderColor. Its content is
                            // a ProfileUpdate built from the entry's icon, name, label and count.
                            ButtonKt.button(onClick, WeightModifiers.alpha(weighted, alpha), false, RoundedCornerShapeKt.rounded(18),
                                    ((ThemeColors) composer.consume(AgentUiKt.LocalThemeColors)).buttonColor, 0L, 0.0F,
                                    ClickableKt.border(1, AgentUiKt.borderColor(composer)), null,
                                    ComposableLambdaKt.composableLambda(-382203595,
                                            new ProfileUpdate(icon, name, (AppState) source, label, countValue),
                                            composer),
                                    composer, 0, 740);
                        }
                        composer.endReplaceGroup();
                        // A lone entry gets a weight-1 spacer beside it, so it takes half the row,
                        // the same width as a button in a two-entry row. The two branches use
                        // different group keys, which keeps their slots apart.
                        if (row.size() == 1) {
                            composer.startReplaceGroup(-1328675102);
                            if (!(1.0F > 0.0)) {
                                InlineClassHelperKt.requireFailed("invalid weight; must be greater than zero");
                            }
                            PaddingKt.spacer(new LayoutWeightElement(1.0F, true), composer);
                        } else {
                            composer.startReplaceGroup(1760770747);
                        }
                        composer.endReplaceGroup();
                        // endNode closes the row node, and the following endReplaceGroup closes
                        // the group started for this item.
                        composer.endNode();
                        composer.endReplaceGroup();
                    } else {
                        // Skipping keeps the item's previous output as it was.
                        composer.skipToGroupEnd();
                    }
                    return Unit.INSTANCE;
                }
            case 1:
                {
                    LazyItemScope scope = (LazyItemScope) o1;
                    int index = ((Number) o2).intValue();
                    Composer composer = (Composer) o3;
                    int changed = ((Number) o4).intValue();
                    int dirty;
                    if ((changed & 6) == 0) {
                        dirty = (composer.changed(scope) ? 4 : 2) | changed;
                    } else {
                        dirty = changed;
                    }
                    if ((changed & 0x30) == 0) {
                        dirty |= composer.changed(index) ? 32 : 16;
                    }
                    if (composer.shouldExecute((dirty & 0x93) != 146, dirty & 1)) {
                        // Chapter rows read items as EchoNoteChapter.
                        EchoNoteChapter chapter = (EchoNoteChapter) this.items.get(index);
                        composer.startReplaceGroup(-1505845344);
                        // The avatar colour depends on the index and on whether the theme paper
                        // colour has luminance below 0.5. The same chapter can therefore get a
                        // different colour at a different position, or under a dark or a light
                        // paper.
                        long color = AgentUiKt.avatarColor(index,
                                ColorKt.luminance(
                                        ((ThemeColors) composer.consume(AgentUiKt.LocalThemeColors)).paper) < 0.5F);
                        // The chapter is drawn by a PostListSection inside
                        // ContainerLayouts.container. It is built from the chapter, its colour,
                        // the EchoSession in source, the TokenIndex in holder and the Function1 in
                        // handler.
                        ContainerLayouts.container(null,
                                ComposableLambdaKt.composableLambda(-12643628, new PostListSection(chapter, color,
                                        (EchoSession) source, (TokenIndex) holder, (Function1) handler), composer),
                                composer, 48, 1);
                        composer.endReplaceGroup();
                    } else {
                        composer.skipToGroupEnd();
                    }
                    return Unit.INSTANCE;
                }
            case 2:
                {
                    LazyGridItemScope scope = (LazyGridItemScope) o1;
                    int index = ((Number) o2).intValue();
                    Composer composer = (Composer) o3;
                    int changed = ((Number) o4).intValue();
                    List photos = (List) handler;
                    MutableState selection = (MutableState) holder;
                    int dirty;
                    if ((changed & 6) == 0) {
                        dirty = (composer.changed(scope) ? 4 : 2) | changed;
                    } else {
                        dirty = changed;
                    }
                    if ((changed & 0x30) == 0) {
                        dirty |= composer.changed(index) ? 32 : 16;
                    }
                    // The skip rule is the same as in the list variants, with a grid item scope in
                    // place of the list scope.
                    if (composer.shouldExecute((dirty & 0x93) != 146, dirty & 1)) {
                        // Grid cells read items as FamilyLibraryPhoto.
                        FamilyLibraryPhoto photo = (FamilyLibraryPhoto) this.items.get(index);
                        composer.startReplaceGroup(540435184);
                        ScopedRequest request = (ScopedRequest) source;
                        FamilyLibraryImage thumbnail = photo.thumbnail;
                        // The cell fills its full width and is clipped to a rounded 6 shape before
                        // the click and semantics modifiers are added.
                        Modifier clipped = WeightModifiers.clip(PaddingKt.fillWidthFraction(FillSize.INSTANCE, 1.0F),
                                RoundedCornerShapeKt.rounded(6));
                        Role role = new Role(0);
                        // The click handler is rebuilt when the selection state, the photo or the
                        // photo list changes.
                        boolean invalid = composer.changed(selection) | composer.changedInstance(photo)
                                | composer.changedInstance(photos);
                        Object onClick = composer.rememberedValue();
                        Object empty = Companion.EMPTY;
                        if (invalid || onClick == empty) {
                            onClick = new SemanticsSource(photo, photos, selection, 5);
                            composer.updateRememberedValue(onClick);
                        }
                        Modifier clickable = ClickableKt.clickable(clipped, false, null, role, (Function0) onClick,
                                11);
                        // The semantics block depends only on the photo, so a selection change
                        // does not rebuild it.
                        boolean photoChanged = composer.changedInstance(photo);
                        Object semantics = composer.rememberedValue();
                        if (photoChanged || semantics == empty) {
                            semantics = new MultiCaseLambda(photo, 3);
                            composer.updateRememberedValue(semantics);
                        }
                        // Every cell carries the same test tag, and its thumbnail is loaded
                        // through the ScopedRequest held in source.
                        ContextUtils.photo(request, thumbnail, 320,
                                StringLookup.testTag(SemanticsModifierKt.semantics(clickable, false, (Function1) semantics),
                                        "family.photos.photo"),
                                null, composer, 384, 16);
                        composer.endReplaceGroup();
                    } else {
                        composer.skipToGroupEnd();
                    }
                    return Unit.INSTANCE;
                }
            case 3:
                {
                    LazyItemScope scope = (LazyItemScope) o1;
                    int index = ((Number) o2).intValue();
                    Composer composer = (Composer) o3;
                    int changed = ((Number) o4).intValue();
                    MainViewModel callbacks = (MainViewModel) holder;
                    Function1 onEvent = (Function1) handler;
                    AppState appState = (AppState) source;
                    int dirty;
                    if ((changed & 6) == 0) {
                        dirty = (composer.changed(scope) ? 4 : 2) | changed;
                    } else {
                        dirty = changed;
                    }
                    if ((changed & 0x30) == 0) {
                        dirty |= composer.changed(index) ? 32 : 16;
                    }
                    if (composer.shouldExecute((dirty & 0x93) != 146, dirty & 1)) {
                        // A timeline row is either a date header or a reference to a record, which
                        // is resolved through appState.records.
                        TimelineRow row = (TimelineRow) this.items.get(index);
                        composer.startReplaceGroup(-341510808);
                        String date = row.date;
                        String recordId = row.recordId;
                        // A row with a date is always drawn as a header, whatever its recordId.
                        if (date != null) {
                            composer.startReplaceGroup(820266593);
                            AgentUiKt.dateHeader(row.date, composer, 0);
                        } else {
                            composer.startReplaceGroup(-341462759);
                            // A record id with no entry in records leads to either the error row
                            // or the placeholder card below.
                            EchoRecord record = (EchoRecord) appState.records.get(recordId);
                            FillSize modifier = FillSize.INSTANCE;
                            Object empty = Companion.EMPTY;
                            if (record != null) {
                                composer.startReplaceGroup(820271738);
                                Modifier filled = SizeKt.fillWidth(modifier, 1.0F);
                                // Clicking the card runs an ActionTask holding onEvent and the
                                // record; it is rebuilt when either one changes.
                                boolean invalid = composer.changed(onEvent) | composer.changedInstance(record);
                                Object onClick = composer.rememberedValue();
                                if (invalid || onClick == empty) {
                                    onClick = new ActionTask(4, onEvent, record);
                                    composer.updateRememberedValue(onClick);
                                }
                                Modifier clickable = ClickableKt.clickable(filled, false, null, null,
                                        (Function0) onClick, 15);
                                // The card's test tag is built by TagHelper.prefixedTag from echo.
                                // and the record id.
                                AgentUiKt.recordCard(TagHelper.prefixedTag("echo.", record.id, clickable), false,
                                        ComposableLambdaKt.composableLambda(340959081,
                                                new RecordCardContent(record, 3), composer),
                                        composer, 384, 2);
                                composer.endReplaceGroup();
                            } else if (CollectionsKt.contains((Iterable) appState.recordErrors, recordId)) {
                                composer.startReplaceGroup(820311484);
                                boolean invalid = composer.changedInstance(callbacks) | composer.changed(row);
                                Object onRetry = composer.rememberedValue();
                                if (invalid || onRetry == empty) {
                                    // Retrying runs an ActionTask holding the callbacks and the
                                    // whole row; it is rebuilt when either one changes.
                                    onRetry = new ActionTask(5, callbacks, row);
                                    composer.updateRememberedValue(onRetry);
                                }
                                AgentUiKt.errorRow("Couldn't open this part of Rewind. Try again.", (Function0) onRetry,
                                        composer, 6, 0);
                                composer.endReplaceGroup();
                            } else {
                                // With neither a record nor an error, a card showing
                                // ApplicationSettings.placeholderContent is drawn in its place.
                                composer.startReplaceGroup(820315768);
                                AgentUiKt.recordCard(SizeKt.fillWidth(modifier, 1.0F), false,
                                        ApplicationSettings.placeholderContent, composer, 390, 2);
                                composer.endReplaceGroup();
                            }
                        }
                        // The first endReplaceGroup closes whichever inner branch group was
                        // started, and the second closes the item group.
                        composer.endReplaceGroup();
                        composer.endReplaceGroup();
                    } else {
                        composer.skipToGroupEnd();
                    }
                    return Unit.INSTANCE;
                }
            default:
                {
                    LazyItemScope scope = (LazyItemScope) o1;
                    int index = ((Number) o2).intValue();
                    Composer composer = (Composer) o3;
                    int changed = ((Number) o4).intValue();
                    int dirty;
                    if ((changed & 6) == 0) {
                        dirty = (composer.changed(scope) ? 4 : 2) | changed;
                    } else {
                        dirty = changed;
                    }
                    if ((changed & 0x30) == 0) {
                        dirty |= composer.changed(index) ? 32 : 16;
                    }
                    if (composer.shouldExecute((dirty & 0x93) != 146, dirty & 1)) {
                        // Paragraph rows read items as RewindParagraph.
                        RewindParagraph paragraph = (RewindParagraph) this.items.get(index);
                        composer.startReplaceGroup(-846410718);
                        // The speaker name is looked up from the EchoSession only when showSpeaker
                        // is set; otherwise null is passed.
                        SessionScreensKt.paragraph(paragraph,
                                paragraph.showSpeaker ? ChatFormatter.speakerName(paragraph.source, (EchoSession) source)
                                        : null,
                                (MutableState) holder, (Function1) handler, composer, 8);
                        composer.endReplaceGroup();
                    } else {
                        composer.skipToGroupEnd();
                    }
                    return Unit.INSTANCE;
                }
        }
    }

    /**
     * This general constructor serves every variant. holder comes before handler here, unlike the
     * field order.
     */
    public ListContent(List items, Object source, Object holder, Object handler, int variant) {
        this.variant = variant;
        this.items = items;
        this.source = source;
        this.holder = holder;
        this.handler = handler;
    }
}
