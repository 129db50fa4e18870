package health

/** Each of [logSources] pairs a log source with its (reason, dropped count) pairs. */
class HealthMetrics(val window: Any?, val logSources: List<Any?>, val globalMetrics: Any?, val appNamespace: String)
