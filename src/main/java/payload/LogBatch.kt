package payload

/** The events of one upload, each a map of field names to values. */
class LogBatch(val events: List<Map<String, Any?>>)
