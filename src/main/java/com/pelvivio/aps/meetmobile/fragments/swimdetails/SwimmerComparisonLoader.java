/*
 * Turns a list of per-round split results into a swimmer comparison for the view model. Each
 * pair's first element names a round and is matched to the finals, semifinal or prelims heat entry
 * when that entry exists; its second element holds the splits. A provider is built and published
 * with true only if some entry matched and one matched entry has the requested heat entry id.
 * Otherwise null with false is published.
 */
package com.pelvivio.aps.meetmobile.fragments.swimdetails;

import com.pelvivio.aps.meetmobile.data.source.swim.SwimRepository;
import com.pelvivio.aps.meetmobile.fragments.eventdetails.data.SwimmerSplitsData;
import com.pelvivio.aps.meetmobile.fragments.eventdetails.provider.EventDetailsSwimmerComparisonDataProvider;
import com.pelvivio.aps.meetmobile.memory.model.HeatEntryEntity;
import com.pelvivio.aps.meetmobile.memory.model.HeatEntryWithDetailsData;

import androidx.core.util.Pair;
import androidx.lifecycle.MutableLiveData;

import java.util.ArrayList;
import java.util.List;

import rx.functions.Action1;

public final class SwimmerComparisonLoader implements Action1 {
    public final SwimRepository.AllTypeHeatEntries allTypeHeatEntries;
    public final boolean includeFinals;
    public final long idOfHeatEntry;
    public final SwimDetailsViewModel viewModel;

    public SwimmerComparisonLoader(SwimDetailsViewModel swimDetailsViewModel, SwimRepository.AllTypeHeatEntries allTypeHeatEntries, long j, boolean z) {
        this.viewModel = swimDetailsViewModel;
        this.allTypeHeatEntries = allTypeHeatEntries;
        this.idOfHeatEntry = j;
        this.includeFinals = z;
    }

    @Override // rx.functions.Action1
    public final void call(Object obj) {
        List list = (List) obj;
        MutableLiveData comparisonLiveData = this.viewModel.roundLiveData;
        // Parallel lists: index i of the heat entries matches index i of the splits.
        ArrayList arrayList = new ArrayList<>();
        ArrayList arrayList2 = new ArrayList<>();
        boolean containsEntry = false;
        for (Object item : list) {
            Pair asyncResult = (Pair) item;
            // Rounds with an empty splits list are skipped before any matching.
            if (!((List) asyncResult.second).isEmpty()) {
                Object str = asyncResult.first;
                // For example, "SemiFinal" uses the semis entry when present. "Final" without a
                // finals entry falls through to the semis and prelims checks, which do not match
                // that label, so it yields null and is skipped.
                HeatEntryWithDetailsData finalsHeatEntry = (!"Final".equals(str) || this.allTypeHeatEntries.getFinalsHeatEntry() == null) ? "SemiFinal".equals(str) && this.allTypeHeatEntries.getSemisHeatEntry() != null ? this.allTypeHeatEntries.getSemisHeatEntry() : "Prelims".equals(str) && this.allTypeHeatEntries.getPrelimsHeatEntry() != null ? this.allTypeHeatEntries.getPrelimsHeatEntry() : null : this.allTypeHeatEntries.getFinalsHeatEntry();
                if (finalsHeatEntry != null) {
                    HeatEntryEntity heatEntryEntity = finalsHeatEntry.heatEntry;
                    arrayList.add(finalsHeatEntry);
                    arrayList2.add(new SwimmerSplitsData(heatEntryEntity.entryId.longValue(), (List) asyncResult.second));
                    // The requested id must be among the matched entries; entries whose rounds had
                    // no splits cannot satisfy it.
                    if (heatEntryEntity.entryId.longValue() == this.idOfHeatEntry) {
                        containsEntry = true;
                    }
                }
            }
        }
        if (!arrayList2.isEmpty() && containsEntry) {
            // The provider is stored on the view model as well as published.
            EventDetailsSwimmerComparisonDataProvider provider = this.viewModel.comparisonDataProvider = new EventDetailsSwimmerComparisonDataProvider(this.viewModel.event, this.viewModel.round, this.includeFinals, true, arrayList, arrayList2, this.viewModel.heatEntry);
            comparisonLiveData.setValue(new ComparisonProviderFlag(provider, true));
            return;
        }
        // No matched splits, or the requested entry missing among them, publishes a null provider
        // with false.
        comparisonLiveData.setValue(new ComparisonProviderFlag(null, false));
    }
}
