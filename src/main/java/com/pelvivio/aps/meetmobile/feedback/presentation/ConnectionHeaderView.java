/*
 * Renders the header for one connection on the feedback screen and wires its action button, status
 * chip and overflow menu according to the signed-in user's role. initPresenter must run first. It
 * reads the cached profile, sets role, builds a network service and creates the presenter for that
 * role. It then renders either the swimmer self-state or the coach link state. connectionId is the
 * key used to look the connection up in FeedbackStore when the menu opens and when connections are
 * requested. showConnectionMenu needs role set beforehand, and showDisconnectConfirmation needs
 * fragmentManager set beforehand.
 */
package com.pelvivio.aps.meetmobile.feedback.presentation;

import androidx.core.content.ContextCompat;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.z_2;
import androidx.appcompat.app.AlertDialog;
import androidx.databinding.t_2;
import androidx.fragment.app.FragmentManager;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.Observer;

import app.auth.AuthInterceptor;
import app.core2.Config2;
import app.feedback.remote.ConnectionRepo;
import app.feedback.remote.ResultsCallback;
import app.feedback.ui.ConnectionDisclaimAction;
import app.feedback.ui.ConnectionHeaderClickListener;
import app.feedback.ui.ConnectionListener;
import app.feedback.ui.ConnectionUpdateTask;
import app.filter.HeatCache;
import app.listeners.FeedbackStore;
import app.listeners.UserEpIdPredicate;
import app.network.NetworkHelpers;
import app.share.DialogClickListener;
import app.subscription2.ActionHandler;

import com.pelvivio.aps.meetmobile.R;
import com.pelvivio.aps.meetmobile.feedback.data.source.remote.UserConnectionApi;
import com.pelvivio.aps.meetmobile.feedback.domain.model.Connection;
import com.pelvivio.aps.meetmobile.feedback.domain.model.ConnectionStatus;
import com.pelvivio.aps.meetmobile.passport.data.RoleType;
import com.pelvivio.aps.meetmobile.passport.data.UserProfile;
import com.pelvivio.aps.meetmobile.widget.ConfirmationDialogFragment;
import com.fasterxml.jackson.databind.DeserializationFeature;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.joanzapata.iconify.widget.IconTextView;

import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;

import retrofit2.Retrofit;

import config.ApiConfig;

public class ConnectionHeaderView extends LinearLayout {

    /**
     * Key into FeedbackStore for the menu lookup; UserSelectionListener also passes it to the
     * presenter when requesting connections.
     */
    public long connectionId;

    public final TextView connectionStatusText;

    public final LinearLayout connectionStatusContainer;

    public final TextView actionButtonText;

    public final LinearLayout actionButton;

    public final IconTextView moreIcon;

    /**
     * Must be assigned before showDisconnectConfirmation, which shows its dialog through this
     * manager.
     */
    public FragmentManager fragmentManager;

    public ConnectionListener connectionHandler;

    /**
     * initPresenter creates at most one of swimmerPresenter and coachPresenter, chosen by role;
     * the other stays null.
     */
    public HeatCache swimmerPresenter;

    public ResultsCallback coachPresenter;

    /**
     * Set by initPresenter from the cached profile and null when no profile is cached;
     * showConnectionMenu switches on it, so it must be non-null by then.
     */
    public RoleType role;

    /**
     * Reads the connection from FeedbackStore on each open instead of holding a reference, so the
     * menu follows the stored status; nothing is shown when the id is not in the store.
     */
    public static void showConnectionMenu(ConnectionHeaderView headerView, View anchorView) {
        Connection connection = FeedbackStore.INSTANCE.getConnection(headerView.connectionId);
        if (connection == null) {
            return;
        }
        headerView.moreIcon.setBackground(ContextCompat.getDrawable(headerView.getContext(), R.drawable.bg_oval_alpha_20));
        z_2 popup = new z_2(headerView.getContext(), anchorView);
        popup.f = new ActionHandler(headerView, 4);
        // Arrow cases do not fall through. A swimmer gets two items and leaves the switch to reach
        // the final call below, while every coach branch makes that call itself and returns.
        switch (headerView.role) {
            case SWIMMER -> {
                popup.a(R.string.ic_plus_bold, R.string.add_my_coach, R.color.v3_primary_blue, new com.google.gson.internal.b_2(headerView, 22));
                popup.a(R.string.ic_alert_o, R.string.this_is_not_me, R.color.highlight_red, new ConnectionDisclaimAction(headerView, connection, 0));
            }
            case COACH -> {
                // Coaches get a disconnect item for an ACTIVE link, a withdraw item for a PENDING
                // one and no item for any other status.
                switch (ConnectionStatus.fromValue(connection.getStatus())) {
                    case ACTIVE -> {
                        popup.a(R.string.ic_link_off, R.string.disconnect, R.color.v3_primary_blue, new ConnectionDisclaimAction(headerView, connection, 1));
                        popup.g();
                        return;
                    }
                    case PENDING -> {
                        popup.a(R.string.ic_cross_bold, R.string.withdraw_connection, R.color.v3_primary_blue, new ConnectionDisclaimAction(headerView, connection, 2));
                        popup.g();
                        return;
                    }
                    default -> {
                        popup.g();
                        return;
                    }
                }
            }
        }
        popup.g();
    }

