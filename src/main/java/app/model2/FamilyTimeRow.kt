package app.model2

/**
 * A row of a family member's timeline, shown under its label. Trail, a link to that member's
 * location trail for a time range, is one such row; Photos, a link to photos shared in the group,
 * is another.
 */
interface FamilyTimeRow {
    val label: String
}
