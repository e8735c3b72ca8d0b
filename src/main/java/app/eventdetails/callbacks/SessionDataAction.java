/*
 * A single class serving three unrelated callback roles, each with its own constructor and its own
 * reading of the four shared fields. call sorts heat entries and reports a 1-based position,
 * execute queues database work, and handle forwards to a Crashlytics proxy. Each method casts the
 * fields to the types its matching constructor stored, so an instance must be used only through
 * the method that goes with its constructor.
 */
package app.eventdetails.callbacks;

import com.pelvivio.aps.meetmobile.memory.model.HeatEntryWithDetailsData;
import com.google.firebase.crashlytics.internal.CrashlyticsNativeComponentDeferredProxy;
import com.google.firebase.crashlytics.internal.model.StaticSessionData;
import com.google.firebase.inject.Deferred;
import com.google.firebase.inject.Provider;

import java.util.List;

import rx.functions.Action1;
import sorting.HeatEntryComparator;

public final class SessionDataAction implements Action1, Deferred.DeferredHandler, b9.a_2 {
    public final Object name;
    public final Object sorter;
    public final long heatId;
    public final Object target;

    public SessionDataAction(String name, String sorter, long heatId, StaticSessionData target) {
        this.name = name;
        this.sorter = sorter;
        this.heatId = heatId;
        this.target = target;
    }

    // Sorts the entries and reports the 1-based position of the matching one
    @Override
    public void call(Object o) {
        HeatEntryComparator sorter = (HeatEntryComparator) this.sorter;
        String name = (String) this.name;
        com.google.gson.internal.b_2 target = (com.google.gson.internal.b_2) this.target;
        List list = (List) o;
        list.sort(sorter);
        // Counting starts at 1 and the loop breaks on the first match, so a match at the third
        // sorted entry gives 3. If nothing matches, the loop runs out and the result is the list
        // size plus one.
        int index = 1;
        for (HeatEntryWithDetailsData data : (List<HeatEntryWithDetailsData>) list) {
            // An entry matches when its swimmerId equals heatId and, if name is non-empty, its
            // heat entry name also equals name. A null or empty name matches on swimmerId alone.
            if (data.swimmerId.longValue() == heatId && (name != null && !name.isEmpty() && name.equals(data.heatEntry.name) || name == null || name.isEmpty())) {
                break;
            }
            index++;
        }
        target.call(index);
    }

    @Override
    public Object execute() {
        kotlin.reflect.jvm.internal.impl.serialization.deserialization.o_2 holder = (kotlin.reflect.jvm.internal.impl.serialization.deserialization.o_2) this.sorter;
        Iterable ids = (Iterable) this.name;
        t8.k_2 transport = (t8.k_2) this.target;
        a9.m_2 queue = (a9.m_2) (a9.d_2) holder.c;
        queue.getClass();
        // The attempt-counter update is queued only when ids has at least one element, so an empty
        // iterable produces no SQL with an empty IN list.
        if (ids.iterator().hasNext()) {
            String sql = "UPDATE events SET num_attempts = num_attempts + 1 WHERE _id in " + a9.m_2.m(ids);
            queue.d(new a9.e_2(0, queue, sql));
        }
        long now = ((c9.a_2) holder.g).e() + heatId;
        queue.d(new a9.f_2(now, transport));
        return null;
    }

    @Override
    public void handle(Provider provider) {
        String name = (String) this.name;
        String sorter = (String) this.sorter;
        StaticSessionData target = (StaticSessionData) this.target;
        CrashlyticsNativeComponentDeferredProxy.a(name, sorter, heatId, target, provider);
    }

    public SessionDataAction(kotlin.reflect.jvm.internal.impl.serialization.deserialization.o_2 sorter, Iterable name, t8.k_2 target, long heatId) {
        this.sorter = sorter;
        this.name = name;
        this.target = target;
        this.heatId = heatId;
    }

    public SessionDataAction(HeatEntryComparator sorter, long heatId, String name, com.google.gson.internal.b_2 target) {
        this.sorter = sorter;
        this.heatId = heatId;
        this.name = name;
        this.target = target;
    }
}
