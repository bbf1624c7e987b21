package app.text

/** Told of one change: the key that changed and its new value. */
fun interface ChangeListener {
    fun onChange(key: String, value: Any?)
}
