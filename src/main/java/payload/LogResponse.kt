/*
 * Parses one top-level JSON object and keeps only nextRequestWaitMillis, ignoring field order.
 */
package payload

import android.util.JsonReader

import java.io.Reader

class LogResponse(val nextRequestWaitMillis: Long) {

    companion object {
        /** Reads nextRequestWaitMillis from the backend's JSON answer, 0 where it is absent. */
        fun parse(reader: Reader): LogResponse {
            val json = JsonReader(reader)
            var wait = 0L
            json.beginObject()
            while (json.hasNext()) {
                // skipValue consumes unknown values, nested ones included; nextLong throws if the
                // wait isn't a number.
                if (json.nextName() == "nextRequestWaitMillis") wait = json.nextLong() else json.skipValue()
            }
            // Fails unless the object closes properly.
            json.endObject()
            return LogResponse(wait)
        }
    }
}
