/*
 * Serves as both the completion listener of a Google sign-in Task and the success action that
 * receives the signed-in account. onComplete passes the task to SignInManager.handleSignInTask
 * with a handler on the same manager and listener, and with no error action. On success the
 * account is saved to app config, and its stored name is read back. That name drives a request for
 * the account's purchased product details, whose result goes to RestoreByAccountCallback. The
 * manager's onSuccess callback fires without waiting for that request.
 */
package app.signin;

import android.content.Context;

import app.config.ApiConfig;
import app.valneria.CacheDatabaseHelper;
import app.meet.ui.MeetIdSyncAction;
import app.purchase.repo.PurchaseResultRepo;
import app.purchase.repo.RestoreByAccountCallback;

import com.pelvivio.aps.meetmobile.lib.network.config.AppConfig;
import com.pelvivio.aps.meetmobile.lib.purchase.purchase.InAppPurchaseApi;
import com.fasterxml.jackson.databind.DeserializationFeature;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;

import app.network.NetworkHelpers;

import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;

import retrofit2.Retrofit;

import rx.functions.Action1;

public final class SignInResultHandler implements OnCompleteListener, Action1 {
    public final MeetIdSyncAction listener;
    public final SignInManager manager;

    public SignInResultHandler(SignInManager manager, MeetIdSyncAction listener) {
        this.manager = manager;
        this.listener = listener;
    }

    @Override
    public final void call(Object account) {
        GoogleSignInAccount gsAccount = (GoogleSignInAccount) account;
        SignInManager manager = this.manager;
        Context context = manager.context;
        // The account must be saved first, because the account name is read back from the same
        // config on the next line.
        AppConfig.getContextInstance(context).saveGoogleAccount(gsAccount);
        String accountName = AppConfig.getContextInstance(context).getStoredAccountName();
        PurchaseResultRepo resolver = manager.resolver;
        CacheDatabaseHelper store = manager.store;
        OkHttpClient.Builder builder0 = new OkHttpClient.Builder();
        TimeUnit timeUnit = TimeUnit.MILLISECONDS;
        // The client uses a 30 s connect timeout and a 40 s read timeout, plus the debug
        // interceptor helper.
        OkHttpClient client = NetworkHelpers.withDebugInterceptor(builder0.connectTimeout(30000L, timeUnit).readTimeout(40000L, timeUnit));
        Retrofit.Builder builder1 = NetworkHelpers.withConfiguredBaseUrl(new Retrofit.Builder());
        ObjectMapper objectMapper = new ObjectMapper();
        DeserializationFeature ignore = DeserializationFeature.FAIL_ON_UNKNOWN_PROPERTIES;
        Retrofit.Builder builder2 = NetworkHelpers.withRxJavaIoAdapter(NetworkHelpers.withJacksonConverter(objectMapper, ignore, false, builder1));
        InAppPurchaseApi service = (InAppPurchaseApi) NetworkHelpers.createRxJava2Service(ApiConfig.baseUrl, builder2, client, InAppPurchaseApi.class);
        // enqueue is asynchronous, so the restore result arrives later in
        // RestoreByAccountCallback, together with the resolver, the database helper and the
        // listener.
        service.getPurchasedProductDetails(accountName).enqueue(new RestoreByAccountCallback(resolver, store, listener));
        // The success callback runs right after the request is queued, before any purchase restore
        // has completed.
        Object signInCallbacks = manager.callback;
        if (signInCallbacks != null) {
            ((SignInCallbacks) signInCallbacks).onSuccess();
        }
    }

    @Override
    public final void onComplete(Task task) {
        // With no error action, an unsuccessful task produces no callback, and an exception during
        // handling is only logged.
        SignInManager.handleSignInTask(task, new SignInResultHandler(manager, listener), null);
    }
}
