package app.files

/** Returns the lower-cased MIME type when it looks valid, otherwise "application/octet-stream". */
fun normalizeMimeType(type: String?): String {
    // A value with parameters, such as "text/html; charset=utf-8", fails the pattern and falls
    // back to the default.
    val lowercase = type?.lowercase()?.takeIf { Regex("[\\w!#$&^.+-]+/[\\w!#$&^.+-]+").matches(it) }
    return lowercase ?: "application/octet-stream"
}
