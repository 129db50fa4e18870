/*
 * Holds the event store that metric uploads read and reset.
 */
package scheduling

import eventstore.EventStoreDb

class UploadRunner(val metricsStore: EventStoreDb)
