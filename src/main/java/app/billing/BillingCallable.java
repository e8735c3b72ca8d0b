/*
 * Runs one of several background jobs chosen by taskType on a shared target. Type 0 trims a disk
 * cache and rebuilds its journal, type 1 runs a loader's background load and hands back its
 * result, and type 2 returns the target unchanged. Any other type probes a billing service for its
 * highest supported API levels, sets feature flags on the client and reports success or failure.
 * The target must have the runtime type that the chosen branch casts to, or call throws
 * ClassCastException.
 */
package app.billing;

import android.os.Binder;
import android.os.Bundle;
import android.os.DeadObjectException;
import android.os.Process;
import android.os.RemoteException;
import android.text.TextUtils;

import androidx.core.os.OperationCanceledException;

import app.network.NetworkHelpers;

import com.google.android.gms.internal.play_billing.zzam;
import com.google.android.gms.internal.play_billing.zzc;
import com.google.android.gms.internal.play_billing.zzhz;
import com.google.android.gms.internal.play_billing.zzib;
import com.google.android.gms.internal.play_billing.zzic;
import com.google.android.gms.internal.play_billing.zzie;
import com.google.android.gms.internal.play_billing.zzig;
import com.google.android.gms.internal.play_billing.zzjm;
import com.google.android.gms.internal.play_billing.zzjo;
import com.google.android.gms.internal.play_billing.zzjt;
import com.google.android.gms.internal.play_billing.zzjv;

import java.io.IOException;
import java.util.concurrent.Callable;

import qc.o_2;

import z6.r_2;
import z6.w_2;
import z6.y_2;

public final class BillingCallable implements Callable, o_2 {

    /**
     * Picks the branch of call; every value other than 0, 1 and 2 runs the billing probe.
     */
    public final int taskType;
    /**
     * The object the chosen branch casts and works on; apply also returns it.
     */
    public final Object target;
    public BillingCallable(Object target, int taskType) {
        this.taskType = taskType;
        this.target = target;
    }

