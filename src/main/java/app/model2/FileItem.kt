/*
 * Two suspend-lambda factories. The first continues a device recovery request: it checks the
 * request's status and receiving device, keeps a stable client message id, posts to the remote
 * service and records the receipt, marking the device as in progress meanwhile. The second
 * finishes an index batch. It saves results in a transaction, then writes embeddings into a shared
 * half-float vector file and rewrites the hubness and id files. Next it groups photos taken close
 * in time into duplicate groups, and, if face clustering is on, assigns pending faces to people.
 */
package app.model2

import app.index.IndexContext
import app.intelligence.AnalyzedAsset
import app.intelligence.DateTimes
import app.intelligence.DuplicateCandidate
import app.intelligence.DuplicateDetector
import app.intelligence.FaceIndexer
import app.intelligence.FileIo
import app.intelligence.Ids
import app.intelligence.IndexOptions
import app.intelligence.JsonUtil
import app.intelligence.PersonCentroid
import app.intelligence.RawJson
import app.intelligence.VectorCodec
import java.io.ByteArrayOutputStream
import java.io.File
import java.io.RandomAccessFile
import kotlin.concurrent.withLock
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.withContext
import kotlinx.serialization.builtins.ListSerializer
import kotlinx.serialization.builtins.serializer
import kotlinx.serialization.json.buildJsonObject
import kotlinx.serialization.json.put

fun RecoveryController.handleFile(deviceId: String): suspend () -> Unit = handle@{
    val device = state.value.recoveries.firstOrNull { it.id == deviceId }
        ?: throw ApiException("Refresh this device request before continuing.", 0)
    val current = fetchRequestStatus(device)
    // A running request without a stored record is already being handled elsewhere.
    if (device.status == "running" && current == null) return@handle
    // Continues only when pending, or when running with a stored record; a running request with no
    // record has already returned above.
    if (device.status != "pending" && (device.status != "running" || current == null)) {
        error("This request has already changed. Refresh its status.")
    }
    val localDeviceId = clock(device)
    syncState()
    // `syncState` runs between reading the local id and this check; a mismatch stops before any
    // record is saved or request sent.
    if (localDeviceId != device.receiverDeviceId) {
        error("Open Nestora on the device that received this request to continue.")
    }
    // A stored record's id is reused; otherwise the key is the device id plus the submission id,
    // or "initial" when there is none, e.g. "d1/initial".
    val requestId = current?.requestId
        ?: commands.getOrCreateRequestId(accountId, "$deviceId/${device.submissionId ?: "initial"}")
    // The record is saved before posting, so a later call can find it as the current record with
    // the same `requestId`.
    commands.save(current ?: RecoveryRecord(accountId, deviceId, device.submissionId, requestId))
    // The device is marked in progress, and the `finally` block removes the mark even when the
    // post or the receipt check throws.
    state.update { it.copy(inProgress = it.inProgress + deviceId) }
    try {
        syncState()
        val client = remote.client
        val path = listOf("device-recoveries", deviceId, "continue")
        val body = buildJsonObject {
            put("deviceId", localDeviceId)
            put("clientMessageId", requestId)
        }
        val receipt = withContext(Dispatchers.IO) { client.post(path, body) }
        syncState()
        // The receipt must name both this request and this device; otherwise nothing below runs
        // and the stored record stays.
        if (receipt.request.id != deviceId || receipt.request.receiverDeviceId != localDeviceId) {
            throw ApiException("Device request receipt did not match", 0)
        }
        commands.deleteRequest(accountId, deviceId)
        upsertRequest(receipt.request)
        // Cleanup runs in order: drop the stored record, merge the returned request, pass the
        // message id on, then remember its status by message id.
        requestDeleter(receipt.messageId)
        receiptStatuses[receipt.messageId] = receipt.request.status
    } finally {
        state.update { it.copy(inProgress = it.inProgress - deviceId) }
    }
}

