package scheduling;

import io.reactivex.Single;
import io.reactivex.SingleSource;
import io.reactivex.SingleTransformer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

/**
 * Runs a favourite request off the main thread and hands its result back on it.
 */
public final class SchedulerProvider implements SingleTransformer {
    @Override
    public SingleSource apply(Single upstream) {
        return upstream.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
    }
}
