/*
 * Holds the JSON encoder for request bodies and a read timeout.
 */
package cct

import payload.JsonEncoder

class CctBackend(val encoder: JsonEncoder, val readTimeout: Int)
