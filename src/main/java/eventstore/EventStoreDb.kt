/*
 * Keeps pending events and per-source drop counts in one SQLite file at version 1. onCreate makes
 * three tables and seeds the global state row with the clock's time. recordDropped upserts counts,
 * and inTransaction wraps store work so it commits or rolls back as a whole.
 */
package eventstore

import android.content.Context
import android.database.Cursor
import android.database.sqlite.SQLiteDatabase
import android.database.sqlite.SQLiteOpenHelper

import health.DropReason

/** The event store: pending events and the counts of events dropped, in one database file. */
class EventStoreDb(
    context: Context,
    val clock: Clock = Clock { System.currentTimeMillis() },
    val config: Config
) : SQLiteOpenHelper(context, "events.db", null, 1) {

    // Gives the current time; the default uses System.currentTimeMillis, so it is in milliseconds.
    fun interface Clock {
        fun getTime(): Long
    }

    class Config(val cleanUpAge: Long)

    override fun onCreate(db: SQLiteDatabase) {
        db.execSQL("CREATE TABLE events (transport_name TEXT NOT NULL, timestamp_ms INTEGER NOT NULL)")
        db.execSQL(
            "CREATE TABLE log_event_dropped (log_source TEXT NOT NULL, reason INTEGER NOT NULL, " +
                "events_dropped_count INTEGER NOT NULL, PRIMARY KEY (log_source, reason))"
        )
        db.execSQL("CREATE TABLE global_log_event_state (last_metrics_upload_ms INTEGER NOT NULL)")
        /**
         * This row exists from the moment the file is created, so code that reads the global state
         * finds exactly one row, stamped with the creation time.
         */
        db.execSQL("INSERT INTO global_log_event_state VALUES (?)", arrayOf(clock.getTime()))
    }

    // The requested version is always 1, and a new file goes through onCreate, so this hook has
    // nothing to migrate.
    override fun onUpgrade(db: SQLiteDatabase, oldVersion: Int, newVersion: Int) {}

    // The first call opens or creates the file and runs onCreate then; SQLiteOpenHelper reuses the
    // open connection afterwards.
    fun getDb(): SQLiteDatabase = writableDatabase

    /** Adds [count] to the drops recorded for [logSource] and [reason]. */
    fun recordDropped(count: Int, reason: DropReason, logSource: String) {
        // The first drop for a (source, reason) pair inserts the row; later ones add to it via
        // excluded, so 5 and then 2 for "a" gives 7.
        getDb().execSQL(
            "INSERT INTO log_event_dropped VALUES (?, ?, ?) ON CONFLICT (log_source, reason) " +
                "DO UPDATE SET events_dropped_count = events_dropped_count + excluded.events_dropped_count",
            arrayOf<Any>(logSource, reason.number, count)
        )
    }

    /** Runs [function] in a transaction that commits only when it returns. */
    fun <T> inTransaction(function: (SQLiteDatabase) -> T): T {
        val db = getDb()
        // endTransaction commits only if setTransactionSuccessful ran; if function throws, that
        // call is skipped, the work is rolled back and the exception propagates.
        db.beginTransaction()
        try {
            val result = function(db)
            db.setTransactionSuccessful()
            return result
        } finally {
            db.endTransaction()
        }
    }

    companion object {
        /**
         * use closes the cursor even when callback throws.
         */
        fun <T> useCursor(cursor: Cursor, callback: (Cursor) -> T): T = cursor.use(callback)
    }
}
