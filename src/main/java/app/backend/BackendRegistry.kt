package app.backend

/** The registry of transport backends that PurchaseManager's scheduler factory hands to the scheduler. */
interface BackendRegistry
