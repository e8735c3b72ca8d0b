/*
 * Routes clicks for many screens through one listener: the action code chosen at construction
 * selects a branch, and target is cast to the type that branch needs, so a mismatched pair fails
 * with a ClassCastException only when clicked. Branches either delegate to a method on the target,
 * press back or finish an activity, or do the work inline. Inline work includes toggling password
 * visibility, switching a dialog to a confirm step, hiding a banner and recording the time in
 * preferences, building a share dialog and saving a team favourite. Codes outside 0 to 20 all
 * reach the team favourite branch.
 */
package com.pelvivio.aps.meetmobile.search

import android.app.AlertDialog
import android.app.Dialog
import android.content.Context
import android.content.Intent
import android.content.SharedPreferences
import android.text.Editable
import android.text.TextUtils
import android.text.method.PasswordTransformationMethod
import android.view.View
import android.widget.EditText
import android.widget.TextView
import android.widget.Toast
import androidx.activity.ComponentActivity
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import app.passport.ui.MultiActionCallback
import com.pelvivio.aps.meetmobile.R
import com.pelvivio.aps.meetmobile.activities.settings.NoResultsActivity
import com.pelvivio.aps.meetmobile.activities.settings.OtherAppsActivity
import com.pelvivio.aps.meetmobile.data.entity.UniqueTeam
import com.pelvivio.aps.meetmobile.feedback.presentation.ConnectionInitiateDialogFragment
import com.pelvivio.aps.meetmobile.feedback.presentation.linkedswimmer.SwimmersActivity
import com.pelvivio.aps.meetmobile.fragments.BaseFragment
import com.pelvivio.aps.meetmobile.fragments.HomeFragment
import com.pelvivio.aps.meetmobile.fragments.HomeNavigationFragment
import com.pelvivio.aps.meetmobile.fragments.HomeTabSearchItemFragment
import com.pelvivio.aps.meetmobile.fragments.HomeViewPagerListFragment
import com.pelvivio.aps.meetmobile.fragments.OldHomeListFragment
import com.pelvivio.aps.meetmobile.fragments.ShareFragment
import com.pelvivio.aps.meetmobile.fragments.TeamsMeetsFragment
import com.pelvivio.aps.meetmobile.lib.basic.view.activity.WebViewActivity
import com.pelvivio.aps.meetmobile.lib.network.config.AppConfig
import com.pelvivio.aps.meetmobile.meet.repo.domain.Meet
import com.pelvivio.aps.meetmobile.search.view.BaseSearchResultView
import com.pelvivio.aps.meetmobile.search.view.SearchFilterLocationView
import com.pelvivio.consumer.passport.activity.WebAuthActivity
import com.pelvivio.logger.ActiveLog
import app.feedback.ui.ConnectionInitiateClickListener
import app.location2.DispatchFunction
import app.loadmore.LoadMoreViewHolder
import app.multi.MultiHandler
import app.eventdetails.adapter.MultiTypeAdapter as SuggestionAdapter
import textfield.ClearTextIconDelegate
import textfield.IconClickDelegate
import textfield.PasswordToggleDelegate
import app.meet.ui.ShareOptionsClickListener
import app.meet.ui.SubscriptionController
import app.meet.ui.TeamsMeetsAction

/**
 * Click listener shared by many screens; [action] selects the handler and [target] is the object it acts on.
 */
class SearchClickListener : View.OnClickListener {
    @JvmField val target: Any
    @JvmField val action: Int

    constructor(target: Any, action: Int) {
        this.action = action
        this.target = target
    }

