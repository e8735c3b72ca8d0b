/*
 * Hosts the main tabbed screen and starts background work when created: it builds Retrofit
 * services, fills a swipe-disabled ViewPager2 from TabPagerAdapter.pages, caches non-hidden
 * swimmers read from a content provider, zips favourite teams with favoured swimmers from the sync
 * service, triggers purchase and subscription syncs, runs a chain of root checks and may fetch a
 * product promotion. currentTab drives selectTab, which either pops the open tab's back stack or
 * switches pages, and it is saved and restored with instance state. Play Services and the security
 * provider install are checked across the lifecycle callbacks, with pendingProviderInstall
 * carrying a retry into onPostResume.
 */
package com.pelvivio.aps.meetmobile.activities;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.database.Cursor;
import android.os.Build;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.text.TextUtils;
import android.view.View;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.core.view.ViewCompat;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.lifecycle.Lifecycle;
import androidx.viewpager2.widget.ViewPager2;

import app.ads.AdHelperHolder;
import app.ads.InterstitialAdHelper;
import app.billing.subscription.SubscriptionManager;
import app.callback.ActionDispatcher;
import app.callback.CursorMapper;
import app.callback.DispatchingCallback;
import app.core.CallbackAdapter;
import flags.AccountOnHoldEvent;
import app.meet.handlers.FilterPredicate;
import app.meet.handlers.MainTabClickListener;
import app.meet.handlers.PromotionAndTokenCallback;
import app.meet.handlers.TabCheckedListener;
import app.meet.ui.RepositoryHolder;
import provider.UniqueSwimmerTable;
import app.multi.MultiHandler;
import multi.TabPagerAdapter;
import app.network.NetworkHelpers;
import app.subscription.SubscriptionRepository;
import cache2.CacheEntryConsumer;
import cache2.CacheManager2;
import rootcheck.ContextHolder;
import rootcheck.RootPathConstants;
import signin.EmptyAccountName;
import signin.SignInPolicy;
import text.StringUtils;
import init.ActivityInitializer;
import app.location2.DispatchFunction;
import favorites.FavoriteUtils;
import favorutil.IndexedAction0;
import query.QueryBuilder2;
import query.QueryParameter;
import config.ApiConfig;

import com.pelvivio.aps.meetmobile.R;
import com.pelvivio.aps.meetmobile.data.UniqueSwimmer;
import com.pelvivio.aps.meetmobile.data.source.favorite.TeamRepository;
import com.pelvivio.aps.meetmobile.data.source.favorite.TeamRepositoryAction;
import com.pelvivio.aps.meetmobile.events.SyncFavorDataEvent;
import com.pelvivio.aps.meetmobile.fragments.AccountOnHoldDialogFragment;
import com.pelvivio.aps.meetmobile.fragments.swimdetails.SwimDetailsDialogActions;
import com.pelvivio.aps.meetmobile.fragments.swimdetails.SwimDetailsDispatchObserver;
import com.pelvivio.aps.meetmobile.lib.purchase.billing.model.SubscribeResult;
import com.pelvivio.aps.meetmobile.network.configuration.CommonApi;
import com.pelvivio.aps.meetmobile.network.notification.AppNotificationApi;
import com.pelvivio.aps.meetmobile.passport.view.PromptSignInDialogFragment;
import com.pelvivio.aps.meetmobile.service.SyncManager;
import com.pelvivio.aps.meetmobile.service.SyncServiceCommand;
import com.pelvivio.aps.meetmobile.util.ActivityHolder;
import com.pelvivio.aps.meetmobile.util.DispatchTask;
import com.pelvivio.aps.meetmobile.v2.common.view.BaseContainerActivity;
import com.pelvivio.logger.ActiveLog;
import com.scottyab.rootbeer.util.QLog;
import com.fasterxml.jackson.databind.DeserializationFeature;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GoogleApiAvailability;
import com.google.android.gms.security.ProviderInstaller;
import com.google.firebase.messaging.FirebaseMessaging;
import com.scottyab.rootbeer.RootBeerNative;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.NoSuchElementException;
import java.util.Scanner;
import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;

