/*
 * Draws one of two composable bodies, fixed by which constructor built the instance. caseIndex 0
 * draws a clickable source row showing an icon or a title, and caseIndex 1 passes a brief item to
 * AppSettings.briefItem. The constructors store their arguments in shared untyped fields, and
 * invoke casts them back according to caseIndex, reading the composer from arg1 and the change
 * flags from arg2. Callback objects are rebuilt only when a checked input changed or composer.Q()
 * returned p1.l_2.a; otherwise the object from composer.Q() is reused.
 */
package app.ui2

import app.callbacks.ChatRoomLambda
import app.core.DescriptionLambda
import app.core.MainViewModel
import app.model2.Brief
import app.model2.BriefUtils
import app.model2.StringUtils
import app.model2.TodayReadState
import app.tasks.BriefTask

class ViewerContentLambda : Function3<Any?, Any?, Any?, Any?> {
    /**
     * The Any? fields hold different values per case. In case 1, list holds the TodayReadState,
     * items the MomentAuthor, callback the MainViewModel and title the state object.
     */
    private var primary: Any?
    private var list: Any?
    private var items: Any?
    private var callback: Any?
    private var title: Any?
    private var index: Int = 0
    /**
     * Set only by the constructors, to 0 or 1; invoke treats every value other than 0 as case 1.
     */
    private var caseIndex: Int

    /**
     * index selects both the list entry used for the label and the items entry used for the icon.
     */
    constructor(
        tokenIndex: TokenIndex,
        list: ArrayList<*>,
        index: Int,
        callback: Function1<*, *>,
        items: ArrayList<*>,
        title: String
    ) {
        caseIndex = 0
        primary = tokenIndex
        this.list = list
        this.index = index
        this.callback = callback
        this.items = items
        this.title = title
    }

    constructor(
        brief: Brief,
        todayReadState: TodayReadState?,
        momentAuthor: MomentAuthor,
        index: Int,
        viewModel: MainViewModel,
        mutableState: p1.t0_2
    ) {
        caseIndex = 1
        primary = brief
        this.list = todayReadState
        this.items = momentAuthor
        this.index = index
        this.callback = viewModel
        this.title = mutableState
    }

