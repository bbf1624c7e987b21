/*
 * Builds a ranked list of VisitActivity candidates for one visit from six kinds of evidence: event
 * genres and types, the place category, cuisines, photo concept tags, prompt comparisons on photo
 * embeddings, and a few fixed rules. Every source goes through the local add helper, which keeps
 * one entry per taxonomy id. A later source only replaces an entry when it brings a higher
 * confidence. The result is sorted by confidence, highest first.
 */
package app.intelligence

import kotlin.math.max
import kotlin.math.min

/**
 * When promptBanks is null, the indoor check for venues is skipped and so is the running
 * detection, because both need embedding comparisons.
 */
data class ActivityClassifier(
    val taxonomy: Taxonomy,
    val promptBanks: PhotoSearchEngine?
) {
    fun classify(wi: VisitActivityInput): List<VisitActivity> {
        // Keyed by activity id, so each id appears at most once in the result.
        val candidates = hashMapOf<String, VisitActivity>()

        fun add(id: String, source: String, confidence: Double) {
            // Ids missing from taxonomy.nodesById are dropped, including the hard-coded ids used
            // by the rules below.
            if (taxonomy.nodesById[id] == null) return
            val existing = candidates[id]
            // On a tie the existing entry and its source are kept, so earlier steps win equal
            // scores.
            if (existing != null && existing.confidence >= confidence) return
            
            // Out-of-range inputs are clamped to the 0–1 range, for example 1.3 becomes 1.0 and
            // -0.2 becomes 0.0.
            val clamped = min(1.0, max(0.0, confidence))
            candidates[id] = VisitActivity().apply {
                activityID = id
                source.also { this.source = it }
                this.confidence = clamped
            }
        }

        // 1. Events
        for (qe in wi.events) {
            // Tracks whether any genre of this event matched. The type match is then damped by
            // 0.9, so 0.8 becomes 0.72.
            var matched = false
            for (s in qe.genres) {
                val id = taxonomy.lowerNameToActivity[s.lowercase()]
                if (id != null) {
                    add(id, "lookup", qe.confidence)
                    matched = true
                }
            }
            val typeId = taxonomy.nameToActivity[qe.type]
            if (typeId != null) {
                var conf = qe.confidence
                if (matched) conf *= 0.9
                add(typeId, "lookup", conf)
            }
        }

        // 2. Venue
        if (wi.placeConfidence > 0.0) {
            // Of the concatenated labels, the first one with a labelToActivity mapping is used and
            // the rest are ignored.
            val seq = fk.b_2.c0(wi.placeCategory) + qj.m_2.C1(wi.placeHierarchy)
            val cat = seq.firstOrNull { taxonomy.labelToActivity[it] != null }
            val id = if (cat != null) taxonomy.labelToActivity[cat] else null
            
            if (cat != null && id != null) {
                // Listed venue types need at least one photo that scores inside above outside.
                // Without prompt banks or embeddings they are added unconditionally.
                if (VENUE_TYPES.contains(cat) && promptBanks != null && wi.photoEmbeddings.isNotEmpty()) {
                    val indoor = wi.photoEmbeddings.any { 
                        promptBanks.similarityDifference(it, "visitActivity", "inside", "outside") > 0.0
                    }
                    if (indoor) {
                        add(id, "venue", wi.placeConfidence)
                    }
                } else {
                    add(id, "venue", wi.placeConfidence)
                }
            }
        }

        // 3. Cuisine
        for (s in wi.cuisines) {
            val id = taxonomy.keywordToActivity[s]
            // Every cuisine match gets the same fixed confidence of 0.7.
            if (id != null) add(id, "cuisine", 0.7)
        }

        // 4. Photos
        val total = max(wi.photoConcepts.size, 1)
        val counts = linkedMapOf<String, Int>()
        for (concepts in wi.photoConcepts) {
            // Converting to a set means a tag counts once per photo, even when it is repeated
            // within that photo.
            for (tag in concepts.toSet()) {
                counts[tag] = (counts[tag] ?: 0) + 1
            }
        }
        
        for ((tag, count) in counts) {
            val id = taxonomy.tagToActivity[tag] ?: continue
            val ratio = count.toDouble() / total
            // Confidence is 0.4 + ratio/2, capped at 0.9. With 3 photos, a tag in 1 photo (ratio
            // 0.33) is skipped, and a tag in 2 photos scores 0.733. A single photo with the tag
            // has ratio 1.0 and scores 0.9.
            if (count >= 2 || ratio >= 0.5) {
                add(id, "photos", min(0.9, (ratio * 0.5) + 0.4))
            }
        }

        // 5. Prompt
        if (promptBanks != null && wi.photoEmbeddings.isNotEmpty()) {
            var count = 0
            for (emb in wi.photoEmbeddings) {
                if (promptBanks.similarityDifference(emb, "visitActivity", "run", "notRun") > 0.01 &&
                    promptBanks.similarityDifference(emb, "visitActivity", "athletic", "notAthletic") > 0.0) {
                    count++
                }
            }
            // At least 30% of the embeddings must pass both comparisons. For example, 3 out of 10
            // qualifies.
            if (count >= 1 && (count.toDouble() / wi.photoEmbeddings.size) >= 0.3) {
                add("sports.fitness.running", "rules", 0.6)
            }
        }

        // 6. Others
        val tags = counts.keys
        
        // The hour range 17..23 is inclusive at both ends, and placeConfidence must be exactly
        // zero.
        if (!wi.awayFromHome && wi.placeConfidence == 0.0 && wi.localStartHour in 17..23 && wi.foodPhotoCount >= 3) {
            add("food.home.dinner_party", "rules", 0.5)
        }

        if (wi.awayFromHome) {
            val camping = setOf(
                "photo:object:tent", "photo:event:campfire", "photo:activity:camping", "photo:event:bonfire"
            )
            // Tags come from every photo's concepts, whether or not tagToActivity maps them.
            if (tags.any { it in camping }) {
                add("outdoors.camping", "rules", 0.7)
            }
        }

        val cont = wi.continent
        if (wi.awayFromHome && cont != null) {
            // The region id comes from the companion map Taxonomy.regionKeys, keyed by continent.
            val id = Taxonomy.regionKeys[cont]
            if (id != null) add(id, "rules", 0.8)
        }

        // Entries with equal confidence keep the hash map's iteration order.
        return candidates.values.sortedByDescending { it.confidence }
    }

    companion object {
        private val VENUE_TYPES = setOf(
            "theater", "movie_theater", "indie_theater", "opera_house", 
            "museum", "art_museum", "art_gallery", "concert_hall", "music_venue"
        )
    }
}
