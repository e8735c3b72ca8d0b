package threading

import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors

/** Runs follow-up work off the calling thread, one task at a time. */
object TaskRunner {
    private val executor: ExecutorService = Executors.newSingleThreadExecutor()

    @JvmStatic
    fun run(task: Runnable) {
        executor.execute(task)
    }
}
