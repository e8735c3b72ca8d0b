package app.synchronization

/** The guard that PurchaseManager's scheduler factory hands to the scheduler. */
interface SynchronizationGuard
