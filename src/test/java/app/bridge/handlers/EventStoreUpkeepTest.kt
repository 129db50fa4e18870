/*
 * Each test gets a store whose clock is fixed at 1_000_000 and whose cleanUpAge is 600_000. It
 * writes rows with raw SQL or recordDropped, runs MultiCallback kinds 3 to 6 on it, and then reads
 * the tables back.
 */
package app.bridge.handlers

import eventstore.EventStoreDb

import health.DropReason.MESSAGE_TOO_OLD
import health.HealthMetrics

import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

import scheduling.UploadRunner
import scheduling.UploadScheduler
import scheduling.WorkBootstrap

import transport.TransportTarget

@RunWith(RobolectricTestRunner::class)
class EventStoreUpkeepTest {
    /**
     * Events older than 1_000_000 − 600_000 = 400_000 count as old in the clean-up test.
     */
    private val store = EventStoreDb(RuntimeEnvironment.getApplication(), { 1_000_000L }, EventStoreDb.Config(600_000L))
    private val db = store.getDb()

    @After
    fun close() = store.close()

    private fun addEvents(vararg events: Pair<String, Long>) =
        events.forEach { db.execSQL("INSERT INTO events VALUES (?, ?)", arrayOf<Any>(it.first, it.second)) }

    /**
     * Each drop row reads as "source:reason:count", sorted by source.
     */
    private fun dropped() = db.rawQuery("SELECT * FROM log_event_dropped ORDER BY log_source", null).use { c ->
        generateSequence { if (c.moveToNext()) "${c.getString(0)}:${c.getInt(1)}:${c.getLong(2)}" else null }.toList()
    }

    @Test
    fun healthMetricsListTheDropsOfEachSource() {
        store.recordDropped(2, MESSAGE_TOO_OLD, "a")
        store.recordDropped(3, MESSAGE_TOO_OLD, "b")
        // MESSAGE_TOO_OLD is stored as 1, so "a" gets the pair (1, 2).
        val metrics = MultiCallback(3, store).execute() as HealthMetrics
        // Compared as sets because QueryCallback collects sources in a HashMap.
        assertEquals(setOf("a" to listOf(1 to 2L), "b" to listOf(1 to 3L)), metrics.logSources.toSet())
    }

    @Test
    fun cleanUpDeletesOldEventsAndRecordsThemAsDropped() {
        // 100_000, 399_999 and 300_000 are below 400_000 and go; 400_000 is exactly at the limit
        // and stays.
        addEvents("a" to 100_000L, "a" to 399_999L, "b" to 300_000L, "b" to 400_000L)
        store.recordDropped(5, MESSAGE_TOO_OLD, "a")
        // The return value is the number of deleted events: 3.
        assertEquals(3, MultiCallback(4, store).execute())
        // "a" had 5 and loses 2 more, giving 7; "b" loses 1.
        assertEquals(listOf("a:1:7", "b:1:1"), dropped())
        // A second run finds no old events and leaves the counts as they were.
        assertEquals(0, MultiCallback(4, store).execute())
        assertEquals(listOf("a:1:7", "b:1:1"), dropped())
    }

    @Test
    fun metricsResetClearsDropsAndStampsTheUpload() {
        store.recordDropped(2, MESSAGE_TOO_OLD, "a")
        // Kind 5 clears every drop row and writes the clock time, 1_000_000, into the global row.
        MultiCallback(5, UploadRunner(store)).execute()
        assertEquals(listOf<String>(), dropped())
        assertEquals(1_000_000L, db.compileStatement("SELECT * FROM global_log_event_state").simpleQueryForLong())
    }

    @Test
    fun startSchedulesEachTransportOnceWithoutForce() {
        addEvents("a" to 1L, "a" to 2L, "b" to 3L)
        val scheduler = UploadScheduler()
        // "a" is already due with attempt 3 before the start.
        scheduler.due[TransportTarget("a")] = 3
        MultiCallback(6, WorkBootstrap(store, scheduler)).execute()
        // "a" keeps 3 because nothing forces it, and "b" is added with 1; "a" appears only once
        // though it has two events.
        assertEquals(mapOf(TransportTarget("a") to 3, TransportTarget("b") to 1), scheduler.due)
    }
}
