package b3;

import java.util.concurrent.Executor;

/** Runs callbacks on the thread the request came from. */
public interface b_2 extends Executor {
}
