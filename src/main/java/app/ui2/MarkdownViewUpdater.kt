/*
 * Binds a PlanCardView to the settings captured in the constructor and rebuilds its children from
 * the markdown body only when a cache key changes. Each call stores the view, closes any open
 * selection when the view is not interactive, and copies flags and callbacks onto the view. It
 * then compares a key built from the body and those flags, and on a change splits the body into
 * blocks, pulling complete display equations out into math blocks. It adds one SelectableTextView
 * per block, and the block kind decides how it is wrapped: added directly, placed in a quote row
 * with a composed overlay, or placed in a horizontal scroller.
 */
package app.ui2

import android.graphics.Typeface
import android.graphics.drawable.GradientDrawable
import android.text.Spannable
import android.text.SpannableStringBuilder
import android.view.Gravity
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.HorizontalScrollView
import android.widget.LinearLayout
import androidx.compose.ui.graphics.toArgb
import kotlin.math.ceil
import kotlin.math.max

class MarkdownViewUpdater(
    val views: Array<PlanCardView>,
    val interactive: Boolean,
    val compositionContext: p1.o_2?,
    val textSelectable: Boolean,
    val largeText: Boolean,
    val linkClickHandler: ((Any) -> Unit)?,
    val textProvider: ActionContent?,
    val menuEnabled: Boolean,
    val actionsEnabled: Boolean,
    val blockSelectable: Boolean,
    val source: ReplyChips?,
    val defaultSource: String,
    val style1: p1.t0_2<Any?>,
    val style2: p1.t0_2<Any?>,
    val sizing: ResponseMessageActions,
    val markdownState: StringFallback,
    val style3: p1.t0_2<Any?>,
    val style4: p1.t0_2<Any?>,
    val style5: p1.t0_2<Any?>,
    val menuAction: BusyFlags,
    val scrollState: p1.z0_2,
    val style6: p1.t0_2<Any?>,
) : (Any?) -> Unit {
    override fun invoke(view: Any?) {
        val view = view as PlanCardView
        // Storing the view in the shared array lets whoever holds the array reach the most
        // recently bound view.
        views[0] = view
        // Without interaction, an open action mode is finished, or the text state is restored when
        // there is none, and focus is cleared, so no selection UI survives.
        if (!interactive) {
            view.selectableTexts.forEach { selectable ->
                val actionMode = selectable.actionMode
                if (actionMode != null) {
                    actionMode.finish()
                } else {
                    selectable.restoreTextState()
                }
            }
            view.clearFocus()
        }
        view.state = compositionContext
        view.quoteActionsEnabled = textSelectable
        view.showDivider = largeText
        // Only whether the handler is present matters here; the handler itself is not passed on.
        view.onLinkClicked = if (linkClickHandler == null) null else TextFieldCallbacks(29, style1)
        view.callback = textProvider
        view.originSetter = if (!menuEnabled) null else StateSetterLambda(0, style2)
        // The adapter exists only when actions are enabled and the view is interactive, and it
        // later decides whether text views get a menu hook.
        view.adapter = if (actionsEnabled && interactive) {
            CodeBlockCopier(sizing, markdownState, style3, style4, style5, menuAction, scrollState, style6)
        } else {
            null
        }
        // Block text is selectable only when blocks are selectable and actions are off; this value
        // feeds setTextIsSelectable for every block.
        view.renderedSelectable = blockSelectable && !actionsEnabled
        view.renderedSelfSelectable = blockSelectable && interactive
        view.onSelectionChanged =
            ToggleHandler(menuAction, markdownState, scrollState, style6, 0)
        val body = source?.body ?: defaultSource
        // The key holds the body and every flag that changes rendering. For example, toggling
        // largeText changes showDivider, so the next call rebuilds. The callback's onClick result
        // is part of the key and is therefore computed on every call.
        val key = listOf(
            body,
            view.quoteActionsEnabled && view.onLinkClicked != null,
            view.callback?.onClick() as String?,
            view.originSetter != null,
            view.showDivider,
            view.renderedSelectable,
            view.adapter != null,
        )
        // The lists are compared element by element, so an equal key keeps the existing children
        // untouched.
        if (view.blockDeclarations == key) return
        view.blockDeclarations = key
        // Old children are removed first so a rebuild never stacks a second copy of the blocks.
        view.removeAllViews()
        val math = MarkdownUtils.protectMathSegments(body)
        val blocks = mutableListOf<ResponseBlock>()
        var remaining = math.text
        // Split the text at the earliest complete display equation, which becomes its own math block.
        while (remaining.isNotEmpty()) {
            // Among the equations that are both display and complete, this picks the one that
            // occurs earliest in the remaining text. Keys found at indexes 40 and 12 give 12.
            val mathMatch = math.equations.entries
                .filter { entry -> entry.value.display && entry.value.complete }
                .mapNotNull { entry ->
                    val index = remaining.indexOf(entry.key, 0).takeIf { it >= 0 } ?: return@mapNotNull null
                    Triple(index, entry.key, entry.value)
                }
                .minByOrNull { it.first }
            // When no equation is left, the rest is parsed as markdown and the loop ends. An empty
            // body never enters the loop and adds no blocks.
            if (mathMatch == null) {
                MarkdownUtils.parseMarkdownBlocks(blocks, math, remaining)
                break
            }
            val before = remaining.substring(0, mathMatch.first)
            MarkdownUtils.parseMarkdownBlocks(blocks, math, before)
            blocks.add(
                ResponseBlock(
                    BlockKind.MATH,
                    com.google.android.gms.internal.mlkit_vision_text_common.a_2.h(
                        "\$\$\n",
                        mathMatch.third.latex,
                        "\n\$\$",
                    ),
                ),
            )
            // Scanning resumes right after the matched key: a key found at index 12 with length 8
            // leaves the text from index 20 on.
            remaining = remaining.substring(mathMatch.first + mathMatch.second.length)
        }
        blocks.forEach { block ->
            val text = SelectableTextView(view.context).apply {
                // Large text uses 17sp with a 1.6 line multiplier, otherwise 16sp with 1.7. At
                // density 2 and font scale 1 that gives 16 × 1.7 × 2 = 54.4, truncated to 54 px.
                val fontSize = if (view.showDivider) 17f else 16f
                textSize = fontSize
                setTextColor(view.palette.ink.toArgb())
                setLinkTextColor(view.palette.link.toArgb())
                val selectionColor = view.palette.forest.toArgb()
                setHighlightColors(selectionColor, selectionColor)
                includeFontPadding = false
                setLineHeight(((fontSize * if (view.showDivider) 1.6f else 1.7f) * view.density * view.fontScale).toInt())
                setTextIsSelectable(view.renderedSelectable)
                selectionChanged = SelectionChangedCallback(view, 0)
                setPadding(0, (4 * view.density).toInt(), 0, (10 * view.density).toInt())
            }
            // Code blocks skip markdown rendering and show their raw text in monospace 14sp with
            // 12dp padding on every side.
            if (block.kind == BlockKind.CODE) {
                text.typeface = Typeface.MONOSPACE
                text.textSize = 14f
                text.text = block.text
                text.setLineHeight((21f * view.density * view.fontScale).toInt())
                val padding = (12 * view.density).toInt()
                text.setPadding(padding, padding, padding, padding)
            } else {
                // Any failure while rendering or spacing falls back to the unrendered block text.
                runCatching {
                    // The view is set as text plugin only for this render, and the finally block
                    // clears it even when render throws.
                    view.styles.textPlugin = view
                    try {
                        view.styles.renderer.render(text, block.text)
                    } finally {
                        view.styles.textPlugin = null
                    }
                    val composed = text.text
                    val fixedLine = (16 * view.density).toInt()
                    val textHeight = text.paint.getFontMetricsInt(null)
                    // The extra height is 16dp minus the leading the line height already adds,
                    // with that leading floored at 0. At density 2, a line height of 54 and a font
                    // height of 40 give 32 − 14 = 18 px.
                    val extraLine = fixedLine - (text.lineHeight - textHeight).coerceAtLeast(0)
                    // Give the second newline of each blank line its own height.
                    val spaced = SpannableStringBuilder(composed)
                    // The loop stops one character early so the index + 1 lookup stays in range.
                    // Three newlines in a row receive two spans.
                    for (lineBreak in 0 until spaced.length - 1) {
                        if (spaced[lineBreak] == '\n' && spaced[lineBreak + 1] == '\n') {
                            spaced.setSpan(
                                TrimLineHeightSpan(extraLine),
                                lineBreak + 1,
                                lineBreak + 2,
                                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE,
                            )
                        }
                    }
                    text.text = spaced
                }.onFailure {
                    text.text = block.text
                }
            }
            if (view.adapter != null) {
                text.menuRequested = ActionLambda5(11, view, text)
            }
            // Markdown blocks, and quotes while quote actions are off, are added full width with
            // wrapped height.
            if ((block.kind == BlockKind.MARKDOWN || (block.kind == BlockKind.QUOTE && !view.quoteActionsEnabled))) {
                view.addView(text, LinearLayout.LayoutParams(-1, -2))
                return@forEach
            }
            if (block.kind == BlockKind.QUOTE) {
                val quoteRow = FrameLayout(view.context)
                // The 44dp end padding keeps the text clear of the composed view pinned top-end,
                // and the −8dp margin moves that view upward.
                text.setPaddingRelative(0, text.paddingTop, (44 * view.density).toInt(), text.paddingBottom)
                quoteRow.addView(text, FrameLayout.LayoutParams(-1, -2))
                val cachedCagrs = e3.m1_2(view.context).apply {
                    // The parent composition context is set only when the view has a state.
                    view.state?.let { parent -> setParentCompositionContext(parent) }
                    setContent(x1.d_2(ComposableLambda3(4, this@apply, block), true, -820283195))
                }
                quoteRow.addView(
                    cachedCagrs,
                    FrameLayout.LayoutParams(-2, -2, Gravity.TOP or Gravity.END).apply {
                        topMargin = (-8 * view.density).toInt()
                    },
                )
                view.addView(quoteRow, LinearLayout.LayoutParams(-1, -2))
                return@forEach
            }
            // Fill-viewport stretches narrow content to the scroller's width. Code blocks also get
            // a rounded, bordered background with a stroke of at least 1 px and are clipped to its
            // outline.
            val scrollable = HorizontalScrollView(view.context).apply {
                isFillViewport = true
                isHorizontalScrollBarEnabled = true
                if (block.kind == BlockKind.CODE) {
                    background = GradientDrawable().apply {
                        cornerRadius = 10 * view.density
                        setColor(view.palette.raisedPaper.toArgb())
                        setStroke(view.density.toInt().coerceAtLeast(1), view.palette.border.toArgb())
                    }
                    clipToOutline = true
                }
            }
            if (block.kind == BlockKind.TABLE) {
                text.textSize = 14f
                text.setLineHeight((21f * view.density * view.fontScale).toInt())
                // Tables get at least two 150dp columns. For example, 3 columns at density 2 give
                // 900 px, and 0 or 1 column still gives 300dp.
                text.minWidth = (max(2, block.columns) * 150 * view.density).toInt()
            }
            if (block.kind == BlockKind.CODE) {
                text.setHorizontallyScrolling(true)
                // The width is the widest measured line plus 24dp for the 12dp padding on both
                // sides. Empty text measures a single empty line, which gives just 24dp.
                text.minWidth =
                    ceil(block.text.lines().maxOfOrNull(text.paint::measureText) ?: 0f).toInt() + (24 * view.density).toInt()
            }
            if (block.kind == BlockKind.MATH) {
                text.setHorizontallyScrolling(true)
                // Math blocks are at least the screen width minus 64dp, so shorter equations still
                // span the row.
                text.minWidth = (view.resources.displayMetrics.widthPixels - 64 * view.density).toInt()
            }
            scrollable.addView(text, ViewGroup.LayoutParams(-2, -2))
            view.addView(
                scrollable,
                LinearLayout.LayoutParams(-1, -2).apply { bottomMargin = (8 * view.density).toInt() },
            )
        }
    }
}
