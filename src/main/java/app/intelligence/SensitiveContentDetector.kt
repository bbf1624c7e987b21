package app.intelligence

/**
 * Sensitive content of a photo: taxonomy concepts that show personal, financial or health
 * documents, and kinds of sensitive data found in its recognized text.
 */
object SensitiveContentDetector {
    /** Concepts showing identity documents. */
    val personalData = setOf("passport", "id_card", "driver_license", "identity_document", "business_card")

    /** Concepts showing payment cards and money documents. */
    val financialData = setOf("credit_card", "bank_card", "receipt", "invoice", "bank_statement", "check", "banknote")

    /** Concepts showing medical documents and medicine. */
    val health = setOf("prescription", "medication", "pill", "medical_document", "x_ray", "medical_report")

    private val cardNumber = Regex("\\b(?:\\d[ -]?){13,19}\\b")
    private val iban = Regex("\\b[A-Z]{2}\\d{2}(?: ?[A-Z0-9]{4}){2,7}(?: ?[A-Z0-9]{1,4})?\\b")
    private val email = Regex("\\b[\\w.+-]+@[\\w-]+\\.[\\w.-]+\\b")
    private val phone = Regex("(?<![\\w+])\\+?\\d[\\d ()-]{7,}\\d\\b")
    private val password = Regex("\\b(password|passcode|passwort|mot de passe|contraseña|pin|otp|verification code|2fa)\\b", RegexOption.IGNORE_CASE)
    private val medical = Regex("\\b(diagnosis|prescription|patient|dosage|\\d+ ?mg)\\b", RegexOption.IGNORE_CASE)

    /** The kinds of sensitive data in [text]: card numbers (Luhn-checked) and IBANs, e-mail addresses and phone numbers, credentials, medical terms. */
    fun assess(text: String): Set<SensitiveDataCategory> {
        val found = LinkedHashSet<SensitiveDataCategory>()
        if (text.isBlank()) return found
        if (cardNumber.findAll(text).any { luhn(it.value.filter(Char::isDigit)) } || iban.containsMatchIn(text)) {
            found.add(SensitiveDataCategory.financialInformation)
        }
        if (email.containsMatchIn(text) || phone.containsMatchIn(text)) found.add(SensitiveDataCategory.personalData)
        if (password.containsMatchIn(text)) found.add(SensitiveDataCategory.authentication)
        if (medical.containsMatchIn(text)) found.add(SensitiveDataCategory.health)
        return found
    }

    private fun luhn(digits: String): Boolean {
        if (digits.length !in 13..19) return false
        var sum = 0
        digits.reversed().forEachIndexed { i, c ->
            var d = c - '0'
            if (i % 2 == 1) { d *= 2; if (d > 9) d -= 9 }
            sum += d
        }
        return sum % 10 == 0
    }
}
