/*
 * One action with no arguments, returning any value or null.
 */
package sync

fun interface GuardedSection {
    fun execute(): Any?
}
