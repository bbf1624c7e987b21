/*
 * An IntelligenceException whose message is the given detail prefixed with "Integrity check
 * failed: ".
 */
package app.intelligence

class IntegrityCheckException(detail: String) : IntelligenceException(
    "Integrity check failed: $detail",
)
