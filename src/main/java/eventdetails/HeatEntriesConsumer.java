package eventdetails;

import app.eventdetails.callbacks.EventDetailsPresenter;

import com.pelvivio.aps.meetmobile.memory.model.HeatEntryWithDetailsData;

import java.util.List;

import io.reactivex.functions.Consumer;

/**
 * Receives the heat entries of an event's rounds; kind 0: the event details presenter keeps them
 * and its screen builds the view choices and the list from them.
 */
public final class HeatEntriesConsumer implements Consumer<List<HeatEntryWithDetailsData>> {
    public final EventDetailsPresenter presenter;
    public final int kind;

    public HeatEntriesConsumer(EventDetailsPresenter presenter, int kind) {
        this.presenter = presenter;
        this.kind = kind;
    }

    @Override
    public void accept(List<HeatEntryWithDetailsData> heatEntries) {
        presenter.heatEntries = heatEntries;
        presenter.fragment.showDetailedInfo();
    }
}