import org.greenrobot.eventbus.Subscribe;
import org.joda.time.DateTime;

import retrofit2.Retrofit;

import rx.Emitter;
import rx.Observable;
import rx.Single;
import rx.schedulers.Schedulers;

public class MainActivity extends BaseContainerActivity implements ProviderInstaller.ProviderInstallListener {
    public static final int DEFAULT_REQUEST_CODE;
    /**
     * onPostCreate requests a Firebase token only while this is null or empty.
     */
    public String fcmToken;
    /**
     * Root view that carries the window-insets listener; onDestroy removes the listener and nulls
     * this reference.
     */
    public View mainLayout;
    /**
     * Name of the shown tab as listed in TabPagerAdapter.pages; selectTab compares against it to
     * choose between popping the back stack and switching page, and it is kept across recreation
     * under KEY_CURRENT_TAB.
     */
    public String currentTab;

    public TextView notificationCountView;
    public ViewPager2 viewPager;
    public TabPagerAdapter pagerAdapter;
    /**
     * Set in onCreate; observeUnreadCount dereferences it, which is safe in onResume because
     * onCreate always runs first.
     */
    public RepositoryHolder mainViewModel;
    public AppNotificationApi notificationApi;

    public long lastMeetId;
    /**
     * Set when a result with request code 1 arrives, the code used for the provider-install error
     * dialog, and consumed by onPostResume, which retries the install once and clears it.
     */
    public boolean pendingProviderInstall;


    static {
        DEFAULT_REQUEST_CODE = 0;
    }

    /**
     * Picks the first support fragment accepted by FilterPredicate; with no fragments at all, or
     * no accepted one, the activity's own manager is returned.
     */
    @Override
    public final FragmentManager getCurrentFragmentManager() {
        List<Fragment> fragmentList = this.getSupportFragmentManager().getFragments();
        if (fragmentList.isEmpty()) {
            return this.getSupportFragmentManager();
        } else {
            Fragment fragment = (Fragment) fragmentList.stream()
                    .filter(new FilterPredicate(this, 0))
                    .findFirst()
                    .orElse(null);

            // getChildFragmentManager throws IllegalStateException for a fragment that is not
            // attached, so isAdded is checked first.
            return fragment != null && fragment.isAdded() ? fragment.getChildFragmentManager() : this.getSupportFragmentManager();
        }
    }

