package app.lists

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

    /** A 24 by 24 icon named [name] whose outlines are [paths], each given as SVG path data, in black. */
    @JvmStatic
    fun icon(name: String, vararg paths: String): ImageVector {
        val builder = newBuilder(name, 24f, 24f, 24f, 24f)
        val black = SolidColor(Color.Black)
        for (path in paths) addNodes(builder, addPathNodes(path), null, black)
        return builder.build()
    }

    /** Like [icon], with the outlines also filled in black (the "on" state of a toggled icon). */
    @JvmStatic
    fun filledIcon(name: String, vararg paths: String): ImageVector {
        val builder = newBuilder(name, 24f, 24f, 24f, 24f)
        val black = SolidColor(Color.Black)
        for (path in paths) addNodes(builder, addPathNodes(path), black, black)
        return builder.build()
    }
}
