/*
 * Keeps the screen's four result streams as MediatorLiveData: the linked and pending connection
 * lists, and the results of remove and update actions. Each load first detaches the previous
 * source, then swaps in a fresh MutableLiveData from ConnectionRepo and stores it in the matching
 * field, so a mediator follows only the latest request. onCleared detaches whatever sources are
 * still attached.
 */
package app.swimmers;

import androidx.lifecycle.MediatorLiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import app.feedback.remote.ConnectionRepo;
import app.feedback.remote.ResultsCallback;
import app.meet.handlers.FilterPredicate;
import com.pelvivio.aps.meetmobile.data.UniqueSwimmer;
import com.pelvivio.aps.meetmobile.feedback.domain.model.ConnectionStatus;
import com.pelvivio.aps.meetmobile.feedback.domain.model.Swimmer;
import com.pelvivio.aps.meetmobile.fragments.swimdetails.PairLiveDataObserver;
import favorite.FavoriteService;

public final class LinkedSwimmersViewModel extends ViewModel {

    public final MediatorLiveData linkedData = new MediatorLiveData();
    public final MediatorLiveData pendingData = new MediatorLiveData();
    public final MediatorLiveData removedData = new MediatorLiveData();
    public final MediatorLiveData updateData = new MediatorLiveData();
    /**
     * Source currently attached to linkedData; null before the first connect and after onCleared.
     */
    public MutableLiveData connectSource;
    public MutableLiveData pendingSource;
    public final ResultsCallback repository;
    public final FavoriteService sessionStore;
    /**
     * updateSource and removeSource are set by ConnectionAction and follow the same swap rule for
     * updateData and removedData.
     */
    public MutableLiveData updateSource;
    public MutableLiveData removeSource;

    public LinkedSwimmersViewModel(ResultsCallback repository2, FavoriteService sessionStore2) {
        this.repository = repository2;
        this.sessionStore = sessionStore2;
    }

    /**
     * Copies a Swimmer's id (boxed), names, age or school year, gender and team fields into a
     * UniqueSwimmer, and passes null as the last argument.
     */
    public static UniqueSwimmer toUniqueSwimmer(Swimmer swimmer) {
        return new UniqueSwimmer(Long.valueOf(swimmer.getId()), swimmer.getFirstName(), swimmer.getLastName(), swimmer.getAgeBirthOrSchoolYear(), swimmer.getGender(), swimmer.getTeamName(), swimmer.getTeamAbbrv(), swimmer.getTeamLsc(), null);
    }

    public final void connect(boolean sortByDefault) {
        MutableLiveData connectPrevious = this.connectSource;
        MediatorLiveData linkedData = this.linkedData;

        if (connectPrevious != null) {
            // Detaching first keeps a slower, older request from overwriting the newer list.
            linkedData.removeSource(connectPrevious);
        }
        ConnectionRepo connectionRepo = this.repository.repository;
        ConnectionStatus connectionStatus = ConnectionStatus.ACTIVE;
        // Here the predicate is built from ACTIVE; requestPending builds it from PENDING and
        // otherwise repeats these steps into pendingData.
        FilterPredicate predicate = new FilterPredicate(connectionStatus, 7);
        androidx.room.util.c_2 swimmerMapper = new androidx.room.util.c_2(17);
        MutableLiveData liveData = connectionRepo.getConnections(sortByDefault, predicate, swimmerMapper);
        PairLiveDataObserver resultMapperLiveData = new PairLiveDataObserver(linkedData, 5);
        // Recorded before addSource, so the next call or onCleared can remove it.
        this.connectSource = liveData;
        linkedData.addSource(liveData, resultMapperLiveData);
    }

    public final void requestPending(boolean sortAscending) {
        MutableLiveData sp = this.pendingSource;
        MediatorLiveData pendingData2 = this.pendingData;
        if (sp != null) {
            pendingData2.removeSource(sp);
        }

        ConnectionRepo connectionRepo = this.repository.repository;
        ConnectionStatus connectionStatus = ConnectionStatus.PENDING;
        androidx.room.util.c_2 connectionMapper = new androidx.room.util.c_2(17);
        MutableLiveData liveData = connectionRepo.getConnections(sortAscending, new FilterPredicate(connectionStatus, 7), connectionMapper);
        PairLiveDataObserver resultMapper = new PairLiveDataObserver(pendingData2, 5);
        this.pendingSource = liveData;
        pendingData2.addSource(liveData, resultMapper);
    }

    @Override
    public final void onCleared() {
        super.onCleared();
        MediatorLiveData linkedData2 = this.linkedData;
        MediatorLiveData pendingData2 = this.pendingData;
        MutableLiveData cp = this.connectSource;
        // Each source is removed and its field set to null. The null checks skip streams that were
        // never started, and a second call does nothing.
        if (cp != null) {
            linkedData2.removeSource(cp);
            this.connectSource = null;
        }

        MutableLiveData ps = this.pendingSource;
        if (ps != null) {
            pendingData2.removeSource(ps);
            this.pendingSource = null;
        }

        MutableLiveData rs = this.removeSource;
        if (rs != null) {
            this.removedData.removeSource(rs);
            this.removeSource = null;
        }

        rs = this.updateSource;
        if (rs != null) {
            this.updateData.removeSource(rs);
            this.updateSource = null;
        }
    }
}
