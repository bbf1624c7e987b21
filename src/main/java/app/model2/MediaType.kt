package app.model2

/** The kind of an attached file, which picks its icon. The order is the icon order of mediaTypeIcon. */
enum class MediaType {
    Image,
    Video,
    Audio,
    Pdf,
    Document,
    File,
}
