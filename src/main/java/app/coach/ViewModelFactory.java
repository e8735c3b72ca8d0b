/*
 * Gives ViewModelProvider DataSourceViewModel instances, each built on the one HeatCache
 * repository passed in.
 */
package app.coach;

import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProvider;

import app.filter.HeatCache;

public final class ViewModelFactory implements ViewModelProvider.Factory {
    public final HeatCache repository;

    public ViewModelFactory(HeatCache heatCache) {
        this.repository = heatCache;
    }

    @Override
    public final ViewModel create(Class cls) {
        // DataSourceViewModel requests get a new instance; any other class throws
        // IllegalArgumentException.
        if (DataSourceViewModel.class.isAssignableFrom(cls)) {
            return new DataSourceViewModel(this.repository);
        }
        throw new IllegalArgumentException("Unknown ViewModel class");
    }
}
