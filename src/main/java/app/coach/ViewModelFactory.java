package app.coach;

import androidx.lifecycle.c1_2;
import androidx.lifecycle.z0_2;

import app.filter.HeatCache;

public final class ViewModelFactory implements c1_2 {
    public final HeatCache repository;

    public ViewModelFactory(HeatCache heatCache) {
        this.repository = heatCache;
    }

    @Override
    public final z0_2 create(Class cls) {
        // Each request gets a new DataSourceViewModel on the same repository, and other classes
        // throw.
        if (DataSourceViewModel.class.isAssignableFrom(cls)) {
            return new DataSourceViewModel(this.repository);
        }
        throw new IllegalArgumentException("Unknown ViewModel class");
    }
}
