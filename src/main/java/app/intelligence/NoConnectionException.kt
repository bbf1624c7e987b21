package app.intelligence

/** No network route is available at all. */
class NoConnectionException(message: String) : IntelligenceException(message)
