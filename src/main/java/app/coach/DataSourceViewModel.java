/*
 * Exposes mapped connection data through four mediator outputs that observers can keep across
 * reloads. Each load asks the repository's store for an upstream LiveData and maps it through a
 * ResultMapper with an index. It then swaps the mapped source into the matching mediator,
 * detaching the previous source first so only the newest load feeds each output. The result
 * mediators are final and created once; the source fields track what is currently attached so
 * later loads and onCleared can detach it. fetch refreshes only output A, while reload refreshes A
 * and B from one upstream.
 */
package app.coach;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MediatorLiveData;
import androidx.lifecycle.ViewModel;
import androidx.lifecycle.Transformations;

import app.feedback.remote.ConnectionRepo;
import app.feedback.remote.ResultMapper;
import app.filter.HeatCache;

import com.pelvivio.aps.meetmobile.fragments.swimdetails.PairLiveDataObserver;

public final class DataSourceViewModel extends ViewModel {
    /**
     * Both loaders cast this repository's store to ConnectionRepo, so it must hold that type or a
     * ClassCastException is thrown at load time.
     */
    public final HeatCache repository;
    /**
     * Observers attach to this final mediator; only the source feeding it changes between loads.
     */
    public final MediatorLiveData resultA;
    public final MediatorLiveData resultB;
    public final MediatorLiveData resultC;
    public final MediatorLiveData resultD;
    /**
     * Source currently attached to resultA; it is null before the first load and after onCleared.
     */
    public MediatorLiveData sourceA;
    public MediatorLiveData sourceB;
    public MediatorLiveData sourceC;
    public LiveData sourceD;

    public DataSourceViewModel(HeatCache repository) {
        this.repository = repository;
        resultA = new MediatorLiveData();
        resultB = new MediatorLiveData();
        resultC = new MediatorLiveData();
        resultD = new MediatorLiveData();
    }

    /**
     * Refreshes output A only; force is passed straight to getConnections and output B is left
     * untouched.
     */
    public final void fetch(boolean force) {
        MediatorLiveData liveData = this.sourceA;
        MediatorLiveData result = this.resultA;
        // Detaching first stops the previous mapped source from still feeding resultA, where a
        // late emission from an older load could overwrite newer data.
        if (liveData != null) {
            result.removeSource(liveData);
        }
        HeatCache heatCache = this.repository;
        ConnectionRepo dataSource = (ConnectionRepo) heatCache.store;
        LiveData upstream = dataSource.getConnections(force, null, null);
        int type = 0;
        // Index 0 is the same index reload uses for output A.
        ResultMapper resultMapper0 = new ResultMapper(heatCache, type);
        // The cast relies on Transformations.map returning a MediatorLiveData.
        MediatorLiveData newSource = (MediatorLiveData) Transformations.map(upstream, resultMapper0);
        // The field is stored before attaching, so the next fetch, reload or onCleared detaches
        // exactly this source.
        this.sourceA = newSource;
        result.addSource(newSource, new PairLiveDataObserver(result, 5));
    }

    // Both mapped sources are derived from a single upstream load.
    public final void reload(boolean force) {
        HeatCache repo = this.repository;
        ConnectionRepo store = (ConnectionRepo) repo.store;
        // getConnections is called once here, and the same LiveData is mapped twice below: with
        // index 0 for A and index 1 for B.
        LiveData upstreamA = store.getConnections(force, null, null);
        MediatorLiveData activeA = this.sourceA;
        MediatorLiveData mediatorA = this.resultA;
        if (activeA != null) {
            mediatorA.removeSource(activeA);
        }
        int index0 = 0;
        ResultMapper mapperA = new ResultMapper(repo, index0);
        MediatorLiveData newSourceA = (MediatorLiveData) Transformations.map(upstreamA, mapperA);
        this.sourceA = newSourceA;
        mediatorA.addSource(newSourceA, new PairLiveDataObserver(mediatorA, 5));
        // The swap for B mirrors the one for A; on the first reload sourceB is null, so the
        // removal is skipped.
        MediatorLiveData activeB = this.sourceB;
        MediatorLiveData mediatorB = this.resultB;
        if (activeB != null) {
            mediatorB.removeSource(activeB);
        }
        int index1 = 1;
        ResultMapper mapperB = new ResultMapper(repo, index1);
        MediatorLiveData newSourceB = (MediatorLiveData) Transformations.map(upstreamA, mapperB);
        this.sourceB = newSourceB;
        mediatorB.addSource(newSourceB, new PairLiveDataObserver(mediatorB, 5));
    }

    @Override
    public final void onCleared() {
        // Each attached source is detached from its mediator and its field cleared; fields never
        // set are skipped by the null checks.
        super.onCleared();
        MediatorLiveData sourceA = this.sourceA;
        if (sourceA != null) {
            MediatorLiveData resultA = this.resultA;
            resultA.removeSource(sourceA);
            this.sourceA = null;
        }
        MediatorLiveData sourceB = this.sourceB;
        if (sourceB != null) {
            MediatorLiveData resultB = this.resultB;
            resultB.removeSource(sourceB);
            this.sourceB = null;
        }
        MediatorLiveData sourceC = this.sourceC;
        if (sourceC != null) {
            MediatorLiveData resultC = this.resultC;
            resultC.removeSource(sourceC);
            this.sourceC = null;
        }
        LiveData sourceD = this.sourceD;
        if (sourceD != null) {
            MediatorLiveData resultD = this.resultD;
            resultD.removeSource(sourceD);
            this.sourceD = null;
        }
    }
}
