/*
 * Wraps one SQLite connection in a synchronous API that a reentrant lock guards: queries return
 * ValueBundle rows, updates return changed-row counts, and scripts run one statement at a time.
 * Parameterized calls go through prepareStatement, which reuses statements cached by SQL text,
 * then bindParams and stepping, and a reset afterwards so the cache can hand the statement out
 * again. transaction always rolls back, immediateTransaction commits on success, and a shared
 * depth counter makes nested calls run inside the outer transaction. close releases the cached
 * statements and then the handle.
 */
package app.intelligence

import androidx.sqlite.driver.bundled.BundledSQLiteDriver as DatabaseCompanion
import app.intelligence.AppUtils.splitSqlStatements
import app.intelligence.AppUtils.toBindValue
import androidx.sqlite.SQLiteConnection as DbHandle
import java.io.File
import java.util.HashMap
import java.util.LinkedHashMap
import java.util.concurrent.locks.ReentrantLock
import kotlin.concurrent.withLock
import androidx.sqlite.SQLiteStatement as SqlStatement

/**
 * Синхронные обёртки над [DbHandle]: JDBC-стиль queryList / executeChanges, транзакции, кэш
 * подготовленных выражений. Сам SQLite-драйвер — [DbHandle] (возвращается
 * [DatabaseCompanion.open]); этот класс только делает синхронный/потокобезопасный API поверх.
 */
class SqliteConnection(file: File, readOnly: Boolean) : AutoCloseable {

    /**
     * Every connection shares one driver instance; the helpers below forward to the instance
     * methods with no parameters.
     */
    companion object {
        private val driver: DatabaseCompanion = DatabaseCompanion()

        // ── Convenience-API без параметров ─────────────────────────────────────────────────────

        fun queryRows(conn: SqliteConnection, sql: String): ArrayList<ValueBundle> =
            conn.queryList(sql, emptyList())

        fun queryValue(conn: SqliteConnection, sql: String): NumericValue =
            conn.queryFirstValue(sql, emptyList())

        fun execute(conn: SqliteConnection, sql: String) {
            conn.executeChanges(sql, emptyList())
        }

        /**
         * Binds params in list order to SQLite's 1-based positions, so params[0] goes to ?1;
         * toBindValue picks the bind call, and any failure is rethrown with its position, e.g.
         * "bind #2: …".
         */
        fun bindParams(statement: SqlStatement, params: List<Any?>) {
            for ((index, raw) in params.withIndex()) {
                val pos = index + 1
                try {
                    when (val v = toBindValue(raw)) {
                        NullValue    -> statement.bindNull(pos)
                        is IntegerValue  -> statement.bindLong(pos, v.value)
                        is RealValue     -> statement.bindDouble(pos, v.value)
                        is Text -> statement.bindText(pos, v.value)
                        is Blob   -> statement.bindBlob(pos, v.value)
                    }
                } catch (e: Exception) {
                    throw wrapError("bind #$pos", e)
                }
            }
        }

        /**
         * An IntelligenceException passes through unchanged so it is not wrapped twice; anything
         * else becomes a DatabaseException that keeps only the message.
         */
        private fun wrapError(context: String, e: Exception): IntelligenceException =
            if (e is IntelligenceException) e
            else DatabaseException("$context: ${e.message}")
    }

    /**
     * Reentrant, so a method can call another on the same thread without deadlocking, e.g. a
     * transaction block that calls queryList.
     */
    private val lock = ReentrantLock()
    private var db: DbHandle? = null

    // Подготовленный запрос переиспользуется между вызовами с одной и той же SQL.
    private val statementCache = LinkedHashMap<String, SqlStatement>()

