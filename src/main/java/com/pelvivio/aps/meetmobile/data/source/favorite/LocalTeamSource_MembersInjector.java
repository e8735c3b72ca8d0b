/*
 * Sets the DaoSession field of a LocalTeamSource. It does this either from a stored provider
 * through injectMembers, or directly through the static injectMDaoSession, which LocalTeamSource's
 * constructor calls.
 */
package com.pelvivio.aps.meetmobile.data.source.favorite;

import com.pelvivio.aps.meetmobile.data.entity.DaoSession;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class LocalTeamSource_MembersInjector implements MembersInjector<LocalTeamSource> {
    private final Provider<DaoSession> mDaoSessionProvider;

    private LocalTeamSource_MembersInjector(Provider<DaoSession> provider) {
        this.mDaoSessionProvider = provider;
    }

    public static MembersInjector<LocalTeamSource> create(Provider<DaoSession> provider) {
        return new LocalTeamSource_MembersInjector(provider);
    }

    @Override
    public void injectMembers(LocalTeamSource teamSource) {
        // Asks the provider for a session each time members are injected.
        injectMDaoSession(teamSource, this.mDaoSessionProvider.get());
    }

    public static void injectMDaoSession(LocalTeamSource localTeamSource, DaoSession daoSession) {
        localTeamSource.mDaoSession = daoSession;
    }
}
