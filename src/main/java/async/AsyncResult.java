package async;

import java.util.Objects;

/**
 * A pair of values: a call's success flag and its data, a refresh key (id, method name), or two
 * results combined. Equal when both halves are equal, so it serves as a key.
 */
public class AsyncResult<F, S> {
    public final F first;
    public final S second;

    public AsyncResult(F first, S second) {
        this.first = first;
        this.second = second;
    }

    @Override
    public boolean equals(Object o) {
        if (!(o instanceof AsyncResult)) {
            return false;
        }
        AsyncResult<?, ?> other = (AsyncResult<?, ?>) o;
        return Objects.equals(first, other.first) && Objects.equals(second, other.second);
    }

    @Override
    public int hashCode() {
        return Objects.hashCode(first) ^ Objects.hashCode(second);
    }

    @Override
    public String toString() {
        return "AsyncResult{" + first + " " + second + "}";
    }
}
