/*
 * The local sources' providers are wired by hand here. They are the application context, a
 * DaoSessionProvider given that context and a lazy lookup of the cache database helper, and two
 * preference wrappers over one default SharedPreferences. Wrapping each of the three in
 * DoubleCheck makes it build its value once and return that same value afterwards.
 */
package di;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.pelvivio.aps.meetmobile.data.entity.DaoSession;
import com.f2prateek.rx.preferences.RxSharedPreferences;

import app.database.DaoSessionProvider;
import app.valneria.CacheDatabaseHelper;

import dagger.internal.DoubleCheck;
import dagger.internal.InstanceFactory;

import javax.inject.Provider;

import preference.JsonSharedPreference;

/**
 * What the local sources are injected with (BaseLocalSource and favorite.LocalTeamSource): the
 * application context, one greenDAO session over meet_mobile.db and the default shared preferences.
 */
public final class LocalSourceComponent {
    public final Provider<Context> contextProvider;
    public final Provider<DaoSession> daoSessionProvider;
    public final Provider<RxSharedPreferences> sharedPreferencesProvider;
    public final Provider<JsonSharedPreference> jsonSharedPreferenceProvider;

    public LocalSourceComponent(Context context) {
        // Only the application context is kept, so the providers do not hold on to the context
        // passed in.
        Context application = context.getApplicationContext();
        contextProvider = InstanceFactory.create(application);
        DaoSessionProvider sessionProvider = new DaoSessionProvider();
        sessionProvider.contextProvider = contextProvider;
        sessionProvider.settingsProvider = () -> CacheDatabaseHelper.getInstance(application);
        daoSessionProvider = DoubleCheck.provider((Provider<DaoSession>) sessionProvider);
        // The preferences are read once here, so both wrappers below share the same instance.
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(application);
        sharedPreferencesProvider = DoubleCheck.provider(() -> RxSharedPreferences.create(preferences));
        jsonSharedPreferenceProvider = DoubleCheck.provider(() -> new JsonSharedPreference(preferences));
    }
}
