package billing

import android.app.Activity
import app.core.MainViewModel
import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.BillingFlowParams
import com.android.billingclient.api.ProductDetails

/**
 * The plan page's Upgrade (ActionLambda5 kind 9's purchase): the monthly price from Google Play
 * (ProPurchaseManager.queryMonthlyPrice, kept as the view model's purchaseOffer), then Play's
 * purchase sheet for that offer. Play's answer comes to the purchases listener, which sends the
 * receipt. Returns the message the page shows.
 */
object PlanPurchase {
    suspend fun upgrade(viewModel: MainViewModel, activity: Activity?): String {
        val client = viewModel.purchaseClient ?: return ProPurchaseManager.unavailableError().message!!
        return try {
            val offer = client.queryMonthlyPrice()
            viewModel.purchaseOffer = offer
            if (activity == null) return "Pro is ${offer.price} a month."
            val params = BillingFlowParams.newBuilder().setProductDetailsParamsList(
                listOf(
                    BillingFlowParams.ProductDetailsParams.newBuilder()
                        .setProductDetails(client.display as ProductDetails)
                        .setOfferToken(client.session as String)
                        .build(),
                ),
            ).build()
            val result = client.billingClient.launchBillingFlow(activity, params)
            if (result.responseCode == BillingClient.BillingResponseCode.OK) "Pro is ${offer.price} a month. Finish in Google Play."
            else ProPurchaseManager.unavailableError().message!!
        } catch (failure: Exception) {
            failure.message ?: ProPurchaseManager.unavailableError().message!!
        }
    }
}
