package app.intelligence

import java.time.Instant
import java.time.LocalDateTime
import java.time.ZoneId
import java.time.ZoneOffset

/**
 * EXIF 날짜/시간 태그와 경로 문자열을 해석하는 도우미.
 */
internal object PhotoTimestamps {
    // 버스트 사진 파일명(...​_BURST숫자[_COVER][.확장자])에서 앞부분을 잡는다.
    val BURST_PATTERN: Regex = Regex("""^(.+?)_BURST\d+(?:_COVER)?(?:\..*)?$""")
    /**
     * find(), not matches(), so surrounding text is tolerated. Accepts "2024:05:06 07:08:09" and
     * "2024-05-06T07:08:09".
     */
    val DATETIME_PATTERN: Regex = Regex("""(\d{4})[:-](\d{2})[:-](\d{2})[ T](\d{2}):(\d{2}):(\d{2})""")
    /**
     * Only ±HH:MM. Values like "Z" or "+0900" fall back to the given zone.
     */
    val OFFSET_PATTERN: Regex = Regex("""[+-]\d{2}:\d{2}""")

    /**
     * EXIF 3-태그(날짜시간, 초 이하, 오프셋)로 Instant를 만든다. 날짜시간을 해석할 수 없으면
     * null, 오프셋이 없거나 해석할 수 없으면 [zone] 기준으로 계산한다.
     */
    fun parseInstant(
        dateTimeOriginal: String?,
        subsecTime: String?,
        offsetTimeOriginal: String?,
        zone: ZoneId,
    ): Instant? {
        val canonical = dateTimeOriginal?.trim().orEmpty()
        val match = DATETIME_PATTERN.find(canonical) ?: return null
        val fields = match.groupValues.drop(1).map { it.toInt() }
        // LocalDateTime 조립은 2026-02-30 같은 달력 밖 값을 예외로 빼준다 — runCatching.
        val base = runCatching {
            LocalDateTime.of(
                fields[0], fields[1], fields[2], fields[3], fields[4], fields[5],
                subsecNanos(subsecTime),
            )
        }.getOrNull() ?: return null
        val offset = offsetTimeOriginal?.trim()?.let { offsetText ->
            if (!OFFSET_PATTERN.matches(offsetText)) return@let null
            // An offset such as +25:00 that matches the pattern but is out of range also falls
            // back to the zone.
            runCatching { ZoneOffset.of(offsetText) }.getOrNull()
        }
        return if (offset != null) base.toInstant(offset) else base.atZone(zone).toInstant()
    }

    private fun subsecNanos(raw: String?): Int {
        // Subseconds are a decimal fraction: "5" gives 500000000 ns, "123" gives 123000000. Digits
        // past nine are dropped.
        val digits = raw?.trim()?.takeWhile { it.isDigit() }?.take(9).orEmpty()
        if (digits.isEmpty()) return 0
        return digits.padEnd(9, '0').toInt()
    }

    /**
     * Example: "DCIM/Camera_1" becomes "dcim/camera1".
     */
    fun normalize(value: String?): String =
        (value ?: "").lowercase().filter { it.isLetterOrDigit() || it == '/' }

    /**
     * Empty segments from leading or doubled slashes are dropped before normalizing. A
     * punctuation-only segment still becomes "".
     */
    fun pathSegments(value: String?): List<String> = (value ?: "")
        .split('/')
        .filter { it.isNotEmpty() }
        .map(PhotoTimestamps::normalize)
}
