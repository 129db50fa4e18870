/*
 * Upload outcome: HTTP status, optional redirect target, wait before next request.
 */
package cct

import java.net.URL

class BackendResponse(val code: Int, val redirectUrl: URL?, val nextRequestMillis: Long)