    public ConnectionHeaderView(Context context, AttributeSet attrs) {
        super(context, attrs);

        // attachToRoot is true, so the inflated views become children of this layout and the
        // lookups below find them; the final view fields must be assigned here.
        LayoutInflater.from(context).inflate(R.layout.feedback_connection_header, this, true);

        actionButton = (LinearLayout) findViewById(R.id.action_button);
        actionButtonText = findViewById(R.id.action_button_text);
        connectionStatusContainer = findViewById(R.id.connection_status);
        connectionStatusText = findViewById(R.id.connection_status_text);
        moreIcon = findViewById(R.id.icon_more);
    }

    /**
     * observeForever ties the subscription to no lifecycle, so the wrapper stays registered until
     * something removes it; the wrapper is given the source as well as the observer.
     */
    public static void observeWithListener(MutableLiveData source, Observer observer) {
        source.observeForever(new t_2(source, observer));
    }

    /**
     * Shows the coach's status chip for an existing link in place of the action button.
     */
    private void setupLinkedState(Connection connection) {
        actionButton.setVisibility(View.GONE);
        connectionStatusContainer.setVisibility(View.VISIBLE);
        switch (ConnectionStatus.fromValue(connection.getStatus())) {
            case ACTIVE -> {
                connectionStatusText.setText(R.string.my_swimmer);
                Drawable background = ContextCompat.getDrawable(getContext(), R.drawable.bg_round_rect_green_corner_9);
                connectionStatusText.setBackground(background);
            }
            case PENDING -> {
                connectionStatusText.setText(R.string.pending_linking);
                Drawable background2 = ContextCompat.getDrawable(getContext(), R.drawable.bg_round_rect_gray_corner_9);
                connectionStatusText.setBackground(background2);
            }
            // Any other status leaves the chip's text and background as they were, though the chip
            // is still made visible and clickable.
            default -> {
            }
        }

        connectionStatusContainer.setOnClickListener(new ConnectionHeaderClickListener(this, 1));
    }

    /**
     * The placeholder flag picks the wording. True asks to disconnect the coach from the swimmer,
     * with a highlighted part and a Cancel button; false asks to withdraw, with a No button and no
     * highlight. The same flag, the connection and userId are handed to the dialog's callback.
     */
    public final void showDisconnectConfirmation(Connection connection, long userId, boolean placeholder) {

        int title = R.string.confirm;

        String message;
        if (placeholder) {
            message = getContext().getString(R.string.confirmation_to_disconnect_coach_from_swimmer);
        } else {
            message = getContext().getString(R.string.confirmation_to_withdraw);
        }

        String highlight = null;
        if (placeholder) {
            highlight = getContext().getString(R.string.confirmation_to_disconnect_coach_from_swimmer_highlighted);
        }

        int yesText = R.string.yes;
        int noText;
        if (placeholder) {
            noText = R.string.cancel;
        } else {
            noText = R.string.no;
        }

		ConfirmationDialogFragment dialog = ConfirmationDialogFragment.newInstance(getContext().getString(title), message, highlight, getContext().getString(yesText), getContext().getString(noText));


        dialog.callback = new ConnectionUpdateTask(this, placeholder, connection, userId);

        dialog.show(fragmentManager, "ConfirmationDialogFragment");
    }

    /**
     * Generic failure notice with a single OK button.
     */
    public final void showErrorDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
        builder.setMessage(R.string.feedback_common_error_message);

        builder.setPositiveButton(R.string.ok, new DialogClickListener(this, 4));

