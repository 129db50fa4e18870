/*
 * Mutable holder; provider starts null until some caller sets it.
 */
package camerasetup

class ProviderState {
    var provider: Any? = null
}
