/*
 * Pairs the event store with the scheduler its transports go into.
 */
package scheduling

import eventstore.EventStoreDb

class WorkBootstrap(val eventStore: EventStoreDb, val scheduler: UploadScheduler)
