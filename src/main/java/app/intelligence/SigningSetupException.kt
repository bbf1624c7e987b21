package app.intelligence

/** The device cannot attest keys in the configured mode, so nothing can be signed. */
class SigningSetupException(message: String) : IntelligenceException(message)
