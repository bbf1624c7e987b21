package app.intelligence

import java.time.Instant
import app.intelligence.OfflineIndex as Engines

/** Builds [LifeGroup]s from member queries, leaving sensitive assets out. */
internal class ClusterQuery(val engines: Engines, val limit: Int, val since: Instant) {
    /**
     * A getter, so storage.value is read again on every access.
     */
    val database get() = engines.storage.value
    private val excludeSensitiveClause = "x.asset_id NOT IN (SELECT asset_id FROM sensitive_assets)"

    /**
     * Adds one [LifeGroup] for the distinct assets that [memberQuery] selects, without sensitive
     * assets; nothing is added when no member remains.
     *
     * [hashes] maps asset ids to the per-asset hashes folded into the members fingerprint. Unless
     * [applyLimit] is false, the newest [limit] members become the representative ids. [facts] is
     * stored on the group as given.
     */
    @Suppress("LongMethod")
    fun addGroup(
        hashes: HashMap<String, Long>,
        groups: ArrayList<LifeGroup>,
        id: String,
        kind: EntityType,
        title: String,
        memberQuery: String,
        params: List<Any?> = emptyList(),
        facts: Map<String, Any?> = emptyMap(),
        applyLimit: Boolean = true,
    ) {
        // DISTINCT makes an asset listed twice by memberQuery count once. The same params are
        // bound to memberQuery in all three queries below.
        val members = "(SELECT DISTINCT asset_id FROM ($memberQuery)) x"
        // LEFT JOIN keeps members that have no asset_days row. first and last come back null when
        // no member has a day.
        val aggregate = database.queryList(
            "SELECT COUNT(*) AS n, " +
                "COUNT(DISTINCT d.local_day) AS days, " +
                "MIN(d.local_day) AS first, " +
                "MAX(d.local_day) AS last " +
                "FROM $members " +
                "LEFT JOIN asset_days d " +
                "ON d.asset_id = x.asset_id " +
                "WHERE $excludeSensitiveClause",
            params,
        ).firstOrNull() ?: return
        // No row, a null count or a count of zero adds no group.
        val count = aggregate["n"].asInt() ?: return
        if (count <= 0) return

        // Order-independent sum and XOR fold over the distinct member set
        val rows = database.queryList(
            "SELECT x.asset_id FROM $members WHERE $excludeSensitiveClause",
            params,
        )
        // ULong addition wraps, so sum is taken modulo 2^64. Members missing from hashes are
        // skipped here but still counted. For example, hashes 1 and 3 give sum 4 and mix 2.
        var sum = 0UL
        var mix = 0UL
        for (row in rows) {
            val assetID = row["asset_id"].asString() ?: continue
            val hash = hashes[assetID]?.toULong() ?: continue
            sum += hash
            mix = mix xor hash
        }

        // Representative ids: newest members, up to [limit]
        val representativeIDs = if (!applyLimit || limit <= 0) emptyList() else database.queryList(
            "SELECT x.asset_id FROM $members " +
                "JOIN assets a ON a.asset_id = x.asset_id " +
                "WHERE $excludeSensitiveClause " +
                "ORDER BY a.created_at DESC, x.asset_id LIMIT ?",
            params + listOf(limit),
        ).mapNotNull { it["asset_id"].asString() }
        val days = aggregate["days"].asInt() ?: 0
        // Hex "sum.mix.count"; for example, sum 4, mix 2 and count 2 give "4.2.2".
        val explanation = "${sum.toString(radix = 16)}." +
            "${mix.toString(radix = 16)}." +
            count.toString(radix = 16)
        groups.add(
            LifeGroup(
                id = id,
                kind = kind,
                title = title,
                photoCount = count,
                durationDays = days,
                startDay = aggregate["first"].asString(),
                endDay = aggregate["last"].asString(),
                facts = facts,
                representativeAssetIDs = representativeIDs,
                membersFingerprint = explanation,
            ),
        )
    }

    /** What a run over this query goes through (CutoffPredicate): one read transaction on [database]. */
    fun executor(): SqliteConnection = database
}
