package app.intelligence

/** A pack archive this reader cannot open (not a ZIP, damaged directory, encryption, unknown format). */
class UnsupportedArchiveException(detail: String) : IntelligenceException("Unsupported archive: $detail")
