/*
 * Exception whose message prefixes the given detail with "Unsupported: ".
 */
package app.intelligence

public class UnsupportedException(detail: String): IntelligenceException("Unsupported: $detail")
{
}
