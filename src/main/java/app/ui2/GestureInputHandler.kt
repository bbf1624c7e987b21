/*
 * Turns pointer drags into updates of a shared float offset state. Each invoke builds an
 * OffsetDragHandler from the min, max and scale values and the state. It wires that handler with
 * fixed-index callbacks and suppliers into one DragGestureBlock, and forEachGesture then runs that
 * block for each gesture.
 */
package app.ui2

import androidx.compose.runtime.MutableState
import androidx.compose.ui.input.pointer.PointerInputEventHandler
import androidx.compose.ui.input.pointer.PointerInputScope
import app.callbacks.GestureCallback
import app.gestures.DragDefaults
import app.gestures.DragGestureBlock
import app.gestures.forEachGesture
import kotlin.jvm.internal.Ref.LongRef

class GestureInputHandler(
  private val minOffset: Float,
  private val maxOffset: Float,
  private val scaleFactor: Float,
  private val offsetState: MutableState<Float>,
) : PointerInputEventHandler {
  override suspend fun PointerInputScope.invoke() {
    val dragHandler =
      OffsetDragHandler(
        minOffset,
        maxOffset,
        scaleFactor,
        offsetState,
      )
    val endCallback = GestureCallback(11)
    val cancelSupplier = ConstantSupplier(23)
    val dragSupplier = ConstantSupplier(23)
    val threshold = DragDefaults.threshold
    val endHandler = SearchQuery(endCallback, 6)
    val cancelHandler = CallbackAdapter(5, cancelSupplier)
    val startSupplier = ConstantSupplier(22)
    // This holder is created once per invoke, so every gesture that forEachGesture runs on this
    // scope shares the value it holds.
    val overSlop = LongRef()
    val block =
      DragGestureBlock(startSupplier, overSlop, null, endHandler, dragHandler, dragSupplier, cancelHandler, null)
    forEachGesture(this, block)
  }
}
