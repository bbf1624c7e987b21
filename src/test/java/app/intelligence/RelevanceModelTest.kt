package app.intelligence

import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import resources.ResourceLoader

/** Search calibrates CLIP similarities with the pack's image-relevance model. */
class RelevanceModelTest {
    private fun load(features: String, weights: String) = RelevanceModel(ResourceLoader {
        """{"features":$features,"weights":$weights,"mean":[0.0,1.0],"deviation":[1.0,2.0],"intercept":-1.5,
           "threshold":0.3,"recipe":"r","model_identity":"pack/csls-object-prompt-bank-k10-v1"}""".toByteArray()
    })

    @Test
    fun loadsTheModelAndKeepsUnknownFeatures() {
        val model = load("""["3fac819678a91251","new-feature"]""", "[2.0,3.0]")
        assertEquals(listOf("3fac819678a91251", "new-feature"), model.featureNames)
        assertEquals(3.0, model.featureWeights[1], 0.0)
        assertEquals(2.0, model.featureScales[1], 0.0)
        assertEquals(0.3, model.threshold, 0.0)
        assertEquals("pack/csls-object-prompt-bank-k10-v1", model.version)
    }

    @Test
    fun rejectsUnevenListsAndUnknownOnlyFeatures() {
        val uneven = runCatching { load("""["3fac819678a91251","25e92817cec0da5d"]""", "[2.0]") }.exceptionOrNull()
        assertTrue(uneven is ModelException)
        val unknown = runCatching { load("""["x","y"]""", "[2.0,3.0]") }.exceptionOrNull()
        assertTrue(unknown is ModelException)
    }
}
