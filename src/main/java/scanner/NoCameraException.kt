/*
 * A no-camera failure with no message or cause.
 */
package scanner

class NoCameraException : Exception()
