package app.intelligence

/** The asset an id names is no longer in the photo library. */
class AssetUnavailableException(message: String) : IntelligenceException(message)
