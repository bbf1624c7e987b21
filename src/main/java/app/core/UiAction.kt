package app.core

import app.intelligence.AssetManifest
import app.intelligence.ProgressTracker
import app.model2.ImageItem
import app.model2.NoStatus
import app.model2.RetryBackoff
import app.model2.StatusBadge
import app.model2.ToggleOption
import app.model2.describeStatus
import app.ui2.DispatchTask
import app.ui2.PlanCardView
import app.ui2.RemoveKeyDisposable
import app.ui2.SectionRegistry
import java.io.File
import kotlinx.coroutines.flow.update

/** Callbacks for several UI and layout call sites, selected by [mode]. */
class UiAction : (Any?) -> Any? {
    val mode: Int
    val index: Int
    val first: Any?
    val second: Any?

    constructor(index: Int, first: Any?, second: Any?, mode: Int) {
        this.mode = mode
        this.index = index
        this.first = first
        this.second = second
    }

    constructor(first: Any?, index: Int, second: Any?, mode: Int) {
        this.mode = mode
        this.first = first
        this.index = index
        this.second = second
    }

    constructor(first: Any?, second: Any?, index: Int, mode: Int) {
        this.mode = mode
        this.first = first
        this.second = second
        this.index = index
    }

    @Suppress("UNCHECKED_CAST")
    override fun invoke(arg: Any?): Any? {
        // Each mode casts first, second and arg to its own types, and a mismatch throws.
        return when (mode) {
            0 -> {
                val model = first as MainViewModel
                val job = second
                val online = arg as Boolean
                val reconnector = model.reconnector
                // Ignore results from a superseded connection attempt.
                if (index == model.connectionEpoch && model.connectionJob === job) {
                    model.uiState.update { it.copy(online = online) }
                    if (online) {
                        reconnector.enabled = true
                        // A fresh RetryBackoff is installed both when going online and when going
                        // offline.
                        reconnector.backoff = RetryBackoff()
                        reconnector.start()
                        val connections = model.connections
                        for ((key, state) in connections.states) {
                            // Pending is cleared on the state object and also through
                            // connections.setPending.
                            state.pending = false
                            connections.setPending(key, false)
                        }
                    } else {
                        reconnector.enabled = false
                        reconnector.backoff = RetryBackoff()
                    }
                }
                Unit
            }

            1 -> {
                val callback = first as (String, Boolean) -> Unit
                val option = second as ToggleOption
                val checked = arg as Boolean
                // Index 0 passes the bare key; any other index is appended. For example, key "x"
                // with index 2 becomes "x:2".
                callback(if (index == 0) option.key else option.key + ":" + index, checked)
                Unit
            }

            2 -> {
                val status = first as StatusBadge
                val label = second as String
                val receiver = arg as l3.b0_2
                val description: String
                if (index > 0) {
                    // For example, 1 gives "Connections, 1 needs reconnecting", and 3 gives
                    // "Connections, 3 need reconnecting".
                    description = "Connections, " + index + " " + (if (index == 1) "needs" else "need") + " reconnecting"
                } else {
                    // With no reconnects pending and NoStatus, no description is set.
                    if (status == NoStatus) {
                        return Unit
                    }
                    description = describeStatus(label, status)
                }
                l3.z.d(receiver, description)
                Unit
            }

            3 -> {
                val images = first as ArrayList<*>
                val image = second as ImageItem
                val receiver = arg as l3.b0_2
                // index is zero-based but the label is one-based. For example, index 0 of 4 images
                // reads "Open image 1 of 4".
                val number = index + 1
                l3.z.d(receiver, "Open image " + number + " of " + images.size + ": " + image.name)
                Unit
            }

            4 -> {
                val images = first as List<ImageItem>
                val files = second as p1.t0_2<Map<String, File>>
                val file = arg as File
                val current = files.value
                val id = images[index].id
                // Builds a new map instead of mutating the current one. An existing entry for the
                // same id is replaced.
                files.value = current + (id to file)
                Unit
            }

            5 -> {
                val registry = first as SectionRegistry
                val items = second as Array<PlanCardView>
                // The returned RemoveKeyDisposable is given the same registry and index key.
                registry.sections.put(index, DispatchTask(items))
                RemoveKeyDisposable(registry, index)
            }

            6 -> {
                val node = first as j0.u1_2
                val placeable = second as b3.i1_2
                val scope = arg as b3.h1_2
                // Clamp the scroll value to 0..index.
                var scroll = node.D.a.f()
                if (scroll < 0) {
                    scroll = 0
                }
                if (scroll > index) {
                    scroll = index
                }
                // For example, with index 200 and scroll 50, the reversed case gives -150 and the
                // other case gives -50.
                val offset = if (node.E) scroll - index else -scroll
                val vertical = node.F
                val x = if (vertical) 0 else offset
                val y = if (!vertical) 0 else offset
                scope.a = true
                b3.h1_2.o(scope, placeable, x, y)
                scope.a = false
                Unit
            }

            7 -> {
                val scope = first as p1.n1_2
                val instances = second as e0.g0_2
                val composition = arg as p1.s_2
                if (scope.e == index && instances == scope.f && composition is p1.w_2) {
                    // Walk the occupied slots of the map and drop instances whose token is not [index].
                    val mask = -9187201950435737472L
                    val metadata = instances.a
                    val lastGroup = metadata.size - 2
                    if (lastGroup >= 0) {
                        var group = 0
                        while (true) {
                            var slot = metadata[group]
                            if (((slot.inv() shl 7) and slot and mask) != mask) {
                                // count is 8 for every group before lastGroup and 7 for lastGroup
                                // itself.
                                val count = 8 - ((group - lastGroup).inv() ushr 31)
                                for (i in 0 until count) {
                                    if ((slot and 0xffL) < 128L) {
                                        val slotIndex = (group shl 3) + i
                                        val instance = instances.b[slotIndex]
                                        val stale = instances.c[slotIndex] != index
                                        if (stale) {
                                            val observations = composition.n
                                            an.b_2.N(observations, instance, scope)
                                            if (instance is p1.c0_2) {
                                                if (!observations.c(instance)) {
                                                    an.b_2.O(composition.w, instance)
                                                }
                                                scope.g?.k(instance)
                                            }
                                        }
                                        if (stale) {
                                            instances.g(slotIndex)
                                        }
                                    }
                                    // Move to the next slot's byte.
                                    slot = slot shr 8
                                }
                                // A count below 8 means the last group has been walked, so the
                                // loop ends here.
                                if (count != 8) {
                                    return Unit
                                }
                            }
                            if (group == lastGroup) {
                                return Unit
                            }
                            group++
                        }
                    }
                }
                Unit
            }

            8 -> {
                val tracker = first as ProgressTracker
                val manifest = second as AssetManifest
                // For example, manifest name "m" with index 3 is reported under "m/3".
                tracker.report(arg as Long?, manifest.name + "/" + index)
                Unit
            }

            else -> {
                val modifier = first as y0.p1_2
                val placeable = second as b3.i1_2
                val scope = arg as b3.h1_2
                val cursorOffset = modifier.b
                val position = modifier.a
                val transformed = modifier.c
                val layoutResult = modifier.d.invoke() as y0.j1_2?
                val cursorRect = y0.r_2.l(scope, cursorOffset, transformed, layoutResult?.a, false, placeable.a)
                position.a(l0.p1_2.Vertical, cursorRect, index, placeable.b)
                // x stays 0; y is the rounded negation of the position's value.
                b3.h1_2.l(scope, placeable, 0, Math.round(-position.a.f()))
                Unit
            }
        }
    }
}
