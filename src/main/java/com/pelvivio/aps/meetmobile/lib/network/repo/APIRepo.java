/*
 * Turns a Result into its payload for RxJava 2 pipelines. resultOrThrow raises a ServerException
 * carrying the error string when the result is not successful, while resultOrDefault returns a
 * fallback the caller supplies. Both rethrow any exception through sneakyThrow, so callers need no
 * throws clause. resultMapper and resultMapperNoError wrap these as raw Function objects for use
 * in map.
 */
package com.pelvivio.aps.meetmobile.lib.network.repo;

import com.pelvivio.aps.meetmobile.lib.network.resp.Result;
import com.pelvivio.aps.meetmobile.lib.network.resp.ServerException;

import io.reactivex.functions.Function;

public class APIRepo {

    public static <T> T resultOrDefault(T def, Result<T> resultModel) {
        try {
            return unwrapResultOrDefault(def, resultModel);
        } catch (Throwable thrown) {
            // sneakyThrow never returns; it rethrows the original throwable unchanged, and the
            // throw keyword here only satisfies the compiler.
            throw sneakyThrow(thrown);
        }
    }

    public static <T> T resultOrThrow(Result<T> resultModel) {
        try {
            return unwrapResult(resultModel);
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    private static <T> T unwrapResult(Result<T> resultModel) throws Exception {
        if (!resultModel.isSuccess()) {
            throw new ServerException(resultModel.getErrorString());
        }
        return resultModel.getResults();
    }

    private static <T> T unwrapResultOrDefault(T def, Result<T> resultModel) throws Exception {
        if (!resultModel.isSuccess()) {
            return def;
        }
        return resultModel.getResults();
    }

    @SuppressWarnings("unchecked")
    public static <T> Function resultMapper() {
        return result -> resultOrThrow((Result<T>) result);
    }

    @SuppressWarnings("unchecked")
    public static <T> Function resultMapperNoError(T defValue) {
        return result -> resultOrDefault(defValue, (Result<T>) result);
    }

    // rethrows a checked exception without declaring it
    @SuppressWarnings("unchecked")
    private static <E extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws E {
        throw (E) thrown;
    }
}
