/*
 * Builds a LinkedSwimmersViewModel from the stored repository and FavoriteService whenever the
 * ViewModelProvider asks for that class.
 */
package app.swimmers;

import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProvider;

import app.feedback.remote.ResultsCallback;
import favorite.FavoriteService;

public final class LinkedViewModelFactory implements ViewModelProvider.Factory {

    public final ResultsCallback repository;
    public final FavoriteService sessionManager;

    public LinkedViewModelFactory( ResultsCallback repository2, FavoriteService sessionManager ) {
        super();
        this.repository = repository2;
        this.sessionManager = sessionManager;
    }

    @Override
    public final ViewModel create( Class linkedSwimmerViewModelClass ) {
        // LinkedSwimmersViewModel is final, so only that exact class passes; any other requested
        // class throws IllegalArgumentException. Each passing call returns a new instance.
        if ( !LinkedSwimmersViewModel.class.isAssignableFrom( linkedSwimmerViewModelClass ) ) {
            throw new IllegalArgumentException( "Unknown ViewModel class" );
        } else {
            return new LinkedSwimmersViewModel( this.repository, this.sessionManager );
        }
    }
}
