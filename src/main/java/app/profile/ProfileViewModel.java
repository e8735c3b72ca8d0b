/*
 * Keeps the profile screen's state in LiveData, so it outlives configuration changes and reaches
 * observers on the main thread. profileData is filled from the cached session by refreshProfile,
 * and several other fields are posted by ProfileResultCallback and ProfileClickListener.
 * swimmerSource carries the external data from which getSortedSwimmers builds a de-duplicated,
 * sorted list.
 */
package app.profile;

import androidx.lifecycle.MediatorLiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import async.AsyncResult;
import app.core2.Config2;
import app.feedback.remote.KeepFirstMerger;
import app.multi.MultiHandler;

import com.pelvivio.aps.meetmobile.data.source.SortingComparator;
import com.pelvivio.aps.meetmobile.feedback.domain.model.Swimmer;
import com.pelvivio.aps.meetmobile.lib.network.config.ConfigMapper;
import com.pelvivio.aps.meetmobile.lib.network.config.ConfigPredicate;
import com.pelvivio.aps.meetmobile.passport.data.UserProfile;

import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.stream.Collector;
import java.util.stream.Collectors;
import java.util.stream.Stream;

/**
 * ViewModel for the Profile screen.
 * Holds the signed-in profile, the loading state, one-shot events and the swimmer source.
 */
public class ProfileViewModel extends ViewModel {

    public final MutableLiveData profileData = new MutableLiveData();
    /**
     * Starts as FALSE so an observer attached before any post reads not-loading.
     */
    public final MutableLiveData loading = new MutableLiveData(Boolean.FALSE);
    public final MutableLiveData signInEvent = new MutableLiveData();
    public final MutableLiveData signInResultEvent = new MutableLiveData();
    public final MutableLiveData roleEvent = new MutableLiveData();
    public final MutableLiveData swimmersEvent = new MutableLiveData();
    public final MediatorLiveData swimmerSource = new MediatorLiveData();
    /**
     * The source currently added to swimmerSource; kept so onCleared can remove it.
     */
    public MutableLiveData activeSource;
    /**
     * Read by ProfileObserver as the highlighted swimmer when the selection dialog is built or
     * refreshed.
     */
    public Swimmer selectedSwimmer;

    /**
     * Returns the swimmers from the current swimmer source.
     * Maps and filters the source items, keeps one swimmer per id and sorts them with SortingComparator.
     *
     * @return sorted list of Swimmer objects, or empty list if no data available
     */
    public final List getSortedSwimmers() {
        MediatorLiveData source = this.swimmerSource;
        AsyncResult ar = (AsyncResult) source.getValue();
        if (ar == null) {
            // EMPTY_LIST is immutable, so callers must not add to the returned list.
            return Collections.EMPTY_LIST;
        }
        List configs = (List) ar.second;
        if (configs == null) {
            return Collections.EMPTY_LIST;
        }
        Stream stream = configs.stream();
        ConfigMapper configMapper = new ConfigMapper(26);
        // Each mapped element must be a Swimmer, since PurchaseMapper mode 0 casts to it when the
        // key is taken.
        Stream mapped = stream.map(configMapper);
        ConfigPredicate configPredicate = new ConfigPredicate(17);
        Stream filtered = mapped.filter(configPredicate);
        PurchaseMapper mapper1 = new PurchaseMapper(0);
        PurchaseMapper mapper2 = new PurchaseMapper(1);
        KeepFirstMerger merger = new KeepFirstMerger(1);
        // Without the merger toMap would throw IllegalStateException on a repeated id; with it,
        // two swimmers sharing an id collapse into one entry. Map order does not matter because
        // the values are sorted next.
        Collector collector = Collectors.toMap(mapper1, mapper2, merger);
        Map byId = (Map) filtered.collect(collector);
        Stream swimmers = byId.values().stream();
        SortingComparator comparator = new SortingComparator(6);
        return (List) swimmers.sorted(comparator).collect(Collectors.toList());
    }

    /**
     * Posts the currently cached user profile.
     */
    public final void refreshProfile() {
        MultiHandler cache = Config2.cache;
        UserProfile profile = cache != null ? (UserProfile) cache.second : null;
        this.profileData.postValue(profile);
    }

    @Override
    public final void onCleared() {
        super.onCleared();
        MutableLiveData src = this.activeSource;
        if (src != null) {
            // removeSource stops the mediator observing the old source, and nulling the field
            // makes a second call a no-op.
            this.swimmerSource.removeSource(src);
            this.activeSource = null;
        }
    }
}
