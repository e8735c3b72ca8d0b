/*
 * Handles the back and save buttons of the role selection screen. Saving disables touch, turns the
 * view model's selection of role ordinals into role value strings, sets loading, and builds a
 * Profile with the device id and OS type. It sends that Profile through a newly built
 * UserProfileApi, where createMode picks create or update. A MultiTaskHandler built with the view
 * model and activity receives the response.
 */
package app.passport.ui;

import android.view.View;

import app.calls.ConnectionApiCalls;
import app.billing3.MultiTaskHandler;
import app.auth.AuthInterceptor;
import app.config.ApiConfig;
import account.EmptyAccountName;
import app.network.NetworkHelpers;
import roleui.RoleViewModel;

import com.pelvivio.aps.meetmobile.passport.data.Profile;
import com.pelvivio.aps.meetmobile.passport.data.RoleType;
import com.pelvivio.aps.meetmobile.passport.network.UserProfileApi;
import com.pelvivio.aps.meetmobile.passport.view.RoleActivity;
import com.fasterxml.jackson.databind.ObjectMapper;

import java.util.ArrayList;
import java.util.Set;
import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;

import retrofit2.Retrofit;

public final class RoleSaveClickListener implements View.OnClickListener {
    // Selects the click action: 0 navigates back, anything else saves the selected roles.
    public final int kind;
    public final RoleActivity activity;

    public RoleSaveClickListener(RoleActivity activity, int kind) {
        this.kind = kind;
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        int kind = this.kind;
        RoleActivity roleActivity = this.activity;
        switch (kind) {
            case 0: {
                int defaultTitle = RoleActivity.defaultTitle;
                roleActivity.getOnBackPressedDispatcher().onBackPressed();
                break;
            }
            default: {
                int defaultTitle = RoleActivity.defaultTitle;
                // Touch is disabled before the request starts, and nothing in this method turns it
                // back on.
                roleActivity.setTouchable(false);
                RoleViewModel roleViewModel = roleActivity.viewModel;
                Set value = (Set) roleViewModel.selection.getValue();
                String[] selectedRoles;
                // A null selection sends an empty roles array rather than null.
                if (value == null) {
                    selectedRoles = new String[0];
                } else {
                    // Selected roles are stored as RoleType ordinals; out-of-range ones are skipped.
                    RoleType[] types = RoleType.values();
                    ArrayList list = new ArrayList<>();
                    for (Integer index : (Set<Integer>) value) {
                        int ordinal = index;
                        // Example: with four RoleType values, a selection of 0, 3 and 7 sends the
                        // values for ordinals 0 and 3; the order follows the set's iteration
                        // order.
                        if (ordinal >= 0 && ordinal < types.length) {
                            list.add(types[ordinal].getValue());
                        }
                    }
                    selectedRoles = (String[]) list.toArray(new String[0]);
                }
                roleViewModel.loading.setValue(Boolean.TRUE);
                Profile newProfile = new Profile();
                newProfile.setDeviceGuid(EmptyAccountName.deviceId);
                newProfile.setOsType("ANDROID");
                newProfile.setRoles(selectedRoles);
                AuthInterceptor interceptor = new AuthInterceptor();
                OkHttpClient.Builder builder2 = new OkHttpClient.Builder();
                TimeUnit timeUnit = TimeUnit.MILLISECONDS;
                // Each save builds a new client with a 30 s connect timeout, a 40 s read timeout
                // and the auth interceptor.
                OkHttpClient client = builder2.connectTimeout(30000L, timeUnit).readTimeout(40000L, timeUnit).addInterceptor(interceptor).build();
                Retrofit.Builder builder1 = NetworkHelpers.withConfiguredBaseUrl(new Retrofit.Builder());
                Retrofit.Builder builder0 = NetworkHelpers.withRxJavaIoAdapter(NetworkHelpers.withJacksonConverter(new ObjectMapper(), com.fasterxml.jackson.databind.DeserializationFeature.FAIL_ON_UNKNOWN_PROPERTIES, false, builder1));
                UserProfileApi api = (UserProfileApi) NetworkHelpers.createRxJava2Service(ApiConfig.baseUrl, builder0, client, UserProfileApi.class);
                // createMode chooses between createProfile and updateProfile; both receive the
                // same Profile and the same response handler.
                ConnectionApiCalls.enqueue(roleViewModel.createMode ? api.createProfile(newProfile) : api.updateProfile(newProfile), new MultiTaskHandler(roleViewModel, 14, roleActivity, false));
                break;
            }
        }
    }
}
