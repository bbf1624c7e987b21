/*
 * Progress listener value carrying a refresh reason, printed as Refresh(reason=...).
 */
package app.model2

data class RefreshRequest(val reason: String) : ProgressListener {
    override fun toString(): String = "Refresh(reason=$reason)"
}
