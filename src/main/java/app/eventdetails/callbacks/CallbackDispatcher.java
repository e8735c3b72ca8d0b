/*
 * Implements many single-method callback interfaces on one final class and forwards each call to
 * code on the stored target. The interfaces come from RxJava 2 and 1, Firebase, Play services
 * tasks, a Facebook mapper, Toolbar, activity results and Gson. Methods with a switch choose a
 * branch by kind. then(Object), apply, onMenuItemClick and construct ignore kind and always cast
 * target to a single type. Both fields are final and set once, so an instance is only usable
 * through interfaces whose branch matches its kind and target type. Any other use fails with
 * ClassCastException when the call arrives, not when the instance is built.
 */
package app.eventdetails.callbacks;

import android.content.Intent;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;

import androidx.activity.result.ActivityResult;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.lifecycle.MutableLiveData;

import async.AsyncResult;
import androidx.activity.result.ActivityResultCallback;
import io.reactivex.functions.Consumer;
import app.subscription.SubscriptionLocalSource;
import app.subscription.SubscriptionSource;
import support.RefreshPolicy;

import com.pelvivio.aps.meetmobile.R;
import com.pelvivio.aps.meetmobile.data.entity.UniqueTeam;
import com.pelvivio.aps.meetmobile.data.source.BaseRepository;
import com.pelvivio.aps.meetmobile.data.source.favorite.TeamRepository;
import com.pelvivio.aps.meetmobile.data.source.favorite.TeamSource;
import com.pelvivio.aps.meetmobile.data.source.swim.SwimRepository;
import com.pelvivio.aps.meetmobile.fragments.PurchaseFragment;
import com.pelvivio.aps.meetmobile.fragments.eventdetails.data.EventDetailsType;
import com.pelvivio.aps.meetmobile.fragments.eventdetails.fragment.EventDetailsFragment;
import com.pelvivio.aps.meetmobile.fragments.swimdetails.SwimDetailsCallbacks;
import com.pelvivio.aps.meetmobile.fragments.swimdetails.SwimDetailsClickListener2;
import com.pelvivio.aps.meetmobile.fragments.swimdetails.SwimDetailsFragment;
import com.pelvivio.aps.meetmobile.fragments.swimdetails.SwimDetailsViewModel;
import com.pelvivio.aps.meetmobile.lib.purchase.purchase.model.SubscriptionProductsResults;
import com.pelvivio.aps.meetmobile.search.MeetSearchActivity;
import com.pelvivio.aps.meetmobile.search.SearchActivity;
import com.pelvivio.aps.meetmobile.search.SwimmerSearchActivity;
import com.pelvivio.aps.meetmobile.search.adapter.SearchHistoryAdapter;
import com.pelvivio.aps.meetmobile.search.databinding.SearchActivitySearchBinding;
import com.pelvivio.aps.meetmobile.search.repo.domain.restful.UniqueSwimmerResp;
import com.pelvivio.aps.meetmobile.search.view.BaseSearchResultView;
import com.pelvivio.aps.meetmobile.search.view.SearchFilterCurrentLocationCellView;
import com.pelvivio.aps.meetmobile.search.view.SearchMeetResultView;
import com.pelvivio.aps.meetmobile.search.view.SearchSwimmerResultView;
import com.pelvivio.aps.meetmobile.v2.common.view.BaseContainerActivity;
import com.pelvivio.consumer.passport.activity.AbilityLoginActivity;
import com.pelvivio.consumer.passport.activity.AbilityLoginFragment;
import com.pelvivio.consumer.passport.activity.LoginFragmentDialog;
import com.pelvivio.consumer.passport.activity.LoginStatusViewModel;
import com.pelvivio.consumer.passport.activity.LoginViewModel;
import com.pelvivio.logger.ActiveLog;
import com.facebook.internal.Utility;
import com.google.android.gms.tasks.Continuation;
import com.google.android.gms.tasks.SuccessContinuation;
import com.google.android.gms.tasks.Task;
import com.google.firebase.crashlytics.internal.CrashlyticsNativeComponentDeferredProxy;
import com.google.firebase.crashlytics.internal.CrashlyticsRemoteConfigListener;
import com.google.firebase.crashlytics.internal.RemoteConfigDeferredProxy;
import com.google.firebase.crashlytics.internal.common.SessionReportingCoordinator;
import com.google.firebase.crashlytics.internal.common.Utils;
import com.google.firebase.crashlytics.internal.concurrency.CrashlyticsWorker;
import com.google.firebase.inject.Deferred;
import com.google.firebase.inject.Provider;
import com.google.firebase.remoteconfig.internal.ConfigContainer;
import com.google.firebase.remoteconfig.internal.ConfigFetchHandler;
import com.google.gson.internal.ObjectConstructor;