    @Override
    public final Object call() throws IOException {
        switch (taskType) {
            case 0: {
                // Holding the cache's own monitor keeps the trim and the journal rebuild together
                // against other code that locks the same instance.
                synchronized ((DiskLruCache2) target) {
                    // A null journal writer ends the job with nothing trimmed or rebuilt.
                    if (((DiskLruCache2) target).journalWriter == null) {
                        return null;
                    }
                    ((DiskLruCache2) target).trimToSize();
                    // The journal is rebuilt only when the cache asks for it, and the
                    // redundant-operation count restarts from zero afterwards.
                    if (((DiskLruCache2) target).journalRebuildRequired()) {
                        ((DiskLruCache2) target).rebuildJournal();
                        ((DiskLruCache2) target).redundantOpCount = 0;
                    }
                }
                return null;
            }
            case 1: {
                o1.a_2 task = (o1.a_2) target;
                // Flag f is set before any work starts.
                task.f.set(true);
                Object result = null;
                try {
                    // Lowers this thread's scheduling priority for the rest of the load.
                    Process.setThreadPriority(Process.THREAD_PRIORITY_BACKGROUND);
                    try {
                        result = task.s.onLoadInBackground();
                    }
                    catch (OperationCanceledException ex) {
                        // A cancellation is swallowed only when flag e is already set; otherwise
                        // it propagates and result stays null.
                        if (!task.e.get()) {
                            throw ex;
                        }
                    }
                    // Flushes Binder commands still pending on this thread before the result is
                    // handed on.
                    Binder.flushPendingCommands();
                } catch (Throwable ex) {
                    try {
                        // On any failure flag e is set and the exception is rethrown, but the
                        // finally block still passes result, which may be null, to task.a; so a
                        // runs once on either path.
                        task.e.set(true);
                        throw ex;
                    }
                    finally {
                        task.a(result);
                    }
                }
                task.a(result);
                return result;
            }
            case 2: {
                return target;
            }
            default: {
                r_2 task = (r_2) target;
                z6.b_2 client = task.e;
                Object lock = client.a;
                boolean wasConnecting;
                synchronized (lock) {
                    // In state 3 the job returns at once without reporting any result.
                    if (client.b == 3) {
                        return null;
                    }
                    // Read under the same lock as the state check; this value later selects the
                    // log format and is passed to task.b.
                    wasConnecting = client.b == 1;
                }
                Bundle bundle = null;
                if (!TextUtils.isEmpty(null)) {
                    bundle = NetworkHelpers.bundleOf("accountName", null);
                    zzc.zzc(bundle, client.c, client.d, client.B);
                }
                zzie reason = zzie.REASON_UNSPECIFIED;
                zzam service;
                synchronized (client.a) {
                    // The service is read once under the lock, and this snapshot is used for every
                    // call below.
                    service = client.i;
                }
                // With no service the client's p is called with 0, SERVICE_RESET_TO_NULL is
                // reported through o with result y_2.j, and the same result is delivered through
                // task.c.
                if (service == null) {
                    z6.b_2 resetClient = task.e;
                    resetClient.p(0);
                    int type = task.d;
                    zzie resetReason = zzie.SERVICE_RESET_TO_NULL;
                    z6.e_2 deadClientResult = y_2.j;
                    resetClient.o(type, resetReason, deadClientResult);
                    task.c(deadClientResult);
                }
                else {
                    final z6.b_2 billingClient = task.e;
                    final String packageName = billingClient.g.getPackageName();
                    // Both probes start at level 25; responseCode ends up holding the last probe's
                    // reply.
                    int inAppLevel = 25;
                    int responseCode = 3;
                    int highestLevelSupportedForSubs = 25;
                    try {
                        // Probe API levels from 25 downwards until the service accepts one.
                        while (true) {
                            // If every level from 25 down to 3 is refused, the loop stops at 2 and
                            // stores 0, so k becomes false and the reason becomes
                            // SUBSCRIPTIONS_NOT_SUPPORTED.
                            if (highestLevelSupportedForSubs < 3) {
                                highestLevelSupportedForSubs = 0;
                                break;
                            }
                            // Without a bundle the three-argument zzw call is used; otherwise zzc
                            // also receives the bundle.
                            if (bundle == null) {
                                responseCode = service.zzw(highestLevelSupportedForSubs, packageName, "subs");
                            }
                            else {
                                responseCode = service.zzc(highestLevelSupportedForSubs, packageName, "subs", bundle);
                            }
                            // The first level that returns 0 is the highest supported one, because
                            // the probe counts downwards.
                            if (responseCode == 0) {
                                zzc.zzm("BillingClient", "highestLevelSupportedForSubs: " + highestLevelSupportedForSubs);
                                break;
                            }
                            --highestLevelSupportedForSubs;
                        }
                        billingClient.k = highestLevelSupportedForSubs >= 3;
                        if (highestLevelSupportedForSubs < 3) {
                            reason = zzie.SUBSCRIPTIONS_NOT_SUPPORTED;
                            zzc.zzm("BillingClient", "In-app billing API does not support subscription on this device.");
                        }
                        // The in-app probe descends the same way but writes l only on success, so
                        // if every level is refused, l keeps its earlier value.
                        while (inAppLevel >= 3) {
                            if (bundle == null) {
                                responseCode = service.zzw(inAppLevel, packageName, "inapp");
                            }
                            else {
                                responseCode = service.zzc(inAppLevel, packageName, "inapp", bundle);
                            }
                            if (responseCode == 0) {
                                billingClient.l = inAppLevel;
                                zzc.zzm("BillingClient", "mHighestLevelSupportedForInApp: " + inAppLevel);
                                break;
                            }
                            --inAppLevel;
                        }
                        int highestLevelSupportedForInApp = billingClient.l;
                        billingClient.l = highestLevelSupportedForInApp;
                        // Each flag is on when the in-app level reaches its threshold; for
                        // example, level 22 turns x and w off and v through m on.
                        billingClient.x = (highestLevelSupportedForInApp >= 26);
                        billingClient.w = (highestLevelSupportedForInApp >= 24);
                        billingClient.v = (highestLevelSupportedForInApp >= 21);
                        billingClient.u = (highestLevelSupportedForInApp >= 20);
                        billingClient.t = (highestLevelSupportedForInApp >= 19);
                        billingClient.s = (highestLevelSupportedForInApp >= 18);
                        billingClient.r = (highestLevelSupportedForInApp >= 17);
                        billingClient.q = (highestLevelSupportedForInApp >= 16);
                        billingClient.p = (highestLevelSupportedForInApp >= 15);
                        billingClient.o = (highestLevelSupportedForInApp >= 14);
                        billingClient.n = (highestLevelSupportedForInApp >= 9);
                        billingClient.m = (highestLevelSupportedForInApp >= 6);
                        if (highestLevelSupportedForInApp < 3) {
                            reason = zzie.ONE_TIME_PRODUCT_NOT_SUPPORTED;
                            zzc.zzn("BillingClient", "In-app billing API version 3 is not supported on this device.");
                        }
                        // Hands the final response code, which comes from the in-app probe, to the
                        // client's static u.
                        z6.b_2.u(billingClient, responseCode);
                    }
                    catch (Exception ex) {
                        zzc.zzo("BillingClient", "Exception while checking if billing is supported; try to reconnect", ex);
                        // DeadObjectException is a subclass of RemoteException, so it has to be
                        // tested first to get its own reason.
                        final boolean isDeadObject = ex instanceof DeadObjectException;
                        zzie failureReason;
                        if (isDeadObject) {
                            failureReason = zzie.IS_BILLING_SUPPORTED_DEAD_OBJECT_EXCEPTION;
                        }
                        else if (ex instanceof RemoteException) {
                            failureReason = zzie.IS_BILLING_SUPPORTED_REMOTE_EXCEPTION;
                        }
                        else if (ex instanceof SecurityException) {
                            failureReason = zzie.IS_BILLING_SUPPORTED_SECURITY_EXCEPTION;
                        }
                        else {
                            failureReason = zzie.IS_BILLING_SUPPORTED_SERVICE_CALL_EXCEPTION;
                        }
                        String errorDetail = null;
                        // Extra detail from w_2.a is attached only for the generic service-call
                        // case.
                        if (failureReason.equals(zzie.IS_BILLING_SUPPORTED_SERVICE_CALL_EXCEPTION)) {
                            errorDetail = w_2.a(ex);
                        }
                        task.e.p(0);
                        // A dead service reports y_2.j and any other failure reports y_2.h; the
                        // result goes to task.b with the reason, then to task.c.
                        task.b(isDeadObject ? y_2.j : y_2.h, failureReason, errorDetail, wasConnecting);
                        task.c(isDeadObject ? y_2.j : y_2.h);
                        return null;
                    }
                    // Only the in-app probe decides failure here, so missing subscription support
                    // alone still ends in success.
                    if (responseCode != 0) {
                        z6.e_2 errorResult = y_2.b;
                        task.b(errorResult, reason, null, wasConnecting);
                        task.c(errorResult);
                    }
                    else {
                        try {
                            // task.a returns a value that may be null; it is logged only when
                            // present.
                            final Long logValue = task.a(wasConnecting);
                            // A task that was in state 1 at the start logs an entry with code 6
                            // and the task type; otherwise a success log with status 0 is sent
                            // through the client's h.
                            if (wasConnecting) {
                                final zzhz logEntry = zzib.zzc();
                                logEntry.zzo(6);
                                final zzjt details = zzjv.zzc();
                                int type = task.d;
                                // zza is set only for a positive type, and the type itself goes to
                                // zzl.
                                details.zza(type > 0);
                                details.zzl(type);
                                if (logValue != null) {
                                    details.zzm(logValue);
                                }
                                z6.b_2 loggingClient = task.e;
                                logEntry.zzn(details);
                                loggingClient.n((zzib) logEntry.zze());
                            }
                            else {
                                final zzjm successLog = zzjo.zzc();
                                final zzic status = zzig.zzc();
                                status.zzo(0);
                                successLog.zza(status);
                                if (logValue != null) {
                                    successLog.zzl(logValue);
                                }
                                task.e.h.u((zzjo) successLog.zze());
                            }
                        }
                        catch (Throwable t) {
                            zzc.zzo("BillingClient", "Unable to log.", t);
                        }
                        task.c(y_2.i);
                    }
                }
                return null;
            }
        }

    }

    @Override
    public Object apply(Object o) {
        // The argument is ignored and the target is always returned.
        return this.target;
    }

}
