/*
 * Gathers many unrelated callback roles into one adapter class. Each callback casts `target` to
 * the type it expects, such as a fragment, consumer, comparator, view or receiver, and works on
 * that object. `type` picks a branch only in the constructor and in the two subscribe callbacks.
 * `target` must therefore match whichever interface the caller uses, or the cast throws
 * ClassCastException. `build`, `setProducts` and `createSubscription` also write `target`,
 * replacing what the constructor stored.
 */
package app.subscription2;

import app.account.EmptyAccountName;
import billing.BillingCallback;
import app.callback.CursorMapper;
import app.eventdetails.callbacks.DismissDialogListener;
import app.feedback.FeedbackListener;
import app.feedback.ui.ConnectionListener;
import geo.GeoLocationCallback;
import app.meet.ui.ResultHandler;
import app.meet.ui.SubscriptionCallback;
import app.meet.ui.SubscriptionController;
import app.passport.ui.MultiActionCallback;
import app.purchase.PurchaseCallback;
import app.purchase.RestoreCallback;
import app.subscription.SubscriptionRemoteSource;
import app.meet.ui.ListRefreshHandler;
import app.ui.support.DialogUtils;
import app.ui.view.InsetsListener;
import app.ui.view.PaddingState;

import android.app.AlertDialog;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;

import androidx.core.graphics.Insets;
import androidx.core.view.DifferentialMotionFlingTarget;
import androidx.core.view.WindowInsetsCompat;
import androidx.core.view.accessibility.AccessibilityNodeInfoCompat;
import androidx.core.view.accessibility.AccessibilityNodeProviderCompat;
import androidx.core.widget.NestedScrollView;
import androidx.profileinstaller.ProfileInstallReceiver;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.pelvivio.aps.meetmobile.R;
import com.pelvivio.aps.meetmobile.feedback.domain.model.Swimmer;
import com.pelvivio.aps.meetmobile.fragments.BillingFragment;
import com.pelvivio.aps.meetmobile.fragments.PromotionDialogFragment;
import com.pelvivio.aps.meetmobile.fragments.SearchGeoLocationFragment;
import com.pelvivio.aps.meetmobile.fragments.SwimmersMeetsFragment;
import com.pelvivio.aps.meetmobile.fragments.TeamScoresFragment;
import com.pelvivio.aps.meetmobile.lib.purchase.billing.model.BillingResult;
import com.pelvivio.aps.meetmobile.profile.ProfileFragment;
import com.pelvivio.aps.meetmobile.search.repo.domain.restful.UniqueSwimmerResp;
import com.pelvivio.logger.ActiveLog;
import com.android.billingclient.api.ProductDetails;
import com.bumptech.glide.d_2;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.request.transition.DrawableCrossFadeTransition;
import com.bumptech.glide.request.transition.NoTransition;
import com.bumptech.glide.request.transition.Transition;
import com.bumptech.glide.request.transition.TransitionFactory;
import com.google.android.material.dockedtoolbar.DockedToolbarLayout;
import com.google.android.material.floatingactionbutton.ExtendedFloatingActionButton;

