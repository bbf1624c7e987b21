package app.cache

/** A cached item that BitmapCache weighs by its size in bytes. */
class CacheEntry(val size: Int)
