/*
 * Calls the swimmer favourites API and keeps the local cache in step with it. The constructor
 * takes the cache database helper from the application component and builds a Retrofit service
 * over OkHttp. favorSwimmer and unfavorSwimmer then each chain one API call through map steps and
 * switch delivery to the Android main thread. On unfavor, a FavoriteActions in mode 0 deletes the
 * local row once the server confirms.
 */
package favorite;

import com.pelvivio.aps.meetmobile.MeetMobileApplication;
import com.pelvivio.aps.meetmobile.data.Swimmer;
import com.pelvivio.aps.meetmobile.data.UniqueSwimmer;
import com.pelvivio.aps.meetmobile.network.meet.request.FavorRequest;
import com.pelvivio.aps.meetmobile.v2.swimmer.repo.ISwimmerService;
import com.fasterxml.jackson.databind.DeserializationFeature;
import com.fasterxml.jackson.databind.ObjectMapper;

import app.valneria.CacheDatabaseHelper;
import app.network.NetworkHelpers;

import account.EmptyAccountName;
import api.ApiConfig;
import di.StyleContext;
import injection.Provider2;
import prefs.SharedPreferencesRepo;
import io.reactivex.Scheduler;
import io.reactivex.Single;
import io.reactivex.android.schedulers.AndroidSchedulers;

import metadata.AbstractCollector;

import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;

import retrofit2.Retrofit;

import app.meet.rxactions.DispatchFunction;
import app.callback.DispatchingCallback;

public final class FavoriteService extends AbstractCollector {
	public final ISwimmerService swimmerService;

	public FavoriteService() {
		StyleContext context = MeetMobileApplication.instance.component;
		// The database helper is stored in the inherited value field, and FavoriteActions later
		// reads it from there to delete rows.
		value = (CacheDatabaseHelper) ((Provider2) context.databaseHelperProvider).get();
		SharedPreferencesRepo prefsWrapper = (SharedPreferencesRepo) ((Provider2) context.prefsProvider).get();
		OkHttpClient.Builder okBuilder = new OkHttpClient.Builder();
		TimeUnit unit = TimeUnit.MILLISECONDS;
		// Connections time out after 30 s and reads after 40 s.
		OkHttpClient okHttpClient = NetworkHelpers.withDebugInterceptor(okBuilder.connectTimeout(30000L, unit).readTimeout(40000L, unit));
		// The Jackson mapper has FAIL_ON_UNKNOWN_PROPERTIES turned off, so response JSON fields
		// with no matching property are ignored and do not fail the call.
		Retrofit.Builder retrofitBuilder = NetworkHelpers.withJacksonConverter(new ObjectMapper(), DeserializationFeature.FAIL_ON_UNKNOWN_PROPERTIES, false, NetworkHelpers.withConfiguredBaseUrl(new Retrofit.Builder()));
		Retrofit.Builder withRxjava = NetworkHelpers.withRxJavaIoAdapter(retrofitBuilder);
		ISwimmerService swimmerService = (ISwimmerService) NetworkHelpers.createRxJava2Service(ApiConfig.baseUrl, withRxjava, okHttpClient, ISwimmerService.class);
		this.swimmerService = swimmerService;
	}

	public final Single favorSwimmer(UniqueSwimmer swimmer) {
		// A null or zero id returns an immediate Single of false and sends no request.
		if (swimmer.getId() == null || swimmer.getId().longValue() == 0L) return Single.just(Boolean.valueOf(false));
		FavorRequest request = new FavorRequest(EmptyAccountName.value, swimmer.getId().toString());
		ISwimmerService apiInterface = this.swimmerService;
		Single apiCall = apiInterface.addFavoriteSwimmer(request);
		Single apiCallToastUI = apiCall.map(new DispatchFunction(15));
		// observeOn is added last, so only the subscriber runs on the main thread. Both map steps
		// run on the thread that emits the API response.
		Single favorResult = apiCallToastUI.map(new DispatchingCallback(16, this, swimmer));
		Scheduler uiScheduler = AndroidSchedulers.mainThread();
		return favorResult.observeOn(uiScheduler);
	}

	public final Single unfavorSwimmer(UniqueSwimmer uniqueSwimmer, Swimmer swimmer) {
		Long favId = uniqueSwimmer.getId();
		// As with favouring, a null or zero id returns false at once and leaves the server and the
		// database untouched.
		if (favId == null || favId.longValue() == 0L) return Single.just(Boolean.valueOf(false));
		FavorRequest request = new FavorRequest(EmptyAccountName.value, favId.toString());
		ISwimmerService apiInterface = this.swimmerService;
		// Here favId is both the server id and the local row id that gets deleted.
		FavoriteActions singleResultDispatcher = new FavoriteActions(this, uniqueSwimmer, favId, swimmer, 0);
		Single apiCall = apiInterface.removeFavoriteSwimmer(request);
		Single apiCallToastUI = apiCall.map(new DispatchFunction(15));
		// The database deletion in this map step runs before observeOn, so it stays off the main
		// thread when the response arrives elsewhere.
		Single dbDeletion = apiCallToastUI.map(singleResultDispatcher);
		Scheduler scheduler = AndroidSchedulers.mainThread();
		return dbDeletion.observeOn(scheduler);
	}

	// The shared base's other roles (a string list, a titled task, a pooled entry) are not a
	// favourite service's: nothing asks them of it.
	@Override
	public void handleStrings(String[] strings) {
		throw new UnsupportedOperationException("FavoriteService keeps no strings");
	}

	@Override
	public String getTitle() {
		throw new UnsupportedOperationException("FavoriteService has no title");
	}

	@Override
	public worker.Task createTask() {
		throw new UnsupportedOperationException("FavoriteService creates no task");
	}

	@Override
	public void handleEntry(style.StyleContext entry) {
		throw new UnsupportedOperationException("FavoriteService handles no entry");
	}
}
