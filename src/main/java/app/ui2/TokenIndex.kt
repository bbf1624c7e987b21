/*
 * Gives each distinct source id a number by walking an EchoNoteDocument once at construction. The
 * walk covers paragraphs, then top-level items, then chapter items, then each section's items
 * followed by its table cells. indexOf then looks a number up and returns 0 for ids never seen.
 */
package app.ui2

import app.model2.EchoNoteDocument
import app.model2.EchoNoteItem
import app.model2.EchoNoteParagraph
import app.model2.EchoNoteSection
import app.model2.EchoNoteTable
import app.model2.EchoNoteTableCell
import java.util.ArrayList
import java.util.LinkedHashMap

// Numbers every source id 1-based, in order of first appearance in the document.
class TokenIndex(document: EchoNoteDocument, val entries: ArrayList<Any?>) {
    /**
     * Entries are only ever added, so size + 1 is always the next unused number and insertion
     * order matches numbering.
     */
    val numbers: LinkedHashMap<String, Int> = LinkedHashMap()

    init {
        for (item in document.paragraphs) {
            for (s in (item as EchoNoteParagraph).sourceIds) {
                // A repeated id keeps its first number; for example, paragraphs with ids a, b and
                // then b, c number them a=1, b=2, c=3.
                if (this.numbers.get(s) == null) {
                    this.numbers.put(s, this.numbers.size + 1)
                }
            }
        }

        collectTokens(this, document.items)

        for (chapter in document.chapters) {
            val items = chapter.toItems()

            collectTokens(this, items)
        }

        for (section in document.sections) {
            val items = section.items

            collectTokens(this, items)


            val table = (section as EchoNoteSection).table
            if (table != null) {
                val rows = (table as EchoNoteTable).rows
                if (rows != null) {
                    for (row in rows) {
                        for (cell in row as List<EchoNoteTableCell>) {
                            for (s in cell.sourceIds) {
                                if (this.numbers.get(s) == null) {
                                    this.numbers.put(s, this.numbers.size + 1)
                                }
                            }
                        }
                    }
                }
            }
        }
    }

    companion object {
        /**
         * Visits items depth-first, numbering an item's own ids before its children's; the
         * recursion goes as deep as the items nest.
         */
        fun collectTokens(index: TokenIndex, list: List<EchoNoteItem>) {
            val numbers = index.numbers

            for (item in list) {
                for (token in item.sourceIds) {
                    if (numbers.get(token) == null) {
                        numbers.put(token, numbers.size + 1)
                    }
                }
                collectTokens(index, item.children)
            }
        }
    }

    /**
     * 0 never collides with a real number because numbering starts at 1.
     */
    fun indexOf(id: String): Int {
        return numbers.get(id) ?: 0
    }
}
