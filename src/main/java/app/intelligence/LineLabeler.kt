package app.intelligence

/** Prefixes a line's text with its vertical position and its size relative to [maxHeight]. */
class LineLabeler(private val maxHeight: Double) : (RecognizedLine) -> String {
    /**
     * For y=0.5, height=0.2 and maxHeight=0.25, centerY is 0.6 and the ratio 0.8, giving "[middle,
     * large] text".
     */
    override fun invoke(line: RecognizedLine): String {
        val box = line.box
        val height = box.height
        val centerY = height / 2 + box.y
        // A centre exactly at one third counts as middle.
        val position = if (centerY < 0.3333333333333333) "top" else if (centerY < 0.6666666666666666) "middle" else "bottom"
        val ratio = height / maxHeight
        val size = if (ratio > 0.9) "largest" else if (ratio > 0.65) "large" else if (ratio > 0.4) "medium" else "small"
        return "[$position, $size] ${line.text}"
    }
}