    override fun onClick(v: View) {
        when (action) {
            0 -> {
                BaseSearchActivity.onFilterClicked(target as BaseSearchActivity<*, *, *>, v)
            }
            1 -> {
                BaseSearchResultView.onFilterClick(target as BaseSearchResultView<*, *, *>, v)
            }
            2 -> {
                SearchFilterLocationView.openLocationSearch(target as FragmentManager, v)
            }
            3 -> {
                val activity: WebAuthActivity = this.target as WebAuthActivity
                // Result code 0 is Activity.RESULT_CANCELED, so the caller gets a cancelled
                // result.
                activity.setResult(0)
                activity.finish()
            }
            4 -> {
                val activity: ComponentActivity = this.target as NoResultsActivity
                // Going through the dispatcher lets any registered back callbacks intercept before
                // the activity's default back handling.
                activity.onBackPressedDispatcher.onBackPressed()
            }
            5 -> {
                val activity: ComponentActivity = this.target as OtherAppsActivity
                activity.onBackPressedDispatcher.onBackPressed()
            }
            6 -> {
                (target as WebViewActivity).onBackPressedDispatcher.onBackPressed()
            }
            7 -> {
                val delegate: ClearTextIconDelegate = this.target as ClearTextIconDelegate
                val editText: EditText? = delegate.editText
                // With no edit text attached the click does nothing; otherwise the text is emptied
                // in place and the clear icon is updated to match.
                if (editText != null) {
                    val text: Editable? = editText.text
                    text?.clear()
                    delegate.updateClearIcon()
                }
            }
            8 -> {
                val delegate: IconClickDelegate = this.target as IconClickDelegate
                delegate.handleIconClick()
            }
            9 -> {
                val delegate: PasswordToggleDelegate = this.target as PasswordToggleDelegate
                val passwordField: TextView? = delegate.passwordField
                if (passwordField != null) {
                    // The cursor position is taken before the transformation swap so it can be put
                    // back afterwards; selectionEnd is -1 when there is no selection, which skips
                    // the restore.
                    val selectionEnd: Int = passwordField.selectionEnd
                    val currentField: TextView? = delegate.passwordField
                    // A field currently masked by PasswordTransformationMethod is shown as plain
                    // text; any other state, including no transformation, is masked.
                    if (currentField != null && currentField.transformationMethod is PasswordTransformationMethod) {
                        delegate.passwordField.setTransformationMethod(null)
                    } else {
                        delegate.passwordField.setTransformationMethod(PasswordTransformationMethod.getInstance())
                    }
                    if (selectionEnd >= 0) {
                        delegate.passwordField.setSelection(selectionEnd)
                    }
                    delegate.updatePasswordToggle()
                }
            }
            10 -> {
                val fragment: ConnectionInitiateDialogFragment = this.target as ConnectionInitiateDialogFragment
                // A click during the loading animation does nothing, neither confirming nor
                // dismissing.
                if (fragment.loadingIndicator.isAnimating()) {
                    return
                }
                // The confirm step opens only while submitting and when there is something to
                // submit: non-blank input, or, if the input is blank, at least one suggestion that
                // is non-blank after trimming. For example, blank input with items "" and " x"
                // opens it, blank input with only "" and "  " dismisses the dialog, and not
                // submitting always dismisses.
                var openDialog: Boolean = false
                if (fragment.isSubmitting) {
                    if (fragment.inputField.text.toString().trim { it <= ' ' }.isEmpty()) {
                        val adapter: SuggestionAdapter = fragment.suggestionAdapter
                        // Iterates a copy of the adapter's items; each item must be a String or
                        // the cast throws.
                        for (connectionName in ArrayList(adapter.items as ArrayList<*>)) {
                            if ((connectionName as String).trim { it <= ' ' }.isNotEmpty()) {
                                openDialog = true
                                break
                            }
                        }
                    } else {
                        openDialog = true
                    }
                }
                if (openDialog) {
                    // 8 and 0 are View.GONE and View.VISIBLE: the initiate panel is hidden, the
                    // confirm panel and No button are shown, and the No and Yes buttons get
                    // handlers with codes 0 and 1.
                    fragment.initiateContainer.setVisibility(8)
                    fragment.confirmContainer.setVisibility(0)
                    fragment.negativeButton.setVisibility(0)
                    fragment.negativeButton.setText(R.string.no)
                    fragment.negativeButton.setOnClickListener(ConnectionInitiateClickListener(fragment, 0))
                    fragment.positiveButton.setText(R.string.yes)
                    fragment.positiveButton.setOnClickListener(ConnectionInitiateClickListener(fragment, 1))
                } else {
                    fragment.dismiss()
                }
            }
            11 -> {
                val holder: LoadMoreViewHolder = this.target as LoadMoreViewHolder
                // The progress bar is shown and the title hidden before the load-more action runs.
                holder.progressBar.setVisibility(0)
                holder.titleView.setVisibility(8)
                holder.loadMoreAction.call()
            }
            12 -> {
                val activity: ComponentActivity = this.target as SwimmersActivity
                activity.onBackPressedDispatcher.onBackPressed()
            }
            13 -> {
                val fragment: BaseFragment = this.target as BaseFragment
                fragment.popSelf()
            }
            14 -> {
                val fragment: HomeFragment = this.target as HomeFragment
                // The banner is hidden even when there is no subscription helper; only with a
                // helper is the dismissal time stored.
                fragment.messageBannerLayout.setVisibility(8)
                val subscriptionHelper: MultiHandler? = fragment.subscriptionHelper
                if (subscriptionHelper != null) {
                    val context: Context = subscriptionHelper.first as Context
                    // Mode 0 is MODE_PRIVATE; the key prefixes the value from
                    // getAccountNameOrDefault, so a value "a" gives key "aDisableNotification",
                    // holding the current time in milliseconds, and apply writes it
                    // asynchronously.
                    val editor: SharedPreferences.Editor = context.getSharedPreferences("PREFERENCE_SUBSCRIBER", 0).edit()
                    editor.putLong(AppConfig.getContextInstance(context).getAccountNameOrDefault() + "DisableNotification", System.currentTimeMillis())
                    editor.apply()
                }
            }
            15 -> {
                val fragment: HomeNavigationFragment = this.target as HomeNavigationFragment
                fragment.dismiss()
            }
            16 -> {
                val fragment: HomeTabSearchItemFragment<*> = this.target as HomeTabSearchItemFragment<*>
                fragment.openAdvancedSearch()
            }
            17 -> {
                val fragment: Fragment = this.target as HomeViewPagerListFragment
                // Starts SearchActivity using the fragment's context; branch 18 does the same
                // after logging.
                fragment.startActivity(Intent(fragment.requireContext(), SearchActivity::class.java))
            }
            18 -> {
                val fragment: Fragment = this.target as OldHomeListFragment
                ActiveLog.d("OldHomeListFragment", "OldHomeListFragment mSearchEditText onClick")
                fragment.startActivity(Intent(fragment.requireContext(), SearchActivity::class.java))
            }
            19 -> {
                val fragment: ShareFragment = this.target as ShareFragment
                // Sharing needs a photo from either a bitmap or a non-empty path; with neither, a
                // toast is shown and nothing else happens.
                if (fragment.photoBitmap == null && TextUtils.isEmpty(fragment.currentPhotoPath)) {
                    android.widget.Toast.makeText(fragment.getActivity(), "Please choose a photo to share!", android.widget.Toast.LENGTH_LONG).show()
                    return
                }
                val content: String = fragment.captionEdit.text.toString().trim { it <= ' ' }
                var selectedMeet: Meet? = null
                // The spinner is read only when the fragment has meets and the spinner has child
                // views; otherwise no meet is used.
                if (fragment.hasMeets && fragment.meetSpinner.childCount > 0) {
                    selectedMeet = fragment.meetSpinner.selectedItem as Meet?
                }
                fragment.photoName = content
                // An item named with the share_select_meet string is a placeholder and counts as
                // no meet, so photoName stays the bare trimmed caption; otherwise the caption is
                // formatted together with the meet name.
                if (selectedMeet != null && selectedMeet.name != fragment.getString(R.string.share_select_meet)) {
                    fragment.photoName = fragment.getString(R.string.share_meet_content, selectedMeet.name, content)
                }
                val dialog: Dialog? = fragment.alertDialog
                // A share dialog still showing is dismissed before the new one replaces it in
                // fragment.alertDialog.
                if (dialog != null && dialog.isShowing) {
                    fragment.alertDialog.dismiss()
                }
                val shareView: View = View.inflate(fragment.getActivity(), R.layout.v3_view_share_intent_list, null)
                val alertDialog: AlertDialog = AlertDialog.Builder(fragment.getActivity()).setView(shareView).create()
                fragment.alertDialog = alertDialog
                alertDialog.show()
                // The option views are wired after show(); codes 0, 1 and 2 go to the mail,
                // Facebook and MMS views respectively.
                shareView.findViewById<View>(R.id.viewMail).setOnClickListener(ShareOptionsClickListener(fragment, 0))
                shareView.findViewById<View>(R.id.viewFacebook).setOnClickListener(ShareOptionsClickListener(fragment, 1))
                shareView.findViewById<View>(R.id.viewMMS).setOnClickListener(ShareOptionsClickListener(fragment, 2))
            }
            20 -> {
                val controller: SubscriptionController = this.target as SubscriptionController
                controller.refreshProducts(true)
            }
            else -> {
                val fragment: TeamsMeetsFragment = this.target as TeamsMeetsFragment
                // The checkbox state is copied to the fragment before the save is started.
                val favorite: Boolean = fragment.favoriteCheckBox.isChecked
                fragment.isFavorited = favorite
                // In RxJava's three-argument subscribe, the arguments handle items, errors and
                // completion in that order; TeamsMeetsAction code 0 runs when the subscription
                // starts and code 1 on completion, while MultiActionCallback code 10 receives
                // errors.
                fragment.teamRepository.setTeamFavor(fragment.favorItem as UniqueTeam, favorite).doOnSubscribe(TeamsMeetsAction(fragment, 0)).subscribe(DispatchFunction(27), MultiActionCallback(fragment, 10) as rx.functions.Action1<Throwable>, TeamsMeetsAction(fragment, 1))
            }
        }
    }
}
