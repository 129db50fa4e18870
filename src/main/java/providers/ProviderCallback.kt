/*
 * A single callback that turns a value into a result.
 */
package providers

fun interface ProviderCallback {
    fun invoke(value: Any?): Any?
}
