package app.persistence

/** The event store that PurchaseManager's scheduler factory hands to the scheduler. */
interface EventStore
