/*
 * Exception carrying detail about an archive entry judged unsafe.
 */
package app.intelligence

class UnsafeArchiveEntryException(detail: String) : IntelligenceException("Unsafe archive entry: $detail")
