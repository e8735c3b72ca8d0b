/*
 * Builds log events stamped with app details and the current time, and also acts as a small
 * factory and provider for several interfaces. get() assembles scheduler settings in which each of
 * three Priority values has its own DelayConfig. The two listener callbacks do nothing, so no
 * state is kept between calls.
 */
package app.meet.ui

import com.pelvivio.securitylog.logger.LogEventCategory
import com.pelvivio.securitylog.logger.LogLevel
import com.google.android.datatransport.Priority
import com.google.android.datatransport.runtime.scheduling.jobscheduling.SchedulerConfig
import com.google.android.gms.internal.play_billing.zzji
import eventlog.AppEvent
import eventlog.AppInfo
import factory.InstanceFactory
import listener.StateListener
import mapping.ValueMapper
import provider.ValueProvider
import scheduling.DelayConfig
import scheduling.SchedulerSettings
import timing.TimeSource
import java.util.ArrayList
import java.util.Arrays
import java.util.Collections
import java.util.Date
import java.util.HashMap
import java.util.HashSet

class AppEventFactory : ValueMapper, InstanceFactory, ValueProvider, StateListener {

    companion object {
        /**
         * Falls back to fixed values when c_2.c or its payload is missing: app name "App",
         * platform "ANDROID" and version "0.0.0". With an AppInfo present, the name and platform
         * come from it, but the version is always the fixed literal below. Level and category are
         * passed by enum name, and the timestamp is the current time formatted with
         * AppEvent.dateFormat.
         */
        @JvmStatic
        fun createEvent(
            eventName: String,
            eventMessage: String,
            extra: String?,
            severity: LogLevel,
            eventCategory: LogEventCategory,
            cpPackage: String?
        ): AppEvent {
            val holder = com.bumptech.glide.c_2.c
            val appInfo =
                holder?.payload as AppInfo?
            val str = appInfo?.appName ?: "App"
            val platformInfo =
                holder?.payload as AppInfo?
            val deviceType = if (platformInfo == null) "ANDROID" else platformInfo.platform
            val appVersion =
                if ((holder?.payload as AppInfo?) == null) "0.0.0" else "5.2.1.2487"
            val logLevelName = severity.name
            return AppEvent(str, deviceType, appVersion, logLevelName, eventName,
                eventCategory.name, AppEvent.dateFormat.format(Date()), null, eventMessage, cpPackage, extra)
        }
    }

    /**
     * Non-null cast: a null or any type other than zzji throws instead of returning null.
     */
    override fun apply(o: Any?): Any? = (o as zzji).zzM()

    override fun newInstance(): Any? = ArrayList<Any?>()

    override fun onToggled(enabled: Boolean) {}

    /**
     * Each call builds a fresh SchedulerSettings, so no map or clock is shared between results.
     */
    override fun get(): Any? {
        val clock = TimeSource(9)
        val map = HashMap<Priority, DelayConfig>()
        val priority = Priority.DEFAULT
        val flags: Set<SchedulerConfig.Flag>? = Collections.emptySet()
        if (flags == null) {
            throw NullPointerException("Null flags")
        }
        // DEFAULT and HIGHEST share the same empty flag set and differ only in the first
        // DelayConfig argument, 30000 versus 1000.
        map[priority] = DelayConfig(30000L, 86400000L, flags)
        val priority1 = Priority.HIGHEST
        if (flags == null) {
            throw NullPointerException("Null flags")
        }
        map[priority1] = DelayConfig(1000L, 86400000L, flags)
        val priority2 = Priority.VERY_LOW
        if (flags == null) {
            throw NullPointerException("Null flags")
        }
        // Only VERY_LOW requires DEVICE_IDLE; the set is read-only, so later code cannot change
        // it.
        val idleFlags: Set<SchedulerConfig.Flag>? =
            Collections.unmodifiableSet(HashSet(Arrays.asList(SchedulerConfig.Flag.DEVICE_IDLE)))
        if (idleFlags == null) {
            throw NullPointerException("Null flags")
        }
        map[priority2] = DelayConfig(86400000L, 86400000L, idleFlags)
        // Three keys are set above, so this passes only while Priority has at most three values;
        // adding an enum constant without an entry makes get() throw.
        if (map.keys.size < Priority.values().size) {
            throw IllegalStateException("Not all priorities have been configured")
        }
        HashMap<Any?, Any?>()
        return SchedulerSettings(clock, map)
    }

    override fun onValueChanged(value: Int) {}
}
