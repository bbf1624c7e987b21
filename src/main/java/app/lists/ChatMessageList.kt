package app.lists

import androidx.compose.foundation.layout.padding
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.SolidColor
import androidx.compose.ui.graphics.StrokeCap
import androidx.compose.ui.graphics.StrokeJoin
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.graphics.vector.PathNode
import androidx.compose.ui.graphics.vector.PathParser
import androidx.compose.ui.graphics.vector.addPathNodes
import androidx.compose.ui.unit.dp

/**
 * The shared steps of the app's Lucide-style icon builders (IconFactory, IconProvider,
 * PreviewIconProvider and the other icon holders): every icon is a square vector whose paths are
 * outlines 2 units wide with round caps and joins and no fill, in one color. Java can't call the
 * Compose constructors that take Dp or Color values, so the builder and brush are made here too.
 */
object ChatMessageList {
    /** A builder for an icon [defaultWidth] by [defaultHeight] dp drawn on a viewport of [viewportWidth] by [viewportHeight]. */
    @JvmStatic
    fun newBuilder(name: String, defaultWidth: Float, defaultHeight: Float, viewportWidth: Float, viewportHeight: Float): ImageVector.Builder =
        ImageVector.Builder(name, defaultWidth.dp, defaultHeight.dp, viewportWidth, viewportHeight)

    /** A brush of the packed color [color] (the raw value of a Compose Color). */
    @JvmStatic
    fun solidColor(color: Long): SolidColor = SolidColor(Color(color.toULong()))

    /** Adds [nodes] to [builder] as an outline stroked with [stroke]. */
    @JvmStatic
    fun addNodes(builder: ImageVector.Builder, nodes: List<PathNode>, fill: Brush?, stroke: Brush) {
        builder.addPath(
            nodes, fill = fill, stroke = stroke, strokeLineWidth = 2f,
            strokeLineCap = StrokeCap.Round, strokeLineJoin = StrokeJoin.Round,
        )
    }

    /** Adds [nodes] as an outline and returns the nodes of the next path, [nextPathData]. */
    @JvmStatic
    fun addFilledPath(builder: ImageVector.Builder, nodes: List<PathNode>, fill: Brush?, stroke: Brush, nextPathData: String): List<PathNode> {
        addNodes(builder, nodes, fill, stroke)
        return addPathNodes(nextPathData)
    }

    /** Adds [nodes] as an outline in [color] and returns a parser for the next path. */
    @JvmStatic
    fun addPath(color: Long, builder: ImageVector.Builder, nodes: List<PathNode>, fill: Brush?): PathParser {
        addNodes(builder, nodes, fill, solidColor(color))
        return PathParser()
    }

    /** Adds the last path, [nodes], as an outline in [color] and builds the icon. */
    @JvmStatic
    fun build(color: Long, builder: ImageVector.Builder, nodes: List<PathNode>, fill: Brush?): ImageVector {
        addNodes(builder, nodes, fill, solidColor(color))
        return builder.build()
    }

    /**
     * A plain placeholder for an icon whose art is not in the source: one solid black shape on a 24
     * by 24 viewport, named [name]; [shape] 0 is a circle, 1 a square, 2 a triangle, 3 a diamond, so
     * that icons shown side by side (and the two states of a toggle) tell apart.
     */
    @JvmStatic
    fun placeholder(name: String, shape: Int): ImageVector {
        val path = when (shape) {
            0 -> "M4 12a8 8 0 1 0 16 0a8 8 0 1 0 -16 0z"
            1 -> "M5 5h14v14H5z"
            2 -> "M12 4l8 16H4z"
            else -> "M12 3l9 9-9 9-9-9z"
        }
        val black = SolidColor(Color.Black)
        return newBuilder(name, 24f, 24f, 24f, 24f).also { addNodes(it, addPathNodes(path), black, black) }.build()
    }

    /** A bordered card holding one choice group (Rewind's audio choice). */
    @JvmStatic
    @androidx.compose.runtime.Composable
    fun OptionCard(content: @androidx.compose.runtime.Composable () -> Unit) {
        androidx.compose.material3.OutlinedCard { androidx.compose.foundation.layout.Box(androidx.compose.ui.Modifier.padding(12.dp)) { content() } }
    }
}
