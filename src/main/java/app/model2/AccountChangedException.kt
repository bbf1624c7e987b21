package app.model2

/** The signed-in account changed while work for the earlier one ran. */
class AccountChangedException : IllegalStateException("The account changed.")
