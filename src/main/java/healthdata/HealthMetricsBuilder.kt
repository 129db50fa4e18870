/*
 * Fields are filled in step by step, then build copies them into one HealthMetrics.
 */
package healthdata

import health.HealthMetrics

class HealthMetricsBuilder {
    var window: Any? = null
    var logSources: List<Any?> = ArrayList()
    var globalMetrics: Any? = null
    var appNamespace = ""

    fun build() = HealthMetrics(window, logSources, globalMetrics, appNamespace)
}
