/*
 * Receives an error message as a string.
 */
package scanner

typealias ErrorCallback = (String) -> Unit