import io.reactivex.Notification;
import io.reactivex.functions.BiConsumer;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class ActionHandler implements Function, Consumer, BiConsumer, ListRefreshHandler,
        DifferentialMotionFlingTarget, TransitionFactory, InsetsListener, BillingCallback, PurchaseCallback,
        SubscriptionCallback, FeedbackListener, RestoreCallback, GeoLocationCallback, ConnectionListener {
    /**
     * Read only by the constructor, onRestoreSubscriptionFinished and onSubscribeFinished; type 15
     * marks the promotion-dialog branch.
     */
    public final int type;
    /**
     * Has no fixed type: each method casts it to what it needs, and it is reassigned by build,
     * setProducts and createSubscription.
     */
    public Object target;

    /**
     * Leaves target null; build relies on a null target to create its cross-fade transition on
     * first use.
     */
    public ActionHandler(int type, boolean ignored) {
        this.type = type;
    }

    public ActionHandler(Object target, int type) {
        this.type = type;
        this.target = target;
    }

    /**
     * Type 20 seeds target with an empty HashSet; every other type wraps this instance in an
     * AccessibilityNodeProviderCompat.
     */
    public ActionHandler(int type) {
        this.type = type;
        switch (type) {
            case 20:
                this.target = new HashSet();
                return;
            default:
                this.target = new AccessibilityNodeProviderCompat(this);
                return;
        }
    }

    private void ignore() {}

    private void ignoreRefresh(SwipeRefreshLayout layout) {}

    private void skipRefresh(SwipeRefreshLayout layout) {}

    /**
     * Returns null for every id, so no node info is built here; findFocus and performAction
     * likewise report nothing.
     */
    public AccessibilityNodeInfoCompat createAccessibilityNodeInfo(int id) {
        return null;
    }

    public AccessibilityNodeInfoCompat findFocus(int id) {
        return null;
    }

    public boolean performAction(int id, int action, Bundle arguments) {
        return false;
    }

    @Override
    public void onSwimmerSelected(Swimmer swimmer) {
        // Target must be a ProfileFragment; the swimmer is stored on its view model before being
        // copied and passed on with the fragment's context.
        ProfileFragment fragment = (ProfileFragment) this.target;
        fragment.viewModel.selectedSwimmer = swimmer;

        // Copies eight fields (id, names, age or school year, gender and three team fields) into a
        // new response object.
        UniqueSwimmerResp uniqueSwimmer = new UniqueSwimmerResp();
        uniqueSwimmer.setId(swimmer.getId());
        uniqueSwimmer.setFirstName(swimmer.getFirstName());
        uniqueSwimmer.setLastName(swimmer.getLastName());
        uniqueSwimmer.setAgeBirthOrSchoolYear(swimmer.getAgeBirthOrSchoolYear());
        uniqueSwimmer.setGender(swimmer.getGender());
        uniqueSwimmer.setTeamName(swimmer.getTeamName());
        uniqueSwimmer.setTeamAbbrv(swimmer.getTeamAbbrv());
        uniqueSwimmer.setTeamLsc(swimmer.getTeamLsc());
        d_2.Q(fragment.requireContext(), uniqueSwimmer);
    }

    /**
     * Clears the selection made by onSwimmerSelected.
     */
    @Override
    public void onRefreshRequested() {
        ((ProfileFragment) this.target).viewModel.selectedSwimmer = null;
    }

    @Override
    public void accept(Object p1) throws Exception {
        // Adapts an error callback to a consumer of Notification values; a null error throws
        // NullPointerException before the wrapped consumer is called.
        Throwable error = (Throwable) p1;
        Consumer consumer = (Consumer) this.target;
        Preconditions.checkNotNull(error, "error is null");
        consumer.accept(Notification.createOnError(error));
    }

    @Override
    public Object apply(Object value) {
        // Sorts the caller's list in place using target as the Comparator and returns that same
        // list, e.g. [3, 1, 2] becomes [1, 2, 3].
        List list = (List) value;
        Collections.sort(list, (Comparator) target);
        return list;
    }

    @Override
    public void accept(Object itemList, Object item) throws Exception {
        // Keys each item by the target Function's result; an item with an already-seen key
        // replaces the earlier one, e.g. keying by id keeps only the last item with id 5.
        Map<Object, Object> map = (Map) itemList;
        map.put(((Function) this.target).apply(item), item);
    }

    @Override
    public void onReset() {
        ((SwimmersMeetsFragment) this.target).loadConnection(true);
    }

    @Override
    public Transition build(DataSource dataSource, boolean isFirstResource) {
        // Images served from Glide's memory cache appear without animation; every other source
        // gets one shared 300 ms DrawableCrossFadeTransition, created with its second flag false.
        if (dataSource == DataSource.MEMORY_CACHE) {
            return NoTransition.get();
        }
        // The transition is created lazily and reused.
        if (target == null) {
            target = new DrawableCrossFadeTransition(300, false);
        }
        return (DrawableCrossFadeTransition) target;
    }

    @Override
    public void onResult(int result, Object data) {
        // The name is used only for logging; codes without a case, such as 9, keep the empty
        // string.
        String resultString = "";
        switch (result) {
            case 1:
                resultString = "RESULT_INSTALL_SUCCESS";
                break;
            case 2:
                resultString = "RESULT_ALREADY_INSTALLED";
                break;
            case 3:
                resultString = "RESULT_UNSUPPORTED_ART_VERSION";
                break;
            case 4:
                resultString = "RESULT_NOT_WRITABLE";
                break;
            case 5:
                resultString = "RESULT_DESIRED_FORMAT_UNSUPPORTED";
                break;
            case 6:
                resultString = "RESULT_BASELINE_PROFILE_NOT_FOUND";
                break;
            case 7:
                resultString = "RESULT_IO_EXCEPTION";
                break;
            case 8:
                resultString = "RESULT_PARSE_EXCEPTION";
                break;
            case 10:
                resultString = "RESULT_INSTALL_SKIP_FILE_SUCCESS";
                break;
            case 11:
                resultString = "RESULT_DELETE_SKIP_FILE_SUCCESS";
                break;
        }

        // If the operation failed a Throwable is passed as data.
        if (result == 6 ||
                result == 7 ||
                result == 8) {
            // For codes 6 to 8 the data must be a Throwable (or null), otherwise the cast throws.
            Log.e("ProfileInstaller", resultString, (Throwable) data);
        }
        // Every code, listed or not, becomes the receiver's result code.
        ProfileInstallReceiver profileInstallReceiver = (ProfileInstallReceiver) this.target;
        profileInstallReceiver.setResultCode(result);
    }

    /**
     * On success the controller's listener is refreshed and no dialog appears; on failure the
     * empty-restore dialog is shown only while the controller still has a context.
     */
    public void onRestoreFinished(boolean paramBoolean) {
        SubscriptionController localSubscriptionController = (SubscriptionController) this.target;
        // The loading dialog is hidden whether or not the restore succeeded.
        localSubscriptionController.showProgress(false);
        if (paramBoolean) {
            localSubscriptionController.listener.refresh();
            return;
        }
        if (localSubscriptionController.getContext() != null) {
            AlertDialog.Builder localBuilder = new AlertDialog.Builder(localSubscriptionController.getContext());
            localBuilder.setMessage(R.string.restore_empty_message).setPositiveButton(R.string.ok, new DismissDialogListener(7)).show();
        }
    }

    @Override
    public void onRestoreSubscriptionFinished() {
        // Type 15 ignores the restore. Other types set dismissDialogPending and, if the fragment
        // is already resumed, call onResume directly so it runs now rather than at the next
        // resume.
        switch (this.type) {
            case 15:
                break;
            default:
                TeamScoresFragment fg = (TeamScoresFragment) this.target;
                ActiveLog.w("TeamScoresFragment", "onRestoreSubscriptionFinished true");
                d_2.G(fg.requireContext());
                fg.dismissDialogPending = true;
                if (fg.isResumed()) {
                    fg.onResume();
                }
                break;
        }
    }

    /**
     * These five getters describe a square the size of the collapsed button (the extended button's
     * collapsed size, whose interface Material keeps to its own package). Width and height are
     * both the collapsed size, and both side paddings are the collapsed padding.
     */
    public int getHeight() {
        return collapsedSize((ExtendedFloatingActionButton) this.target);
    }

    public ViewGroup.LayoutParams getLayoutParams() {
        ExtendedFloatingActionButton button = (ExtendedFloatingActionButton) this.target;
        return new ViewGroup.LayoutParams(collapsedSize(button), collapsedSize(button));
    }

    public int getPaddingEnd() {
        return collapsedPadding((ExtendedFloatingActionButton) this.target);
    }

    public int getPaddingStart() {
        return collapsedPadding((ExtendedFloatingActionButton) this.target);
    }

    public int getWidth() {
        return collapsedSize((ExtendedFloatingActionButton) this.target);
    }

    // The collapsed button is its icon with the smaller side padding on both sides.
    private static int collapsedSize(ExtendedFloatingActionButton button) {
        // Example: paddings 16 and 20 with a 24 icon give 16 * 2 + 24 = 56.
        return Math.min(button.getPaddingStart(), button.getPaddingEnd()) * 2 + button.getIconSize();
    }

    private static int collapsedPadding(ExtendedFloatingActionButton button) {
        // Continuing the example, (56 - 24) / 2 = 16, the smaller side padding; the difference is
        // always even, so the division is exact.
        return (collapsedSize(button) - button.getIconSize()) / 2;
    }

    @Override
    public void setRefreshLayout(SwipeRefreshLayout layout) {
        int currentType = type;
    }

    /** As the subscribe popup's listener: the subscription was restored. */
    @Override
    public void refresh() {
        onRestoreSubscriptionFinished();
    }

    /** As the subscribe popup's listener: the subscribe flow ended. */
    @Override
    public void setRefreshing(boolean subscribed) {
        onSubscribeFinished(subscribed);
    }

    @Override
    public boolean startDifferentialMotionFling(float velocity) {
        // A zero velocity reports that no fling started; otherwise any running fling is stopped
        // first, and the velocity is truncated, e.g. 1234.7 becomes 1234.
        if (velocity == 0.0F) {
            return false;
        }
        stopDifferentialMotionFling();
        ((NestedScrollView) this.target).fling((int) velocity);
        return true;
    }

    @Override
    public void onSubscribeFinished(boolean success) {
        // Type 15 dismisses the promotion dialog only on success, using dismissAllowingStateLoss
        // so the dismissal also works after state is saved. Other types, on success, record the
        // subscription with the fragment's context and meetId and then follow the same
        // pending-dismiss and resume steps as a restore; a failure is only logged.
        switch (this.type) {
            case 15:
                ActiveLog.w("PromotionDialogFragment", "onSubscribeFinished " + success);
                if (success) {
                    ((PromotionDialogFragment) this.target).dismissAllowingStateLoss();
                }
                return;
            default:
                TeamScoresFragment teamScoresFragment = (TeamScoresFragment) this.target;
                ActiveLog.w("TeamScoresFragment", "onSubscribeFinished " + success);
                if (success) {
                    d_2.H(teamScoresFragment.requireContext(), teamScoresFragment.meetId);
                    teamScoresFragment.dismissDialogPending = true;
                    if (teamScoresFragment.isResumed()) {
                        teamScoresFragment.onResume();
                    }
                }
                return;
        }
    }

    @Override
    public WindowInsetsCompat onApplyWindowInsets(View view, WindowInsetsCompat insets, PaddingState initialPadding) {
        // A null Boolean means the inset is not forced, true forces the system inset, and false
        // forces zero; when both are forced to false the padding is left alone.
        DockedToolbarLayout dockedToolbarLayout = (DockedToolbarLayout) this.target;
        Boolean forcedBottomInset = dockedToolbarLayout.paddingBottomSystemWindowInsets;
        Boolean forcedTopInset = dockedToolbarLayout.paddingTopSystemWindowInsets;

        if (forcedTopInset != null && forcedBottomInset != null && !forcedTopInset && !forcedBottomInset) {
            return insets;
        }

        Insets systemInsets = insets.getInsets(655);
        // Only the top and bottom insets are used; the left and right padding stay as they are.
        int systemWindowInsetBottom = systemInsets.bottom;
        int systemWindowInsetTop = systemInsets.top;

        ViewGroup.LayoutParams layoutParams = view.getLayoutParams();

        // Update top padding if it should be inset and doesn't already have forced inset.
        int topInset = DockedToolbarLayout.hasGravity(dockedToolbarLayout, layoutParams, Gravity.TOP)
                && forcedTopInset == null
                && dockedToolbarLayout.getFitsSystemWindows()
                ? systemWindowInsetTop
                : 0;

        // Update bottom padding if it should be inset and doesn't already have forced inset.
        int bottomInset =
                DockedToolbarLayout.hasGravity(dockedToolbarLayout, layoutParams, Gravity.BOTTOM)
                        && forcedBottomInset == null
                        && dockedToolbarLayout.getFitsSystemWindows()
                        ? systemWindowInsetBottom
                        : 0;

        // Forced values override the gravity check. Example: with a bottom gravity,
        // fitsSystemWindows set and a 48 px inset, bottomInset is 48; with forcedBottomInset false
        // it becomes 0.
        if (forcedBottomInset != null) {
            bottomInset = forcedBottomInset ? systemWindowInsetBottom : 0;
        }
        if (forcedTopInset != null) {
            topInset = forcedTopInset ? systemWindowInsetTop : 0;
        }
        // Adds the insets to the values held in initialPadding, which this call mutates, and
        // applies them as relative padding, with left and right standing for start and end.
        initialPadding.top += topInset;
        initialPadding.bottom += bottomInset;
        view.setPaddingRelative(
                initialPadding.left, initialPadding.top, initialPadding.right, initialPadding.bottom);

        return insets;
    }

    @Override
    public void onSubscribeError(int subscriptionId) {
        SubscriptionController controller = (SubscriptionController) this.target;
        // The loading dialog is hidden before the subscribe error is shown.
        controller.showProgress(false);
        // Passes the subscription id through to the error dialog with the controller's context.
        DialogUtils.showErrorDialog(controller.getContext(), subscriptionId);
    }

    @Override
    public float getScaledScrollFactor() {
        NestedScrollView view = (NestedScrollView) this.target;
        // Returns the negated vertical scroll factor of the view's ViewConfiguration.
        return -ViewConfiguration.get(view.getContext()).getScaledVerticalScrollFactor();
    }

    @Override
    public void stopDifferentialMotionFling() {
        // A fling at zero velocity replaces the running one and ends at once.
        ((NestedScrollView) this.target).fling(0);
    }

    @Override
    public void onBillingResult(BillingResult result) {
        BillingFragment billingFragment = (BillingFragment) this.target;
        // Results that arrive while the fragment reports itself unavailable are dropped.
        if (!billingFragment.isUnavailable()) {
            billingFragment.onBillingResult(result);
        }
    }

    @Override
    public void onLocationsFound(ArrayList list) {
        SearchGeoLocationFragment searchGeoLocationFragment = (SearchGeoLocationFragment) this.target;
        // The refresh indicator is hidden first, whatever the outcome.
        searchGeoLocationFragment.hideRefreshing();
        // A non-null list, even an empty one, counts as success. Any earlier results are cleared
        // and merged so the adapter shows the cleared state. The new locations are then appended,
        // merged again and saved, and the method returns before the trailing notify.
        if (list != null) {
            ActiveLog.d("SearchGeoLocationFrag", "SearchGeoLocationFrag getAddressFinish: " + list);
            if (searchGeoLocationFragment.pendingLocations != null) {
                ActiveLog.d("SearchGeoLocationFrag", "SearchGeoLocationFrag getAddressFinish searchLocationResultList ! = null");
                searchGeoLocationFragment.pendingLocations.clear();
                searchGeoLocationFragment.mergeLocations();
                searchGeoLocationFragment.adapter.notifyDataSetChanged();

            } else {
                ActiveLog.d("SearchGeoLocationFrag", "SearchGeoLocationFrag getAddressFinish searchLocationResultList == null");
                searchGeoLocationFragment.pendingLocations = new ArrayList<>();
            }
            ActiveLog.d("SearchGeoLocationFrag", "SearchGeoLocationFrag getAddressFinish show address list");
            searchGeoLocationFragment.pendingLocations.addAll(list);
            searchGeoLocationFragment.mergeLocations();
            searchGeoLocationFragment.adapter.notifyDataSetChanged();
            ActiveLog.d("SearchGeoLocationFrag", "SearchGeoLocationFrag getAddressFinish locationResults size=" + searchGeoLocationFragment.locations.size());
            searchGeoLocationFragment.locationRepository.saveLocation(list);
            return;
        } else {
            ActiveLog.d("SearchGeoLocationFrag", "SearchGeoLocationFrag Cannot find location info for the user's input.");
            // With a null list, the error dialog is shown only while the fragment is attached to
            // an activity; the adapter is still notified afterwards.
            if (searchGeoLocationFragment.getActivity() != null)
                SearchGeoLocationFragment.showErrorDialog(searchGeoLocationFragment.getActivity(), searchGeoLocationFragment.getResources().getString(R.string.location_search_error_title), searchGeoLocationFragment.getResources().getString(R.string.no_location_search_result));
        }

        searchGeoLocationFragment.adapter.notifyDataSetChanged();
    }

    @Override
    public void onConnectionsAdded(List items) {

    }

    @Override
    public void onFinished() {

    }

    public void setProducts(ArrayList productDetails) {
        // An empty list is rejected. Product types other than "play_pass_subs" must all match, so
        // [subs, inapp] throws while [subs, play_pass_subs] is accepted.
        if (productDetails.isEmpty()) {
            throw new IllegalArgumentException("Product list cannot be empty.");
        }
        Set productTypeSet = new HashSet<>();
        Iterator<ProductDetails> detailsIterator = productDetails.iterator();
        while (detailsIterator.hasNext()) {
            ProductDetails details = detailsIterator.next();
            String type = details.getProductType();
            if (!"play_pass_subs".equals(type)) {
                productTypeSet.add(type);
            }
        }
        if (productTypeSet.size() > 1) {
            throw new IllegalArgumentException("All products should be of the same product type.");
        }
        // Stores an unmodifiable copy, so later changes to the argument list do not reach target.
        this.target = Collections.unmodifiableList(new ArrayList<>(productDetails));
    }

    public Observable createSubscription() {
        // Resets target to FALSE before the pipeline is built.
        this.target = Boolean.FALSE;

        SubscriptionRemoteSource subscriptionRemoteSource = new SubscriptionRemoteSource();
        // Fetches the subscription for EMPTY and maps the result through CursorMapper and then
        // ResultHandler. The fetch is subscribed on the io scheduler, and results are delivered on
        // the main thread to MultiActionCallback for items and ResultHandler for errors.
        Observable V8Value = subscriptionRemoteSource.api.getSubscription(EmptyAccountName.EMPTY).toObservable()
                .map(new CursorMapper(17))
                .map(new ResultHandler(this, 23))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnNext(new MultiActionCallback(this, 13))
                .doOnError(new ResultHandler(this, 24));

        return V8Value;
    }

}
