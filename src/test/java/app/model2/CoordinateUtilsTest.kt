/*
 * Checks that CoordinateUtils parses EXIF degree rationals and detects screenshot folders.
 */
package app.model2

import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test

class CoordinateUtilsTest {
    @Test
    fun exifRationalsGiveDegreesAndScreenshotFoldersCount() {
        // 40 + 30/60 + 0/3600 = 40.5 degrees; the S reference makes it negative, giving -40.5.
        assertEquals(-40.5, CoordinateUtils.parseDmsCoordinate("40/1, 30/1, 0/1", "S", "S", 90.0)!!, 1e-9)
        assertTrue(CoordinateUtils.containsScreenshot("DCIM/Screenshots/", "IMG_1.png"))
    }
}
