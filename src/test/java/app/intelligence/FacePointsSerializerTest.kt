/*
 * Round-trips FacePoints, five NormalizedPoint landmarks, through its serializer and checks that
 * decoding fails with MissingFieldException when the nose is absent or a point lacks y.
 */
package app.intelligence

import kotlinx.serialization.MissingFieldException
import kotlinx.serialization.json.Json
import org.junit.Assert.assertEquals
import org.junit.Test

class FacePointsSerializerTest {
    private val json = Json { }

    @Test
    fun allFivePointsRoundTrip() {
        val points = FacePoints(
            NormalizedPoint(0.1, 0.2), NormalizedPoint(0.3, 0.2), NormalizedPoint(0.2, 0.3),
            NormalizedPoint(0.15, 0.4), NormalizedPoint(0.25, 0.4),
        )
        // The decoded value must equal the original, so all five points survive encoding with
        // their coordinates.
        assertEquals(points, json.decodeFromString(FacePoints.serializer(), json.encodeToString(FacePoints.serializer(), points)))
    }

    @Test(expected = MissingFieldException::class)
    fun missingNoseIsRejected() {
        val p = "{\"x\":0.1,\"y\":0.2}"
        // Every other landmark is present, so the nose alone is missing.
        json.decodeFromString(FacePoints.serializer(), "{\"leftEye\":$p,\"rightEye\":$p,\"leftMouth\":$p,\"rightMouth\":$p}")
    }

    @Test(expected = MissingFieldException::class)
    fun pointWithoutYIsRejected() {
        val p = "{\"x\":0.1,\"y\":0.2}"
        // Only leftEye lacks y; every other point is complete.
        json.decodeFromString(FacePoints.serializer(), "{\"leftEye\":{\"x\":0.1},\"rightEye\":$p,\"nose\":$p,\"leftMouth\":$p,\"rightMouth\":$p}")
    }
}