fun finishIndexBatch(
    context: IndexContext,
    results: ArrayList<AnalyzedAsset>,
    duplicates: DuplicateDetector,
    options: IndexOptions,
    faces: FaceIndexer,
    attempted: Int,
    skipped: ArrayList<String>,
    batch: List<String>,
): suspend () -> Unit = {
    context.db.transaction { context.saveResults(results, attempted, skipped, batch) }

    val vectors = context.vectors
    val db = context.db
    val entries = results
        .filter { it.succeeded && it.embedding.isNotEmpty() }
        .map { Triple(it.asset.id, it.embedding, it.hubness) }
    val dir = vectors.dir
    if (entries.isNotEmpty()) {
        // The lock covers the vector file, `indexById`, `ids` and `hubness`, which must stay in
        // step: entry n of each refers to the same asset.
        vectors.lock.withLock {
            val added = ArrayList<Triple<String, FloatArray, Float>>()
            var replaced = false
            for ((id, vector, hubness) in entries) {
                // A wrong dimension throws and aborts the batch; vectors already overwritten in
                // this loop stay written.
                check(vector.size == 768) { "vector dimension mismatch" }
                val index = vectors.indexById[id]
                if (index == null) {
                    added.add(Triple(id, vector, hubness))
                } else {
                    // Each stored vector takes 768 half floats of two bytes.
                    RandomAccessFile(vectors.vectorFile(), "rw").use { file ->
                        file.seek(index.toLong() * 768 * 2)
                        file.write(VectorCodec.toHalfBytes(vector))
                    }
                    vectors.hubness[index] = hubness
                    replaced = true
                }
            }
            if (added.isNotEmpty()) {
                RandomAccessFile(vectors.vectorFile(), "rw").use { file ->
                    file.seek(file.length())
                    // 1536 bytes is one 768-dimension half-float vector, so new vectors are
                    // appended in one write.
                    val stream = ByteArrayOutputStream(added.size * 1536)
                    for (entry in added) {
                        stream.write(VectorCodec.toHalfBytes(entry.second))
                    }
                    file.write(stream.toByteArray())
                }
                val grown = vectors.hubness.copyOf(vectors.hubness.size + added.size)
                for ((i, entry) in added.withIndex()) {
                    // New indices start at the current `ids` size, so the first added asset after
                    // 10 stored ones gets index 10.
                    vectors.indexById[entry.first] = vectors.ids.size
                    vectors.ids.add(entry.first)
                    // `vectors.hubness` is still the old array here, so its size is the offset of
                    // the first new slot.
                    grown[vectors.hubness.size + i] = entry.third
                }
                vectors.hubness = grown
            }
            if (added.isNotEmpty() || replaced) {
                // After any change the hubness and id files are fully rewritten, then reloaded and
                // the version bumped.
                FileIo.writeAtomically(File(dir, "image-hubness.f32"), VectorCodec.toFloatBytes(vectors.hubness))
                val idsJson = JsonUtil.json.encodeToString(ListSerializer(String.serializer()), vectors.ids)
                FileIo.writeAtomically(File(dir, "ids.json"), FileIo.toFileText(idsJson).toByteArray())
                vectors.reload()
                vectors.bumpVersion()
            }
        }
    }

    val createdTimes = results.filter { it.succeeded }.mapNotNull { it.asset.createdAt }
    val earliest = createdTimes.minOrNull()
    if (earliest != null) {
        val latest = createdTimes.maxOrNull()
        if (latest != null) {
            // The window is widened by 120 seconds each side, e.g. a batch spanning
            // 10:00:00–10:05:00 queries 09:58:00–10:07:00, so earlier neighbours can join groups.
            val rows = db.query(
                "SELECT a.asset_id, a.created_at, a.raw_json, d.sharpness FROM assets a JOIN photo_duplicates d ON d.asset_id = a.asset_id\nWHERE a.media_type = 'photo' AND a.created_at BETWEEN ? AND ?",
                listOf(
                    DateTimes.format(earliest.minusSeconds(120L)),
                    DateTimes.format(latest.plusSeconds(120L)),
                ),
            )
            val candidates = ArrayList<DuplicateCandidate>()
            for (row in rows) {
                // Rows without an id or a parseable time are skipped; a missing raw JSON only
                // leaves `burstId` null.
                val id = row.column("asset_id").string() ?: continue
                val createdText = row.column("created_at").string() ?: continue
                val createdAt = DateTimes.parse(createdText) ?: continue
                val rawJson = row.column("raw_json").string()
                val burstId = JsonUtil.asString(
                    JsonUtil.asMap(rawJson?.let { RawJson.parse(it) })?.get("burstIdentifier")
                )
                // With no stored vector the array is empty, so this photo can match only by burst
                // id.
                val vector = vectors.vector(id) ?: FloatArray(0)
                val sharpness = row.double("sharpness") ?: 0.0
                candidates.add(
                    DuplicateCandidate().apply {
                        this.id = id
                        this.createdAt = createdAt
                        this.vector = vector
                        this.sharpness = sharpness
                        this.burstId = burstId
                    }
                )
            }
            // Sorting by time, then id, lets the inner loop stop at the first pair more than 60
            // seconds apart.
            val sorted = candidates.sortedWith(compareBy({ it.createdAt }, { it.id }))

            // Union-find over photos taken within a minute of each other.
            val parent = IntArray(sorted.size) { it }
            // Finds the root with path halving: each visited node is pointed at its grandparent.
            fun find(start: Int): Int {
                var node = start
                while (true) {
                    val next = parent[node]
                    if (next == node) break
                    parent[node] = parent[next]
                    node = parent[node]
                }
                return node
            }
            for (i in sorted.indices) {
                var j = i + 1
                while (j < sorted.size) {
                    val first = sorted[i].createdAt
                    val second = sorted[j].createdAt
                    // Nanos and seconds are combined, e.g. 10:00:00.9 to 10:00:01.2 gives -0.7 + 1
                    // = 0.3 seconds.
                    val seconds = (second.nano - first.nano) / 1E9 + (second.epochSecond - first.epochSecond)
                    if (!(seconds <= 60.0)) break
                    var same = sorted[i].burstId != null && sorted[i].burstId == sorted[j].burstId
                    // Without a shared burst id, photos match when the dot product of equal-length
                    // vectors reaches 0.92.
                    if (!same && sorted[i].vector.isNotEmpty() && sorted[i].vector.size == sorted[j].vector.size) {
                        val a = sorted[i].vector
                        val b = sorted[j].vector
                        val length = minOf(a.size, b.size)
                        var dot = 0.0f
                        for (k in 0 until length) {
                            dot = a[k] * b[k] + dot
                        }
                        same = dot >= 0.92f
                    }
                    if (same) {
                        val rootA = find(i)
                        val rootB = find(j)
                        // Joins the two sets; every pair within the window is tested, so groups
                        // chain through intermediate photos.
                        parent[rootA] = rootB
                    }
                    j++
                }
            }
            // Members are grouped by root, in sorted order.
            val groups = LinkedHashMap<Int, MutableList<Int>>()
            for (k in sorted.indices) {
                groups.getOrPut(find(k)) { ArrayList() }.add(k)
            }
            val groupIds = LinkedHashMap<String, String>()
            for (members in groups.values) {
                if (members.size > 1) {
                    // Only groups of two or more get an id, built from sorted member ids, so the
                    // same membership always yields the same id.
                    val groupId = Ids.stableId("dup_", 16, members.map { sorted[it].id }.sorted())
                    for (member in members) {
                        groupIds[sorted[member].id] = groupId
                    }
                }
            }
            // All candidates are saved, with the map giving group ids only for grouped photos.
            db.transaction { context.saveDuplicateGroups(candidates, groupIds) }
        }
    }

    if (options.clusterFaces) {
        val clusterer = faces.clusterer
        val faceDb = clusterer.context.db
        // Faces are ordered by quality times size, largest first, so the strongest faces are
        // assigned before weaker ones.
        val pendingFaces = faceDb.query(
            "SELECT f.asset_id, f.face, f.vector FROM faces f JOIN face_pending p ON p.asset_id = f.asset_id\nWHERE f.person IS NULL AND f.vector IS NOT NULL ORDER BY f.quality * f.size DESC, f.asset_id, f.face",
            emptyList(),
        )
        val people = LinkedHashMap<Int, PersonCentroid>()
        // If the people query fails, clustering starts with no known people.
        val peopleRows = runCatching { faceDb.query("SELECT person, sum, faces FROM people", emptyList()) }
            .getOrDefault(emptyList())
        for (row in peopleRows) {
            val person = row.column("person").int() ?: continue
            val sum = row.bytes("sum") ?: continue
            val count = row.column("faces").int() ?: continue
            people[person] = PersonCentroid(person, count, VectorCodec.fromBytes(sum))
        }
        // New person numbers come after both live and merged ones, e.g. maxima 7 and 9 give 10.
        var nextPerson = maxOf(
            people.keys.maxOrNull() ?: 0,
            faceDb.queryInt("SELECT IFNULL(MAX(person), 0) FROM people_merged", emptyList()),
        ) + 1
        var assigned = 0
        faceDb.transaction {
            for (face in pendingFaces) {
                // When `assign` returns true the number was used, so the next new person gets the
                // following one.
                if (clusterer.assign(face, people, nextPerson)) nextPerson++
                assigned++
            }
        }
    }
}
