/*
 * Model exception whose message appends " is damaged" to the given detail.
 */
package app.intelligence

internal class DamagedItemException(detail: String)
    : ModelException(detail + " is damaged")
