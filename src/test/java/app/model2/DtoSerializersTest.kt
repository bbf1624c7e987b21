/*
 * Checks hand-written serializers for several DTOs: which fields take a default when absent, which
 * must be present, and which are left out when written. A missing required field is expected to
 * surface as MissingFieldException.
 */
package app.model2

import kotlinx.serialization.MissingFieldException
import kotlinx.serialization.json.Json
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test

class DtoSerializersTest {
    private val json = Json

    @Test
    fun agentModelChoiceTakesEmptyMakerWhenAbsent() {
        // maker is absent, so it decodes as an empty string.
        val choice = json.decodeFromString(AgentModelChoiceSerializer, """{"id":"m1","name":"Fast"}""")
        assertEquals(AgentModelChoice("m1", "Fast", ""), choice)
    }

    @Test(expected = MissingFieldException::class)
    fun agentModelChoiceWithoutNameFails() {
        // name is absent and has no default, so decoding throws.
        json.decodeFromString(AgentModelChoiceSerializer, """{"id":"m1","maker":"x"}""")
    }

    @Test
    fun notificationFlagsAbsentFromInputStayOn() {
        // Only tasks is given; chat and family stay true.
        val prefs = json.decodeFromString(NotificationPreferencesSerializer, """{"tasks":false}""")
        assertTrue(prefs.chat)
        assertFalse(prefs.tasks)
        assertTrue(prefs.family)
    }

    @Test
    fun notificationFlagsOnlyWriteTheOnesTurnedOff() {
        // Only brief is turned off; flags that are still on are not written, so the output is just
        // {"brief":false}.
        val text = json.encodeToString(NotificationPreferencesSerializer, NotificationPreferences(brief = false))
        assertEquals("""{"brief":false}""", text)
    }

    @Test
    fun scheduledTaskInputWithoutEnabledIsEnabled() {
        val input = json.decodeFromString(
            ScheduledTaskInputSerializer,
            """{"title":"t","goal":"g","action":"a","schedule":{}}""",
        )
        // There is no enabled key, so the input comes out enabled.
        assertTrue(input.enabled)
    }

    @Test
    fun gadgetMembersResponseWithoutMembersIsEmptyAndWritesNothing() {
        // A missing members key decodes as an empty list, and an empty list is written back as {}.
        val response = json.decodeFromString(GadgetMembersResponseSerializer, "{}")
        assertEquals(emptyList<GadgetMember>(), response.members)
        assertEquals("{}", json.encodeToString(GadgetMembersResponseSerializer, response))
    }

    @Test
    fun familyMemberWithCodeReadsTheMemberIdKey() {
        // The id key of the nested member object becomes the FamilyMember id.
        val joined = json.decodeFromString(FamilyMemberWithCodeSerializer, """{"member":{"id":"m1","status":"active"}}""")
        assertEquals(FamilyMemberWithCode(FamilyMember("m1", "active")), joined)
    }

    @Test
    fun familyMembersResponseListsFamilyMembers() {
        val response = json.decodeFromString(FamilyMembersResponse.serializer(), """{"members":[{"id":"m1","status":"invited","contact":"a@b.c"}]}""")
        assertEquals(listOf(FamilyMember("m1", "invited", contact = "a@b.c")), response.members)
    }

    @Test
    fun chartLabelsFallBackFromPointLabelToPosition() {
        val chart = json.decodeFromString(
            GeneratedChartSerializer,
            """{"series":[{"name":"s","data":[{"value":1.0,"label":"Mon"},{"value":2.0}]}]}""",
        )
        // The first point has label Mon; the second has no label, so xLabel(1) gives "2".
        assertEquals("Mon", chart.xLabel(0))
        assertEquals("2", chart.xLabel(1))
    }

    @Test(expected = MissingFieldException::class)
    fun chartWithoutSeriesFails() {
        // xAxis alone is not enough, because series is required.
        json.decodeFromString(GeneratedChartSerializer, """{"xAxis":["a"]}""")
    }
}
