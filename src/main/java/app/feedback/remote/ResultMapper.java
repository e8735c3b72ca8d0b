package app.feedback.remote;

import app.filter.HeatCache;
import app.functions.Function2;
import app.util.AsyncResult;

/**
 * Kind 0 sorts the result by names. Any other kind deduplicates and sorts through the static
 * HeatCache method.
 */
public final class ResultMapper implements Function2 {
    public final int kind;
    public final HeatCache owner;

    public ResultMapper(HeatCache heatCache, int i) {
        this.kind = i;
        this.owner = heatCache;
    }

    @Override // app.functions.Function2
    public final Object invoke(Object obj) {
        int i = this.kind;
        HeatCache heatCache = this.owner;
        switch (i) {
            case 0:
                return heatCache.sortByNames((AsyncResult) obj);
            default:
                AsyncResult asyncResult = (AsyncResult) obj;
                heatCache.getClass();
                return HeatCache.deduplicateAndSort(asyncResult);
        }
    }
}
