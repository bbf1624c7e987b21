package app.ui2

import app.core.AppState
import app.core.FamilyLambda
import app.core.MainViewModel

/** Composable content for the nav entry destination. */
class NavEntryContent(
    val viewModel: MainViewModel,
    val item: () -> Unit,
    val state: AppState,
    val onSelect: (Any?) -> Unit,
    val value: () -> Any?,
) : Function4<g0.m_2, f9.j_2, p1.p_2, Int, Unit> {

    override fun invoke(scope: g0.m_2, entry: f9.j_2, composer: p1.p_2, changed: Int) {
        val viewModel = viewModel
        val invalid = composer.h(viewModel)
        var initializer = composer.Q()
        // The initializer is cached per `viewModel`, so the same factory lambda is reused until
        // the view model instance changes.
        if (invalid || initializer === p1.l_2.a) {
            initializer = FamilyLambda(8, viewModel)
            composer.n0(initializer)
        }
        val create = initializer as (Any?) -> ExecutionProvider
        val modelClass = ExecutionProvider::class
        val builder = qi.b1_2()
        builder.p(ExecutionProvider::class, create)
        // The `ExecutionProvider` is obtained under the key "echoTimeline", scoped to `entry`, and
        // built by `create` through the registered builder.
        tn.a_2.h(modelClass, entry, "echoTimeline", builder.q(), entry.defaultViewModelCreationExtras, composer)

        // Column layout node, emitted inline
        val measurePolicy = p0.w_2.a(p0.k_2.c, d2.c_2.B, composer, 0)
        val keyHash = composer.T.hashCode()
        val localMap = composer.l()
        val modifier = d2.a_2.c(d2.o_2.a, composer)
        val factory = d3.g_2.b
        composer.g0()
        // When S is true a new node is created from `factory`. Otherwise q0 runs. The setters
        // below apply in both cases.
        if (composer.S) {
            composer.k(factory)
        } else {
            composer.q0()
        }
        p1.q_2.M(d3.g_2.f, measurePolicy, composer)
        p1.q_2.M(d3.g_2.e, localMap, composer)
        p1.q_2.A(composer, keyHash, d3.g_2.g)
        p1.q_2.I(composer, d3.g_2.h)
        p1.q_2.M(d3.g_2.d, modifier, composer)
        Headers.PageHeader("Original recordings", item, null, null, composer, 6, 26)
        AppSettings.TimelineContent(viewModel, state, onSelect, value, composer, 0)
        // Closes the node opened by g0, so the header and timeline above are its children.
        composer.p(true)
    }
}
