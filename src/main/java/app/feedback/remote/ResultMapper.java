/*
 * Function that reorders the data held in an AsyncResult through a HeatCache.
 */
package app.feedback.remote;

import app.filter.HeatCache;
import androidx.arch.core.util.Function;
import async.AsyncResult;

public final class ResultMapper implements Function {
    public final int kind;
    public final HeatCache owner;

    public ResultMapper(HeatCache heatCache, int i) {
        this.kind = i;
        this.owner = heatCache;
    }

    @Override
    public final Object apply(Object obj) {
        int i = this.kind;
        HeatCache heatCache = this.owner;
        // Kind 0 calls sortByNames on the held HeatCache. Any other kind calls the static
        // sortByCategories, so the held cache is used only by kind 0. The input must be an
        // AsyncResult.
        switch (i) {
            case 0:
                return heatCache.sortByNames((AsyncResult) obj);
            default:
                AsyncResult asyncResult = (AsyncResult) obj;
                heatCache.getClass();
                return HeatCache.sortByCategories(asyncResult);
        }
    }
}