import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;
import java.util.List;
import java.util.Objects;
import java.util.concurrent.CountDownLatch;

import rx.functions.Action1;
import rx.functions.Action3;
import rx.functions.Func1;

/**
 * A generic helper class that implements various framework interfaces by delegating
 * their method calls to a stored target object, chosen by kind.
 */
public final class CallbackDispatcher implements Consumer, Action1, Action3, Deferred.DeferredHandler, SuccessContinuation, Continuation, Utility.Mapper, Toolbar.OnMenuItemClickListener, ActivityResultCallback, ObjectConstructor {
    /**
     * In every switch below, the kinds not listed fall to that method's default branch, so an
     * unknown kind never goes unhandled.
     */
    public final int kind;
    public final Object target;

    /**
     * Neither argument is checked here, so a null or wrongly typed target shows up only at call
     * time.
     */
    public CallbackDispatcher(Object target, int kind) {
        this.kind = kind;
        this.target = target;
    }

    @Override // com.google.firebase.inject.Deferred.DeferredHandler
    public void handle(Provider crashlyticsNativeComponent) {
        // Kind 22 forwards to the native-component proxy; any other kind casts target to a
        // CrashlyticsRemoteConfigListener.
        switch (this.kind) {
            case 22:
                CrashlyticsNativeComponentDeferredProxy.b((CrashlyticsNativeComponentDeferredProxy) target, crashlyticsNativeComponent);
                break;
            default:
                RemoteConfigDeferredProxy.a((CrashlyticsRemoteConfigListener) target, crashlyticsNativeComponent);
                break;
        }
    }

    /**
     * Acts as the SuccessContinuation role: target must be a FetchResponse and the incoming value
     * a ConfigContainer, and the resulting Task comes from the static helper.
     */
    @Override
    public Task then(Object obj) {
        ConfigFetchHandler.FetchResponse fetchResponse = (ConfigFetchHandler.FetchResponse) target;
        return ConfigFetchHandler.b(fetchResponse, (ConfigContainer) obj);
    }

    /**
     * Acts as the Continuation role: kinds 24, 25 and 26 pass the task with a coordinator, latch
     * or Runnable target, and any other kind treats target as a SuccessContinuation.
     */
    @Override
    public Object then(Task task) throws Exception {
        switch (this.kind) {
            case 24:
                SessionReportingCoordinator coordinator = (SessionReportingCoordinator) target;
                return SessionReportingCoordinator.b(coordinator, task);

            case 25:
                CountDownLatch countDownLatch = (CountDownLatch) target;
                return Utils.a(countDownLatch, task);

            case 26:
                Runnable runnable = (Runnable) target;
                return CrashlyticsWorker.d(runnable, task);

            default:
                SuccessContinuation successContinuation = (SuccessContinuation) target;
                return CrashlyticsWorker.e(successContinuation, task);
        }
    }

    /** The function role (Rx Func1), handed over as a lambda calling this. */
    public Object call_2(Object obj) {
        // Func1 cannot be implemented next to Action1, because both declare call(Object) with
        // different return types. This function role therefore lives under its own name.
        int k = this.kind;
        Object t = this.target;
        // Here the roles are reversed compared with call(Object): obj is the data source and
        // target is the data to write. Kind 2 saves subscription products, kind 4 adds one
        // favourite team, and any other kind saves a whole list.
        switch (k) {
            case 2:
                SubscriptionProductsResults subscriptionProductsResults = (SubscriptionProductsResults) t;
                SubscriptionSource subscriptionSource = (SubscriptionSource) obj;
                return subscriptionSource.saveSubscriptionProducts(subscriptionProductsResults);
            case 4:
                return ((TeamSource) obj).addFavorTeam((UniqueTeam) t);

            default:
                return ((TeamSource) obj).saveFavorTeams((List) t);
        }
    }

