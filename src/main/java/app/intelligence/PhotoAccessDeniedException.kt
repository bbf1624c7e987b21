package app.intelligence

/**
 * Thrown when the photo library can't be read because access was not granted. Searches refuse
 * with "photo_access_denied", and the search screen asks for access in Settings.
 */
class PhotoAccessDeniedException : IntelligenceException("Photo library access was denied")
