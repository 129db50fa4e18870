/*
 * Data class, so equal names are equal keys in UploadScheduler.due.
 */
package transport

data class TransportTarget(val name: String)
