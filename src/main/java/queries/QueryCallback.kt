/*
 * Reads cursor rows of (log_source, reason, count) by column position, 0 to 2. Each row is grouped
 * under its source in map, and the resulting list of (source, drops) pairs goes to the builder.
 */
package queries

import android.database.Cursor

import eventstore.EventStoreDb

import healthdata.HealthMetricsBuilder

/** Kind 3: gathers the log_event_dropped rows by log source into [map] and builds the metrics. */
class QueryCallback(
    val store: EventStoreDb,
    val map: HashMap<Any?, Any?>,
    val builder: HealthMetricsBuilder,
    val kind: Int
) : (Cursor) -> Any? {

    override fun invoke(cursor: Cursor): Any? {
        while (cursor.moveToNext()) {
            @Suppress("UNCHECKED_CAST")
            val drops = map.getOrPut(cursor.getString(0)) { ArrayList<Pair<Int, Long>>() } as ArrayList<Pair<Int, Long>>
            drops.add(Pair(cursor.getInt(1), cursor.getLong(2)))
        }
        // toList turns entries into Pairs in HashMap order, which is unspecified, so tests compare
        // them as sets.
        builder.logSources = map.toList()
        return builder.build()
    }
}
