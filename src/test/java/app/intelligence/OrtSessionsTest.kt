/*
 * Checks how OrtSessions.createSession fails: bytes that are no model and a missing file both
 * throw ModelException, with the model name in the message, while an ImageSource of any other
 * subtype reaches an exhaustive when and throws NoWhenBranchMatchedException.
 */
package app.intelligence

import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test

class OrtSessionsTest {
    @Test
    fun bytesThatAreNoModelFailAsModelException() {
        try {
            OrtSessions.createSession(ByteImageSource(byteArrayOf(1, 2, 3)), "face", ComputeUnit.cpuOnly, TipsMode.standard)
            throw AssertionError("expected ModelException")
        } catch (e: ModelException) {
            assertTrue(e.message!!, e.message!!.startsWith("Model error: face did not load: "))
        }
    }

    @Test(expected = NoWhenBranchMatchedException::class)
    fun otherSourcesAreNotLoaded() {
        OrtSessions.createSession(object : ImageSource() {}, "face", ComputeUnit.cpuOnly, TipsMode.tipsImage)
    }

    @Test
    fun missingFileFailsAsModelException() {
        val e = runCatching {
            OrtSessions.createSession(FileImageSource(java.io.File("/nonexistent/model.onnx")), "age", ComputeUnit.cpuOnly, TipsMode.tipsText)
        }.exceptionOrNull()
        assertEquals(ModelException::class.java, e?.javaClass)
    }
}
