package app.intelligence

import kotlinx.serialization.Serializable

/** One named weight tensor of a flat float blob: its shape, row-major. */
@Serializable
class TensorSpec(val name: String, val rows: Int, val cols: Int) {
    /** Serializer-side constructor ([LayoutSerializer]): bits 0-2 of [seen] (name, rows, columns) are required. */
    constructor(seen: Int, rows: Int, cols: Int, name: String?) : this(
        if (seen and 7 != 7) throw kotlinx.serialization.MissingFieldException("name", "TensorSpec") else name!!, rows, cols,
    )
}
