/*
 * Runs one of three fixed SQLite statements on a connection that arrives as an untyped argument,
 * chosen by kind and all bound to the same cutoffTime. Kinds 0 and 1 delete rows older than the
 * cutoff from user_events or logs and return Unit. Every other kind reads workspec rows enqueued
 * at or after the cutoff, maps each row into a WorkSpec and returns the list. Each branch prepares
 * its statement, binds the cutoff to the only placeholder, steps it and closes it in a finally
 * block, so a failure mid-read still releases the statement. Callers must cast the result to match
 * the kind they chose.
 */
package app.db

import androidx.room.util.a_2
import androidx.sqlite.SQLiteConnection
import androidx.work.Constraints
import androidx.work.impl.model.WorkSpec
import com.bumptech.glide.e_2
import com.fasterxml.jackson.annotation.i0_2

/**
 * Implements a one-argument function type, so an instance can be passed wherever a block that
 * receives the connection is expected; the constructor values fix the query before it runs.
 */
class CleanupQuery(val cutoffTime: Long, val kind: Int) : (Any?) -> Any? {
    override fun invoke(arg: Any?): Any? {
        return when (kind) {
            0 -> {
                // An argument that is not a SQLiteConnection fails here with ClassCastException
                // before anything is prepared.
                val connection = arg as SQLiteConnection
                // The comparison is strict: with cutoffTime 1000 a row stamped 999 is deleted and
                // one stamped 1000 stays, which is exactly the boundary the workspec read below
                // includes with >=.
                val statement = connection.prepare("DELETE FROM user_events WHERE timestamp < ?")
                try {
                    statement.bindLong(1, cutoffTime)
                    // A DELETE yields no rows, so one step runs it to completion; the Boolean
                    // result is ignored.
                    statement.step()
                } finally {
                    statement.close()
                }
                // The delete branches return Unit rather than the step result, so callers of kinds
                // 0 and 1 get nothing to read back.
                Unit
            }
            1 -> {
                val connection = arg as SQLiteConnection
                // Applies the same strict cutoff as the user_events branch, here to logs.
                val statement = connection.prepare("DELETE FROM logs WHERE timestamp < ?")
                try {
                    statement.bindLong(1, cutoffTime)
                    statement.step()
                } finally {
                    statement.close()
                }
                Unit
            }
            else -> {
                val connection = arg as SQLiteConnection
                // A row passes only when last_enqueue_time is at or after the cutoff and state is
                // one of the listed codes; the most recently enqueued row comes first. Any kind
                // other than 0 and 1 lands here.
                val statement = connection.prepare("SELECT * FROM workspec WHERE last_enqueue_time >= ? AND state IN (2, 3, 5) ORDER BY last_enqueue_time DESC")
                try {
                    statement.bindLong(1, cutoffTime)
                    // Each lookup runs once, before stepping, and its result is reused as the
                    // column position for every row read below.
                    val indexId = a_2.g(statement, "id")
                    val indexState = a_2.g(statement, "state")
                    val indexWorkerClassName = a_2.g(statement, "worker_class_name")
                    val indexInputMergerClassName = a_2.g(statement, "input_merger_class_name")
                    val indexInput = a_2.g(statement, "input")
                    val indexOutput = a_2.g(statement, "output")
                    val indexInitialDelay = a_2.g(statement, "initial_delay")
                    val indexIntervalDuration = a_2.g(statement, "interval_duration")
                    val indexFlexDuration = a_2.g(statement, "flex_duration")
                    val indexRunAttemptCount = a_2.g(statement, "run_attempt_count")
                    val indexBackoffPolicy = a_2.g(statement, "backoff_policy")
                    val indexBackoffDelayDuration = a_2.g(statement, "backoff_delay_duration")
                    val indexLastEnqueueTime = a_2.g(statement, "last_enqueue_time")
                    val indexMinimumRetentionDuration = a_2.g(statement, "minimum_retention_duration")
                    val indexScheduleRequestedAt = a_2.g(statement, "schedule_requested_at")
                    val indexRunInForeground = a_2.g(statement, "run_in_foreground")
                    val indexOutOfQuotaPolicy = a_2.g(statement, "out_of_quota_policy")
                    val indexPeriodCount = a_2.g(statement, "period_count")
                    val indexGeneration = a_2.g(statement, "generation")
                    val indexNextScheduleTimeOverride = a_2.g(statement, "next_schedule_time_override")
                    val indexNextScheduleTimeOverrideGeneration = a_2.g(statement, "next_schedule_time_override_generation")
                    val indexStopReason = a_2.g(statement, "stop_reason")
                    val indexTraceTag = a_2.g(statement, "trace_tag")
                    val indexBackoffOnSystemInterruptions = a_2.g(statement, "backoff_on_system_interruptions")
                    val indexRequiredNetworkType = a_2.g(statement, "required_network_type")
                    val indexRequiredNetworkRequest = a_2.g(statement, "required_network_request")
                    val indexRequiresCharging = a_2.g(statement, "requires_charging")
                    val indexRequiresDeviceIdle = a_2.g(statement, "requires_device_idle")
                    val indexRequiresBatteryNotLow = a_2.g(statement, "requires_battery_not_low")
                    val indexRequiresStorageNotLow = a_2.g(statement, "requires_storage_not_low")
                    val indexTriggerContentUpdateDelay = a_2.g(statement, "trigger_content_update_delay")
                    val indexTriggerMaxContentDelay = a_2.g(statement, "trigger_max_content_delay")
                    val indexContentUriTriggers = a_2.g(statement, "content_uri_triggers")
                    val _item = mutableListOf<WorkSpec>()
                    // Each step advances one row; an empty result leaves the loop at once and
                    // returns an empty list.
                    while (statement.step()) {
                        val item: WorkSpec
                        val _tmpId = statement.getText(indexId)
                        // Integer columns are read as Long and narrowed with toInt before
                        // conversion.
                        val _tmpState = e_2.r(statement.getLong(indexState).toInt())
                        val _tmpWorkerClassName = statement.getText(indexWorkerClassName)
                        val _tmpInputMergerClassName = statement.getText(indexInputMergerClassName)
                        val _tmpInput = i0_2.l(statement.getBlob(indexInput))
                        val _tmpOutput = i0_2.l(statement.getBlob(indexOutput))
                        val _tmpInitialDelay = statement.getLong(indexInitialDelay)
                        val _tmpIntervalDuration = statement.getLong(indexIntervalDuration)
                        val _tmpFlexDuration = statement.getLong(indexFlexDuration)
                        val _tmpRunAttemptCount = statement.getLong(indexRunAttemptCount).toInt()
                        // The constraint columns go into one positional Constraints call, with
                        // network request before network type, which is not the lookup order
                        // above; the arguments bind by position, so reordering them changes which
                        // value lands in which parameter.
                        val _tmpConstraints: Constraints = Constraints(
                            e_2.G(statement.getBlob(indexRequiredNetworkRequest)),
                            e_2.p(statement.getLong(indexRequiredNetworkType).toInt()),
                            statement.getLong(indexRequiresCharging).toInt() != 0,
                            statement.getLong(indexRequiresDeviceIdle).toInt() != 0,
                            statement.getLong(indexRequiresBatteryNotLow).toInt() != 0,
                            statement.getLong(indexRequiresStorageNotLow).toInt() != 0,
                            statement.getLong(indexTriggerContentUpdateDelay),
                            statement.getLong(indexTriggerMaxContentDelay),
                            e_2.a(statement.getBlob(indexContentUriTriggers)),
                        )
                        val _tmpBackoffPolicy = e_2.o(statement.getLong(indexBackoffPolicy).toInt())
                        val _tmpBackoffDelayDuration = statement.getLong(indexBackoffDelayDuration)
                        val _tmpLastEnqueueTime = statement.getLong(indexLastEnqueueTime)
                        val _tmpMinimumRetentionDuration = statement.getLong(indexMinimumRetentionDuration)
                        val _tmpScheduleRequestedAt = statement.getLong(indexScheduleRequestedAt)
                        // Flag columns become Boolean by a non-zero test: 0 gives false, and 1 or
                        // any other non-zero value gives true.
                        val _tmpRunInForeground = statement.getLong(indexRunInForeground).toInt() != 0
                        val _tmpOutOfQuotaPolicy = e_2.q(statement.getLong(indexOutOfQuotaPolicy).toInt())
                        val _tmpPeriodCount = statement.getLong(indexPeriodCount).toInt()
                        val _tmpGeneration = statement.getLong(indexGeneration).toInt()
                        val _tmpNextScheduleTimeOverride = statement.getLong(indexNextScheduleTimeOverride)
                        val _tmpNextScheduleTimeOverrideGeneration = statement.getLong(indexNextScheduleTimeOverrideGeneration).toInt()
                        val _tmpStopReason = statement.getLong(indexStopReason).toInt()
                        // Only trace_tag and backoff_on_system_interruptions are checked with
                        // isNull; every other column is read directly.
                        val _tmpTraceTag: String?
                        if (statement.isNull(indexTraceTag)) {
                            _tmpTraceTag = null
                        } else {
                            _tmpTraceTag = statement.getText(indexTraceTag)
                        }
                        val _tmp: Int?
                        if (statement.isNull(indexBackoffOnSystemInterruptions)) {
                            _tmp = null
                        } else {
                            _tmp = statement.getLong(indexBackoffOnSystemInterruptions).toInt()
                        }
                        // Three outcomes: SQL NULL stays null, 0 becomes false, and a non-zero
                        // value such as 2 becomes true.
                        val _tmpBackoffOnSystemInterruptions: Boolean?
                        _tmpBackoffOnSystemInterruptions = _tmp?.let { it != 0 }
                        // The arguments are positional, so the constraints built above sit between
                        // flex duration and run attempt count even though they were read in a
                        // different order; the order must follow the WorkSpec constructor.
                        item = WorkSpec(
                            _tmpId,
                            _tmpState,
                            _tmpWorkerClassName,
                            _tmpInputMergerClassName,
                            _tmpInput,
                            _tmpOutput,
                            _tmpInitialDelay,
                            _tmpIntervalDuration,
                            _tmpFlexDuration,
                            _tmpConstraints,
                            _tmpRunAttemptCount,
                            _tmpBackoffPolicy,
                            _tmpBackoffDelayDuration,
                            _tmpLastEnqueueTime,
                            _tmpMinimumRetentionDuration,
                            _tmpScheduleRequestedAt,
                            _tmpRunInForeground,
                            _tmpOutOfQuotaPolicy,
                            _tmpPeriodCount,
                            _tmpGeneration,
                            _tmpNextScheduleTimeOverride,
                            _tmpNextScheduleTimeOverrideGeneration,
                            _tmpStopReason,
                            _tmpTraceTag,
                            _tmpBackoffOnSystemInterruptions,
                        )
                        _item.add(item)
                    }
                    // The list is the branch's value; the finally block closes the statement after
                    // the list has been built.
                    _item
                } finally {
                    statement.close()
                }
            }
        }
    }
}
