package app.intelligence

/**
 * Thrown when a request may not use the network that is available, such as cellular data while
 * it is disallowed. Searches refuse with "photos_off".
 */
class NetworkBlockedException : IntelligenceException("Network use is blocked")
