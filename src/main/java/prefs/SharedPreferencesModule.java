package prefs;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Dagger module of the preferences file that the search screens keep their history in.
 */
public class SharedPreferencesModule {

    public SharedPreferences provideSharedPreferences(Context context) {
        return context.getSharedPreferences("KEY_MEET_MOBILE_SP", Context.MODE_PRIVATE);
    }
}
