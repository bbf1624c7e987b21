/*
 * Passes a field's new value to callback, keyed by the holder's id; kind selects how the value is
 * cast and converted.
 */
package app.ui2

import app.model.FormField

class ValueForwarder(
    @JvmField val callback: (String, Any?) -> Unit,
    @JvmField val holder: FormField,
    @JvmField val kind: Int
) : (Any?) -> Unit {
    override fun invoke(value: Any?) {
        when (kind) {
            // Kinds 0 and 2 both forward the string as-is.
            0 -> {
                val text = value as String
                val key = holder.id
                callback(key, text)
            }
            1 -> {
                // The value must be an a4.l_2; for example, a packed value of 0x1_0000_0005
                // forwards 5.
                val packed = value as a4.l_2
                val key = holder.id
                // Low 32 bits of the packed value
                callback(key, (packed.a and 0xffffffffL).toInt())
            }
            2 -> {
                val text = value as String
                val key = holder.id
                callback(key, text)
            }
            else -> {
                // Any other kind expects a Boolean and prefixes the key with "text:".
                val checked = value as Boolean
                callback("text:" + holder.id, checked)
            }
        }
    }
}
