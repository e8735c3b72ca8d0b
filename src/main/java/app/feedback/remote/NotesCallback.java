package app.feedback.remote;

import androidx.lifecycle.MutableLiveData;

import com.pelvivio.aps.meetmobile.lib.network.resp.v1.Result;

import java.util.List;
import java.util.concurrent.ConcurrentHashMap;

import async.AsyncResult;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Takes a coach's notes list of one swimmer in one meet (kind 1, the only kind built): keeps it in
 * the notes cache, replacing what the cache held for that meet, and posts AsyncResult TRUE with
 * the list; a failed call posts AsyncResult FALSE with null data.
 */
public final class NotesCallback implements Callback {
    public final int kind;
    public final long meetId;
    public final ConnectionRepo repo;
    public final long swimmerId;
    public final MutableLiveData output;

    public NotesCallback(long meetId, ConnectionRepo repo, long swimmerId, MutableLiveData output, int kind) {
        this.kind = kind;
        this.meetId = meetId;
        this.repo = repo;
        this.swimmerId = swimmerId;
        this.output = output;
    }

    @Override
    public void onFailure(Call call, Throwable th) {
        output.postValue(new AsyncResult(Boolean.FALSE, null));
    }

    @Override
    public void onResponse(Call call, Response response) {
        if (response.isSuccessful() && response.body() != null && ((Result) response.body()).isSuccess()
                && ((Result) response.body()).getResults() != null) {
            List notes = (List) ((Result) response.body()).getResults();
            ConcurrentHashMap byMeet = (ConcurrentHashMap) repo.primaryCache.computeIfAbsent(swimmerId, k -> new ConcurrentHashMap());
            byMeet.put(meetId, notes);
            output.postValue(new AsyncResult(Boolean.TRUE, notes));
        } else {
            output.postValue(new AsyncResult(Boolean.FALSE, null));
        }
    }
}
