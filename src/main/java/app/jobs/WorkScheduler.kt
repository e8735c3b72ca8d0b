package app.jobs

import javax.inject.Provider

/** The work scheduler, read through its provider by PurchaseManager's scheduler factory. */
interface WorkScheduler : Provider<Any>
