/*
 * Produces either the text menu's data or its window bounds on demand, with kind choosing which.
 * Kinds 0 and 1 run their work inside the observer's read tracking, so the matching change
 * callback fires when state read there changes. Kind 1 hands the geometry to a fresh kind-2
 * instance.
 */
package app.chat.compose

import androidx.compose.ui.geometry.Rect as Bounds
import androidx.compose.ui.geometry.Offset as Point
import menu.MenuData
import selection.SelectionSource

class LazyResultProvider(
    val source: App,
    val dataSource: SelectionSource,
    val kind: Int,
) : () -> Any? {
    override fun invoke(): Any? {
        return when (kind) {
            // Builds the menu data while tracking the state it reads.
            0 -> {
                lateinit var result: MenuData
                source.observer.observeReads("dataBuilder", source.onDataChanged) {
                    result = dataSource.buildMenu()
                }
                result
            }

            // Computes the menu position while tracking the state it reads.
            1 -> {
                lateinit var result: Bounds
                source.observer.observeReads("positioner", source.onPositionChanged) {
                    result = LazyResultProvider(source, dataSource, 2)() as Bounds
                }
                result
            }

            else -> {
                source.coordinates().takeIf { it.isAttached() }?.let {
                    // Shifts the source-local menu bounds by the node origin's window position; a
                    // detached node gives Bounds.Zero instead.
                    dataSource.menuBounds(it).translate(it.toWindow(Point(0L)))
                } ?: Bounds.Zero
            }
        }
    }
}
