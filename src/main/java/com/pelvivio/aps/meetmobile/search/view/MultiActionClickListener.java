/*
 * Dispatches a click to one of twelve unrelated actions, chosen by kind, using two untyped objects
 * whose real types depend on that kind. The branches cover a location info cell, event-detail
 * child and header callbacks, opening a settings link, running a popup menu action, removing an
 * input row, toggling a role selection, opening a linked swimmer, fixing an on-hold account,
 * starting a promotion purchase, and favoriting a team or a swimmer. Each branch casts target and
 * argument directly, so the constructor's caller must pair the kind with matching objects. Nothing
 * is shared between clicks beyond the three final fields.
 */
package com.pelvivio.aps.meetmobile.search.view;

import app.eventdetails.adapter.MultiTypeAdapter;
import app.events.callbacks.ChildItemCallback;
import app.events.callbacks.GroupHeaderCallback;
import app.delegate.DelegatingHandler;
import app.eventdetails.callbacks.DismissDialogListener;
import app.eventdetails.callbacks.FragmentActionRunner;
import favorite.FavoriteActions;
import favorite.FavoriteService;
import app.meet.ui.BillingResultListener;
import app.billing2.PurchaseManager;
import app.passport.ui.RoleViewHolder;
import roleui.RoleViewModel;
import scheduling.SchedulerProvider;
import app.billing.subscription.SubscriptionManager;
import app.ui.support.ClickAction;
import app.ui.support.DialogUtils;
import app.ui.swimmers.FavoriteListAdapter;
import app.ui.swimmers.FavoriteToggleCallback;
import app.ui.swimmers.FavoriteToggleErrorCallback;
import app.ui.swimmers.SwimmerListAdapter;
import swimmers.TeamFavorCallback;
import app.feedback.ui.InputViewHolder;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;
import android.widget.CheckBox;
import android.widget.PopupWindow;
import android.widget.Toast;

import androidx.appcompat.widget.z_2;
import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.MutableLiveData;

import com.pelvivio.aps.meetmobile.MeetMobileApplication;
import com.pelvivio.aps.meetmobile.R;
import com.pelvivio.aps.meetmobile.activities.settings.SettingsActivity;
import com.pelvivio.aps.meetmobile.data.UniqueSwimmer;
import com.pelvivio.aps.meetmobile.data.entity.UniqueTeam;
import com.pelvivio.aps.meetmobile.data.source.favorite.TeamRepository;
import com.pelvivio.aps.meetmobile.feedback.domain.model.Swimmer;
import com.pelvivio.aps.meetmobile.feedback.presentation.ConnectionInitiateDialogFragment;
import com.pelvivio.aps.meetmobile.feedback.presentation.linkedswimmer.SwimmersActivity;
import com.pelvivio.aps.meetmobile.fragments.AccountOnHoldDialogFragment;
import com.pelvivio.aps.meetmobile.fragments.PromotionDialogFragment;
import com.pelvivio.aps.meetmobile.fragments.eventdetails.data.ChildItem;
import com.pelvivio.aps.meetmobile.fragments.eventdetails.data.GroupHeader;
import com.pelvivio.aps.meetmobile.fragments.swimdetails.SwimDetailsDialogActions;
import com.pelvivio.aps.meetmobile.lib.basic.repo.SearchCityResp;
import com.pelvivio.aps.meetmobile.lib.purchase.billing.model.BillingRequest;
import com.pelvivio.aps.meetmobile.lib.purchase.billing.model.ProductResult;
import com.pelvivio.aps.meetmobile.passport.view.RoleActivity;
import com.pelvivio.aps.meetmobile.search.repo.domain.restful.UniqueSwimmerResp;

import io.reactivex.internal.observers.ConsumerSingleObserver;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashSet;

import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;

public final class MultiActionClickListener implements View.OnClickListener {
    public final Object first;
    public final Object second;
    // Selects which of the click actions below this listener performs.
    public final int kind;

