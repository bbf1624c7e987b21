package handlers

import billing.ProPurchaseManager
import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.BillingResult
import com.android.billingclient.api.Purchase
import com.android.billingclient.api.PurchasesUpdatedListener

/**
 * The Play Billing purchases listener that ProPurchaseManager gives its client (kind 6): an update
 * that Play reports OK hands the Pro purchases it holds (ProPurchaseManager.toPlayPurchase) to the
 * manager's owner callback; any other response hands it the response code, so the caller can tell
 * a cancelled or failed purchase from a made one.
 */
class ActionHandler(private val target: Any?, private val kind: Int) : PurchasesUpdatedListener {

    override fun onPurchasesUpdated(result: BillingResult, purchases: List<Purchase>?) {
        val manager = target as ProPurchaseManager
        @Suppress("UNCHECKED_CAST")
        val callback = manager.owner as? (Any?) -> Any? ?: return
        if (result.responseCode == BillingClient.BillingResponseCode.OK) {
            callback(purchases.orEmpty().mapNotNull { ProPurchaseManager.toPlayPurchase(it) })
        } else {
            callback(result.responseCode)
        }
    }
}
