/*
 * Unit-tests the plain functions isImage and labelAt on DeliveredFile values built by one helper
 * with a fixed id and size. The cases show that a declared media type decides, that a generic or
 * blank type defers to the file extension, and that a missing label is filled from the file name.
 */
package app.ui2

import app.model2.DeliveredFile
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test

class ImagePreviewTest {
    private fun file(name: String, type: String) = DeliveredFile("f1", name, type, 10L)

    @Test
    fun theMediaTypeDecidesWithItsParametersDroppedAndCaseIgnored() {
        // Parameters after the semicolon are dropped and the subtype matches regardless of case,
        // while the .bin name plays no part.
        assertTrue(isImage(file("a.bin", "image/PNG; q=1")))
        assertFalse(isImage(file("a.png", "text/plain")))
    }

    @Test
    fun anOctetStreamOrBlankTypeFallsBackToTheExtension() {
        // The extension check ignores case too, so HEIC counts.
        assertTrue(isImage(file("Scan.HEIC", "application/octet-stream")))
        assertTrue(isImage(file("drawing.svg", "")))
        // A name with no extension gives no image.
        assertFalse(isImage(file("notes", "application/octet-stream")))
    }

    @Test
    fun aMissingLabelIsFilledFromTheFileName() {
        val files = listOf(file("one.jpg", "image/jpeg"), file("two.jpg", "image/jpeg"))
        val labels = listOf(ImageLabel("First", "one.jpg"))
        assertEquals(ImageLabel("First", "one.jpg"), labelAt(0, files, labels))
        // Index 1 has no label entry, so both fields take the file name.
        assertEquals(ImageLabel("two.jpg", "two.jpg"), labelAt(1, files, labels))
    }
}
