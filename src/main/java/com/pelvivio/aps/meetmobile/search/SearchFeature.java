/*
 * Lazily creates one shared SearchFeature that holds the dependency-injection component for search
 * screens. Screens call component() to get view-model factories, so init must run before the first
 * screen asks, or component() returns null.
 */
package com.pelvivio.aps.meetmobile.search;

import app.AppModule;

import com.pelvivio.aps.meetmobile.search.di.DaggerSearchModuleComponent;
import com.pelvivio.aps.meetmobile.search.di.SearchModuleComponent;

import prefs.SharedPreferencesModule;

public class SearchFeature {

    private static SearchFeature instance;
    private SearchModuleComponent component;

    public static SearchFeature getInstance() {
        // Creation happens under the class lock, so concurrent first calls make one instance.
        synchronized (SearchFeature.class) {
            if (instance == null) {
                instance = new SearchFeature();
            }
        }

        return instance;
    }

    public SearchModuleComponent component() {
        return component;
    }

    /**
     * Builds a new component from the given modules each time it is called and replaces any
     * earlier one.
     */
    public void init(AppModule appModule, SharedPreferencesModule sharedPreferencesModule) {
        component = DaggerSearchModuleComponent.builder()
                .appModule(appModule)
                .sharedPreferencesModule(sharedPreferencesModule)
                .build();
    }
}
