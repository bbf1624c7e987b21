package app.intelligence

/** An extracted archive entry whose bytes do not match its declared size or CRC-32. */
class ArchiveIntegrityException(detail: String) : IntelligenceException("Archive integrity check failed: $detail")