    @Override
    public void call(Object obj) {
        switch (kind) {
            case 1:
                {
                    SubscriptionLocalSource localSource = (SubscriptionLocalSource) target;
                    SubscriptionProductsResults data = (SubscriptionProductsResults) obj;
                    // Results are stored under the key "key_subscription_products", and any code
                    // that reads them back must use the same key.
                    localSource.store.putObject(data, "key_subscription_products");
                    break;
                }

            case 7:
                {
                    SwimDetailsClickListener2 clickListener2 = (SwimDetailsClickListener2) target;
                    Boolean showPurchase = (Boolean) obj;
                    SwimDetailsFragment swimFragment = clickListener2.fragment;
                    // Unboxing the Boolean throws NullPointerException if obj is null.
                    if (!showPurchase) {
                        swimFragment.refreshDetails();
                    } else {
                        // createForProduct can return null, which is the case where the heat sheet
                        // alert is shown.
                        DialogFragment purchaseDialog = PurchaseFragment.createForProduct(swimFragment.getActivity(),
                                swimFragment.meetProducts, swimFragment.meetId, swimFragment);
                        if (purchaseDialog != null) {
                            FragmentManager parentFragmentManager = swimFragment.getParentFragmentManager();
                            androidx.fragment.app.FragmentTransaction transaction = parentFragmentManager.beginTransaction();
                            // An existing "Purchase" fragment is removed in the same transaction,
                            // so only one purchase dialog is shown. addToBackStack lets back
                            // dismiss the new one.
                            Fragment previous = swimFragment.getParentFragmentManager().findFragmentByTag("Purchase");
                            if (previous != null) {
                                transaction.remove(previous);
                            }
                            transaction.addToBackStack(null);
                            // show(transaction, tag) adds the dialog under the tag "Purchase" and
                            // commits the transaction, so no separate commit is needed.
                            purchaseDialog.show(transaction, "Purchase");
                        } else {
                            AlertDialog.Builder builder = new AlertDialog.Builder(swimFragment.requireContext());
                            builder.setTitle(swimFragment.getString(R.string.no_heat_sheet_available_title));
                            builder.setMessage(swimFragment.getString(R.string.no_heat_sheet_available_message));
                            builder.setPositiveButton(android.R.string.ok, null);
                            builder.show();
                            // The layout is made clickable only on this no-product path, after the
                            // alert is shown.
                            swimFragment.heatSheetLockedLayout.setClickable(true);
                        }
                    }
                    break;
                }

            case 9:
                {
                    SwimDetailsViewModel model = (SwimDetailsViewModel) target;
                    Throwable error = (Throwable) obj;
                    // loading is cleared before the message is set. LiveData.setValue must be
                    // called on the main thread, so this consumer has to run there.
                    model.loading.setValue(Boolean.FALSE);
                    ActiveLog.e("SwimDetailsViewModel", "sync swimmer error", error);
                    model.message.setValue("Sync failed");
                    break;
                }

            case 10:
                ((MeetSearchActivity) target).onMeetSelected((Long) obj);
            break;

            case 11:
                ((SearchActivity) target).deleteSearchHistoryEntry((String) obj);
            break;

            case 14:
                SearchHistoryAdapter.deleteItem((SearchHistoryAdapter) target, (String) obj);
            break;

            default:
                // Runs for any kind other than 1, 7, 9, 10, 11 and 14.
                SearchMeetResultView.onMeetSelected((SearchMeetResultView) target, (Long) obj);
            break;
        }
    }

    @Override
    public Object apply(Object obj) {
        // Acts as the mapper role: kind is ignored, and the last refresh date is taken from the
        // AsyncResult through the repository in target.
        return ((BaseRepository) target).getLastRefreshDate((AsyncResult) obj);
    }

