package defaults

/** The service settings ProPurchaseManager's context-only constructor starts from: the defaults. */
enum class ServiceDefaults {
    DEFAULT,
}
