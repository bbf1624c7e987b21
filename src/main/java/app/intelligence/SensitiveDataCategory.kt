package app.intelligence

/**
 * Kinds of sensitive content found in a photo. rawValue is the stored name (the serial names of
 * "com.cyvidex.intelligence.SensitivityKind"), in this order.
 */
enum class SensitiveDataCategory(val rawValue: String) {
    address("address"),
    personalData("personal_data"),
    calendar("calendar"),
    financialInformation("financial_information"),
    privateNote("private_note"),
    conversation("conversation"),
    workDocument("work_document"),
    health("health"),
    authentication("authentication"),
    nudity("nudity"),
}
