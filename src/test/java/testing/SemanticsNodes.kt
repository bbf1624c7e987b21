package testing

import android.os.Looper
import android.view.View
import android.view.ViewGroup
import androidx.compose.ui.node.RootForTest
import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import org.robolectric.Shadows.shadowOf

/** Every unmerged semantics node of the Compose roots under [view], parents before children. */
fun nodes(view: View): List<SemanticsNode> {
    val out = mutableListOf<SemanticsNode>()
    fun visit(node: SemanticsNode) { out += node; node.children.forEach { visit(it) } }
    fun walk(v: View) {
        if (v is RootForTest) visit(v.semanticsOwner.unmergedRootSemanticsNode)
        if (v is ViewGroup) for (i in 0 until v.childCount) walk(v.getChildAt(i))
    }
    walk(view)
    return out
}

/** The first of [nodes] tagged [tag], once shown: the clock moves between reads, so a frame that lays the rows out is due. */
fun tagged(tag: String, nodes: () -> List<SemanticsNode>): SemanticsNode {
    repeat(100) {
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(20))
        nodes().firstOrNull { it.config.getOrNull(SemanticsProperties.TestTag) == tag }?.let { return it }
        Thread.sleep(20)
    }
    throw AssertionError("$tag never showed")
}