    public MultiActionClickListener(int kind, Object first, Object second) {
        this.kind = kind;
        this.first = first;
        this.second = second;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        Object argument = this.second;
        Object target = this.first;
        switch (this.kind) {
            case 0:
                // The static handler receives the click action, the chosen city result and the
                // clicked view.
                SearchFilterCurrentLocationCellView.onInfoClick((Action1) target, (SearchCityResp) argument, view);
                return;
            case 1:
                ChildItemCallback childItemCallback = (ChildItemCallback) target;
                ChildItem childItem = (ChildItem) argument;
                // A null callback is allowed and makes the click do nothing; the same holds for
                // the header callback below.
                if (childItemCallback != null) {
                    childItemCallback.accept(childItem);
                    return;
                }
                return;
            case 2:
                GroupHeaderCallback groupHeaderCallback = (GroupHeaderCallback) target;
                GroupHeader groupHeader = (GroupHeader) argument;
                if (groupHeaderCallback != null) {
                    groupHeaderCallback.accept(groupHeader);
                    return;
                }
                return;
            case 3:
                SettingsActivity settingsActivity = (SettingsActivity) target;
                String uriString = (String) argument;
                int requestCode = SettingsActivity.DEFAULT_INDEX;
                settingsActivity.getClass();
                // The string argument is parsed as a URI and handed to the activity's openUri.
                settingsActivity.openUri(Uri.parse(uriString));
                return;
            case 4:
                z_2 popupHolder = (z_2) target;
                ((ClickAction) argument).perform();
                PopupWindow popupWindow = (PopupWindow) popupHolder.c;
                if (popupWindow == null || !popupWindow.isShowing()) {
                    return;
                }
                ((PopupWindow) popupHolder.c).dismiss();
                return;
            case 5:
                MultiTypeAdapter multiTypeAdapter = (MultiTypeAdapter) target;
                InputViewHolder inputViewHolder = (InputViewHolder) argument;
                ArrayList arrayList = (ArrayList) multiTypeAdapter.selection;
                int bindingAdapterPosition = inputViewHolder.getBindingAdapterPosition();
                // A position of -1 means the holder is no longer bound to an adapter position, so
                // the click is ignored rather than removing a wrong row.
                if (bindingAdapterPosition != -1) {
                    ((ArrayList) multiTypeAdapter.items).remove(bindingAdapterPosition);
                    // The selection list may be shorter than the item list, so it is trimmed only
                    // when the index exists in it. For example, with 3 items and 2 selections,
                    // removing position 2 drops the item but leaves both selections alone.
                    if (bindingAdapterPosition < arrayList.size()) {
                        arrayList.remove(bindingAdapterPosition);
                    }
                    // Notifying after both lists change keeps the RecyclerView animation in step
                    // with the data.
                    multiTypeAdapter.notifyItemRemoved(bindingAdapterPosition);
                    com.google.gson.internal.b_2 removalListener = (com.google.gson.internal.b_2) multiTypeAdapter.listener;
                    if (removalListener != null) {
                        ((ConnectionInitiateDialogFragment) removalListener.target).updateAddButtonState();
                        return;
                    }
                    return;
                }
                return;
            case 6:
                MultiTypeAdapter roleAdapter = (MultiTypeAdapter) target;
                int absoluteAdapterPosition = ((RoleViewHolder) argument).getAbsoluteAdapterPosition();
                // The absolute position is used so that an unbound holder (-1) is skipped.
                if (absoluteAdapterPosition != -1) {
                    RoleViewModel roleViewModel = ((RoleActivity) roleAdapter.listener).viewModel;
                    roleViewModel.getClass();
                    MutableLiveData selectedPositions = roleViewModel.selection;
                    // The current set is copied so the LiveData's stored value is not mutated in
                    // place before setValue. The LiveData must already hold a collection, because
                    // a null value makes this constructor throw.
                    HashSet hashSet = new HashSet((Collection) selectedPositions.getValue());
                    // Clicking the selected row deselects it. Clicking any other row clears the
                    // set and selects only that row. For example, from {2}, a click on 2 gives {}
                    // and a click on 4 gives {4}.
                    if (hashSet.contains(Integer.valueOf(absoluteAdapterPosition))) {
                        hashSet.remove(Integer.valueOf(absoluteAdapterPosition));
                    } else {
                        hashSet.clear();
                        hashSet.add(Integer.valueOf(absoluteAdapterPosition));
                    }
                    selectedPositions.setValue(hashSet);
                    return;
                }
                return;
            case 7:
                MultiTypeAdapter swimmerAdapter = (MultiTypeAdapter) target;
                Swimmer swimmer = (Swimmer) argument;
                DelegatingHandler delegatingHandler = (DelegatingHandler) swimmerAdapter.selection;
                // Nothing happens unless the adapter's selection holds a handler, whose target is
                // taken to be the swimmers screen.
                if (delegatingHandler != null) {
                    SwimmersActivity swimmersActivity = (SwimmersActivity) delegatingHandler.getTarget();
                    swimmersActivity.viewModel.getClass();
                    // The domain swimmer is copied field by field into a response object: id,
                    // names, age or school year, gender and team details. That object is then
                    // passed on together with the activity.
                    UniqueSwimmerResp uniqueSwimmerResp = new UniqueSwimmerResp();
                    uniqueSwimmerResp.setId(Long.valueOf(swimmer.getId()));
                    uniqueSwimmerResp.setFirstName(swimmer.getFirstName());
                    uniqueSwimmerResp.setLastName(swimmer.getLastName());
                    uniqueSwimmerResp.setAgeBirthOrSchoolYear(swimmer.getAgeBirthOrSchoolYear());
                    uniqueSwimmerResp.setGender(swimmer.getGender());
                    uniqueSwimmerResp.setTeamName(swimmer.getTeamName());
                    uniqueSwimmerResp.setTeamAbbrv(swimmer.getTeamAbbrv());
                    uniqueSwimmerResp.setTeamLsc(swimmer.getTeamLsc());
                    com.bumptech.glide.d_2.Q(swimmersActivity, uniqueSwimmerResp);
                    return;
                }
                return;
            case 8:
                AccountOnHoldDialogFragment accountOnHoldDialogFragment = (AccountOnHoldDialogFragment) target;
                // Opens a view intent for the store's subscription page, built from the SKU in
                // argument and this app's package name. The dialog is then dismissed.
                accountOnHoldDialogFragment.startActivity(new Intent("android.intent.action.VIEW", Uri.parse("https://play.google.com/store/account/subscriptions?sku=" + ((String) argument) + "&package=" + MeetMobileApplication.instance.getPackageName())));
                accountOnHoldDialogFragment.dismiss();
                // A follow-up alert asks whether the hold is resolved. The positive button's
                // handler gets the dismissed fragment; the negative button just closes the alert.
                new AlertDialog.Builder(accountOnHoldDialogFragment.getContext()).setTitle(R.string.on_hold_fixed).setPositiveButton(R.string.already_fixed, new SwimDetailsDialogActions(accountOnHoldDialogFragment, 8)).setNegativeButton(R.string.try_later, new DismissDialogListener(4)).show();
                return;
            case 9:
                PromotionDialogFragment promotionDialogFragment = (PromotionDialogFragment) target;
                ProductResult productResult = (ProductResult) argument;
                String productId = productResult.getProductId();
                String offerToken = productResult.getOfferToken();
                // Without a product id no billing request can be built, so the user sees a short
                // toast and nothing else happens.
                if (TextUtils.isEmpty(productId)) {
                    Toast.makeText(promotionDialogFragment.getActivity(), "Get subscription information failed!", 0).show();
                    return;
                }
                BillingRequest billingRequest = new BillingRequest();
                billingRequest.setProductId(productId);
                billingRequest.setOfferToken(offerToken);
                // The billing listener holds the fragment only through a weak reference, so a
                // pending billing callback does not keep a dismissed dialog alive.
                WeakReference weakReference = new WeakReference(promotionDialogFragment);
                com.fasterxml.jackson.databind.deser.impl.j billingHelper = SubscriptionManager.getInstance();
                BillingResultListener billingResultListener = new BillingResultListener(weakReference);
                FragmentActivity activity = promotionDialogFragment.getActivity();
                ((PurchaseManager) billingHelper.c).isBillingSupported(new FavoriteActions(billingHelper, billingResultListener, billingRequest, activity, 6));
                return;
            case 10:
                FavoriteListAdapter favoriteListAdapter = (FavoriteListAdapter) target;
                UniqueTeam uniqueTeam = (UniqueTeam) argument;
                // As with any CheckBox, the state has already flipped when this runs, so isChecked
                // is the value the user wants to store.
                CheckBox checkBox = (CheckBox) view;
                boolean isChecked = checkBox.isChecked();
                Dialog createLoadingDialog = DialogUtils.createLoadingDialog(favoriteListAdapter.activity, false);
                // The result is observed on the Android main thread. The three handlers cover
                // success, error and completion, and each of them is given the loading dialog. The
                // error handler also gets the checkbox and the requested state.
                favoriteListAdapter.teamRepository.setTeamFavor(uniqueTeam, isChecked).observeOn(AndroidSchedulers.mainThread()).subscribe(new TeamFavorCallback(favoriteListAdapter, isChecked, uniqueTeam, createLoadingDialog), new com.google.firebase.remoteconfig.internal.b_2(checkBox, isChecked, createLoadingDialog, 4), new FragmentActionRunner(createLoadingDialog, 16));
                return;
            default:
                SwimmerListAdapter swimmerListAdapter = (SwimmerListAdapter) target;
                UniqueSwimmer uniqueSwimmer = (UniqueSwimmer) argument;
                SchedulerProvider schedulerProvider = swimmerListAdapter.swimmerHandler;
                FavoriteService favoriteService = swimmerListAdapter.favoriteHandler;
                CheckBox swimmerCheckBox = (CheckBox) view;
                Dialog swimmerLoadingDialog = DialogUtils.createLoadingDialog(swimmerListAdapter.context, false);
                // A ticked box favorites the swimmer and an unticked one unfavorites it. The 0 or
                // 1 passed to both callbacks tells them which call was made, and the work is
                // composed with the adapter's scheduler provider.
                if (swimmerCheckBox.isChecked()) {
                    favoriteService.favorSwimmer(uniqueSwimmer).compose(schedulerProvider).subscribe(new ConsumerSingleObserver(new FavoriteToggleCallback(swimmerListAdapter, swimmerLoadingDialog, uniqueSwimmer, swimmerCheckBox, 0), new FavoriteToggleErrorCallback(swimmerListAdapter, swimmerLoadingDialog, swimmerCheckBox, 0)));
                    return;
                } else {
                    favoriteService.unfavorSwimmer(uniqueSwimmer, null).compose(schedulerProvider).subscribe(new ConsumerSingleObserver(new FavoriteToggleCallback(swimmerListAdapter, swimmerLoadingDialog, uniqueSwimmer, swimmerCheckBox, 1), new FavoriteToggleErrorCallback(swimmerListAdapter, swimmerLoadingDialog, swimmerCheckBox, 1)));
                    return;
                }
        }
    }
}