    @Override
    public void accept(Object obj) throws Exception {
        switch (kind) {
            case 0:
                {
                    EventDetailsPresenter detailsPresenter = (EventDetailsPresenter) target;
                    List heatEntries = (List) obj;
                    EventDetailsFragment fragment = detailsPresenter.fragment;
                    // The refresh policy is consulted, keyed by roundId and
                    // "getRoundProgressById", only for VIEW_TYPE_PREPARE_HEAT_ENTRY_DATA; for any
                    // other type the data is never treated as stale.
                    boolean needsRefresh = fragment.eventDetailsType == EventDetailsType.VIEW_TYPE_PREPARE_HEAT_ENTRY_DATA
                            ? RefreshPolicy.needsRefresh(fragment.requireContext(), Long.valueOf(detailsPresenter.roundId), "getRoundProgressById")
                            : false;
                    // The list is stored before branching so that showDetailedInfo and refreshData
                    // see the new entries.
                    detailsPresenter.heatEntries = heatEntries;
                    // Example with refreshCount at 0: an empty or stale delivery calls refreshData
                    // and raises the count to 1. The next empty or stale delivery falls to the
                    // no-data branch, which still shows the details and then the empty state.
                    if (!heatEntries.isEmpty() && !needsRefresh) {
                        fragment.showDetailedInfo();
                    } else if (detailsPresenter.refreshCount < 1) {
                        // Reload once before giving up on the heat entries
                        ActiveLog.d("EventDetailsPresenter", "refresh the heat entry date for " + detailsPresenter.refreshCount + " times");
                        fragment.refreshData();
                        detailsPresenter.refreshCount++;
                    } else {
                        ActiveLog.d("EventDetailsPresenter", "No heat entry date for event id = " + detailsPresenter.eventId);
                        fragment.showDetailedInfo();
                        fragment.showNoData();
                    }
                    break;
                }
            case 8:
                SwimRepository.AllTypeHeatEntries allHeats = (SwimRepository.AllTypeHeatEntries) obj;
                ((MutableLiveData) target).setValue(allHeats);
                break;
            default:
                ((SearchFilterCurrentLocationCellView) target).onLocateError((Throwable) obj);
                break;
        }
    }

    @Override
    public boolean onMenuItemClick(MenuItem menuItem) {
        // The menu listener ignores kind, and target must be the SwimDetailsFragment whose toolbar
        // was clicked.
        SwimDetailsFragment swimDetailsFragment = (SwimDetailsFragment) target;
        if (menuItem.getItemId() == R.id.action_meet_home) {
            if (swimDetailsFragment.hasUnsavedFeedback()) {
                // With unsaved feedback, the meet-home navigation is deferred to the dialog's
                // SwimDetailsCallbacks built with kind 1.
                SwimDetailsCallbacks unsavedChangesCallbacks = new SwimDetailsCallbacks(swimDetailsFragment, 1);
                swimDetailsFragment.showUnsavedChangesDialog(unsavedChangesCallbacks);
            } else {
                // If the fragment is detached, getActivity gives null and the call on the next
                // line throws NullPointerException.
                BaseContainerActivity container = (BaseContainerActivity) swimDetailsFragment.getActivity();
                FragmentManager manager = container.getSupportFragmentManager();
                if (manager != null) {
                    String tag = "MeetProgramFragment";
                    // Flags 0 pops every entry above the one named "MeetProgramFragment" but keeps
                    // that entry, because POP_BACK_STACK_INCLUSIVE is not set.
                    manager.popBackStack(tag, 0);
                    container.maybeShowAd(tag);
                }
            }
        } else if (menuItem.getItemId() == R.id.action_filter) {
            View view = swimDetailsFragment.favoriteFilter;
            if (view != null) {
                // Only VISIBLE counts as shown; GONE or INVISIBLE both switch the filter to
                // VISIBLE.
                if (view.getVisibility() == View.VISIBLE) {
                    swimDetailsFragment.favoriteFilter.setVisibility(View.GONE);
                } else {
                    swimDetailsFragment.favoriteFilter.setVisibility(View.VISIBLE);
                }
            }
        }
        // handleMenuItem runs for every item, including the two handled above, and returning true
        // marks the click as consumed.
        swimDetailsFragment.handleMenuItem(menuItem);
        return true;
    }

