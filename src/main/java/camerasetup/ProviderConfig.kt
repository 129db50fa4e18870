/*
 * Mutable holder; applied starts null until some caller sets it.
 */
package camerasetup

class ProviderConfig {
    var applied: Any? = null
}
