/*
 * Gathers what a Google sign-in needs: the context, a purchase-result repository over the content
 * resolver, the cache database helper, and a sign-in client configured to request the email
 * address. handleSignInTask turns a completed sign-in Task into callbacks: the account goes to
 * onSuccess, while onError runs if the task failed or anything in the success path threw.
 */
package app.signin;

import android.content.Context;

import app.eventdetails.callbacks.TaskRunnable;
import app.valneria.CacheDatabaseHelper;
import app.purchase.repo.PurchaseResultRepo;

import com.pelvivio.logger.ActiveLog;
import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.GoogleSignInClient;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.tasks.Task;

import rx.functions.Action1;

public final class SignInManager {
    public final Context context;
    /**
     * Typed as Object but set from SignInCallbacks; SignInResultHandler casts it back and skips it
     * when null.
     */
    public Object callback;
    public final PurchaseResultRepo resolver;
    public final CacheDatabaseHelper store;
    public final GoogleSignInClient signInClient;

    public SignInManager(Context context, SignInCallbacks callbacks) {
        this.context = context;
        this.callback = callbacks;
        this.resolver = new PurchaseResultRepo(context.getContentResolver());
        this.store = CacheDatabaseHelper.getInstance(context);
        GoogleSignInOptions.Builder gsoBuilder = new GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN);
        gsoBuilder.requestEmail();
        GoogleSignInOptions gso = gsoBuilder.build();
        GoogleSignInClient client = GoogleSignIn.getClient(context, gso);
        this.signInClient = client;
    }

    /**
     * An exception thrown by onSuccess itself is also caught here, so onError can run after a
     * success callback. With a null onError, a failed task produces no call, and an exception is
     * only logged.
     */
    public static void handleSignInTask(Task task, Action1 onSuccess, TaskRunnable onError) {
        try {
            if (task.isSuccessful()) {
                // On a successful task, getResult returns the account; it would rethrow only a
                // task exception of the given class.
                GoogleSignInAccount account = (GoogleSignInAccount) ((Task<?>) task).getResult(Exception.class);
                onSuccess.call(account);
            } else if (onError != null) {
                onError.call();
            }
        } catch (Exception e) {
            ActiveLog.d("b", "sign in error", e);
            if (onError != null) {
                onError.call();
            }
        }
    }
}
