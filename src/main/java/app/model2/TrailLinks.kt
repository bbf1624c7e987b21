package app.model2

import java.time.Instant

/**
 * The trail link of [member] between [from] and [to] (the `locations/trail` query FamilyApi.fetchTrail
 * sends), with both instants rendered by InstantFormats as the link parser renders them.
 */
fun trailLinkOf(member: String, from: Instant, to: Instant): FamilyTrailLink =
    FamilyTrailLink(member, InstantFormats.formatInstant(from), InstantFormats.formatInstant(to))
