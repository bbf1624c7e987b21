/*
 * Builds a markdown renderer once, at construction. It first collects six plugins whose sizes come
 * from scale and spacing and whose colours come from colors, then registers them. Each plugin in
 * the registry's order then configures shared parser, theme, configuration, visitor and span
 * builders. The theme's base sizes come from screen density. Unset configuration slots get
 * defaults, and the parser, visitor factory and read-only plugin list are combined into renderer.
 */
package app.ui2

import android.content.Context
import android.widget.TextView
import java.util.Collections
import java.util.regex.Pattern

class MarkdownViewBuilder(context: Context, colors: AppColors, scale: Float, spacing: Float) {
    var textPlugin: PlanCardView? = null
    /**
     * Assigned only at the end of init, after every plugin has configured the shared builders.
     */
    val renderer: a2.p_2

    init {
        val codeColor = colors.code
        val plugins = ArrayList<Any>(3)
        val bufferType = TextView.BufferType.SPANNABLE
        plugins.add(bj.c_2())
        val blockStyle = gj.h_2()
        blockStyle.c = -1
        blockStyle.b = k2.z.A(colors.border)
        val lineWidth = scale.toInt()
        // This overwrites the -1 set above with the scale-derived line width, clamped to at least
        // 1 px; scale 0.5 gives 1 and scale 2.6 gives 2.
        blockStyle.c = if (lineWidth < 1) 1 else lineWidth
        val unit = 8f
        // At scale 1.5, this is 8 × 1.5 = 12.
        blockStyle.a = (unit * scale).toInt()
        blockStyle.e = k2.z.A(codeColor)
        blockStyle.d = k2.z.A(k2.t.c(0.35f, codeColor))
        // The plugin gets its own copy of the five fields rather than blockStyle itself.
        val blockStyleCopy = gj.h_2()
        blockStyleCopy.a = blockStyle.a
        blockStyleCopy.b = blockStyle.b
        blockStyleCopy.c = blockStyle.c
        blockStyleCopy.d = blockStyle.d
        blockStyleCopy.e = blockStyle.e
        plugins.add(bj.c_2(blockStyleCopy))
        plugins.add(fj.a_2())
        val mathPattern: Pattern = jj.j_2.k
        val inlineSetup = e.dy(4)
        inlineSetup.b = true
        val processors = inlineSetup.c as ArrayList<Any?>
        processors.addAll(
            listOf<jj.h_2>(
                jj.a_2(), jj.b_2(), jj.c_2(), jj.d_2(0), jj.e_2(), jj.f_2(), jj.g_2(),
                jj.l_2(), jj.d_2(1)
            )
        )
        (inlineSetup.d as ArrayList<Any?>).addAll(listOf<um.a_2>(um.a_2(0), um.a_2(1)))
        plugins.add(jj.k_2(inlineSetup))
        // At scale 1 and spacing 1.25, the size is 16 × 1 × 1.25 = 20.
        val mathTheme = ej.n_2(16.0f * scale * spacing)
        val mathSetup = e.dy(mathTheme)
        mathSetup.b = true
        mathSetup.d = MathStyleConfig(scale, spacing, colors)
        mathTheme.c = k2.z.A(colors.ink)
        mathTheme.b = false
        val mathPipeline = b0.c_2(mathSetup)
        plugins.add(ej.m_2(mathPipeline))
        plugins.add(TypefaceMarkdownPlugin(this, colors, scale))
        if (plugins.isEmpty()) {
            throw IllegalStateException("No plugins were added to this builder. Use #usePlugin method to add them")
        }
        val registry = a2.p_2(3, plugins)
        val pluginCount = plugins.size
        var index = 0
        while (index < pluginCount) {
            val plugin = plugins[index]
            index++
            registry.h(plugin as aj.a_2)
        }
        // The loop below runs over registry.c, in the order the registry holds, and not over the
        // plugins list.
        val ordered = registry.c as ArrayList<*>
        val parserSetup = aj.c_2(22)
        val density = context.resources.displayMetrics.density
        val theme = bj.f_2()
        // Adding 0.5 before truncating rounds to the nearest pixel; at density 1.5, 8 dp gives
        // 12.5 → 12, 24 dp gives 36.5 → 36, 4 dp gives 6.5 → 6, and 1 dp gives 2.
        theme.j = (unit * density + 0.5f).toInt()
        theme.b = (24 * density + 0.5f).toInt()
        val small = (4 * density + 0.5f).toInt()
        theme.c = small
        theme.f = (1 * density + 0.5f).toInt()
        theme.k = theme.f
        theme.n = small
        val configSetup = qf.c_2(1)
        val visitorSetup = pa.h_2(1)
        val spanCollector = ai.d_2()
        // every plugin configures the shared builders in registration order
        val orderedCount = ordered.size
        var position = 0
        while (position < orderedCount) {
            val plugin = ordered[position] as aj.a_2
            position++
            plugin.f(parserSetup)
            plugin.h(theme)
            plugin.e(configSetup)
            plugin.i(visitorSetup)
            plugin.g(spanCollector)
        }
        // This snapshot of all fourteen theme fields is taken after every plugin has adjusted
        // theme, and it is what configSetup receives.
        val themeCopy = bj.f_2()
        themeCopy.a = theme.a
        themeCopy.b = theme.b
        themeCopy.c = theme.c
        themeCopy.d = theme.d
        themeCopy.e = theme.e
        themeCopy.f = theme.f
        themeCopy.g = theme.g
        themeCopy.h = theme.h
        themeCopy.i = theme.i
        themeCopy.j = theme.j
        themeCopy.k = theme.k
        themeCopy.l = theme.l
        themeCopy.m = theme.m
        themeCopy.n = theme.n
        // This is a read-only view of the span map collected from the plugins.
        val spanMap = Collections.unmodifiableMap(spanCollector.a)
        val spans = gc.b_2(spanMap, 1)
        configSetup.b = themeCopy
        configSetup.r = spans
        // Only slots that the plugins left null get defaults, so values set during the plugin loop
        // are kept.
        if (configSetup.c == null) {
            configSetup.c = hj.b_2()
        }
        if (configSetup.d_3 == null) {
            configSetup.d_3 = bb.h_2(14)
        }
        if (configSetup.g == null) {
            configSetup.g = qg.b_2(1)
        }
        if (configSetup.h == null) {
            configSetup.h = bb.h_2(11)
        }
        if (configSetup.n == null) {
            configSetup.n = ej.j_2(1)
        }
        val configuration = aj.c_2(configSetup)
        val visitorFactory = a2.u_2(1, visitorSetup, configuration)
        val parser = tf.b_2(parserSetup)
        val pluginList = Collections.unmodifiableList(ordered)
        renderer = a2.p_2(parser, visitorFactory, pluginList)
    }

    companion object {
        /**
         * Access order is true, so iteration runs from the least to the most recently read or
         * written entry.
         */
        val cache = LinkedHashMap<String, Any?>(4, 0.75f, true)
    }
}
