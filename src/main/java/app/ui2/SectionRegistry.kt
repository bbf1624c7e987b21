/*
 * Calls each registered section supplier in key order, concatenates their component lists, then
 * sorts the result with sortWith before returning it.
 */
package app.ui2

import app.model2.ComponentTransform
import java.util.TreeMap

class SectionRegistry {

    /**
     * With natural ordering, all keys must be mutually comparable, or a put can throw
     * ClassCastException.
     */
    val sections = TreeMap<Any, () -> List<Any>>()

    fun collectAll(): List<Any> {
        val components = ArrayList<Any>()
        for (contribution in sections.values) {
            components.addAll(contribution())
        }
        sortWith(components, ComponentTransform(21))
        return components
    }
}
