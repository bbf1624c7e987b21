package app.intelligence

import kotlinx.serialization.Serializable

/** One named weight tensor of a flat float blob: its shape, row-major. */
@Serializable
class TensorSpec(val name: String, val rows: Int, val cols: Int)
