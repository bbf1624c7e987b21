package app.rewind

import app.model2.ApiClient2

data class NativeAccount(val accountId: String, val api: ApiClient2) {
  /**
   * Mode 0 requires a non-null accountId, but the separator holds a generated id rather than
   * accountId.
   */
  val joiner = SeparatorJoiner(accountId, 0)

  /** The account's Rewind settings, once known; null uses the recorder's defaults. */
  @Volatile
  var settings: RewindSettings? = null
}
