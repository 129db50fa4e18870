/*
 * Holds a replaceable, nullable reference to one scanner controller.
 */
package scanner

class ScannerHandler(var controller: ScannerController?)
