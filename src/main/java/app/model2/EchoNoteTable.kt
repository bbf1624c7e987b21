package app.model2

import kotlinx.serialization.KSerializer
import kotlinx.serialization.Serializable
import kotlinx.serialization.builtins.ListSerializer
import kotlinx.serialization.builtins.serializer

/**
 * A table inside an echo note section: an optional caption, the column headings, and the rows,
 * each a list of cells. columns and rows must be present in every input.
 */
@Serializable(with = EchoNoteTableSerializer::class)
data class EchoNoteTable(
    val caption: String? = null,
    val columns: List<String>,
    val rows: List<List<EchoNoteTableCell>>,
) {
    companion object {
        /** Serializers by element index; the serializer reads entries 1 and 2. */
        val serializers: Array<Lazy<KSerializer<*>>> = arrayOf(
            lazy(LazyThreadSafetyMode.PUBLICATION) { String.serializer() },
            lazy(LazyThreadSafetyMode.PUBLICATION) { ListSerializer(String.serializer()) },
            lazy(LazyThreadSafetyMode.PUBLICATION) { ListSerializer(ListSerializer(EchoNoteTableCell.serializer())) },
        )
    }
}
