/*
 * Builds the brief list by handing items to scope in a fixed order: an optional header, a notice
 * from extras["briefs"], an empty-state item, then for each brief its own item, its card items and
 * its cutoff item, and last a footer when nextPage is set. Each item wraps, via x1.d_2, a small
 * content object built from values captured in the constructor.
 */
package app.ui2

import app.core.AppState
import app.core.MainViewModel
import app.model2.TodayReadState
import kotlin.reflect.KFunction

/** LazyListScope content lambda for the brief list. */
class BriefListContent(
    val onCardClick: (Any?) -> Any?,
    val settings: TodayReadState,
    val briefState: AppState,
    val viewModel: MainViewModel,
    val actions: MomentAuthor,
    val onEvent: KFunction<*>,
    val showHeader: p1.t0_2<Boolean>,
    val selectedItem: p1.t0_2<Any?>,
    val expandedState: p1.t0_2<Any?>,
    val isEditable: Boolean,
) : Function1<r0.f_2, Unit> {

    override fun invoke(scope: r0.f_2) {
        val showHeaderValue = showHeader.value
        val viewModel = viewModel
        if (showHeaderValue) {
            val header = UiStateBuilder(selectedItem, viewModel)
            r0.f_2.r(scope, null, x1.d_2(header, true, -626076384), 3)
        }
        val state = briefState
        val extras = state.extras
        val briefs = state.briefs
        // A missing key leaves the notice out, while a non-null value that is not a String makes
        // this cast throw ClassCastException.
        val briefsText = extras["briefs"] as String?
        if (briefsText != null) {
            val notice = BriefsNoticeItem(0, viewModel, briefsText)
            r0.f_2.r(scope, null, x1.d_2(notice, true, -1729044215), 3)
        }
        val empty = briefs.isEmpty()
        val editable = isEditable
        // Both conditions are needed, so an empty list that has a notice shows only the notice and
        // no empty-state item.
        if (empty && briefsText == null) {
            val emptyItem = ComposeLambda3(editable, state, 1)
            r0.f_2.r(scope, null, x1.d_2(emptyItem, true, -1384480856), 3)
        }
        briefs.forEachIndexed { index, brief ->
            val id = brief.id
            val briefItem = ViewerContentLambda(brief, settings, actions, index, viewModel, expandedState)
            scope.q(id, "brief", x1.d_2(briefItem, true, -486704304))
            var content = brief.content
            // Any status other than "completed" drops the content, so such a brief gets no card
            // items even when it has cards.
            if (brief.status != "completed") {
                content = null
            }
            if (content != null) {
                val cards = content.cards
                if (cards != null) {
                    cards.forEachIndexed { cardIndex, card ->
                        val key = "$id:$cardIndex"
                        val cardItem = ShareCardLambda(brief, card, onCardClick, state, onEvent, viewModel, 2)
                        scope.q(key, "briefCard", x1.d_2(cardItem, true, -1294242548))
                    }
                }
            }
            val cutoff = brief.inputCutoff
            if (cutoff != null) {
                val cutoffItem = BriefDetail(12, cutoff, brief)
                scope.q("$id:cutoff", "briefCutoff", x1.d_2(cutoffItem, true, 1031010599))
            }
        }
        if (state.nextPage != null) {
            val footer = ComposeLambda3(editable, viewModel, 2)
            r0.f_2.r(scope, null, x1.d_2(footer, true, -1039917497), 3)
        }
    }
}
