package app.bridge.handlers

import android.database.sqlite.SQLiteDatabase

import transport.TransportTarget

/** A store function that [kind] selects; kind 16 loads one target for each transport with events. */
class CallbackFunction(val kind: Int) : (SQLiteDatabase) -> Any? {

    override fun invoke(database: SQLiteDatabase): Any? {
        val targets = ArrayList<TransportTarget>()
        database.rawQuery("SELECT DISTINCT transport_name FROM events", null).use { cursor ->
            while (cursor.moveToNext()) {
                targets.add(TransportTarget(cursor.getString(0)))
            }
        }
        return targets
    }
}
