/*
 * Pairs an account ID with a token value; toString hides the value, and construction rejects blank
 * fields or line breaks.
 */
package app.model2

public data class SessionToken(
    public val accountId: kotlin.String,
    public val value: kotlin.String,
) {
    public override fun toString(): kotlin.String = "SessionToken(accountId=${this.accountId}, value=<redacted>)"

    init {
      kotlin.require(accountId.isNotBlank())
      kotlin.require(!value.isBlank() && value.none { v -> v == '\r' || v == '\n' })
    }
}
