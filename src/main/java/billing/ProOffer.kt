/*
 * Carries an offer's price as text rather than as a numeric amount.
 */
package billing

data class ProOffer(val price: String)
