/*
 * Writes a LogBatch as a JSON array with one object per event map, fields in the map's iteration
 * order. The writer is flushed but not closed, so the caller owns it.
 */
package payload

import android.util.JsonWriter

import com.google.firebase.encoders.EncodingException

import java.io.Writer

class JsonEncoder {

    /** Writes [batch] as a JSON array of event objects and flushes [writer]. */
    fun encode(batch: LogBatch, writer: Writer) {
        val json = JsonWriter(writer)
        json.beginArray()
        for (event in batch.events) {
            json.beginObject()
            for ((name, value) in event) {
                json.name(name)
                // Only null, String, Boolean and Number have a JSON form; anything else throws
                // EncodingException, and the output is left unfinished.
                when (value) {
                    null -> json.nullValue()
                    is String -> json.value(value)
                    is Boolean -> json.value(value)
                    is Number -> json.value(value)
                    else -> throw EncodingException("No JSON form for " + value.javaClass.name)
                }
            }
            json.endObject()
        }
        json.endArray()
        // Flushing passes buffered text on to the underlying writer; closing stays with the
        // caller.
        json.flush()
    }
}
