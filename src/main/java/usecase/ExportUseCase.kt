package usecase

import android.content.pm.PackageManager
import app.core.MainViewModel
import app.model2.AccountProfile
import billing.PlayPurchase
import billing.ProBillingState
import billing.ProPurchaseManager
import kotlinx.coroutines.flow.MutableStateFlow

/**
 * The Pro subscription's state on this device (SubscriptionCheck's use case): the account's plan,
 * whether Google Play can sell here, and restoring the Play purchases the account already made.
 */
class ExportUseCase(val billing: ProPurchaseManager, private val viewModel: MainViewModel) {
    val state = MutableStateFlow(ProBillingState())

    /** Whether Play Billing can serve this device. */
    data class Availability(val available: Boolean)

    /** Play Billing needs the Play Store app: without it (as under Robolectric) nothing can be bought or restored. */
    fun checkAvailability(): Availability = Availability(
        try {
            viewModel.context.packageManager.getPackageInfo("com.android.vending", 0)
            true
        } catch (_: PackageManager.NameNotFoundException) {
            false
        },
    )

    /** The account's subscription is, or would be, a Google Play one: no store yet, or Google's. */
    fun isGoogleAccount(): Boolean = state.value.plan?.store.let { it == null || it == "google" }

    /** Loads the account's plan from its profile; a failed load keeps the one shown. */
    suspend fun refresh() {
        val plan = runCatching {
            viewModel.api?.call("GET", listOf("profile"), null, emptyMap<String, Any?>(), AccountProfile.serializer())?.plan
        }.getOrNull() ?: return
        state.value = state.value.copy(plan = plan, manageGoogle = plan.isPro && plan.store == "google")
    }

    /**
     * Sends the account's Play subscription purchases (queried on the [connected] client) as receipts;
     * marks a pending one. Returns whether any was found.
     */
    @Suppress("UNUSED_PARAMETER")
    suspend fun restorePurchases(connected: Unit, checkGoogle: Boolean): Boolean {
        @Suppress("UNCHECKED_CAST")
        val purchases = billing.runTimedRequest() as List<PlayPurchase>
        val current = purchases.filterNot { it.suspended }
        state.value = state.value.copy(pending = current.any { it.pending })
        viewModel.sendPurchaseReceipt(current)
        return current.isNotEmpty()
    }
}
