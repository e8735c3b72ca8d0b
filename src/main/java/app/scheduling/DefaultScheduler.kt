package app.scheduling

import app.backend.BackendRegistry
import app.jobs.WorkScheduler
import app.persistence.EventStore
import app.synchronization.SynchronizationGuard
import java.util.concurrent.Executor

/** The scheduler that PurchaseManager's scheduler factory builds from its five providers. */
class DefaultScheduler(
    val executor: Executor,
    val backendRegistry: BackendRegistry,
    val workScheduler: WorkScheduler,
    val eventStore: EventStore,
    val guard: SynchronizationGuard,
)
