package app.model2

/**
 * The kinds of profile link, one field of ProfileLinks each. key is the field's name on the wire;
 * label is what the profile screen shows beside the field. The profile screen picks each field's
 * keyboard by declaration order, so entries keep this order.
 */
enum class ProfileLinkKind(val key: String, val label: String) {
    GITHUB("github", "GitHub"),
    X("x", "X"),
    LINKEDIN("linkedin", "LinkedIn"),
    INSTAGRAM("instagram", "Instagram"),
    WEBSITE("website", "Website"),
    PHONE("phone", "Phone"),
}
