/*
 * Handles activity results for the profile screen, with kind choosing the meaning. Kind 0
 * processes the sign-in result: on RESULT_OK it refreshes the session, reads the profile from the
 * platform token, saves it, refreshes the view model and posts signInResultEvent TRUE. It posts
 * FALSE on cancellation or when no token is present. Any other kind reloads connections after an
 * OK result and otherwise does nothing.
 */
package app.profile;

import androidx.activity.result.ActivityResult;
import androidx.lifecycle.MutableLiveData;

import app.multi.MultiHandler;
import app.platform.PlatformInfo;
import androidx.activity.result.ActivityResultCallback;

import com.pelvivio.aps.meetmobile.MeetMobileApplication;
import com.pelvivio.aps.meetmobile.events.Event;
import com.pelvivio.aps.meetmobile.passport.data.UserProfile;
import com.pelvivio.aps.meetmobile.profile.ProfileFragment;
import com.pelvivio.consumer.passport.Token;

public final class ProfileResultCallback implements ActivityResultCallback {

    public final int kind;
    public final ProfileFragment fragment;

    public ProfileResultCallback(ProfileFragment fragment, int kind) {
        this.kind = kind;
        this.fragment = fragment;
    }

    @Override
    public final void onActivityResult(Object result) {
        ActivityResult activityResult;

        switch (kind) {
            default:
                activityResult = (ActivityResult) result;
                ProfileFragment profileFragment = fragment;
                // -1 is Activity.RESULT_OK; any other code, such as a cancelled 0, leaves the
                // fragment untouched.
                if (activityResult.getResultCode() == -1) {
                    profileFragment.returningFromSignIn = true;
                    profileFragment.loadConnections(true);
                }
                break;

            case 0:
                activityResult = (ActivityResult) result;
                ProfileViewModel viewModel = fragment.viewModel;
                int resultCode = activityResult.getResultCode();
                boolean signedIn;
                if (resultCode == -1) {
                    signedIn = true;
                } else {
                    signedIn = false;
                }
                MutableLiveData signInResultEvent = viewModel.signInResultEvent;
                MutableLiveData loading = viewModel.loading;
                if (signedIn) {
                    MultiHandler.refreshSession();
                    // loading goes TRUE here and FALSE on every branch below. Because postValue
                    // keeps only the latest pending value, observers may see just the final FALSE
                    // if both posts happen before the main thread runs.
                    loading.postValue(Boolean.TRUE);
                    MeetMobileApplication meetMobileApp = MeetMobileApplication.instance;
                    Token token = PlatformInfo.getToken();
                    // With no token, loading is cleared and a failed result is posted.
                    if (token != null) {
                        UserProfile userProfile = token.getProfile(UserProfile.class);
                        MultiHandler.saveProfile2(meetMobileApp, userProfile);
                        boolean hasProfileId = false;
                        // A null profile or an id of 0 or below counts as having no profile id.
                        // For example id 0 gives hasProfileId false, so signInEvent TRUE is posted
                        // as well as signInResultEvent TRUE.
                        if (userProfile != null && userProfile.getId() > 0L) {
                            hasProfileId = true;
                        }
                        loading.postValue(Boolean.FALSE);
                        viewModel.refreshProfile();
                        if (!hasProfileId) {
                            Boolean bool = Boolean.TRUE;
                            Event<Boolean> signInEvent = new Event<>(bool);
                            viewModel.signInEvent.postValue(signInEvent);
                        }
                        Event<Boolean> result2 = new Event<>(Boolean.TRUE);
                        signInResultEvent.postValue(result2);
                    } else {
                        loading.postValue(Boolean.FALSE);
                        signInResultEvent.postValue(new Event<>(Boolean.FALSE));
                    }
                } else {
                    Event<Boolean> result2 = new Event<>(Boolean.FALSE);
                    signInResultEvent.postValue(result2);
                }
                break;
        }
    }
}