    init {
        // Only a writable open can create the file, so only then is the parent made; a failed
        // mkdirs still counts as success if the directory exists afterwards.
        if (!readOnly) {
            val parent = file.absoluteFile.parentFile
            if (parent != null && !parent.isDirectory) {
                if (!parent.mkdirs() && !parent.isDirectory) {
                    throw java.io.IOException("could not create $parent")
                }
            }
        }
        val path = if (file.absolutePath != null) file.absolutePath else ":memory:"
        // Флаги открытия SQLite: READONLY (1) либо READWRITE | CREATE (6), всегда с FULLMUTEX (0x10000).
        val flags = (if (readOnly) 1 else 6) or 0x10000
        db = try {
            try {
                driver.open(path, flags)
            } catch (e: LinkageError) {
                // A host without the bundled SQLite's native library (a JVM test host) opens the
                // platform's SQLite instead.
                androidx.sqlite.driver.AndroidSQLiteDriver().open(path)
            }
        } catch (e: Exception) {
            throw DatabaseException("$path: ${e.message}")
        }
        // busy_timeout — если БД занята другой сессией, пробуем 10 секунд.
        try {
            db!!.prepare("PRAGMA busy_timeout = 10000").use { s -> while (s.step()) { } }
        } catch (_: Exception) {
        }
    }

    // ── Запросы ───────────────────────────────────────────────────────────────────────────────

    fun queryList(sql: String, params: List<Any?>): ArrayList<ValueBundle> = lock.withLock {
        val result = ArrayList<ValueBundle>()
        // Built from the first row only and shared by every ValueBundle in the result; a duplicate
        // column name keeps its last index, and zero rows leave it null and return an empty list.
        var colMap: HashMap<String, Int>? = null
        val st = prepareStatement(sql)
        try {
            bindParams(st, params)
            while (st.step()) {
                val colCount = st.getColumnCount()
                if (colMap == null) {
                    colMap = HashMap(colCount * 2)
                    for (i in 0 until colCount) colMap.put(st.getColumnName(i), i)
                }
                val values = ArrayList<NumericValue>(colCount)
                for (i in 0 until colCount) {
                    // Коды типов столбцов SQLite: 1 — INTEGER, 2 — FLOAT, 3 — TEXT, 4 — BLOB, остальное — NULL.
                    values.add(
                        when (st.getColumnType(i)) {
                            1 -> IntegerValue(st.getLong(i))
                            2 -> RealValue(st.getDouble(i))
                            3 -> Text(st.getText(i))
                            4 -> Blob(st.getBlob(i))
                            else -> NullValue
                        }
                    )
                }
                result.add(ValueBundle(colMap, values))
            }
        } catch (e: Exception) {
            // The SQL is cut to 120 characters so a long statement doesn't flood the message.
            throw wrapError("step ${sql.take(120)}", e)
        } finally {
            try {
                // Resetting in finally ends the statement's run even after an error, so the cached
                // copy can be reused.
                st.reset()
            } catch (_: Throwable) { /* ignore */ }
        }
        result
    }

    fun queryRowsArgs(sql: String, vararg params: Any?): ArrayList<ValueBundle> =
        queryList(sql, params.toList())

    fun queryFirstValue(sql: String, params: List<Any?>): NumericValue {
        val row = queryList(sql, params).firstOrNull()
        // Returns the first column of the first row; no rows or no columns give NullValue.
        return row?.values?.getOrNull(0) ?: NullValue
    }

    fun queryInt(sql: String, params: List<Any?>): Int {
        // Any exception from the query or from asInt yields 0, and so does a null result.
        val value = runCatching { queryFirstValue(sql, params).asInt() }.getOrNull() as Int?
        return value ?: 0
    }

    // ── Транзакции ─────────────────────────────────────────────────────────────────────────────

    private var transactionDepth: Int = 0

    /** Читающая транзакция: по завершении блока всегда откатывается. */
    fun <T> transaction(block: () -> T): T = lock.withLock {
        // Если транзакция уже открыта — не открываем вторую, просто выполняем блок.
        if (transactionDepth > 0) {
            // Inside any open transaction the block just runs, and its effects end with the outer
            // transaction.
            block()
        } else {
            executeScript("BEGIN DEFERRED")
            transactionDepth = 1
            try {
                block()
            } finally {
                transactionDepth = 0
                try {
                    // The rollback runs whether block returns or throws, so work done here is
                    // never committed; an exception from block still propagates.
                    executeScript("ROLLBACK")
                } catch (_: Throwable) { /* ignore */ }
            }
        }
    }