        builder.show();
    }

    /**
     * Swimmer view: decides whether the signed-in user already belongs to this connection by
     * matching the cached profile's ep id against the connection's users. A null connection or a
     * null user list counts as not connected and shows the "this is me" action.
     */
    public final void updateSelfState(Connection connection) {
        UserProfile profile;
        if (Config2.cache != null) {
            profile = (UserProfile) Config2.cache.second;
        } else {
            profile = null;
        }

        // The value matched is the profile's ep id, despite the variable name.
        String email = (profile != null) ? profile.getEpId() : null;

        // The current user is one of this connection's users
        boolean alreadyConnected = connection != null && connection.getUsers() != null && connection.getUsers().stream().anyMatch(new UserEpIdPredicate(email, 1));

        // Already a member: the action button is hidden and an orange "myself" chip is shown,
        // which is itself clickable.
        if (alreadyConnected) {
            actionButton.setVisibility(View.GONE);
            connectionStatusContainer.setVisibility(View.VISIBLE);
            connectionStatusText.setText(R.string.myself);
            Drawable background = ContextCompat.getDrawable(getContext(), R.drawable.bg_round_rect_orange);
            connectionStatusText.setBackground(background);
            connectionStatusContainer.setOnClickListener(new ConnectionHeaderClickListener(this, 2));
        } else {
            actionButton.setVisibility(View.VISIBLE);
            actionButtonText.setText(R.string.this_is_me);
            actionButton.setOnClickListener(new ConnectionHeaderClickListener(this, 3));
            connectionStatusContainer.setVisibility(View.GONE);
        }
    }

    /**
     * Builds a new HTTP stack on every call. It creates a client with 30000 ms connect and 40000
     * ms read timeouts plus the auth interceptor. It then configures a Retrofit builder with the
     * configured base URL, Jackson and an RxJava IO adapter.
     */
    public final void initPresenter(Connection connection) {
        UserProfile user;
        if (Config2.cache != null) {
            user = (UserProfile) Config2.cache.second;
        } else {
            user = null;
        }

        this.role = (user != null) ? user.getRoleType() : null;

        AuthInterceptor interceptor = new AuthInterceptor();

        OkHttpClient.Builder builder = new OkHttpClient.Builder();
        builder.connectTimeout(30000L, TimeUnit.MILLISECONDS);
        builder.readTimeout(40000L, TimeUnit.MILLISECONDS);
        builder.addInterceptor(interceptor);
        OkHttpClient build = builder.build();

        Retrofit.Builder rBuilder = new Retrofit.Builder();

        rBuilder = NetworkHelpers.withConfiguredBaseUrl(rBuilder);

        ObjectMapper mapper = new ObjectMapper();
        // Unknown JSON properties are ignored instead of failing deserialization, so extra fields
        // in a response do not break parsing.
        rBuilder = NetworkHelpers.withJacksonConverter(mapper, DeserializationFeature.FAIL_ON_UNKNOWN_PROPERTIES, false, rBuilder);

        rBuilder = NetworkHelpers.withRxJavaIoAdapter(rBuilder);

        UserConnectionApi service = (UserConnectionApi) NetworkHelpers.createRxJava2Service(ApiConfig.baseUrl, rBuilder, build, UserConnectionApi.class);

        // Only SWIMMER and COACH create a presenter and render; any other role, or a null one,
        // leaves both presenters null and the header unrendered.
        if (role == RoleType.SWIMMER) {
            ConnectionRepo repo = new ConnectionRepo(service, user);
            swimmerPresenter = new HeatCache(repo);
            updateSelfState(connection);
        } else if (role == RoleType.COACH) {
            ConnectionRepo repo = new ConnectionRepo(service, user);
            coachPresenter = new ResultsCallback(repo);
            updateConnectionState(connection);
        }
    }

    public static final int INITIAL_STATE;

    static {
        INITIAL_STATE = 0;
    }

    /**
     * Coach view: with no connection it offers the "link swimmer" action and hides the chip;
     * otherwise it shows the chip for the link's status.
     */
    public final void updateConnectionState(Connection connection) {
        if (connection == null) {
            actionButton.setVisibility(View.VISIBLE);
            actionButtonText.setText(R.string.link_swimmer);
            actionButton.setOnClickListener(new ConnectionHeaderClickListener(this, 0));
            connectionStatusContainer.setVisibility(View.GONE);
        } else {
            setupLinkedState(connection);
        }
    }
}
