/*
 * Checks that InsightFormatter turns an interest LifeGroup into a one-line summary and records it
 * as a single evidence item plus its photo ids.
 */
package app.photos

import app.intelligence.EntityType
import app.intelligence.LifeGroup
import app.model2.CyviDexEvidenceItem
import kotlin.jvm.internal.Ref.ObjectRef
import org.junit.Assert.assertEquals
import org.junit.Test

class InsightFormatterTest {
    @Test
    fun anInterestBecomesOneEvidenceItemKeyedByItsPrefix() {
        val group = LifeGroup().apply {
            kind = EntityType.interest
            title = "Hiking"
            dayCount = 9
            firstDay = "2024-03-01"
            lastDay = "2024-09-30"
            facts = mapOf("days" to "12", "daysLastYear" to "4", "status" to "emerging", "path" to "Sports>Hiking")
        }
        val summary = InsightFormatter.describeGroup(group, 100)
        // The 12 and 4 come from the days facts, not from dayCount 9, and status emerging is
        // written as new and growing.
        assertEquals("Hiking (Sports>Hiking): 12 days with photos, 4 in the last year, 2024-03-01 to 2024-09-30, new and growing", summary)

        // addInsight appends through this ObjectRef, so the list it fills is the one read back
        // below.
        val evidence = ObjectRef<MutableList<CyviDexEvidenceItem>>().apply { element = ArrayList() }
        val photos = HashMap<String, List<*>?>()
        InsightFormatter.addInsight(evidence, photos, "interest:hiking", "interest", "Hiking", summary, 12, "hiking", listOf("a1", "a2"))
        val item = evidence.element.single()
        assertEquals("interest:hiking", item.id)
        assertEquals("interest", item.kind)
        assertEquals(12, item.photos)
        assertEquals(16, item.hash.length)
        assertEquals(listOf("a1", "a2"), photos["interest:hiking"])
    }
}
