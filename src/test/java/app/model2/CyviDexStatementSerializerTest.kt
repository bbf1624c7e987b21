/*
 * Checks CyviDexStatementSerializer in both directions: an evidence array decodes into
 * CyviDexEvidenceRef values.
 */
package app.model2

import kotlinx.serialization.json.Json
import org.junit.Assert.assertEquals
import org.junit.Test

class CyviDexStatementSerializerTest {
    @Test
    fun evidenceRefsRoundTripAndEmptyEvidenceIsLeftOut() {
        val statement = Json.decodeFromString(
            CyviDexStatementSerializer,
            """{"text":"likes hiking","evidence":[{"source":"src","item":"i1","hash":"h"}]}""",
        )
        assertEquals(listOf(CyviDexEvidenceRef("src", "i1", "h")), statement.evidence)
        // CyviDexStatement("t") has no evidence, so only the text key is written.
        assertEquals("""{"text":"t"}""", Json.encodeToString(CyviDexStatementSerializer, CyviDexStatement("t")))
    }
}