    @Override
    public final void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request code 1 is the one onProviderInstallFailed passes to getErrorDialog, so coming
        // back from that resolution flags a retry instead of retrying here while the activity is
        // not yet resumed.
        if (requestCode == 1) {
            this.pendingProviderInstall = true;
        }

    }


    /**
     * Runs in order: service setup, layout and tab wiring, data preloads and syncs, root checks,
     * promotion lookup, insets and provider install; setContentView must come before every
     * findViewById below.
     */
    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);






        // 30 s connect and 40 s read timeouts; the same client settings are built again below for
        // CommonApi.
        OkHttpClient okHttpClient = NetworkHelpers.withDebugInterceptor(
                (new OkHttpClient.Builder())
                        .connectTimeout(30000L, TimeUnit.MILLISECONDS)
                        .readTimeout(40000L, TimeUnit.MILLISECONDS)
        );

        Retrofit.Builder retrofit = NetworkHelpers.withConfiguredBaseUrl(new Retrofit.Builder());
        // Jackson's FAIL_ON_UNKNOWN_PROPERTIES is passed with false, the setting under which
        // unknown JSON fields are ignored instead of failing a response.
        Retrofit.Builder builder = NetworkHelpers.withRxJavaIoAdapter(
                NetworkHelpers.withJacksonConverter(
                        new ObjectMapper(), DeserializationFeature.FAIL_ON_UNKNOWN_PROPERTIES, false,
                        retrofit)
        );

        notificationApi = (AppNotificationApi) NetworkHelpers.createRxJava2Service(
                ApiConfig.SERVER, builder, okHttpClient, AppNotificationApi.class);




        setContentView(R.layout.v4_activity_main);



        viewPager = findViewById(R.id.main_view_pager);
        final List<String> pageTitles = TabPagerAdapter.pages;
        FragmentManager fragmentManager = getSupportFragmentManager();
        Lifecycle lifecycle = getLifecycle();
        pagerAdapter = new TabPagerAdapter(fragmentManager, lifecycle);

        viewPager.setAdapter(pagerAdapter);
        // Swiping is off, so pages change only through setCurrentItem in selectTab.
        viewPager.setUserInputEnabled(false);
        // Keeps one page built on each side of the current one.
        viewPager.setOffscreenPageLimit(1);



        notificationCountView = findViewById(R.id.notification_count);

        ((RadioGroup) findViewById(R.id.tab_layout)).setOnCheckedChangeListener(new TabCheckedListener(this, 0));

        findViewById(R.id.tab_home).setOnClickListener(new MainTabClickListener(this, 2));
        findViewById(R.id.tab_fav).setOnClickListener(new MainTabClickListener(this, 3));
        findViewById(R.id.tab_notification).setOnClickListener(new MainTabClickListener(this, 0));
        findViewById(R.id.tab_profile).setOnClickListener(new MainTabClickListener(this, 1));



        // Set favorite data
        TeamRepository repository = new TeamRepository();
        // Favourite teams pass a filter and are flat-mapped through the repository; an error is
        // logged by doOnError and then replaced by a fallback value, so the zip below still
        // receives an item from this source.
        Observable favor = repository.getFavorTeams()
                .filter(list -> (Boolean) new DispatchFunction(13).call_2(list))
                .flatMap(new TeamRepositoryAction(repository, 1))
                .doOnError(new DispatchFunction(14))
                .onErrorReturn(e -> new DispatchFunction(12).call_2(e));


        // The swimmer preload runs only when a content resolver exists; any exception from the
        // query or from building a row is logged and swallowed so onCreate goes on.
        if (this.getContentResolver() != null) {
            QueryBuilder2 queryBuilder = new QueryBuilder2();
            queryBuilder.reset(UniqueSwimmerTable.CONTENT_URI);
            // Rows are ordered by lastName, with firstName breaking ties.
            queryBuilder.addSortOrder("lastName", true, true);
            queryBuilder.addSortOrder("firstName", true, true);
            QueryParameter parameter = queryBuilder.build();
            try {

                Cursor cursor = this.getContentResolver().query(parameter.uri, parameter.projection, parameter.selection, parameter.selectionArgs, parameter.sortOrder);
                try {
                    // moveToFirst returns false for an empty result, in which case nothing is
                    // cached.
                    if (cursor != null && cursor.moveToFirst()) {
                        List<UniqueSwimmer> swimmers = new ArrayList();
                        do {

                            UniqueSwimmer swimmer = new UniqueSwimmer(cursor);
                            // Hidden swimmers are left out of the cache.
                            if (!swimmer.isHiddenSwimmer()) {
                                swimmers.add(swimmer);
                            }

                        } while (cursor.moveToNext());

                        final CacheManager2 cache = CacheManager2.getInstance();
                        // Each kept swimmer is handed to CacheEntryConsumer together with the
                        // CacheManager2 singleton.
                        swimmers.forEach(new CacheEntryConsumer(cache, 1));
                    }
                } finally {
                    // Runs even when building a UniqueSwimmer throws, so the cursor is always
                    // closed once opened.
                    if (cursor != null) {
                        cursor.close();
                    }

                }




            } catch (Exception e) {
                ActiveLog.e("b", "load favorite data error", e);
            }
        }



        // Favoured swimmers come from SyncManager with the command getFavoredSwimmersForDevice,
        // subscribed on the io scheduler with no backpressure handling; errors are logged and
        // mapped to a fallback like the favourite-teams source.
        Observable selected = Observable
                .create(new com.google.gson.internal.b_2(new DispatchingCallback(26, new SyncManager(this),
                        new SyncServiceCommand(new SyncServiceCommand.Action("getFavoredSwimmersForDevice", 0L))), 17), Emitter.BackpressureMode.NONE)
                .subscribeOn(Schedulers.io())
                .doOnError(new DispatchFunction(11))
                .onErrorReturn(e -> new DispatchFunction(12).call_2(e));





        // zip pairs the nth item of each source, so the combine runs only after both have emitted;
        // the onErrorReturn fallbacks above keep one failing source from sending the pair to the
        // error callback.
        Observable.zip(favor, selected, new DispatchFunction(8))
                .subscribe(new DispatchFunction(9), new DispatchFunction(10), new IndexedAction0(0));



        // Purchase status sync is started from the application context, so it does not hold this
        // activity.
        SyncServiceCommand.execute(
                this.getApplicationContext(),
                null,
                new SyncServiceCommand(new SyncServiceCommand.Action("ACTION_SYNC_PURCHASE_STATUS", null))
        );


        (new SubscriptionRepository(this.getApplicationContext())).sync(new CursorMapper(15), new CursorMapper(16))
                .subscribe(new com.google.firebase.messaging.d_2(18), new com.google.firebase.messaging.d_2(19));


        // The shared ActivityHolder is created once and reused by later instances of this
        // activity.
        if (ActivityHolder.instance == null) {
            ActivityHolder.instance = new ActivityHolder(0);
        }

        ActivityHolder holder = ActivityHolder.instance;
        ContextHolder contextHolder = new ContextHolder(this);


        // CommonApi is built only when the holder has none yet and is cached there, so a recreated
        // activity reuses it.
        if (holder.commonApi == null) {
            OkHttpClient okHttpClient1 = NetworkHelpers.withDebugInterceptor(
                    (new OkHttpClient.Builder()).connectTimeout(30000L, TimeUnit.MILLISECONDS).readTimeout(40000L, TimeUnit.MILLISECONDS)
            );
            Retrofit.Builder retrofitBuilder = NetworkHelpers.withConfiguredBaseUrl(new Retrofit.Builder());
            Retrofit.Builder serviceBuilder = NetworkHelpers.withRxJavaIoAdapter(
                    NetworkHelpers.withJacksonConverter(
                            new ObjectMapper(), DeserializationFeature.FAIL_ON_UNKNOWN_PROPERTIES, false,
                            retrofitBuilder));


            holder.commonApi = (CommonApi) NetworkHelpers.createRxJava2Service(
                    ApiConfig.SERVER, serviceBuilder, okHttpClient1, CommonApi.class
            );
        }

        // DispatchTask runs on a plain new thread with the holder, this activity and a
        // ContextHolder; onCreate does not wait for it.
        DispatchTask task = new DispatchTask(holder, 0, this, contextHolder);
        (new Thread(task)).start();


        // Created straight from the default factory rather than through a ViewModelProvider, so
        // each onCreate makes a new instance.
        this.mainViewModel = getDefaultViewModelProviderFactory().create(RepositoryHolder.class);
        // registerForActivityResult has to be called while the activity is being created, before
        // it is started, which is why the POST_NOTIFICATIONS request is made here.
        registerForActivityResult(new ActivityResultContracts.RequestPermission(), new com.google.firebase.messaging.d_2(22))
                .launch("android.permission.POST_NOTIFICATIONS");



        // Root checks run as a chain: each later check runs only while every earlier one found
        // nothing, and the first hit sets rooted.
        ContextHolder ctx = new ContextHolder(this);

        boolean rooted = false;
        // First check: any path in RootPathConstants.paths exists.
        if (ctx.anyPathExists(new ArrayList(Arrays.asList(RootPathConstants.paths)))) {
            rooted = true;
        }

        if (!rooted) {
            ArrayList<String> files = new ArrayList();
            // Second check: any path in RootPathConstants.extraPaths exists.
            files.addAll(Arrays.asList(RootPathConstants.extraPaths));
            if (ctx.anyPathExists(files)) {
                rooted = true;
            }
        }

        if (!rooted) {
            // Third check: an su binary is found by ContextHolder.isBinaryAvailable.
            if (ContextHolder.isBinaryAvailable("su")) {
                rooted = true;
            }
        }

        if (!rooted) {
            // Fourth check: getprop output is scanned for ro.debuggable set to 1 or ro.secure set
            // to 0.
            Map<String, String> customProps = new HashMap();
            customProps.put("ro.debuggable", "1");
            customProps.put("ro.secure", "0");

            String cmd = "getprop";
            String[] output = null;

            try {
                Process process = Runtime.getRuntime().exec(cmd);
                try {
                    InputStream stream = process.getInputStream();
                    if (stream != null) {
                        try (Scanner scanner = new Scanner(stream)) {
                            // The \A delimiter makes next() return the whole stream as one token;
                            // an empty stream throws NoSuchElementException, caught below, which
                            // leaves output null and skips the scan.
                            output = scanner.useDelimiter("\\A").next().split("\n");
                        }
                    }
                } finally {
                    process.destroy();
                }
            } catch (NoSuchElementException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            }

            boolean found = false;
            if (output != null) {
                for (String line : output) {
                    for (String key : customProps.keySet()) {
                        if (line.contains(key)) {
                            // A line counts only if it holds both the key and the bracketed value,
                            // for example a line reading [ro.secure]: [0] contains ro.secure and
                            // [0].
                            String value = "[" + (String) customProps.get(key) + "]";
                            if (line.contains(value)) {
                                QLog.v(key + " = " + value + " detected!");
                                found = true;
                            }
                        }
                    }
                }
            }

            if (found) {
                rooted = true;
            } else {
                // Fifth check, reached only when getprop found nothing: mount output is scanned
                // for listed mount points mounted read-write.
                cmd = "mount";
                String[] lines = null;

                try {
                    Process process = Runtime.getRuntime().exec(cmd);
                    try {
                        InputStream outputStream = process.getInputStream();
                        if (outputStream != null) {
                            try (Scanner scanner = new Scanner(outputStream)) {
                                lines = scanner.useDelimiter("\\A").next().split("\n");
                            }
                        }
                    } finally {
                        process.destroy();
                    }
                } catch (NoSuchElementException e) {
                    e.printStackTrace();
                } catch (IOException e) {
                    e.printStackTrace();
                }

                boolean found2 = false;
                if (lines != null) {
                    for (String line : lines) {
                        String[] args = line.split(" ");
                        // A line with fewer than six space-separated fields is logged and skipped,
                        // so args[5] below is always in range.
                        if (args.length < 6) {
                            QLog.e("Error formatting mount line: " + line);
                        } else {
                            // Fields 2 and 5 are read as mount point and options; the line dev on
                            // /system type ext4 (rw,seclabel) gives mount point /system and
                            // options (rw,seclabel).
                            String mountPoint = args[2];
                            String mountOptions = args[5];

                            for (String pathToCheck : RootPathConstants.mountPoints) {
                                if (mountPoint.equalsIgnoreCase(pathToCheck)) {
                                    // Parentheses are stripped before splitting, so (rw,seclabel)
                                    // becomes rw and seclabel, and the rw entry matches regardless
                                    // of case.
                                    mountOptions = mountOptions.replace("(", "").replace(")", "");
                                    String[] options = mountOptions.split(",");
                                    int optionLength = options.length;

                                    for (int i = 0; i < optionLength; i++) {
                                        String option = options[i];
                                        if (option.equalsIgnoreCase("rw")) {
                                            QLog.v(pathToCheck + " path is mounted with rw permissions! " + line);
                                            found2 = true;
                                            // break leaves only the options loop; the other mount
                                            // points and lines are still scanned and may log
                                            // again.
                                            break;
                                        }
                                    }
                                }
                            }
                        }
                    }
                }

                if (found2) {
                    rooted = true;
                } else {
                    // Sixth check: the build tags contain test-keys.
                    String buildTags = Build.TAGS;
                    if (buildTags != null && buildTags.contains("test-keys")) {
                        rooted = true;
                    }

                    if (!rooted) {
                        Process process = null;
                        boolean available = false;

                        try {
                            // Seventh check: which su printing any first line counts as su
                            // available.
                            process = Runtime.getRuntime().exec(new String[]{"which", "su"});
                            InputStream in = process.getInputStream();
                            BufferedReader reader = new BufferedReader(new InputStreamReader(in));
                            String output2 = reader.readLine();
                            if (output2 != null) {
                                available = true;
                            }
                        } catch (Throwable e) {
                            // Any failure to run which, including a missing binary, is treated as
                            // su not available.
                            available = false;
                        } finally {
                            if (process != null) {
                                process.destroy();
                            }

                        }

                        if (available) {
                            rooted = true;
                        }
                    }

                    if (!rooted) {
                        // Eighth check runs only when the RootBeer native library loaded;
                        // otherwise it is logged and skipped.
                        if (!new RootBeerNative().wasNativeLibraryLoaded()) {
                            QLog.e("We could not load the native library to test for root");
                        } else {
                            // Builds one candidate path per search directory by joining the
                            // directory with su through StringUtils.concatPath.
                            String[] pathsx = RootPathConstants.searchDirectories();
                            String[] suPaths = new String[pathsx.length];

                            for (int i = 0; i < pathsx.length; i++) {
                                suPaths[i] = StringUtils.concatPath(new StringBuilder(), pathsx[i], "su");
                            }

                            RootBeerNative rootBeerNative = new RootBeerNative();

                            try {
                                rootBeerNative.setLogDebugMessages(true);
                                // A result above 0 counts as rooted; an UnsatisfiedLinkError from
                                // the native call is swallowed and leaves rooted false.
                                int result = rootBeerNative.checkForRoot(suPaths);
                                if (result > 0) {
                                    rooted = true;
                                }
                            } catch (UnsatisfiedLinkError e) {
                            }
                        }
                    }

                    // Last check: a magisk binary is found.
                    if (!rooted && ContextHolder.isBinaryAvailable("magisk")) {
                        rooted = true;
                    }
                }
            }
        }


        // The dialog is not cancelable, so it closes only through its positive button.
        if (rooted) {
            (new AlertDialog.Builder(this))
                    .setTitle(this.getString(R.string.rooted_device))
                    .setMessage(this.getString(R.string.root_device_message))
                    .setCancelable(false)
                    .setPositiveButton(this.getString(R.string.ok), new SwimDetailsDialogActions(this, 2))
                    .create()
                    .show();
        }

        // A promotion is looked up only without a valid subscription; a stored SubscribeResult
        // that is missing or expired fetches the promotion, otherwise an error Single goes
        // straight to the error callback.
        if (!SubscriptionManager.getInstance().hasValidSubscription()) {
            SubscriptionRepository repository1 = new SubscriptionRepository(this);
            Single bean;
            SubscribeResult result = com.bumptech.glide.e_2.h(repository1.local.context);
            if (result == null || result.isExpired()) {
                // The request is made with EmptyAccountName.DEFAULT as the account argument.
                bean = repository1.remote.api.getProductPromotion(EmptyAccountName.DEFAULT);
            } else {
                bean = Single.error(new Exception("subscription is not expired"));
            }

            bean.subscribe(new PromotionAndTokenCallback(this),
                    new com.google.firebase.messaging.d_2(17));
        }


        ActivityInitializer.init(this);

        final View statusBg = findViewById(R.id.status_bar_bg);
        final View tabBarView = findViewById(R.id.tab_bar_inner);
        mainLayout = findViewById(R.id.main_layout);

        if (mainLayout != null) {
            // The insets listener receives the status bar background and inner tab bar views, and
            // requestApplyInsets asks for a pass so it runs with the current insets.
            ViewCompat.setOnApplyWindowInsetsListener(mainLayout, new ActionDispatcher(this, 9, statusBg, tabBarView));
            mainLayout.requestApplyInsets();
        }


        // Results arrive through onProviderInstalled or onProviderInstallFailed on this activity.
        ProviderInstaller.installIfNeededAsync(this, this);

    }


    @Override
    public final void onDestroy() {

        ActiveLog.v("MainActivity", "onDestroy unbindService");

        // Removing the listener drops the view's reference to the listener that holds this
        // activity and the two inset views.
        if (mainLayout != null) {
            ViewCompat.setOnApplyWindowInsetsListener(mainLayout, null);
            mainLayout = null;
        }

        // Dialog fragments are dismissed with state loss allowed, since the activity may already
        // have saved its state.
        dismissDialogs();

        super.onDestroy();
    }


    /**
     * Acts only when the device has no favourites: with no stored alert time it schedules the
     * empty-favourites prompt after a delay, and with a stored time it shows the prompt at once
     * once a month has passed since that time.
     */
    @Subscribe
    public void onEventMainThread(SyncFavorDataEvent event) {
        if (event != null) {
            final MultiHandler handler = new MultiHandler(27);
            handler.first = this;
            CallbackAdapter adapter = new CallbackAdapter(28, false);
            adapter.owner = this;
            handler.second = adapter;

            // A device that already has favourites never gets the prompt.
            if (!FavoriteUtils.hasFavorites(this)) {

                long alertTime = PreferenceManager.getDefaultSharedPreferences(this)
                        .getLong("key_favor_alert_time", 0L);

                // getLong defaults to 0, so 0 means no alert time has been stored yet.
                if (alertTime == 0L) {




                    // The delay comes from the favor_alert_delay_time integer resource, in
                    // seconds; Observable.timer without a scheduler emits once on RxJava's
                    // computation scheduler, not the main thread.
                    Observable.timer(this.getResources().getInteger(R.integer.favor_alert_delay_time), TimeUnit.SECONDS)
                            .subscribe(new com.google.gson.internal.b_2(handler, 18));
                } else {
                    // Example: a stored time one month and one day ago gives a remind time one day
                    // in the past, so isBeforeNow is true and the prompt shows.
                    DateTime remindTime = (new DateTime((long) PreferenceManager.getDefaultSharedPreferences(this)
                            .getLong("key_favor_alert_time", 0L))).plusMonths(1);
                    if (remindTime.isBeforeNow()) {
                        handler.showEmptyFavoritesNotification();
                    }
                }
            }
        }

    }




    @Override
    public final void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        // checkPlayServices may show its own error dialog or finish the activity before this logs.
        if (!this.checkPlayServices()) {
            ActiveLog.i("MainActivity", "No valid Google Play Services APK found.");
        } else if (this.fcmToken == null || this.fcmToken.isEmpty()) {
            // The token is requested only with Play Services available and no token held yet.
            FirebaseMessaging.getInstance().getToken().addOnSuccessListener(new PromotionAndTokenCallback(this));
        }

    }


    @Override
    public final void onPostResume() {
        super.onPostResume();
        // The retry flag comes from onActivityResult with request code 1 and is cleared whether or
        // not it was set.
        if (this.pendingProviderInstall) {
            ProviderInstaller.installIfNeededAsync(this, this);
        }

        this.pendingProviderInstall = false;
    }




    @Override
    public final void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        // onRestoreInstanceState is only called with a non-null bundle, so reading it directly is
        // sound.
        this.currentTab = savedInstanceState.getString("KEY_CURRENT_TAB");
    }

    @Override
    public final void onResume() {
        super.onResume();
        // The return value is ignored; only the error dialog or finish side effect matters here.
        checkPlayServices();
        observeUnreadCount();

        // The sign-in prompt is shown on every resume for which SignInPolicy asks for it.
        if (SignInPolicy.shouldPromptSignIn(this)) {
            PromptSignInDialogFragment dialog = new PromptSignInDialogFragment();
            dialog.setArguments(new Bundle());
            dialog.show(getSupportFragmentManager(), "PromptSignInDialogFragment");
        }
    }

    @Override
    public final void onSaveInstanceState(@NonNull Bundle outState) {
        // Open dialog fragments are dismissed before the tab is written and super saves fragment
        // state.
        dismissDialogs();
        outState.putString("KEY_CURRENT_TAB", currentTab);
        super.onSaveInstanceState(outState);
        ActiveLog.d("MainActivity", "MainActivity onSaveInstanceState " + outState);
    }


    @Override
    public final void onProviderInstallFailed(int errorCode, Intent recoveryIntent) {
        ActiveLog.d("MainActivity", "MainActivity onProviderInstallFailed errorCode=" + errorCode);
        GoogleApiAvailability accessor = GoogleApiAvailability.getInstance();
        // A user-resolvable error shows the Play Services dialog with request code 1, whose result
        // onActivityResult turns into a provider-install retry.
        if (accessor.isUserResolvableError(errorCode)) {
            Dialog dialog = accessor.getErrorDialog(this, errorCode, 1);
            if (dialog != null) {
                dialog.show();
            }
        } else {
            ActiveLog.e("MainActivity", "Google Play services not available. Network communication may be insecure.");
            Toast.makeText(this, R.string.play_services_not_available, Toast.LENGTH_LONG).show();
        }
    }

    @Override
    public final void onProviderInstalled() {
        ActiveLog.d("MainActivity", "MainActivity onProviderInstalled");
    }

    /**
     * Returns true only for ConnectionResult.SUCCESS; a resolvable error shows a dialog with
     * request code 9000, which onActivityResult does not act on, and any other error finishes the
     * activity, both returning false.
     */
    public final boolean checkPlayServices() {
        GoogleApiAvailability accessor = GoogleApiAvailability.getInstance();
        int result = accessor.isGooglePlayServicesAvailable(this);
        if (result != ConnectionResult.SUCCESS) {
            if (accessor.isUserResolvableError(result)) {
                accessor.getErrorDialog(this, result, 9000).show();
            } else {
                ActiveLog.i("MainActivity", "This device is not supported.");
                finish();
            }
            return false;
        }
        return true;
    }

    /**
     * Only fragments directly in the support fragment manager are checked; dialogs inside child
     * managers are not dismissed.
     */
    public final void dismissDialogs() {
        List<Fragment> fragments = getSupportFragmentManager().getFragments();
        for (Fragment f : fragments) {
            if (f instanceof DialogFragment) {
                ((DialogFragment) f).dismissAllowingStateLoss();
            }
        }
    }

    public final void popCurrentTabStack() {
        FragmentManager manager = getCurrentFragmentManager();
        if (manager != null) {
            // Flag 0 pops every entry above the one named key_main_tab and keeps that entry; if no
            // entry has that name nothing is popped.
            manager.popBackStack("key_main_tab", 0);
        }
    }

    public final void observeUnreadCount() {
        // The observer is tied to this activity's lifecycle, so it gets updates only while the
        // activity is started and is removed when it is destroyed.
        mainViewModel.repository.getUnreadCount().observe(this, new SwimDetailsDispatchObserver(this, 1));
    }

    public final void selectTab(@NonNull String tabName) {
        // The interstitial is offered for every tab but Profile, and only without a valid
        // subscription.
        if (!tabName.equals("Profile") && !SubscriptionManager.getInstance().hasValidSubscription()) {
            ArrayList excludedActivities = InterstitialAdHelper.activities;
            AdHelperHolder.helper.getClass();
            InterstitialAdHelper.showIfEligible(this);
        }

        // Choosing the tab already shown pops its back stack instead of reloading the page.
        if (tabName.equals(currentTab)) {
            popCurrentTabStack();
        } else {
            currentTab = tabName;
            // The page index is the tab name's position in TabPagerAdapter.pages, and false
            // switches without a smooth scroll.
            viewPager.setCurrentItem(TabPagerAdapter.pages.indexOf(tabName), false);
            // Opening the Notification tab observes the unread count again.
            if (TextUtils.equals("Notification", tabName)) {
                observeUnreadCount();
            }
        }


    }

    @Subscribe
    public void onEventMainThread(@Nullable AccountOnHoldEvent event) {
        if (event != null) {
            SubscriptionRepository repository = new SubscriptionRepository(this);
            // key_hide_on_hold_alert defaults to false, so the on-hold dialog shows unless that
            // preference was set to true.
            boolean hide = repository.local.preferences.getBoolean("key_hide_on_hold_alert", false);
            if (!hide) {
                String id = event.subscriptionId;
                AccountOnHoldDialogFragment dialog = new AccountOnHoldDialogFragment();
                Bundle args = new Bundle();
                args.putString("subscription_id", id);
                dialog.setArguments(args);
                dialog.show(getSupportFragmentManager(), "fragment_account_on_hold");
            }
        }
    }


}
