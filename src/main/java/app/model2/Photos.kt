package app.model2

data class Photos(
    val label: String,
    val link: FamilyPhotosLink,
) : TimeMatch
