/*
 * Implements a Consumer whose kind, fixed at construction, picks one of seven actions for each
 * accepted item. The fields first and second carry the context that action needs, usually a source
 * object and an ArrayList that collects results. Most kinds cast the item and append one derived
 * object to the list in second. Kind 1 instead updates a heat entry from the cache, and kind 3
 * hands the whole step to HeatCache.
 */
package app.eventdetails.callbacks;

import com.pelvivio.aps.meetmobile.feedback.domain.model.Connection;
import com.pelvivio.aps.meetmobile.feedback.domain.model.ConnectionStatus;
import com.pelvivio.aps.meetmobile.feedback.domain.model.User;
import com.pelvivio.aps.meetmobile.fragments.eventdetails.data.SwimmerSplitsData;
import com.pelvivio.aps.meetmobile.fragments.eventdetails.fragment.EventDetailsFragment;
import com.pelvivio.aps.meetmobile.memory.model.HeatEntryWithDetailsData;
import com.pelvivio.aps.meetmobile.memory.model.SplitTimeEntity;
import com.pelvivio.aps.meetmobile.memory.model.SplitTimeWithDetailsData;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Consumer;

import kotlin.Triple;

import com.android.billingclient.api.QueryProductDetailsParams;

import app.filter.HeatCache;
import app.model2.CategoryRecord;
import app.model2.StandardRecord;
import app.model2.StandardWithCategoryRecord;
import app.model2.SwimmerHeatEntryRecord;
import app.model2.SwimmerRecord;
import cache2.CacheStore;

public final class DataConsumer implements Consumer {
    public final int kind;
    public final Object first;
    public final Object second;

    public DataConsumer(int kind, Object first, Object second) {
        this.kind = kind;
        this.first = first;
        this.second = second;
    }

    /**
     * The casts in each branch are fixed by kind, so first, second and the accepted item must have
     * the types that branch expects, or a ClassCastException is thrown.
     */
    @Override
    public final void accept(Object obj) {
        switch (this.kind) {

            // Adds a store product query for the accepted product id, of the product type in
            // first, to the list in second.
            default:
                // Reached for every kind outside 0 to 5, even though it is written first.
                ArrayList results = (ArrayList) second;
                String label = (String) first;
                String value = (String) obj;
                results.add(QueryProductDetailsParams.Product.newBuilder().setProductId(value).setProductType(label).build());
                break;

            case 0:
                EventDetailsFragment fragment = (EventDetailsFragment) this.first;
                ArrayList splitsList = (ArrayList) this.second;
                HeatEntryWithDetailsData heatData = (HeatEntryWithDetailsData) obj;
                // Loads the split times of this heat entry by its id through the fragment's
                // repository. An entry with none adds nothing, so the list holds only non-empty
                // groups.
                List<SplitTimeWithDetailsData> splitTimes = fragment.swimRepository.getSplitTimes(heatData.heatEntry.entryId.longValue());
                if (!splitTimes.isEmpty()) {
                    splitsList.add(new SwimmerSplitsData(heatData.heatEntry.entryId.longValue(), splitTimes));
                }
                break;

            case 1:
                HeatCache heatCache = (HeatCache) first;
                HeatEntryWithDetailsData heatEntryData = (HeatEntryWithDetailsData) second;
                SwimmerHeatEntryRecord entryRecord = (SwimmerHeatEntryRecord) obj;
                // The swimmer is looked up in the cache store by the entry's swimmerId and applied
                // to the heat entry in second with the flag false. The lookup result is passed on
                // even when no swimmer matches.
                heatCache.applyFavoriteData(((SwimmerRecord) ((CacheStore) heatCache.store).swimmers.get(entryRecord.swimmerId)), heatEntryData, false);
                break;
            case 2:
                HeatCache cache = (HeatCache) first;
                ArrayList splitList = (ArrayList) second;
                SplitTimeEntity splitTime = (SplitTimeEntity) obj;
                SwimmerRecord swimmer;
                // A split time whose swimmer is not in the cache store is dropped rather than
                // added without details.
                if ((swimmer = (SwimmerRecord) ((CacheStore) cache.store).swimmers.get(splitTime.swimmerId)) != null) {
                    splitList.add(new SplitTimeWithDetailsData(splitTime, swimmer));
                }
                break;
            case 3:
                HeatCache.collectStandardsForCategory((HeatCache) first, (ArrayList) second, (CategoryRecord) obj);
                break;
            case 4:
                CategoryRecord categoryRecord = (CategoryRecord) first;
                ArrayList standards = (ArrayList) second;
                StandardRecord standardRecord = (StandardRecord) obj;

                // Pairs each accepted standard with the one category held in first.
                standards.add(new StandardWithCategoryRecord(standardRecord, categoryRecord));
                break;
            case 5:
                ArrayList triples = (ArrayList) second;
                Connection connection = (Connection) first;
                User user = (User) obj;
                // Builds a triple of the connection id boxed as a Long, the accepted user, and the
                // status decoded from the connection's status value.
                triples.add(new Triple(Long.valueOf(connection.getId()), user, ConnectionStatus.fromValue(connection.getStatus())));
        }
    }

    /**
     * Sets the same fields as the main constructor, with the arguments reordered and second typed
     * as an ArrayList.
     */
    public DataConsumer(ArrayList second, Object first, int kind) {
        this.kind = kind;
        this.second = second;
        this.first = first;
    }
}
