/*
 * Receives one result of any type, including null.
 */
package scanner

typealias ResultCallback = (Any?) -> Unit
