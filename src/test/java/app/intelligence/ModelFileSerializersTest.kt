/*
 * Decodes model files through their serializers and checks that leaving out a required field
 * throws MissingFieldException. JSON keys and property names differ: conceptIDs is read into
 * entries, vectors into boxes and threshold into score, so the assertions go by property names.
 */
package app.intelligence

import kotlinx.serialization.MissingFieldException
import kotlinx.serialization.json.Json
import org.junit.Assert.assertEquals
import org.junit.Assert.assertThrows
import org.junit.Test

/** Screenshot/taxonomy model files must carry every required field before a head is used. */
class ModelFileSerializersTest {
    /**
     * Plain Json settings; each call is given its serializer explicitly.
     */
    private val json = Json { }

    @Test
    fun modelFilesDecodeAndRejectMissingFields() {
        val head = json.decodeFromString(ModelFileSerializer, "{\"weights\":[0.5,-1.0],\"bias\":0.25}")
        assertEquals(ModelFile(listOf(0.5f, -1.0f), 0.25f), head)
        assertThrows(MissingFieldException::class.java) {
            json.decodeFromString(ModelFileSerializer, "{\"weights\":[0.5]}")
        }
        val mapping = json.decodeFromString(MappingSerializer, "{\"conceptIDs\":[\"photo:object:food\"],\"sourceLabel\":\"pizza\"}")
        assertEquals(listOf("photo:object:food"), mapping.entries)
        assertThrows(MissingFieldException::class.java) {
            json.decodeFromString(MappingSerializer, "{\"conceptIDs\":[]}")
        }
        // A shared prefix without the closing brace; each case appends its own tail, and the
        // failing one leaves out threshold.
        val prompts = "{\"prompts\":[\"a plate of food\"],\"vectors\":[[0.5,0.5]],\"means\":[0.1],\"standardDeviations\":[0.2]"
        val handheld = json.decodeFromString(HandheldFileSerializer, "$prompts,\"threshold\":1.5,\"recipe\":\"r1\"}")
        assertEquals(listOf(listOf(0.5f, 0.5f)), handheld.boxes)
        assertEquals(1.5f, handheld.score)
        assertThrows(MissingFieldException::class.java) {
            json.decodeFromString(HandheldFileSerializer, "$prompts,\"recipe\":\"r1\"}")
        }
    }

    @Test
    fun aLibraryMarkWithoutATokenRoundTrips() {
        // A null token must survive encoding and decoding, so the decoded mark equals the
        // original.
        val mark = LibraryMark(null, "full")
        val text = json.encodeToString(LibraryMarkSerializer, mark)
        assertEquals(mark, json.decodeFromString(LibraryMarkSerializer, text))
    }
}
