/*
 * Decodes a decision-model JSON document with JsonCodec.json into DecisionModel and checks where
 * its keys land. The none-side coefficients become contextWeights, a linear candidate basis has a
 * basis count of 0, an absent context basis stays null, and the policy's acceptance threshold
 * becomes minProbability. When temperature is removed, decoding must fail with
 * MissingFieldException.
 */
package app.intelligence

import kotlinx.serialization.MissingFieldException
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test

/** decision-model.json decodes through ModelFileSerializer2 / ModelFileBaseSerializer / PolicySerializer. */
class DecisionModelFileTest {
    /**
     * These base-model fields carry no braces, so each test can wrap them and add or remove keys.
     */
    private val base = """"candidateFeatureNames":["d"],"noneFeatureNames":["n"],"candidateCoefficients":[1.5],"candidateMeans":[0],
        "candidateScales":[1],"noneCoefficients":[2],"noneMeans":[0],"noneScales":[1],"noneIntercept":-1,"normalizationClip":4,
        "temperature":2,"featureVersion":"v1""""
    private val policy = """{"acceptanceEnabled":true,"acceptanceThreshold":0.6,"minimumMargin":0.1,"noneBias":0.5}"""

    @Test
    fun readsModelFileWithPoiRankerNames() {
        val model = JsonCodec.json.decodeFromString(DecisionModel.serializer(),
            """{"baseModel":{$base,"candidateBasis":[{"kind":"linear","index":0}]},"policy":$policy,"version":"9"}""")
        // noneCoefficients [2] is read into contextWeights.
        assertEquals(listOf(2.0), model.weights.contextWeights)
        assertEquals(0, model.weights.candidateBasis!![0].basisCount)
        assertNull(model.weights.contextBasis)
        assertEquals(0.6, model.policy.minProbability, 0.0)
    }

    @Test(expected = MissingFieldException::class)
    fun missingRequiredElementFails() {
        JsonCodec.json.decodeFromString(DecisionModel.serializer(),
            """{"baseModel":{${base.replace("\"temperature\":2,", "")}},"policy":$policy,"version":"9"}""")
    }
}
