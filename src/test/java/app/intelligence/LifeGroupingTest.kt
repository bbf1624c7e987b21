package app.intelligence

import app.memory.search.PhotoSearchEngine
import app.rewind.CutoffPredicate
import java.io.File
import java.nio.file.Files
import java.time.Instant
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/** J34's life summary: CutoffPredicate kind 2 groups the photo index through ClusterQuery. */
@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class LifeGroupingTest {
    /** An index over [db] alone: the search store holds only its database (no models are loaded). */
    private fun indexOver(db: SqliteConnection): OfflineIndex {
        val unsafe = sun.misc.Unsafe::class.java.getDeclaredField("theUnsafe").apply { isAccessible = true }.get(null) as sun.misc.Unsafe
        val store = unsafe.allocateInstance(PhotoSearchEngine::class.java)
        PhotoSearchEngine::class.java.getDeclaredField("database").apply { isAccessible = true }.set(store, db)
        val index = unsafe.allocateInstance(OfflineIndex::class.java) as OfflineIndex
        OfflineIndex::class.java.getDeclaredField("textStore").apply { isAccessible = true }.set(index, store)
        return index
    }

    private fun newIndexDatabase(): SqliteConnection {
        val db = SqliteConnection(File(Files.createTempDirectory("index").toFile(), "index.sqlite"), false)
        db.executeScript(PhotoDatabaseSchema.createSchemaSql)
        // The last statement, a full-text table, needs fts5, which Robolectric's SQLite lacks; the tables before it stand.
        runCatching { db.executeScript(PhotoDatabaseSchema.createDerivedSchemaSql) }
        return db
    }

    @Test
    fun groupsLeaveSensitivePhotosOutAndHomeIsTheCityOfMostDays() {
        val db = newIndexDatabase()
        // id, day and minute, media type, city, source hash (its leading 64 bits are the member hash)
        for ((id, minute, type, city, hash) in listOf(
            listOf("a", "2023-05-06T09:30", "photo", "Paris", "000000000000000a"),
            listOf("b", "2024-01-02T22:10", "photo", "Paris", "0000000000000001"),
            listOf("c", "2024-01-03T14:00", "video", "Lyon", "0000000000000003"),
            listOf("d", "2024-01-04T14:00", "photo", "Paris", "0000000000000005"),
        )) {
            db.executeChanges(
                "INSERT INTO assets(asset_id, created_at, media_type, is_screenshot, favorite, source_hash, raw_json) VALUES(?,?,?,0,0,?,'{}')",
                listOf(id, minute, type, hash),
            )
            db.executeChanges("INSERT INTO asset_days VALUES(?,?,?,'UTC')", listOf(id, minute.take(10), minute))
            db.executeChanges("INSERT INTO locations(asset_id, country_code, country_name, locality) VALUES(?,'FR','France',?)", listOf(id, city))
        }
        db.executeChanges("INSERT INTO sensitive_assets(asset_id, kinds_json) VALUES('d', '[]')", emptyList())

        val summary = CutoffPredicate(Instant.now(), 2)(indexOver(db)) as LifeSummary
        db.close()

        assertEquals(Library(4, 3, 1, 0, "2023-05-06", "2024-01-04"), summary.library)
        val byId = summary.groups.associateBy { it.id }
        // 2024 holds b and c (d is sensitive); the fingerprint is sum.xor.count of their hashes in hex.
        assertEquals("4.2.2", byId["year:2024"]!!.membersFingerprint)
        assertEquals(listOf("c", "b"), byId["year:2024"]!!.sampleAssetIDs)
        assertEquals(2, byId["city:FR:Paris"]!!.dayCount)
        assertEquals(1, byId["weekpart:weekends"]!!.photoCount)
        assertEquals(Home("Paris", "FR"), summary.home)
    }

    /** DispatchFunction kind 3 (the profile's people): a person seen in one photo only is left out; the cover is the best face. */
    @Test
    fun peopleNeedTwoPhotosAndTheirCoverIsTheBestFace() {
        val db = newIndexDatabase()
        for ((id, day) in listOf("a" to "2024-01-01", "b" to "2024-01-05", "c" to "2024-01-06")) {
            db.executeChanges("INSERT INTO assets(asset_id, created_at, media_type, is_screenshot, favorite, source_hash, raw_json) VALUES(?,?,'photo',0,0,'00','{}')", listOf(id, day))
            db.executeChanges("INSERT INTO asset_days VALUES(?,?,?,'UTC')", listOf(id, day, day + "T12:00"))
        }
        // asset, person, quality
        for ((id, person, quality) in listOf(Triple("a", 1, 0.2), Triple("b", 1, 0.9), Triple("c", 2, 0.9))) {
            db.executeChanges(
                "INSERT INTO faces(asset_id, face, left, top, right, bottom, quality, size, source, person) VALUES(?,0,0.1,0.1,0.5,0.6,?,1.0,'test',?)",
                listOf(id, quality, person),
            )
        }

        val people = DispatchFunction(3)(indexOver(db)) as List<*>
        db.close()

        val person = people.single() as Person
        assertEquals(1, person.id)
        assertEquals(2, person.photoCount)
        assertEquals("b", person.bestFace!!.assetID)
    }
}
