/*
 * Measure policy whose behaviour is picked by mode, with payload cast to that mode's type. Mode 0
 * shows the single child tagged with a label. Mode 1 lays out a slider's thumb beside or along its
 * track and writes the resulting size back into the slider state. Any other mode hands three
 * children, found by id, to shortcutCaf. A payload of the wrong type throws on the cast at measure
 * time.
 */
package app.ui2

import androidx.compose.foundation.gestures.Orientation
import androidx.compose.ui.layout.Measurable
import androidx.compose.ui.layout.MeasurePolicy
import androidx.compose.ui.layout.MeasureResult
import androidx.compose.ui.layout.MeasureScope
import androidx.compose.ui.layout.layoutId
import androidx.compose.ui.unit.Constraints
import androidx.compose.ui.unit.offset
import app.flow.SliderPart
import app.flow.SliderState
import app.flow.SliderTrackLine
import kotlin.jvm.internal.Ref.IntRef
import kotlin.math.roundToInt

class MultiModeLayoutPolicy(private val payload: Any,
                            private val mode: Int) : MeasurePolicy {

    override fun MeasureScope.measure(measurables: List<Measurable>,
                                      constraints: Constraints): MeasureResult {
        when (mode) {
            0 -> {
                val label = payload as String
                // Only the first child whose parent data equals the label is measured and placed,
                // and other children are never placed. If none match, the layout is empty but
                // still takes the full maximum size.
                val measured = measurables.firstOrNull { (it.parentData as? String) == label }?.measure(constraints)
                val needed = constraints.maxWidth
                return layout(needed, constraints.maxHeight) {
                    measured?.placeRelative(0, 0)
                }
            }
            1 -> {
                val state = payload as SliderState
                val values = state.values
                // Despite its name, range is true for a vertical slider; it picks which axis the
                // thumb's size is added along.
                val range = state.orientation == Orientation.Vertical
                val horizontal = constraints
                val thumb = measurables.first { it.layoutId == SliderPart.THUMB }.measure(horizontal)
                // The track loses the thumb's extent along the slider axis, so that track plus
                // thumb fits the constraints. Its cross-axis minimum is dropped so it can be
                // thinner than the thumb.
                val track = measurables.first { it.layoutId == SliderPart.TRACK }.measure(if (range) horizontal.offset(0, -thumb.height).copy(minWidth = 0) else horizontal.offset(-thumb.width).copy(minHeight = 0))

                val offset = IntRef()
                val value = state.currentValue
                val alarm = value == values.first() || value == values.last()
                track[SliderTrackLine]
                val width: Int
                val height: Int
                val trackX: Int
                val trackY: Int
                val thumbX: Int
                if (range) {
                    width = maxOf(track.width, thumb.width)
                    height = track.height + thumb.height
                    trackX = (width - track.width) / 2
                    trackY = thumb.height / 2
                    thumbX = (width - thumb.width) / 2
                    offset.element = (track.height * value).roundToInt()
                } else {
                    width = thumb.width + track.width
                    height = maxOf(track.height, thumb.height)
                    trackX = thumb.width / 2
                    trackY = (height - track.height) / 2
                    // The track starts half a thumb in, so the thumb's centre sits at the fraction
                    // value along the track. For example, a 200px track, a 20px thumb and value
                    // 0.25 give thumbX 50 and a centre at 60, which is the track start of 10 plus
                    // 50.
                    thumbX = (track.width * value).roundToInt()
                    offset.element = (height - thumb.height) / 2
                }
                // The measured size is stored in the slider state during measurement, each time
                // this policy measures.
                state.width.set(width)
                state.height.set(height)
                return layout(width, height) {
                    track.placeRelative(trackX, trackY)
                    thumb.placeRelative(thumbX, offset.element)
                }
            }
            else -> {
                val maxWidth = constraints.maxWidth
                val maxHeight = constraints.maxHeight

                return layout(maxWidth, maxHeight) {
                    val ids = payload as CafIds
                    // Each child is looked up by its parent data, and !! throws if one is missing.
                    // With a maximum of 360x800, the third lambda yields 440.
                    shortcutCaf(measurables.find { it.parentData == ids.fns }!!.measure(constraints), { 0 }, { 0 }, { maxHeight - constraints.maxWidth }, { 0 }, Fns.shortcutIcon)
                    shortcutCaf(measurables.find { it.parentData == ids.threads }!!.measure(constraints), { 0 }, { 0 }, { maxHeight - constraints.maxWidth }, { 0 }, Fns.shortcutCheck)
                    shortcutCaf(measurables.find { it.parentData == ids.todos }!!.measure(constraints), { 0 }, { 0 }, { maxHeight - constraints.maxWidth }, { 0 }, Fns.shortcutPhotos)
                }
            }
        }
    }
}
