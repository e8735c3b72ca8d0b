package app.feedback.remote;

import androidx.lifecycle.MutableLiveData;

import com.pelvivio.aps.meetmobile.feedback.domain.model.Notes;
import com.pelvivio.aps.meetmobile.lib.network.resp.v1.Result;

import app.listeners.NotesStore;
import async.AsyncResult;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Takes the answer to deleting a swimmer's notes of one round (kind 2, the only kind built): the
 * notes leave the notes cache and AsyncResult TRUE is posted; a failed call posts AsyncResult FALSE.
 */
public final class NotesDeleteCallback implements Callback {
    public final int kind;
    public final long swimmerId;
    public final Notes notes;
    public final long roundId;
    public final MutableLiveData output;

    public NotesDeleteCallback(long swimmerId, Notes notes, long roundId, MutableLiveData output, int kind) {
        this.kind = kind;
        this.swimmerId = swimmerId;
        this.notes = notes;
        this.roundId = roundId;
        this.output = output;
    }

    @Override
    public void onFailure(Call call, Throwable th) {
        output.postValue(new AsyncResult(Boolean.FALSE, null));
    }

    @Override
    public void onResponse(Call call, Response response) {
        if (response.isSuccessful() && response.body() != null && ((Result) response.body()).isSuccess()) {
            ConnectionRepo repo = NotesStore.connectionRepo;
            repo.saveNotes(swimmerId, notes.getMeetId(), roundId, null);
            repo.markNotesUpdated(swimmerId, roundId);
            output.postValue(new AsyncResult(Boolean.TRUE, null));
        } else {
            output.postValue(new AsyncResult(Boolean.FALSE, null));
        }
    }
}