    fun immediateTransaction(block: () -> Unit) = lock.withLock {
        // Поддержка рекурсивных вызовов (вложенное использование апишки).
        if (transactionDepth > 0) {
            // Inner calls only track depth; the outermost call commits or rolls back their
            // changes.
            transactionDepth++
            try {
                block()
            } finally {
                transactionDepth--
            }
            return@withLock
        }
        executeScript("BEGIN IMMEDIATE")
        transactionDepth = 1
        try {
            block()
            // Depth is reset before COMMIT, so a failing COMMIT reaches the catch with depth
            // already 0, triggers ROLLBACK and is rethrown.
            transactionDepth = 0
            executeScript("COMMIT")
        } catch (e: Throwable) {
            transactionDepth = 0
            try {
                executeScript("ROLLBACK")
            } catch (_: Throwable) { /* ignore */ }
            throw e
        }
    }

    // ── Выполнение ─────────────────────────────────────────────────────────────────────────────

    fun executeChanges(sql: String, params: List<Any?>): Int = lock.withLock {
        val st = prepareStatement(sql)
        try {
            bindParams(st, params)
            while (st.step()) { /* drain */ }
        } catch (e: Exception) {
            throw wrapError("step ${sql.take(120)}", e)
        } finally {
            try {
                st.reset()
            } catch (_: Throwable) { /* ignore */ }
        }
        // changes() reports the rows changed by the most recent INSERT, UPDATE or DELETE on this
        // connection; holding the lock keeps another thread's statement from running in between.
        db?.prepare("SELECT changes()")?.use { s ->
            if (s.step()) s.getLong(0).toInt() else 0
        } ?: 0
    }

    fun executeChangesArgs(sql: String, vararg params: Any?): Int =
        executeChanges(sql, params.toList())

    /** Выполняет SQL-скрипт без параметров: выражения по очереди. */
    fun executeScript(sql: String) = lock.withLock {
        // Script statements bypass the cache: each part is prepared, drained and closed.
        val handle = db ?: throw DatabaseException("database is closed")
        // Разбиваем скрипт на отдельные выражения и выполняем каждое.
        val parts = splitSqlStatements(sql)
        for (part in parts) {
            try {
                handle.prepare(part).use { s ->
                    while (s.step()) { /* drain */ }
                }
            } catch (e: Exception) {
                // A failing part stops the script; earlier parts stay applied unless an enclosing
                // transaction rolls back.
                throw DatabaseException("exec: ${e.message}")
            }
        }
    }

    // ── Внутренности ───────────────────────────────────────────────────────────────────────────

    /** Возвращает кэшированный подготовленный запрос или создаёт новый. */
    private fun prepareStatement(sql: String): SqlStatement {
        val cached = statementCache[sql]
        if (cached != null) {
            // A cached statement is reset and its bindings cleared, so no earlier parameters carry
            // over into this call.
            cached.reset()
            cached.clearBindings()
            return cached
        }
        val handle = db ?: throw DatabaseException("database is closed")
        val st = try {
            handle.prepare(sql)
        } catch (e: Exception) {
            throw wrapError("prepare ${sql.take(120)}", e)
        }
        // Nothing is evicted one at a time: with 257 statements cached, the next new SQL closes
        // them all and leaves a single entry.
        if (statementCache.size > 256) {
            for (s in statementCache.values) {
                try {
                    s.close()
                } catch (_: Throwable) { /* ignore */ }
            }
            statementCache.clear()
        }
        statementCache[sql] = st
        return st
    }

    override fun close() = lock.withLock {
        // Statements are closed before the connection they belong to; a second close finds an
        // empty cache and a null handle.
        for (st in statementCache.values) {
            try {
                st.close()
            } catch (_: Throwable) { /* ignore */ }
        }
        statementCache.clear()
        try {
            db?.close()
        } catch (_: Throwable) { /* ignore */ }
        db = null
        Unit
    }

    /** Runs [task] in one read transaction, so its queries see one state of the index (ClusterQuery's executor). */
    fun execute(task: () -> Any?): Any? = transaction(task)
}
