/*
 * Renders a snapshot of the scene at the given size and density and publishes ReadyBitmap or, on
 * any non-cancellation exception, FailedBitmap; cancellation is rethrown and leaves targetState
 * unchanged.
 */
package app.ui2

import android.content.Context
import android.graphics.Bitmap
import app.model.MapScene
import java.util.concurrent.CancellationException

suspend fun BitmapLoader(
    targetState: p1.k1_2<Any?>,
    context: Context,
    scene: MapScene,
    width: Int,
    height: Int,
    density: a4.c_2,
    flag: Boolean,
) {
    val result = try {
        val bitmap: Bitmap = renderSnapshot2(context, scene, width, height, density.b(), flag)
        ReadyBitmap(bitmap)
    } catch (e2: CancellationException) {
        throw e2
    } catch (e: Exception) {
        FailedBitmap
    }
    targetState.value = result
}
