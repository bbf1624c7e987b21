/*
 * Implements one-argument callbacks as a single class whose integer kind picks the behaviour and
 * whose three untyped slots plus a Boolean hold the captured values that each kind casts back.
 * Kind 0 works on a semantics receiver, kind 1 reacts to a string, kind 2 draws a shape over drawn
 * content, and kind 3 forwards to l1.q4_2 and returns its result. Any other kind takes a throwable
 * and ends an async trace section. The casts in invoke must match what the creator stored for that
 * kind, or a ClassCastException is thrown when the callback runs.
 */
package app.ui2

import android.os.Build
import android.os.Trace
import androidx.compose.runtime.MutableState
import androidx.compose.ui.graphics.drawscope.ContentDrawScope
import androidx.compose.ui.graphics.drawscope.scale
import androidx.compose.ui.semantics.SemanticsPropertyReceiver
import app.model2.Merge
import app.model2.Metric
import app.model2.NoMetric

/**
 * All fields are fixed at construction, so an instance always runs the same branch, and every kind
 * except 3 returns Unit.
 */
class ChatActionHandler : Function1<Any?, Any?> {
    val kind: Int
    val primary: Any?
    val enabled: Boolean
    val secondary: Any?
    val tertiary: Any?

    constructor(primary: Any?, enabled: Boolean, secondary: Any?, tertiary: Any?, kind: Int) {
        this.kind = kind
        this.primary = primary
        this.enabled = enabled
        this.secondary = secondary
        this.tertiary = tertiary
    }

    /**
     * Stores the same five fields as the other constructor; only the order of the first two
     * parameters differs.
     */
    constructor(enabled: Boolean, primary: Any?, secondary: Any?, tertiary: Any?, kind: Int) {
        this.kind = kind
        this.enabled = enabled
        this.primary = primary
        this.secondary = secondary
        this.tertiary = tertiary
    }

    override fun invoke(argument: Any?): Any? {
        when (kind) {
            0 -> {
                val metric = primary as Metric

                val text = secondary as String?

                val tag = tertiary as String?

                val semantics = argument as SemanticsPropertyReceiver

                l3.z.j(semantics, enabled)

                // The description is set only when a metric other than NoMetric is present. An
                // explicit text wins; with text null, the value Merge.describe builds from the tag
                // and metric is used instead.
                if (metric != NoMetric) {
                    val description = text ?: Merge.describe(tag, metric)

                    l3.z.d(semantics, description)
                }

            }

            1 -> {
                val onFocus = primary

                val onSubmit = secondary as Function0<Unit>

                val state = tertiary as MutableState<String>

                val it = argument as String

                // A non-null primary slot takes precedence: every string is copied into the state
                // and onSubmit is never reached. Without it, only the exact string "conversation"
                // with enabled true triggers onSubmit, while "Conversation" or any other value
                // does nothing.
                if (onFocus != null) {
                    state.value = it
                } else if (it == "conversation" && enabled) {
                    onSubmit.invoke()
                }

            }

            2 -> {
                val condition = primary as Function0<Boolean>

                val shape = secondary as k2.f_2

                val fill = tertiary as k2.l_2

                val drawScope = argument as ContentDrawScope

                // Content is drawn first so the shape lands on top of it; when condition returns
                // false only the content appears.
                drawScope.drawContent()

                if (condition.invoke()) {
                    if (enabled) {
                        // Mirrored horizontally around the center.
                        drawScope.scale(-1.0f, 1.0f) {
                            e(shape, fill)
                        }
                    } else {
                        drawScope.e(shape, fill)
                    }
                }

            }

            3 -> {
                val first = primary as Function0<Unit>

                val second = secondary as Function0<Unit>

                val third = tertiary as Function1<
                        Any?,
                        Any?
                        >
                val value = argument as l1.r4_2
                // This is the only branch that returns something other than Unit.
                return l1.q4_2(enabled, first, second, value, third)
            }

            else -> {
                val work = primary as ta.t

                val text = secondary as String?

                val holder = tertiary as ua.d0_2

                val error = argument as Throwable?

                if (error is ua.u_2) {
                    // compareAndSet writes error.a only while c still holds -256, so a later error
                    // does not overwrite an earlier one unless c is set back to -256.
                    work.c.compareAndSet(-256, error.a)
                }

                if (enabled && text != null) {
                    // The hash code of holder.a is passed as the integer argument on both paths
                    // below.
                    val hashCode = holder.a.hashCode()

                    // API 29 and above go through ia.a_2.b; older versions reach
                    // Trace.asyncTraceEnd(long, String, int) by reflection.
                    if (Build.VERSION.SDK_INT >= 29) {
                        ia.a_2.b(hashCode, nf.b2_2.U(text))
                    } else {
                        val s = nf.b2_2.U(text)

                        try {
                            // The Method is looked up once and cached in nf.b2_2.d for later
                            // calls. Any reflection failure, including a missing method, is caught
                            // and handed to nf.b2_2.t instead of propagating.
                            if (nf.b2_2.d == null) {
                                val parameterTypes = arrayOf<Class<*>?>(
                                    Long::class.javaPrimitiveType,
                                    String::class.java,
                                    Int::class.javaPrimitiveType,
                                )
                                nf.b2_2.d = Trace::class.java.getMethod("asyncTraceEnd", *parameterTypes)
                            }
                            nf.b2_2.d.invoke(null, nf.b2_2.a, s, hashCode)
                        } catch (e: Exception) {
                            nf.b2_2.t("asyncTraceEnd", e)
                        }
                    }
                }

            }
        }
        return Unit
    }
}
