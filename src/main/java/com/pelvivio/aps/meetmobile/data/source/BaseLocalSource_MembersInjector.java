/*
 * Assigns the four injected fields of a BaseLocalSource. The static inject methods each set one
 * field from a value in hand, while injectMembers pulls a fresh value from each stored provider
 * and applies them in the order DAO session, shared preferences, JSON preference, context. The
 * static methods can write the protected fields because they share the package. BaseLocalSource's
 * constructor calls them directly with values from the application component, without creating an
 * instance of this class.
 */
package com.pelvivio.aps.meetmobile.data.source;

import android.content.Context;

import com.pelvivio.aps.meetmobile.data.entity.DaoSession;
import com.f2prateek.rx.preferences.RxSharedPreferences;

import javax.inject.Provider;

import dagger.MembersInjector;
import preference.JsonSharedPreference;

public final class BaseLocalSource_MembersInjector implements MembersInjector<BaseLocalSource> {
    private final Provider<DaoSession> mDaoSessionProvider;
    private final Provider<RxSharedPreferences> mSharedPreferencesProvider;
    private final Provider<JsonSharedPreference> jsonSharedPreferenceProvider;
    private final Provider<Context> mContextProvider;

    /**
     * Keeps the providers without calling them; nothing is resolved until injectMembers runs.
     */
    public BaseLocalSource_MembersInjector(Provider<DaoSession> mDaoSessionProvider, Provider<RxSharedPreferences> mSharedPreferencesProvider, Provider<JsonSharedPreference> jsonSharedPreferenceProvider, Provider<Context> mContextProvider) {
        this.mDaoSessionProvider = mDaoSessionProvider;
        this.mSharedPreferencesProvider = mSharedPreferencesProvider;
        this.jsonSharedPreferenceProvider = jsonSharedPreferenceProvider;
        this.mContextProvider = mContextProvider;
    }

    /**
     * Equivalent to the constructor, for callers that want the MembersInjector interface type.
     */
    public static MembersInjector<BaseLocalSource> create(Provider<DaoSession> mDaoSessionProvider, Provider<RxSharedPreferences> mSharedPreferencesProvider, Provider<JsonSharedPreference> jsonSharedPreferenceProvider, Provider<Context> mContextProvider) {
        return new BaseLocalSource_MembersInjector(mDaoSessionProvider, mSharedPreferencesProvider, jsonSharedPreferenceProvider, mContextProvider);
    }

    public static void injectMDaoSession(BaseLocalSource instance, DaoSession mDaoSession) {
        instance.mDaoSession = mDaoSession;
    }

    public static void injectMSharedPreferences(BaseLocalSource instance, RxSharedPreferences mSharedPreferences) {
        instance.mSharedPreferences = mSharedPreferences;
    }

    public static void injectJsonSharedPreference(BaseLocalSource instance, JsonSharedPreference jsonSharedPreference) {
        instance.jsonSharedPreference = jsonSharedPreference;
    }

    public static void injectMContext(BaseLocalSource instance, Context mContext) {
        instance.mContext = mContext;
    }

    /**
     * Each call invokes every provider's get() once, so the values received depend on each
     * provider's scope; any existing field value is overwritten.
     */
    public void injectMembers(BaseLocalSource instance) {
        BaseLocalSource_MembersInjector.injectMDaoSession(instance, this.mDaoSessionProvider.get());
        BaseLocalSource_MembersInjector.injectMSharedPreferences(instance, this.mSharedPreferencesProvider.get());
        BaseLocalSource_MembersInjector.injectJsonSharedPreference(instance, this.jsonSharedPreferenceProvider.get());
        BaseLocalSource_MembersInjector.injectMContext(instance, this.mContextProvider.get());
    }
}
