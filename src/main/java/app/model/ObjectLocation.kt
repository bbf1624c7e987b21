package app.model

/**
 * Points at a specific object within the group table. If [dataOffset] is null, the
 * [group] itself is the target; otherwise, the group is interpreted as a data container and
 * [dataOffset] specifies the offset in its data.
 */
data class ObjectLocation(val group: Int, val dataOffset: Int?)