    @Override
    public void onActivityResult(Object obj) {
        // code is shared by the login branches and stays null unless a successful result carries
        // the extra.
        String code = null;
        switch (kind) {
            case 15:
                BaseSearchResultView.onActivityResult((BaseSearchResultView) target, (ActivityResult) obj);
                break;

            case 19:
                {
                    AbilityLoginActivity activity = (AbilityLoginActivity) target;
                    ActivityResult result = (ActivityResult) obj;
                    Objects.toString(result);
                    // -1 is Activity.RESULT_OK. A cancelled result, missing data or a missing
                    // "code" extra all leave code null.
                    if (result != null && result.getResultCode() == -1) {
                        Intent data = result.getData();
                        if (data != null) {
                            code = data.getStringExtra("code");
                        }
                    }
                    // An empty code string counts as a failure, just as null does.
                    if (code != null && code.length() != 0) {
                        activity.getLoginViewModel().setAuthCode(code);
                    } else {
                        Log.i("AbilityLoginActivity", "onPassportAuthCodeFailed");
                        activity.onAuthCodeFailed();
                    }
                    break;
                }

            case 20:
                {
                    AbilityLoginFragment fragment = (AbilityLoginFragment) target;
                    ActivityResult result = (ActivityResult) obj;
                    if (result != null && result.getResultCode() == -1) {
                        Intent data = result.getData();
                        if (data != null) {
                            code = data.getStringExtra("code");
                        }
                    }
                    if (code != null && code.length() != 0) {
                        fragment.getLoginViewModel().setAuthCode(code);
                    } else {
                        fragment.onAuthCodeFailed();
                    }
                    break;
                }

            default:
                {
                    LoginFragmentDialog dialog = (LoginFragmentDialog) target;
                    ActivityResult result = (ActivityResult) obj;
                    if (result != null && result.getResultCode() == -1) {
                        Intent data = result.getData();
                        if (data != null) {
                            code = data.getStringExtra("code");
                        }
                    }
                    // This log line is written for every result, including failures.
                    Log.i("LoginFragmentDialog", "Authorization Complete.");
                    if (code != null && code.length() != 0) {
                        dialog.getLoginViewModelProvider().setAuthCode(code);
                    } else {
                        // On failure the dialog is dismissed first and then false is posted.
                        // postValue can be called from any thread.
                        dialog.dismiss();
                        dialog.getStatusViewModelProvider().getStatusResult().postValue(Boolean.FALSE);
                    }
                    break;
                }
        }
    }

    @Override
    public Object construct() {
        // construct ignores kind, and target must be a reflective Constructor.
        Constructor constructor = (Constructor) target;
        try {
            // A null argument array is accepted by Constructor.newInstance for a constructor that
            // takes zero parameters.
            return constructor.newInstance((Object[]) null);
        } catch (InstantiationException e) {
            throw new RuntimeException("Failed to invoke constructor '" + constructor + "' with no args", e);
        } catch (InvocationTargetException e2) {
            // The cause is unwrapped so the exception thrown by the constructor itself is
            // attached, not the reflective wrapper.
            throw new RuntimeException("Failed to invoke constructor '" + constructor + "' with no args", e2.getCause());
        } catch (IllegalAccessException e3) {
            throw new RuntimeException("Unexpected IllegalAccessException occurred (Gson 2.13.2). Certain ReflectionAccessFilter features require Java >= 9 to work correctly. If you are not using ReflectionAccessFilter, report this to the Gson maintainers.", e3);
        }
    }

    @Override
    public void call(Object obj, Object obj2, Object obj3) {
        // Acts as the Action3 role: obj is the clicked View, obj2 an Integer position and obj3 the
        // item. Kind 12 fills the search input, kind 13 opens a swimmer result, and any other kind
        // selects a swimmer in a result view.
        switch (kind) {
            case 12:
            SearchActivity.fillSearchInput((SearchActivitySearchBinding) target,
                    (View) obj, (Integer) obj2, (String) obj3);
            break;

            case 13:
                SwimmerSearchActivity activity = (SwimmerSearchActivity)target;
                SwimmerSearchActivity.openSwimmerResult(activity, (View)obj, (Integer)obj2, (UniqueSwimmerResp)obj3);
            break;

            default:
            SearchSwimmerResultView resultView = (SearchSwimmerResultView)target;
            UniqueSwimmerResp swimmer = (UniqueSwimmerResp)obj3;
            SearchSwimmerResultView.onSwimmerSelected(resultView, (View)obj, (Integer)obj2, swimmer);
        }
    }
}
