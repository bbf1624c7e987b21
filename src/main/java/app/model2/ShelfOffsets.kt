package app.model2

/**
 * Per-shelf offset into the grid's cell space: each shelf takes one cell per
 * sticker plus one more, so a shelf starts right after all earlier shelves'
 * cells.
 */
class ShelfOffsets(val shelves: List<StickerShelf>) {
    val offsets: IntArray =
        IntArray(shelves.size).also { dst ->
            fun runningOffset(
                    shelfOffsets: IntArray,
                    index: Int,
                    shelves: List<StickerShelf>
            ) {
                // Recursion depth equals the shelf count; an empty list leaves an empty array.
                if (index >= shelves.size) return
                shelfOffsets[index] = if (index == 0) {
                        0
                    } else {
                        // Shelves holding 3 and 5 stickers get offsets 0 and 4, and a third shelf
                        // would start at 10.
                        shelfOffsets[index - 1] + shelves[index - 1].stickers.size + 1
                    }
                runningOffset(shelfOffsets, index + 1, shelves)
            }
            runningOffset(dst, 0, shelves)
        }
}
