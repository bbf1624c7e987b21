/*
 * Fetches a share by id, with kind picking one of three client fetch calls. Any other kind
 * validates the id, runs a LocationFetcher on the path segments "shares" and the id on the IO
 * dispatcher, and returns Unit.
 */
package app.core

import app.model2.ApiClient2
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class ShareCoroutine(private val shareId: String, private val kind: Int) {
    suspend operator fun invoke(client: ApiClient2): Any? {
        return when (this.kind) {
            0 -> client.fetchShareA(this.shareId)
            1 -> client.fetchShareB(this.shareId)
            2 -> client.fetchShareC(this.shareId)
            else -> {
                ApiClient2.validateShareId(shareId = this.shareId)
                val list: List<String> = listOf("shares", this.shareId)
                withContext(context = Dispatchers.IO) {
                    LocationFetcher(client, list, 6).invoke()
                }
                Unit
            }
        }
    }
}
