/*
 * Supplies a single-argument function that, depending on mode, registers the app's navigation
 * routes, fills a lazy list from list and message states, fills a lazy list from a conversation
 * list, or hands measured children to a placement call. The six fields are untyped, and each mode
 * casts them to its own types, so a field's name only matches its content in mode 0. Each
 * constructor must be paired with the mode whose casts fit the values it stores.
 */
package app.ui2

import android.content.Context
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.runtime.MutableState
import androidx.compose.ui.layout.Placeable
import androidx.navigation.NavGraphBuilder
import androidx.navigation.compose.composable
import app.core.AppState
import app.core.MainViewModel
import app.ui2.ItemLookup
import app.model2.ConversationList
import java.io.Serializable
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.CoroutineScope

// Several lambdas share this class; mode picks which one runs and how the captured values are read.
class ScreenLambda3 private constructor(
    private val mode: Int,
    private val viewModel: Any?,
    private val repository: Any?,
    private val onEvent: Any?,
    private val onBack: Any?,
    private val onOpen: Any?,
    private val navigator: Any?,
) : Function1<Any?, Any> {

    /**
     * Builds a mode 0 instance. The values are stored in the fields with the same names, which the
     * route builder then reads.
     */
    constructor(
        viewModel: MainViewModel,
        repository: AppState,
        onEvent: Function1<*, *>,
        onBack: Function0<*>,
        navigator: f9.c0_2,
        onOpen: Function0<*>,
    ) : this(0, viewModel, repository, onEvent, onBack, onOpen, navigator)

    /**
     * Lets the caller pick the mode. For mode 2, viewModel must be a ConversationList, repository
     * and onOpen Strings, onEvent a CoroutineScope and navigator a MutableState. Any mode other
     * than 0, 1 or 2 needs the placement types.
     */
    constructor(
        viewModel: Any?,
        repository: Any?,
        onEvent: Any?,
        onBack: Any?,
        onOpen: Serializable?,
        navigator: Any?,
        mode: Int,
    ) : this(mode, viewModel, repository, onEvent, onBack, onOpen, navigator)

    /**
     * Builds a mode 1 instance. The list state goes into repository, the message state into
     * onEvent, the scope into onBack, the context into onOpen and the extra state into navigator,
     * and the lazy list builder reads them back in that mapping.
     */
    constructor(
        items: MutableState<*>,
        message: MutableState<*>,
        scope: CoroutineScope,
        viewModel: MainViewModel,
        context: Context,
        state: MutableState<*>,
    ) : this(1, viewModel, items, message, scope, context, state)

    /**
     * Each branch returns Unit from a private method. A field holding the wrong type for the mode
     * fails with ClassCastException at its cast.
     */
    override fun invoke(p0: Any?): Any {
        return when (mode) {
            1 -> invoke(p0 as LazyListScope)
            2 -> invokeLazyRow(p0 as LazyListScope)
            0 -> invoke(p0 as NavGraphBuilder)
            else -> invoke(p0 as b3.h1_2)
        }
    }

    private fun invoke(builder: NavGraphBuilder) {
        val viewModel = this.viewModel as MainViewModel
        val repository = this.repository as AppState
        val onEvent = this.onEvent as Function1<*, *>
        val onBack = this.onBack as Function0<*>
        val navigator = this.navigator as f9.c0_2
        val onOpen = this.onOpen as Function0<*>
        // Routes that need no captured values use shared singleton content, while the others get a
        // new content object bound to the captured values.
        builder.composable("chat", content = ScreenSingletons.chat)
        builder.composable("brief", content = ScreenSingletons.brief)
        // Each numbered ScreenContentFactory route gets a distinct number, and Api keeps its own
        // numbering, so 12 appears for both scheduled-tasks and source.
        builder.composable("scheduled-tasks", content = ScreenContentFactory(viewModel, repository, onEvent, onBack, 12))
        builder.composable("schedule/{id}", content = ScreenContentFactory(viewModel, repository, onEvent, onBack, 1))
        builder.composable("memories", content = ScreenSingletons.memories)
        builder.composable("gadgets", content = ScreenSingletons.gadgets)
        builder.composable("location", content = ScreenSingletons.location)
        // family-gadget passes navigator where the other ScreenContentFactory routes pass onBack.
        builder.composable("family-gadget/{id}", content = ScreenContentFactory(viewModel, repository, onEvent, navigator, 15))
        // gadget-live, call, language-region and browser build Api without a number, each passing
        // the same three values in a different order, which must match the constructor being
        // chosen.
        builder.composable("gadget-live/{id}", content = Api(onBack, viewModel, repository))
        builder.composable("call/{taskId}/{name}", content = TaskNavLambda(viewModel, onBack, 0))
        builder.composable("call", content = Api(repository, viewModel, onBack))
        builder.composable("about-you", content = ScreenContentFactory(viewModel, repository, onEvent, onBack, 8))
        builder.composable("memory-category", content = ScreenContentFactory(repository, onBack, viewModel, onEvent))
        builder.composable("rewind-settings", content = ScreenContentFactory(viewModel, repository, onEvent, onBack, 10))
        builder.composable("notifications", content = ScreenContentFactory(viewModel, repository, onEvent, onBack, 11))
        builder.composable("language-region", content = Api(onBack, repository, viewModel))
        builder.composable("saved-logins", content = ScreenContentFactory(onBack, repository, viewModel, onEvent))
        builder.composable("vault/{id}", content = Api(viewModel, repository, onBack, 16))
        builder.composable("shared-links", content = Api(viewModel, repository, onBack, 17))
        builder.composable("spaces", content = ScreenContentFactory(viewModel, repository, onEvent, onBack, 14))
        builder.composable("plan", content = Api(viewModel, repository, onBack, 18))
        // plan and plan/{reason} are registered as separate route patterns.
        builder.composable("plan/{reason}", content = Api(viewModel, repository, onBack, 0))
        // recordings is the only route that receives onOpen.
        builder.composable("recordings", content = NavEntryContent(viewModel, onBack, repository, onEvent, onOpen))
        builder.composable("settings", content = ScreenContentFactory(viewModel, repository, onEvent, onBack, 0))
        builder.composable("family", content = Api(viewModel, repository, onBack, 1))
        builder.composable("family-create", content = Api(viewModel, repository, onBack, 2))
        builder.composable("family-invites", content = Api(viewModel, repository, onBack, 3))
        // my-photos and task/{id} pass onBack before onEvent, the reverse of the other numbered
        // ScreenContentFactory routes.
        builder.composable("my-photos", content = ScreenContentFactory(viewModel, repository, onBack, onEvent, 2))
        builder.composable("photo-main-chat", content = Api(viewModel, repository, onBack, 4))
        builder.composable("family-photos", content = Api(viewModel, repository, onBack, 5))
        builder.composable("model", content = ScreenContentFactory(viewModel, repository, onEvent, onBack, 3))
        builder.composable("usage", content = Api(viewModel, repository, onBack, 6))
        builder.composable("assistant", content = ScreenContentFactory(viewModel, repository, onEvent, onBack, 4))
        builder.composable("connections", content = Api(viewModel, repository, onBack, 7))
        builder.composable("connections/{toolkit}", content = Api(viewModel, repository, onBack, 8))
        builder.composable("brief-settings", content = ScreenContentFactory(viewModel, repository, onEvent, onBack, 5))
        builder.composable("task/{id}", content = ScreenContentFactory(viewModel, repository, onBack, onEvent, 6))
        builder.composable("browser", content = Api(repository, onBack, viewModel))
        builder.composable("echo/{id}", content = Api(viewModel, repository, onBack, 10))
        // Only this route passes a list of navigation arguments, built from f9 calls with -1L and
        // true.
        builder.composable(
            "echo-transcript/{id}?at={at}",
            listOf(f9.g_2(f9.h_2(f9.h0_2.b, -1L, true))),
            content = Api(viewModel, repository, onBack, 11),
        )
        builder.composable("echo-note/{id}", content = ScreenContentFactory(viewModel, repository, onEvent, onBack, 7))
        builder.composable("source/{brief}/{record}", content = Api(viewModel, repository, onBack, 12))
    }

    /**
     * Adds items in order: a leading item, an optional message item, an empty item when the list
     * is loaded but empty, then one item per element. While items.value is null, only the first
     * two can appear.
     */
    private fun invoke(lazyListScope: LazyListScope) {
        val items = this.repository as MutableState<List<*>?>
        val message = this.onEvent as MutableState<String?>
        val scope = this.onBack as CoroutineScope
        val viewModel = this.viewModel as MainViewModel
        val context = this.onOpen as Context
        val state = this.navigator as MutableState<*>
        lazyListScope.item(key = null, content = TravelLambdaC(items, message, 1))
        // The message item exists only while message holds text, and it gets the same states and
        // scope as this builder.
        message.value?.let { str ->
            val content = ComposeLambda2(str, message, scope, items, viewModel, 11)
            lazyListScope.item(key = null, content = content)
        }
        val list = items.value
        if (list != null) {
            // An empty list adds the empty item and then items with count 0, so only the empty
            // item shows.
            if (list.isEmpty()) {
                lazyListScope.item(key = null, content = ListSingletons.emptyItem)
            }
            // The same list snapshot is captured by the key, content type and item content, so all
            // three index one list even if items changes later.
            lazyListScope.items(count = list.size, key = ItemLookup(27, SemanticsMappingLambda(17), list), contentType = ContentTypeLookup(list, 19), itemContent = ConnectorItemContent(list, context, message, scope, viewModel, items, state))
        }
    }

    /**
     * Adds one lazy item per entry of the ConversationList's items, capturing that list once for
     * keys, content types and content.
     */
    private fun invokeLazyRow(lazyListScope: LazyListScope) {
        val group = this.viewModel as ConversationList
        val list = group.items
        // onBack is passed without a cast, so any value, including null, reaches
        // ConnectorItemContent.
        lazyListScope.items(count = list.size, key = ItemLookup(28, ComposeActionLambda(29), list), contentType = ContentTypeLookup(list, 20), itemContent = ConnectorItemContent(list, this.repository as String, group, this.onEvent as CoroutineScope, this.onBack, this.onOpen as String, this.navigator as MutableState<*>))
    }

    /**
     * Calls p0.q_2.b once per placeable, passing the measurable at the same index cast to b3.q0_2,
     * measureScope's layout direction, the current values of the two IntRefs and policy.a.
     */
    private fun invoke(scope: b3.h1_2) {
        val placeables = this.viewModel as Array<Placeable>
        val measurables = this.repository as List<*>
        val measureScope = this.onEvent as b3.t0_2
        // The width and height refs are read through element on each call, so values set on them
        // before invoke are the ones used.
        val width = this.onBack as Ref.IntRef
        val height = this.onOpen as Ref.IntRef
        val policy = this.navigator as p0.s_2
        // i indexes measurables in step with placeables; the two must share their order, and a
        // shorter measurables list throws IndexOutOfBoundsException.
        var i = 0
        for (placeable in placeables) {
            p0.q_2.b(scope, placeable, measurables[i] as b3.q0_2, measureScope.layoutDirection, width.element, height.element, policy.a)
            i++
        }
    }
}
