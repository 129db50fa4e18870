/*
 * One conversion from any value to another; both may be null.
 */
package mapping

fun interface Mapper {
    fun map(value: Any?): Any?
}
