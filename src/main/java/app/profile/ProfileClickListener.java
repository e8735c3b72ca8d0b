/*
 * Click handler for the profile screen whose int kind picks one action per instance. Kinds 0, 4
 * and 5 open the settings, coaches and swimmers screens, and 1 starts the sign-in launcher. Kind 2
 * signs out and empties session-related stores, and 3 posts the sorted swimmers as a one-shot
 * event. Any other kind opens the web user profile for the configured environment. ProfileObserver
 * wires kinds 1 and 2 to the sign-in and sign-out views.
 */
package app.profile;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

import androidx.fragment.app.FragmentActivity;

import app.core2.Config2;
import app.data.DelegatingHandler;
import app.endpoint.UrlProvider;
import app.endpoint.impl.EnvironmentEndpoint;
import app.endpoint.impl.ServerEndpoint;
import app.feedback.remote.ConnectionRepo;
import app.listeners.FeedbackStore;
import app.listeners.NotesStore;
import app.multi.MultiHandler;
import androidx.activity.result.ActivityResultLauncher;

import com.pelvivio.aps.meetmobile.activities.settings.SettingsActivity;
import com.pelvivio.aps.meetmobile.events.Event;
import com.pelvivio.aps.meetmobile.feedback.presentation.linkedcoach.CoachesActivity;
import com.pelvivio.aps.meetmobile.feedback.presentation.linkedswimmer.SwimmersActivity;
import com.pelvivio.aps.meetmobile.lib.network.config.AppConfig;
import com.pelvivio.aps.meetmobile.profile.ProfileFragment;
import com.pelvivio.consumer.passport.activity.FullLoginActivity;

import java.util.concurrent.ConcurrentHashMap;

public final class ProfileClickListener implements View.OnClickListener {

    /**
     * Fixed at construction; values outside 0 to 5 all fall through to the web-profile branch.
     */
    public final int kind;
    public final ProfileFragment fragment;

    public ProfileClickListener(ProfileFragment fragment, int kind) {
        this.kind = kind;
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View view) {
        ProfileFragment fragment = this.fragment;
        switch (kind) {
            case 0:
                {
                    // requireContext throws IllegalStateException if the fragment is no longer
                    // attached when the click arrives.
                    Intent intent = new Intent(fragment.requireContext(), SettingsActivity.class);
                    fragment.startActivity(intent);
                    return;
                }
            case 1:
                {
                    // requireActivity throws when the fragment is detached, so activity is never
                    // null here. A click is ignored while signInLauncher is unset.
                    FragmentActivity activity = fragment.requireActivity();
                    ActivityResultLauncher launcher = fragment.signInLauncher;
                    if (activity != null && launcher != null) {
                        launcher.launch(new Intent(activity, FullLoginActivity.class));
                    }
                    return;
                }
            case 2:
                {
                    ProfileViewModel viewModel = fragment.viewModel;
                    // Loading is switched on and Config2.store is replaced before the
                    // session and local stores are cleared. Loading is not switched off in this
                    // method.
                    viewModel.loading.postValue(Boolean.TRUE);
                    Config2.store = new DelegatingHandler(viewModel, 22);
                    MultiHandler.logout();
                    // Feedback connections, feedbacks and the two repository caches are emptied so
                    // cached data from the session that just ended is dropped.
                    FeedbackStore.instance.connections.clear();
                    FeedbackStore.instance.feedbacks.clear();
                    ConnectionRepo repo = NotesStore.repo;
                    ((ConcurrentHashMap) repo.primaryCache).clear();
                    ((ConcurrentHashMap) repo.secondaryCache).clear();
                    return;
                }
            case 3:
                {
                    ProfileViewModel viewModel = fragment.viewModel;
                    // The list is wrapped in an Event, the shape ProfileObserver's swimmers case
                    // reads with getContentIfNotHandled before showing the selection dialog.
                    viewModel.swimmersEvent.postValue(new Event<>(viewModel.getSortedSwimmers()));
                    return;
                }
            case 4:
                {
                    fragment.startActivity(new Intent(fragment.requireContext(), CoachesActivity.class));
                    return;
                }
            case 5:
                {
                    fragment.startActivity(new Intent(fragment.requireContext(), SwimmersActivity.class));
                    return;
                }
            default:
                {
                    String environment = AppConfig.getInstance().getEnvironmentId();
                    UrlProvider provider;
                    // Switching on a null environment id throws NullPointerException, and any id
                    // not listed throws IllegalStateException. For example "qa" picks
                    // EnvironmentEndpoint(16), and the page opened is its base URL followed by
                    // /userProfile.
                    switch (environment) {
                        case "dr":
                            provider = new EnvironmentEndpoint(14);
                            break;
                        case "qa":
                            provider = new EnvironmentEndpoint(16);
                            break;
                        case "int":
                            provider = new ServerEndpoint(15);
                            break;
                        case "reg":
                            provider = new ServerEndpoint(17);
                            break;
                        case "uat":
                            provider = new EnvironmentEndpoint(17);
                            break;
                        case "perf":
                            provider = new EnvironmentEndpoint(15);
                            break;
                        case "production":
                            provider = new ServerEndpoint(16);
                            break;
                        default:
                            throw new IllegalStateException("Unexpected value: ".concat(environment));
                    }
                    String profileUrl = provider.getBaseUrl().concat("/userProfile");
                    Intent intent = new Intent("android.intent.action.VIEW", Uri.parse(profileUrl));
                    // resolveActivity returns null when no installed app handles the VIEW intent;
                    // the click is then ignored instead of startActivity throwing
                    // ActivityNotFoundException.
                    if (intent.resolveActivity(fragment.requireActivity().getPackageManager()) != null) {
                        fragment.startActivity(intent);
                    }
                    return;
                }
        }
    }
}