    override fun invoke(arg0: Any?, arg1: Any?, arg2: Any?): Any? {
        when (caseIndex) {
            0 -> {
                val tokenIndex = primary as TokenIndex
                val listValue = list as ArrayList<*>
                val callbackValue = callback as Function1<*, *>
                val itemsValue = items as ArrayList<*>
                val titleValue = title as String
                // arg0 is only cast; a value of another type throws ClassCastException, but the
                // text itself is never used.
                arg0 as String
                val composer = arg1 as p1.p_2
                val changed = arg2 as Int
                // When this check fails, composer.W() runs and no part of the row is emitted. For
                // example, changed = 0x10 passes bit 0 as 0, and (0x10 and 0x11) = 16, so the
                // second argument is false.
                if (composer.T(
                        changed and 1,
                        (changed and 0x11) != 16
                    )
                ) {
                    // listValue[index] must exist and be a String; an index past the end of the
                    // list throws IndexOutOfBoundsException.
                    val label = StringUtils.concat(
                        "Source ",
                        tokenIndex.labelFor(listValue[index] as String)
                    )
                    val defaultPadding = p0.g2_2.c
                    val defaultRadius = x0.e_2.b(8)
                    val padding = h2.g_2.b(
                        defaultPadding,
                        defaultRadius
                    )
                    // Kotlin's or does not short-circuit, so all three checks run on every call
                    // even when the first already reports a change.
                    val hasChanged = composer.f(callbackValue) or
                            composer.h(listValue) or
                            composer.d(index)
                    var listener = composer.Q()
                    if (hasChanged ||
                        listener === p1.l_2.a
                    ) {
                        // The listener is rebuilt when the callback, list or index changed, so the
                        // click acts on the current entry.
                        listener = ChatRoomLambda(
                            callbackValue,
                            listValue,
                            index,
                            1
                        )
                        composer.n0(listener)
                    }
                    val cachedListener = listener as () -> Unit
                    val clickable = j0.p_2.l(
                        padding,
                        false,
                        null,
                        null,
                        cachedListener,
                        15
                    )
                    // The description lambda depends only on label, so it is rebuilt just when the
                    // label text changes.
                    val labelChanged = composer.f(label)
                    var semanticsBlock = composer.Q()
                    if (labelChanged ||
                        semanticsBlock === p1.l_2.a
                    ) {
                        semanticsBlock = DescriptionLambda(label, 8)
                        composer.n0(semanticsBlock)
                    }
                    val described = l3.q_2.b(clickable, false, semanticsBlock as Function1<*, *>)
                    val measurePolicy = p0.q_2.d(d2.c_2.g, false)
                    val compositeKey = composer.T.hashCode()
                    val localMap = composer.l()
                    val modifier = d2.a_2.c(described, composer)
                    val factory = d3.g_2.b
                    // Emits the layout node, reusing it when the composer is not inserting
                    composer.g0()
                    if (composer.S) {
                        composer.k(factory)
                    } else {
                        composer.q0()
                    }
                    p1.q_2.M(d3.g_2.f, measurePolicy, composer)
                    p1.q_2.M(d3.g_2.e, localMap, composer)
                    p1.q_2.A(composer, compositeKey, d3.g_2.g)
                    p1.q_2.I(composer, d3.g_2.h)
                    p1.q_2.M(d3.g_2.d, modifier, composer)
                    // An icon is drawn only when items has an entry at index. For example, with
                    // two items, index 0 or 1 draws the icon and index 2 falls back to the title
                    // text.
                    if (index < itemsValue.size) {
                        composer.c0(-2125299839)
                        // The item is read as a Number and converted to Int, so any boxed numeric
                        // type is accepted.
                        SourceIcon.draw((itemsValue[index] as Number).toInt(), 0.0f, null, composer, 0, 6)
                        composer.p(false)
                    } else {
                        composer.c0(-1459732371)
                        val fontSize = nm.b_2.v(12)
                        val lineHeight = nm.b_2.v(16)
                        val weight = s3.k_2.g
                        l1.f6_2.b(
                            titleValue, null, ThemeColors.textColor(composer), fontSize, weight, null, 0L, null,
                            lineHeight, 0, false, 1, 0, null, composer, 1597440, 24624, 243626
                        )
                        composer.p(false)
                    }
                    composer.p(true)
                } else {
                    composer.W()
                }
            }

            else -> {
                val brief = primary as Brief
                val todayState = list as TodayReadState?
                val author = items as MomentAuthor
                val viewModel = callback as MainViewModel
                val state = title as p1.t0_2
                arg0 as r0.b_2
                val composer = arg1 as p1.p_2
                val flags = arg2 as Int
                var isFirst = false

                if (composer.T(
                        flags and 1,
                        (flags and 0x11) != 16
                    )
                ) {
                    // hasToday is false whenever there is no TodayReadState, and
                    // BriefUtils.matches is then not called.
                    val hasToday = todayState != null &&
                            BriefUtils.matches(
                                brief,
                                todayState
                            )

                    // Only the entry at index 0 is marked first.
                    if (index == 0) {
                        isFirst = true
                    }

                    // The load-more lambda captures viewModel and brief, so a change to either
                    // forces a new BriefTask.
                    val hasChanged = composer.h(viewModel) or
                            composer.h(brief)

                    var loadMoreWrapper = composer.Q()

                    if (hasChanged ||
                        loadMoreWrapper === p1.l_2.a
                    ) {
                        loadMoreWrapper = BriefTask(
                            viewModel,
                            brief,
                            null,
                            17
                        )
                        composer.n0(loadMoreWrapper)
                    }

                    val onLoadMore = loadMoreWrapper as Function1<*, *>

                    // The refresh lambda is rebuilt when brief changes; it captures brief and the
                    // state object from the constructor.
                    val hasChangedWrapper = composer.h(brief)

                    var onRefreshWrapper = composer.Q()

                    if (hasChangedWrapper ||
                        onRefreshWrapper === p1.l_2.a
                    ) {
                        onRefreshWrapper = FamilyGroup(
                            21,
                            brief,
                            state
                        )
                        composer.n0(onRefreshWrapper)
                    }

                    val onRefresh = onRefreshWrapper as () -> Unit

                    AppSettings.briefItem(
                        brief,
                        hasToday,
                        author,
                        isFirst,
                        onLoadMore,
                        onRefresh,
                        composer,
                        0
                    )
                } else {
                    composer.W()
                }
            }
        }

        return Unit
    }
}
