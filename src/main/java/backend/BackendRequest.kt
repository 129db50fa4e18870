/*
 * One upload: endpoint URL, optional API key and the batch of events.
 */
package backend

import java.net.URL

import payload.LogBatch

/**
 * The key may be null; PostRequestTest posts one without a key.
 */
class BackendRequest(val url: URL, val apiKey: String?, val body: LogBatch)
